/*
 * Runs on the UI thread after a successful save: shows the "saving completed" text in the upload
 * dialog and hands it the written file.
 */
package ir.calsatix.ringtone.signup;

import ir.calsatix.ringtone.R;

import java.io.File;

class SaveCompleteRunnable implements Runnable {
	final SaveRingtoneThread task;
	private final File savedFile;

	SaveCompleteRunnable(SaveRingtoneThread task, File savedFile) {
		this.task = task;
		this.savedFile = savedFile;
	}

	@Override
	public void run() {
		task.screen.uploadDialog.setSavingText(R.string.upload_ringtone_saving_completed);
		task.screen.uploadDialog.onFileSaved(savedFile);
	}
}
