/*
 * Sign-up confirmation whose buttons read as submit and edit. Cancel dismisses the dialog, and
 * callers attach the submit action with setSubmitListener.
 */
package ir.calsatix.ringtone.dialog;

import android.content.Context;

import ir.calsatix.ringtone.R;

public class VerifySignupDialog extends TwoButtonDialog {

    public VerifySignupDialog(Context context) {
        super(context);
        setMessage(resources.getString(R.string.signup_verify_text));
        setSubmitText(resources.getString(R.string.signup_verify_submit));
        setCancelText(resources.getString(R.string.signup_verify_edit));
    }
}
