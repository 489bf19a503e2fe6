/*
 * A static helper that asks PackageManager about the app's own installed package.
 */
package com.mivorio.dev672710.app760339;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppConfig {
    private AppConfig() {
    }

    /** The installed package's versionCode, or -1 when it can't be read. */
    public static int getAppCode(Context context) {
        try {
            // Flags 0 requests no extra package details, since only versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
