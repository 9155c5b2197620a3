/*
 * Drives MainActivity's upload tab under Robolectric against the ServerRule server. The main path
 * picks an MP3 through a chooser, waits for fragment.cutter and the player, marks and plays a
 * selection on the waveform, and uploads the cut through UploadRingtoneDialog and SelectDialog.
 * The uploaded file is then fetched back and compared byte by byte with the source frames. The
 * other cases cover a source deleted before saving, a guest, and a file with no MP3 frames. The
 * tests read fragment fields such as cutter, selectionStart and player directly, so their names
 * and meanings are part of what is checked.
 */
package ir.calsatix.ringtone.signup;

import static ir.calsatix.ringtone.ServerRule.call;
import static ir.calsatix.ringtone.ServerRule.toast;
import static ir.calsatix.ringtone.ServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.ServerRule;
import ir.calsatix.ringtone.activity.AuthActivity;
import ir.calsatix.ringtone.activity.MainActivity;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.dialog.SelectDialog;
import ir.calsatix.ringtone.dialog.UploadRingtoneDialog;
import ir.calsatix.ringtone.player.soundfile.SoundFileTest;
import ir.calsatix.ringtone.ui.custom.CustomViewPager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The upload tab, from picking an MP3 to the server listing its cut. */
@RunWith(RobolectricTestRunner.class)
public class UploadFragmentTest {
    /**
     * Tests that need a signed-in user call server.account before openUploadTab;
     * aGuestIsSentToSignIn calls none and is sent to sign in.
     */
    @Rule
    public ServerRule server = new ServerRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity activity;
    private CustomViewPager pager;
    private UploadFragment fragment;

    /**
     * The tab's fragment may be added after setup returns, hence the waitFor. The tag is the one
     * FragmentPagerAdapter gives page 0, "android:switcher:" plus the pager id plus ":0".
     */
    private void openUploadTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.fragment_activity_main_header_radio_upload_ringtone).performClick();
        pager = (CustomViewPager) activity.findViewById(R.id.fragment_activity_main_pager);
        waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":0") != null);
        fragment = (UploadFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":0");
    }

    private View view(int id) {
        return fragment.rootView.findViewById(id);
    }

    /** Taps the pick button and hands the picker's answer, this file, back to the activity. */
    private void pick(File mp3) {
        view(R.id.fragment_upload_ringtone_btn_pick).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        assertEquals("audio/*", ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3)));
    }

    /**
     * Every event uses time 0 and y 10, so only the action and x differ between calls.
     */
    private void touch(int action, float x) {
        fragment.waveform.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    private void tap(float x) {
        touch(MotionEvent.ACTION_DOWN, x);
        touch(MotionEvent.ACTION_UP, x);
    }

    @Test
    public void aSignedInUserCutsAndUploadsAnMp3() throws Exception {
        int user = server.account("uploader");
        // Forty frames with gains 100 to 139 make every frame's bytes different, so the final byte
        // comparison would catch a wrong range.
        int[] gains = new int[40];
        for (int i = 0; i < gains.length; i++)
            gains[i] = 100 + i;
        File mp3 = SoundFileTest.writeMp3(folder.newFile("song.mp3"), gains);
        openUploadTab();
        pick(mp3);
        waitFor(() -> fragment.cutter != null && fragment.playerVisible);
        // Once loaded, the waveform has one unit per frame and the whole file, 40 frames, is
        // selected.
        assertEquals(40, fragment.waveform.getLength());
        assertEquals(40, fragment.selectionEnd);

        // the pager does not page while the waveform is touched
        touch(MotionEvent.ACTION_DOWN, 10);
        MotionEvent swipe = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0);
        assertFalse(pager.onTouchEvent(swipe));
        touch(MotionEvent.ACTION_UP, 10);
        assertTrue(pager.onTouchEvent(swipe));
        // The down at x 10 above set one marker and this tap sets the other at 30; nothing changes
        // until apply, which gives start 10, end 30, length 20.
        tap(30);
        view(R.id.fragment_upload_ringtone_btn_apply).performClick();
        assertEquals(10, fragment.selectionStart);
        assertEquals(30, fragment.selectionEnd);
        assertEquals(20, fragment.selectionLength);

        // plays from the selection's start (frame 10: 261 ms) and stops at its end (783 ms)
        view(R.id.fragment_upload_ringtone_img_play).performClick();
        assertTrue(fragment.player.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(261, fragment.player.getCurrentPosition());
        // 522 ms is the selection's length, 783 - 261. Each frame is 1152 samples at 44100 Hz,
        // about 26.1 ms, and twenty frames make 522 ms. Reaching the end must release the player
        // and leave the field null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(522));
        assertNull(fragment.player);

        view(R.id.fragment_upload_ringtone_btn_upload).performClick();
        UploadRingtoneDialog dialog = (UploadRingtoneDialog) ShadowDialog.getLatestDialog();
        View submit = dialog.findViewById(R.id.dialog_upload_ringtone_btn_submit);
        submit.performClick();
        // Submit checks the name first and then the category. Each missing field gives its own
        // toast, and the dialog stays open for the next try.
        assertEquals(activity.getString(R.string.toast_error_empty_file_name), toast());
        ((EditText) dialog.findViewById(R.id.dialog_upload_ringtone_et_name)).setText(" my cut ");
        submit.performClick();
        assertEquals(activity.getString(R.string.toast_error_empty_category), toast());

        dialog.findViewById(R.id.dialog_upload_ringtone_tv_category).performClick();
        SelectDialog categories = (SelectDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) categories.findViewById(R.id.dialog_set_as_list);
        // Categories load from the server. More than two rows means row 1 is a category and not
        // the loading footer, which stays last; picking row 1 is later seen on the server as
        // category id 2.
        waitFor(() -> list.getAdapter().getCount() > 2);
        // the loading footer is no category to pick
        assertFalse(list.getAdapter().isEnabled(list.getAdapter().getCount() - 1));
        list.performItemClick(null, 1, 0);
        submit.performClick();
        // The dialog closes only once the upload has finished, and a success clears
        // fragment.cutter.
        waitFor(() -> !dialog.isShowing());
        assertEquals(activity.getString(R.string.toast_upload_successfull), toast());
        assertNull(fragment.cutter);

        // The uploader's new account holds only this upload, so get(0) is the cut just sent.
        List<Ringtone> tones = (List<Ringtone>) call(cb -> Ringtone.fetchRingtones(activity, 0, user, 0, null, -1, cb)).value;
        assertEquals("my cut", tones.get(0).getTitle());
        assertEquals(2, tones.get(0).getCategory().getId());
        byte[] sent;
        try (InputStream in = new URL(tones.get(0).getFileUrl()).openStream()) {
            sent = in.readAllBytes();
        }
        // The expected bytes run from frame 10 up to, but not including, frame 30, twenty frames
        // with no tag: the cut holds frames only.
        byte[] whole = Files.readAllBytes(mp3.toPath());
        // the ID3 tag and stray byte take 16 bytes, each frame 417
        assertArrayEquals(Arrays.copyOfRange(whole, 16 + 10 * 417, 16 + 30 * 417), sent);
    }

    @Test
    public void aCutThatCannotBeSavedShowsTheSavingError() throws Exception {
        // The source is loaded and then deleted, so saving the cut fails. The dialog must show the
        // saving error, and no thread may die of an uncaught exception.
        server.account("uploader");
        File mp3 = SoundFileTest.writeMp3(folder.newFile("song.mp3"), new int[] {100, 110, 120});
        openUploadTab();
        pick(mp3);
        waitFor(() -> fragment.cutter != null);
        assertTrue(mp3.delete());
        view(R.id.fragment_upload_ringtone_btn_upload).performClick();
        UploadRingtoneDialog dialog = (UploadRingtoneDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_upload_ringtone_et_name)).setText("cut");
        dialog.findViewById(R.id.dialog_upload_ringtone_tv_category).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_set_as_list);
        waitFor(() -> list.getAdapter().getCount() > 2);
        list.performItemClick(null, 1, 0);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        // A crash on a background thread would not fail the test by itself, so the default handler
        // records it. waitFor ends on either a crash or the error text, and assertNull tells which
        // one came first.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            dialog.findViewById(R.id.dialog_upload_ringtone_btn_submit).performClick();
            TextView saving = dialog.findViewById(R.id.dialog_upload_ringtone_tv_saving);
            waitFor(() -> crash[0] != null || activity.getString(R.string.upload_ringtone_saving_error).equals(saving.getText().toString()));
            assertNull(crash[0]);
        } finally {
            // Restores the previous handler even when an assertion fails, so later tests keep it.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void aGuestIsSentToSignIn() {
        // With no account made the user is a guest, so the pick button opens AuthActivity instead
        // of a chooser.
        openUploadTab();
        view(R.id.fragment_upload_ringtone_btn_pick).performClick();
        assertEquals(AuthActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFileWithNoMp3FramesIsRefused() throws Exception {
        server.account("uploader");
        openUploadTab();
        // Plain text has no frame, so the fragment must toast the read error, keep cutter null and
        // leave the upload button disabled.
        File text = folder.newFile("notes.mp3");
        Files.write(text.toPath(), "not a sound".getBytes());
        pick(text);
        waitFor(() -> activity.getString(R.string.upload_tab_read_error).equals(toast()));
        assertNull(fragment.cutter);
        assertFalse(view(R.id.fragment_upload_ringtone_btn_upload).isEnabled());
    }
}
