/*
 * Background thread that writes the chosen range of the upload screen's cutter to a file, then
 * loads that file back with SoundFile. If either step throws, it posts the error text to the
 * dialog on the UI thread and stops. On success it posts SaveCompleteRunnable.
 */
package ir.calsatix.ringtone.signup;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.player.soundfile.SoundFile;

import java.io.File;

class SaveRingtoneThread extends Thread {
	private final String path;
	private final int startOffset, endOffset;
	final UploadFragment screen;

	SaveRingtoneThread(UploadFragment screen, String path, int startOffset, int endOffset) {
		this.screen = screen;
		this.path = path;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}

	@Override
	public void run() {
		final File outPath = new File(path);
		try {
			// writeFile takes a start and a length, so the length is end minus start; for example,
			// 100 and 350 give 250.
			screen.cutter.writeFile(outPath, startOffset, endOffset - startOffset);
			SoundFile.load(path, new ProgressCallback(this));
		} catch (Exception e) {
			screen.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					screen.uploadDialog.setSavingText(R.string.upload_ringtone_saving_error);
				}
			});
			// Returning here keeps success from being reported after an error.
			return;
		}
		screen.getActivity().runOnUiThread(new SaveCompleteRunnable(this, outPath));
	}
}
