/*
 * Lists menu entries whose items are string resource ids, rendering each one as a title row. Rows
 * are inflated once and reused through a MenuRowHolder kept in the view tag.
 */
package ir.calsatix.ringtone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ir.calsatix.ringtone.R;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapterBase{

	public MenuAdapter(Context context) {
		super(context, R.layout.layout_menu_row, new ArrayList<Object>());
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuRowHolder holder;
		if(convertView == null){
			holder = new MenuRowHolder(this);
			convertView =layoutInflater.inflate(R.layout.layout_menu_row, null);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}else{
			holder =(MenuRowHolder) convertView.getTag();
		}
		
		// The cast to Integer selects the setText overload that takes a resource id, so each item
		// must be a valid string resource id rather than text.
		holder.titleView.setText((Integer) getItem(position));
		return convertView;
	}

}
