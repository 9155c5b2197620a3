/*
 * Keeps the user's credit count in CountPreferences in step with the server. refreshCredit clears
 * the stored value and then fetches the remaining credit, and CreditCallback writes the result
 * back. The other methods either pass a server response to the caller's Callback or change the
 * stored count locally.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.Api;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.util.NetworkUtils;
import ir.calsatix.ringtone.util.prefs.CountPreferences;

public class CreditApi {
    public static void refreshCredit(Context context) {
        // The stored credit reads 0 until CreditCallback stores the fetched value; CreditCallback
        // ignores errors, so a failed or offline fetch leaves it at 0.
        CountPreferences.setCredit(context, 0);
        fetchRemainCredit(context, new CreditCallback(context));
    }

    public static void fetchRemainCredit(Context context, Callback callback) {
        if (callback == null)
            return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(context.getResources().getString(
                    R.string.toast_no_network_access));
            return;
        }

        Api.getCredit(context, new CreditHandler(callback, context));
    }

    public static void requestItem(Context context, int amount, Callback callback) {
        // No null-callback or network check is made here, unlike fetchRemainCredit.
        Api.updateCredit(context, amount, new CreditUpdateHandler(callback, context));
    }

    public static void decrementCredit(Context context) {
        // Purely local with no lower bound: a stored 0 becomes -1.
        CountPreferences.setCredit(context, CountPreferences.getCredit(context) - 1);
    }
}
