/*
 * Checks the default uncaught-exception handler that the running app installs. A call to it with a
 * thread named "player" must log, under the tag "ExceptionReporter", a message that starts with
 * the thread name and holds the exception line and its stack frames.
 */
package ir.calsatix.ringtone;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StackTraceExceptionParserTest {

    /**
     * Captured when the test object is made, after the application is set up, and put back after
     * each test so that a change to it cannot leak.
     */
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void runningAppReportsThreadNameAndStackTrace() {
        // The handler is called directly with an unstarted thread, so no thread actually dies.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(new Thread("player"), new IllegalStateException("no file"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ExceptionReporter");
        // Only the newest entry is checked, so reports logged earlier do not matter.
        String description = logs.get(logs.size() - 1).msg;
        assertTrue(description, description.startsWith("player "));
        assertTrue(description, description.contains("java.lang.IllegalStateException: no file"));
        // The exception was created in this method, so its trace must hold a frame from this
        // class.
        assertTrue(description, description.contains("at ir.calsatix.ringtone.StackTraceExceptionParserTest."));
    }
}
