/*
 * Logs a throwable at error level under one tag. String.valueOf turns a null message into "null".
 */
package ir.calsatix.ringtone.util;

import android.util.Log;

public class ErrorLogger {

    private static final String TAG = "RINGTONE";

    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
