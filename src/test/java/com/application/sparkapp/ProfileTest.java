/*
 * Robolectric tests of the profile screen opened from the More tab, using MoreTest helpers to open
 * rows, read the showing dialog and reach the stub user whose fields the saves change. The profile
 * fills from that user, and the confirm button is enabled only while every field holds text.
 * Server validation errors show under their fields without changing the user. A new phone number
 * is not saved directly but goes to an OTP screen, where codes are read from the stub server's SMS
 * outbox and the number is saved once the right code is entered.
 */
package com.application.sparkapp;

import static com.application.sparkapp.MoreTest.amy;
import static com.application.sparkapp.MoreTest.dialog;
import static com.application.sparkapp.MoreTest.row;
import static com.application.sparkapp.MoreTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;

import com.application.sparkapp.activity.OTPChangePhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import device.Phone;

/** J20: the profile, and a new phone number confirmed by OTP. */
public class ProfileTest extends JobTest {

    /**
     * A non-empty name field is taken as the sign that the user has loaded into the form.
     */
    private static Activity profile() throws Exception {
        Activity profile = row(R.id.li_profile);
        Phone.waitFor(() -> text(profile, R.id.edt_name).length() > 0);
        return profile;
    }

    private static boolean checked(Activity activity, int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    private static boolean confirmEnabled(Activity profile) {
        return profile.findViewById(R.id.txt_confirm).isEnabled();
    }

    /**
     * The code must have at least four characters, one typed into each digit box in order.
     */
    private static void enterCode(Activity otp, String code) {
        int[] digits = {R.id.ed_digi1, R.id.ed_digi2, R.id.ed_digi3, R.id.ed_digi4};
        for (int i = 0; i < 4; i++) type(otp, digits[i], code.substring(i, i + 1));
    }

    /** The code of the SMS sent after the first `sent` ones, once the app holds its token. */
    private static String smsAfter(String phone, int sent) {
        // Comparing the outbox size with the count taken before the request makes sure the code
        // read is the newly sent one, not an earlier one for the same number.
        Phone.waitFor(() -> server.state().outbox.size() > sent && !ShadowDialog.getLatestDialog().isShowing());
        return server.lastSmsCode(phone);
    }

    @Test
    public void profileFillsFromTheUserAndSaves() throws Exception {
        Activity profile = profile();
        assertEquals("Amy Tan", text(profile, R.id.edt_name));
        assertEquals("S1234567D", text(profile, R.id.edt_fin_id));
        assertEquals("05 March 1990", text(profile, R.id.edt_birth_day));
        assertTrue(checked(profile, R.id.radio_female));
        assertFalse(checked(profile, R.id.radio_male));
        assertEquals("91234567", text(profile, R.id.edt_phone));
        // Every field is filled from the user, so confirm starts enabled.
        assertTrue(confirmEnabled(profile));

        type(profile, R.id.edt_name, "Amy Lim");
        ((RadioButton) profile.findViewById(R.id.radio_male)).setChecked(true);
        tap(profile, R.id.txt_confirm);
        Phone.waitFor(() -> "Success".equals(dialog()));
        assertEquals("Amy Lim", amy().fullName);
        // Checking male stores gender "1", and the birthday shown as day, month name and year is
        // stored as year-month-day.
        assertEquals("1", amy().gender);
        assertEquals("1990-03-05", amy().birthday);
        assertEquals("91234567", amy().phone);
    }

    @Test
    public void confirmNeedsEveryFieldAndNricFinTurnsUpperCase() throws Exception {
        // With no birthday the form has an empty field, so confirm starts disabled.
        amy().birthday = null;
        Activity profile = profile();
        assertFalse(confirmEnabled(profile));
        tap(profile, R.id.rlt_birth_day);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 0 picks the first month of the year.
        picker.updateDate(2000, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertEquals("02 January 2000", text(profile, R.id.edt_birth_day));
        assertTrue(confirmEnabled(profile));

        // Each required text field is cleared in turn to show that any empty field disables
        // confirm and that restoring its text enables it again.
        for (int field : new int[]{R.id.edt_name, R.id.edt_fin_id, R.id.edt_phone}) {
            String was = text(profile, field);
            type(profile, field, "");
            assertFalse(confirmEnabled(profile));
            type(profile, field, was);
            assertTrue(confirmEnabled(profile));
        }

        // Lower-case input is turned to upper case as it is typed, and the upper-case value is
        // what gets saved.
        type(profile, R.id.edt_fin_id, "s7654321b");
        assertEquals("S7654321B", text(profile, R.id.edt_fin_id));
        tap(profile, R.id.txt_confirm);
        Phone.waitFor(() -> "Success".equals(dialog()));
        assertEquals("S7654321B", amy().nricFin);
        assertEquals("2000-01-02", amy().birthday);
    }

    @Test
    public void serverFieldErrorsShowUnderTheirFields() throws Exception {
        Activity profile = profile();
        // A single space still counts as filled for the confirm button, so it is the server's
        // check that rejects both values.
        type(profile, R.id.edt_name, " ");
        type(profile, R.id.edt_fin_id, "X1");
        tap(profile, R.id.txt_confirm);

        Phone.waitFor(() -> shown(profile, R.id.txt_name_error));
        assertEquals("Please enter your full name.", text(profile, R.id.txt_name_error));
        assertEquals("Please enter a valid NRIC/FIN, e.g. S1234567D.", text(profile, R.id.txt_nric_fin_error));
        assertFalse(shown(profile, R.id.txt_date_error));
        assertFalse(shown(profile, R.id.txt_phone_error));
        // A rejected save leaves the stored name unchanged.
        assertEquals("Amy Tan", amy().fullName);
    }

    @Test
    public void aNewPhoneNumberIsConfirmedByTheSmsCode() throws Exception {
        Activity profile = profile();
        type(profile, R.id.edt_phone, "98765432");
        tap(profile, R.id.txt_confirm);
        Intent[] started = new Intent[1];
        Phone.waitFor(() -> (started[0] = shadowOf(profile).getNextStartedActivity()) != null);
        assertEquals(OTPChangePhoneActivity.class.getName(), started[0].getComponent().getClassName());
        // Changing the number opens the OTP screen instead of saving, so the stored phone stays
        // the old one.
        assertEquals("91234567", amy().phone);

        int sent = server.state().outbox.size();
        // The OTP screen is built from the captured intent, since the started activity is only
        // recorded and not actually created.
        ActivityController<OTPChangePhoneActivity> screen = Robolectric.buildActivity(OTPChangePhoneActivity.class, started[0]).setup();
        Activity otp = screen.get();
        String first = smsAfter("98765432", sent);
        // Adding 1 modulo 10000 and padding to four digits always gives a different code, for
        // example "9999" becomes "0000", so the entry is rejected.
        enterCode(otp, String.format("%04d", (Integer.parseInt(first) + 1) % 10000));
        Phone.waitFor(() -> shown(otp, R.id.tv_error_otp));
        assertEquals("The OTP code is not correct.", text(otp, R.id.tv_error_otp));
        // After a wrong code the last digit box is cleared.
        assertEquals("", text(otp, R.id.ed_digi4));

        sent = server.state().outbox.size();
        tap(otp, R.id.tv_resend);
        String second = smsAfter("98765432", sent);
        // The user leaves the screen and comes back: the code is still sent once, one Success shows.
        screen.pause().resume();
        enterCode(otp, second);
        Phone.waitFor(() -> "Success".equals(dialog()));
        idleAfterHeldReplies();
        // Exactly one dialog is showing, so the pause and resume did not make the code get
        // confirmed twice.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
        assertEquals("98765432", amy().phone);
        assertFalse(shown(otp, R.id.tv_error_otp));
    }

    @Test
    public void aProfileThatDidNotLoadCannotBeConfirmed() throws Exception {
        Activity main = MoreTest.moreTab();
        // The main screen is reached first and then the token is spoiled, so only the profile's
        // own fetch fails.
        App.pm.setAccessToken("expired");
        Activity profile = Phone.next(tap(main, R.id.li_profile));
        Phone.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(profile, R.id.edt_name));
        assertFalse(confirmEnabled(profile));
    }
}
