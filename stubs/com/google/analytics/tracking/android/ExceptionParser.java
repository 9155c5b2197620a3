/*
 * Stand-in for the Google Analytics v3 crash description interface (no registry serves it).
 */
package com.google.analytics.tracking.android;

public interface ExceptionParser {

	String getDescription(String threadName, Throwable throwable);
}
