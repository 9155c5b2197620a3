/*
 * Opens RingtoneListActivity for the tone of one notification row. The bundle carries the tone id,
 * the notifications title and an is_from_notif flag. The item is read from the adapter at click
 * time, using the position captured when the row was bound.
 */
package ir.calsatix.ringtone.adapter;

import android.os.Bundle;
import android.view.View;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.activity.RingtoneListActivity;
import ir.calsatix.ringtone.api.request.NotificationItem;
import ir.calsatix.ringtone.util.ActivityLauncher;

class RingtoneOpenClickListener implements View.OnClickListener {
	final NotificationAdapter owner;
	private int position;
	
	public RingtoneOpenClickListener(NotificationAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("ringtone_id", ((NotificationItem) owner.getItem(position)).getToneId());
		bundle.putString("title", owner.resources.getString(R.string.notifications));
		bundle.putBoolean("is_from_notif", true);

		ActivityLauncher.launchWithExtras(owner.context, bundle, RingtoneListActivity.class);

	}

}
