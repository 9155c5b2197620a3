package ir.calsatix.ringtone;

import android.app.Application;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.xml.DataManager;

/**
 * Keeps a static reference to itself so code without a Context can reach the shared DataManager.
 */
public class AppController extends Application {

	private DataManager dataManager;
	
	private static String TAG = "RINGTONE";

	private static AppController instance;

	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized AppController getInstance() {
		return instance;
	}

	public static DataManager getSharedDataManager() {
		return getInstance().getDataManager();
	}

	public DataManager getDataManager() {
		// Created lazily on first use, with the application context rather than any Activity.
		if (dataManager == null) {
			dataManager = new DataManager(getApplicationContext());
		}
		return dataManager;
	}

	public void installCrashReporter() {
		Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

		// The parser is replaced only when the current default handler is an ExceptionReporter;
		// otherwise this method does nothing.
		if (!(uncaughtExceptionHandler instanceof ExceptionReporter)) {
			return;
		}

		ExceptionReporter reporter = (ExceptionReporter) uncaughtExceptionHandler;

		// Use our own parser for crash descriptions.
		reporter.setExceptionParser(new StackTraceExceptionParser());
	}

	/**
	 * 
	 * Called when the application is starting, before any other application
	 * objects have been created. Implementations should be as quick as possible
	 * (for example using lazy initialization of state) since the time spent in
	 * this function directly impacts the performance of starting the first
	 * activity, service, or receiver in a process. If you override this method,
	 * be sure to call super.onCreate().
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// instance is set before installCrashReporter runs and before any other component starts.
		instance = this;

		EasyTracker.getInstance(this);
		installCrashReporter();
	}
}
