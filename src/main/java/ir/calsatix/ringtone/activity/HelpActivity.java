/*
 * Shows the help screen: a header with back mode and a title from a string resource, over one help
 * text view set in the Persian typeface.
 */
package ir.calsatix.ringtone.activity;

import android.os.Bundle;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.ui.header.HeaderController;
import ir.calsatix.ringtone.util.FontManager;

public class HelpActivity extends BaseActivity
{
	private TextView helpText;

	private void initViews()
	{
		header = new HeaderController(this);
		helpText = (TextView) findViewById(R.id.fragment_activity_help_tv_text);
		helpText.setTypeface(FontManager.getPersianTypeface(context));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		// initViews creates header, so it must run after setContentView and before the header
		// calls.
		initViews();
		header.setBackMode(true);
		header.setTitle(R.string.menu_help);
	}
}
