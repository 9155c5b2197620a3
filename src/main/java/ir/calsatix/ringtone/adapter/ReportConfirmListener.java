/*
 * Handles the report dialog's submit button: it sends the report through the owning
 * ReportClickListener and closes the dialog right away, before the server answers.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;

import ir.calsatix.ringtone.dialog.TwoButtonDialog;

class ReportConfirmListener implements View.OnClickListener {
    final ReportClickListener owner;
    private final TwoButtonDialog dialog;

    ReportConfirmListener(ReportClickListener owner, TwoButtonDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.owner.submitReport();
        dialog.dismiss();
    }
}
