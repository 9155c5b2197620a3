/*
 * Ringtone list with a filter bar. A FilterView is added to the filter holder once the view
 * exists. Choosing a filter stops playback, stores the filter and reloads the list with it.
 */
package ir.calsatix.ringtone.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.calsatix.ringtone.callback.StringCallback;
import ir.calsatix.ringtone.ui.adapter.FilterView;

public class FilterableRingtoneListFragment extends RingtoneListFragment implements StringCallback {
	protected FilterView filterView;

	@Override
	public void onResult(String selectedFilter) {
		// Stop first, so a tone from the old list does not keep playing after the reload.
		player.stop();
		filter = selectedFilter;
		reloadList();
	}

	protected void setupFilterView() {
		filterView.setOnFilterSelected(this);
		filterHolder.addView(filterView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// super.onViewCreated is not called here, so the parent's initial reloadList does not run
		// from this method.
		filterView = new FilterView(context, true);
		// Each new view starts with no filter.
		filter = null;
		setupFilterView();
	}
}
