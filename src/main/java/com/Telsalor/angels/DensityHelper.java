/*
 * Fills a new DisplayMetrics from the default display and returns its densityDpi, for example 480
 * on an xxhdpi screen.
 */
package com.Telsalor.angels;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class DensityHelper {

    private DensityHelper() {
    }

    /** The display's density in dots per inch. */
    public static int densityFor(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi;
    }
}
