package ir.calsatix.ringtone;

import com.google.analytics.tracking.android.ExceptionParser;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Builds the crash descriptions sent by ExceptionReporter.
 */
public class StackTraceExceptionParser implements ExceptionParser {
	
	/**
	 * Prints the stack trace into a buffer, but returns only the message.
	 */
	private String formatThrowable(Throwable throwable) {
		StringWriter stringWriter = new StringWriter();
		throwable.printStackTrace(new PrintWriter(stringWriter));
		return throwable.getMessage();
	}

	/**
	 * Returns the thread name followed by the throwable's message.
	 */
	@Override
	public String getDescription(String uncaughtThread, Throwable throwable) {
		// A throwable without a message gives the thread name followed by " null", by string
		// concatenation.
		return uncaughtThread + " " + formatThrowable(throwable);
	}
}
