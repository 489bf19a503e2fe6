/*
 * Shows one full-size photo from the assets. onCreate runs the base setup, reads the position
 * extra, looks the file name up in the photo list and decodes that asset into the photo view. Ads
 * are always off for this screen.
 */
package com.mivorio.dev672710.app760339;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.djsoftpedia.darkwall.R;

import java.io.IOException;
import java.io.InputStream;

/** The detail screen: the full photo at the grid's index_position. */
public class Gallery177620_Content extends MivorioActivity {
    /**
     * Shared by every instance of this screen; Helper has no fields of its own.
     */
    private static MivorioActivity.Helper helper = new MivorioActivity.Helper();

    @Override
    protected final boolean isLicensed() {
        return helper.check(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery177620_activity_title);
    }

    @Override
    protected final void setMainLayout() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    protected final boolean shouldShowAds() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupActivity sets the layout, so it must run before findViewById below. A failed
        // licence check only marks the activity finishing, and the rest of onCreate still runs.
        setupActivity();

        // A missing extra gives 0, the first photo; an index past the array's end throws
        // ArrayIndexOutOfBoundsException.
        int index = getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery177620_photo_files);
        ImageView photo = findViewById(R.id.photo);
        // The asset path is the fixed folder plus the file name. An open that fails only logs the
        // error and leaves the view empty, and the stream is always closed.
        try (InputStream in = getAssets().open("Gallery177620/gallery_760339_672710_177620/" + photoFiles[index])) {
            photo.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
