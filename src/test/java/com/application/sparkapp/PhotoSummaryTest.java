/*
 * Robolectric tests for the photo summary screen. They cover the storage permission asked before a
 * source opens, per-photo quantities held within the credit cap, delete confirmations, the add
 * button switching between offering sources and going on to the order, the signed-out account path
 * that trims photos to the new credits, keeping photos across pause and recreation, and deleting
 * cached files on exit. Every test starts with two images written by the @Before method and reuses
 * the PhotoSourcesTest helpers. dialog and ok check the latest dialog's message before pressing
 * anything.
 */
package com.application.sparkapp;

import static com.application.sparkapp.PhotoSourcesTest.grantStorage;
import static com.application.sparkapp.PhotoSourcesTest.image;
import static com.application.sparkapp.PhotoSourcesTest.pickFromGallery;
import static com.application.sparkapp.PhotoSourcesTest.summary;
import static com.application.sparkapp.PhotoSourcesTest.thumbnails;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.sparkapp.activity.CreateAccountActivity;
import com.application.sparkapp.activity.printnow.Camera2Activity;
import com.application.sparkapp.activity.printnow.GalleryActivity;
import com.application.sparkapp.activity.printnow.PhotoSummaryActivity;
import com.application.sparkapp.activity.printnow.PrintOrderActivity;
import com.application.sparkapp.config.FilePath;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.Phone;

/** J9: the photo summary. */
public class PhotoSummaryTest extends JobTest {
    /**
     * The exact permission array the summary is expected to request.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void twoImagesOnThePhone() throws Exception {
        // A portrait a.jpg with an older time and a landscape b.jpg with a newer one.
        image("DCIM/a.jpg", 400, 600, 1000);
        image("DCIM/b.jpg", 600, 400, 2000);
    }

    private static AlertDialog dialog(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Fails the test unless the latest dialog is showing with exactly this message.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private static void ok(String message) {
        dialog(message).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's action take effect before the next assertion.
        Phone.idle();
    }

    private static int addIcon(Activity summary) {
        // The resource the add icon was built from tells R.drawable.add from R.drawable.next.
        return shadowOf(((ImageView) summary.findViewById(R.id.img_add_photo)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSummaryAsksForStorageBeforeItOpensTheSource() throws Exception {
        // No permission has been granted yet, so opening the summary triggers the request.
        Activity denied = summary(PhotoSummaryActivity.CAMERA, 8);
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // A denial shows a toast and closes the summary.
        denied.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("permission denied", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());

        Activity summary = PhotoSourcesTest.fromPrintNow(R.id.img_gallery);
        request = shadowOf(summary).getLastRequestedPermission();
        // The shadow grant matches the granted result below, so any later permission check agrees
        // with it.
        grantStorage();
        summary.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent gallery = shadowOf(summary).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery's cap is the account's 8 credits.
        assertEquals(8, gallery.getIntExtra("maximumPhoto", 0));
    }

    @Test
    public void quantitiesStayWithinTheCreditsAndPhotosCanBeDeleted() {
        grantStorage();
        Activity summary = summary(PhotoSummaryActivity.GALLERY, 3);
        pickFromGallery(summary, 0, 1);
        // Credits used are the sum of quantities: two photos at quantity 1 each make 2/3.
        assertEquals("2/3", text(summary, R.id.txt_credit));
        assertEquals("1", text(summary, R.id.txt_quantity));

        tap(summary.findViewById(R.id.txt_increase));
        assertEquals("2", text(summary, R.id.txt_quantity));
        // Raising the current photo to 2 uses all 3 credits, and the add icon turns into next.
        assertEquals("3/3", text(summary, R.id.txt_credit));
        assertEquals(R.drawable.next, addIcon(summary));
        tap(summary.findViewById(R.id.txt_increase));
        // One more increase at the cap is refused with a message, and the quantity stays at 2.
        ok("You have used all your print credits.");
        assertEquals("2", text(summary, R.id.txt_quantity));

        tap(summary.findViewById(R.id.txt_decrease));
        assertEquals("2/3", text(summary, R.id.txt_credit));
        assertEquals(R.drawable.add, addIcon(summary));
        tap(summary.findViewById(R.id.txt_decrease));
        // Decreasing a photo at quantity 1 asks whether to delete it instead.
        ok("Delete this photo?");
        assertEquals(1, thumbnails(summary));
        assertEquals("1/3", text(summary, R.id.txt_credit));

        tap(summary.findViewById(R.id.img_delete));
        ok("Delete this photo?");
        assertEquals(0, thumbnails(summary));
        assertEquals("0/3", text(summary, R.id.txt_credit));
        // With no photos left, the pager is hidden but still takes up its space.
        assertEquals(View.INVISIBLE, summary.findViewById(R.id.photos_pager).getVisibility());
        tap(summary.findViewById(R.id.img_delete));
        // Delete with nothing to delete opens no dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addOffersTheSourcesWhileCreditsRemainThenNextOrders() throws Exception {
        // Signing in makes next lead to the order rather than to creating an account.
        storeLogin("amy@example.com", "spark123");
        grantStorage();
        Activity summary = summary(PhotoSummaryActivity.GALLERY, 2);
        pickFromGallery(summary, 0);

        tap(summary.findViewById(R.id.img_add_photo));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.add_photo_layout).getVisibility());
        // Credits left are the cap minus credits used: 2 − 1 = 1.
        assertEquals("1 credits left", text(summary, R.id.txt_credits_left));
        tap(summary.findViewById(R.id.img_camera));
        Intent camera = shadowOf(summary).getNextStartedActivity();
        assertEquals(Camera2Activity.class.getName(), camera.getComponent().getClassName());
        // The camera's cap is the credits left, and choosing a source hides the panel.
        assertEquals(1, camera.getIntExtra("maximumPhoto", 0));
        assertEquals(View.GONE, summary.findViewById(R.id.add_photo_layout).getVisibility());

        tap(summary.findViewById(R.id.img_add_photo));
        tap(summary.findViewById(R.id.img_gallery));
        pickFromGallery(summary, 1);
        assertEquals("2/2", text(summary, R.id.txt_credit));
        // Once all credits are used, the add button shows next and starts the order with the
        // photos in "data".
        assertEquals(R.drawable.next, addIcon(summary));
        tap(summary.findViewById(R.id.img_add_photo));
        Intent order = shadowOf(summary).getNextStartedActivity();
        assertEquals(PrintOrderActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.hasExtra("data"));
    }

    @Test
    public void loggedOutNextOffersAnAccountWhoseCreditsTrimThePhotos() throws Exception {
        grantStorage();
        Activity summary = summary(PhotoSummaryActivity.GALLERY, 10);
        pickFromGallery(summary, 0, 1);
        // Eight increases bring the total from 2 to 10, the whole signed-out cap.
        for (int i = 0; i < 8; i++) tap(summary.findViewById(R.id.txt_increase));
        assertEquals("10/10", text(summary, R.id.txt_credit));

        tap(summary.findViewById(R.id.img_add_photo));
        ok("Create account?");
        Activity create = Phone.next(summary);
        assertTrue(create instanceof CreateAccountActivity);
        assertTrue(create.getIntent().getBooleanExtra("returnResult", false));
        // The stored login gives the new account 8 credits, which the summary reads when the
        // result comes back.
        storeLogin("amy@example.com", "spark123");
        ((CreateAccountActivity) create).returnData();
        PhotoSourcesTest.handBack(summary, create);

        // Ten credits' worth no longer fits in 8, so one photo remains, with quantity 8.
        assertEquals("8/8", text(summary, R.id.txt_credit));
        assertEquals(1, thumbnails(summary));
        assertEquals("8", text(summary, R.id.txt_quantity));
    }

    @Test
    public void photosStayAcrossPauseAndRecreation() {
        grantStorage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSummaryActivity.class);
        ActivityController<PhotoSummaryActivity> controller = Robolectric.buildActivity(PhotoSummaryActivity.class,
                intent.putExtra("action", PhotoSummaryActivity.GALLERY).putExtra("maxCredit", 5)).setup();
        pickFromGallery(controller.get(), 0, 1);

        controller.pause();
        // Pausing stores the photos in App.pm's summary.
        assertEquals(2, App.pm.getSummary().getPhotoList().size());
        controller.resume();
        assertEquals(2, thumbnails(controller.get()));

        controller.recreate();
        Phone.idle();
        Activity again = controller.get();
        // The recreated summary starts no source again and rebuilds both its thumbnails and its
        // pager from the stored photos.
        assertNull(shadowOf(again).peekNextStartedActivity());
        assertEquals(2, thumbnails(again));
        assertEquals(2, ((ViewPager) again.findViewById(R.id.photos_pager)).getAdapter().getCount());
        assertEquals("2/5", text(again, R.id.txt_credit));
    }

    @Test
    public void theExitDialogDeletesTheCachedPhotos() {
        grantStorage(Manifest.permission.CAMERA);
        Activity summary = summary(PhotoSummaryActivity.CAMERA, 1);
        Activity camera = Phone.next(summary);
        PhotoSourcesTest.shoot(camera);
        PhotoSourcesTest.surfaceUp(camera);
        tap(camera.findViewById(R.id.txt_next));
        PhotoSourcesTest.handBack(summary, camera);
        // One shot leaves one original and one thumbnail in the cache folders.
        assertEquals(1, FilePath.imageOriginalPath().list().length);
        assertEquals(1, FilePath.thumbnailPath().list().length);

        summary.onBackPressed();
        AlertDialog discard = dialog("Discard your photos?");
        // The negative button keeps the summary and its photos.
        discard.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(summary.isFinishing());
        summary.onBackPressed();
        ok("Discard your photos?");
        assertTrue(summary.isFinishing());
        // Waits until both cache folders are empty after the exit is confirmed.
        Phone.waitFor(() -> FilePath.imageOriginalPath().list().length == 0 && FilePath.thumbnailPath().list().length == 0);
    }
}
