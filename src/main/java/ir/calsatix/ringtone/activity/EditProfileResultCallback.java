/*
 * Reports a profile-saving request back to its EditProfileActivity. A progress dialog shows when
 * the request starts and is hidden on either outcome. On success the activity returns RESULT_OK
 * and closes; on error the message is toasted and the screen stays open.
 */
package ir.calsatix.ringtone.activity;

import android.app.Activity;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.dialog.ProgressDialog;
import ir.calsatix.ringtone.ui.custom.CustomToast;

class EditProfileResultCallback extends Callback {

    final EditProfileActivity activity;

    EditProfileResultCallback(final EditProfileActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess() {

        ProgressDialog.hide(activity.context);
        // The result has to be set before finish() so the caller receives it; ProfileActivity
        // checks for RESULT_OK to schedule its reload.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onError(final String message) {

        ProgressDialog.hide(activity.context);
        CustomToast.showMessage(activity.context, message);
    }

    @Override
    public void onStart() {

        ProgressDialog.showProgress(activity.context);
    }
}
