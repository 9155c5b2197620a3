/*
 * Opens the profile of the actor in one notification row through ActivityLauncher.openProfile. The
 * actor id is read from the adapter at click time, using the position captured when the row was
 * bound.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;

import ir.calsatix.ringtone.api.request.NotificationItem;
import ir.calsatix.ringtone.util.ActivityLauncher;

class UserProfileClickListener implements View.OnClickListener {
	final NotificationAdapter owner;
	private int position;

	public UserProfileClickListener(NotificationAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ActivityLauncher.openProfile(owner.context, ((NotificationItem) owner.getItem(position)).getActorId());

	}

}
