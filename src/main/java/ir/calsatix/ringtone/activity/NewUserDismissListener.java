/*
 * Click handler for the new-user gift dialog: it sets the new-user flag to false so MainActivity
 * stops posting the notification, cancels that notification, dismisses the dialog and finishes the
 * host activity.
 */
package ir.calsatix.ringtone.activity;

import android.view.View;

import ir.calsatix.ringtone.dialog.NewUserGiftDialog;
import ir.calsatix.ringtone.ui.notification.NewUserNotification;
import ir.calsatix.ringtone.util.prefs.FlagPreferences;

class NewUserDismissListener implements View.OnClickListener {

    final NewUserNotifActivity activity;
    private final NewUserGiftDialog dialog;

    NewUserDismissListener(final NewUserNotifActivity activity, final NewUserGiftDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        FlagPreferences.setNewUser(activity.context, false);
        new NewUserNotification(activity.context).cancel();
        dialog.dismiss();
        activity.finish();
    }
}
