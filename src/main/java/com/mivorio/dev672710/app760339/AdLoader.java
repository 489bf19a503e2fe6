/*
 * Sets the ad layout's visibility from the activity's shouldShowAds answer and never loads content
 * into it.
 */
package com.mivorio.dev672710.app760339;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's loader, which is not rebuilt here: it shows the ad layout only
 * where the activity wants ads, and puts no ad in it.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void showAd(MivorioActivity activity, LinearLayout adLayout) {
        // A null layout is skipped, so a screen without an ad slot can still call this.
        if (adLayout != null) {
            adLayout.setVisibility(activity.shouldShowAds() ? View.VISIBLE : View.GONE);
        }
    }
}
