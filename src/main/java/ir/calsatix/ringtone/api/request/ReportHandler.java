package ir.calsatix.ringtone.api.request;

import ir.calsatix.ringtone.api.callback.Callback;

import com.b.b.c;
import com.b.b.d;

class ReportHandler extends c<String> {
    private final Callback callback;

    ReportHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void a(String url, String response, d headers) {
        super.a(url, response, headers);
        if (headers.g() == 200) {
            callback.onSuccess();
        } else {
            callback.onError("");

        }
    }
}
