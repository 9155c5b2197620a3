/*
 * Drives an activity's custom action bar: it looks up the header views in the activity's layout,
 * wires their clicks and attaches a right-side sliding menu. The activity's content view must
 * already be set before construction, because findViews looks every view up there. A logo tap
 * toggles the menu in normal mode or finishes the activity in back mode. Profile and notification
 * taps send logged-out users to AuthActivity. The title and notification count are set from
 * outside through the public setters.
 */
package ir.calsatix.ringtone.ui.header;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.activity.AuthActivity;
import ir.calsatix.ringtone.activity.NotifActivity;
import ir.calsatix.ringtone.ui.adapter.SideMenuView;
import ir.calsatix.ringtone.util.ActivityLauncher;
import ir.calsatix.ringtone.util.FontManager;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

public class HeaderController extends BaseController implements View.OnClickListener {

	private TextView titleText;
	private TextView notifCountText;
	private LinearLayout logoHolder;
	private RelativeLayout headerHolder;
	private RelativeLayout notifHolder;
	private ImageView menuIcon;
	private ImageView searchIcon;
	private ImageView profileIcon;
	private SlidingMenu slidingMenu;
	private SideMenuView sideMenu;

	public HeaderController(Activity activity) {
		super(activity);

		findViews();
		setupSlidingMenu();
	}

	private void setupSlidingMenu() {
		slidingMenu = new SlidingMenu(activity);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		// With touch mode none, swiping over the content cannot open the menu, so the logo's
		// toggleMenu call is what opens it.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		slidingMenu.setBehindWidthRes(R.dimen.menu_offset);
		sideMenu = new SideMenuView(activity, slidingMenu);
		slidingMenu.setMenu(sideMenu);

		// SLIDING_CONTENT slides only the content view and leaves the activity's window decor in
		// place.
		slidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
	}

	private void findViews() {
		titleText = (TextView) activity.findViewById(R.id.view_actionbar_tv_launcher);
		headerHolder = (RelativeLayout) activity.findViewById(R.id.view_actionbar_rl_holder);
		menuIcon = (ImageView) activity.findViewById(R.id.view_actionbar_img_menu);
		searchIcon = (ImageView) activity.findViewById(R.id.view_actionbar_img_search);
		profileIcon = (ImageView) activity.findViewById(R.id.view_actionbar_img_profile);
		logoHolder = (LinearLayout) activity.findViewById(R.id.view_actionbar_ll_logo_holder);
		notifHolder = (RelativeLayout) activity.findViewById(R.id.view_actionbar_rl_notif_holder);
		notifCountText = (TextView) activity.findViewById(R.id.view_actionbar_tv_notif_count);

		titleText.setTypeface(FontManager.getPersianTypeface(activity));
		notifCountText.setTypeface(FontManager.getPersianTypeface(activity));

		logoHolder.setBackgroundResource(R.drawable.actionbar_bg_layer_list);
		// Search starts hidden here, but setBackMode(false) makes it visible again.
		searchIcon.setVisibility(View.GONE);

		profileIcon.setOnClickListener(this);
		notifHolder.setOnClickListener(this);
		logoHolder.setOnClickListener(this);
	}

	private void openNotifications() {
		if (!AppPreferences.isLoggedIn(activity))
			ActivityLauncher.launch(activity, AuthActivity.class);
		else {
			// The badge is hidden when notifications are opened; setNotifCount shows it again.
			notifCountText.setVisibility(View.GONE);
			ActivityLauncher.launch(activity, NotifActivity.class);
		}
	}

	private void openProfile() {
		if (!AppPreferences.isLoggedIn(activity))
			ActivityLauncher.launch(activity, AuthActivity.class);
		else
			ActivityLauncher.openProfile(activity, AppPreferences.getId(activity));
	}

	public void toggleMenu() {
		slidingMenu.toggle();
	}

	public void setTitle(int titleId) {
		titleText.setText(titleId);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * This field initializer runs before the constructor body, so the listener exists before any
	 * setBackMode call.
	 */
	private View.OnClickListener backClickListener = new CloseClickListener(this);

	/**
	 * Back mode hides profile, search and notifications, points the logo at finishing the activity
	 * and swaps the menu icon for a back arrow; false restores the normal header, with the logo
	 * toggling the menu.
	 */
	public void setBackMode(boolean back) {

		if (back) {
			profileIcon.setVisibility(View.GONE);
			searchIcon.setVisibility(View.GONE);
			notifHolder.setVisibility(View.GONE);
			logoHolder.setOnClickListener(backClickListener);
			menuIcon.setImageResource(R.drawable.ic_back);
		} else {
			profileIcon.setVisibility(View.VISIBLE);
			searchIcon.setVisibility(View.VISIBLE);
			notifHolder.setVisibility(View.VISIBLE);
			logoHolder.setOnClickListener(this);
			menuIcon.setImageResource(R.drawable.ic_menu);
		}
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/**
	 * Any count is shown as it is, zero included; for example, 3 gives the text "3".
	 */
	public void setNotifCount(int count) {
		notifCountText.setVisibility(View.VISIBLE);
		notifCountText.setText(count + "");
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; the logo only reaches this method outside back mode, because back
		// mode replaces its listener.
		switch (v.getId()) {
			case R.id.view_actionbar_img_profile:
				openProfile();
				break;

			case R.id.view_actionbar_rl_notif_holder:
				openNotifications();
				break;

			case R.id.view_actionbar_ll_logo_holder:
				toggleMenu();
				break;

		}
	}
}
