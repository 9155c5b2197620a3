/*
 * When the report dialog's message is clicked, opens a new LawsDialog over it using the adapter's
 * context.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;

import ir.calsatix.ringtone.dialog.LawsDialog;

class ReportInfoClickListener implements View.OnClickListener {
    final ReportClickListener owner;

    ReportInfoClickListener(ReportClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new LawsDialog(this.owner.owner.context).show();
    }
}
