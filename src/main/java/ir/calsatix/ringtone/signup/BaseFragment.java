/*
 * Common base for the app's fragments. In onCreate it caches the hosting activity as context, its
 * resources and a dimension helper. In onStart it reports a screen view to Google Analytics under
 * the subclass's simple class name. Subclasses assign rootView when they inflate.
 */
package ir.calsatix.ringtone.signup;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import ir.calsatix.ringtone.util.DimensionHelper;

public class BaseFragment extends Fragment {
	protected Context context;
	protected Resources resources;
	protected View rootView;
	protected DimensionHelper dimensionHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		resources = getResources();
		dimensionHelper = new DimensionHelper(context);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		// "&cd" is the screen-name field, so the hit is recorded under the concrete subclass name,
		// such as SignInFragment.
		easyTracker.set("&cd", this.getClass().getSimpleName());
		easyTracker.send(MapBuilder.createAppView().build());
	}
}
