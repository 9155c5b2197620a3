/*
 * Holds the single title view of a filter spinner row and gives it the Persian typeface from the
 * owning adapter's context, once per inflated row.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.util.FontManager;

class FilterSpinnerHolder {
	TextView titleView;
	final FilterSpinnerAdapter owner;
	FilterSpinnerHolder(FilterSpinnerAdapter owner){
		this.owner =owner;
	}
	
	public void bindViews(View convertView) {
		titleView = (TextView) convertView.findViewById(R.id.layout_filter_ringtones_spinner_row_tv_title);
		titleView.setTypeface(FontManager.getPersianTypeface(owner.context));
	}

}
