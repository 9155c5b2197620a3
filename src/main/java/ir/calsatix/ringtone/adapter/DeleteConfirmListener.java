/*
 * Handles the delete dialog's submit button: it has the owning DeleteClickListener send the delete
 * request and then closes the dialog without waiting for the reply.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;

import ir.calsatix.ringtone.dialog.DeleteRingtoneDialog;

class DeleteConfirmListener implements View.OnClickListener{
    final DeleteClickListener owner;
    private final DeleteRingtoneDialog dialog;

    DeleteConfirmListener(DeleteClickListener owner, DeleteRingtoneDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.owner.deleteItem();
        dialog.dismiss();
    }
}
