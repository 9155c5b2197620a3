package ir.calsatix.ringtone;

import com.google.analytics.tracking.android.ExceptionParser;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Builds the crash descriptions sent by ExceptionReporter.
 */
public class StackTraceExceptionParser implements ExceptionParser {
	
	/**
	 * Prints the stack trace into a buffer and returns its text.
	 */
	private String formatThrowable(Throwable throwable) {
		StringWriter stringWriter = new StringWriter();
		throwable.printStackTrace(new PrintWriter(stringWriter));
		return stringWriter.toString();
	}

	/**
	 * Returns the thread name followed by the throwable's stack trace.
	 */
	@Override
	public String getDescription(String uncaughtThread, Throwable throwable) {
		return uncaughtThread + " " + formatThrowable(throwable);
	}
}
