/*
 * Gift notice that ignores back presses and outside touches, so only its acknowledge button closes
 * it, through TwoButtonDialog.onClick.
 */
package ir.calsatix.ringtone.dialog;

import android.content.Context;

import ir.calsatix.ringtone.R;

public class NewUserGiftDialog extends TwoButtonDialog {
    public NewUserGiftDialog(Context context) {
        super(context);
        setMessage(resources.getString(R.string.new_user_gift));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setCancelText(resources.getString(R.string.alert_button_understand));
        setSubmitVisible(false);
    }
}
