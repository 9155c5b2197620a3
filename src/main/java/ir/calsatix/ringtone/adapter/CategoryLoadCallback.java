/*
 * Receives the result of one category page request and writes it back into the owning
 * CategoryAdapter's list and shared flags. On success and on error it hides the progress view,
 * ends the pull-to-refresh animation and clears loading, so the adapter may request again.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.ToneCategory;

import java.util.ArrayList;

class CategoryLoadCallback extends Callback {
	final CategoryAdapter owner;

	CategoryLoadCallback(CategoryAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onError(String message) {

		// Keeps getView from requesting more pages until a later load succeeds.
		owner.loadFailed = true;
		owner.progressView.setVisibility(View.GONE);
		owner.listView.onRefreshComplete();
		owner.emptyView.setText(message);
		owner.loading = false;
		
	}

	@Override
	public void onListLoaded(ArrayList list) {
		owner.loadFailed = false;
		
		// Unchecked cast: each element must be a ToneCategory, or the loop throws
		// ClassCastException.
		final ArrayList<ToneCategory> categories = (ArrayList<ToneCategory>) list;
		for (ToneCategory category : categories) {
			owner.add(category);
		}
		owner.progressView.setVisibility(View.GONE);
		owner.listView.onRefreshComplete();
		owner.loading = false;
		
	}

}
