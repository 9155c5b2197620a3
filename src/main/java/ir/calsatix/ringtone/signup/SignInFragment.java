/*
 * Sign-in form with username and password fields, a submit button and a forgot-password link.
 * Submitting first checks network access and then that both fields are non-empty, and either
 * failure shows a toast. After that it hands the credentials to AccountApi.signIn with a
 * SignInCallback, which handles progress, errors and success. The forgot-password link opens
 * ForgetPasswordDialog.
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
import ir.calsatix.ringtone.dialog.ForgetPasswordDialog;
import ir.calsatix.ringtone.ui.custom.CustomToast;
import ir.calsatix.ringtone.util.FontManager;
import ir.calsatix.ringtone.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInFragment extends BaseFragment implements View.OnClickListener {
	private EditText passwordField, usernameField;
	private Button submitButton;
	private TextView forgotPasswordText;

	private void initViews() {
		passwordField = (EditText) rootView.findViewById(R.id.fragment_signin_et_password);
		usernameField = (EditText) rootView.findViewById(R.id.fragment_signin_et_username);
		submitButton = (Button) rootView.findViewById(R.id.fragment_signin_btn_submit);
		forgotPasswordText = (TextView) rootView.findViewById(R.id.fragment_singnin_tv_forget_pass);
		// The credential fields use the English font; the button and link use the Persian one.
		passwordField.setTypeface(FontManager.getEnglishTypeface(context));
		usernameField.setTypeface(FontManager.getEnglishTypeface(context));
		submitButton.setTypeface(FontManager.getPersianTypeface(context));
		forgotPasswordText.setTypeface(FontManager.getPersianTypeface(context));
		submitButton.setOnClickListener(this);
		forgotPasswordText.setOnClickListener(this);
	}

	private void showForgotPasswordDialog() {
		new ForgetPasswordDialog(context).show();
	}

	private void attemptSignIn() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			CustomToast.showText(context, R.string.toast_no_network_access);
			return;
		}
		// Example: an empty password with any username stops here with the empty-fields toast.
		if (usernameField.getText().length() == 0 || passwordField.getText().length() == 0) {
			CustomToast.showText(context, R.string.toast_error_empty_fields);
			return;
		}
		try {
			performSignIn();
		} catch (Exception e) {
			CustomToast.showText(context, R.string.toast_error_empty_fields);
		}
	}

	private void performSignIn() throws JSONException {
		// This JSON object is built but never sent.
		new JSONObject().put(ApiConstants.tokenParam, ApiConstants.apiKey);
		// Text is taken as typed, without trimming, so a field of only spaces counts as filled and
		// passes the check above.
		final String username = usernameField.getText().toString();
		final String password = passwordField.getText().toString();
		// The callback keeps this fragment to reach its context and activity when the response
		// arrives.
		AccountApi.signIn(context, username, password, new SignInCallback(this));
	}

	@Override
	public void onClick(View v) {
		// Ids other than the submit button and the forgot-password text are ignored.
		switch (v.getId()) {
		case R.id.fragment_signin_btn_submit:
			attemptSignIn();
			break;
		case R.id.fragment_singnin_tv_forget_pass:
			showForgotPasswordDialog();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_signin, null);
		initViews();
		return rootView;
	}
}
