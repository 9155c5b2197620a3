/*
 * Records a download of a tone on the server. Connectivity is checked first, so an offline device
 * gets the no-network message through onError and no request is sent.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.Api;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.util.NetworkUtils;

public class DownloadApi {
    public static void recordDownload(Context context, int toneId, Callback callback) {
        // Without a callback nothing is sent, so the download is not recorded either.
        if (callback == null)
            return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(context.getResources().getString(
                    R.string.toast_no_network_access));
            return;
        }
        Api.incrementDownload(context, toneId, new DownloadRecordHandler(callback, context));
    }
}
