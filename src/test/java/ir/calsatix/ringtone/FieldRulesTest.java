/*
 * Types values into the sign-up and edit-profile screens and checks which toast each gets. This
 * traces FormatUtils' character rules and the screens' length checks in the order the screens
 * apply them. The values are chosen so that each case breaks exactly one rule. The last test
 * checks that on a fresh install HelpActivity's menu offers sign-in and opens AuthActivity.
 */
package ir.calsatix.ringtone;

import static ir.calsatix.ringtone.ServerRule.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import ir.calsatix.ringtone.activity.AuthActivity;
import ir.calsatix.ringtone.activity.EditProfileActivity;
import ir.calsatix.ringtone.activity.HelpActivity;
import ir.calsatix.ringtone.dialog.VerifySignupDialog;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The account field checks FormatUtils decides, and the stored session's starting state. */
@RunWith(RobolectricTestRunner.class)
public class FieldRulesTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context context = server.context;

    /**
     * ids and texts pair by index, so texts needs at least as many entries as ids.
     */
    private static void fill(Activity activity, int[] ids, String... texts) {
        for (int i = 0; i < ids.length; i++)
            ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
    }

    /**
     * Reads the toast right after the click, so it only suits checks the screen makes without a
     * server request.
     */
    private String submit(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return toast();
    }

    @Test
    public void signUpTakesEnglishUsernamesAndRealEmails() {
        Activity activity = Robolectric.setupActivity(AuthActivity.class);
        activity.findViewById(R.id.fragment_auth_type_btn_sign_up).performClick();
        // Idling lets the sign-up form appear before fill looks up its fields.
        shadowOf(Looper.getMainLooper()).idle();
        int[] ids = {R.id.fragment_signup_et_username, R.id.fragment_signup_et_password,
                R.id.fragment_signup_et_password_retype, R.id.fragment_signup_et_email};
        int button = R.id.fragment_signup_btn_submit;

        // Persian letters fall outside isValidUsername's [A-Za-z0-9_] pattern.
        fill(activity, ids, "سارا", "secret1", "secret1", "sara@mail.example");
        assertEquals(context.getString(R.string.toast_error_not_valid_user_pass), submit(activity, button));
        // The dot is the only disallowed character here.
        fill(activity, ids, "sa.ra", "secret1", "secret1", "sara@mail.example");
        assertEquals(context.getString(R.string.toast_error_not_valid_user_pass), submit(activity, button));
        // "s_1" passes the character rule, so the length check, which comes next, rejects its
        // three characters.
        fill(activity, ids, "s_1", "secret1", "secret1", "sara@mail.example");
        assertEquals(context.getString(R.string.toast_error_username_is_short), submit(activity, button));
        // "sara@mail" has no dot after the @, which the platform's email pattern requires.
        fill(activity, ids, "sara_k1", "secret1", "secret1", "sara@mail");
        assertEquals(context.getString(R.string.toast_error_not_valid_email), submit(activity, button));
        fill(activity, ids, "sara_k1", "secret1", "secret1", "sara@mail.example");
        activity.findViewById(button).performClick();
        // Every rule passes, so the screen asks for confirmation instead of showing a toast.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VerifySignupDialog);
    }

    @Test
    public void newPasswordTakesPrintableAsciiOnly() {
        server.account("sara");
        Activity activity = Robolectric.setupActivity(EditProfileActivity.class);
        int[] ids = {R.id.activity_edit_profile_et_current_pass, R.id.activity_edit_profile_et_new_pass,
                R.id.activity_edit_profile_et_new_pass_retype};
        int button = R.id.activity_edit_profile_btn_submit;

        // Persian letters and digits lie outside 0x21 to 0x7E, so isValidPassword rejects them.
        fill(activity, ids, ServerRule.PASSWORD, "رمز۱۲۳۴", "رمز۱۲۳۴");
        assertEquals(context.getString(R.string.toast_error_not_valid_new_pass), submit(activity, button));
        // "!@#" is printable ASCII and passes the character rule, so the three-character length
        // check fails instead.
        fill(activity, ids, ServerRule.PASSWORD, "!@#", "!@#");
        assertEquals(context.getString(R.string.toast_error_password_is_short), submit(activity, button));
    }

    @Test
    public void aFreshInstallIsSignedOut() {
        assertEquals("", AppPreferences.getToken(context));
        Activity activity = Robolectric.setupActivity(HelpActivity.class);
        ListView menu = (ListView) activity.findViewById(R.id.layout_menu_list);
        // Signed out, the menu has no header view, so there is no credit header.
        assertEquals(0, menu.getHeaderViewsCount());
        // The first item is the string resource id itself, not its text.
        assertEquals(R.string.menu_sign_in, menu.getAdapter().getItem(0));
        // Clicking position 0 must open AuthActivity. getNextStartedActivity removes the intent it
        // returns.
        menu.performItemClick(null, 0, 0);
        assertEquals(AuthActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppPreferences.isLoggedIn(context));
    }
}
