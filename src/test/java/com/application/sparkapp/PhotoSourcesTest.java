/*
 * Robolectric tests that drive each Print Now photo source (phone gallery, both camera screens,
 * Facebook photos, the Dropbox chooser) and the crop screen, checking what each hands back to the
 * photo summary: files, thumbnails, credit text and pager paths. The static helpers are shared
 * with the summary tests. They write real images to external storage, grant permissions, open a
 * summary with an action and a credit cap, and pass a finished picker's result back to its caller
 * by hand with receiveResult. Camera tests fire the SurfaceHolder callbacks themselves before
 * every shot. The @After hook undoes the Facebook settings that some tests change.
 */
package com.application.sparkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.sparkapp.activity.printnow.Camera2Activity;
import com.application.sparkapp.activity.printnow.CameraActivity;
import com.application.sparkapp.activity.printnow.FacebookGalleryActivity;
import com.application.sparkapp.activity.printnow.GalleryActivity;
import com.application.sparkapp.activity.printnow.PhotoSummaryActivity;
import com.application.sparkapp.adapter.PhotoPagerAdapter;
import com.application.sparkapp.config.FilePath;
import com.application.sparkapp.view.CustomUcropView;
import com.dropbox.chooser.android.DbxChooser;
import com.yalantis.ucrop.view.GestureCropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import device.MediaStoreProvider;
import device.Phone;
import stubserver.StubServer;

/** J10 gallery, J11 camera, J12 Facebook photos, J13 Dropbox, J14 crop. */
public class PhotoSourcesTest extends JobTest {

    @After
    public void facebookOff() {
        // Without a Facebook user property, later tests get no Facebook sign-in.
        System.clearProperty("spark.facebook.user");
        // One test points the graph URL at a stub server of its own, so this puts back the shared
        // server's URL.
        System.setProperty("spark.graph.url", server.graphUrl());
        // Clearing the token makes the next Facebook gallery go through sign-in again instead of
        // reusing this test's session.
        App.accessToken = null;
    }

    /** A real image file on the phone's storage, modified at the given second. */
    static File image(String name, int width, int height, long second) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows only the extension: ".png" writes PNG bytes and any other name,
            // ".gif" included, writes JPEG bytes.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        // setLastModified takes milliseconds, so second 1000 becomes 1,000,000 ms; distinct
        // seconds give each file a distinct modified time.
        file.setLastModified(second * 1000);
        return file;
    }

    static void grantStorage(String... more) {
        // Storage is always granted; the varargs add extra permissions such as CAMERA and may be
        // empty.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(more);
    }

    /** The Print Now tab of a signed-in user with 8 credits: the arc opened and a source icon tapped. */
    static Activity fromPrintNow(int icon) throws Exception {
        storeLogin("amy@example.com", "spark123");
        Activity main = Phone.next(Phone.launch());
        // The credit text reads "8 print credits" only once the signed-in account has loaded, and
        // that 8 is the cap behind the "n/8" checks in the tests.
        Phone.waitFor(() -> text(main, R.id.txt_credit).equals("8 print credits"));
        main.findViewById(R.id.arc_add_photo).performClick();
        // Two seconds of main-looper time let the arc finish opening before an icon inside it is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(icon).performClick();
        Phone.idle();
        // The activity started from the main screen is the photo summary for the tapped source.
        return Phone.next(main);
    }

    static Activity summary(int action, int maxCredit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSummaryActivity.class);
        // Opens the summary directly, with no sign-in or Print Now screen. action picks the source
        // constant and maxCredit caps the photos and quantities.
        return Phone.open(intent.putExtra("action", action).putExtra("maxCredit", maxCredit));
    }

    /** The picker, once finished, hands its result back to the screen that started it. */
    static void handBack(Activity caller, Activity picker) {
        // The result is read only once the picker is finishing, so its result code and data are
        // final.
        Phone.waitFor(picker::isFinishing);
        // The picker's own launch intent stands in as the request, and Phone.idle then lets the
        // caller act on the result.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Phone.idle();
    }

    static RecyclerView loadedGrid(Activity picker) {
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // getChildAt needs laid-out children, so this waits for both an adapter and at least one
        // child view.
        Phone.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return grid;
    }

    /** The gallery the summary opened: the given cells tapped, then Next. */
    static void pickFromGallery(Activity summary, int... cells) {
        Activity gallery = Phone.next(summary);
        RecyclerView grid = loadedGrid(gallery);
        // Cells are indexes of laid-out child views, not adapter positions, so they must be on
        // screen.
        for (int cell : cells) tap(grid.getChildAt(cell));
        tap(gallery.findViewById(R.id.txt_next));
        handBack(summary, gallery);
    }

    static String badge(RecyclerView grid, int cell) {
        TextView index = grid.getChildAt(cell).findViewById(R.id.txt_index);
        // null means the cell shows no pick number: either it was never picked or the pick was
        // refused at the cap.
        return index.getVisibility() == View.VISIBLE ? index.getText().toString() : null;
    }

    /** The summary's photos as its pager shows them. */
    static String page(Activity summary, int position) {
        ViewPager pager = summary.findViewById(R.id.photos_pager);
        // Each pager page is a fragment whose "path" argument holds the photo's file.
        return ((PhotoPagerAdapter) pager.getAdapter()).getItem(position).getArguments().getString("path");
    }

    /** Height over width of an image file. */
    static float shape(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the size is decoded. For example, a 400×600 file gives 600 / 400 = 1.5.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return bounds.outHeight / (float) bounds.outWidth;
    }

    /** The saturation halfway down an image file, at a share of its width from the left. */
    static float saturation(File photo, float across) {
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
        float[] hsv = new float[3];
        // across 0.1 samples the pixel at 10% of the width, at half the height. hsv[1] is
        // saturation, from 0 to 1.
        Color.colorToHSV(bitmap.getPixel((int) (across * bitmap.getWidth()), bitmap.getHeight() / 2), hsv);
        return hsv[1];
    }

    static int thumbnails(Activity summary) {
        return ((RecyclerView) summary.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** The system brings the camera's surface up (Robolectric calls no SurfaceHolder callbacks). */
    static void surfaceUp(Activity camera) {
        ViewGroup layout = camera.findViewById(R.id.layout);
        // The preview surface is taken to be the last child of R.id.layout.
        SurfaceView preview = (SurfaceView) layout.getChildAt(layout.getChildCount() - 1);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The loop runs over a copy, so a callback that adds or removes callbacks during the call
        // does not break the iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            // Reports a 1080×1920 portrait surface as the preview's size.
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        }
    }

    static void shoot(Activity camera) {
        // Every shot brings the surface up first, since the shutter is checked against a preview
        // that may have been rebuilt.
        surfaceUp(camera);
        tap(camera.findViewById(R.id.txt_shutter));
    }

    /** The media store, keeping the cursors it hands out. */
    public static class KeptCursors extends MediaStoreProvider {
        /**
         * The list is static and shared by every provider instance and every test, so a test must
         * clear it before use.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Cursor cursor = super.query(uri, projection, selection, args, order);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void galleryListsThePhonesImagesButGifsAndItsPicksJoinTheSummary() throws Exception {
        grantStorage();
        // Cursors left over from earlier tests would upset the count and closed checks below.
        KeptCursors.cursors.clear();
        Robolectric.setupContentProvider(KeptCursors.class, MediaStoreProvider.AUTHORITY);
        image("DCIM/a.jpg", 400, 600, 1000);
        image("Pictures/b.png", 600, 400, 2000);
        image("Pictures/c.gif", 20, 20, 3000);
        Activity summary = fromPrintNow(R.id.img_gallery);
        Activity gallery = Phone.next(summary);
        assertTrue(gallery instanceof GalleryActivity);
        RecyclerView grid = loadedGrid(gallery);
        // Three files exist but only two are listed: c.gif is left out.
        assertEquals(2, grid.getAdapter().getItemCount());
        // The gallery ran exactly two media-store queries and closed both of the cursors they
        // returned.
        assertEquals(2, KeptCursors.cursors.size());
        for (Cursor cursor : KeptCursors.cursors) assertTrue(cursor.isClosed());

        tap(grid.getChildAt(0));
        tap(grid.getChildAt(1));
        // The badge gives the pick order against the 8-credit cap.
        assertEquals("1 of 8", badge(grid, 0));
        assertEquals("2 of 8", badge(grid, 1));
        tap(gallery.findViewById(R.id.txt_next));
        handBack(summary, gallery);

        // "2/8" means two photos counted against 8 credits.
        assertEquals("2/8", text(summary, R.id.txt_credit));
        assertEquals(2, thumbnails(summary));
        assertTrue(page(summary, 0).endsWith("DCIM/a.jpg"));
        assertTrue(page(summary, 1).endsWith("Pictures/b.png"));
    }

    @Test
    public void cameraShootsTurnedPhotosWithThumbnailsAndSwaps() throws Exception {
        grantStorage(Manifest.permission.CAMERA);
        Activity summary = fromPrintNow(R.id.img_camera);
        Activity camera = Phone.next(summary);
        shoot(camera);
        assertEquals("1", text(camera, R.id.txt_shutter));
        // The shutter shows the count at once but stays disabled right after the shot.
        assertFalse(camera.findViewById(R.id.txt_shutter).isEnabled());
        // The thumbnail file marks the end of the first shot's save.
        Phone.waitFor(() -> FilePath.thumbnailPath().list().length == 1);
        // The saved original is 4:3 tall, height over width about 1.333, within 0.01.
        assertEquals(4 / 3f, shape(FilePath.imageOriginalPath().listFiles()[0].getPath()), 0.01f);
        // Switches to the other camera before the second shot.
        tap(camera.findViewById(R.id.img_swap));
        shoot(camera);
        assertEquals("2", text(camera, R.id.txt_shutter));
        shoot(camera);
        // Bring the surface up again so Next acts on a live preview.
        surfaceUp(camera);
        tap(camera.findViewById(R.id.txt_next));
        handBack(summary, camera);

        // Three shots within a second or so, each in a file of its own.
        assertEquals(3, FilePath.imageOriginalPath().list().length);
        assertEquals("3/8", text(summary, R.id.txt_credit));
        for (int i = 0; i < 3; i++) {
            File photo = new File(page(summary, i));
            // Each page points into the originals folder, and a thumbnail of the same name exists.
            assertEquals(FilePath.imageOriginalPath(), photo.getParentFile());
            assertTrue(new File(FilePath.thumbnailPath(), photo.getName()).exists());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void camera2TurnsEachShotForTheCameraThatTookIt() {
        grantStorage(Manifest.permission.CAMERA);
        List<Runnable> saves = new ArrayList<>();
        // AsyncTask work is collected instead of run, so neither save happens until both shots and
        // the swap are done.
        ShadowPausedAsyncTask.overrideExecutor(saves::add);
        Activity camera = Phone.open(new Intent(RuntimeEnvironment.getApplication(), Camera2Activity.class));
        shoot(camera);
        surfaceUp(camera);
        tap(camera.findViewById(R.id.img_swap));
        shoot(camera);
        // The saves run only now, after the swap.
        saves.forEach(Runnable::run);
        Phone.idle();

        File[] photos = FilePath.imageOriginalPath().listFiles();
        // The assertions treat photos[0] as the first camera's shot and photos[1] as the swapped
        // camera's shot.
        Arrays.sort(photos);
        // The first shot's saturated side ends up on the left and the second shot's on the right,
        // so the two were turned in opposite directions.
        assertTrue(saturation(photos[0], 0.1f) > saturation(photos[0], 0.9f));
        assertTrue(saturation(photos[1], 0.1f) < saturation(photos[1], 0.9f));
    }

    @Test
    public void cameraGoesOnAfterAFailedSaveStopsAtTheLimitAndBackAsksBeforeDiscarding() throws Exception {
        grantStorage(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        // maximumPhoto 1 lets one shot be kept.
        Activity camera = Phone.open(intent.putExtra("maximumPhoto", 1));
        // A file where the photo folder should be: the shot cannot be written.
        File original = FilePath.imageOriginalPath();
        // The originals folder is replaced by a plain file of the same name.
        assertTrue(original.delete() && original.createNewFile());
        shoot(camera);
        // Waits for the save's dialog to close after the failed write.
        Phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // "Shoot" instead of a count means the failed shot was not counted.
        assertEquals("Shoot", text(camera, R.id.txt_shutter));
        // Removing the file clears the way for the next save.
        assertTrue(original.delete());
        // A tap before the rebuilt preview is up takes nothing.
        tap(camera.findViewById(R.id.txt_shutter));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shoot(camera);
        // Once the folder is clear, a shot saves and the count reaches 1.
        Phone.waitFor(() -> text(camera, R.id.txt_shutter).equals("1"));
        // A second shot at the one-photo limit leaves the count at 1.
        shoot(camera);
        Phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", text(camera, R.id.txt_shutter));

        // Back asks first, and the camera stays open until the positive button is pressed.
        camera.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(camera.isFinishing());
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(camera.isFinishing());
        // Discarding returns RESULT_CANCELED to the caller.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
    }

    /** The Facebook gallery the summary opened, signed in to the phone's Facebook account. */
    static Activity facebookGallery(Activity summary) {
        // With no token, the gallery first starts a sign-in screen.
        App.accessToken = null;
        Activity gallery = Phone.next(summary);
        assertTrue(gallery instanceof FacebookGalleryActivity);
        // The sign-in screen's result goes back to the gallery, not to the summary.
        handBack(gallery, Phone.next(gallery));
        return gallery;
    }

    @Test
    public void facebookPhotosComePagedAndThePicksAreDownloaded() throws Exception {
        // The stub server's Facebook user, whose photos the gallery pages through.
        System.setProperty("spark.facebook.user", "100000000000001");
        grantStorage();
        Activity summary = fromPrintNow(R.id.img_fb);
        Activity gallery = facebookGallery(summary);
        RecyclerView grid = loadedGrid(gallery);
        // The first page holds 48 photos, and scrolling to the last one loads the next page for 60
        // in all.
        assertEquals(48, grid.getAdapter().getItemCount());
        grid.scrollToPosition(47);
        Phone.waitFor(() -> grid.getAdapter().getItemCount() == 60);

        // Scrolling back puts the first items at child views 0 and 1 for the taps.
        grid.scrollToPosition(0);
        Phone.idle();
        tap(grid.getChildAt(0));
        tap(grid.getChildAt(1));
        assertEquals("2 of 8", badge(grid, 1));
        tap(gallery.findViewById(R.id.txt_next));
        handBack(summary, gallery);

        // The progress message names the current download against the total: the second of two.
        assertEquals("Download 2 of 2", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        Phone.waitFor(() -> thumbnails(summary) == 2);
        assertEquals("2/8", text(summary, R.id.txt_credit));
        // Both picks were downloaded into the originals folder.
        assertEquals(2, FilePath.imageOriginalPath().list().length);
    }

    @Test
    public void aFailedFacebookDownloadLetsNextBeTappedAgain() throws Exception {
        // Port 0 lets the server pick a free port, which is kept so the restart can reuse it and
        // the graph URL stays valid.
        StubServer facebook = StubServer.start(0);
        int port = facebook.port();
        System.setProperty("spark.graph.url", facebook.graphUrl());
        System.setProperty("spark.facebook.user", "100000000000001");
        grantStorage();
        // A one-credit summary opened straight to the Facebook source.
        Activity summary = summary(PhotoSummaryActivity.FACEBOOK, 1);
        Activity gallery = facebookGallery(summary);
        RecyclerView grid = loadedGrid(gallery);
        tap(grid.getChildAt(0));
        tap(grid.getChildAt(1));
        // The second tap is refused at the one-photo cap, so that cell shows no badge.
        assertNull(badge(grid, 1));

        // Stopping the server makes the download fail.
        facebook.stop();
        tap(gallery.findViewById(R.id.txt_next));
        Phone.waitFor(() -> "Cannot download photo!".equals(ShadowToast.getTextOfLatestToast()));
        Phone.idle();
        // After the failure, the progress dialog is gone, the gallery stays open and Next can be
        // tapped again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(gallery.isFinishing());
        assertTrue(gallery.findViewById(R.id.txt_next).isClickable());

        // Same port as before; the finally block stops the server even if the retry fails.
        facebook = StubServer.start(port);
        try {
            tap(gallery.findViewById(R.id.txt_next));
            handBack(summary, gallery);
            Phone.waitFor(() -> thumbnails(summary) == 1);
        } finally {
            facebook.stop();
        }
    }

    /** Dropbox installed on the phone: its chooser answers DbxChooser.ACTION_CHOOSE. */
    static void installDropbox() {
        // A resolvable chooser entry lets the ACTION_CHOOSE intent find an activity in the shadow
        // package manager.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "com.dropbox.android";
        chooser.activityInfo.name = "com.dropbox.android.Chooser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DbxChooser.ACTION_CHOOSE), chooser);
    }

    @Test
    public void aDropboxPickBecomesAPhotoButCancellingTheFirstPickClosesTheSummary() throws Exception {
        grantStorage();
        installDropbox();
        // A 300×200 file inside Dropbox's folder on storage.
        File copy = image("Android/data/com.dropbox.android/photo.jpg", 300, 200, 1000);
        Activity summary = fromPrintNow(R.id.img_dropbox);
        Intent chooser = shadowOf(summary).getNextStartedActivityForResult().intent;
        assertEquals(DbxChooser.ACTION_CHOOSE, chooser.getAction());

        // The chooser's answer carries the picked file as a file URI in EXTRA_LINK.
        Intent pick = new Intent().putExtra(DbxChooser.EXTRA_LINK, Uri.fromFile(copy).toString());
        shadowOf(summary).receiveResult(chooser, Activity.RESULT_OK, pick);
        Phone.waitFor(() -> thumbnails(summary) == 1);
        assertEquals("1/8", text(summary, R.id.txt_credit));
        // The summary uses the linked file's own path, and its thumbnail is named after it.
        assertEquals(copy.getPath(), page(summary, 0));
        assertTrue(new File(FilePath.thumbnailPath(), "photo.jpg").exists());

        // A fresh Dropbox summary whose first chooser launch gets cancelled.
        Activity cancelled = summary(PhotoSummaryActivity.DROPBOX, 8);
        chooser = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        assertFalse(cancelled.isFinishing());
        // Cancelling the first pick, with no photos yet, closes the summary.
        shadowOf(cancelled).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void cropWritesThePhotoAtThePrintRatioAndTheSummaryShowsIt() throws Exception {
        grantStorage();
        // b.png is written first, then a.jpg.
        image("Pictures/b.png", 600, 400, 2000);
        image("DCIM/a.jpg", 400, 600, 1000);
        Activity summary = summary(PhotoSummaryActivity.GALLERY, 1);
        // With a one-credit cap, only one of the two picks is kept.
        pickFromGallery(summary, 0, 1);
        assertEquals(1, thumbnails(summary));

        tap(summary.findViewById(R.id.img_crop));
        Activity crop = Phone.next(summary);
        CustomUcropView ucrop = crop.findViewById(R.id.ucrop);
        GestureCropImageView image = ucrop.getCropImageView();
        Phone.waitFor(() -> image.getDrawable() != null);
        // Laid out, the photo fills the frame from the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The drawable's bounds are mapped by the image matrix into content coordinates, and the
        // padding offset turns them into view coordinates.
        RectF photo = new RectF(0, 0, image.getDrawable().getIntrinsicWidth(), image.getDrawable().getIntrinsicHeight());
        image.getImageMatrix().mapRect(photo);
        photo.offset(image.getPaddingLeft(), image.getPaddingTop());
        // Growing the rectangle by half a pixel on each side absorbs rounding at the edges.
        photo.inset(-0.5f, -0.5f);
        assertTrue(photo + " covers " + ucrop.getOverlayView().getCropViewRect(), photo.contains(ucrop.getOverlayView().getCropViewRect()));
        // The landscape button starts selected, with a target ratio of 1.5; portrait switches it
        // to 2/3.
        assertEquals(1.5f, image.getTargetAspectRatio(), 0.001f);
        assertTrue(crop.findViewById(R.id.img_landscape).isSelected());
        tap(crop.findViewById(R.id.img_portrait));
        assertEquals(2 / 3f, image.getTargetAspectRatio(), 0.001f);
        assertFalse(crop.findViewById(R.id.img_landscape).isSelected());
        tap(crop.findViewById(R.id.img_rotate));
        // One rotate tap turns the image by 90 degrees.
        assertEquals(90f, image.getCurrentAngle(), 0.1f);
        tap(crop.findViewById(R.id.txt_done));
        handBack(summary, crop);

        // The crop screen's result names the written file in raw_path.
        File cropped = new File(shadowOf(crop).getResultIntent().getStringExtra("raw_path"));
        assertEquals(FilePath.imageCropPath(), cropped.getParentFile());
        // The cropped file's height over width is 1.5, within 0.05.
        assertEquals(1.5f, shape(cropped.getPath()), 0.05f);
        Phone.waitFor(() -> new File(FilePath.thumbnailPath(), cropped.getName()).exists());
        // The cropped file takes the original's place on the summary's first page.
        assertEquals(cropped.getPath(), page(summary, 0));
    }
}
