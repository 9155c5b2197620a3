/*
 * Shows a toast with the result of a report request: a fixed success string on success, or the
 * server's error text on error. Both run after the base Callback handling.
 */
package ir.calsatix.ringtone.adapter;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.ui.custom.CustomToast;

class ReportCallback extends Callback {
    final ReportClickListener owner;

    ReportCallback(ReportClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        CustomToast.showText(this.owner.owner.context, R.string.toast_report_successfull);
    }

    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);
        CustomToast.showMessage(owner.owner.context, errorMessage);
    }

}
