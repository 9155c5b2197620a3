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
    public void callback(String content, String error, AjaxStatus headers) {
        super.callback(content, error, headers);

        // Success needs both status 200 and a body of exactly "1". A null body or any other text
        // gives the try-again error.
        if (headers.getCode() == 200) {

            if (error == null) {
                callback.onError(context.getResources().getString(R.string.toast_error_try_again));
            } else {
                if (error.equals("1")) callback.onSuccess();
                else callback.onError(context.getResources().getString(R.string.toast_error_try_again));
            }
        } else {
            callback.onError(context.getResources().getString(R.string.toast_error_try_again));
        }
    }
}
