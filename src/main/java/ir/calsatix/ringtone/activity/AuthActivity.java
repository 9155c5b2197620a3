/*
 * Entry screen for signing in. A user already marked as logged in goes straight to MainActivity
 * and this activity is finished. On a first creation, an AuthTypeFragment is added into the
 * fragment holder with custom enter and exit animations.
 */
package ir.calsatix.ringtone.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.signup.AuthTypeFragment;
import ir.calsatix.ringtone.util.ActivityLauncher;
import ir.calsatix.ringtone.util.FontManager;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

public class AuthActivity extends BaseActivity
{
	private TextView appNameView;
	private AuthTypeFragment loginFragment;
	private FragmentTransaction fragmentTransaction;

	private void initViews()
	{
		appNameView = (TextView) findViewById(R.id.activity_auth_tv_app_name);
		appNameView.setTypeface(FontManager.getPersianTypeface(context));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth);
		initViews();
		loginFragment = new AuthTypeFragment();
		// finish() does not leave onCreate, so the code below still runs in this case.
		if (AppPreferences.isLoggedIn(context))
		{
			ActivityLauncher.launch(
					context,
					MainActivity.class
			);
			finish();
		}
		// A non-null bundle means the activity is being recreated, and the fragment manager
		// restores the fragment added before. So the fragment is added only on a first creation,
		// which avoids stacking a second copy.
		if (savedInstanceState == null)
		{
			fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out);
			fragmentTransaction.add(R.id.activity_auth_ll_frag_holder, loginFragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Stores a "loaded" flag in the saved state before the framework adds its own state.
		outState.putBoolean(
				"loaded",
				true
		);
		super.onSaveInstanceState(outState);
	}
}
