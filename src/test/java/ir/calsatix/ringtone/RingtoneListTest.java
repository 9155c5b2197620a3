/*
 * Covers a category's ringtone list and every row action: paging, filtering, playback, likes,
 * downloads, set-as, report, delete and navigation. openAs seeds "owner"'s uploads into category
 * 1, signs in the viewer and waits for the newest row, leaving the shared activity field ready for
 * the tests. The list runs newest first in pages of 10, and new accounts start with 3 credits,
 * which the credit checks rely on. Row helpers search only the child views currently on screen,
 * while fetch asks the server directly, so each test can compare what the row shows with what the
 * server stored.
 */
package ir.calsatix.ringtone;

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
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ir.calsatix.ringtone.activity.AuthActivity;
import ir.calsatix.ringtone.activity.BuyCreditActivity;
import ir.calsatix.ringtone.activity.ProfileActivity;
import ir.calsatix.ringtone.activity.RingtoneListActivity;
import ir.calsatix.ringtone.api.request.CreditApi;
import ir.calsatix.ringtone.api.request.DownloadApi;
import ir.calsatix.ringtone.api.request.NotificationItem;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.api.request.ToneApi;
import ir.calsatix.ringtone.api.request.ToneCategory;
import ir.calsatix.ringtone.dialog.LawsDialog;
import ir.calsatix.ringtone.dialog.SetAsDialog;
import ir.calsatix.ringtone.player.RingtoneFileManager;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A category's ringtone list and its rows' actions, and the list and row rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneListTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context context = server.context;
    /**
     * Set by openAs and read by every helper; each test opens exactly one list.
     */
    private Activity activity;

    /** "owner" uploads the titles (newest last) into category 1; "viewer" opens that category. */
    private void open(String... titles) throws IOException {
        openAs("viewer", titles);
    }

    /**
     * Uploads happen as "owner"; any other user is created afterwards and is left signed in. The
     * wait is for the last title, which as the newest sits at the top of the list.
     */
    private void openAs(String user, String... titles) throws IOException {
        server.account("owner");
        for (String title : titles)
            server.upload(title, 1);
        if (!user.equals("owner"))
            server.account(user);
        Intent intent = new Intent(context, RingtoneListActivity.class).putExtra("category_id", 1).putExtra("title", "pop");
        activity = Robolectric.buildActivity(RingtoneListActivity.class, intent).setup().get();
        waitFor(() -> row(titles[titles.length - 1]) != null);
    }

    private ListView list() {
        return ((PullToRefreshListView) activity.findViewById(R.id.fragment_ringtone_list_list)).getRefreshableView();
    }

    private Adapter adapter() {
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
    }

    /**
     * Only rows laid out as children are searched, so a scrolled-off or not yet loaded row gives
     * null, which the waits rely on.
     */
    private View row(String title) {
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView view = list().getChildAt(i).findViewById(R.id.fragment_ringtone_list_row_tv_title);
            if (view != null && view.getText().toString().equals(title))
                return list().getChildAt(i);
        }
        return null;
    }

    /**
     * Fails with a NullPointerException if the row is not on screen, so callers wait for the row
     * first.
     */
    private TextView in(String title, int id) {
        return row(title).findViewById(id);
    }

    /** The ringtone as the server now gives it to the signed-in user. */
    private Ringtone fetch(String title) {
        // Finds the shown ringtone by title, then asks the server for that single ringtone by id,
        // so the result reflects server state rather than the row.
        for (int i = 0; i < adapter().getCount(); i++) {
            Ringtone shown = (Ringtone) adapter().getItem(i);
            if (shown.getTitle().equals(title))
                return ((List<Ringtone>) call(cb -> Ringtone.fetchRingtones(context, 0, 0, shown.getRingtoneId(), null, -1, cb)).value).get(0);
        }
        return null;
    }

    /**
     * Asks the server for the signed-in user's remaining credit; each download takes one from the
     * starting 3.
     */
    private int credit() {
        return (Integer) call(cb -> CreditApi.fetchRemainCredit(context, cb)).value;
    }

    /**
     * Compound drawable index 2 is the right-hand icon of the title view, and the resource id it
     * was made from tells play from pause.
     */
    private int icon(String title) {
        return shadowOf(in(title, R.id.fragment_ringtone_list_row_tv_title).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void listPagesOnScrollAndTheFilterReloads() throws IOException {
        // A ringtone in category 2 must not appear in category 1's list.
        server.account("owner");
        server.upload("elsewhere", 2);
        String[] titles = new String[12];
        for (int i = 0; i < titles.length; i++)
            titles[i] = "t" + i;
        // Twelve uploads t0 to t11 make the newest, t11, the top row and t0 the last.
        open(titles);
        // Only the first page of 10 loads at first.
        assertEquals(10, adapter().getCount());
        // the viewer likes t3
        call(cb -> ToneApi.likeTone(context, ((Ringtone) adapter().getItem(8)).getRingtoneId(), cb));

        // Selecting the last loaded row triggers the next page, which brings the remaining 2 with
        // t0 at index 11.
        list().setSelection(list().getHeaderViewsCount() + 9);
        waitFor(() -> adapter().getCount() == 12);
        assertEquals("t0", ((Ringtone) adapter().getItem(11)).getTitle());

        ((Spinner) activity.findViewById(R.id.layout_filter_ringtones_spin_type)).setSelection(5);
        // the rows are replaced, not appended (the next page of the new filter may follow at once)
        waitFor(() -> adapter().getCount() > 0 && "t3".equals(((Ringtone) adapter().getItem(0)).getTitle()));
    }

    @Test
    public void aTappedTitlePlaysWithTimeAndSeekUntilTappedAgainOrTheFilterChanges() throws IOException {
        open("song");
        // Tapping the title starts playback; the player shows the time, the title and a pause icon
        // on the row.
        in("song", R.id.fragment_ringtone_list_row_tv_title).performClick();
        TextView time = activity.findViewById(R.id.fragment_ringtone_list_tv_time);
        // The pattern matches one minute and thirty-some seconds, as for the 95 s test ringtone.
        waitFor(() -> time.getText().toString().matches("01 : 3\\d"));
        assertEquals("song", ((TextView) activity.findViewById(R.id.fragment_ringtone_list_tv_title)).getText().toString());
        assertEquals(R.drawable.ic_pause, icon("song"));
        // a touch in the middle of the seek bar seeks to half of the 95 s
        SeekBar seek = activity.findViewById(R.id.fragment_ringtone_list_seek);
        // Touching the centre of the seek bar seeks to about half of 95 s, about 47 s, which the
        // "00 : 4x" pattern accepts.
        float x = seek.getWidth() / 2f, y = seek.getHeight() / 2f;
        // A down then up event pair at the same point is a tap on the bar; the up comes 10 ms
        // after the down.
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> time.getText().toString().matches("00 : 4\\d"));

        // A second tap pauses, so the row's icon returns to play.
        in("song", R.id.fragment_ringtone_list_row_tv_title).performClick();
        waitFor(() -> icon("song") == R.drawable.ic_play);

        in("song", R.id.fragment_ringtone_list_row_tv_title).performClick();
        waitFor(() -> icon("song") == R.drawable.ic_pause);
        ((Spinner) activity.findViewById(R.id.layout_filter_ringtones_spin_type)).setSelection(2);
        waitFor(() -> row("song") != null && icon("song") == R.drawable.ic_play);
    }

    @Test
    public void aRingtoneThatCannotPlayStopsThePlayer() throws IOException {
        // "song" is the newest, so it is index 0 and "broken" is index 1.
        open("broken", "song");
        in("song", R.id.fragment_ringtone_list_row_tv_title).performClick();
        waitFor(() -> icon("song") == R.drawable.ic_pause);
        // Makes the media player throw for "broken"'s file URL, so only that ringtone fails to
        // prepare.
        ShadowMediaPlayer.addException(DataSource.toDataSource(((Ringtone) adapter().getItem(1)).getFileUrl()), new IOException());
        in("broken", R.id.fragment_ringtone_list_row_tv_title).performClick();
        assertEquals(context.getString(R.string.toast_error_try_again), toast());
        // A failure stops playback as a whole: every row shows play and the player panel is
        // hidden.
        waitFor(() -> icon("song") == R.drawable.ic_play && icon("broken") == R.drawable.ic_play);
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_ringtone_list_ll_player_holder).getVisibility());
    }

    @Test
    public void likeCountsAtOnceTogglesOnTheServerAndSendsGuestsToSignIn() throws IOException {
        open("song");
        // The count rises at once while the like button stays disabled until the server answers.
        in("song", R.id.fragment_ringtone_list_row_tv_like).performClick();
        assertEquals("1", in("song", R.id.fragment_ringtone_list_row_tv_like_count).getText().toString());
        waitFor(() -> in("song", R.id.fragment_ringtone_list_row_tv_like).isEnabled());
        assertEquals(1, fetch("song").getLikeCount());
        assertTrue(fetch("song").isLikedByUser());

        // A second like removes it on the server and brings the count back to 0.
        in("song", R.id.fragment_ringtone_list_row_tv_like).performClick();
        waitFor(() -> in("song", R.id.fragment_ringtone_list_row_tv_like).isEnabled());
        assertEquals("0", in("song", R.id.fragment_ringtone_list_row_tv_like_count).getText().toString());
        assertEquals(0, fetch("song").getLikeCount());

        // Clearing preferences drops the session, so a guest's like opens the sign-in screen
        // instead.
        AppPreferences.clearPreferences(context);
        in("song", R.id.fragment_ringtone_list_row_tv_like).performClick();
        assertEquals(AuthActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadSpendsCreditStoresTheFileAndNotifies() throws IOException {
        open("drum");
        int id = fetch("drum").getRingtoneId();
        // The download runs in the background; its notification uses the ringtone id as the
        // notification id and ends with the completed title.
        in("drum", R.id.fragment_ringtone_list_row_tv_download).performClick();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getNotification(id) != null && context.getString(R.string.download_completed)
                .equals(shadowOf(shadowOf(notifications).getNotification(id)).getContentTitle()));

        assertEquals("1", in("drum", R.id.fragment_ringtone_list_row_tv_download_count).getText().toString());
        assertEquals(2, credit());
        assertTrue(fetch("drum").isDownloadedByUser());
        // The served file body is the bytes of "ID3 drum", and it must be stored under the
        // ringtone's title.
        assertArrayEquals("ID3 drum".getBytes("UTF-8"), Files.readAllBytes(RingtoneFileManager.getDownloadedFile("drum").toPath()));
        assertTrue(new RingtoneFileManager(context).isSaved(fetch("drum").getFileUrl()));
    }

    @Test
    public void aDownloadTheServerNoLongerHasEndsItsNotification() throws IOException {
        open("drum");
        int id = fetch("drum").getRingtoneId();
        // Recording the download first marks the ringtone as already downloaded, and the refresh
        // makes the row show that.
        call(cb -> DownloadApi.recordDownload(context, id, cb));
        ((PullToRefreshBase.OnRefreshListener) adapter()).onRefresh(activity.findViewById(R.id.fragment_ringtone_list_list));
        waitFor(() -> row("drum") != null && ((Ringtone) adapter().getItem(0)).isDownloadedByUser());
        server.signIn("owner");
        // The owner deletes the ringtone on the server, while the viewer's row still shows it.
        assertNull(call(cb -> Ringtone.deleteRingtone(context, id, cb)).error);
        server.signIn("viewer");

        // The download fails on the server, so the notification for that id ends with the
        // download-failed title.
        in("drum", R.id.fragment_ringtone_list_row_tv_download).performClick();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(notifications).getNotification(id) != null && context.getString(R.string.toast_error_downlaod_faild)
                .equals(shadowOf(shadowOf(notifications).getNotification(id)).getContentTitle()));
    }

    @Test
    public void downloadWithoutCreditOpensBuyCredit() throws IOException {
        // Newest first, indexes 1 to 3 are c, b and a; their three recorded downloads use up the
        // viewer's 3 credits.
        open("a", "b", "c", "d");
        for (int i = 1; i < 4; i++) {
            int id = ((Ringtone) adapter().getItem(i)).getRingtoneId();
            call(cb -> DownloadApi.recordDownload(context, id, cb));
        }
        // With no credit left, tapping download on "d" opens BuyCreditActivity with "zero_credit"
        // set, and nothing is downloaded.
        in("d", R.id.fragment_ringtone_list_row_tv_download).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyCreditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("zero_credit", false));
        assertFalse(fetch("d").isDownloadedByUser());
    }

    @Test
    public void setAsRingtoneDownloadsFirstThenSetsTheDefault() throws IOException {
        open("bell");
        // Set-as opens an options dialog; option 0 sets the default ringtone.
        in("bell", R.id.fragment_ringtone_list_row_tv_set_as).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SetAsDialog);
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_set_as_list);
        options.performItemClick(null, 0, 0);

        // The ringtone is downloaded first, which costs one credit, and is then set as the
        // default, after which the button is enabled again.
        waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE) != null);
        waitFor(() -> in("bell", R.id.fragment_ringtone_list_row_tv_set_as).isEnabled());
        assertTrue(fetch("bell").isDownloadedByUser());
        assertEquals(2, credit());
    }

    @Test
    public void reportIsConfirmedShowsTheLawsAndTellsTheOwner() throws IOException {
        open("loud");
        // Report opens a confirm dialog; tapping its text opens the laws dialog while the confirm
        // dialog stays usable.
        in("loud", R.id.fragment_ringtone_list_row_tv_report).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_alert_tv_text).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LawsDialog);
        // Submitting sends the report and shows the success toast.
        confirm.findViewById(R.id.dialog_alert_btn_submit).performClick();
        waitFor(() -> context.getString(R.string.toast_report_successfull).equals(toast()));

        server.signIn("owner");
        // The owner's newest notification is the viewer's report, action 3.
        List<NotificationItem> items = (List<NotificationItem>) call(cb -> NotificationItem.fetchNotifications(context, 0, cb)).value;
        assertEquals(3, items.get(0).getAction());
        assertEquals("viewer", items.get(0).getActorUserName());
    }

    @Test
    public void ownerDeletesAfterConfirmingAndTheRowGoes() throws IOException {
        // As owner, the row's report button becomes delete; confirming removes the row locally and
        // on the server.
        openAs("owner", "kept", "mine");
        assertEquals(context.getString(R.string.delete_ringtone), in("mine", R.id.fragment_ringtone_list_row_tv_report).getText().toString());
        in("mine", R.id.fragment_ringtone_list_row_tv_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_btn_submit).performClick();
        waitFor(() -> adapter().getCount() == 1);
        assertEquals("kept", ((Ringtone) adapter().getItem(0)).getTitle());
        // Category 1 now holds only "kept".
        assertEquals(1, ((List<?>) call(cb -> Ringtone.fetchRingtones(context, 1, 0, 0, null, -1, cb)).value).size());
    }

    @Test
    public void aRowOpensItsCategoryAndItsUploader() throws IOException {
        open("song");
        // The category label opens that category's list, and the uploader area opens the
        // uploader's profile.
        in("song", R.id.fragment_ringtone_list_row_tv_category).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(1, category.getIntExtra("category_id", 0));
        row("song").findViewById(R.id.fragment_ringtone_list_row_ll_user_holder).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(((Ringtone) adapter().getItem(0)).getUser().getId(), profile.getIntExtra("user_id", 0));
    }

    @Test
    public void likeAndDownloadCountsAreUndoneWhenTheServerRefuses() throws IOException {
        // The viewer's row stays on screen after the owner deletes the ringtone, so every later
        // request on it is refused.
        open("gone");
        int id = ((Ringtone) adapter().getItem(0)).getRingtoneId();
        server.signIn("owner");
        assertNull(call(cb -> Ringtone.deleteRingtone(context, id, cb)).error);
        server.signIn("viewer");

        // The like count shows 1 at once, then falls back to 0 when the refusal arrives.
        in("gone", R.id.fragment_ringtone_list_row_tv_like).performClick();
        assertEquals("1", in("gone", R.id.fragment_ringtone_list_row_tv_like_count).getText().toString());
        waitFor(() -> in("gone", R.id.fragment_ringtone_list_row_tv_like).isEnabled());
        assertEquals("0", in("gone", R.id.fragment_ringtone_list_row_tv_like_count).getText().toString());

        // The download count is likewise undone, the row is not marked as downloaded, and the
        // credit stays at 3.
        in("gone", R.id.fragment_ringtone_list_row_tv_download).performClick();
        // the toast comes right after the count rose, before the server refuses
        waitFor(() -> toast() != null && toast().endsWith(" gone"));
        waitFor(() -> in("gone", R.id.fragment_ringtone_list_row_tv_download_count).getText().toString().equals("0"));
        assertFalse(((Ringtone) adapter().getItem(0)).isDownloadedByUser());
        assertEquals(3, credit());
    }

    @Test
    public void aFailedRequestShowsTryAgainAndEndsTheRefresh() throws IOException {
        open("only");
        // With the server stopped, a refresh must fail.
        server.server.stop();
        PullToRefreshListView pull = activity.findViewById(R.id.fragment_ringtone_list_list);
        // setRefreshing(false) puts the list in the refreshing state without calling its listener,
        // so the listener is invoked by hand as a real pull would.
        pull.setRefreshing(false); // a pull: the refreshing state, then the list's listener
        ((PullToRefreshBase.OnRefreshListener) adapter()).onRefresh(pull);
        // The refresh state ends and the empty view shows the try-again text.
        waitFor(() -> !pull.isRefreshing());
        TextView empty = list().getEmptyView().findViewById(R.id.layout_empty_view_tv_text);
        assertEquals(context.getString(R.string.toast_error_try_again), empty.getText().toString());
    }

    @Test
    public void listsTellAnEmptyListFromTheEndOfTheList() throws IOException {
        server.account("owner");
        // An empty category gives the empty-list error.
        assertEquals(context.getString(R.string.toast_error_empty_ringtone_list),
                call(cb -> Ringtone.fetchRingtones(context, 3, 0, 0, null, -1, cb)).error);
        server.upload("only", 3);
        // Passing the only ringtone's id instead of -1 asks for ringtones after it, which gives
        // the end-of-list message rather than the empty one.
        int id = ((List<Ringtone>) call(cb -> Ringtone.fetchRingtones(context, 3, 0, 0, null, -1, cb)).value).get(0).getRingtoneId();
        assertEquals(context.getString(R.string.toast_no_more_items),
                call(cb -> Ringtone.fetchRingtones(context, 3, 0, 0, null, id, cb)).error);
        // The categories request with 5 likewise gets the end-of-list message.
        assertEquals(context.getString(R.string.toast_no_more_items),
                call(cb -> ToneCategory.fetchCategories(context, 5, cb)).error);
    }
}
