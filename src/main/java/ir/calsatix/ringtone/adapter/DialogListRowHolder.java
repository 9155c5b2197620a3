/*
 * Holds the title TextView of a dialog list row and sets the Persian typeface on it once, when the
 * row is first bound.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.util.FontManager;

class DialogListRowHolder {

	final DialogListAdapter owner;

	TextView titleView;

	DialogListRowHolder(DialogListAdapter owner) {
		this.owner = owner;
	}

	public void bindViews(View v) {
		titleView = (TextView) v.findViewById(R.id.dialog_list_row_tv_title);
		titleView.setTypeface(FontManager.getPersianTypeface(owner.context));
	}
}
