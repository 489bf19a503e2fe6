/*
 * One entry point for starting screens; it hands the intent straight to startActivity.
 */
package com.mivorio.dev672710.app760339;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    private Navigator() {
    }

    public static void open(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
