/*
 * Finds the four main tab radio buttons, gives them the Persian typeface and lets the main
 * activity handle their clicks. Tabs are addressed by position in tabButtons, whose order differs
 * from the order in which they are looked up.
 */
package ir.calsatix.ringtone.ui.header;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.activity.MainActivity;
import ir.calsatix.ringtone.util.FontManager;

public class MainTabsController extends BaseController {

	private RadioButton categoriesRadio;
	private RadioButton lastRingtonesRadio;
	private RadioButton uploadRadio;
	private RadioButton topsRadio;
	private LinearLayout tabsHolder;
	private RadioButton[] tabButtons;

	public MainTabsController(Activity activity) {
		super(activity);
		initViews();
	}

	private void initViews() {
		tabsHolder = (LinearLayout) activity.findViewById(R.id.fragment_activity_main_header_ll_holder);
		categoriesRadio = (RadioButton) activity.findViewById(R.id.fragment_activity_main_header_radio_categories);
		lastRingtonesRadio = (RadioButton) activity.findViewById(R.id.fragment_activity_main_header_radio_last_ringtones);
		uploadRadio = (RadioButton) activity.findViewById(R.id.fragment_activity_main_header_radio_upload_ringtone);
		topsRadio = (RadioButton) activity.findViewById(R.id.fragment_activity_main_header_radio_tops);

		// Index order used by checkTab: 0 upload, 1 categories, 2 last ringtones, 3 tops.
		tabButtons = new RadioButton[]{uploadRadio, categoriesRadio, lastRingtonesRadio, topsRadio};

		categoriesRadio.setTypeface(FontManager.getPersianTypeface(activity));
		lastRingtonesRadio.setTypeface(FontManager.getPersianTypeface(activity));
		uploadRadio.setTypeface(FontManager.getPersianTypeface(activity));
		topsRadio.setTypeface(FontManager.getPersianTypeface(activity));
	}

	/**
	 * pos must be 0 to 3, or ArrayIndexOutOfBoundsException is thrown; setChecked only checks the
	 * button and fires no click listener.
	 */
	public void checkTab(int pos) {
		tabButtons[pos].setChecked(true);
	}

	/**
	 * One activity listens to all four buttons and must tell them apart itself, for example by
	 * view id.
	 */
	public void setTabListener(MainActivity listener) {
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i].setOnClickListener(listener);
		}
	}
}
