/*
 * Maps the reply to a like request onto Callback: status 200 calls onSuccess, and anything else
 * calls onError with no message text.
 */
package ir.calsatix.ringtone.api.request;

import ir.calsatix.ringtone.api.callback.Callback;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class LikeHandler extends AjaxCallback<String> {
    private final Callback callback;

    LikeHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void callback(String url, String response, AjaxStatus status) {
        super.callback(url, response, status);
        if (status.getCode() == 200) {
            // The response body is never read; only the status decides.
            callback.onSuccess();
        } else {
            callback.onError("");

        }
    }
}
