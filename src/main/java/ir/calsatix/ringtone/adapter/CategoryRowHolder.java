/*
 * Caches the count, title and icon views of one category row for CategoryAdapter, which fills them
 * on each getView. bindViews runs once per inflated row and applies the Persian typeface from the
 * owner's context to both text views.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.util.FontManager;

class CategoryRowHolder {
	
	TextView countView;
	TextView titleView;
	ImageView iconView;
	final CategoryAdapter owner;
	
	CategoryRowHolder(CategoryAdapter owner)
	{
		this.owner =owner;
	}
	
	/**
	 * The ids must come from fragment_category_row; the icon is only looked up here, and the
	 * adapter sets its image.
	 */
	public void bindViews(View convertView) {
		countView = (TextView) convertView.findViewById(R.id.fragment_category_row_tv_ringtone_count);
		titleView = (TextView) convertView.findViewById(R.id.fragment_category_row_tv_title);
		iconView = (ImageView) convertView.findViewById(R.id.fragment_category_row_img_icon);
		
		countView.setTypeface(FontManager.getPersianTypeface(owner.context));
		titleView.setTypeface(FontManager.getPersianTypeface(owner.context));
		
	}
}
