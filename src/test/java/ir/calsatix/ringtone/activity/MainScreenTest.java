/*
 * Tests the main screen against a fresh ToneServer from ServerRule. main() starts MainActivity and
 * drains the looper. menu and menuList find the SlidingMenu, and startedClass takes the next
 * started intent. Tests that need a user call server.account first, because the profile header,
 * the notification and signing out all depend on it. Rate-us state lives in FlagPreferences.
 * tabsReportHintMenuAndBack and backAndRate set it or count on its state when Back is pressed with
 * the menu closed.
 */
package ir.calsatix.ringtone.activity;

import static ir.calsatix.ringtone.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.ServerRule;
import ir.calsatix.ringtone.billing.BillingHelper;
import ir.calsatix.ringtone.billing.BillingManager;
import ir.calsatix.ringtone.dialog.RateUsDialog;
import ir.calsatix.ringtone.util.prefs.AppPreferences;
import ir.calsatix.ringtone.util.prefs.FlagPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen, the new user, the side menu, signing out and rate us. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * The rule's context is the test application, so preferences written through it are the ones
     * the activities read.
     */
    private final Context context = server.context;

    private static MainActivity main() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Drains startup work such as dialogs or requests posted during onCreate.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SlidingMenu menu(Activity activity) {
        // The SlidingMenu is the first child of the content view; a different layout would make
        // this cast throw.
        return (SlidingMenu) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static ListView menuList(Activity activity) {
        return (ListView) menu(activity).findViewById(R.id.layout_menu_list);
    }

    private static String startedClass(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // start, and this throws when nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_alert_tv_text)).getText().toString();
    }

    /** Back on the main screen, then a tap on the rate-us row (1 now, 2 later, 3 already rated). */
    private static void backAndRate(MainActivity activity, int row) {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateUsDialog && dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.dialog_set_as_list);
        // Clicks list position row with id row; no child view is passed.
        list.performItemClick(null, row, row);
        assertFalse(dialog.isShowing());
        // Every choice both closes the dialog and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsReportHintMenuAndBack() {
        MainActivity activity = main();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.fragment_activity_main_pager);
        assertEquals(3, pager.getCurrentItem());
        activity.findViewById(R.id.fragment_activity_main_header_radio_categories).performClick();
        // The categories radio button moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(2);
        // Moving the pager back checks the matching header radio button, so the link works both
        // ways.
        assertTrue(((RadioButton) activity.findViewById(R.id.fragment_activity_main_header_radio_last_ringtones)).isChecked());
        // The first visit to page 2 shows the report hint.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.report_hint_text), text(hint));
        hint.dismiss();
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        // After the dismissal, revisiting page 2 shows no new dialog: the latest one is still the
        // same object.
        assertSame(hint, ShadowDialog.getLatestDialog());

        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(menu(activity).isMenuShowing());
        // While the menu is open, Back closes it instead of leaving the screen.
        activity.onBackPressed();
        assertFalse(menu(activity).isMenuShowing());
        // The logo toggles the menu: the first tap opens it and the second closes it.
        activity.findViewById(R.id.view_actionbar_ll_logo_holder).performClick();
        assertTrue(menu(activity).isMenuShowing());
        activity.findViewById(R.id.view_actionbar_ll_logo_holder).performClick();
        assertFalse(menu(activity).isMenuShowing());

        activity.onBackPressed();
        // With the menu closed and rate-us status true, Back asks for a rating instead of leaving.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsDialog);
        FlagPreferences.setRateUsStatus(context, false);
        activity.onBackPressed();
        // With the status false, Back finishes straight away.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateUsLaterKeepsAskingNowOpensBazaarAlreadyRatedStops() {
        PackageInfo bazaar = new PackageInfo();
        bazaar.packageName = "com.farsitel.bazaar";
        // Installs the Bazaar package so that "rate now" has a store to send the user to.
        shadowOf(context.getPackageManager()).installPackage(bazaar);

        backAndRate(main(), 2);
        // "Later" (row 2) keeps the status true, so the next Back asks again.
        assertTrue(FlagPreferences.getRateUsStatus(context));

        MainActivity activity = main();
        backAndRate(activity, 1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, store.getAction());
        // "Now" (row 1) sends ACTION_EDIT with the bazaar details URI for this package and turns
        // the status off.
        assertEquals("bazaar://details?id=ir.calsatix.ringtone", store.getDataString());
        assertFalse(FlagPreferences.getRateUsStatus(context));

        FlagPreferences.setRateUsStatus(context, true);
        backAndRate(main(), 3);
        Dialog last = ShadowDialog.getLatestDialog();
        activity = main();
        activity.onBackPressed();
        // After "already rated" (row 3), a new main screen finishes on Back and shows no new
        // dialog.
        assertSame(last, ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newUserNotificationOpensGiftDialogWhoseButtonClearsIt() {
        // Creates and signs in "nava", whose name the notification title must start with.
        server.account("nava");
        // With the flag set, starting the main screen posts the new-user notification.
        FlagPreferences.setNewUser(context, true);
        main();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id comes from a resource integer, so the test reads the same value the
        // app uses.
        int id = context.getResources().getInteger(R.integer.new_user_notif_req_code);
        Notification notification = shadowOf(manager).getNotification(id);
        assertTrue(shadowOf(notification).getContentTitle().toString().startsWith("nava"));

        // The notification's pending intent is what opens NewUserNotifActivity.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        NewUserNotifActivity gift = Robolectric.buildActivity(NewUserNotifActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.new_user_gift), text(dialog));
        // Cancel clears the flag, removes the notification, closes the dialog and finishes the
        // activity.
        dialog.findViewById(R.id.dialog_alert_btn_cancel).performClick();

        assertFalse(FlagPreferences.isNewUser(context));
        assertNull(shadowOf(manager).getNotification(id));
        assertFalse(dialog.isShowing());
        assertTrue(gift.isFinishing());
    }

    @Test
    public void sideMenuShowsProfileAndCreditAndOpensItsScreens() {
        // The returned id must match the user_id extra that the header click sends.
        int id = server.account("sara");
        MainActivity activity = main();
        ListView list = menuList(activity);
        menu(activity).toggle();
        // Builds the header from the adapter at position 0; its credit text fills in after the
        // server answers.
        ViewGroup header = (ViewGroup) list.getAdapter().getView(0, null, list);
        TextView credit = (TextView) header.findViewById(R.id.layout_menu_header_tv_credit);
        String expected = context.getString(R.string.profile_credit) + " : 3 " + context.getString(R.string.ringtone);
        // A fresh account is expected to show a credit of 3; waitFor pumps the looper until the
        // text matches.
        waitFor(() -> expected.equals(credit.getText().toString()));
        assertEquals("sara", ((TextView) header.findViewById(R.id.layout_menu_header_tv_username)).getText().toString());

        int[] rows = {R.string.menu_sign_out, R.string.menu_help, R.string.menu_about_app, R.string.menu_about_us};
        // Rows 1 to 4 of the adapter hold string resource ids, after the header row at 0.
        for (int i = 0; i < rows.length; i++)
            assertEquals(rows[i], list.getAdapter().getItem(i + 1));
        // The entry at index 0 is null because sign out (row 1) is tested separately and the loop
        // starts at 1.
        Class<?>[] screens = {null, HelpActivity.class, AboutAppActivity.class, AboutUsActivity.class};
        for (int i = 1; i < rows.length; i++) {
            // Each row opens its screen and closes the menu, so the toggle below reopens it for
            // the next row.
            list.performItemClick(null, i + 1, i + 1);
            assertEquals(screens[i].getName(), startedClass(activity));
            assertFalse(menu(activity).isMenuShowing());
            menu(activity).toggle();
        }
        header.findViewById(R.id.layout_menu_header_btn_buy_credit).performClick();
        assertEquals(BuyCreditActivity.class.getName(), startedClass(activity));
        menu(activity).toggle();
        header.performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(id, profile.getIntExtra("user_id", 0));

        AboutAppActivity about = Robolectric.setupActivity(AboutAppActivity.class);
        // The About screen shows "version" followed by the version name, 1.0.
        assertEquals(context.getString(R.string.version) + " 1.0",
                ((TextView) about.findViewById(R.id.activity_about_app_tv_app_version)).getText().toString());
    }

    @Test
    public void signOutClearsSessionAndBillingAndOpensAuth() {
        server.account("omid");
        MainActivity activity = main();
        // The helper is taken before sign out so that its replacement can be detected.
        BillingHelper billing = BillingManager.getHelper(context);
        menu(activity).toggle();
        // Row 1 is sign out.
        menuList(activity).performItemClick(null, 1, 1);

        assertFalse(AppPreferences.isLoggedIn(context));
        // Signing out leaves the token as an empty string.
        assertEquals("", AppPreferences.getToken(context));
        // After sign out a different billing helper is returned.
        assertNotSame(billing, BillingManager.getHelper(context));
        assertTrue(activity.isFinishing());
        assertEquals(AuthActivity.class.getName(), startedClass(activity));
    }
}
