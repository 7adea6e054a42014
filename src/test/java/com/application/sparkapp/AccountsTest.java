/*
 * Drives the app's sign-in, password reset, sign-up and Facebook screens through taps and typing
 * on real views, and checks both what the screens show and what the stub server's state records:
 * sessions, users, the SMS outbox and mail. Replies come asynchronously, so each step waits with
 * Phone.waitFor for a visible effect before asserting. Phone.next gives the activity the previous
 * one started. The helpers at the bottom share the common paths: fillForm and enterCode type into
 * fields, confirmOtpAndAcceptTerms finishes sign-up from the OTP screen, and facebookSignIn runs
 * the Facebook login and hands its result back.
 */
package com.application.sparkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.sparkapp.activity.CreateAccountActivity;
import com.application.sparkapp.activity.ForgotPasswordActivity;
import com.application.sparkapp.activity.SignInActivity;
import com.application.sparkapp.activity.WelcomeToMainActivity;
import com.application.sparkapp.fragment.CreateAccountFacebookFragment;
import com.application.sparkapp.fragment.CreateAccountFragment;
import com.application.sparkapp.fragment.OTPFragment;
import com.application.sparkapp.fragment.TermsOfUseFragment;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.Phone;
import stubserver.State;

/** J2-J5: sign in, forgot password, create account by email, Facebook sign-in / sign-up. */
public class AccountsTest extends JobTest {
    /**
     * assertTooltipShows looks through the visible views for exactly this text.
     */
    private static final String TOOLTIP = "This is for us to send you an SMS for your OTP confirmation";

    /**
     * The Facebook tests set this property to choose the Facebook account the login returns;
     * clearing it after each test keeps a later test from signing in as that account.
     */
    @After
    public void noFacebookAccount() {
        System.clearProperty(FacebookActivity.USER_PROPERTY);
    }

    // ---- J2 sign in ----

    @Test
    public void signInStoresTheTokenAndOpensTheIntro() {
        // tap returns the activity it tapped on, so the welcome screen's sign-in button leads to
        // the activity it started.
        Activity signIn = Phone.next(tap(Phone.launch(), R.id.li_btn_sign_in));
        assertTrue(signIn instanceof SignInActivity);

        type(signIn, R.id.ed_email, "amy@example.com");
        type(signIn, R.id.ed_pass, "spark123");
        tap(signIn, R.id.txt_sign_in);

        // The reply is asynchronous, so the screen finishing is the sign that it came back and was
        // handled.
        Phone.waitFor(signIn::isFinishing);
        assertTrue(Phone.next(signIn) instanceof WelcomeToMainActivity);
        assertTrue(App.pm.getIsLogin());
        // The stored token has to be a session the stub server knows, not just any non-null value.
        assertTrue(server.state().sessions.containsKey(App.pm.getAccessToken()));
    }

    @Test
    public void signInErrors() throws Exception {
        Activity signIn = Phone.next(tap(Phone.launch(), R.id.li_btn_sign_in));
        TextView emailError = signIn.findViewById(R.id.tv_email_error);
        TextView passError = signIn.findViewById(R.id.tv_pass_error);

        // An empty email is caught on the phone: nothing goes to the server, whose reply would show.
        type(signIn, R.id.ed_pass, "spark123");
        tap(signIn, R.id.txt_sign_in);
        assertEquals(View.VISIBLE, emailError.getVisibility());
        // The pass error is checked only after held replies have run, since a request that had
        // gone out would show the server's error there.
        idleAfterHeldReplies();
        assertEquals(View.GONE, passError.getVisibility());

        type(signIn, R.id.ed_email, "amy@example.com");
        type(signIn, R.id.ed_pass, "wrong1");
        tap(signIn, R.id.txt_sign_in);
        // The wrong-password error appears only once the server's reply is in, so it is waited for
        // rather than asserted at once.
        Phone.waitFor(() -> passError.getVisibility() == View.VISIBLE);
        assertEquals("Email or password is incorrect.", passError.getText().toString());
        assertEquals(View.GONE, emailError.getVisibility());
        assertFalse(signIn.isFinishing());
        assertFalse(App.pm.getIsLogin());

        // No network: the failure is told and the screen stays.
        server.offline = true;
        tap(signIn, R.id.txt_sign_in);
        // With the server offline the toast is the only sign of failure, so the wait is on its
        // text.
        Phone.waitFor(() -> "Connection failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signIn.isFinishing());
    }

    // ---- J3 forgot password ----

    @Test
    public void forgotPasswordMailsTheResetAndOkGoesBackToSignIn() {
        // Welcome, then sign in, then forgot password.
        Activity forgot = openForgotPassword();

        type(forgot, R.id.ed_email, "amy@example.com");
        tap(forgot, R.id.li_btn_send);

        // The progress dialog is also a Dialog; waiting for a showing AlertDialog gets past it to
        // the reply's message.
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("We have sent a mail to amy@example.com to reset your password.", dialogMessage(dialog));
        String mail = server.lastMailTo("amy@example.com");
        assertNotNull(mail);
        // The mail has to carry this user's reset token, so it is the reset mail for that account.
        assertTrue(mail.contains(server.state().user("amy@example.com").resetToken));
        // OK finishes the forgot-password screen, which returns to sign in.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordShowsTheServersErrorForAnEmptyOrUnknownEmail() {
        Activity forgot = openForgotPassword();
        TextView error = forgot.findViewById(R.id.tv_email_error);

        // Nothing is typed: the error text for the empty email comes back in the server's reply.
        tap(forgot, R.id.li_btn_send);
        Phone.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Please enter your email.", error.getText().toString());

        type(forgot, R.id.ed_email, "nobody@example.com");
        tap(forgot, R.id.li_btn_send);
        Phone.waitFor(() -> "No account uses this email.".equals(error.getText().toString())
                && error.getVisibility() == View.VISIBLE);
        // No mail is sent for an email that no account uses.
        assertNull(server.lastMailTo("nobody@example.com"));
        assertFalse(forgot.isFinishing());
    }

    // ---- J4 create account ----

    @Test
    public void createAccountByEmailGoesThroughOtpAndTermsToTheIntro() {
        Activity create = Phone.next(tap(Phone.launch(), R.id.li_btn_create_account));
        assertTrue(fragment(create) instanceof CreateAccountFragment);

        fillForm(create, "cleo@example.com", "secret1", "secret1", "98765432");
        // The button submits the form; confirmOtpAndAcceptTerms then takes the OTP and terms
        // steps.
        tap(create, R.id.li_btn_con);
        confirmOtpAndAcceptTerms(create, "98765432");

        Phone.waitFor(create::isFinishing);
        Intent intro = shadowOf(create).getNextStartedActivity();
        assertEquals(WelcomeToMainActivity.class.getName(), intro.getComponent().getClassName());
        State.User user = server.state().user("cleo@example.com");
        assertNotNull(user);
        assertEquals("98765432", user.phone);
        assertEquals("secret1", user.password);
        assertTrue(App.pm.getIsLogin());
        // The cast unboxes the map's Integer so both sides are ints; the session for the stored
        // token must belong to the new user.
        assertEquals(user.id, (int) server.state().sessions.get(App.pm.getAccessToken()));
    }

    @Test
    public void createAccountShowsFieldErrorsByKeyAndTheTooltip() {
        Activity create = Phone.next(tap(Phone.launch(), R.id.li_btn_create_account));

        // The tooltip is checked before the form is filled, on the info icon's tap alone.
        tap(create, R.id.img_info);
        assertTooltipShows(create);

        // Three fields are wrong at once: the email is taken, "abc" has 3 characters, and "1234"
        // has 4 digits.
        fillForm(create, "amy@example.com", "abc", "abc", "1234");
        tap(create, R.id.li_btn_con);
        TextView phoneError = create.findViewById(R.id.tv_error_phone);
        // Only the phone error is waited for; the email and password errors are read right after,
        // because one reply carries all the messages, each under its field's key.
        Phone.waitFor(() -> phoneError.getVisibility() == View.VISIBLE);
        assertEquals("This email is already registered.", text(create, R.id.tv_error_email));
        assertEquals("Password must be at least 6 characters.", text(create, R.id.tv_error_password));
        assertEquals("Please enter an 8-digit mobile number starting with 8 or 9.", phoneError.getText().toString());

        // Valid fields but a confirmation that doesn't match: the form stays, no code is sent.
        fillForm(create, "dan@example.com", "secret1", "secret2", "98765432");
        tap(create, R.id.li_btn_con);
        TextView conError = create.findViewById(R.id.tv_error_con_password);
        Phone.waitFor(() -> conError.getVisibility() == View.VISIBLE);
        assertEquals("Password not match", conError.getText().toString());
        // Idle first, so any step the tap caused has run before the fragment is checked.
        Phone.idle();
        assertTrue(fragment(create) instanceof CreateAccountFragment);
        // No code went to the number, so the OTP step was never reached.
        assertNull(server.lastSmsCode("98765432"));
    }

    @Test
    public void aWrongOtpCodeShowsItsErrorAndResendSendsANewCode() throws Exception {
        Activity create = Phone.next(tap(Phone.launch(), R.id.li_btn_create_account));
        fillForm(create, "cleo@example.com", "secret1", "secret1", "98765432");
        tap(create, R.id.li_btn_con);
        // Both the OTP screen and a code in the server's outbox are needed before the code can be
        // read.
        Phone.waitFor(() -> fragment(create) instanceof OTPFragment && server.lastSmsCode("98765432") != null);
        // The progress dialog closing shows the send-code reply was handled before typing starts.
        waitForReply();
        String code = server.lastSmsCode("98765432");

        TextView error = create.findViewById(R.id.tv_error_otp);
        // The wrong code is always different from the sent one: "0000", or "1111" when the sent
        // code is "0000".
        enterCode(create, code.equals("0000") ? "1111" : "0000");
        Phone.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("The OTP code is not correct.", error.getText().toString());
        // After a wrong code each of the four digit boxes is emptied.
        for (int id : new int[]{R.id.ed_digi1, R.id.ed_digi2, R.id.ed_digi3, R.id.ed_digi4}) {
            assertEquals("", text(create, id));
        }
        assertTrue(fragment(create) instanceof OTPFragment);

        // The new code leads to the terms once: back from them returns to the OTP screen.
        int sent = server.state().outbox.size();
        tap(create, R.id.tv_resend);
        // Waiting for one more outbox entry (say 1 becomes 2) makes lastSmsCode return the new
        // code, not the old one.
        Phone.waitFor(() -> server.state().outbox.size() == sent + 1);
        waitForReply();
        enterCode(create, server.lastSmsCode("98765432"));
        Phone.waitFor(() -> fragment(create) instanceof TermsOfUseFragment);
        idleAfterHeldReplies();
        // Back from the terms must return to the OTP screen, not the form.
        tap(create, R.id.btn_back);
        idleAfterHeldReplies();
        assertTrue(fragment(create) instanceof OTPFragment);
        // Back on the OTP screen its restored code posts nothing; the code typed again leads to the terms.
        enterCode(create, server.lastSmsCode("98765432"));
        Phone.waitFor(() -> fragment(create) instanceof TermsOfUseFragment);
    }

    @Test
    public void aReplyThatComesAfterItsScreenIsGoneIsDropped() throws Exception {
        // Each reply comes when its screen is gone, and is dropped without a crash.
        // Back pressed while the form's request is on its way.
        ActivityController<CreateAccountActivity> form = Robolectric.buildActivity(CreateAccountActivity.class).setup();
        // Built by Robolectric directly, so the controller can destroy and recreate the activity
        // while a request runs.
        fillForm(form.get(), "cleo@example.com", "secret1", "secret1", "98765432");
        form.get().findViewById(R.id.li_btn_con).performClick();
        // Back is pressed before the form's reply can come.
        form.get().findViewById(R.id.btn_back).performClick();
        // The activity is destroyed with the request still out; the reply then finds no screen.
        form.pause().stop().destroy();

        // The phone turned while the OTP screen sends its code.
        ActivityController<CreateAccountActivity> otp = Robolectric.buildActivity(CreateAccountActivity.class).setup();
        fillForm(otp.get(), "cleo@example.com", "secret1", "secret1", "98765432");
        tap(otp.get(), R.id.li_btn_con);
        Phone.waitFor(() -> fragment(otp.get()) instanceof OTPFragment && server.lastSmsCode("98765432") != null);
        waitForReply();
        enterCode(otp.get(), server.lastSmsCode("98765432"));
        // Recreate plays the part of the phone turning while the code is being checked.
        otp.recreate();
        // The test has no asserts: it passes if the held replies run against the gone screens
        // without throwing.
        idleAfterHeldReplies();
    }

    @Test
    public void startedForAResultCreateAccountReturnsTheNewUsersCredits() {
        // As the photo summary's "Create account?" starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateAccountActivity.class).putExtra("returnResult", true);
        Activity create = Phone.open(intent);

        fillForm(create, "cleo@example.com", "secret1", "secret1", "98765432");
        tap(create, R.id.li_btn_con);
        confirmOtpAndAcceptTerms(create, "98765432");

        Phone.waitFor(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // The -1 default makes a missing maxCredit extra fail; the value must equal the server's
        // free prints.
        assertEquals(server.state().freePrints, shadowOf(create).getResultIntent().getIntExtra("maxCredit", -1));
        // In this mode no intro activity is started.
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    // ---- J5 Facebook ----

    @Test
    public void facebookSignUpLinksTheAccountAndTheNextFacebookSignInLogsStraightIn() {
        // This Facebook account has no linked user yet, so the login leads to sign-up.
        System.setProperty(FacebookActivity.USER_PROPERTY, "100000000000001");
        Activity welcome = Phone.launch();
        facebookSignIn(welcome);

        // Wait until the welcome screen has started something before taking it as the sign-up
        // screen.
        Phone.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Activity create = Phone.next(welcome);
        // An unknown Facebook user gets the Facebook form, which asks only for the phone number.
        assertTrue(fragment(create) instanceof CreateAccountFacebookFragment);
        tap(create, R.id.img_info);
        assertTooltipShows(create);

        type(create, R.id.ed_phone, "87654321");
        tap(create, R.id.li_btn_confirm);
        confirmOtpAndAcceptTerms(create, "87654321");
        Phone.waitFor(create::isFinishing);
        State.User user = server.state().userByFacebook("100000000000001");
        assertNotNull(user);
        assertEquals("87654321", user.phone);

        // Signed out again, the next tap on Facebook logs straight in with the cached Facebook token.
        App.pm.setIsLogin(false);
        App.pm.setAccessToken(null);
        Activity again = Phone.launch();
        // facebookSignIn is not used here: no Facebook login activity is expected this time.
        tap(again, R.id.li_btn_fb);
        Phone.waitFor(again::isFinishing);
        assertTrue(Phone.next(again) instanceof WelcomeToMainActivity);
        assertEquals(user.id, (int) server.state().sessions.get(App.pm.getAccessToken()));
    }

    @Test
    public void aLinkedFacebookAccountSignsInFromTheWelcomeScreen() {
        // A different account from the sign-up test, one the stub server has linked already.
        System.setProperty(FacebookActivity.USER_PROPERTY, "100000000000002");
        Activity welcome = Phone.launch();
        facebookSignIn(welcome);

        Phone.waitFor(welcome::isFinishing);
        assertTrue(Phone.next(welcome) instanceof WelcomeToMainActivity);
        assertTrue(App.pm.getIsLogin());
        // Unboxing the session value would throw if the stored token had no session, which fails
        // the test.
        int id = server.state().sessions.get(App.pm.getAccessToken());
        assertEquals("100000000000002", server.state().userById(id).facebookId);

        // A token cached when the screen opened, then cleared by Facebook: the login runs again.
        App.pm.setIsLogin(false);
        Activity again = Phone.launch();
        // The token is cleared after the screen opened, so facebookSignIn finds a login activity
        // started for a result.
        AccessToken.setCurrentAccessToken(null);
        facebookSignIn(again);
        Phone.waitFor(again::isFinishing);
        assertTrue(Phone.next(again) instanceof WelcomeToMainActivity);
    }

    // ---- helpers ----

    private static Fragment fragment(Activity activity) {
        // The fragment shown now in the activity's container, the screen each step is on.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String dialogMessage(Dialog dialog) {
        // AlertDialog shows its message in the platform's android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static Activity openForgotPassword() {
        Activity signIn = Phone.next(tap(Phone.launch(), R.id.li_btn_sign_in));
        Activity forgot = Phone.next(tap(signIn, R.id.tv_forgot_pass));
        assertTrue(forgot instanceof ForgotPasswordActivity);
        return forgot;
    }

    private static void fillForm(Activity create, String email, String pass, String confirm, String phone) {
        type(create, R.id.ed_email, email);
        type(create, R.id.ed_pass, pass);
        type(create, R.id.ed_con_pass, confirm);
        type(create, R.id.ed_phone, phone);
    }

    private static void enterCode(Activity activity, String code) {
        // The code needs at least four characters; "4821" types 4, 8, 2 and 1 into the four boxes
        // in order.
        int[] ids = {R.id.ed_digi1, R.id.ed_digi2, R.id.ed_digi3, R.id.ed_digi4};
        for (int i = 0; i < 4; i++) {
            type(activity, ids[i], code.substring(i, i + 1));
        }
    }

    /** The OTP screen asks for a code by SMS; the code from the outbox leads to the terms, accepted. */
    private static void confirmOtpAndAcceptTerms(Activity create, String phone) {
        // The code is read only once the OTP screen is up and the SMS is in the outbox.
        Phone.waitFor(() -> fragment(create) instanceof OTPFragment && server.lastSmsCode(phone) != null);
        waitForReply();
        enterCode(create, server.lastSmsCode(phone));
        Phone.waitFor(() -> fragment(create) instanceof TermsOfUseFragment);
        tap(create, R.id.li_btn_accept);
    }

    /** Taps Facebook; the Facebook login (the phone's account) runs and hands its result back. */
    private static void facebookSignIn(Activity welcome) {
        tap(welcome, R.id.li_btn_fb);
        // The login intent is taken before moving on: receiveResult below needs it to match the
        // result to the request.
        Intent login = shadowOf(welcome).getNextStartedActivityForResult().intent;
        Activity facebook = Phone.next(welcome);
        Phone.waitFor(facebook::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(facebook).getResultCode());
        // The Facebook activity's result code and data are handed back to the welcome screen as
        // its activity result.
        shadowOf(welcome).receiveResult(login, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        Phone.idle();
    }

    /** The progress dialog closes when the reply has arrived. */
    private static void waitForReply() {
        // No dialog at all also counts as done, as when none was ever shown.
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void assertTooltipShows(Activity activity) {
        // Running the main looper for 400 ms lets posted and delayed work run, so the tooltip has
        // time to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(showsText(activity.getWindow().getDecorView(), TOOLTIP));
    }

    /**
     * Depth-first search of the view tree: a view that is not visible returns false before its
     * children are looked at, so text inside a hidden group never counts.
     */
    private static boolean showsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares the characters of any CharSequence, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
