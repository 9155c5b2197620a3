/*
 * Checks the server's latest-version record against the installed app. The first element of the
 * reply's "objects" array is parsed into a VersionInfo. The callback hears about it only when that
 * version is newer than the installed one; parse errors are only logged.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.util.AppUtils;
import ir.calsatix.ringtone.util.ErrorLogger;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

class LatestVersionHandler extends AjaxCallback<JSONObject> {
    private final Context context;
    private final Callback callback;

    LatestVersionHandler(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void callback(String url, JSONObject response, AjaxStatus status) {
        super.callback(url, response, status);

        if (status.getCode() == 200) {
            handleVersionResponse(response);
        } else {
            handleFailure();
        }
    }

    private void handleVersionResponse(JSONObject response) {
        try {
            VersionInfo versionInfo = VersionInfo.fromJson(response.getJSONArray("objects")
                    .getJSONObject(0));
            // Only a strictly higher code is reported: for example, server 15 against installed 14
            // calls onResult, while 14 against 14 produces no event at all.
            if (versionInfo.getVersionCode() > AppUtils.getAppVersionCode(context))
                callback.onResult(versionInfo);
        } catch (Exception e) {
            // Any parsing failure, including an empty "objects" array, is only logged, and the
            // callback gets no event.
            ErrorLogger.log(e);
        }
    }

    private void handleFailure() {

    }
}
