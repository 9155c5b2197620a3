/*
 * Drives the shared progress dialog around a password-reset request. It shows the dialog on start.
 * On success it hides it, shows a long toast and closes the reset dialog. On error it hides it and
 * shows the error message.
 */
package ir.calsatix.ringtone.dialog;

import android.widget.Toast;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.ui.custom.CustomToast;

class ForgetPasswordCallback extends Callback {

    final ForgetPasswordDialog dialog;

    ForgetPasswordCallback(ForgetPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        ProgressDialog.hide(dialog.context);
        CustomToast.showTextWithDuration(dialog.context,
                R.string.toast_pass_rocovered_successfully, Toast.LENGTH_LONG);
        dialog.dismiss();
    }

    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);
        ProgressDialog.hide(dialog.context);
        // The reset dialog stays open so the user can correct the address and try again.
        CustomToast.showMessage(dialog.context,
                errorMessage);
    }

    @Override
    public void onStart() {
        ProgressDialog.showProgress(dialog.context);
        super.onStart();
    }
}
