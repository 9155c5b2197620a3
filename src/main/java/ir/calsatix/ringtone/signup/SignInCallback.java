/*
 * Callback for the sign-in request. onStart shows a progress dialog. onError shows the returned
 * message and hides the dialog. onSuccess opens the main activity, confirms with a toast, hides
 * the dialog and finishes the auth activity.
 */
package ir.calsatix.ringtone.signup;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.activity.MainActivity;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.dialog.ProgressDialog;
import ir.calsatix.ringtone.ui.custom.CustomToast;
import ir.calsatix.ringtone.util.ActivityLauncher;

class SignInCallback extends Callback {
	final SignInFragment fragment;

	SignInCallback(SignInFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
		ActivityLauncher.launch(fragment.context, MainActivity.class);
		CustomToast.showText(fragment.context, R.string.toast_signin_successfull);
		ProgressDialog.hide(fragment.context);
		// Finishing keeps the auth screens off the task, so Back after signing in does not return
		// to them.
		fragment.getActivity().finish();
	}

	@Override
	public void onError(String result) {
		CustomToast.showMessage(fragment.context, result);
		ProgressDialog.hide(fragment.context);
	}

	@Override
	public void onStart() {
		ProgressDialog.showProgress(fragment.context);
	}
}
