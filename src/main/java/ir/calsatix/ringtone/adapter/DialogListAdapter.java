/*
 * Shows NamedItem names in a simple dialog list, starting from an empty list that is filled later
 * through the ArrayAdapter methods.
 */
package ir.calsatix.ringtone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.model.NamedItem;

import java.util.ArrayList;

public class DialogListAdapter extends ArrayAdapterBase {

	public DialogListAdapter(Context context) {

		super(context, R.layout.dialog_list_row, new ArrayList<NamedItem>());
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		DialogListRowHolder holder;

		// A row is inflated and bound only when no recycled view is passed in; otherwise the
		// DialogListRowHolder kept in the view's tag is reused.
		if (view == null) {

			holder = new DialogListRowHolder(this);

			view = layoutInflater.inflate(R.layout.dialog_list_row, null);

			holder.bindViews(view);

			view.setTag(holder);

		} else {

			holder = (DialogListRowHolder) view.getTag();
		}

		NamedItem item = (NamedItem) getItem(position);

		holder.titleView.setText(item.getName());

		return view;
	}
}
