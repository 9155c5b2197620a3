/*
 * Shows the new-version dialog when a version check reports back, using the stored activity to
 * supply the dialog's context.
 */
package ir.calsatix.ringtone.activity;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.VersionInfo;
import ir.calsatix.ringtone.dialog.NewVersionDialog;

class NewVersionCallback extends Callback {

    final MainActivity activity;

    NewVersionCallback(final MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {

        super.onResult(result);
        // The result must be a VersionInfo or the cast throws. The dialog is shown for every
        // result received.
        final VersionInfo versionInfo = (VersionInfo) result;
        // The activity's context is read only when the result arrives, so the activity must still
        // hold a usable context at that moment.
        final NewVersionDialog newVersionDialog = new NewVersionDialog(activity.context, versionInfo);
        newVersionDialog.show();
    }
}
