/*
 * Fixed answers about wallpaper options: both queries always return false, and openAlternative
 * sends ACTION_SET_WALLPAPER for the system to resolve.
 */
package com.mivorio.dev672710.app760339;

import android.content.Context;
import android.content.Intent;

/** What this build offers besides WallpaperManager: no chooser of its own, no other setter. */
public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    public static boolean isChooserSupported() {
        return false;
    }

    public static boolean hasAlternative() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void openAlternative(Context context) {
        context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
