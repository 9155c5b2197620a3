/*
 * Shows plain strings in a filter spinner, using the same row layout for the closed spinner and
 * for its drop-down list. Each row keeps a FilterSpinnerHolder in its tag, so recycled rows skip
 * the view lookup.
 */
package ir.calsatix.ringtone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ir.calsatix.ringtone.R;

import java.util.ArrayList;

public class FilterSpinnerAdapter extends ArrayAdapterBase{

	public FilterSpinnerAdapter(Context context) {
		super(context, R.layout.layout_filter_ringtones_spinner_row, new ArrayList<Object>());
		
	}
	
	/**
	 * Delegating here makes the drop-down rows identical to the selected-item view.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterSpinnerHolder holder;
		if(convertView == null)
		{
			// Inflating with parent and false gives the row the parent's layout params without
			// attaching it, since the spinner attaches the row itself.
			convertView = layoutInflater.inflate(R.layout.layout_filter_ringtones_spinner_row, parent, false);
			holder = new FilterSpinnerHolder(this);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}else{
			holder = (FilterSpinnerHolder) convertView.getTag();
		}
		
		// Items must be CharSequence values such as String; anything else fails this cast.
		holder.titleView.setText((CharSequence)getItem(position));
		
		return convertView;
	}

}
