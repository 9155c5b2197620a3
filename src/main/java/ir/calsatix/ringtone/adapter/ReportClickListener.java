/*
 * Handles a row's report button. Logged-out users are sent to AuthActivity; other users see a
 * two-button dialog. Its submit button sends the report through ReportConfirmListener, its message
 * opens the rules dialog through ReportInfoClickListener, and ReportCallback shows the outcome.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.activity.AuthActivity;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.api.request.ReportApi;
import ir.calsatix.ringtone.dialog.TwoButtonDialog;
import ir.calsatix.ringtone.util.ActivityLauncher;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

class ReportClickListener implements View.OnClickListener{
    final RingtoneListAdapter owner;
    private int position;

    public ReportClickListener(RingtoneListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    private void showReportDialog() {
        TwoButtonDialog dialog = new TwoButtonDialog(this.owner.context);
        dialog.show();
        // The submit text and both listeners are set after show() has been called.
        dialog.setSubmitText(this.owner.resources.getString(R.string.submit_report));
        dialog.setSubmitListener(new ReportConfirmListener(this, dialog));
        dialog.setMessageListener(new ReportInfoClickListener(this));
    }

    final void submitReport() {
        // The ringtone id is read from the stored position at the moment the report is sent, not
        // when the dialog opened.
        ReportApi.reportTone(this.owner.context, ((Ringtone) this.owner.getItem(position)).getRingtoneId(), new ReportCallback(this));
    }

    @Override
    public void onClick(View v) {
        if (!AppPreferences.isLoggedIn(this.owner.context)) {
            ActivityLauncher.launch(this.owner.context, AuthActivity.class);
        } else {
            showReportDialog();
        }
    }
}
