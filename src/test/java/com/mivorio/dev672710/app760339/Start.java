/*
 * A runnable demo test that starts the app from its launcher intent and prints the title, the cell
 * count and one pixel colour per thumbnail. It renders that screen to a PNG, then taps the first
 * cell, launches the intent the tap recorded and renders the detail screen. launch turns any
 * intent's component into an Activity built by Robolectric. waitForThumbnails, which
 * Gallery177620Test also uses, polls the main looper until every laid-out cell has a drawable.
 */
package com.mivorio.dev672710.app760339;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.djsoftpedia.darkwall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: opens the manifest's launcher activity as Android would, prints what the grid shows and
 * saves the screen to target/screen.png; then taps the first photo and saves the detail screen to
 * target/detail.png. Run it with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity from the manifest, so the
        // start class is not named here.
        Activity gallery = launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        waitForThumbnails(grid);
        // The licence check fails here too, so the title line ends with the finishing note.
        System.out.println("Title: " + gallery.getTitle() + (gallery.isFinishing() ? " (finishing: not licensed)" : ""));
        System.out.println("Grid: " + grid.getAdapter().getItemCount() + " photos in "
                + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns");
        for (int i = 0; i < grid.getChildCount(); i++) {
            BitmapDrawable thumbnail = (BitmapDrawable) ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable();
            System.out.println("  cell " + i + ": " + (thumbnail == null ? "empty"
                    : String.format("#%06X", thumbnail.getBitmap().getPixel(1, 1) & 0xFFFFFF)));
        }
        save(gallery, "target/screen.png");

        // Robolectric only records the started intent, which is read back and launched by hand
        // below.
        grid.getChildAt(0).performClick();
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        Activity content = launch(detail);
        System.out.println("Tapped cell 0: " + content.getLocalClassName() + " shows photo "
                + detail.getIntExtra("index_position", -1));
        save(content, "target/detail.png");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the component is not an Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The thumbnails load on a background thread and are set on the main looper. */
    static void waitForThumbnails(RecyclerView grid) throws InterruptedException {
        // Tries up to 100 rounds of 50 ms, about five seconds. If loading never completes it
        // returns quietly, and the caller's own checks fail instead.
        for (int tries = 0; tries < 100; tries++) {
            // Each round idles the main looper first, so finished tasks can run onPostExecute and
            // set their drawables.
            shadowOf(Looper.getMainLooper()).idle();
            // An empty grid counts as not loaded, so the loop also waits for a grid that is not
            // yet laid out.
            boolean loaded = grid.getChildCount() > 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                loaded &= ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null;
            }
            if (loaded) {
                return;
            }
            Thread.sleep(50);
        }
    }

    private static void save(Activity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The decor view must already be measured, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the open throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
