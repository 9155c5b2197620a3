/*
 * Holds the activity and its resources for the header and tab controllers that extend it.
 */
package ir.calsatix.ringtone.ui.header;

import android.app.Activity;
import android.content.res.Resources;

public class BaseController {

	protected Activity activity;
	protected Resources resources;

	public BaseController(Activity activity) {
		this.activity = activity;
		resources = activity.getResources();
	}
}
