/*
 * Test helper: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in a method
 * signature, and SDK 35 lacks it, so WallpaperManager cannot load under SDK 35 without it. Nothing
 * uses it.
 */
package android.app.wallpaper;

/**
 * Needs no members: only the class name has to resolve when the shadow's method signature is
 * linked.
 */
public final class WallpaperDescription {
}
