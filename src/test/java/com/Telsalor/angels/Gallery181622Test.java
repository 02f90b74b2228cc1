/*
 * Robolectric tests that drive the Gallery181622 screen end to end and check the helpers it relies
 * on. They cover the posted banner swap, title and Up, background thumbnails and their cache, and
 * grid geometry. They also cover tap-to-photo, the long-press menu's wallpaper and share entries,
 * the storage-permission flow and the fallbacks when no app takes the picture. setUp grants
 * storage permission before each test, start builds the screen and drains the main looper, and
 * pick long-presses a cell and chooses a menu entry.
 */
package com.Telsalor.angels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Gallery181622Test {
    /**
     * The gallery_0 asset names in the order the grid shows them, so index i here is grid position
     * i.
     */
    private static final String[] PHOTOS = {"photo1.jpg", "photo2.jpg", "photo3.jpg"};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The public folder that wallpaper copies land in; tests check it both for the copied files
     * and for staying empty.
     */
    private final File dir = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Angels Wallpapers");

    @Before
    public void setUp() {
        // Granted by default so the wallpaper entry copies straight away; the permission-flow
        // tests deny it again.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private Gallery181622 start() {
        Gallery181622 gallery = Robolectric.buildActivity(Gallery181622.class).setup().get();
        // Drains posted work, such as the delayed banner load, before the test inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    private static RecyclerView grid(Gallery181622 gallery) {
        return gallery.findViewById(R.id.recycler);
    }

    private static ImageView thumbnail(Gallery181622 gallery, int position) {
        // Goes through the view holder, so the position must already be laid out.
        return grid(gallery).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    private static byte[] asset(String name) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open("Gallery181622/gallery_0/" + name)) {
            // Raw bytes, so copies and streams can be compared byte for byte with the asset.
            return in.readAllBytes();
        }
    }

    /** Long-presses thumbnail N and picks the menu entry at that index. */
    private AlertDialog pick(Gallery181622 gallery, int position, int entry) {
        // The long-press shows the photo menu as the latest dialog; the entry index follows its
        // list order, 0 for wallpaper and 1 for share.
        grid(gallery).findViewHolderForAdapterPosition(position).itemView.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(entry);
        // Runs what the click posted, such as started intents or a permission request.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** A MediaStore row that names this file of the wallpaper folder. */
    private Uri mediaRow(String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "other.jpg");
        // Inserted under an unrelated display name and then given the file's path in DATA, so only
        // that path ties the row to the copy.
        Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        values.clear();
        values.put(MediaStore.MediaColumns.DATA, new File(dir, fileName).getAbsolutePath());
        app.getContentResolver().update(row, values, null, null);
        return row;
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped intent is what the picker would pass on to the chosen app.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void indexShowsThumbnailsWithTitleBannerAndUp() throws InterruptedException {
        // Built step by step so the banner made during create can be held before the posted
        // onDelayedAdLoad runs.
        ActivityController<Gallery181622> controller = Robolectric.buildActivity(Gallery181622.class).create();
        Gallery181622 gallery = controller.get();
        LinearLayout adLayout = gallery.findViewById(R.id.contentAdLayout);
        AdView first = (AdView) adLayout.getChildAt(0);
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        // onDelayedAdLoad put a new banner in place of the first one.
        assertEquals(1, adLayout.getChildCount());
        AdView banner = (AdView) adLayout.getChildAt(0);
        assertNotSame(first, banner);
        assertEquals(gallery.getString(R.string.banner_admob), banner.getAdUnitId());

        ActionBar bar = gallery.getSupportActionBar();
        assertEquals(gallery.getString(R.string.Gallery181622_activity_title), bar.getTitle());
        // Up is shown, meaning isParentReachable held for this screen.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        assertEquals(3, grid(gallery).getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumb = thumbnail(gallery, i);
            // Polls up to 500 times at 10 ms, about five seconds, idling the main looper so the
            // posted result of the background decode reaches the view.
            for (int wait = 0; wait < 500 && thumb.getDrawable() == null; wait++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
            // The tag still names the asset, which is what let ImageTarget accept the drawable.
            assertEquals("Gallery181622/gallery_0/" + PHOTOS[i], thumb.getTag());
        }

        // Cached now: a second screen gets its thumbnails at once and clears the tags.
        Gallery181622 again = Robolectric.buildActivity(Gallery181622.class).setup().get();
        assertNotNull(thumbnail(again, 0).getDrawable());
        assertNull(thumbnail(again, 0).getTag());

        // Home resolves to SecongPage, and the screen finishes itself, as AndromoActivity's Up
        // handling does.
        assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(SecongPage.class.getName(), up.getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void thumbnailArrivingForAnotherAssetIsDropped() {
        ImageView view = new ImageView(app);
        view.setTag("Gallery181622/gallery_0/photo2.jpg");
        // The view was retagged for photo2 before photo1's drawable arrived, so the result must be
        // dropped.
        new ImageTarget(view, "Gallery181622/gallery_0/photo1.jpg")
                .setDrawable(new BitmapDrawable(app.getResources(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)));
        assertNull(view.getDrawable());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void portraitGridHasThreeColumnsOfThirdScreenSquares() {
        Gallery181622 gallery = start();
        assertEquals(3, ((GridLayoutManager) gallery.layoutManager).getSpanCount());
        // At w360dp and xxhdpi the screen is 1080 px wide; over three columns that is 360 px per
        // square cell.
        assertEquals(360, thumbnail(gallery, 0).getLayoutParams().width);
        assertEquals(360, thumbnail(gallery, 0).getLayoutParams().height);
        // SpacingDecoration: 4 dp at density 3, half on each side of a cell.
        android.graphics.Rect offsets = new android.graphics.Rect();
        grid(gallery).getDecoratedBoundsWithMargins(grid(gallery).getChildAt(0), offsets);
        // Decorated bounds include the decoration's inset, so they start round(4 × 3 / 2) = 6 px
        // left of the cell.
        assertEquals(grid(gallery).getChildAt(0).getLeft() - 6, offsets.left);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xxhdpi")
    public void landscapeGridRoundsColumnsUp() {
        Gallery181622 gallery = start();
        assertEquals(6, ((GridLayoutManager) gallery.layoutManager).getSpanCount());
        // 640 dp at density 3 is 1920 px, which over six columns is 320 px per cell.
        assertEquals(320, thumbnail(gallery, 0).getLayoutParams().width);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tapOpensThatPhoto() throws IOException {
        Gallery181622 gallery = start();
        grid(gallery).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery181622_Content.class.getName(), intent.getComponent().getClassName());
        // Position 1 travels as index_position, and Gallery181622_Content maps it to photo2.jpg.
        assertEquals(1, intent.getIntExtra("index_position", -1));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        Gallery181622_Content content = Robolectric.buildActivity(Gallery181622_Content.class, intent).setup().get();
        // The content screen set its ImageView as the only child of the content frame.
        ImageView photo = (ImageView) ((android.view.ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        byte[] second = asset(PHOTOS[1]);
        byte[] third = asset(PHOTOS[2]);
        assertTrue(shown.sameAs(BitmapFactory.decodeByteArray(second, 0, second.length)));
        // Matching photo2's pixels and not photo3's shows the index was used as given, not
        // shifted.
        assertFalse(shown.sameAs(BitmapFactory.decodeByteArray(third, 0, third.length)));
    }

    @Test
    public void wallpaperCopiesThePhotoAndOffersSetPictureAs() throws IOException {
        Gallery181622 gallery = start();
        // Entry 0 on cell 0 sets photo1 as wallpaper, with permission already granted.
        AlertDialog menu = pick(gallery, 0, 0);
        assertEquals(gallery.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
        android.widget.ListAdapter items = menu.getListView().getAdapter();
        // Two entries in this order, wallpaper then share, which pick's entry index relies on.
        assertEquals(2, items.getCount());
        assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper),
                ((android.view.MenuItem) items.getItem(0)).getTitle());
        assertEquals(gallery.getString(R.string.photo_context_menu_share),
                ((android.view.MenuItem) items.getItem(1)).getTitle());

        File copy = new File(dir, "wallpaper.jpg");
        // The copy is photo1 byte for byte, under the plain name wallpaper.jpg.
        assertArrayEquals(asset(PHOTOS[0]), Files.readAllBytes(copy.toPath()));
        Intent attach = chosen(shadowOf(gallery).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // No MediaStore row held the copy: one was inserted, holding the photo.
        Uri media = attach.getData();
        assertTrue(media.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        try (InputStream in = app.getContentResolver().openInputStream(media)) {
            // Reading the new row gives back photo1's bytes, so the row points at the copy.
            assertArrayEquals(asset(PHOTOS[0]), in.readAllBytes());
        }

        // A second copy does not overwrite the first; a row that already names it is reused.
        Uri row = mediaRow("wallpaper1.jpg");
        // Cell 2 now copies photo3; wallpaper.jpg already exists, so the copy must go to
        // wallpaper1.jpg.
        pick(gallery, 2, 0);
        assertArrayEquals(asset(PHOTOS[2]), Files.readAllBytes(new File(dir, "wallpaper1.jpg").toPath()));
        assertEquals(row, chosen(shadowOf(gallery).getNextStartedActivity()).getData());
    }

    @Test
    public void wallpaperAsksForStorageFirst() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery181622 gallery = start();
        pick(gallery, 1, 0);
        // Without the grant, the wallpaper entry requests storage permission instead of copying.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // Cleared so that the null check below sees only what the denied result starts.
        shadowOf(gallery).clearNextStartedActivities();

        // Denied: nothing is saved or started.
        gallery.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The folder may be absent or empty, but it holds no copy.
        assertFalse(dir.exists() && dir.list().length > 0);
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // Granted: the photo that was pressed is set.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The pending wallpaper action runs as soon as the grant arrives, without a second
        // long-press.
        assertTrue(new File(dir, "wallpaper.jpg").exists());
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(shadowOf(gallery).getNextStartedActivity()).getAction());
    }

    @Test
    public void rationaleDialogRequestsOnlyOnOk() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery181622 gallery = start();

        pick(gallery, 0, 0);
        androidx.appcompat.app.AlertDialog rationale = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((android.widget.TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // The dialog is up, but nothing has been requested yet.
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel drops the request entirely.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        pick(gallery, 0, 0);
        rationale = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForSetPictureAsTheSystemChooserOpens() {
        // Makes startActivity throw for any intent that no activity resolves, so Set picture as
        // finds no app.
        shadowOf(app).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.example.wallpaper";
        picker.activityInfo.name = "com.example.wallpaper.Picker";
        // Only the system set-wallpaper action resolves, so that is the fallback the gallery must
        // start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery181622 gallery = start();

        pick(gallery, 0, 0);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void withNoChooserThePhotoIsStreamedAndToastedOnce() throws IOException {
        shadowOf(app).checkActivities(true);
        // A MediaStore row already names wallpaper.jpg before the copy is made.
        mediaRow("wallpaper.jpg");
        Gallery181622 gallery = start();
        int sdk = Build.VERSION.SDK_INT;
        // JELLY_BEAN_MR2 is below KITKAT, so WallpaperSupport.hasChooser is false during the pick;
        // the finally block restores the real level even if the pick throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
        try {
            pick(gallery, 2, 0);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The shadow keeps the bitmap last set for the system wallpaper; non-null means the photo
        // was streamed in.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);

        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Both broadcasts are delivered, yet only one toast appears, so the success message fires
        // once per set.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheProviderUriThatServesTheAsset() throws IOException {
        Gallery181622 gallery = start();
        pick(gallery, 1, 1);
        Intent send = chosen(shadowOf(gallery).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The share stream is a FileAssetProvider URI: its authority, then the asset path of
        // photo2 for cell 1.
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.Telsalor.angels.provider.FileAssetProvider/Gallery181622/gallery_0/photo2.jpg",
                uri.toString());
        // Opening it through the resolver reaches openAssetFile and returns the asset's exact
        // bytes.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(asset(PHOTOS[1]), in.readAllBytes());
        }
        // Sharing serves the asset in place and copies nothing into the public folder.
        assertFalse(dir.exists());
    }
}
