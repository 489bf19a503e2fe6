/*
 * Robolectric tests of the gallery and its detail screen. Each test builds Gallery177620 through
 * open(), which also waits for the thumbnails. It then drives the screen by clicks, context menu
 * items or permission callbacks and checks the intents, files, toasts and views that result. Every
 * opened gallery has failed its licence check and is finishing, yet its views stay usable for
 * these checks. menuItem builds a cell's context menu the way a long press would, and asset and
 * decode read the expected photo straight from the assets.
 */
package com.mivorio.dev672710.app760339;

import static android.Manifest.permission.SET_WALLPAPER;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.djsoftpedia.darkwall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * NATIVE graphics mode makes BitmapFactory decode real pixels, so the sameAs comparisons below
 * compare actual images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery177620Test {
    /**
     * The same asset folder that Gallery177620_Content reads its photos from.
     */
    private static final String FOLDER = "Gallery177620/gallery_760339_672710_177620/";
    /**
     * Passed to onRequestPermissionsResult; its single entry lines up with the single result in
     * each array.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE};
    /**
     * Group ids of the context menu items; menuItem matches on group, so these must equal the ids
     * the grid cells give their items.
     */
    private static final int WALLPAPER = 1;
    private static final int SHARE = 3;

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void opensTheGridWithOneLoadedThumbnailPerIndexFile() throws Exception {
        Gallery177620 gallery = open();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Cells are compared with the index files, the small images, not with the full photos.
        String[] thumbnails = app.getResources().getStringArray(R.array.Gallery177620_photo_index_files);

        assertEquals(app.getString(R.string.Gallery177620_activity_title), gallery.getTitle().toString());
        // The layout manager must lay the thumbnails out in four columns.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // One child per index file means every cell is laid out at once on the test screen.
        assertEquals(thumbnails.length, grid.getChildCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // sameAs compares pixels, so this proves cell i shows index file i, not merely that it
            // has some drawable.
            assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().sameAs(decode(thumbnails[i])));
        }
    }

    @Test
    public void thumbnailGoesOnlyToAViewStillWaitingForIt() throws Exception {
        ImageView recycled = new ImageView(app);
        // The tag names thumb_02 while the task loads thumb_01, as happens when a view is recycled
        // before its load finishes.
        recycled.setTag(FOLDER + "thumb_02.jpg");
        // get() waits only for doInBackground; onPostExecute is posted to the main looper and has
        // not run yet.
        new ThumbnailLoadTask(recycled, FOLDER + "thumb_01.jpg").execute().get();
        // Idling the main looper runs onPostExecute, which must skip this view because the tag
        // doesn't match.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recycled.getDrawable());
    }

    @Test
    public void licenceCheckRefusesAndFinishes() throws Exception {
        Gallery177620 gallery = open();
        // The licence check fails, so setupActivity has shown the not_licensed toast and finished
        // the screen.
        assertTrue(gallery.isFinishing());
        assertEquals(app.getString(R.string.not_licensed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adLayoutStaysHiddenAsNoAdsAreWanted() throws Exception {
        Gallery177620 gallery = open();
        View adLayout = gallery.findViewById(R.id.contentAdLayout);
        // shouldShowAds is false for this screen, so setup leaves the ad layout hidden.
        assertEquals(View.GONE, adLayout.getVisibility());
        // Forcing it visible first shows that refreshAdLayout itself reapplies the hidden state.
        adLayout.setVisibility(View.VISIBLE);
        gallery.refreshAdLayout();
        assertEquals(View.GONE, adLayout.getVisibility());
    }

    @Test
    public void tapOpensTheDetailScreenWithThatPhoto() throws Exception {
        Gallery177620 gallery = open();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery177620_Content.class.getName(), started.getComponent().getClassName());
        // Position 1 is the second cell, so the extra must carry 1 and the screen must show
        // photo_02.
        assertEquals(1, started.getIntExtra("index_position", -1));
        // Building the detail screen from the recorded intent checks the extra all the way to the
        // shown bitmap.
        Gallery177620_Content content = Robolectric.buildActivity(Gallery177620_Content.class, started).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.photo)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(decode("photo_02.jpg")));
        // Rules out a detail screen that ignores the extra and falls back to index 0.
        assertFalse(shown.sameAs(decode("photo_01.jpg")));
    }

    @Test
    public void wallpaperWithPermissionCopiesThePhotoAndOffersItToOtherApps() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery177620 gallery = open();
        // The item is selected twice to show that the second copy gets a new name, wallpaper1.jpg,
        // instead of overwriting wallpaper.jpg.
        assertTrue(gallery.onContextItemSelected(menuItem(gallery, 1, WALLPAPER)));
        gallery.onContextItemSelected(menuItem(gallery, 1, WALLPAPER));

        // The copies go into the public Pictures directory, under the Dark Wallpaper folder.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dark Wallpaper");
        byte[] photo = asset("photo_02.jpg");
        assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        assertArrayEquals(photo, Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        // The first started activity is a chooser that carries the ATTACH_DATA intent in
        // EXTRA_INTENT.
        Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data must be a MediaStore images URI, so the copy has been entered in the media
        // store.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // Masking with both grant flags checks that each is set while ignoring any other flags.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);
    }

    @Test
    public void wallpaperWithoutPermissionAsksAndActsOnTheAnswer() throws Exception {
        Gallery177620 gallery = open();
        gallery.onContextItemSelected(menuItem(gallery, 1, WALLPAPER));
        // Request code 2 must come back unchanged to onRequestPermissionsResult below.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Clears what was started so far, so the denied answer can be shown to start nothing.
        shadowOf(gallery).clearNextStartedActivities();

        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        // The granted answer resumes the wallpaper action and starts a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void wallpaperRationaleDialogOkSendsTheRequest() throws Exception {
        // With a rationale due, the screen shows a dialog first, and no request goes out until OK
        // is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Gallery177620 gallery = open();
        gallery.onContextItemSelected(menuItem(gallery, 1, WALLPAPER));
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's handler before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperWithoutAChooserAppGoesToWallpaperManagerAndToastsOnce() throws Exception {
        // SET_WALLPAPER lets WallpaperManager accept the bitmap in the test.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, SET_WALLPAPER);
        // checkActivities makes starting an intent that no activity resolves throw, so the screen
        // must take its WallpaperManager path instead of a chooser.
        shadowOf(app).checkActivities(true);
        Gallery177620 gallery = open();
        gallery.onContextItemSelected(menuItem(gallery, 1, WALLPAPER));
        // FLAG_SYSTEM reads the home screen wallpaper that the screen set.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(wallpaper.sameAs(decode("photo_02.jpg")));

        // The first WALLPAPER_CHANGED broadcast adds exactly one success toast; the second adds
        // none, so the screen answers only one change.
        int toasts = ShadowToast.shownToastCount();
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareSendsAUriThatTheProviderServes() throws Exception {
        Gallery177620 gallery = open();
        assertTrue(gallery.onContextItemSelected(menuItem(gallery, 1, SHARE)));

        // The SEND intent sits inside a chooser's EXTRA_INTENT.
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Reading through the content resolver goes through FileAssetProvider, so this checks that
        // the shared URI serves photo_02's exact bytes.
        try (InputStream in = app.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(asset("photo_02.jpg"), in.readAllBytes());
        }
        // A URI to an asset that doesn't exist must reach the caller as FileNotFoundException from
        // openAssetFile.
        Uri missing = Uri.parse("content://com.mivorio.dev672710.app760339.provider.FileAssetProvider/" + FOLDER + "none.jpg");
        assertThrows(FileNotFoundException.class, () -> app.getContentResolver().openInputStream(missing));
    }

    private static Gallery177620 open() throws InterruptedException {
        // setup() drives the screen through create, start and resume and makes it visible; the
        // wait after it ensures the visible thumbnails have decoded before any test looks.
        Gallery177620 gallery = Robolectric.buildActivity(Gallery177620.class).setup().get();
        Start.waitForThumbnails(gallery.findViewById(R.id.recycler));
        return gallery;
    }

    /** The item of that group in the context menu that the grid cell at that position builds. */
    private static MenuItem menuItem(Gallery177620 gallery, int position, int group) {
        // ContextMenuBuilder is the framework's own menu class, and createContextMenu fills it the
        // way a long press on the cell would.
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).createContextMenu(menu);
        // Returns the first item in that group, or null when the cell adds none, which would make
        // the caller fail with a NullPointerException.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    private byte[] asset(String file) throws Exception {
        try (InputStream in = app.getAssets().open(FOLDER + file)) {
            return in.readAllBytes();
        }
    }

    private Bitmap decode(String file) throws Exception {
        byte[] bytes = asset(file);
        // Decoded from the same bytes as the asset, so sameAs compares against what the app should
        // show.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
