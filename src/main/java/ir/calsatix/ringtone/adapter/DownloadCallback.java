/*
 * Handles the asynchronous count lookup started by DownloadClickListener. A progress dialog is
 * shown when the lookup starts and hidden when a result or an error arrives; errors are shown as a
 * toast.
 */
package ir.calsatix.ringtone.adapter;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.dialog.ProgressDialog;
import ir.calsatix.ringtone.ui.custom.CustomToast;

class DownloadCallback extends Callback {
    final DownloadClickListener owner;

    DownloadCallback(DownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);
        ProgressDialog.hide(owner.owner.context);
        // The result is cast to Integer. A positive count lets the download go ahead after the
        // adapter's onDownloadClick, while zero or less asks the user to buy credit.
        if (((Integer) result).intValue() > 0) {
            owner.owner.onDownloadClick(this.owner.holder, this.owner.position);
            owner.startDownload();
        } else {
            owner.owner.promptBuyCredit();
        }
    }

    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);
        ProgressDialog.hide(owner.owner.context);
        CustomToast.showMessage(this.owner.owner.context, errorMessage);
    }

    @Override
    public void onStart() {
        super.onStart();
        ProgressDialog.showProgress(owner.owner.context);
    }

}
