/*
 * Runs the sign-up when the user confirms the verification dialog, dismissing that dialog first.
 */
package ir.calsatix.ringtone.signup;

import android.view.View;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.dialog.VerifySignupDialog;
import ir.calsatix.ringtone.ui.custom.CustomToast;
import ir.calsatix.ringtone.util.ErrorLogger;

class SignupClickListener implements View.OnClickListener {
    final SignupFragment fragment;
    private final VerifySignupDialog dialog;

    SignupClickListener(SignupFragment fragment, VerifySignupDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any exception, including the JSONException doSignup declares, is logged and reported
        // with a generic retry toast instead of propagating out of the click handler.
        try {
            dialog.dismiss();
            fragment.doSignup();
        } catch (Exception e) {
            ErrorLogger.log(e);
            CustomToast.showText(fragment.context, R.string.toast_error_try_again);
        }
    }
}
