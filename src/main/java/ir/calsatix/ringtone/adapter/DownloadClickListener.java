/*
 * Handles a row's download button. A logged-out user is sent to AuthActivity, and a ringtone the
 * user has already downloaded starts downloading at once. Otherwise the stored count is fetched
 * and DownloadCallback chooses between starting the download and asking the user to buy credit.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.activity.AuthActivity;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.ui.custom.CustomToast;
import ir.calsatix.ringtone.ui.notification.DownloadNotification;
import ir.calsatix.ringtone.util.ActivityLauncher;
import ir.calsatix.ringtone.util.prefs.AppPreferences;
import ir.calsatix.ringtone.util.prefs.CountPreferences;

class DownloadClickListener implements View.OnClickListener {
	final RingtoneListAdapter owner;
	ViewHolder holder;
	int position;

	public DownloadClickListener(RingtoneListAdapter owner, int position, ViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
		this.position = position;
	}

	final void startDownload() {
		// The toast text is the in-progress string, a space, and then the ringtone's title;
		// DownloadNotification.start is then given the same ringtone.
		CustomToast.showMessage(owner.context, owner.resources.getString(R.string.toast_downlaod_in_progress) + " " + ((Ringtone) owner.getItem(position)).getTitle());
		DownloadNotification.start(owner.context, (Ringtone) owner.getItem(position));
	}

	@Override
	public void onClick(View v) {
		if (!AppPreferences.isLoggedIn(this.owner.context)){
			ActivityLauncher.launch(owner.context, AuthActivity.class);
		} else if (((Ringtone) this.owner.getItem(position)).isDownloadedByUser()){
			startDownload();
		} else {
			// Ringtones the user has already downloaded skip this lookup, so only new downloads
			// depend on the count.
			CountPreferences.getCountAsync(owner.context, new DownloadCallback(this));
		}
	}
}
