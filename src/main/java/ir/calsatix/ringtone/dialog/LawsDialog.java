/*
 * Shows the terms text, which is stored encoded in a string resource and decoded through
 * FileNameEncoder, with only an acknowledge button.
 */
package ir.calsatix.ringtone.dialog;

import android.content.Context;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.billing.FileNameEncoder;

public class LawsDialog extends TwoButtonDialog {
    public LawsDialog(Context context) {
        super(context);
        try {
            setMessage(new String(FileNameEncoder.decode(resources
                    .getString(R.string.alert_laws))));
        } catch (Exception e) {
            // If decoding throws, dismiss is called before the dialog was ever shown, and the
            // remaining setup still runs.
            dismiss();
        }
        setSubmitVisible(false);
        setCancelText(resources.getString(R.string.alert_button_understand));
    }
}
