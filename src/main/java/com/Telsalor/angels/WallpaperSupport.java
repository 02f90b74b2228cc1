/*
 * Gates wallpaper features on the running API level and starts the system's set-wallpaper screen.
 */
package com.Telsalor.angels;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** What the device offers for setting a wallpaper. */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /** WallpaperManager is there from Android 2.0. */
    public static boolean canSetWallpaper() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /** The system's crop-and-set wallpaper chooser is there from Android 4.4. */
    public static boolean hasChooser() {
        // JELLY_BEAN_MR2 and anything lower get false here.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static void showChooser(Activity activity) {
        // The intent carries no image, so the app that handles it picks one itself; with no
        // handler, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
