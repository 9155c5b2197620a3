/*
 * Turns AQuery's reply to a credit request into the app's Callback. Status 200 passes the raw
 * response text to onResult; any other status sends a localized retry message to onError.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class CreditUpdateHandler extends AjaxCallback<String> {
    private final Callback callback;
    private final Context context;

    CreditUpdateHandler(Callback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void callback(String url, String response, AjaxStatus status) {
        super.callback(url, response, status);
        // Only 200 counts as success; a 201 or 204 also goes to onError.
        if (status.getCode() == 200) {
            callback.onResult(response);
        } else {
            callback.onError(context.getResources().getString(
                    R.string.toast_error_try_again));
        }
    }
}
