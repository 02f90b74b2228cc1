/*
 * Builds a Google Mobile Ads banner for the unit named by banner_admob and sizes it as an anchored
 * adaptive banner for the screen's width. It then swaps it in as the layout's only child and
 * requests an ad.
 */
package com.Telsalor.angels;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdBanner {

    private AdBanner() {
    }

    /** Puts a banner as wide as the screen into the layout, in place of any earlier one. */
    public static void attach(Activity activity, LinearLayout layout) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.banner_admob));
        // Width in dp is pixels over density: 1080 px at density 3 gives 360 dp, and the adaptive
        // size picks a height for that width.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) (metrics.widthPixels / metrics.density)));
        // Clearing first means calling attach again leaves exactly one banner, not a stack of
        // them.
        layout.removeAllViews();
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
