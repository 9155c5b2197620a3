/*
 * Reports success for any HTTP 200 regardless of the body, and reports the shared retry message
 * otherwise; AccountApi.resetPassword uses it.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.api.callback.Callback;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class SuccessHandler extends AjaxCallback<String> {
    private final Callback callback;
    private final Context context;

    SuccessHandler(Callback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void callback(String url, String response, AjaxStatus status) {
        super.callback(url, response, status);

        // The response text is never read, so any 200 reply, even one with an empty body, counts
        // as success.
        if (status.getCode() == 200) {
            callback.onSuccess();
        } else {
            AccountApi.notifyRetryError(context, callback);

        }
    }
}
