/*
 * Collects an email address and requests a password reset for it. bindViews applies the fonts and
 * wires the submit click. onClick routes to submitEmail, which checks the format locally and only
 * then calls AccountApi.resetPassword. The ForgetPasswordCallback it passes handles the progress
 * display, the result toasts and the dismissal on success.
 */
package ir.calsatix.ringtone.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.request.AccountApi;
import ir.calsatix.ringtone.util.FormatUtils;
import ir.calsatix.ringtone.util.FontManager;
import ir.calsatix.ringtone.ui.custom.CustomToast;

public class ForgetPasswordDialog extends BaseDialog implements View.OnClickListener {
    private Button submitButton;
    private TextView titleView;
    private EditText emailField;

    public ForgetPasswordDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_forget_password);
        bindViews();
    }

    private void bindViews() {
        submitButton = (Button) findViewById(R.id.dialog_forget_password_btn_submit);
        titleView = (TextView) findViewById(R.id.dialog_forget_password_tv_title);
        emailField = (EditText) findViewById(R.id.dialog_forget_password_et_email);
        // Labels use the Persian typeface and the email field uses the English one, since the
        // address is typed in Latin characters.
        submitButton.setTypeface(FontManager.getPersianTypeface(context));
        titleView.setTypeface(FontManager.getPersianTypeface(context));
        emailField.setTypeface(FontManager.getEnglishTypeface(context));
        submitButton.setOnClickListener(this);
    }

    private void submitEmail() {
        // Invalid input only shows a toast, so no request is made and the dialog stays open for
        // another try.
        if (!FormatUtils.isValidEmail(emailField.getText().toString())) {
            CustomToast.showText(context, R.string.toast_error_not_valid_email);
        } else {
            AccountApi.resetPassword(context, emailField.getText().toString(),
                    new ForgetPasswordCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button registers this class as its listener, so any other id falls
        // through without effect.
        switch (v.getId()) {
            case R.id.dialog_forget_password_btn_submit:
                submitEmail();
                break;
        }
    }
}
