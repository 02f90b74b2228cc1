/*
 * Starts loading an interstitial into a static field, then at once opens SecongPage and finishes
 * itself, so the launcher never stays on screen or in the back stack. The load completes later
 * through the callback, which stores the ad on success or null on failure.
 */
package com.Telsalor.angels;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The launcher: loads the interstitial that the other screens show, then opens SecongPage.
 */
public class MainActivity extends AppCompatActivity {
    public static final String TAG_GOOGLE = "CheckGoogleAds";

    public static int clickCounterAd = 0;
    /**
     * Shared with other screens. It is null until the load callback succeeds and null again after
     * a failure, so readers must check it first.
     */
    public static InterstitialAd mInterstitialAdSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.interstitial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAdSplash = interstitialAd;
                        Log.i(TAG_GOOGLE, "LOAD INTERSTITIAL (SPLASH)");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(TAG_GOOGLE, "DON'T LOAD INTERSTITIAL (SPLASH) " + loadAdError.toString());
                        mInterstitialAdSplash = null;
                    }
                });

        // Does not wait for the ad, so SecongPage may open while the field is still null.
        startActivity(new Intent(MainActivity.this, SecongPage.class));
        finish();
    }
}
