/*
 * Base for the app's dialogs: applies the transparent dialog style, removes the title bar, closes
 * on outside touch, and keeps the context and its resources for subclasses.
 */
package ir.calsatix.ringtone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Window;

import ir.calsatix.ringtone.R;

public class BaseDialog extends Dialog {
    protected Context context;
    protected Resources resources;

    public BaseDialog(Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.resources = this.context.getResources();
        // This must run before setContentView, which subclasses call only after this constructor
        // returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }
}
