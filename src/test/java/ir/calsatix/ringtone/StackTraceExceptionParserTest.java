package ir.calsatix.ringtone;

import static org.junit.Assert.assertEquals;

import com.google.analytics.tracking.android.ExceptionReporter;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StackTraceExceptionParserTest {

    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void crashDescriptionIsThreadNameAndMessage() {
        ExceptionReporter reporter = new ExceptionReporter(null);
        Thread.setDefaultUncaughtExceptionHandler(reporter);
        ((AppController) RuntimeEnvironment.getApplication()).installCrashReporter();

        reporter.uncaughtException(new Thread("player"), new IllegalStateException("no file"));
        reporter.uncaughtException(new Thread("main"), new NullPointerException());

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ExceptionReporter");
        assertEquals("player no file", logs.get(0).msg);
        assertEquals("main null", logs.get(1).msg);
    }
}
