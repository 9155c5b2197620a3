package ir.calsatix.ringtone.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.util.FontManager;

class SimpleListRowHolder {
	TextView titleView;
	final SimpleListAdapter owner;

	SimpleListRowHolder(SimpleListAdapter owner) {
		this.owner = owner;
	}

	/**
	 * Shares dialog_list_row with CategoryListAdapter but centres the title at 15sp, so only these
	 * rows look different.
	 */
	public void bindViews(View convertView) {
		titleView = (TextView) convertView.findViewById(R.id.dialog_list_row_tv_title);
		titleView.setTypeface(FontManager.getPersianTypeface(owner.context));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		titleView.setGravity(Gravity.CENTER);

	}

}
