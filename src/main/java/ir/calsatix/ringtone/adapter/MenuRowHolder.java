/*
 * Caches the title view of one menu row and applies the Persian typeface from the owning
 * MenuAdapter's context when the row is first inflated.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.util.FontManager;

class MenuRowHolder {
	TextView titleView;
	final MenuAdapter owner;
	MenuRowHolder(MenuAdapter owner){
		this.owner= owner;
	}
	
	public void bindViews(View convertView) {
		titleView = (TextView) convertView.findViewById(R.id.layout_menu_row_tv_title);
		titleView.setTypeface(FontManager.getPersianTypeface(owner.context));
	}

}
