/*
 * Handles the set-as button of one ringtone row and carries the row's adapter, position and holder
 * through the whole flow. A click checks login, then earlier download, then credit through
 * SetAsCreditCallback. The option chosen in the dialog comes back through SetAsTypeListener, which
 * calls fetchFile. fetchFile either uses the stored file or downloads it through
 * DownloadNotification with DownloadedFileCallback, and SetAsFileCallback finally sets the
 * ringtone.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;

import ir.calsatix.ringtone.activity.AuthActivity;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.dialog.SetAsDialog;
import ir.calsatix.ringtone.player.RingtoneFileManager;
import ir.calsatix.ringtone.ui.notification.DownloadNotification;
import ir.calsatix.ringtone.util.ActivityLauncher;
import ir.calsatix.ringtone.util.prefs.AppPreferences;
import ir.calsatix.ringtone.util.prefs.CountPreferences;

import java.io.File;

/**
 * Set-as button handler, with the same gate as download. Guests go to login, items already
 * downloaded go straight to SetAsDialog, and others need a positive count first.
 */
class SetAsClickListener implements View.OnClickListener {
	final RingtoneListAdapter owner;
	ViewHolder holder;
	/**
	 * Fixed when the listener is built. Every later step reads the ringtone through
	 * owner.getItem(position), so this must still point at the same item when the callbacks run.
	 */
	int position;

	public SetAsClickListener(RingtoneListAdapter owner, int position, ViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
		this.position = position;
	}

	/**
	 * The option chosen in the dialog arrives in SetAsTypeListener.
	 */
	final void showConfirmDialog(){
		SetAsDialog dialog = new SetAsDialog(owner.context);
		dialog.show();
		dialog.setListener(new SetAsTypeListener(this));
	}

	/**
	 * Uses a downloaded file if RingtoneFileManager finds one for the title; otherwise the
	 * ringtone is downloaded first. Either way the callback gets a File in onResult, or onError if
	 * the download fails.
	 */
	final void fetchFile(Callback callback) {
		File path = RingtoneFileManager.getDownloadedFile(((Ringtone) owner.getItem(position)).getTitle());
		if (path != null) {
			callback.onResult(path);
		} else {
			// DownloadedFileCallback looks the file up again by title after the download, so the
			// callback still receives a File and not the download result itself.
			DownloadNotification.startWithCallback(owner.context, (Ringtone) owner.getItem(position), new DownloadedFileCallback(this, callback));
		}
	}

	@Override
	public void onClick(View v) {
		if (!AppPreferences.isLoggedIn(this.owner.context)) {
			ActivityLauncher.launch(this.owner.context, AuthActivity.class);
		} else if (((Ringtone) this.owner.getItem(position)).isDownloadedByUser()) {
			showConfirmDialog();
		} else {
			// The credit check is asynchronous; SetAsCreditCallback decides between the dialog and
			// the purchase prompt.
			CountPreferences.getCountAsync(this.owner.context, new SetAsCreditCallback(this));
		}
	}
}
