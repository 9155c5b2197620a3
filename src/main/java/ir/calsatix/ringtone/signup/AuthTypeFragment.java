/*
 * Entry screen of the auth flow, offering sign in, sign up or continuing as a guest. Sign in and
 * sign up replace this fragment in the auth activity's holder with an animated transaction that
 * goes on the back stack, so Back returns here. Guest opens the main activity and finishes the
 * current one. Views and fonts are set up when the view is created, and one click handler
 * dispatches on the tapped view's id.
 */
package ir.calsatix.ringtone.signup;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.activity.MainActivity;
import ir.calsatix.ringtone.util.ActivityLauncher;
import ir.calsatix.ringtone.util.FontManager;

public class AuthTypeFragment extends BaseFragment implements View.OnClickListener {
	private boolean isInitial = true;
	private Button signInButton, signUpButton, guestButton;
	/**
	 * Holds the transaction opened by beginTransaction; each show method calls that first so it
	 * never reuses an already committed transaction.
	 */
	private FragmentTransaction transaction;

	private void initViews() {
		guestButton = (Button) rootView.findViewById(R.id.fragment_auth_type_btn_guest);
		signInButton = (Button) rootView.findViewById(R.id.fragment_auth_type_btn_sign_in);
		signUpButton = (Button) rootView.findViewById(R.id.fragment_auth_type_btn_sign_up);
		guestButton.setTypeface(FontManager.getPersianTypeface(context));
		signInButton.setTypeface(FontManager.getPersianTypeface(context));
		signUpButton.setTypeface(FontManager.getPersianTypeface(context));
	}

	private void continueAsGuest() {
		ActivityLauncher.launch(context, MainActivity.class);
		// Finishing the auth activity keeps it off the task, so Back from the main screen does not
		// return here.
		getActivity().finish();
	}

	private void showSignIn() {
		isInitial = false;
		SignInFragment fragment = new SignInFragment();
		beginTransaction();
		transaction.replace(R.id.activity_auth_ll_frag_holder, fragment);
		// With the back stack entry, Back pops the new form and shows these choices again.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	private void showSignUp() {
		isInitial = false;
		SignupFragment fragment = new SignupFragment();
		beginTransaction();
		transaction.replace(R.id.activity_auth_ll_frag_holder, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	private void beginTransaction() {
		transaction = getFragmentManager().beginTransaction();
		// Animations set here apply to the replace that follows, so this must run before
		// replace().
		transaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters on the root element are not applied.
		rootView = inflater.inflate(R.layout.fragment_auth_type, null);
		// initViews looks the buttons up in rootView, so it must run after the inflate above.
		initViews();
		signInButton.setOnClickListener(this);
		signUpButton.setOnClickListener(this);
		guestButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Ids other than the three buttons fall through and do nothing.
		switch (v.getId()) {
		case R.id.fragment_auth_type_btn_sign_in:
			showSignIn();
			break;
		case R.id.fragment_auth_type_btn_sign_up:
			showSignUp();
			break;
		case R.id.fragment_auth_type_btn_guest:
			continueAsGuest();
			break;
		}
	}
}
