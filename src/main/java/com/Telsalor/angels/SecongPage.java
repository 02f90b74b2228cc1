/*
 * Shows a three-column grid of 95 remote image addresses through RecyclerViewAdapter, with an
 * adaptive banner ad, a rate-this-app prompt, a button that opens a developer page on the Play
 * Store and a row that opens InfoPage. onCreate wires all of this. The banner is deferred with
 * post so that loadBanner and getAdSize can read the container's measured width, while the spacer
 * height is computed at once from the screen width. Interstitials live in static fields of
 * MainActivity: showInterstitial advances the shared click counter, and reloadInterstitialAds
 * refills the shared ad slot. onDestroy releases the banner that loadBanner created.
 */
package com.Telsalor.angels;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.ArrayList;

public class SecongPage extends AppCompatActivity {
    /**
     * Hosts the AdView created in loadBanner, and its width sets the banner size.
     */
    private FrameLayout adContainerView;
    /**
     * Stays null until the posted loadBanner runs, so onDestroy must check it.
     */
    private AdView adView;
    /**
     * Log tag used by every ad log line here; WallpaerPagerActivity declares the same value.
     */
    public static final String TAG_GOOGLE = "CheckGoogleAds";

    RecyclerView rcvMain;

    /**
     * Filled in onCreate; a list index is the grid position that the adapter shows.
     */
    ArrayList<String> imgArrylist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secong_page);

//        Show adaptive banner once the container is laid out
        adContainerView = findViewById(R.id.ad_view_container);
        // post queues loadBanner until after the first layout pass, when getWidth on the container
        // no longer returns 0, so the banner matches the container's width rather than the full
        // screen.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

//        Reserve space for the banner

        TextView textViewSpaceBannerAd;
        textViewSpaceBannerAd = findViewById(R.id.SpaceAdsSecondPage);
        ViewGroup.LayoutParams layoutParams = textViewSpaceBannerAd.getLayoutParams();
        // This runs before layout, so getAdSize sees a container width of 0 and uses the screen
        // width. The new height is picked up on the first layout pass and reserves the height the
        // banner will take. Example: a screen 1080 px wide at density 2.75 gives a 392 dp wide
        // size.
        layoutParams.height = getAdSize().getHeightInPixels(this);

        /* Android RateThisApp
        =========================*/
        RateThisApp.onCreate(SecongPage.this);
        // The first argument is the number of days since install and the second the number of
        // launches that must be reached before showRateDialogIfNeeded opens the dialog.
        // RateThisApp.onCreate must run first so that this launch is counted.
        RateThisApp.Config config = new RateThisApp.Config(1, 4);
        RateThisApp.init(config);
        RateThisApp.showRateDialogIfNeeded(SecongPage.this);

        /* Buttons
         ===============================
        */
        Button buttonGoPlay = findViewById(R.id.textGoMarketSecondPage);
        buttonGoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW on an https address lets the system pick an app that can open it,
                // such as the Play Store or a browser.
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        LinearLayout linearLayoutPrivPolic = findViewById(R.id.PrivacyClick);

        linearLayoutPrivPolic.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Explicit intent to InfoPage in this package.
                        Intent intent = new Intent(SecongPage.this, InfoPage.class);
                        startActivity(intent);
                    }
                }
        );

        // The order here is the grid order: index 0 is the first cell.
        imgArrylist.add("https://images.example/angels/angels1.jpg");
        imgArrylist.add("https://images.example/angels/angels2.jpg");
        imgArrylist.add("https://images.example/angels/angels3.jpg");
        imgArrylist.add("https://images.example/angels/angels4.jpg");
        imgArrylist.add("https://images.example/angels/angels5.jpg");
        imgArrylist.add("https://images.example/angels/angels6.jpg");
        imgArrylist.add("https://images.example/angels/angels7.jpg");
        imgArrylist.add("https://images.example/angels/angels8.jpg");
        imgArrylist.add("https://images.example/angels/angels9.jpg");
        imgArrylist.add("https://images.example/angels/angels10.jpg");
        imgArrylist.add("https://images.example/angels/angels11.jpg");
        imgArrylist.add("https://images.example/angels/angels12.jpg");
        imgArrylist.add("https://images.example/angels/angels13.jpg");
        imgArrylist.add("https://images.example/angels/angels14.jpg");
        imgArrylist.add("https://images.example/angels/angels15.jpg");
        imgArrylist.add("https://images.example/angels/angels16.jpg");
        imgArrylist.add("https://images.example/angels/angels17.jpg");
        imgArrylist.add("https://images.example/angels/angels18.jpg");
        imgArrylist.add("https://images.example/angels/angels19.jpg");
        imgArrylist.add("https://images.example/angels/angels20.jpg");
        imgArrylist.add("https://images.example/angels/angels21.jpg");
        imgArrylist.add("https://images.example/angels/angels22.jpg");
        imgArrylist.add("https://images.example/angels/angels23.jpg");
        imgArrylist.add("https://images.example/angels/angels24.jpg");
        imgArrylist.add("https://images.example/angels/angels25.jpg");
        imgArrylist.add("https://images.example/angels/angels26.jpg");
        imgArrylist.add("https://images.example/angels/angels27.jpg");
        imgArrylist.add("https://images.example/angels/angels28.jpg");
        imgArrylist.add("https://images.example/angels/angels29.jpg");
        imgArrylist.add("https://images.example/angels/angels30.jpg");
        imgArrylist.add("https://images.example/angels/angels31.jpg");
        imgArrylist.add("https://images.example/angels/angels32.jpg");
        imgArrylist.add("https://images.example/angels/angels33.jpg");
        imgArrylist.add("https://images.example/angels/angels34.jpg");
        imgArrylist.add("https://images.example/angels/angels35.jpg");
        imgArrylist.add("https://images.example/angels/angels36.jpg");
        imgArrylist.add("https://images.example/angels/angels37.jpg");
        imgArrylist.add("https://images.example/angels/angels38.jpg");
        imgArrylist.add("https://images.example/angels/angels39.jpg");
        imgArrylist.add("https://images.example/angels/angels40.jpg");
        imgArrylist.add("https://images.example/angels/angels41.jpg");
        imgArrylist.add("https://images.example/angels/angels42.jpg");
        imgArrylist.add("https://images.example/angels/angels43.jpg");
        imgArrylist.add("https://images.example/angels/angels44.jpg");
        imgArrylist.add("https://images.example/angels/angels45.jpg");
        imgArrylist.add("https://images.example/angels/angels46.jpg");
        imgArrylist.add("https://images.example/angels/angels47.jpg");
        imgArrylist.add("https://images.example/angels/angels48.jpg");
        imgArrylist.add("https://images.example/angels/angels49.jpg");
        imgArrylist.add("https://images.example/angels/angels50.jpg");
        imgArrylist.add("https://images.example/angels/angels51.jpg");
        imgArrylist.add("https://images.example/angels/angels52.jpg");
        imgArrylist.add("https://images.example/angels/angels53.jpg");
        imgArrylist.add("https://images.example/angels/angels54.jpg");
        imgArrylist.add("https://images.example/angels/angels55.jpg");
        imgArrylist.add("https://images.example/angels/angels56.jpg");
        imgArrylist.add("https://images.example/angels/angels57.jpg");
        imgArrylist.add("https://images.example/angels/angels58.jpg");
        imgArrylist.add("https://images.example/angels/angels59.jpg");
        imgArrylist.add("https://images.example/angels/angels60.jpg");
        imgArrylist.add("https://images.example/angels/angels61.jpg");
        imgArrylist.add("https://images.example/angels/angels62.jpg");
        imgArrylist.add("https://images.example/angels/angels63.jpg");
        imgArrylist.add("https://images.example/angels/angels64.jpg");
        imgArrylist.add("https://images.example/angels/angels65.jpg");
        imgArrylist.add("https://images.example/angels/angels66.jpg");
        imgArrylist.add("https://images.example/angels/angels67.jpg");
        imgArrylist.add("https://images.example/angels/angels68.jpg");
        imgArrylist.add("https://images.example/angels/angels69.jpg");
        imgArrylist.add("https://images.example/angels/angels70.jpg");
        imgArrylist.add("https://images.example/angels/angels71.jpg");
        imgArrylist.add("https://images.example/angels/angels72.jpg");
        imgArrylist.add("https://images.example/angels/angels73.jpg");
        imgArrylist.add("https://images.example/angels/angels74.jpg");
        imgArrylist.add("https://images.example/angels/angels75.jpg");
        imgArrylist.add("https://images.example/angels/angels76.jpg");
        imgArrylist.add("https://images.example/angels/angels77.jpg");
        imgArrylist.add("https://images.example/angels/angels78.jpg");
        imgArrylist.add("https://images.example/angels/angels79.jpg");
        imgArrylist.add("https://images.example/angels/angels80.jpg");
        imgArrylist.add("https://images.example/angels/angels81.jpg");
        imgArrylist.add("https://images.example/angels/angels82.jpg");
        imgArrylist.add("https://images.example/angels/angels83.jpg");
        imgArrylist.add("https://images.example/angels/angels84.jpg");
        imgArrylist.add("https://images.example/angels/angels85.jpg");
        imgArrylist.add("https://images.example/angels/angels86.jpg");
        imgArrylist.add("https://images.example/angels/angels87.jpg");
        imgArrylist.add("https://images.example/angels/angels88.jpg");
        imgArrylist.add("https://images.example/angels/angels89.jpg");
        imgArrylist.add("https://images.example/angels/angels90.jpg");
        imgArrylist.add("https://images.example/angels/angels91.jpg");
        imgArrylist.add("https://images.example/angels/angels92.jpg");
        imgArrylist.add("https://images.example/angels/angels93.jpg");
        imgArrylist.add("https://images.example/angels/angels94.jpg");
        imgArrylist.add("https://images.example/angels/angels95.jpg");

        /*===========================================
            Images into the recycleView Adapter
        ======================================
        */

        rcvMain = findViewById(R.id.rcvMain);
        // Three columns: the 95 items fill 31 full rows plus a last row of 2, giving 32 rows in
        // all.
        rcvMain.setLayoutManager(new GridLayoutManager(this, 3));

        // The adapter gets this activity as its context together with the list filled above.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(SecongPage.this, imgArrylist);
        rcvMain.setAdapter(adapter);

    }




    /**
     * The counter is a static int on MainActivity, so it keeps counting across activities and
     * instances. Example: a counter of 3 becomes 4, which is even, so the ad shows if one is
     * present and a reload starts; 4 then becomes 5, which is odd, so nothing happens.
     */
    public void showInterstitial() {
        // Show the ad on every second click if it's ready, then load a new one.
        MainActivity.clickCounterAd++;
        if (MainActivity.clickCounterAd % 2 == 0) {
            // The slot is null before the first load completes or after a failed load. In that
            // case nothing shows, but the reload below still runs so that a later even click may
            // have an ad.
            if (MainActivity.mInterstitialAdSplash != null) {
                MainActivity.mInterstitialAdSplash.show(this);
            }
            reloadInterstitialAds();
        }
    }



    // Load a new interstitial ad
    public void reloadInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load is asynchronous: the callback fills the shared static slot later, so the show
        // call above only uses an ad that finished loading earlier. The ad unit id comes from the
        // interstitial string resource.
        InterstitialAd.load(this, getResources().getString(R.string.interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Overwrites whatever ad is in the shared slot, for every screen that
                        // reads MainActivity.mInterstitialAdSplash.
                        MainActivity.mInterstitialAdSplash = interstitialAd;
                        Log.i(TAG_GOOGLE, "LOAD INTERSTITIAL (RELOAD)");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG_GOOGLE, "DON'T LOAD INTERSTITIAL (RELOAD) " + loadAdError.toString());
                        // Clearing the slot makes showInterstitial skip the show until a later
                        // reload succeeds.
                        MainActivity.mInterstitialAdSplash = null;
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // adView stays null if the activity ends before the posted loadBanner runs.
        if (adView != null) {
            // Releases the banner's resources before the activity goes away.
            adView.destroy();
        }
        super.onDestroy();
    }

    /*Adaptive Banner
     ==============================================
     */

    private void loadBanner() {
        // A fresh AdView is made on each call; removeAllViews below keeps the container holding
        // only this one.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_admob));
        adContainerView.removeAllViews();
//          add banner into the frame layout from xml
        adContainerView.addView(adView);

//        size the banner to the container width
        AdSize adSize = getAdSize();
        // The size is set before loadAd is called.
        adView.setAdSize(adSize);

        //        create and load the adaptive banner
        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener is attached right after the request starts. Its callbacks only log, so the
        // spacer keeps its reserved height whether or not the banner loads.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(TAG_GOOGLE, "ADAPTIVE BANNER ISN'T LOADED ON MAIN ACTIVITY: " + loadAdError.toString());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG_GOOGLE, "ADAPTIVE BANNER IS LOADING SUCCESSFULLY ON MAIN ACTIVITY");
            }
        });
    }

    private AdSize getAdSize() {
//        determine the screen width of AdMob.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();

        // A width of zero means the container has not been laid out yet, as in the call from
        // onCreate, so the display width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp. The cast drops the fraction, so 1080 / 2.75 = 392.7 becomes 392.
        int adWidth = (int) (adWidthPixels / density);
        // Returns an anchored adaptive size for that width in the current orientation. Its height,
        // via getHeightInPixels, also sizes the spacer in onCreate.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
