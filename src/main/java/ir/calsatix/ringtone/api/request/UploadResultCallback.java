/*
 * Decides the outcome of a profile update from both the status and the body: success needs status
 * 200 and a body equal to "1", and every other case reports the same localized try-again error.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;

class UploadResultCallback extends AjaxCallback<String> {

    private final Callback callback;
    private final Context context;

    UploadResultCallback(Callback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void callback(String url, String response, AjaxStatus status) {
        super.callback(url, response, status);

        if (status.getCode() == 200) {

            // The null check comes first so that equals is never called on a missing body.
            if (response == null) {
                callback.onError(context.getResources().getString(R.string.toast_error_try_again));
            } else {
                // The match is exact and case-sensitive with no trimming, so a body of "1"
                // succeeds while "1\n" or "true" fails.
                if (response.equals("1")) callback.onSuccess();
                else callback.onError(context.getResources().getString(R.string.toast_error_try_again));
            }
        } else {
            callback.onError(context.getResources().getString(R.string.toast_error_try_again));
        }
    }
}
