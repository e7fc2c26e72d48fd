// Stand-in, for tests only: Robolectric 4.18.1's wallpaper shadow names this Android 16 class,
// which android-all 15 lacks; an empty class lets that shadow load at SDK 35.
package android.app.wallpaper;

/**
 * Empty here, whereas the Android 16 class has fields, a builder and methods.
 */
public final class WallpaperDescription {
}
