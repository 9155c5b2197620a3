/*
 * Receives the result of a ringtone page request made by RingtoneListAdapter.loadRingtones. It
 * adds the items or shows the error, then hides the progress view, ends the pull-to-refresh, and
 * clears the adapter's loading flag.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.Ringtone;

import java.util.ArrayList;

class ListLoadCallback extends Callback
{
	final RingtoneListAdapter adapter;

	ListLoadCallback(RingtoneListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onError(String message)
	{
		adapter.emptyView.setText(message);
		// Setting endReached stops getView from asking for more pages until a later load succeeds.
		adapter.endReached = true;
		adapter.progressView.setVisibility(View.GONE);
		adapter.listView.onRefreshComplete();
		adapter.loading = false;
	}

	@Override
	public void onListLoaded(ArrayList items)
	{
		// A successful page, even an empty one, clears endReached, so reaching the last row again
		// asks for the next page.
		adapter.endReached = false;
		for (Ringtone ringtoneItem : (ArrayList<Ringtone>) items)
		{
			adapter.add(ringtoneItem);
		}
		adapter.notifyDataSetChanged();
		adapter.progressView.setVisibility(View.GONE);
		adapter.listView.onRefreshComplete();
		adapter.loading = false;
	}
}
