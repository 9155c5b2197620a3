/*
 * Feeds a pull-to-refresh list of notifications, each showing an actor avatar and name, a tone
 * title and an action word. The constructor starts loading offset 0 at once, and getView requests
 * the next page when the last row is drawn. NotificationLoadCallback appends the results and
 * resets the loading and loadFailed flags it shares with this class. Each row binds click
 * listeners that open the actor's profile or the notified tone.
 */
package ir.calsatix.ringtone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.RoundedImageView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.request.NotificationItem;
import ir.calsatix.ringtone.ui.adapter.EmptyView;
import ir.calsatix.ringtone.ui.adapter.ProgressView;
import ir.calsatix.ringtone.util.ImageLoader;

import java.util.ArrayList;

public class NotificationAdapter extends ArrayAdapterBase implements PullToRefreshBase.OnRefreshListener {
	ProgressView progressView;
	EmptyView emptyView;
	PullToRefreshListView listView;

	/**
	 * True after a failed load; getView then stops paging until a later load succeeds.
	 */
	boolean loadFailed = false;
	/**
	 * Set before each fetch and cleared by the callback, so getView does not start a second
	 * request while one is running.
	 */
	boolean loading = false;

	public NotificationAdapter(Context context, PullToRefreshListView listView, ProgressView progressView) {
		super(context, R.layout.activity_notif_row, new ArrayList<Object>());

		this.listView = listView;
		this.progressView = progressView;
		emptyView = (EmptyView) listView.getRefreshableView().getEmptyView();

		// The first fetch starts here, so the list begins loading as soon as the adapter is
		// constructed.
		loadPage(0);
		listView.setOnRefreshListener(this);
	}

	private void loadPage(int offset) {
		progressView.setVisibility(View.VISIBLE);

		loading = true;

		// Every page, including page 0, is fetched through fetchNotifications; its callback appends the
		// items.
		NotificationItem.fetchNotifications(context, offset, new NotificationLoadCallback(this));

	}

	/**
	 * Maps the item's numeric action code to a string resource: 1 gives the like text, 2 the
	 * download text and 3 notif_action_type_reprot. Any other code sets an empty string, which
	 * also clears text left from a recycled row.
	 */
	private void bindActionText(TextView actionView, int position) {
		String actionStr;
		switch (((NotificationItem) getItem(position)).getAction()) {
		case 2:
			actionStr = resources.getString(R.string.notif_action_type_download);
			break;
		case 1:
			actionStr = resources.getString(R.string.notif_action_type_like);
			break;
		case 3:
			actionStr = resources.getString(R.string.notif_action_type_reprot);
			break;
		default:
			actionStr = "";

		}

		actionView.setText(actionStr);

	}

	private void bindAvatar(RoundedImageView avatarView, int position) {
		// Both resets clear a recycled row's previous avatar before the new image loads.
		avatarView.setImageResource(0);
		avatarView.setImageBitmap(null);
		ImageLoader.loadImage(context, ((NotificationItem) getItem(position)).getActorAvatarUrl(), avatarView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The offset is the current item count: with 10 notifications, drawing row 9 fetches from
		// offset 10.
		if (!loading && position == getCount() - 1 && !loadFailed)
			loadPage(position + 1);

		NotificationRowHolder holder;
		if (convertView == null) {
			holder = new NotificationRowHolder(this);
			convertView = layoutInflater.inflate(R.layout.activity_notif_row, null);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (NotificationRowHolder) convertView.getTag();
		}

		bindAvatar(holder.avatarView, position);
		holder.usernameView.setText(((NotificationItem) getItem(position)).getActorUserName());
		holder.ringtoneNameView.setText(((NotificationItem) getItem(position)).getToneTitle());
		bindActionText(holder.afterView, position);

		// New listeners are created on every bind, so each one captures the row's current position
		// rather than the position it had before recycling.
		holder.avatarView.setOnClickListener(new UserProfileClickListener(this, position));
		holder.usernameView.setOnClickListener(new UserProfileClickListener(this, position));
		holder.ringtoneNameView.setOnClickListener(new RingtoneOpenClickListener(this, position));

		return convertView;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Clears first, so the reloaded page 0 replaces the old items instead of following them.
		clear();
		loadPage(0);
	}

}
