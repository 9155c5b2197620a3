/*
 * Shows the about-us screen: a header with back mode and a title from a string resource, over one
 * text view set in the Persian typeface.
 */
package ir.calsatix.ringtone.activity;

import android.os.Bundle;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.ui.header.HeaderController;
import ir.calsatix.ringtone.util.FontManager;

public class AboutUsActivity extends BaseActivity
{
	private TextView descriptionView;

	private void initViews()
	{
		header = new HeaderController(this);
		descriptionView = (TextView) findViewById(R.id.activity_about_us_tv_text);
		// The Persian typeface is applied to the text view in code.
		descriptionView.setTypeface(FontManager.getPersianTypeface(context));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// initViews creates header, so it runs after setContentView and before the header
		// calls below.
		initViews();
		header.setBackMode(true);
		header.setTitle(R.string.menu_about_us);
	}
}
