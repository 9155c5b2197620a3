/*
 * Reads a plain-text reply in which the body "1" means success. Any other body, a null body or a
 * non-200 status gives the same "try again" error through the Callback.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class StatusResponseHandler extends AjaxCallback<String> {
    private final Callback callback;
    private final Context context;

    StatusResponseHandler(Callback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void callback(String url, String response, AjaxStatus status) {
        super.callback(url, response, status);
        if (status.getCode() == 200) {
            try {
                // The match is exact: "1" succeeds, while "true", "01" or "1" followed by a
                // newline all fail.
                if (response.equals("1")) {
                    callback.onSuccess();
                } else {
                    callback.onError(context.getResources().getString(
                            R.string.toast_error_try_again));
                }
            } catch (Exception e) {
                // A null body makes equals throw, and this catch reports it as an ordinary
                // failure.
                callback.onError(context.getResources().getString(
                        R.string.toast_error_try_again));
            }
        } else {
            callback.onError(context.getResources().getString(
                    R.string.toast_error_try_again));

        }
    }
}
