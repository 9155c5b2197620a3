/*
 * Checks the launcher flow. With no token, AuthActivity shows its three choices and starts
 * nothing; once a token is stored, it forwards to MainActivity and finishes. Choosing guest opens
 * MainActivity at pager page 3.
 */
package ir.calsatix.ringtone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.calsatix.ringtone.AppController;
import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    @Test
    public void launcherOffersSignInSignUpAndGuestUntilSignedIn() {
        // The manifest's application class must be AppController for the app's startup code to
        // run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ir.calsatix.ringtone");
        // The package manager's launch intent proves AuthActivity is the launcher entry.
        assertEquals(AuthActivity.class.getName(), launch.getComponent().getClassName());

        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, launch).setup().get();
        assertEquals(auth.getString(R.string.sign_in), text(auth, R.id.fragment_auth_type_btn_sign_in));
        assertEquals(auth.getString(R.string.sign_up), text(auth, R.id.fragment_auth_type_btn_sign_up));
        assertEquals(auth.getString(R.string.guest), text(auth, R.id.fragment_auth_type_btn_guest));
        // Without a token nothing is started, so the user stays on the choice screen.
        assertEquals(null, shadowOf(auth).getNextStartedActivity());

        // Storing a token is all it takes to make the next launch skip the choices.
        AppPreferences.setToken(auth, "token");
        AuthActivity signedIn = Robolectric.buildActivity(AuthActivity.class, launch).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(signedIn).getNextStartedActivity().getComponent().getClassName());
        // It finishes, so Back from MainActivity does not return to the sign-in choices.
        assertTrue(signedIn.isFinishing());
    }

    @Test
    public void guestContinuesToMainActivity() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        auth.findViewById(R.id.fragment_auth_type_btn_guest).performClick();
        // Runs the work that the click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(auth.isFinishing());
        // Built with the exact intent the guest button sent, so its extras reach MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Page 3 is where the pager opens after guest entry.
        assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.fragment_activity_main_pager)).getCurrentItem());
    }

    /**
     * Works only for ids that belong to Buttons; the cast throws otherwise.
     */
    private static String text(AuthActivity activity, int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }
}
