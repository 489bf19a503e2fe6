/*
 * Decodes one asset into a BitmapDrawable on AsyncTask's background thread and stores it in
 * ThumbnailCache. Then, on the main thread, it sets the drawable only if the view's tag still
 * equals the path. A failed open or decode returns null and leaves the view untouched.
 */
package com.mivorio.dev672710.app760339;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads one thumbnail from the assets off the main thread and caches it; it is shown only on a view
 * whose tag still names that path, as a recycled view may wait for another one by then.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String path;
    private final Resources resources;

    public ThumbnailLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
        // Resources are captured once here, and doInBackground uses them to open and wrap the
        // bitmap.
        resources = view.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = resources.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for bytes it cannot decode; nothing is cached then.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable thumbnail = new BitmapDrawable(resources, bitmap);
            // The cache is filled before the tag check, so a thumbnail that no view awaits any
            // more is still kept for the next request.
            ThumbnailCache.getInstance(view.getContext()).put(path, thumbnail);
            return thumbnail;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable thumbnail) {
        if (thumbnail != null && path.equals(view.getTag())) {
            view.setImageDrawable(thumbnail);
            // Clearing the tag marks the view as served, so a second task for the same path finds
            // no match.
            view.setTag(null);
        }
    }
}
