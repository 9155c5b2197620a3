package ir.calsatix.ringtone.activity;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.UserProfile;
import ir.calsatix.ringtone.dialog.ProgressDialog;
import ir.calsatix.ringtone.ui.custom.CustomToast;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

/**
 * First step of saving the profile. On success it chains the password change, which reports to
 * activity.passwordCallback.
 */
class EditProfileCallback extends Callback {

    final EditProfileActivity activity;

    EditProfileCallback(final EditProfileActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onSuccess() {

        CustomToast.showText(activity.context, R.string.toast_profile_change_successfull);
        // The profile name is taken, trimmed, from the username field as it reads at this moment.
        AppPreferences.setProfileName(activity.context, activity.usernameField.getText().toString().trim());
        // The progress dialog is hidden before the next request starts.
        ProgressDialog.hide(activity.context);
        UserProfile.changePassword(activity.context, activity.newPassword.getText().toString(), activity.passwordCallback);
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
