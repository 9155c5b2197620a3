/*
 * Ringtone list screen. It reads optional category, user and ringtone ids from its arguments and
 * builds a pull-to-refresh list with a loading footer and an empty message. Tones load through
 * RingtoneListAdapter, which shares a RingtonePlayer created with each view. Between onCreate and
 * onDestroy it listens on the default EventBus: a pause status stops the player and a PAUSE player
 * event clears the playing row. Playback stops in onStop, and the player is released with the
 * view.
 */
package ir.calsatix.ringtone.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.adapter.RingtoneListAdapter;
import ir.calsatix.ringtone.event.PlaybackStatus;
import ir.calsatix.ringtone.player.PlayerEvent;
import ir.calsatix.ringtone.player.RingtonePlayer;
import ir.calsatix.ringtone.ui.adapter.EmptyView;
import ir.calsatix.ringtone.ui.adapter.ProgressView;
import ir.calsatix.ringtone.ui.custom.CustomPullToRefresh;

public class RingtoneListFragment extends BaseFragment {
	protected LinearLayout filterHolder;
	protected RingtoneListAdapter adapter;
	private ProgressView footerView;
	private EmptyView emptyView;
	protected RingtonePlayer player;
	protected CustomPullToRefresh ringtoneList;
	/**
	 * These stay -1 without arguments; if arguments exist but lack a key, getInt gives 0 instead.
	 */
	protected int categoryId, ringtoneId, userId;
	protected String filter;

	public RingtoneListFragment() {
		this.ringtoneId = -1;
		this.categoryId = -1;
		this.userId = -1;
		this.filter = null;
	}

	private void setupList() {
		ringtoneList = (CustomPullToRefresh) rootView.findViewById(R.id.fragment_ringtone_list_list);
		player = new RingtonePlayer(getActivity(), rootView);
		filterHolder = (LinearLayout) rootView.findViewById(R.id.fragment_ringtone_list_ll_filter_holder);
		footerView = new ProgressView(context);
		emptyView = new EmptyView(context);
		emptyView.setText(resources.getString(R.string.download_in_progress));
		ListView list = ringtoneList.getRefreshableView();
		list.setEmptyView(emptyView);
		list.addFooterView(footerView);
	}

	/**
	 * Does nothing before onCreateView has made the adapter; otherwise it resets the empty text,
	 * drops the current items and loads again with the current ids and filter.
	 */
	public void reloadList() {
		if (adapter != null) {
			emptyView.setText(resources.getString(R.string.download_in_progress));
			adapter.clear();
			adapter.loadRingtones(categoryId, userId, ringtoneId, filter, -1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			categoryId = getArguments().getInt("category_id");
			userId = getArguments().getInt("user_id");
			ringtoneId = getArguments().getInt("ringtone_id");
		}
		// Paired with the unregister in onDestroy, so events arrive for the fragment's whole life
		// and not just while a view exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_ringtone_list, null);
		setupList();
		// The adapter gets the ids and filter as they stand now; later filter changes reach it
		// through reloadList.
		adapter = new RingtoneListAdapter(context, player, ringtoneList, categoryId, userId, ringtoneId, filter, footerView);
		ringtoneList.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// A new player comes with each new view, so this view's player is freed here.
		player.release();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(PlaybackStatus status) {
		if (status == PlaybackStatus.STATUS_PAUSE)
			player.stop();
	}

	public void onEvent(PlayerEvent event) {
		switch (event) {
		case PAUSE:
			// -1 marks no row as playing.
			adapter.setPlayingPosition(-1);
			break;

		default:
			break;
		}
		// Every player event redraws the rows, not only PAUSE.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStop() {
		// Stopping here silences any preview when the screen leaves view.
		player.stop();
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Loads as soon as the view exists; a subclass that skips super skips this load.
		reloadList();
	}
}
