/*
 * Handles the result of one notification page request for NotificationAdapter. Success appends the
 * items in order. Both outcomes hide the progress view, end the refresh animation and clear
 * loading, so the adapter may fetch again. An error also shows its message in the empty view,
 * which the list displays only when it has no items.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.NotificationItem;

import java.util.ArrayList;

class NotificationLoadCallback extends Callback {
	final NotificationAdapter owner;

	NotificationLoadCallback(NotificationAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onListLoaded(ArrayList list) {
		// Unchecked cast: each element must be a NotificationItem, or the loop throws
		// ClassCastException.
		for (NotificationItem item : (ArrayList<NotificationItem>) list) {
			owner.add(item);
		}

		owner.progressView.setVisibility(View.GONE);
		owner.listView.onRefreshComplete();
		owner.loading = false;
		owner.loadFailed = false;
	}

	@Override
	public void onError(String message) {
		// Stops getView from requesting further pages until a later load succeeds.
		owner.loadFailed = true;
		owner.progressView.setVisibility(View.GONE);
		owner.listView.onRefreshComplete();
		owner.emptyView.setText(message);
		owner.loading = false;
	}

}
