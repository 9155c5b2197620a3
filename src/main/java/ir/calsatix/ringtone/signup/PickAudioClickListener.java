/*
 * Click handler that sends a user who is not logged in to the auth screen. Otherwise it opens a
 * chooser for any audio content, and the upload fragment receives the result under request code
 * 11.
 */
package ir.calsatix.ringtone.signup;

import android.content.Intent;
import android.view.View;

import ir.calsatix.ringtone.activity.AuthActivity;
import ir.calsatix.ringtone.util.ActivityLauncher;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

class PickAudioClickListener implements View.OnClickListener {
	final UploadFragment fragment;

	PickAudioClickListener(UploadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (!AppPreferences.isLoggedIn(fragment.context))
			ActivityLauncher.launch(fragment.context, AuthActivity.class);
		else {
			Intent intent = new Intent();
			intent.setType("audio/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Code 11 tells this pick apart from PickAudioAltClickListener's, which uses 12.
			fragment.startActivityForResult(Intent.createChooser(intent, "Select Audio "), 11);
		}
	}
}
