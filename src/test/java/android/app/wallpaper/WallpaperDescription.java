// Stand-in for an Android 16 class that Robolectric 4.18.1's WallpaperManager shadow names in its
// method signatures: the SDK 35 framework lacks it, so WallpaperManager can't load without it.
package android.app.wallpaper;

/**
 * Declares no members, because the shadow's signatures only name the type.
 */
public final class WallpaperDescription {
}
