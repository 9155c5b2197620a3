/*
 * Receives the option picked in SetAsDialog, enables the row's set-as button again and starts
 * fetching the file, carrying the option into SetAsFileCallback.
 */
package ir.calsatix.ringtone.adapter;

import ir.calsatix.ringtone.callback.ObjectCallback;

class SetAsTypeListener implements ObjectCallback {
    final SetAsClickListener owner;

    SetAsTypeListener(SetAsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(Object result) {
        owner.holder.setAsButton.setEnabled(true);
        owner.fetchFile(new SetAsFileCallback(this, result));
    }
}
