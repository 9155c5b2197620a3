package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;

import com.b.b.c;
import com.b.b.d;

class StatusResponseHandler extends c<String> {
    private final Callback callback;
    private final Context context;

    StatusResponseHandler(Callback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void a(String url, String response, d headers) {
        super.a(url, response, headers);
        if (headers.g() == 200) {
            try {
                if (response.equals("1")) {
                    callback.onSuccess();
                } else {
                    callback.onError(context.getResources().getString(
                            R.string.toast_error_try_again));
                }
            } catch (Exception e) {
                callback.onError(context.getResources().getString(
                        R.string.toast_error_try_again));
            }
        } else {
            callback.onError(context.getResources().getString(
                    R.string.toast_error_try_again));

        }
    }
}
