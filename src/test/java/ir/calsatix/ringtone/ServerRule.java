/*
 * A JUnit rule that starts a ToneServer in before(), publishes its URL as the "ringtone.server"
 * system property, and undoes both in after(), so the other helpers work only inside a test. Every
 * request helper goes through call, which hands a fresh Result to the request and then runs
 * waitFor until one of the Result's callbacks sets done. account is built on signIn, and upload
 * sends the request as whichever user is signed in, so tests call account before they upload.
 * toast reads its text from the custom view of the latest toast.
 */
package ir.calsatix.ringtone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.AccountApi;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import tones.server.ToneServer;

/**
 * Starts the ringtone server stand-in for each test and points the "ringtone.server" setting at
 * it; gives the media player a duration. AQuery answers on the main looper from its own threads, so
 * tests wait for an answer with waitFor or call.
 */
public class ServerRule extends ExternalResource {
    /**
     * The duration, in milliseconds, that every MediaInfo from before() reports: 95000 ms, or 1
     * min 35 s. Tests can compare a player's duration with it.
     */
    public static final int DURATION = 95000;
    /**
     * The one password that account and signIn both use, so signIn works for any user that account
     * created.
     */
    public static final String PASSWORD = "pass1234";

    public ToneServer server;
    public final Context context = RuntimeEnvironment.getApplication();

    @Override
    protected void before() throws IOException {
        server = ToneServer.start(0);
        // The property is set per test and cleared in after(), so no URL carries over to the next
        // test.
        System.setProperty("ringtone.server", server.getUrl());
        // Every data source gets the same MediaInfo, with a length of DURATION and a preparation
        // delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("ringtone.server");
    }

    /**
     * Runs the main looper, 10 ms of its clock at a time (so layouts and short delays run too),
     * until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline uses the wall clock, not the looper clock, so the limit is ten real seconds
        // however far idleFor moves the looper.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Each round moves the looper clock 10 ms and runs what is due, so a task posted with
            // a 100 ms delay runs after ten rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // A real sleep lets other threads post their answers onto the main queue before
                // the next round.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Cleared, so the next sleep still gives the server and AQuery's threads time.
            }
        }
        // Runs whatever the answer queued with no delay, such as UI updates, before the test
        // checks; the assertion fails if the deadline passed first.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** What a request reported to its Callback. */
    public static class Result extends Callback {
        /**
         * Read on every waitFor round; volatile makes a write from another thread visible there.
         */
        public volatile boolean done;
        public String error;
        public Object value;

        @Override
        public void onSuccess() {
            // Only done changes, so requests without a payload leave value and error null.
            done = true;
        }

        @Override
        public void onError(String error) {
            this.error = error;
            done = true;
        }

        @Override
        public void onResult(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void onListLoaded(ArrayList list) {
            // Lists go into the same field as onResult values; tests cast value for each request.
            value = list;
            done = true;
        }
    }

    /** Makes a request with a fresh Result and waits for its answer. */
    public static Result call(Consumer<Callback> request) {
        Result result = new Result();
        // If the request never calls any of the four callbacks, waitFor fails after ten seconds.
        request.accept(result);
        waitFor(() -> result.done);
        return result;
    }

    /** Signs up a user through AccountApi and signs it in; returns its id. */
    public int account(String username) {
        // The e-mail address is derived from the username, so each user gets a distinct one. The
        // sign-up Result is dropped; a failure shows up in what signIn then returns.
        call(cb -> AccountApi.signUp(context, username, PASSWORD, username + "@mail.example", cb));
        return signIn(username);
    }

    /** Signs an existing user in through AccountApi; returns its id. */
    public int signIn(String username) {
        call(cb -> AccountApi.signIn(context, username, PASSWORD, cb));
        // Read once sign-in has answered, so it holds whatever the sign-in left in AppPreferences.
        return AppPreferences.getId(context);
    }

    /** Uploads a small file as a ringtone of the signed-in user through Ringtone.uploadRingtone. */
    public void upload(String title, int categoryId) throws IOException {
        File file = File.createTempFile("tone", ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds only a few UTF-8 bytes, "ID3 " followed by the title.
            out.write(("ID3 " + title).getBytes("UTF-8"));
        }
        Result result = call(cb -> Ringtone.uploadRingtone(context, file, title, categoryId, cb));
        // The error text is the failure message, so a rejected upload shows the reason.
        assertTrue(result.error, result.error == null);
    }

    /** The text of the latest toast (the app's toasts show it in their own view). */
    public static String toast() {
        // Null when no toast has been shown yet.
        if (ShadowToast.getLatestToast() == null)
            return null;
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom_tv_text)).getText().toString();
    }
}
