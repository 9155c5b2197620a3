/*
 * Backs a dialog list of category names that pages itself in. The constructor asks ToneCategory
 * for the first page, getView asks for the next page when the last row is drawn, and
 * CategoryListLoadCallback appends the rows and hides the progress view. The loading and
 * loadFailed flags are the state shared with that callback, and together they keep at most one
 * request in flight.
 */
package ir.calsatix.ringtone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.request.ToneCategory;
import ir.calsatix.ringtone.model.NamedItem;
import ir.calsatix.ringtone.ui.adapter.ProgressView;

import java.util.ArrayList;

/**
 * Category list for a dialog, shown by name; loading starts as soon as the adapter is built.
 */
public class CategoryListAdapter extends ArrayAdapterBase{
	ProgressView progressView;
	
	boolean loadFailed = false;
	/**
	 * True from loadPage until the callback answers with either a list or an error; while set,
	 * drawing the last row starts no second request.
	 */
	boolean loading = false;
	

	public CategoryListAdapter(Context context, ProgressView progressView) {
		super(context, R.layout.dialog_list_row,new ArrayList<Object>());
		this.progressView= progressView;
		loadPage(0);
	}
	
	/**
	 * The progress view is never shown here, only hidden by the callback.
	 */
	private void loadPage(int offset) {
		loading = true;
		ToneCategory.fetchCategories(context, offset, new CategoryListLoadCallback(this));
		
	}

	/**
	 * The offset asked for is the row count so far: with 20 rows, drawing row 19 requests offset
	 * 20.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Same paging rule as the other lists: only on the last row, with nothing in flight and no
		// failed load.
		if (!loading && position == getCount() - 1 && !loadFailed)
			loadPage(position + 1);
		
		CategoryListRowHolder holder;
		// Rows are recycled: a row is inflated and given a holder only when convertView is null;
		// otherwise the holder stored in its tag is reused.
		if(convertView == null){
			holder =new CategoryListRowHolder(this);
			convertView =layoutInflater.inflate(R.layout.dialog_list_row, null);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}else{
			holder = (CategoryListRowHolder) convertView.getTag();
		}
		
		// Items are the Counter objects made by the callback, read through NamedItem.
		holder.titleView.setText(((NamedItem) getItem(position)).getName());
		
		return convertView;
	}

}
