/*
 * Sends a tone report to the server and routes the outcome to the caller's Callback through
 * ActionResultCallback, which also receives the context.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.Api;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.util.NetworkUtils;

/**
 * Static request helpers. Each one returns early on a null callback and reports onError when
 * offline.
 */
public class ReportApi {

    /**
     * Sends a report request for the given ringtone
     *
     * @param context    an application context
     * @param ringtoneId identifier of the ringtone
     */
    public static void reportTone(final Context context, int ringtoneId, final Callback callback) {

        // Without a callback the report is never sent, so a caller that ignores the outcome must
        // still pass one.
        if (callback == null) return;
        // Neither branch calls onStart. Offline is reported through onError, and no request is
        // sent.
        if (!NetworkUtils.isNetworkAvailable(context))
            callback.onError(context.getResources().getString(R.string.toast_no_network_access));
        else {
            Api.reportTone(context, ringtoneId, new ActionResultCallback(callback, context));
        }
    }
}
