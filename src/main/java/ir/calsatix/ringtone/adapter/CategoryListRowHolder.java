/*
 * Holds the title view of one dialog list row, so a recycled row does not look the view up again.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.util.FontManager;

class CategoryListRowHolder {
	TextView titleView;
	final CategoryListAdapter owner;
	CategoryListRowHolder(CategoryListAdapter owner){
		this.owner =owner;
	}
	
	/**
	 * Run once on each inflated dialog_list_row before titleView is used.
	 */
	public void bindViews(View convertView) {
		// The Persian typeface is applied only once, at bind time; recycled rows keep it because
		// the view is reused.
		titleView = (TextView) convertView.findViewById(R.id.dialog_list_row_tv_title);
		titleView.setTypeface(FontManager.getPersianTypeface(owner.context));
	}
}
