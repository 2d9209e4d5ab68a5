package android.app.wallpaper;

/**
 * Host gap: Robolectric 4.18.1's wallpaper shadow names this Android 16 class in a method, so on
 * SDK 35 the shadow cannot load and every WallpaperManager call fails. Its name is all it needs.
 */
public final class WallpaperDescription {
}
