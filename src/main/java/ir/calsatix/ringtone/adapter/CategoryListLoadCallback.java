/*
 * Receives a page of categories for CategoryListAdapter and appends them as Counter rows; on error
 * it shows a toast instead. Both paths hide the adapter's progress view and clear its loading
 * flag, so the adapter may request again.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.ToneCategory;
import ir.calsatix.ringtone.model.Counter;
import ir.calsatix.ringtone.ui.custom.CustomToast;

import java.util.ArrayList;

/**
 * Turns fetched categories into name/value items for the dialog list.
 */
class CategoryListLoadCallback extends Callback{
	final CategoryListAdapter owner;
	

	CategoryListLoadCallback(CategoryListAdapter owner) {
		this.owner= owner;
	}

	@Override
	public void onListLoaded(ArrayList list) {
        // Cleared on every success, so a load that follows a failed one turns paging back on.
        owner.loadFailed = false;
        
        addItems(list);
        
        owner.progressView.setVisibility(View.GONE);
        owner.loading = false;

	}

	/**
	 * Each category becomes a Counter with its title as name and its id as value, so the adapter
	 * never holds ToneCategory objects.
	 */
	protected void addItems(ArrayList list)
	{
		// Unchecked cast: every element must be a ToneCategory, or the loop throws
		// ClassCastException when it reaches a bad element.
		final ArrayList<ToneCategory> categories = (ArrayList<ToneCategory>) list;
        
        for (ToneCategory category : categories) {
        	Counter counter = new Counter();
        	counter.setName(category.getTitle());
        	counter.setValue(category.getId());
        	owner.add(counter);
        	
        }
	}
	
	@Override
	public void onError(String message) {
		// Errors go to a toast, since this list has no empty view.
		CustomToast.showMessage(owner.context, message);

        owner.progressView.setVisibility(View.GONE);
        // Stops scroll paging until a later load succeeds.
        owner.loadFailed = true;
        owner.loading = false;
	}

}
