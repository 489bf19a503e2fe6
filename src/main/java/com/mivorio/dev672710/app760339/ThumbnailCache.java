/*
 * A process-wide singleton holding decoded thumbnails keyed by asset path. On a miss, getThumbnail
 * starts the caller's ThumbnailLoadTask, which decodes the file and stores the result back through
 * put.
 */
package com.mivorio.dev672710.app760339;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** Keeps the grid's thumbnails in memory, by asset path, and starts a load for those it lacks. */
public final class ThumbnailCache {
    private static ThumbnailCache instance;
    /**
     * LruCache's default sizeOf counts entries, so this keeps 64 thumbnails and drops the least
     * recently used past that.
     */
    private final LruCache<String, BitmapDrawable> thumbnails = new LruCache<>(64);

    private ThumbnailCache() {
    }

    /**
     * synchronized so two threads cannot each create an instance; the context is not used.
     */
    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    /** Returns the cached thumbnail, or starts the task and returns null. */
    public BitmapDrawable getThumbnail(String path, ThumbnailLoadTask task) {
        BitmapDrawable thumbnail = thumbnails.get(path);
        if (thumbnail == null) {
            // Every miss starts the task it is given, so a path asked for twice before it loads is
            // decoded twice.
            task.execute();
        }
        return thumbnail;
    }

    void put(String path, BitmapDrawable thumbnail) {
        thumbnails.put(path, thumbnail);
    }
}
