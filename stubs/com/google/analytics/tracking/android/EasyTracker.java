/*
 * Stand-in for the Google Analytics v3 tracker (no registry serves it): a plain analytics service
 * that keeps the fields set on it and writes each hit to the log instead of sending it anywhere.
 * When first created it installs an ExceptionReporter around the current default uncaught
 * exception handler, as the library does.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker {

	private static EasyTracker instance;

	private final Map<String, String> fields = new HashMap<String, String>();

	/**
	 * context is ignored here, while the library uses it to read its settings, such as the
	 * tracking ID, from the app's analytics.xml resource.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
			Thread.setDefaultUncaughtExceptionHandler(
					new ExceptionReporter(Thread.getDefaultUncaughtExceptionHandler()));
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		set("&cd", activity.getClass().getName());
		send(MapBuilder.createAppView().build());
	}

	public void activityStop(Activity activity) {
	}

	public void set(String key, String value) {
		fields.put(key, value);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> all = new HashMap<String, String>(fields);
		all.putAll(hit);
		Log.d("EasyTracker", all.toString());
	}
}
