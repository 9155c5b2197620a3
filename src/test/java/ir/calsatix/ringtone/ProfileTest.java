/*
 * Checks the profile screen, profile editing and the notifications screen against the ServerRule
 * server. ownerAndFan seeds the shared state most tests need: two owner ringtones plus a like, a
 * download and a report by the fan, which give the owner three notifications and set the profile
 * counts. Activities are built with their intent extras, then their text views and unwrapped list
 * adapters are polled until the asynchronous loads land. Signing in as another account must happen
 * before an activity is built, because the activity reads the session when it loads.
 */
package ir.calsatix.ringtone;

import static ir.calsatix.ringtone.ServerRule.call;
import static ir.calsatix.ringtone.ServerRule.toast;
import static ir.calsatix.ringtone.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ir.calsatix.ringtone.activity.BuyCreditActivity;
import ir.calsatix.ringtone.activity.EditProfileActivity;
import ir.calsatix.ringtone.activity.NotifActivity;
import ir.calsatix.ringtone.activity.ProfileActivity;
import ir.calsatix.ringtone.activity.RingtoneListActivity;
import ir.calsatix.ringtone.api.request.AccountApi;
import ir.calsatix.ringtone.api.request.DownloadApi;
import ir.calsatix.ringtone.api.request.NotificationItem;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.api.request.ToneApi;
import ir.calsatix.ringtone.api.request.ReportApi;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Profiles, editing one's own, and the notifications screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context context = server.context;
    /**
     * Filled by server.account so later steps can open a profile by id or compare the user id
     * carried by a started intent.
     */
    private int ownerId, fanId;

    /** "owner" uploads two ringtones; "fan" likes, downloads and reports the first (kept signed in). */
    private void ownerAndFan() throws IOException {
        ownerId = server.account("owner");
        server.upload("first", 1);
        server.upload("second", 1);
        fanId = server.account("fan");
        // The owner's ringtones come newest first, so index 1 is "first", the one the
        // notifications test later expects to open.
        List<Ringtone> tones = (List<Ringtone>) call(cb -> Ringtone.fetchRingtones(context, 0, ownerId, 0, null, -1, cb)).value;
        int id = tones.get(1).getRingtoneId();
        call(cb -> ToneApi.likeTone(context, id, cb));
        call(cb -> DownloadApi.recordDownload(context, id, cb));
        call(cb -> ReportApi.reportTone(context, id, cb));
    }

    /**
     * The "user_id" extra selects whose profile loads; the session user decides whether the
     * own-profile controls show.
     */
    private ProfileActivity profile(int userId) {
        Intent intent = new Intent(context, ProfileActivity.class).putExtra("user_id", userId);
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Unwraps the pull-to-refresh list's HeaderViewListAdapter to reach the app's own adapter,
     * whose count excludes the header and footer rows.
     */
    private static Adapter adapter(Activity activity, int id) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void profileShowsNameCountsAndRingtonesWithEditOnlyOnOnesOwn() throws IOException {
        ownerAndFan();
        ProfileActivity other = profile(ownerId);
        waitFor(() -> "owner".equals(text(other, R.id.activity_profile_tv_username)));
        // Two uploads give 2 posts, and the fan's single like gives a like count of 1.
        assertEquals("2", text(other, R.id.activity_profile_tv_post_count_value));
        assertEquals("1", text(other, R.id.activity_profile_tv_like_count_value));
        assertEquals("2", text(other, R.id.activity_profile_tv_score_value));
        // The fan is still signed in, so the owner's profile is someone else's and its edit button
        // stays hidden.
        assertEquals(View.GONE, other.findViewById(R.id.activity_profile_btn_edit).getVisibility());
        // The ringtone list is attached after the profile data arrives, so the wait checks that
        // the view exists before reading its adapter.
        waitFor(() -> other.findViewById(R.id.fragment_ringtone_list_list) != null
                && adapter(other, R.id.fragment_ringtone_list_list).getCount() == 2);

        server.signIn("owner");
        ProfileActivity own = profile(ownerId);
        // Remaining credit is shown only on one's own profile; the owner never downloaded
        // anything, so it still shows 3, the starting credit that RingtoneListTest also relies on.
        waitFor(() -> "3".equals(text(own, R.id.activity_profile_tv_credit_value)));
        assertEquals(View.VISIBLE, own.findViewById(R.id.activity_profile_btn_edit).getVisibility());
        own.findViewById(R.id.activity_profile_btn_buy_credit).performClick();
        assertEquals(BuyCreditActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editProfileChecksPasswordsSavesNameAvatarAndPasswordThenReloads() throws IOException {
        ownerId = server.account("owner");
        ProfileActivity profile = profile(ownerId);
        waitFor(() -> "owner".equals(text(profile, R.id.activity_profile_tv_username)));
        profile.findViewById(R.id.activity_profile_btn_edit).performClick();
        // The edit screen is started for a result; its intent is kept so the same request can be
        // answered on the profile at the end.
        Intent editIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.activity_edit_profile_et_username)).setText("Owner Name");

        // Changing the avatar starts a picker for a result, which is answered below with a real
        // PNG file.
        edit.findViewById(R.id.activity_edit_profile_btn_change_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        File image = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real encoded 8×8 image is written so that the avatar upload has valid image bytes
            // to decode and send.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        ((EditText) edit.findViewById(R.id.activity_edit_profile_et_current_pass)).setText("wrong");
        ((EditText) edit.findViewById(R.id.activity_edit_profile_et_new_pass)).setText("newpass1");
        ((EditText) edit.findViewById(R.id.activity_edit_profile_et_new_pass_retype)).setText("newpass1");
        // With a wrong current password the submit is refused with the password error toast and
        // the screen stays open, so the same fields can be corrected.
        edit.findViewById(R.id.activity_edit_profile_btn_submit).performClick();
        assertEquals(context.getString(R.string.toast_error_password_not_correct), toast());

        ((EditText) edit.findViewById(R.id.activity_edit_profile_et_current_pass)).setText(ServerRule.PASSWORD);
        edit.findViewById(R.id.activity_edit_profile_btn_submit).performClick();
        // After a correct submit the screen finishes only once the server has accepted the change,
        // so finishing is polled.
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // A null error from signing in with the new password proves the change reached the server.
        assertNull(call(cb -> AccountApi.signIn(context, "owner", "newpass1", cb)).error);

        // Handing RESULT_OK back to the profile makes it reload; without this the old name would
        // stay shown.
        shadowOf(profile).receiveResult(editIntent, Activity.RESULT_OK, null);
        // Advancing the main looper clock by five seconds runs delayed work queued on it, which
        // plain idling would leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> "Owner Name".equals(text(profile, R.id.activity_profile_tv_username)));
        // The stored avatar path comes from the server's reply to the upload and lives under the
        // server's avatar media folder.
        assertTrue(profile.getSharedPreferences("app_prefs", 0).getString("avatar", "").startsWith("media/avatars/"));
        waitFor(() -> ((ImageView) profile.findViewById(R.id.activity_profile_img_avatar)).getDrawable() != null);
    }

    @Test
    public void aFailedPasswordChangeLeavesNoProgressDialogShowing() throws IOException {
        server.account("owner");
        // server.account leaves the new account signed in, so the edit screen opens for "owner"
        // without a profile intent.
        EditProfileActivity edit = Robolectric.setupActivity(EditProfileActivity.class);
        ((EditText) edit.findViewById(R.id.activity_edit_profile_et_current_pass)).setText(ServerRule.PASSWORD);
        ((EditText) edit.findViewById(R.id.activity_edit_profile_et_new_pass)).setText("newpass1");
        ((EditText) edit.findViewById(R.id.activity_edit_profile_et_new_pass_retype)).setText("newpass1");
        edit.findViewById(R.id.activity_edit_profile_btn_submit).performClick();
        // The session ends after the profile request went out, so the password change is refused.
        AppPreferences.setToken(context, "expired");
        // The try-again toast marks the refused request, and the progress dialog shown for the
        // submit must already be hidden by then.
        waitFor(() -> context.getString(R.string.toast_error_try_again).equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void notificationsListActionsAndOpenTheUserOrTheRingtone() throws IOException {
        ownerAndFan();
        server.signIn("owner");
        NotifActivity activity = Robolectric.setupActivity(NotifActivity.class);
        Adapter adapter = adapter(activity, R.id.activity_notif_list_notifs);
        // Opening the screen loads the owner's three notifications from the fan.
        waitFor(() -> adapter.getCount() == 3);
        // Newest first and in the order ownerAndFan acted, so the actions read 3 for the report, 2
        // for the download and 1 for the like.
        for (int i = 0; i < 3; i++)
            assertEquals(3 - i, ((NotificationItem) adapter.getItem(i)).getAction());
        // Loading the list marks the notifications as seen, so the unseen count is 0 afterwards.
        assertEquals(0, call(cb -> NotificationItem.fetchUnseenCount(context, cb)).value);
        ((PullToRefreshBase.OnRefreshListener) adapter).onRefresh(null);
        // A refresh replaces the rows instead of appending, so the count stays 3.
        waitFor(() -> adapter.getCount() == 3);

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.activity_notif_list_notifs)).getRefreshableView();
        // Rows exist as child views only after layout, so the wait is on real children beyond the
        // header.
        waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
        View row = list.getChildAt(list.getHeaderViewsCount());
        // The first matching view in the activity belongs to the first row, the report, so it
        // shows the report action text.
        assertEquals(context.getString(R.string.notif_action_type_reprot), text(activity, R.id.activity_notif_row_tv_after));
        row.findViewById(R.id.activity_notif_row_tv_username).performClick();
        // Tapping the actor's name opens that user's profile, here the fan's.
        assertEquals(fanId, shadowOf(activity).getNextStartedActivity().getIntExtra("user_id", 0));

        row.findViewById(R.id.activity_notif_row_tv_ringtone_name).performClick();
        Intent tone = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneListActivity.class.getName(), tone.getComponent().getClassName());
        // The ringtone link opens a RingtoneListActivity that lists just that one ringtone,
        // "first".
        Activity single = Robolectric.buildActivity(RingtoneListActivity.class, tone).setup().get();
        Adapter tones = adapter(single, R.id.fragment_ringtone_list_list);
        waitFor(() -> tones.getCount() == 1);
        assertEquals("first", ((Ringtone) tones.getItem(0)).getTitle());
    }

    @Test
    public void notificationsPageOnOnceAFailedLoadIsRefreshed() throws IOException {
        ownerId = server.account("owner");
        // Six ringtones, each liked and reported by the fan, leave the owner 12 notifications,
        // enough for a second page.
        for (int i = 0; i < 6; i++)
            server.upload("t" + i, 1);
        server.account("fan");
        for (Ringtone tone : (List<Ringtone>) call(cb -> Ringtone.fetchRingtones(context, 0, ownerId, 0, null, -1, cb)).value) {
            call(cb -> ToneApi.likeTone(context, tone.getRingtoneId(), cb));
            call(cb -> ReportApi.reportTone(context, tone.getRingtoneId(), cb));
        }
        server.signIn("owner");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Removing the active network makes the screen's first load fail before it reaches the
        // server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NotifActivity activity = Robolectric.setupActivity(NotifActivity.class);
        Adapter adapter = adapter(activity, R.id.activity_notif_list_notifs);
        // Restoring the network and refreshing must load the first page of 10 in place of the
        // failed load.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((PullToRefreshBase.OnRefreshListener) adapter).onRefresh(null);
        waitFor(() -> adapter.getCount() == 10);

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.activity_notif_list_notifs)).getRefreshableView();
        // Selecting the last of the 10 rows triggers the next page, which adds the remaining 2 for
        // 12 in all.
        list.setSelection(list.getHeaderViewsCount() + 9);
        waitFor(() -> adapter.getCount() == 12);
    }
}
