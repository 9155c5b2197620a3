/*
 * Stand-in for the Google Analytics v3 crash reporter (no registry serves it): an uncaught
 * exception handler that logs the crash description its parser gives, then hands the crash on to
 * the handler it wraps.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Logs the crash where Google Analytics v3 sends it to Analytics as an exception hit.
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler original;
	private ExceptionParser parser;

	public ExceptionReporter(Thread.UncaughtExceptionHandler original) {
		this.original = original;
	}

	public void setExceptionParser(ExceptionParser parser) {
		this.parser = parser;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		String description = parser != null ? parser.getDescription(thread.getName(), throwable)
				: throwable.toString();
		Log.e("ExceptionReporter", description);
		if (original != null) {
			original.uncaughtException(thread, throwable);
		}
	}
}
