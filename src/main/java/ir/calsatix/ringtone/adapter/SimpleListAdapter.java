/*
 * Renders each NamedItem's name as the title of a dialog_list_row row. Rows are inflated once and
 * reused through a SimpleListRowHolder kept in the view tag, and its bindViews sets the font and
 * styling.
 */
package ir.calsatix.ringtone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.model.NamedItem;

import java.util.ArrayList;

/**
 * Same layout as CategoryListAdapter, but it fetches nothing and starts empty.
 */
public class SimpleListAdapter extends ArrayAdapterBase {

	public SimpleListAdapter(Context context) {
		super(context, R.layout.dialog_list_row, new ArrayList<Object>());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleListRowHolder holder;
		if (convertView == null) {
			holder = new SimpleListRowHolder(this);
			convertView = layoutInflater.inflate(R.layout.dialog_list_row, null);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SimpleListRowHolder) convertView.getTag();
		}

		// Every item must be a NamedItem, or this cast throws.
		holder.titleView.setText(((NamedItem) getItem(position)).getName());

		return convertView;
	}

}
