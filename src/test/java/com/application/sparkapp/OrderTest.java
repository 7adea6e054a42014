/*
 * Drives the print-order flow under Robolectric against a stub server whose recorded state the
 * tests read back. Photos are written as real JPEGs to external storage, then picked through the
 * summary and gallery screens or parcelled straight into the order screen's intent with a
 * 1200x1800 print size. The order screen's details and shipping steps are then filled and
 * confirmed. Assertions check the server's orders, uploads and user record, the dialogs and toasts
 * shown, and the crop folder on storage. Each test logs a user in first and sets the server's
 * failStatus to force HTTP errors at chosen moments, putting it back to 0 afterwards.
 */
package com.application.sparkapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.application.sparkapp.Api.Api;
import com.application.sparkapp.activity.MainActivity;
import com.application.sparkapp.activity.printnow.PhotoSummaryActivity;
import com.application.sparkapp.activity.printnow.PrintOrderActivity;
import com.application.sparkapp.filemodel.Photo;
import com.application.sparkapp.model.OrderLocationModel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.Phone;
import stubserver.State;

/** J15 the print order (details, shipping, crop, upload, submit) and J26 the order locations. */
public class OrderTest extends JobTest {

    /**
     * Writes a solid-colour w by h JPEG at quality 90 under DCIM, creating the folder first so the
     * gallery and order screens find a real file. The red and blue parts follow the size, so
     * photos of different sizes differ in bytes: 1200x1800 gives rgb(1200 % 255 = 180, 120, 1800 %
     * 255 = 15).
     */
    private static File jpeg(String name, int w, int h) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(w % 255, 120, h % 255));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Decodes only the header (inJustDecodeBounds), so no pixels are loaded; returns {width,
     * height} of the uploaded bytes for comparison with int arrays.
     */
    private static int[] size(byte[] jpeg) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Yields the newest dialog only while it is an AlertDialog that is still showing, else null,
     * so a poll on dialog() != null waits for a new alert and ignores one already dismissed.
     */
    private static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static String message(AlertDialog dialog) {
        return text(dialog, android.R.id.message);
    }

    /**
     * Takes a DialogInterface.BUTTON_* constant and lets the resulting work run; it needs an alert
     * to be showing, since dialog() is null otherwise and the call then throws.
     */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        Phone.idle();
    }

    /**
     * A visible progress layout marks an order run in progress; the tests use it to tell when
     * sending starts and ends.
     */
    private static boolean progressShown(Activity order) {
        return order.findViewById(R.id.progress_layout).getVisibility() == View.VISIBLE;
    }

    /** Runs the main looper one task at a time until the condition holds, so the test acts between two steps. */
    private static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        // The 15-second limit turns a condition that never holds into a "timed out" failure
        // instead of a hang; on an idle looper the loop sleeps 5 ms so background replies can post
        // new tasks.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** The summary opened as the Print Now tab opens it for the gallery, with the photos picked in the gallery. */
    private static ActivityController<PhotoSummaryActivity> summaryWith(Intent intent, int photos) {
        // The permission is granted before setup so the gallery can list the DCIM files; the
        // intent is retargeted at the summary, keeping the extras each test put on it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        intent.setClass(RuntimeEnvironment.getApplication(), PhotoSummaryActivity.class).putExtra("action", 400);
        ActivityController<PhotoSummaryActivity> controller = Robolectric.buildActivity(PhotoSummaryActivity.class, intent).setup();
        PhotoSummaryActivity summary = controller.get();
        // The summary starts the gallery itself; the wait needs exactly `photos` cells, one per
        // JPEG written, and each is clicked in turn so all are picked.
        Activity gallery = Phone.next(summary);
        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        Phone.waitFor(() -> grid.getChildCount() == photos);
        for (int i = 0; i < photos; i++) {
            grid.getChildAt(i).performClick();
            Phone.idle();
        }
        tap(gallery, R.id.txt_next);
        // Robolectric does not return results between activities by itself, so the gallery's
        // result code and intent are delivered to the summary against the intent it started for a
        // result.
        shadowOf(summary).receiveResult(shadowOf(summary).getNextStartedActivityForResult().intent,
                shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Phone.idle();
        return controller;
    }

    /** The order screen's intent as the summary sends it, for photos already on the phone. */
    private static Intent orderIntent(File... files) {
        // Each path becomes a Photo; the list is parcelled under "data" next to a fixed 1200x1800
        // "photoSize", the print size the tests check uploads against.
        List<Photo> photos = new ArrayList<>();
        for (File file : files) photos.add(new Photo(file.getPath()));
        return new Intent(RuntimeEnvironment.getApplication(), PrintOrderActivity.class)
                .putExtra("data", Parcels.wrap(photos)).putExtra("photoSize", new int[]{1200, 1800});
    }

    private static PrintOrderActivity orderOf(File... files) {
        // A non-empty name field shows the user's details have loaded and filled the form.
        PrintOrderActivity order = (PrintOrderActivity) Phone.open(orderIntent(files));
        Phone.waitFor(() -> text(order, R.id.edt_name).length() > 0);
        return order;
    }

    /**
     * The wait ends once the shipping step's block-number field is in the view tree.
     */
    private static void toShipping(PrintOrderActivity order) {
        tap(order, R.id.txt_confirm);
        Phone.waitFor(() -> order.findViewById(R.id.edt_block_number) != null);
    }

    @Test
    public void orderFromSummaryToSuccess() throws Exception {
        storeLogin("amy@example.com", "spark123");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // The credit text is awaited before main is paused; main is resumed only at the end, where
        // its countdown is checked.
        Phone.waitFor(() -> text(main, R.id.txt_credit).equals("8 print credits"));
        mainController.pause();
        // a.jpg already has the 1200x1800 print shape, and its bytes are kept to spot it among the
        // uploads; b.jpg at 900x600 has another shape.
        byte[] printSized = Files.readAllBytes(jpeg("a.jpg", 1200, 1800).toPath());
        jpeg("b.jpg", 900, 600);

        ActivityController<PhotoSummaryActivity> summaryController = summaryWith(new Intent().putExtra("maxCredit", 8), 2);
        PhotoSummaryActivity summary = summaryController.get();
        // From the two picked photos, six increases reach the asserted 8 of 8 credits.
        for (int i = 0; i < 6; i++) tap(summary, R.id.txt_increase);
        assertEquals("8/8", text(summary, R.id.txt_credit));
        tap(summary, R.id.img_add_photo);
        summaryController.pause();
        // The summary is paused as it would be once covered by the order screen, and resumed later
        // to see whether it finished.
        PrintOrderActivity order = (PrintOrderActivity) Phone.next(summary);

        // Your details, filled from the user; a new name.
        Phone.waitFor(() -> text(order, R.id.edt_name).equals("Amy Tan"));
        assertEquals("S1234567D", text(order, R.id.edt_fin_id));
        assertEquals("05 March 1990", text(order, R.id.edt_birth_day));
        assertTrue(((RadioButton) order.findViewById(R.id.radio_female)).isChecked());
        assertEquals(View.GONE, order.findViewById(R.id.txt_event_info).getVisibility());
        type(order, R.id.edt_name, "Amy Tan Mei");
        toShipping(order);

        // Shipping, filled from the user's address; a new unit.
        assertEquals("123", text(order, R.id.edt_block_number));
        assertEquals("Orchard Road", text(order, R.id.edt_street));
        assertEquals("#05-12", text(order, R.id.edt_unit));
        assertEquals("238858", text(order, R.id.edt_post_code));
        type(order, R.id.edt_unit, "#06-01");
        tap(order, R.id.txt_confirm);
        // Progress must appear while the order runs and be gone once the result dialog shows.
        Phone.waitFor(() -> progressShown(order));
        Phone.waitFor(() -> dialog() != null);
        assertFalse(progressShown(order));
        assertEquals("Thank you! Your order #1001 of 8 prints has been received.", message(dialog()));

        // The photo already at the print size went up as it is, the other cut to 1800x1200.
        State.Order placed = server.state().orders.get(0);
        assertEquals(8, placed.prints);
        assertEquals("Amy Tan Mei", placed.fullName);
        assertEquals("#06-01", placed.addressUnitNumber);
        // Each upload is either byte-equal to a.jpg or decodes to 1800x1200; exactly one original,
        // and quantities 1 and 7 add up to the 8 prints ordered. The sort removes any reliance on
        // the map's key order.
        int originals = 0;
        List<Integer> quantities = new ArrayList<>();
        for (String filename : placed.images.keySet()) {
            byte[] bytes = server.state().uploads.get(filename).bytes;
            if (Arrays.equals(printSized, bytes)) originals++;
            else assertArrayEquals(new int[]{1800, 1200}, size(bytes));
            quantities.add(placed.images.get(filename));
        }
        assertEquals(1, originals);
        quantities.sort(null);
        assertEquals(Arrays.asList(1, 7), quantities);

        // OK saves profile and address, clears the cached photos and closes back past the summary.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(order.isFinishing());
        State.User amy = server.state().user("amy@example.com");
        File crops = new File(Environment.getExternalStorageDirectory(), "spark/crop");
        // The profile update and the emptying of the crop folder happen after the dialog closes,
        // so they are waited on rather than asserted at once.
        Phone.waitFor(() -> "Amy Tan Mei".equals(amy.fullName) && "#06-01".equals(amy.addressUnitNumber)
                && crops.list().length == 0);
        // Resuming the summary shows whether it finished too, leaving main as the screen on top.
        summaryController.resume();
        assertTrue(summary.isFinishing());

        // No credits left: the Print Now tab counts down to the next free prints.
        assertEquals(0, amy.credits);
        // With 0 credits the server sets nextFreeAt in the future, and the resumed main screen
        // shows a countdown of at least 29 days.
        assertTrue(amy.nextFreeAt > System.currentTimeMillis());
        mainController.resume();
        Phone.waitFor(() -> main.findViewById(R.id.layout_countdown).getVisibility() == View.VISIBLE);
        assertTrue(Integer.parseInt(text(main, R.id.txt_day)) >= 29);
    }

    @Test
    public void detailAndAddressErrorsThenCancelByBack() throws Exception {
        storeLogin("amy@example.com", "spark123");
        PrintOrderActivity order = orderOf(jpeg("a.jpg", 1200, 1800), jpeg("b.jpg", 1800, 1200));

        // A single space must count as an empty name; the lowercase "s123" reads back uppercased.
        type(order, R.id.edt_name, " ");
        type(order, R.id.edt_fin_id, "s123");
        assertEquals("S123", text(order, R.id.edt_fin_id));
        tap(order, R.id.txt_confirm);
        Phone.waitFor(() -> order.findViewById(R.id.txt_name_error).getVisibility() == View.VISIBLE);
        assertEquals("Please enter your full name.", text(order, R.id.txt_name_error));
        assertEquals("Please enter a valid NRIC/FIN, e.g. S1234567D.", text(order, R.id.txt_nric_fin_error));
        assertEquals(View.GONE, order.findViewById(R.id.txt_date_error).getVisibility());
        // Failed validation leaves back enabled, so the user can still leave.
        assertTrue(order.isBackEnable());

        type(order, R.id.edt_name, "Amy Tan");
        type(order, R.id.edt_fin_id, "S1234567D");
        toShipping(order);
        type(order, R.id.edt_street, "");
        type(order, R.id.edt_post_code, "2388");
        tap(order, R.id.txt_confirm);
        Phone.waitFor(() -> order.findViewById(R.id.txt_street_error).getVisibility() == View.VISIBLE);
        assertEquals("Please enter your street name.", text(order, R.id.txt_street_error));
        assertEquals("Postal code must be 6 digits.", text(order, R.id.txt_postal_error));
        assertEquals(View.GONE, order.findViewById(R.id.txt_block_error).getVisibility());
        assertFalse(progressShown(order));
        // Invalid shipping fields must stop the run before any photo is uploaded.
        assertTrue(server.state().uploads.isEmpty());

        // Valid: the run starts; back asks, and OK stops it before the order is sent.
        type(order, R.id.edt_street, "Orchard Road");
        type(order, R.id.edt_post_code, "238858");
        // Clicked directly so that stepUntil controls each looper step and stops as soon as
        // progress shows, before the order is sent.
        order.findViewById(R.id.txt_confirm).performClick();
        stepUntil(() -> progressShown(order));
        order.onBackPressed();
        assertEquals("Are you sure you want to cancel your order?", message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(progressShown(order));
        for (int i = 0; i < 10; i++) {   // the upload still under way returns, and the run stops
            Thread.sleep(100);
            Phone.idle();
        }
        // Cancelling keeps the order from reaching the server and leaves the order screen open.
        assertTrue(server.state().orders.isEmpty());
        assertFalse(order.isFinishing());
    }

    @Test
    public void turnedOrAnsweredWithAServerErrorTheOrderScreenStaysOneTheUserCanLeaveOrRetry() throws Exception {
        storeLogin("amy@example.com", "spark123");
        File a = jpeg("a.jpg", 1200, 1800), b = jpeg("b.jpg", 1800, 1200);
        server.failStatus = 500;   // the details can't be fetched: confirm has nothing to send
        PrintOrderActivity failed = (PrintOrderActivity) Phone.open(orderIntent(a, b));
        // The loading dialog's closing marks the end of the failed details fetch.
        Phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(failed, R.id.txt_confirm);
        // Confirming with no details loaded must not lock the user on the screen.
        assertTrue(failed.isBackEnable());

        server.failStatus = 0;
        // Built through a controller so that recreate() can simulate a rotation; a single fragment
        // afterwards means the details step was not added a second time.
        ActivityController<PrintOrderActivity> controller = Robolectric.buildActivity(PrintOrderActivity.class, orderIntent(a, b)).setup();
        Phone.waitFor(() -> text(controller.get(), R.id.edt_name).equals("Amy Tan"));
        PrintOrderActivity order = controller.recreate().get();   // turned: still one details screen
        assertEquals(1, order.getSupportFragmentManager().getFragments().size());
        assertEquals("Amy Tan", text(order, R.id.edt_name));

        // Details, then address, then the order itself answered with 500: an error, and back works.
        for (int step = 0; step < 3; step++) {
            ShadowToast.reset();
            if (step < 2) {
                server.failStatus = 500;
                tap(order, R.id.txt_confirm);
                Phone.waitFor(() -> order.findViewById(R.id.txt_confirm).isEnabled());
            } else {
                order.findViewById(R.id.txt_confirm).performClick();
                // Stepping stops right after the second upload, so the 500 applies only to the
                // order request that follows.
                stepUntil(() -> server.state().uploads.size() == 2);
                server.failStatus = 500;
                Phone.waitFor(() -> !progressShown(order));
            }
            assertEquals("Connection Error", ShadowToast.getTextOfLatestToast());
            assertTrue(order.isBackEnable());
            server.failStatus = 0;
            // The failed details save kept the screen on details, so after step 0 it is moved on
            // to shipping.
            if (step == 0) toShipping(order);
        }
        // None of the three failures created an order, and a clean retry then reaches the success
        // dialog.
        assertTrue(server.state().orders.isEmpty());
        tap(order, R.id.txt_confirm);
        Phone.waitFor(() -> dialog() != null && message(dialog()).startsWith("Thank you!"));
    }

    @Test
    public void retryAfterFailedUploads() throws Exception {
        storeLogin("amy@example.com", "spark123");
        File toCut = jpeg("a.jpg", 900, 600);
        File printSized = jpeg("b.jpg", 1200, 1800);
        byte[] bytes = Files.readAllBytes(printSized.toPath());
        PrintOrderActivity order = orderOf(toCut, printSized);
        toShipping(order);
        order.findViewById(R.id.txt_confirm).performClick();

        // Once every photo is ready and the first upload is on its way, the second photo can no
        // longer be read: each of its uploads fails on the phone.
        File crops = new File(Environment.getExternalStorageDirectory(), "spark/crop");
        // One file in the crop folder means the 900x600 photo has been cut; swapping the 1200x1800
        // file for a directory makes every later read of it fail.
        stepUntil(() -> crops.list() != null && crops.list().length == 1);
        assertTrue(printSized.delete() && printSized.mkdir());
        Phone.waitFor(() -> dialog() != null);
        assertEquals("File upload failed!", text(dialog(), R.id.alertTitle));
        assertEquals("Try again?", message(dialog()));
        // Only the first upload reached the server, and no order was placed.
        assertEquals(1, server.state().uploads.size());
        assertTrue(server.state().orders.isEmpty());

        // Readable again: Yes runs the whole order again.
        assertTrue(printSized.delete());
        Files.write(printSized.toPath(), bytes);
        press(DialogInterface.BUTTON_POSITIVE);
        Phone.waitFor(() -> dialog() != null && message(dialog()).startsWith("Thank you!"));
        // 3 uploads: 1 from the failed run plus 2 from the full rerun, for an order of 2 prints.
        assertEquals(3, server.state().uploads.size());
        assertEquals(2, server.state().orders.get(0).prints);
    }

    @Test
    public void eventOrder() throws Exception {
        storeLogin("amy@example.com", "spark123");
        jpeg("a.jpg", 1200, 1200);
        jpeg("b.jpg", 600, 900);
        // An event order: eventID, code and a 1200x1200 target size come in with the summary's
        // intent.
        Intent intent = new Intent().putExtra("maxCredit", 4).putExtra("eventID", "1").putExtra("code", "2468")
                .putExtra("width", 1200).putExtra("height", 1200);
        PhotoSummaryActivity summary = summaryWith(intent, 2).get();
        // One increase on two photos gives the 3 prints asserted in the result message.
        tap(summary, R.id.txt_increase);
        tap(summary, R.id.txt_next_skip);
        PrintOrderActivity order = (PrintOrderActivity) Phone.next(summary);

        Phone.waitFor(() -> text(order, R.id.edt_name).equals("Amy Tan"));
        assertEquals(View.VISIBLE, order.findViewById(R.id.txt_event_info).getVisibility());
        // A trailing " *" on a hint marks the field as required for events.
        assertTrue(((TextView) order.findViewById(R.id.edt_fin_id)).getHint().toString().endsWith(" *"));
        type(order, R.id.edt_name, "Amy at the Fair");
        toShipping(order);
        assertEquals(View.VISIBLE, order.findViewById(R.id.txt_event_info).getVisibility());
        assertTrue(((TextView) order.findViewById(R.id.edt_post_code)).getHint().toString().endsWith(" *"));
        // The unit number is required for an event: the server's error shows under its field.
        type(order, R.id.edt_unit, "");
        // The empty unit is refused before any upload, with the server's message under the field.
        tap(order, R.id.txt_confirm);
        Phone.waitFor(() -> order.findViewById(R.id.txt_unit_error).getVisibility() == View.VISIBLE);
        assertEquals("Please enter your unit number.", text(order, R.id.txt_unit_error));
        assertTrue(server.state().uploads.isEmpty());
        type(order, R.id.edt_unit, "#05-12");
        tap(order, R.id.txt_confirm);
        Phone.waitFor(() -> dialog() != null);
        assertEquals("Thank you! Your order #1001 of 3 prints has been received.", message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);

        State.Order placed = server.state().orders.get(0);
        assertEquals("1", placed.eventId);
        for (String filename : placed.images.keySet()) {
            assertEquals("1", server.state().uploads.get(filename).eventId);
            // Every upload carries the event id and is cut to the event's 1200x1200 size.
            assertArrayEquals(new int[]{1200, 1200}, size(server.state().uploads.get(filename).bytes));
        }
        // An event order leaves the user's credits and profile as they were.
        idleAfterHeldReplies();
        State.User amy = server.state().user("amy@example.com");
        assertEquals(8, amy.credits);
        assertEquals("Amy Tan", amy.fullName);
        assertTrue(order.isFinishing());
    }

    @Test
    public void orderLocations() throws Exception {
        // Calls the locations endpoint synchronously on the test thread and checks only the
        // reply's success flag.
        OrderLocationModel locations = Api.orderLocation().getLocation().execute().body();
        assertTrue(locations.isSuccess());
    }
}
