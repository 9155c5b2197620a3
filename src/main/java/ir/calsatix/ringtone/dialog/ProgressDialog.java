/*
 * Keeps one non-cancelable progress spinner in a static field. showProgress creates it with the
 * given context on first use. hide dismisses it and clears the reference, so the next showProgress
 * builds a new one for the context it is given then.
 */
package ir.calsatix.ringtone.dialog;

import android.content.Context;

import ir.calsatix.ringtone.R;

public class ProgressDialog extends BaseDialog {

    public static ProgressDialog instance;

    public ProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.progress_bar);
        setCancelable(false);
    }

    public static void showProgress(Context context) {
        getInstance(context).show();
    }

    public static void hide(Context context) {
        getInstance(context).dismiss();
        instance = null;
    }

    private static ProgressDialog getInstance(Context context) {
        if (instance == null) {
            instance = new ProgressDialog(context);
        }
        return instance;
    }
}
