/*
 * Tracks one sign-up request: a progress dialog is shown when it starts and hidden on either
 * outcome. On success the same credentials are used to sign in right away and the user is flagged
 * as new; on error an IMEI-prefixed message opens the IMEI dialog and any other message is shown
 * as a long toast.
 */
package ir.calsatix.ringtone.signup;

import android.widget.Toast;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.dialog.ProgressDialog;
import ir.calsatix.ringtone.ui.custom.CustomToast;
import ir.calsatix.ringtone.util.prefs.FlagPreferences;

class SignupCallback extends Callback {
    final SignupFragment fragment;
    private final String username;
    private final String password;

    SignupCallback(SignupFragment fragment, String username, String password) {
        this.fragment = fragment;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onSuccess() {
        fragment.signIn(username, password);
        FlagPreferences.setNewUser(fragment.context, true);

        ProgressDialog.hide(fragment.context);
    }

    @Override
    public void onError(String message) {
        ProgressDialog.hide(fragment.context);
        // Errors prefixed with "imei" carry the value to show in the IMEI dialog after the prefix
        if(message.startsWith("imei")) {
            // substring(5) drops the four-letter prefix and the one character after it, so
            // "imei:abc" passes "abc".
            fragment.showImeiDialog(message.substring(5));
        } else {
            CustomToast.showMessageWithDuration(fragment.context, message, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ProgressDialog.showProgress(fragment.context);
    }
}
