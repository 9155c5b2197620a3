/*
 * Confirmation dialog showing the delete-ringtone text with the submit button visible; callers
 * attach the delete action through setSubmitListener.
 */
package ir.calsatix.ringtone.dialog;

import android.content.Context;

import ir.calsatix.ringtone.R;

public class DeleteRingtoneDialog extends TwoButtonDialog {

    public DeleteRingtoneDialog(Context context) {
        super(context);
        setMessage(resources.getString(R.string.delete_ringtone_text));
        setSubmitVisible(true);
    }
}
