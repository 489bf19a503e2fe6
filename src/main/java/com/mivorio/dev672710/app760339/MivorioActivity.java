/*
 * Template for the app's screens: subclasses supply layout, title, activity list, ad choice and
 * licence answer. Each subclass calls setupActivity from onCreate, which applies layout then title
 * and closes the screen when the check fails.
 */
package com.mivorio.dev672710.app760339;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.djsoftpedia.darkwall.R;

import licensing.LicenceService;

/**
 * Base of the app's screens: each names its layout, title, activity list and ad answer, and
 * setupActivity() applies them and runs the licence check.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    protected abstract boolean isLicensed();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setMainLayout();

    protected abstract boolean shouldShowAds();

    /** Sets the layout and the title; a copy that is not licensed shows a message and finishes. */
    protected void setupActivity() {
        // The layout comes first, so subclasses can look up views as soon as this returns.
        setMainLayout();
        setTitle(getActivityTitle());
        if (!isLicensed()) {
            Toast.makeText(this, R.string.not_licensed, Toast.LENGTH_LONG).show();
            // finish only schedules the close, so the caller's onCreate keeps running after this
            // returns.
            finish();
        }
    }

    /** Called when the ad layout should be shown again; subclasses hand it to AdLoader. */
    public void refreshAdLayout() {
    }

    /** Asks the licence service whether this copy is licensed. */
    public static class Helper {
        public boolean check(Activity activity, String key) {
            // The key is passed through unchanged; the answer is whatever LicenceService gives.
            return LicenceService.isLicensed(activity, key);
        }
    }
}
