/*
 * Handles the sign-in that follows a successful sign-up: success opens MainActivity, toasts a
 * confirmation and finishes the host activity; an error is only toasted.
 */
package ir.calsatix.ringtone.signup;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.activity.MainActivity;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.ui.custom.CustomToast;
import ir.calsatix.ringtone.util.ActivityLauncher;

class NavigateToMainCallback extends Callback{
    final SignupFragment fragment;

    NavigateToMainCallback(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        ActivityLauncher.launch(fragment.context, MainActivity.class);
        CustomToast.showText(fragment.context, R.string.toast_signin_successfull);
        // Finishing removes the signup screen from the back stack, so Back from MainActivity won't
        // return there.
        fragment.getActivity().finish();
    }

    @Override
    public void onError(String message) {
        CustomToast.showMessage(fragment.context, message);
    }
}
