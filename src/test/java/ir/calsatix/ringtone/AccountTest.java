/*
 * Drives AuthActivity's sign-in, sign-up and forgot-password screens under Robolectric against the
 * server that ServerRule provides. It also calls AccountApi directly to check the error text of
 * each failure. The UI steps click real views and compare toast() or dialog text with string
 * resources. For anything that needs a server round trip, waitFor is given a condition instead of
 * asserting at once. Tests that need an existing account call server.account and then clear the
 * session, so they start signed out.
 */
package ir.calsatix.ringtone;

import static ir.calsatix.ringtone.ServerRule.call;
import static ir.calsatix.ringtone.ServerRule.toast;
import static ir.calsatix.ringtone.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import ir.calsatix.ringtone.activity.AuthActivity;
import ir.calsatix.ringtone.activity.MainActivity;
import ir.calsatix.ringtone.api.request.AccountApi;
import ir.calsatix.ringtone.util.prefs.AppPreferences;
import ir.calsatix.ringtone.util.prefs.FlagPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sign in, sign up and forgot password, and the account handlers' failure reasons. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * This works only because server is declared and built on the lines above. Field initializers
     * run in order, so moving this field first would read a null server.
     */
    private final Context context = server.context;

    /**
     * Opens AuthActivity and clicks the sign-in or sign-up chooser button. The main looper is then
     * idled so the pending UI work runs before any field is looked up.
     */
    private Activity open(int button) {
        Activity activity = Robolectric.setupActivity(AuthActivity.class);
        activity.findViewById(button).performClick();
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return context.getString(id);
    }

    /**
     * peekNextStartedActivity leaves the intent queued, so this check can run repeatedly inside
     * waitFor. A null means nothing has been started yet.
     */
    private static boolean started(Activity activity, Class<?> cls) {
        return shadowOf(activity).peekNextStartedActivity() != null
                && shadowOf(activity).peekNextStartedActivity().getComponent().getClassName().equals(cls.getName());
    }

    @Test
    public void signInChecksFieldsAndCredentialsThenOpensMain() {
        // clearPreferences runs after server.account, so the test starts signed out whatever that
        // call leaves in the session.
        server.account("sara");
        AppPreferences.clearPreferences(context);
        Activity activity = open(R.id.fragment_auth_type_btn_sign_in);

        type(activity, R.id.fragment_signin_et_username, "sara");
        // The password is still empty, so the screen stops with the empty-fields toast before any
        // request, and the toast can be asserted at once.
        activity.findViewById(R.id.fragment_signin_btn_submit).performClick();
        assertEquals(text(R.string.toast_error_empty_fields), toast());

        type(activity, R.id.fragment_signin_et_password, "wrong");
        activity.findViewById(R.id.fragment_signin_btn_submit).performClick();
        // A wrong password needs a server answer, so the toast is awaited. Afterwards no token may
        // be stored.
        waitFor(() -> text(R.string.toast_error_incorrect_entries).equals(toast()));
        assertFalse(AppPreferences.isLoggedIn(context));

        type(activity, R.id.fragment_signin_et_password, ServerRule.PASSWORD);
        activity.findViewById(R.id.fragment_signin_btn_submit).performClick();
        waitFor(() -> started(activity, MainActivity.class));
        assertTrue(AppPreferences.isLoggedIn(context));
        assertEquals("sara", AppPreferences.getUser(context));
        // Besides opening MainActivity, a successful sign-in finishes AuthActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signUpChecksConfirmsRegistersAndSignsIn() {
        Activity activity = open(R.id.fragment_auth_type_btn_sign_up);
        type(activity, R.id.fragment_signup_et_username, "reza");
        type(activity, R.id.fragment_signup_et_password, "secret1");
        // The retype differs from the password, so the screen rejects the form locally, before the
        // confirm dialog.
        type(activity, R.id.fragment_signup_et_password_retype, "secret2");
        type(activity, R.id.fragment_signup_et_email, "reza@mail.example");
        activity.findViewById(R.id.fragment_signup_btn_submit).performClick();
        assertEquals(text(R.string.toast_error_password_not_matched), toast());

        type(activity, R.id.fragment_signup_et_password_retype, "secret1");
        activity.findViewById(R.id.fragment_signup_btn_submit).performClick();
        // Valid fields first open a confirm dialog. Registration only starts after its submit
        // button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.dialog_alert_btn_submit).performClick();

        waitFor(() -> started(activity, MainActivity.class));
        assertTrue(AppPreferences.isLoggedIn(context));
        // A fresh sign-up sets the new-user flag, which lives in "flag_prefs" and so outlives
        // clearing the session.
        assertTrue(FlagPreferences.isNewUser(context));
    }

    @Test
    public void signUpFromARegisteredDeviceShowsItsUserInADialog() {
        // Granting READ_PHONE_STATE lets getImei return this id instead of null. The test then
        // expects the sign-up for "second" to be answered with a dialog that names "first", the
        // account already made on this device id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("35800001");
        server.account("first");
        AppPreferences.clearPreferences(context);

        Activity activity = open(R.id.fragment_auth_type_btn_sign_up);
        type(activity, R.id.fragment_signup_et_username, "second");
        type(activity, R.id.fragment_signup_et_password, "secret1");
        type(activity, R.id.fragment_signup_et_password_retype, "secret1");
        type(activity, R.id.fragment_signup_et_email, "second@mail.example");
        activity.findViewById(R.id.fragment_signup_btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_btn_submit).performClick();

        // The latest dialog is read again on every check, because the confirm dialog stays latest
        // until the answer opens the alert. The null check covers dialogs that have no such text
        // view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_tv_text) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_tv_text)).getText().toString().contains("first"));
        // Nothing is stored in the session when the device already has a user.
        assertFalse(AppPreferences.isLoggedIn(context));
    }

    @Test
    public void forgotPasswordChecksEmailThenRequestsReset() {
        server.account("mina");
        AppPreferences.clearPreferences(context);
        Activity activity = open(R.id.fragment_auth_type_btn_sign_in);
        activity.findViewById(R.id.fragment_singnin_tv_forget_pass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        ((EditText) dialog.findViewById(R.id.dialog_forget_password_et_email)).setText("mina@");
        dialog.findViewById(R.id.dialog_forget_password_btn_submit).performClick();
        assertEquals(text(R.string.toast_error_not_valid_email), toast());

        ((EditText) dialog.findViewById(R.id.dialog_forget_password_et_email)).setText("nobody@mail.example");
        dialog.findViewById(R.id.dialog_forget_password_btn_submit).performClick();
        waitFor(() -> text(R.string.toast_error_try_again).equals(toast()));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.dialog_forget_password_et_email)).setText("mina@mail.example");
        // Only the known address gets the recovered toast, and that closes the dialog.
        dialog.findViewById(R.id.dialog_forget_password_btn_submit).performClick();
        waitFor(() -> text(R.string.toast_pass_rocovered_successfully).equals(toast()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signInFailureReasons() {
        server.account("omid");
        AppPreferences.clearPreferences(context);
        // call wraps one AccountApi request, and its error field is compared with resource text.
        // Failures are therefore expected to arrive as user-facing strings.
        assertEquals(text(R.string.toast_error_incorrect_entries),
                call(cb -> AccountApi.signIn(context, "omid", "bad", cb)).error);
        // Stopping the server makes the correct password fail to connect. That failure must map to
        // the try-again text, not the wrong-credentials text.
        server.server.stop();
        assertEquals(text(R.string.toast_error_try_again),
                call(cb -> AccountApi.signIn(context, "omid", ServerRule.PASSWORD, cb)).error);
        assertFalse(AppPreferences.isLoggedIn(context));
    }

    @Test
    public void signUpFailureReasons() {
        server.account("nima");
        // A new username is paired with the existing account's email, so only the email clashes.
        assertEquals(text(R.string.toast_error_duplicate_mail),
                call(cb -> AccountApi.signUp(context, "other", "pass", "nima@mail.example", cb)).error);
        // "NIMA" is expected to clash with the existing "nima", so the test expects usernames to
        // be compared without regard to case.
        assertEquals(text(R.string.toast_error_duplicate_username),
                call(cb -> AccountApi.signUp(context, "NIMA", "pass", "other@mail.example", cb)).error);
    }
}
