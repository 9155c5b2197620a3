/*
 * List adapter for ringtones shown in a pull-to-refresh list. Rows are loaded page by page through
 * Ringtone.fetchRingtones, filtered by category, user, ringtone id and query, and ListLoadCallback
 * appends each page. getView asks for the next page when the last row is drawn and binds each
 * row's text, icons and click listeners. Download clicks update the count at once and then report
 * to the server. Pull-to-refresh clears the list and loads from the start.
 */
package ir.calsatix.ringtone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.activity.BuyCreditActivity;
import ir.calsatix.ringtone.api.request.DownloadApi;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.player.RingtonePlayer;
import ir.calsatix.ringtone.ui.adapter.EmptyView;
import ir.calsatix.ringtone.ui.adapter.ProgressView;
import ir.calsatix.ringtone.util.ActivityLauncher;
import ir.calsatix.ringtone.util.ImageLoader;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

import java.util.ArrayList;

public class RingtoneListAdapter extends ArrayAdapterBase implements OnRefreshListener
{
	/**
	 * True while a page request is in flight. It keeps getView from starting a second request for
	 * the same page.
	 */
	boolean loading = false;
	EmptyView emptyView;
	ProgressView progressView;
	public String query = null;
	/**
	 * Set by a failed load, which stops further paging. A successful load clears it.
	 */
	boolean endReached = false;
	/**
	 * Position of the row whose ringtone is playing. -1 means none, so every row shows the play
	 * icon.
	 */
	int playingPosition = -1;
	private int categoryId;
	private int userId;
	private int ringtoneId;
	RingtonePlayer player;
	PullToRefreshListView listView;
	private int signedInUserId;

	public RingtoneListAdapter(Context context, RingtonePlayer player, PullToRefreshListView listView, int categoryId, int userId, int ringtoneId, String query, ProgressView progressView)
	{
		super(
				context,
				R.layout.fragment_ringtone_list_row,
				new ArrayList<Ringtone>()
		);
		this.player = player;
		this.listView = listView;
		// The empty view is expected to be an EmptyView set on the inner list. Load errors and the
		// reload message are written into it.
		this.emptyView = (EmptyView) this.listView.getRefreshableView().getEmptyView();
		this.progressView = progressView;
		this.categoryId = categoryId;
		this.userId = userId;
		this.ringtoneId = ringtoneId;
		this.query = query;
		this.listView.setOnRefreshListener(this);
		signedInUserId = AppPreferences.getId(context);
	}

	//open credit purchase screen
	final void promptBuyCredit()
	{
		Bundle bundle = new Bundle();
		bundle.putBoolean("zero_credit", true);
		ActivityLauncher.launchWithExtras(
				context,
				bundle,
				BuyCreditActivity.class
		);
	}

	//send download request to server
	private void downloadRingtone(final int position, final ViewHolder holder)
	{
		DownloadApi.recordDownload(
				context,
				((Ringtone) getItem(position)).getRingtoneId(),
				new RingtoneActionCallback(this, holder, position)
		);
	}

	private void loadAvatar(ImageView avatar, int position)
	{
		// Clears the recycled image before the asynchronous load, so a reused row doesn't briefly
		// show the previous user's avatar.
		avatar.setImageResource(0);
		avatar.setImageDrawable(null);
		ImageLoader.loadImage(
				context,
				((Ringtone) getItem(position)).getUser().getAvatarUrl(),
				avatar
		);
	}

	/**
	 * Changes the item's count by +1 or -1 and sets its downloaded flag to match the direction.
	 * Then it refreshes the row's text and icon. For example, a count of 10 becomes 11 and is
	 * marked downloaded on a click; an error then takes it back to 10 and unmarks it.
	 */
	final void updateDownloadCount(boolean increment, int position, ViewHolder viewHolder)
	{
		int diff = -1;
		if (increment)
		{
			diff = 1;
		}
		((Ringtone) getItem(position)).setDownloadCount(((Ringtone) getItem(position)).getDownloadCount() + diff);
		((Ringtone) getItem(position)).setDownloadedByUser(increment);
		viewHolder.downloadCountView.setText(((Ringtone) getItem(position)).getDownloadCount() + "");
		updateDownloadIcon(viewHolder, position);
	}

	private void reloadList()
	{
		// Clears the items and fetches with lastId -1, using the filters stored by the last load.
		this.clear();
		emptyView.setText(resources.getString(R.string.download_in_progress));
		loadRingtones(
				categoryId,
				userId,
				ringtoneId,
				query,
				-1
		);
	}

	/**
	 * The buttons stay disabled until RingtoneActionCallback re-enables them, which blocks a
	 * second click while the request is pending. The count is raised before the request is sent.
	 */
	final void onDownloadClick(final ViewHolder holder, final int position)
	{
		holder.downloadCountView.setEnabled(false);
		holder.setAsButton.setEnabled(false);
		updateDownloadCount(true, position, holder);
		downloadRingtone(position, holder);
	}

	//change download icon
	private void updateDownloadIcon(ViewHolder holder, int position)
	{
		//change download icon
		if (((Ringtone) getItem(position)).isDownloadedByUser())
		{
			holder.downloadCountView.setCompoundDrawablesWithIntrinsicBounds(
					0,
					0,
					R.drawable.ic_download_pressed,
					0
			);
		}
		else
		{
			holder.downloadCountView.setCompoundDrawablesWithIntrinsicBounds(
					0,
					0,
					R.drawable.ic_download,
					0
			);
		}
	}

	public void setPlayingPosition(int playingPosition)
	{
		this.playingPosition = playingPosition;
	}

	/**
	 * Stores the filters so that later pages and reloads reuse them. lastId is the id of the last
	 * item already shown, or -1 for the first page.
	 */
	public void loadRingtones(int categoryId, int userId, int ringtoneId, String query, int lastId)
	{
		this.categoryId = categoryId;
		this.userId = userId;
		this.ringtoneId = ringtoneId;
		this.query = query;
		this.loading = true;
		progressView.setVisibility(View.VISIBLE);
		Ringtone.fetchRingtones(
				context,
				categoryId,
				userId,
				ringtoneId,
				query,
				lastId,
				new ListLoadCallback(this)
		);
	}

	//change like icon
	public void updateLikeIcon(ViewHolder viewHolder, int position)
	{
		if (((Ringtone) getItem(position)).isLikedByUser())
		{
			viewHolder.likeCountView.setCompoundDrawablesWithIntrinsicBounds(
					0,
					0,
					R.drawable.ic_like_pressed,
					0
			);
		}
		else
		{
			viewHolder.likeCountView.setCompoundDrawablesWithIntrinsicBounds(
					0,
					0,
					R.drawable.ic_like,
					0
			);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		//load more items
		if (!loading && position == this.getCount() - 1 && !endReached)
		{
			loadRingtones(
					categoryId,
					userId,
					ringtoneId,
					query,
					((Ringtone) getItem(getCount() - 1)).getRingtoneId()
			);
		}
		View view = convertView;
		final ViewHolder viewHolder;
		// A new row is inflated and bound only when there is no recycled view. A recycled view
		// carries its ViewHolder in its tag.
		if (view == null)
		{
			viewHolder = new ViewHolder(this);
			view = layoutInflater.inflate(
					R.layout.fragment_ringtone_list_row,
					null
			);
			viewHolder.bindViews(view);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//update download and like icon
		updateLikeIcon(
				viewHolder,
				position
		);
		updateDownloadIcon(
				viewHolder,
				position
		);
		//set ringtone title
		viewHolder.titleView.setText(((Ringtone) getItem(position)).getTitle());
		//set ringtone download count
		viewHolder.downloadCountView.setText(((Ringtone) getItem(position)).getDownloadCount() + "");
		//set ringtone like count
		viewHolder.likeCountView.setText(((Ringtone) getItem(position)).getLikeCount() + "");
		//check if ringtone play status is play
		if (playingPosition == position)
		{
			//show pause icon
			viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pause, 0);
		}
		else
		{
			//show play icon
			viewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_play, 0);
		}
		//set category name
		viewHolder.categoryView.setText(((Ringtone) getItem(position)).getCategory().getTitle());
		//set user avatar
		loadAvatar(
				viewHolder.avatarView,
				position
		);
		//show delete button for the user who added the ringtone and report button for others
		if (((Ringtone) getItem(position)).getUser().getId() == AppPreferences.getId(context))
		{
			viewHolder.reportButton.setOnClickListener(null);
			viewHolder.reportButton.setOnClickListener(new DeleteClickListener(this, position));
			viewHolder.reportButton.setText(R.string.delete_ringtone);
			viewHolder.reportButton.setTextColor(Color.RED);
		}
		else
		{
			viewHolder.reportButton.setOnClickListener(null);
			viewHolder.reportButton.setOnClickListener(new ReportClickListener(this, position));
			viewHolder.reportButton.setText(R.string.report);
			viewHolder.reportButton.setTextColor(resources.getColor(R.color.ringtone_list_row_footer_text_color));
		}
		//handle click on ringtone title
		viewHolder.titleView.setOnClickListener(new ItemClickListener(this, position));
		//set click listener to go to category page when user clicks on category name
		viewHolder.categoryView.setOnClickListener(new CategoryClickListener(this, position, viewHolder));
		//set click listener for vote button
		viewHolder.likeButton.setOnClickListener(new VoteClickListener(this, position, viewHolder));
		viewHolder.downloadButton.setOnClickListener(new DownloadClickListener(this, position, viewHolder));
		//handle click on user
		viewHolder.userHolder.setOnClickListener(new ShowInfoClickListener(this, position, viewHolder));
		//click listener for SetAs button
		viewHolder.setAsButton.setOnClickListener(new SetAsClickListener(this, position, viewHolder));
		return view;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView)
	{
		reloadList();
	}
}
