/*
 * Opens the laws dialog, in the upload screen's context, each time its view is clicked.
 */
package ir.calsatix.ringtone.signup;

import android.view.View;

import ir.calsatix.ringtone.dialog.LawsDialog;

class LawsClickListener implements View.OnClickListener {
	final UploadFragment screen;

	LawsClickListener(UploadFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View view) {
		// A fresh LawsDialog is built on each click.
		new LawsDialog(screen.context).show();
	}
}
