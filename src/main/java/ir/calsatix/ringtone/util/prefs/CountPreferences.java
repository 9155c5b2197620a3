/*
 * Stores a credit count in its own "count_prefs" file, which AppPreferences.clearPreferences does
 * not touch, and starts a server request for the current figure. getCountAsync never writes the
 * stored count, so a caller that wants to keep the figure calls setCredit with the result.
 */
package ir.calsatix.ringtone.util.prefs;

import android.content.Context;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.CreditApi;

/**
 * The user's credit (remaining downloads): a stored count, and the server's figure on request.
 */
public class CountPreferences {

    public static int getCredit(Context context) {
        // Returns 0 until a value has been set.
        return context.getSharedPreferences("count_prefs", Context.MODE_PRIVATE).getInt("c_value", 0);
    }

    public static void setCredit(Context context, int value) {
        context.getSharedPreferences("count_prefs", Context.MODE_PRIVATE).edit().putInt("c_value", value).commit();
    }

    /**
     * Calls onStart, then asks the server: the credit arrives as an Integer in onResult, a failure
     * in onError.
     */
    public static void getCountAsync(Context context, Callback callback) {
        callback.onStart();
        CreditApi.fetchRemainCredit(context, callback);
    }
}
