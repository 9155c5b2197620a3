package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.api.callback.Callback;

import com.b.b.c;
import com.b.b.d;

class SuccessHandler extends c<String> {
    private final Callback callback;
    private final Context context;

    SuccessHandler(Callback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void a(String url, String response, d headers) {
        super.a(url, response, headers);

        if (headers.g() == 200) {
            callback.onSuccess();
        } else {
            AccountApi.notifyRetryError(context, callback);

        }
    }
}
