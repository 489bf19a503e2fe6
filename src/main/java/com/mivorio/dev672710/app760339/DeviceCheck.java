/*
 * Compares Build.MANUFACTURER case-insensitively from the literal's side, so a null manufacturer
 * gives false.
 */
package com.mivorio.dev672710.app760339;

import android.os.Build;

public final class DeviceCheck {
    private DeviceCheck() {
    }

    /** True on devices whose launcher takes no wallpaper from apps (Amazon's). */
    public static boolean isLimitedDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
