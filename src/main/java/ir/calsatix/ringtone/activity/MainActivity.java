/*
 * Main screen: a four-page pager (upload, categories, latest ringtones, tops) under a header with
 * tab buttons and a sliding menu. onCreate builds the header, pager and fragments and opens on the
 * tops page. It then starts a billing restore, the new-user notification check, a version check
 * and an unseen-notification count fetch, whose results go to NewVersionCallback and
 * MainBadgeCallback. Tab clicks move the pager, and page changes keep the tab checked and pause
 * playback. Back first closes the menu, then may show a rate-us dialog, and otherwise leaves and
 * resets the stored credit.
 */
package ir.calsatix.ringtone.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.greenrobot.event.EventBus;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.adapter.FragmentListPagerAdapter;
import ir.calsatix.ringtone.api.request.NotificationItem;
import ir.calsatix.ringtone.api.request.VersionInfo;
import ir.calsatix.ringtone.billing.BillingManager;
import ir.calsatix.ringtone.event.PlaybackStatus;
import ir.calsatix.ringtone.dialog.RateUsDialog;
import ir.calsatix.ringtone.dialog.TwoButtonDialog;
import ir.calsatix.ringtone.signup.CategoriesFragment;
import ir.calsatix.ringtone.signup.MainFragment;
import ir.calsatix.ringtone.signup.RingtoneListFragment;
import ir.calsatix.ringtone.signup.UploadFragment;
import ir.calsatix.ringtone.ui.custom.CustomViewPager;
import ir.calsatix.ringtone.ui.header.HeaderController;
import ir.calsatix.ringtone.ui.header.MainTabsController;
import ir.calsatix.ringtone.ui.notification.NewUserNotification;
import ir.calsatix.ringtone.util.prefs.CountPreferences;
import ir.calsatix.ringtone.util.prefs.FlagPreferences;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private CustomViewPager viewPager;

    private MainTabsController tabsController;
    private UploadFragment uploadFragment;
    private CategoriesFragment categoriesFragment;
    private MainFragment topsFragment;
    private RingtoneListFragment lastRingtonesFragment;

    /**
     * Holds the four fragments in the order initFragments adds them, so a pager index is that
     * fragment's position in the list.
     */
    private FragmentListPagerAdapter pagerAdapter;


    /**
     * Posts the new-user notification only while the stored new-user flag is true;
     * NewUserDismissListener sets it to false, after which this does nothing.
     */
    private void showStartupDialog() {

        if (FlagPreferences.isNewUser(context)) {
            new NewUserNotification(context).show();
        }
    }

    /**
     * The version result is handled by NewVersionCallback, which is given this activity.
     */
    private void checkNewVersion() {

        VersionInfo.fetchVersion(context, new NewVersionCallback(this));
    }

    private void loadNotifCount() {

        // MainBadgeCallback writes the count to the header badge, and only when it is above zero.
        NotificationItem.fetchUnseenCount(context, new MainBadgeCallback(this));
    }

    private void initFragments() {

        uploadFragment = new UploadFragment();
        // The upload fragment is the only one handed the pager.
        uploadFragment.setViewPager(viewPager);

        categoriesFragment = new CategoriesFragment();
        lastRingtonesFragment = new RingtoneListFragment();
        topsFragment = new MainFragment();

        // The order of adding fixes the tab positions. Keep it in step with onClick and with the
        // checks in onPageSelected().
        pagerAdapter.addFragment(uploadFragment);
        pagerAdapter.addFragment(categoriesFragment);
        pagerAdapter.addFragment(lastRingtonesFragment);
        pagerAdapter.addFragment(topsFragment);
    }

    private void initViews() {

        // header is created first because onCreate and MainBadgeCallback both use it right after
        // this runs.
        header = new HeaderController(this);
        viewPager = (CustomViewPager) findViewById(R.id.fragment_activity_main_pager);
        tabsController = new MainTabsController(this);
    }

    /**
     * Builds a one-button notice: submit is hidden, so the cancel button, labelled as an
     * acknowledgement, is the only way out, and touches outside do not close it. The report-seen
     * flag is stored as soon as it shows, so onPageSelected skips the hint on later visits to page
     * 2.
     */
    private void showReportHint() {

        TwoButtonDialog twoButtonDialog = new TwoButtonDialog(context);
        twoButtonDialog.setSubmitVisible(false);
        twoButtonDialog.setMessage(resources.getString(R.string.report_hint_text));
        twoButtonDialog.setCancelText(resources.getString(R.string.alert_button_understand));
        twoButtonDialog.setCanceledOnTouchOutside(false);
        twoButtonDialog.show();
        FlagPreferences.setReportSeen(context, true);
    }

    @Override
    public void onPageSelected(int position) {

        // Every page change posts a pause status on the default EventBus, so anything playing is
        // told to stop when the user moves between tabs.
        EventBus.getDefault().post(PlaybackStatus.STATUS_PAUSE);
        tabsController.checkTab(position);

        // Page 2 is the latest-ringtones fragment, the third one added in initFragments.
        if (position == 2 && !FlagPreferences.isReportSeen(context))
            showReportHint();

        // the menu opens by swiping only on the last tab
        if (position == 3)
            header.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        else
            header.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
    }

    /**
     * Required by OnPageChangeListener; scrolling and state changes need no handling here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {

        // Order matters: an open menu is closed first; while the rate-us flag is true, the rate-us
        // dialog is shown instead of leaving; only otherwise does the activity close.
        if (header.getSlidingMenu().isMenuShowing())
            header.toggleMenu();
        else if (FlagPreferences.getRateUsStatus(context))
            RateUsDialog.showDialog(context);
        else {
            // On this exit path alone, the billing helper is disposed and the credit stored in
            // CountPreferences is set to 0.
            super.onBackPressed();
            BillingManager.dispose();
            CountPreferences.setCredit(context, 0);
        }
    }

    @Override
    public void onClick(View view) {

        // Maps each header tab button to its pager index, matching the order used in
        // initFragments. When the page actually changes, the pager calls onPageSelected, which
        // checks the tab and sets the menu swipe mode.
        switch (view.getId()) {
            case R.id.fragment_activity_main_header_radio_upload_ringtone:
                viewPager.setCurrentItem(0);
                break;
            case R.id.fragment_activity_main_header_radio_categories:
                viewPager.setCurrentItem(1);
                break;
            case R.id.fragment_activity_main_header_radio_last_ringtones:
                viewPager.setCurrentItem(2);
                break;
            case R.id.fragment_activity_main_header_radio_tops:
                viewPager.setCurrentItem(3);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        // The adapter must exist before initFragments adds to it, and it is set on the pager only
        // once all four fragments are in it.
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        initFragments();
        viewPager.setAdapter(pagerAdapter);
        // Listeners are attached later, so this initial page does not call onPageSelected(). The header tab and
        // touch mode are set by hand to match.
        viewPager.setCurrentItem(3);
        tabsController.checkTab(3);
        header.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // Purchases are restored with a null listener, so nothing on this screen reacts to the
        // outcome.
        BillingManager.restoreAll(context, null);
        // The startup notification, version check and badge fetch run after the header exists,
        // since the badge callback writes to it.
        showStartupDialog();
        checkNewVersion();
        loadNotifCount();
        viewPager.setOnPageChangeListener(this);
        tabsController.setTabListener(this);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware menu key toggles the sliding menu with animation, only on the first down
        // event; held-key repeats and releases do not toggle it. The event is still passed on to
        // the base handler.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0)
                    header.getSlidingMenu().toggle(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {

        super.onStart();
        // Analytics tracking of this screen is started here and stopped in onStop through
        // EasyTracker.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {

        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

}
