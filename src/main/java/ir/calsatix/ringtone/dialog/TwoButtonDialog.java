/*
 * Message dialog built on the dialog_alert layout, with a cancel button and a submit button, used
 * as the base for the app's alerts. By default the cancel button dismisses the dialog through
 * onClick, and setCancelListener replaces that. The submit button does nothing until
 * setSubmitListener attaches a listener. bindViews runs in the constructor, so every setter works
 * right after construction.
 */
package ir.calsatix.ringtone.dialog;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.util.FontManager;

public class TwoButtonDialog extends BaseDialog implements View.OnClickListener {
    private Button cancelButton;
    private Button submitButton;
    private TextView messageText;

    public TwoButtonDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_alert);
        bindViews();
        // Only the cancel button is wired to this class, so onClick handles only its id.
        cancelButton.setOnClickListener(this);
    }

    private void bindViews() {
        messageText = (TextView) findViewById(R.id.dialog_alert_tv_text);
        cancelButton = (Button) findViewById(R.id.dialog_alert_btn_cancel);
        submitButton = (Button) findViewById(R.id.dialog_alert_btn_submit);
        messageText.setTypeface(FontManager.getPersianTypeface(context));
        cancelButton.setTypeface(FontManager.getPersianTypeface(context));
        submitButton.setTypeface(FontManager.getPersianTypeface(context));
    }

    /**
     * Takes text with markup, such as the output of Html.fromHtml, which setMessage's plain String
     * would not carry.
     */
    public void setStyledMessage(Spanned message) {
        messageText.setText(message);
    }

    public void setSubmitListener(View.OnClickListener l) {
        submitButton.setOnClickListener(l);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setSubmitVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden submit button takes no layout space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        submitButton.setVisibility(visibility);
    }

    public void setCancelListener(View.OnClickListener l) {
        // This replaces the dialog itself as the listener, so cancel no longer dismisses unless
        // the new listener does.
        cancelButton.setOnClickListener(l);
    }

    public void setSubmitText(String text) {
        submitButton.setText(text);
    }

    public void setMessageListener(View.OnClickListener l) {
        messageText.setOnClickListener(l);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_alert_btn_cancel:
                dismiss();
                break;
        }
    }
}
