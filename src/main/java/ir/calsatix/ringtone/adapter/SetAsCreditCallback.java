/*
 * Handles the reply to the credit count request made by SetAsClickListener. A progress dialog
 * covers the wait from onStart until a result or an error. Then a positive count opens the set-as
 * dialog, and zero or less asks the adapter to offer buying credit.
 */
package ir.calsatix.ringtone.adapter;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.dialog.ProgressDialog;
import ir.calsatix.ringtone.ui.custom.CustomToast;

class SetAsCreditCallback extends Callback {
    final SetAsClickListener owner;

    SetAsCreditCallback(SetAsClickListener owner) {
        this.owner = owner;
    }

    /**
     * result must be an Integer. Unlike DownloadCallback, this path does not call onDownloadClick;
     * SetAsFileCallback does that once the file is available.
     */
    @Override
    public void onResult(Object result) {
        super.onResult(result);
        ProgressDialog.hide(owner.owner.context);
        // Example: a count of 1 opens the dialog, while 0 or -1 prompts a purchase.
        if (((Integer) result).intValue() > 0) {
            owner.showConfirmDialog();
        } else {
            owner.owner.promptBuyCredit();
        }
    }

    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);
        ProgressDialog.hide(owner.owner.context);
        CustomToast.showMessage(owner.owner.context, errorMessage);
    }

    @Override
    public void onStart() {
        super.onStart();
        ProgressDialog.showProgress(owner.owner.context);
    }
}
