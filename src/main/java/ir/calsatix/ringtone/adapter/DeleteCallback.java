/*
 * Handles the server's reply to a ringtone delete request started by DeleteClickListener. On
 * success it shows a toast and removes that row's item from the adapter; on error it shows the
 * server's message.
 */
package ir.calsatix.ringtone.adapter;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.ui.custom.CustomToast;

class DeleteCallback extends Callback {
    final DeleteClickListener owner;

    DeleteCallback(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        CustomToast.showText(this.owner.owner.context, R.string.toast_delete_successfull);
        // The item is found by the position saved in the listener; ArrayAdapter.remove also
        // notifies the list by default.
        this.owner.owner.remove((Ringtone) this.owner.owner.getItem(this.owner.position));
    }

    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);
        CustomToast.showMessage(this.owner.owner.context, errorMessage);
    }
}
