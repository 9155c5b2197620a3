/*
 * Handles a row's delete button. A click opens a confirmation dialog whose submit button, through
 * DeleteConfirmListener, calls deleteItem; deleteItem sends the delete request and DeleteCallback
 * handles the reply.
 */
package ir.calsatix.ringtone.adapter;

import android.view.View;

import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.dialog.DeleteRingtoneDialog;

class DeleteClickListener implements View.OnClickListener {
    final RingtoneListAdapter owner;
    int position;

    public DeleteClickListener(RingtoneListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    private void showDeleteDialog(){
        DeleteRingtoneDialog dialog = new DeleteRingtoneDialog(this.owner.context);
        dialog.show();
        dialog.setSubmitListener(new DeleteConfirmListener(this, dialog));
    }

    final void deleteItem(){
        // The ringtone id is read when the request is sent, from the position stored when this
        // listener was created.
        Ringtone.deleteRingtone(owner.context, ((Ringtone) owner.getItem(position)).getRingtoneId(), new DeleteCallback(this));
    }

    @Override
    public void onClick(View v) {
        showDeleteDialog();
    }
}
