/*
 * Sends a like for a tone through Api and passes the given callback to LikeHandler; there is no
 * network check and no onStart event.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.api.Api;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.util.ErrorLogger;

import org.json.JSONObject;

public class ToneApi {
    public static void likeTone(Context context, int toneId, Callback callback) {
        if (callback == null)
            return;

        try {
            JSONObject params = new JSONObject();
            // The parameter key is given inline here rather than taken from ApiConstants.
            params.put("tone_id", toneId);
            Api.likeTone(context, params, new LikeHandler(callback));
        } catch (Exception e) {
            ErrorLogger.log(e);
            if (callback != null)
                callback.onError("");
        }
    }
}
