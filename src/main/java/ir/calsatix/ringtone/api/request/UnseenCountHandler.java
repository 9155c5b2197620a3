package ir.calsatix.ringtone.api.request;

import ir.calsatix.ringtone.api.callback.Callback;

import com.b.b.c;
import com.b.b.d;

class UnseenCountHandler extends c<String> {
    private final Callback callback;

    UnseenCountHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void a(String url, String response, d headers) {
        super.a(url, response, headers);
        if (headers.g() == 200) {
            int unseenCount = Integer.valueOf(response);
            callback.onResult(unseenCount);
        }
    }
}
