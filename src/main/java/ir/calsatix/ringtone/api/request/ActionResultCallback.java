/*
 * Turns the outcome of a string request into a callback signal: status 200 becomes onSuccess with
 * the body ignored, and any other status becomes onError with the localized try-again message.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;

class ActionResultCallback extends AjaxCallback<String> {

    private final Callback callback;
    private final Context context;

    ActionResultCallback(Callback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void callback(String url, String response, AjaxStatus status) {
        super.callback(url, response, status);

        // Only the status code decides, so a status 200 reply with an empty body still counts as
        // success.
        if (status.getCode() == 200) {
            callback.onSuccess();
        } else {
            callback.onError(context.getResources().getString(R.string.toast_error_try_again));
        }
    }
}
