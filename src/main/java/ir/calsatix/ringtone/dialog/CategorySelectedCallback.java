/*
 * Receives the category picked in a SelectDialog, stores it on the upload dialog, where submit()
 * requires it to be set, and shows its name there.
 */
package ir.calsatix.ringtone.dialog;

import ir.calsatix.ringtone.callback.ObjectCallback;
import ir.calsatix.ringtone.model.Counter;

class CategorySelectedCallback implements ObjectCallback {

    final UploadRingtoneDialog dialog;

    CategorySelectedCallback(UploadRingtoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelected(Object object) {
        dialog.category = (Counter) object;
        dialog.categoryView.setText(dialog.category.getName());
    }
}
