/*
 * Drives the main screen end to end in Robolectric against the local server that ServerRule runs.
 * The tests cover the update prompt, the notification badge, the categories tab with its refresh
 * and row click, and the top and latest ringtone tabs. Each test first seeds accounts and uploads
 * through the rule, then builds MainActivity. Because the app's requests finish asynchronously,
 * each check polls with waitFor instead of asserting at once. The static helpers find a tab's list
 * by fragment class and read the ringtone titles out of its adapter.
 */
package ir.calsatix.ringtone;

import static ir.calsatix.ringtone.ServerRule.call;
import static ir.calsatix.ringtone.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ir.calsatix.ringtone.activity.MainActivity;
import ir.calsatix.ringtone.activity.RingtoneListActivity;
import ir.calsatix.ringtone.adapter.CategoryAdapter;
import ir.calsatix.ringtone.api.request.DownloadApi;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.api.request.ToneApi;
import ir.calsatix.ringtone.api.request.ToneCategory;
import ir.calsatix.ringtone.dialog.NewVersionDialog;
import ir.calsatix.ringtone.signup.CategoriesFragment;
import ir.calsatix.ringtone.signup.MainFragment;
import ir.calsatix.ringtone.signup.RingtoneListFragment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's new version, badge, categories, tops and latest. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context context = server.context;

    /**
     * setup() takes the activity through create, start and resume, so its fragments exist and
     * their first requests are already sent when this returns; each call gives a fresh activity.
     */
    private static FragmentActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns null until a fragment of exactly that class has inflated its view, which lets
     * callers poll it inside waitFor; the pull-to-refresh wrapper is unwrapped to reach the inner
     * ListView.
     */
    private static ListView list(FragmentActivity activity, Class<?> tab, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment.getClass() == tab && fragment.getView() != null)
                return ((PullToRefreshListView) fragment.getView().findViewById(id)).getRefreshableView();
        return null;
    }

    /**
     * A null list yields an empty list rather than failing, so it can be polled before the tab
     * exists; entries that are not Ringtone objects, such as header or footer items, are skipped.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof Ringtone)
                titles.add(((Ringtone) list.getAdapter().getItem(i)).getTitle());
        return titles;
    }

    @Test
    public void aNewerVersionOnTheServerOffersItsDownload() throws JSONException {
        // The published version code 2 must exceed the running app's for the prompt to appear, and
        // the description text is what the dialog is expected to show.
        server.server.publishVersion(2, "2.0", "faster lists", "ringtone-2");
        Activity activity = main();
        // The dialog only appears once the version check has come back, so the latest dialog is
        // polled rather than read at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_alert_tv_text)).getText().toString().contains("faster lists"));
        dialog.findViewById(R.id.dialog_alert_btn_cancel).performClick();
        Intent intent;
        // Other activities may have been started before the download, so started intents are
        // consumed in order until the first ACTION_VIEW one.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(intent.getAction()));
        assertEquals("http://app-downloads.example/ringtone-2", intent.getDataString());
    }

    @Test
    public void unseenNotificationsShowInTheHeaderBadge() throws IOException {
        server.account("owner");
        server.upload("song", 1);
        server.account("fan");
        // Category 1 holds only "song" at this point, so index 0 is the owner's ringtone that the
        // fan then likes and downloads.
        int id = ((List<Ringtone>) call(cb -> Ringtone.fetchRingtones(context, 1, 0, 0, null, -1, cb)).value).get(0).getRingtoneId();
        call(cb -> ToneApi.likeTone(context, id, cb));
        call(cb -> DownloadApi.recordDownload(context, id, cb));
        server.signIn("owner");
        // Signing back in as owner before building the activity makes the header ask for the
        // owner's unseen count.
        TextView badge = main().findViewById(R.id.view_actionbar_tv_notif_count);
        // The like and the download each leave one unseen notification for the owner, so the badge
        // must become visible with "2".
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));
    }

    @Test
    public void categoriesTabListsCountedCategoriesRefreshesAndOpensOne() throws IOException {
        server.account("owner");
        server.upload("a", 2);
        FragmentActivity activity = main();
        // Clicking the header radio switches to the categories tab, whose fragment and list are
        // only created afterwards, hence the wait below.
        activity.findViewById(R.id.fragment_activity_main_header_radio_categories).performClick();
        waitFor(() -> list(activity, CategoriesFragment.class, R.id.fragment_category_list) != null);
        ListView list = list(activity, CategoriesFragment.class, R.id.fragment_category_list);
        // The list adapter is wrapped in a HeaderViewListAdapter because of the pull-to-refresh
        // header, so the CategoryAdapter has to be unwrapped.
        CategoryAdapter adapter = (CategoryAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() == 5);
        // Index 1 is the category with id 2, as the row click below shows, so its count reflects
        // the single upload "a".
        assertEquals(1, ((ToneCategory) adapter.getItem(1)).getToneCount());
        // Position header count + 5 sits just past the five category rows; it is the loading
        // footer, and being disabled means it cannot be clicked.
        assertFalse(list.getAdapter().isEnabled(list.getHeaderViewsCount() + 5)); // the loading footer

        server.upload("b", 2);
        // Refreshing reloads the categories in place, so the count stays 5 while category 2's tone
        // count rises from 1 to 2.
        adapter.onRefresh(null);
        waitFor(() -> adapter.getCount() == 5 && ((ToneCategory) adapter.getItem(1)).getToneCount() == 2);

        // Position header count + 1 is adapter index 1, so the started RingtoneListActivity must
        // carry category id 2 and that category's title.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtoneListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("category_id", 0));
        assertEquals(((ToneCategory) adapter.getItem(1)).getTitle(), intent.getStringExtra("title"));
    }

    @Test
    public void topsShowTheLastEightHoursAndLatestShowsAll() throws IOException {
        server.account("owner");
        server.upload("old", 1);
        // Moving the server clock forward nine hours puts "old" outside the top tab's eight-hour
        // window while "new" is uploaded inside it.
        server.server.passTime(Duration.ofHours(9).toMillis());
        server.upload("new", 1);
        FragmentActivity activity = main();
        // The top list appears on the default tab, so polling for "new" waits for its first load,
        // after which "old" must be absent.
        waitFor(() -> titles(list(activity, MainFragment.class, R.id.fragment_ringtone_list_list)).contains("new"));
        assertFalse(titles(list(activity, MainFragment.class, R.id.fragment_ringtone_list_list)).contains("old"));

        activity.findViewById(R.id.fragment_activity_main_header_radio_last_ringtones).performClick();
        waitFor(() -> titles(list(activity, RingtoneListFragment.class, R.id.fragment_ringtone_list_list)).size() == 2);
        // The latest tab lists both ringtones, newest first, so "new" is at the top.
        assertEquals("new", titles(list(activity, RingtoneListFragment.class, R.id.fragment_ringtone_list_list)).get(0));
    }
}
