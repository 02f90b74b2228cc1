/*
 * Shows the app's bundled gallery images as a grid of square thumbnails and lets the user open,
 * share or set each one as wallpaper. PhotoAdapter builds the grid from an asset list, and each
 * ThumbnailHolder reports taps through openPhotoAt and long-presses through a context menu. The
 * menu item's group id selects the action and its item id carries the adapter position, which
 * onContextItemSelected reads back. The wallpaper path may detour through a storage-permission
 * request and then copies the asset into the public Pictures folder, registers it with the media
 * store and offers a "set as" chooser. It falls back to streaming the asset into WallpaperManager,
 * with WallpaperReceiver confirming the change by toast while wallpaperPending is set.
 */
package com.Telsalor.angels;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery181622 extends AndromoActivity
    implements OnPhotoClickListener
{
    /**
     * Fixed once per process when the class loads; it gates the wallpaper menu item, the
     * context-menu listener and every wallpaper method below.
     */
    private static boolean wallpaperEnabled = !IntentHelper.isDisabled();
    private static boolean shareEnabled = true;

    @Override
    protected boolean isParentReachable() {
        return parentResolver.isReachable(this, "material");
    }
    
    private static AndromoActivity.ParentResolver parentResolver = new AndromoActivity.ParentResolver();

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery181622_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    private Uri saveImageToGallery(int photoIndex, boolean forWallpaper) {
        String assetName = getPhotoPath(photoIndex);
        File stored = null;
        Uri storedUri = null;
        if (assetName != "") {
            Uri assetUri = Uri.parse(assetName);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // For wallpaper the stem is always "wallpaper" and the asset's extension is kept:
                // an asset ending in angel.png is stored as wallpaper.png, or as wallpaper1.png if
                // that already exists.
                if (forWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }

                // Save to subdirectory "Angels Wallpapers"
                File pictiresDir = null;
                // getExternalStoragePublicDirectory exists from FROYO (API 8). Older systems build
                // the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    pictiresDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Angels Wallpapers");
                else
                    pictiresDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Angels Wallpapers");
                // The folder must exist before uniqueFileName probes it and before
                // FileOutputStream opens a file inside it.
                if(!pictiresDir.exists())
                   pictiresDir.mkdirs();

                String filePath = pictiresDir.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFileName(filePath, fileName, extension);
                }
                if (filePath != null) {
                    storedUri = Uri.parse(filePath);
                    if (storedUri != null) {
                        stored = new File(storedUri.getPath());
                    }
                }

                if (stored != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(assetName), stored);
                        // The scan runs only after the copy has completed without an exception, so
                        // the scanner never indexes a partly written file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, storedUri));
                    } catch (IOException iOException) {
                        iOException.printStackTrace();
                        // A null result is what setPictureAs checks before it shows the failure
                        // toast.
                        storedUri = null;
                    }
                }
            }
        }
        return storedUri;
    }

    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        Uri rv = null;
        String path = imageFile.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Cursor mediaCur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[]{ MediaStore.Images.Media._ID },
            MediaStore.Images.Media.DATA + "=? ",
            new String[]{ path },
            null);
        // A matching row is turned into EXTERNAL_CONTENT_URI/<_ID>; only the first row is used.
        if ((mediaCur != null) && (mediaCur.moveToFirst())) {
            final int id = mediaCur.getInt(mediaCur.getColumnIndex(MediaStore.MediaColumns._ID));
            rv = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            // If it doesn't exist yet, insert it.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                // From Android 10 the media store refuses a given _data path: the row is named
                // after the file and is given its bytes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFile.getName());
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Angels Wallpapers");
                } else
                    values.put(MediaStore.MediaColumns.DATA, path);
                // insert can return null, in which case the caller gets null and no chooser is
                // shown.
                rv = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (rv != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The new row has no content yet on Android 10 and later, so the saved file's
                    // bytes are written through the resolver; a failure here is only logged and
                    // the Uri is still returned.
                    try (OutputStream out = cr.openOutputStream(rv)) {
                        java.nio.file.Files.copy(imageFile.toPath(), out);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // The cursor is closed on every path, including the insert branch.
        if (mediaCur != null)
            mediaCur.close();
        return rv;
    }

    // Appends a counter to the base name until no file with that name exists
    private static String uniqueFileName(String dirPath, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(dirPath, fileName);
        int i = 0;
        // Tries base+extension, then base1, base2… until a name is free: with wallpaper.jpg and
        // wallpaper1.jpg present it returns …/wallpaper2.jpg. The loop exits only by returning.
        do {
            String candidate;
            if (!file.exists()) {
                return "file://" + dirPath + File.separator + fileName;
            }
            i++;
            candidate = baseName + i + extension;
            file = new File(dirPath, candidate);
            fileName = candidate;
        } while (true);
    }

    /**
     * Streams the asset into file through 8 KB buffered chunks. Both streams are closed in
     * finally, and any IOException from reading, writing or closing is logged and rethrown to
     * saveImageToGallery.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file)
            throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] bytes = new byte[8192];
            int len;

            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));

            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
        // Close
            try {
                if (inputStream != null)
                    inputStream.close();
                if(outputStream != null)
                    outputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag; it is registered
     * for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper change while the flag is set produces the success toast, and clearing
            // the flag keeps later changes silent.
            if (wallpaperPending) {
               Toast.makeText(context, R.string.wallpaper_set_successfully,
               Toast.LENGTH_LONG).show();
               wallpaperPending = false;
            }
        }
    }

    /**
     * Maps a position to an asset path by prefixing the folder to the entry in
     * Gallery181622_photo_files; i must be a valid index into that array. An empty entry yields an
     * empty string, which callers check before using the path.
     */
    private String getPhotoPath(int i) {
      String sz = "";
      String[] arrFiles = getResources().getStringArray(R.array.Gallery181622_photo_files);
      if (arrFiles[i] != "") {
          sz = "Gallery181622/gallery_0/" + arrFiles[i];
      }

      return sz;
    }

   @Override
   public final void openPhotoAt(int position) {
        // The detail activity is found by name at run time; if the class is absent the tap is
        // ignored.
        try {
            Class<?> clazz = Class.forName("com.Telsalor.angels.Gallery181622_Content");
            Intent contentIntent = new Intent(this, clazz);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped adapter position under "index_position".
            contentIntent.putExtra("index_position", position);
            Navigator.navigate(this, contentIntent);
        } catch (ClassNotFoundException ex) {
            // Do nothing
        }
    }

    // Request code when requesting permission
    private static final int WALLPAPER_PERMISSION_REQUEST_CODE = 2;

    /**
     * Holds the request code so the rationale dialog's OK button can request the permission after
     * onContextItemSelected has returned.
     */
    int pendingRequestCode;

    /**
     * Remembers which photo to apply once onRequestPermissionsResult reports that the permission
     * was granted.
     */
    private int pendingItemPosition;

    /**
     * Static so it holds no reference to the activity beyond the Context used in the constructor;
     * the item count and thumbnail names come from Gallery181622_photo_index_files.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        Resources resources;
        String[] photoFiles;
        private int thumbnailWidth;
        private final LayoutInflater inflater;
        private OnPhotoClickListener clickListener;
        private ThumbnailLoader thumbnailLoader = null;
        int photoIndexArrayRes = R.array.Gallery181622_photo_index_files;

        /**
         * Each holder forwards taps to the listener with its current adapter position and builds
         * the long-press menu whose ids onContextItemSelected decodes.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;

            public ThumbnailHolder(View view, int thumbnailWidth, OnPhotoClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);

                // Enable context menu if any of the "capabilities" are enabled
                if (wallpaperEnabled || shareEnabled)
                    view.setOnCreateContextMenuListener(this);
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Width and height are both thumbnailWidth, so every cell is a square sized by
                    // onCreate's column calculation.
                    LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition gives the item's current position at the moment of the
                    // tap, not the position it had when it was bound.
                    final int position = getAdapterPosition();
                    clickListener.openPhotoAt(position);
                }
            }

            @Override // View.OnCreateContextMenuListener
               public final void onCreateContextMenu(ContextMenu menu,
                                     View view,
                                     ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id. It can be RecyclerView.NO_POSITION, which
                // onContextItemSelected passes to the superclass.
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Group 1 means wallpaper and group 3 means share; onContextItemSelected switches
                // on these same numbers.
                if (wallpaperEnabled)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);

            if (shareEnabled)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
        public PhotoAdapter(Context context, int thumbnailWidth, OnPhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            thumbnailLoader = ThumbnailLoader.getInstance(context);
            resources = context.getResources();
            // The array is read once here, so getItemCount stays constant for the adapter's
            // lifetime.
            photoFiles = resources.getStringArray(photoIndexArrayRes);
            this.thumbnailWidth = thumbnailWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
            if ((thumbnailHolder != null) && (null != thumbnailHolder.thumbnail)) {
                String assetName = "Gallery181622/gallery_0/" + photoFiles[position];
                ImageTarget imageTarget = new ImageTarget(thumbnailHolder.thumbnail, assetName);
                // The tag holds the asset name while the load is outstanding; it is cleared below
                // only when the loader hands back a drawable straight away, which is then shown at
                // once.
                thumbnailHolder.thumbnail.setTag(assetName);

                BitmapDrawable drawable = thumbnailLoader.load(assetName, imageTarget);
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(itemView, thumbnailWidth, clickListener);
        }
    }

    /**
     * A single instance is created with the activity so onDestroy unregisters the same object that
     * onCreate registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {

        // The item id carries the adapter position set in ThumbnailHolder.onCreateContextMenu.
        final int position = menuItem.getItemId();
        // Items without a position (RecyclerView.NO_POSITION) are handed to the superclass.
        if (position == RecyclerView.NO_POSITION)
            return super.onContextItemSelected(menuItem);

        boolean ret = true;

        switch (menuItem.getGroupId()) {
        case 1:
            if (wallpaperEnabled) {
                pendingRequestCode = WALLPAPER_PERMISSION_REQUEST_CODE;
                pendingItemPosition = position;
                // Position and request code are stored first, so whichever branch runs, the photo
                // is remembered for onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // When Android says a rationale should be shown, the request is made only
                    // after the user presses OK in the dialog; Cancel leaves the wallpaper unset.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE)
                                    ActivityCompat.requestPermissions(Gallery181622.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
                            }
                        };
                        new AlertDialog.Builder(this).setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener).create().show();
                    } else
                        ActivityCompat.requestPermissions(this,  new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, WALLPAPER_PERMISSION_REQUEST_CODE);
                } else
                    applyWallpaper(pendingItemPosition);
                }
                // Group 1 is consumed here whatever the permission state, so ret stays true.
                break;

        // Group 2 is consumed without any action.
        case 2:
            break;

        case 3:
            if (shareEnabled) {
                Intent intent = null;
                if (shareEnabled) {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("image/jpeg");
                    String assetName = getPhotoPath(position);
                    if (assetName != "") {
                        Uri uri = Uri.parse("content://com.Telsalor.angels.provider.FileAssetProvider/".concat(String.valueOf(assetName)));
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent = Intent.createChooser(sharingIntent, getString(R.string.share_using));
                    }
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
            break;

        default:
            // Items from groups this class does not add are left to the superclass.
            ret = super.onContextItemSelected(menuItem);
            break;
        }

        return ret;
    }

    /**
     * Computed once in onCreate when still -1.
     */
    int layoutDensity = -1;
    private int lastPosition = -1;

    /**
     * Sets the photo at position as wallpaper, by direct stream or through setPictureAs as the
     * condition below chooses.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            // The asset is streamed straight into WallpaperManager only when the SDK is below
            // GINGERBREAD and WallpaperSupport.canSetWallpaper() is false. Every other case goes
            // through the "set picture as" chooser.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.canSetWallpaper()) {
                String assetName = getPhotoPath(position);
                if (assetName != "") {
                    // Set before the stream so the ACTION_WALLPAPER_CHANGED broadcast produced by
                    // setStream shows the success toast; reset on failure so no toast follows.
                    wallpaperPending = true;
                    try (InputStream in = getResources().getAssets().open(assetName)) {
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(in);
                        getActivityTitleForAnalytics();
                        EventTracker.logEvent("Photo", "Set as wallpaper", assetName);
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
                setPictureAs(position);
        }
    }

    /**
     * Shared between the wallpaper paths and WallpaperReceiver; true only while a direct setStream
     * call is awaiting its broadcast.
     */
    private boolean wallpaperPending = false;

    /**
     * Saves the photo as a real image file, resolves a media-store Uri for it, and offers an
     * ACTION_ATTACH_DATA chooser so another app sets it as wallpaper. If no activity handles the
     * chooser it uses WallpaperSupport's chooser when one exists, otherwise it streams the asset
     * directly.
     */
    private void setPictureAs(int position){
        if (wallpaperEnabled) {
            // Create content://media/external/images/media URI from file
            String assetName = getPhotoPath(position);
            if (assetName != "") {
                // wallpaperEnabled is always true inside this branch, so the copy is named
                // wallpaper plus the asset's extension.
                Uri imageUri = saveImageToGallery(position, wallpaperEnabled);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                Uri mediaUri = findOrInsertMediaUri(this, new File(imageUri.getPath()));
                if (mediaUri != null) {
                    Intent goToContent = new Intent(Intent.ACTION_ATTACH_DATA);
                    goToContent.setDataAndType(mediaUri, "image/*");
                    goToContent.putExtra("mimeType", "image/*");
                    // The read and write grants let the chosen app access the media-store item
                    // through this intent.
                    goToContent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // Show the chooser
                    Intent chooser = Intent.createChooser(goToContent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app run in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    EventTracker.logEvent("Photo", "Set picture as", assetName);
                    // The analytics event is logged before the chooser starts, so it is recorded
                    // even if startActivity throws.
                    try {
                        startActivity(chooser);

                    } catch (ActivityNotFoundException ex) {
                        // The fallbacks are reached only when startActivity throws
                        // ActivityNotFoundException.
                        if (WallpaperSupport.hasChooser()) {
                            WallpaperSupport.showChooser(this);
                        } else {
                            // Fall back to the old way
                            try {
                                if (assetName != "") {
                                    // Same direct-stream steps as applyWallpaper, including the
                                    // pending flag that drives WallpaperReceiver's toast.
                                    wallpaperPending = true;
                                    try (InputStream in = getResources().getAssets().open(assetName)) {
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        wm.setStream(in);
                                        getActivityTitleForAnalytics();
                                        EventTracker.logEvent("Photo", "Set as wallpaper", assetName);
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    protected RecyclerView recyclerView;
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;
    /**
     * Created in onCreate only when the recycler view exists, so it stays null otherwise.
     */
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Registered before any wallpaper action can run, so a change triggered from this screen
        // is always observed while the activity lives.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        if (layoutDensity == -1)
            layoutDensity = DensityHelper.densityFor(this);

        setToolbarTitle(R.string.Gallery181622_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (null != recyclerView) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Cells are about a third of the shorter side, then the column count is rounded up and
            // the size recomputed so columns fill the width: 1080x1920 gives 360, 3 columns, 360
            // px; 1000x1920 gives 333, 1000/333 = 3 < 3.003 so 4 columns of 250 px; 1920x1080
            // gives 360, 6 columns of 320 px.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Integer division truncates, so a column is added when any width remains.
            if (columnCount < ((double) display.getWidth() / (double) thumbnailSize))
                columnCount++;
            // Recomputed after rounding, so the cells together span the whole width with at most a
            // few pixels left over.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            // layoutMode is always 1 here, so the grid manager with columnCount columns is used.
            switch(layoutMode) {
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;

            case 1:
                layoutManager = new GridLayoutManager(this, columnCount);
                break;

            default:
                layoutManager = new LinearLayoutManager(this);
                break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing is added only for the grid layout.
            if (layoutMode == 1)
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            recyclerView.setAdapter(adapter);
        }

        // Attached once at creation and again from onDelayedAdLoad.
        AdBanner.attach(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.attach(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return  super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        return super.onOptionsItemSelected(menuitem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case WALLPAPER_PERMISSION_REQUEST_CODE:
            // Only the first result is checked because a single permission is requested; a denial
            // leaves the wallpaper unset with no message.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
              applyWallpaper(pendingItemPosition);
            break;

        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies the layout holding the R.id.recycler and R.id.contentAdLayout views that
        // onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }
}
