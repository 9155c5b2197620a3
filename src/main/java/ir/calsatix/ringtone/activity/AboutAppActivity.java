/*
 * Shows the about-app screen: a header with back mode and a title from a string resource, three
 * text views in the Persian typeface, and a version line. onCreate inflates the layout, binds the
 * views, configures the header, then fills in the version text.
 */
package ir.calsatix.ringtone.activity;

import android.os.Bundle;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.ui.header.HeaderController;
import ir.calsatix.ringtone.util.AppUtils;
import ir.calsatix.ringtone.util.FontManager;

public class AboutAppActivity extends BaseActivity
{
	private TextView
			appNameView,
			versionView,
			descriptionView;

	private void initViews()
	{
		// initViews creates header, and onCreate then sets back mode and the title on it. So
		// this must run after setContentView, and before those calls.
		header = new HeaderController(this);
		appNameView = (TextView) findViewById(R.id.activity_about_app_tv_app_name);
		versionView = (TextView) findViewById(R.id.activity_about_app_tv_app_version);
		descriptionView = (TextView) findViewById(R.id.activity_about_app_tv_text);
		appNameView.setTypeface(FontManager.getPersianTypeface(context));
		versionView.setTypeface(FontManager.getPersianTypeface(context));
		descriptionView.setTypeface(FontManager.getPersianTypeface(context));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);
		initViews();
		header.setBackMode(true);
		header.setTitle(R.string.menu_about_app);
		// The version line is the version label, one space, then the installed version name, so a
		// label "Version" and a name "1.4" give "Version 1.4".
		versionView.setText(resources.getString(R.string.version)+" "+ AppUtils.getVersionName(context));
	}
}
