/*
 * Shows a swipeable pager over an image list passed in by the caller, starting at a passed index,
 * with an adaptive banner ad, a Play Store button and a back control. onCreate reads the "pos" and
 * "list" extras and hands them to PagerAdapter. The banner is loaded through a posted loadBanner
 * so that its width comes from the laid-out container. Once the banner loads, the spacer that
 * reserved its height is hidden. onDestroy releases the banner.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class WallpaerPagerActivity extends AppCompatActivity  {
    private FrameLayout adContainerViewFullWallpaper;
    private AdView adView;
    public static final String TAG_GOOGLE = "CheckGoogleAds";

    /**
     * Index of the first page to show; it is 0 if the caller passes no "pos" extra.
     */
    int pos;
    /**
     * This empty list is replaced in onCreate by the "list" extra, which is null when that extra
     * is missing.
     */
    ArrayList<String> allImageList = new ArrayList<>();
    ViewPager  viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaer_pager);


        //        ----------> SHOW ADAPTIVE BANNER
        adContainerViewFullWallpaper = findViewById(R.id.ad_view_container_full_wallpaper);
        // Deferred until after layout so that getAdSize reads the container's real width.
        adContainerViewFullWallpaper.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });

        // ----------> SHOW BANNER SPACE
        TextView textViewSpaceAd = findViewById(R.id.space_ad_full_wallpaper);
        final ViewGroup.LayoutParams layoutParams = textViewSpaceAd.getLayoutParams();
        // Computed before layout, so the width falls back to the screen width. The spacer holds
        // this height until the banner loads.
        layoutParams.height = getAdSize().getHeightInPixels(this);

        // ----------> READ THE INTENT DATA
        pos = getIntent().getIntExtra("pos", 0);
        allImageList = getIntent().getStringArrayListExtra("list");

        viewpager = findViewById(R.id.viewPager);
        PagerAdapter adapter = new PagerAdapter(WallpaerPagerActivity.this, allImageList);
        viewpager.setAdapter(adapter);
        // Must follow setAdapter, because ViewPager ignores setCurrentItem while it has no
        // adapter.
        viewpager.setCurrentItem(pos);


        // ----------> CREATE GO PLAY BUTTON
        Button textButton = findViewById(R.id.textButton2);
        textButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
        );


        // ----------> CREATE BACK BUTTON
        LinearLayout linearLayoutImageBack = findViewById(R.id.linerImageBack);
        linearLayoutImageBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Does what the system back button does by default, returning to the
                        // previous screen.
                        onBackPressed();
                    }
                }
        );


    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /*============================
    Adaptive Banner Ad
    =====================================
    */

    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_admob));
        adContainerViewFullWallpaper.removeAllViews();
        adContainerViewFullWallpaper.addView(adView);

        // The width is read now, after layout, through getAdSize.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(TAG_GOOGLE, "Adaptive banner is loaded on WallpaperPagerActivity");
                TextView textViewSpaceAd = findViewById(R.id.space_ad_full_wallpaper);
                // Hides the spacer once the banner fills the space. On failure the spacer stays,
                // so the layout does not shift.
                textViewSpaceAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(TAG_GOOGLE, "Adaptive banner is NOT loaded on WallpaperPagerActivity " + loadAdError.toString());
            }
        });
    }

    private AdSize getAdSize() {
//        determine the screen width for AdMob
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // This is 0 before layout, as in the call from onCreate.
        float adWidthPixels = adContainerViewFullWallpaper.getWidth();

//        if the ad hasn't been laid out, default the screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp and drops the fraction: 720 px at density 2.0 gives 360 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
