/*
 * Collects username, password, retyped password and email, checks them locally, and asks for
 * confirmation before registering. The submit button runs attemptSignup, which shows a
 * VerifySignupDialog only when every check passes; confirming it calls doSignup through
 * SignupClickListener, which sends the request with a SignupCallback. That callback later calls
 * signIn or showImeiDialog, and signIn hands off to NavigateToMainCallback. The view fields are
 * filled by initViews, so they are usable only after onCreateView.
 */
package ir.calsatix.ringtone.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.ApiConstants;
import ir.calsatix.ringtone.api.request.AccountApi;
import ir.calsatix.ringtone.dialog.TwoButtonDialog;
import ir.calsatix.ringtone.dialog.VerifySignupDialog;
import ir.calsatix.ringtone.ui.custom.CustomToast;
import ir.calsatix.ringtone.util.FormatUtils;
import ir.calsatix.ringtone.util.FontManager;
import ir.calsatix.ringtone.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupFragment extends BaseFragment implements View.OnClickListener {
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText passwordRetypeInput;
    private EditText emailInput;
    private Button submitButton;
    private TextView guideText;

    /**
     * Looks up every view in rootView, so it must run after inflation. The guide text and button
     * get the Persian typeface, and the four input fields get the English one. The fragment itself
     * handles clicks on the submit button and the guide text.
     */
    private void initViews() {
        passwordInput = (EditText) rootView.findViewById(R.id.fragment_signup_et_password);
        usernameInput = (EditText) rootView.findViewById(R.id.fragment_signup_et_username);
        emailInput = (EditText) rootView.findViewById(R.id.fragment_signup_et_email);
        submitButton = (Button) rootView.findViewById(R.id.fragment_signup_btn_submit);
        passwordRetypeInput = (EditText) rootView.findViewById(R.id.fragment_signup_et_password_retype);
        guideText = (TextView) rootView.findViewById(R.id.fragment_signup_tv_signup_guide);

        guideText.setTypeface(FontManager.getPersianTypeface(context));
        submitButton.setTypeface(FontManager.getPersianTypeface(context));
        passwordInput.setTypeface(FontManager.getEnglishTypeface(context));
        usernameInput.setTypeface(FontManager.getEnglishTypeface(context));
        emailInput.setTypeface(FontManager.getEnglishTypeface(context));
        passwordRetypeInput.setTypeface(FontManager.getEnglishTypeface(context));

        submitButton.setOnClickListener(this);
        guideText.setOnClickListener(this);
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted. For example, the username
     * "ab c" gets the space message before validity or length is checked. A 3-character password
     * that matches its retype gets the too-short message, never the mismatch one. Offline users
     * see only the no-network toast.
     */
    private void attemptSignup() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CustomToast.showText(context, R.string.toast_no_network_access);
        } else if (usernameInput.getText().toString().contains(" ")) {
            CustomToast.showText(context, R.string.toast_error_username_has_space_char);
        } else if (passwordInput.getText().toString().contains(" ")) {
            CustomToast.showText(context, R.string.toast_error_password_has_space_char);
        } else if (!FormatUtils.isValidUsername(usernameInput.getText().toString())) {
            CustomToast.showText(context, R.string.toast_error_not_valid_user_pass);
        } else if (usernameInput.getText().toString().length() < 4) {
            CustomToast.showText(context, R.string.toast_error_username_is_short);
        } else if (passwordInput.getText().toString().length() < 4) {
            CustomToast.showText(context, R.string.toast_error_pass_is_short);
        } else if(!passwordInput.getText().toString().equals(passwordRetypeInput.getText().toString())) {
            CustomToast.showText(context, R.string.toast_error_password_not_matched);
        } else if (!FormatUtils.isValidEmail(emailInput.getText().toString())) {
            CustomToast.showText(context, R.string.toast_error_not_valid_email);
        } else {
            showConfirmDialog();
        }
    }

    /**
     * The submit listener is attached after show(). It carries the dialog so it can dismiss it
     * before signing up.
     */
    private void showConfirmDialog() {
        VerifySignupDialog dialog = new VerifySignupDialog(context);
        dialog.show();
        dialog.setSubmitListener(new SignupClickListener(this, dialog));
    }

    /**
     * Username and password are trimmed, and the same trimmed values go to SignupCallback, so the
     * automatic sign-in after registration uses exactly what was registered. The email is sent as
     * typed.
     */
    final void doSignup() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(ApiConstants.tokenParam, ApiConstants.apiKey);

        final String username = usernameInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        final String email = emailInput.getText().toString();

        AccountApi.signUp(context, username, password, email, new SignupCallback(this, username, password));
    }

    private void showSignupGuide() {
        TwoButtonDialog dialog = new TwoButtonDialog(context);
        dialog.setMessage(resources.getString(R.string.signup_guide_text));
        dialog.setCancelText(resources.getString(R.string.alert_button_understand));
        dialog.setSubmitVisible(false);

        dialog.show();
    }

    /**
     * Receives the text after the IMEI prefix. Every occurrence of the literal word "username" in
     * the template string is replaced by it, and only the dismiss button is shown.
     */
    protected void showImeiDialog(String message) {
        TwoButtonDialog dialog = new TwoButtonDialog(context);
        dialog.setMessage(resources.getString(R.string.submit_imei_text).replace("username", message));
        dialog.setCancelText(resources.getString(R.string.alert_button_understand));
        dialog.setSubmitVisible(false);

        dialog.show();
    }

    /**
     * Runs after a successful sign-up with the credentials that were registered.
     */
    protected void signIn(String username, String password) {
        AccountApi.signIn(context, username, password, new NavigateToMainCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Clicks on views with other ids are ignored.
        switch (v.getId()) {
            case R.id.fragment_signup_btn_submit:
                attemptSignup();
                break;
            case R.id.fragment_signup_tv_signup_guide:
                showSignupGuide();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before initViews, which reads every view from it.
        rootView = inflater.inflate(R.layout.fragment_signup, null);
        initViews();
        return rootView;
    }
}
