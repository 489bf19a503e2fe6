/*
 * Shows the app's bundled photo assets as a grid of square thumbnails, and lets the user open,
 * share or set any of them as wallpaper. The adapter's view holders report taps to onPhotoClicked
 * and build a long-press menu whose group id selects the action and whose item id carries the
 * adapter position. onContextItemSelected decodes that menu. For wallpaper it may first ask for
 * storage permission, keeping the position in pendingPosition until onRequestPermissionsResult.
 * applyWallpaper copies the asset to public storage, registers it with MediaStore and opens a "set
 * as" chooser, or else writes the asset straight to WallpaperManager. The wallpaperPending flag is
 * shared with a receiver of wallpaper-change broadcasts, which shows a success toast.
 */
package com.mivorio.dev672710.app760339;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.djsoftpedia.darkwall.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery177620 extends MivorioActivity implements ActivityCallbacks {
    /**
     * Computed once when the class loads and shared by every instance; the view holders read it to
     * decide whether to offer the wallpaper menu item, and applyWallpaper checks it again.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isLimitedDevice();
    private static boolean shareEnabled = true;

    private static MivorioActivity.Helper helper = new MivorioActivity.Helper();

    /**
     * -1 marks "not loaded yet"; onCreate fills it from AppConfig only while it still holds that
     * value.
     */
    int appCode = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoGridAdapter adapter;
    /**
     * Request code handed to requestPermissions from the rationale dialog; it is set to 2 before
     * use, matching the case handled in onRequestPermissionsResult.
     */
    int permissionRequest;

    private int selectedIndex = -1;
    /**
     * Raised just before WallpaperManager.setStream and lowered by the receiver or on an
     * IOException, so the success toast appears only for wallpaper changes started here.
     */
    private boolean wallpaperPending = false;
    /**
     * One receiver instance for the activity's whole life: registered in onCreate and unregistered
     * in onDestroy, so both calls must refer to this same object.
     */
    private final BroadcastReceiver wallpaperReceiver
        = new WallpaperSetReceiver();

    private int itemSize = 0;
    private int spanCount = 0;

    /**
     * 1 selects a grid with item spacing; 0 or any other value selects a plain vertical list. No
     * shown code changes it after construction.
     */
    private int layoutStyle = 1;
    /**
     * Adapter position of the photo waiting on the storage permission; read back in
     * onRequestPermissionsResult after the system dialog returns.
     */
    private int pendingPosition;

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
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set up so that a wallpaper change caused by
        // applyWallpaper is seen while the activity exists.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (appCode == -1) {
            appCode = AppConfig.getAppCode(this);
        }

        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Cells start at a third of the shorter side. Example: a 1080×1920 display gives
            // min(360, 640) = 360, so spanCount = 3 and itemSize stays 360.
            itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            spanCount = display.getWidth()/itemSize;
            // The int division drops any remainder, so the span is rounded up when the width is
            // not an exact multiple. Example: width 1000 and itemSize 333 give 1000/333 = 3, but 3
            // < 3.003, so spanCount becomes 4.
            if (spanCount < (double)display.getWidth() / itemSize) {
                spanCount ++;
            }
            // Cells are re-sized to the final span so they fill the width. In the 1000-wide
            // example, 1000/4 gives 250-pixel cells.
            itemSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutStyle) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // The adapter receives the square cell size and this activity as the receiver of tap
            // callbacks.
            adapter = new PhotoGridAdapter(this, itemSize, this);

            if (layoutStyle == 1) {
                // Spacing is added only for the grid style; the list style gets no decoration.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // AdLoader fills the container found here; refreshAdLayout repeats the same call after the
        // superclass refresh.
        AdLoader.showAd(this, adLayout);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void refreshAdLayout() {
        super.refreshAdLayout();
        // The container is looked up again on each refresh rather than cached.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.showAd(this, adLayout);
    }

    @Override
    protected final boolean shouldShowAds() {
        return false;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent shareIntent;
        // The item id is the adapter position stored by PhotoViewHolder.onCreateContextMenu, and
        // the group id names the action: 1 for wallpaper, 3 for share.
        int index = item.getItemId();
        // An id of RecyclerView.NO_POSITION means the holder had no adapter position when the menu
        // was built. It is left to the superclass.
        if (index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch(item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Both values are stored before any request, because the permission result
                    // arrives later in onRequestPermissionsResult, which reads pendingPosition.
                    permissionRequest = 2;
                    pendingPosition = index;
                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String rationale = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery177620.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequest);
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                                .setMessage(rationale)
                                .setPositiveButton(android.R.string.ok, dialogClickListener)
                                .setNegativeButton(android.R.string.cancel, dialogClickListener);
                            builder.create().show();
                        }
                        else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                        }
                    else {
                        // The permission is already held, so the wallpaper is applied at once with
                        // no round trip.
                        applyWallpaper(pendingPosition);
                    }
                }
                // The event counts as handled even when wallpaper is disabled, so it never reaches
                // the superclass.
                return true;
            case 2:
                // Group 2 is consumed without any action.
                return true;
            case 3:
                if (shareEnabled) {
                    // share returns null when the photo has no file name, and then nothing is
                    // started.
                    shareIntent = share(index);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true; }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 2 is used both by the rationale dialog (through permissionRequest) and
            // by the direct request.
            case 2: {  // Wallpaper
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private String getPhotoPath(int index) {
        // The photo_files array is indexed by adapter position, so it must list entries in the
        // same order as the adapter's index array. An empty entry gives "", which the callers
        // treat as "no photo".
        String[] photoFiles = getResources().getStringArray(R.array.Gallery177620_photo_files);
        if (photoFiles[index] != "") {
            // The path is relative to the asset root and serves both AssetManager.open/openFd and
            // the share URI.
            return "Gallery177620/gallery_760339_672710_177620/" + photoFiles[index];
        }
        else {
            return "";
        }
    }
    private void applyWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }
        // On Gingerbread or later, or when WallpaperSupport reports chooser support, the photo is
        // copied out and offered through a chooser. Otherwise the else branch sets the wallpaper
        // directly from the asset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserSupported()) {
            if (wallpaperEnabled) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    // With wallpaper set to true, the copy is named "wallpaper" plus the asset's
                    // extension, and uniqueFilePath adds a number when that name is taken. null
                    // means the copy failed.
                    Uri uri = copyPhotoToStorage(index, true);
                    if (uri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File wallpaperFile = new File(uri.getPath());
                    String absolutePath = wallpaperFile.getAbsolutePath();
                    Uri contentUri = null;


                    // MediaStore is searched for a row whose DATA equals this path. An existing
                    // row's id is reused; otherwise a new row is inserted, but only if the file
                    // exists. Either way the result is a content URI that other apps can be given.
                    Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{absolutePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (wallpaperFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, absolutePath);
                        contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    // When neither the lookup nor the insert yields a URI, the method returns
                    // without any message.
                    if (contentUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The read and write grants let the app picked in the chooser open the
                        // MediaStore entry.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser in a task of its own.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException ex) {
                            // With no app to take the chooser, WallpaperSupport's alternative is
                            // used if one exists. Otherwise the asset is written directly as the
                            // wallpaper.
                            if (WallpaperSupport.hasAlternative()) {
                                WallpaperSupport.openAlternative(this);
                            } else {
                                try {
                                    if (photoPath != "") {
                                        try {
                                            // Raised before setStream so that the
                                            // ACTION_WALLPAPER_CHANGED broadcast it triggers
                                            // produces the success toast.
                                            wallpaperPending = true;
                                            InputStream image = getResources().getAssets().open(photoPath);
                                            WallpaperManager wm = WallpaperManager.getInstance(this);
                                            try {
                                                wm.setStream(image);
                                            } finally {
                                                image.close();
                                            }
                                        } catch (IOException e) {
                                            // Lowered again so that a later wallpaper change made
                                            // elsewhere does not show a false success toast.
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // ignored
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // This path streams the asset directly into WallpaperManager, with no storage copy,
            // MediaStore entry or chooser.
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
                try {
                    wallpaperPending = true;
                    InputStream image = getResources().getAssets().open(photoPath);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    try {
                        wm.setStream(image);
                    } finally {
                        image.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private Uri copyPhotoToStorage(int position, boolean wallpaper) {
        String photoPath = getPhotoPath(position);
        if (photoPath == "") {
            return null;
        }
        // The asset path is parsed as a URI only so that getLastPathSegment can give the bare file
        // name.
        Uri sourceUri = Uri.parse(photoPath);
        if (sourceUri == null) {
            return null;
        }
        String sourceName = sourceUri.getLastPathSegment();
        // The extension keeps its dot. Example: "photo.jpg" gives ".jpg".
        String extension = sourceName.substring(sourceName.lastIndexOf("."));
        if (wallpaper) {
            if (sourceName != null && !"".equals(sourceName)) {
                extension = sourceName.substring(sourceName.lastIndexOf("."));
                sourceName = "wallpaper";
            } else {
                sourceName = "wallpaper";
                extension = ".jpg";
            }
        } else if (sourceName == null || "".equals(sourceName)) {
            sourceName = "image";
            extension = ".jpg";
        }
        String filePath = null;
        File destinationFile = null;
        String basePath = "";
        File outDir;
        // Froyo and later use the system's public Pictures directory; older builds build the same
        // Pictures subpath by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dark Wallpaper");
        } else {
            basePath = Environment.getExternalStorageDirectory() + File.separator + "Pictures"+ File.separator + "Dark Wallpaper";
            outDir = new File(basePath);
        }

        // The folder is created on first use.
        if (!outDir.exists()) {
            outDir.mkdirs();
        }

        filePath = outDir.getAbsolutePath();
        Uri toUri = null;
        if (filePath != null) {
            filePath = uniqueFilePath(filePath, sourceName, extension);
            if (filePath != null) {
                toUri = Uri.parse(filePath);
                if (toUri != null) {
                    destinationFile = new File(toUri.getPath());
                }
            }
        }

        if (destinationFile != null) {
            try {
                // openFd gives a descriptor for the asset's stored bytes; it throws an IOException
                // for assets kept compressed in the package, and that case ends in the catch
                // below.
                AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(photoPath);
                copyAsset(assetFileDescriptor, destinationFile);
                // The scan request makes the new file visible to gallery apps and to MediaStore
                // queries.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, toUri));
            } catch (IOException e) {
                e.printStackTrace();
                // A failed or partial copy is removed, and no URI is handed to the caller.
                destinationFile.delete();
                return null;
            }
        }

        return toUri;
    }

    private static String uniqueFilePath(String outputPath, String fileName, String ext) {
        // Tries the plain name first, then appends 1, 2 and so on until no such file exists.
        // Example: if wallpaper.jpg and wallpaper1.jpg exist, the result ends in wallpaper2.jpg.
        int i = 0;
        String finalFileName = fileName + ext;
        File file = new File(outputPath, finalFileName);
        while(file.exists()) {
            i++;
            finalFileName = fileName + i + ext;
            file = new File(outputPath, finalFileName);
        }

        return "file://" + outputPath + File.separator + finalFileName;
    }

    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KB chunks; the loop stops when read returns -1 at the end of the asset.
            byte[] buf = new byte[8192];

            // Copy the bits from instream to outstream
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            int n = 0;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // The exception is logged and rethrown, so copyPhotoToStorage still sees the failure
            // and deletes the partial file.
            throw e;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output stream flushes the last partial buffer into the
                    // file, so the copy is complete only after this close.
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private Intent share(int index) {
        // Returns a chooser around ACTION_SEND, or null when sharing is disabled or the photo has
        // no file name.
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String imagePath = getPhotoPath(index);
            if (imagePath != "") {
                String authority = "com.mivorio.dev672710.app760339.provider.FileAssetProvider";
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://"+authority+"/"+imagePath));
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
            return null;
        }
        return shareIntent;
    }

    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A toast is shown only for changes this activity started, and the flag is cleared so
            // that later broadcasts from other sources stay silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }



    @Override
    public final void onPhotoClicked(int position) {
        Class<?> cls;
        try {
            // The content activity is found by class name at run time; when the class cannot be
            // found, the tap does nothing.
            cls = Class.forName("com.mivorio.dev672710.app760339.Gallery177620_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP reuses an existing content activity in the task, with the activities above
            // it removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The position is passed unchecked, so it can be RecyclerView.NO_POSITION when the
            // holder was not bound at tap time.
            intent.putExtra("index_position", position);
            Navigator.open(this, intent);
        } catch (ClassNotFoundException e) {
            // no content activity available
        }
    }

    /** Adapter for the photo thumbnail grid */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ThumbnailCache imageLoader = null;
        Resources resources;
        String[] indexFiles;
        /**
         * Thumbnails come from the photo_index_files array, while full photos come from
         * photo_files. Both arrays are joined to the same asset folder and indexed by the same
         * position.
         */
        int photoIndexArrayId = R.array.Gallery177620_photo_index_files;
        private int itemWidth;
        private ActivityCallbacks listener;

        public PhotoGridAdapter(Context context, int size, ActivityCallbacks listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ThumbnailCache.getInstance(context);
            resources = context.getResources();
            indexFiles = resources.getStringArray(photoIndexArrayId);
            itemWidth = size;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            // One cell per entry in the thumbnail array; an empty array gives an empty grid.
            return indexFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.index_grid_entry, container, false);
            return new PhotoViewHolder(view, itemWidth, listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // The view's tag holds the requested path while no drawable is shown; on a cache
                // hit the drawable is set at once and the tag is cleared. On a miss, nothing is
                // set here, and the task is left with the cache.
                String filePath = "Gallery177620/gallery_760339_672710_177620/" + indexFiles[position];
                ThumbnailLoadTask thumbnailTask = new ThumbnailLoadTask(photoHolder.thumbnail, filePath);
                photoHolder.thumbnail.setTag(filePath);
                BitmapDrawable result = imageLoader.getThumbnail(filePath, thumbnailTask);

                // if in cache, display it
                if (result != null) {
                    photoHolder.thumbnail.setImageDrawable(result);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        /** Simple implementation of a ViewHolder for the item container */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            /**
             * The square image view sized in the constructor; null when the layout has no
             * thumbnail id, and then binding skips the holder.
             */
            ImageView thumbnail = null;
            private ActivityCallbacks listener;

            /** Creates a new view holder */
            public PhotoViewHolder(View holderView, int size, ActivityCallbacks listener) {
                super(holderView);
                this.listener = listener;

                holderView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    holderView.setOnCreateContextMenuListener(this);
                }

                thumbnail = holderView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height both equal the cell size computed in onCreate, which makes
                    // square cells.
                    LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(imageViewLayoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can be NO_POSITION, and that value is passed on to the
                    // listener as it is.
                    int position = getAdapterPosition();
                    listener.onPhotoClicked(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id and the group id names the action: 1 for
                // wallpaper, 3 for share. onContextItemSelected decodes both and sends NO_POSITION
                // on to the superclass.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
