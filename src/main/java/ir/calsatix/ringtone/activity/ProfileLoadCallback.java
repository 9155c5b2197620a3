/*
 * Handles the profile request started by ProfileActivity.loadProfile. On a result it loads the
 * avatar, stores the avatar URL when the profile is the user's own, fills the views, hides the
 * progress dialog, asks CreditApi to refresh credit and shows that user's ringtones. On error it
 * toasts the message and hides the dialog.
 */
package ir.calsatix.ringtone.activity;

import java.util.List;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.CreditApi;
import ir.calsatix.ringtone.api.request.UserProfile;
import ir.calsatix.ringtone.dialog.ProgressDialog;
import ir.calsatix.ringtone.ui.custom.CustomToast;
import ir.calsatix.ringtone.util.ImageLoader;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

class ProfileLoadCallback extends Callback {

    final ProfileActivity activity;

    ProfileLoadCallback(final ProfileActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {

        super.onResult(result);
        // The result must be a List of UserProfile, and only its first entry is used; an empty
        // list throws IndexOutOfBoundsException here.
        UserProfile userProfile = ((List<UserProfile>) result).get(0);
        ImageLoader.loadImage(activity.context, userProfile.getAvatarUrl(), activity.avatarView);

        if (activity.userId == AppPreferences.getId(activity.context))
            AppPreferences.setAvatar(activity.context, userProfile.avatarUrl);

        activity.bindProfile(userProfile);
        ProgressDialog.hide(activity.context);
        CreditApi.refreshCredit(activity.context);
        activity.showUserRingtones();
    }

    @Override
    public void onError(final String message) {

        super.onError(message);
        CustomToast.showMessage(activity.context, message);
        ProgressDialog.hide(activity.context);
    }
}
