// Stand-in, in tests only, for an Android 16 class that Robolectric 4.18.1's wallpaper shadow names
// in its methods while the SDK 35 android-all jar lacks it; without it WallpaperManager cannot load.
package android.app.wallpaper;

/**
 * Empty and final, with no members; only its name needs to resolve when the wallpaper classes
 * load.
 */
public final class WallpaperDescription {
}
