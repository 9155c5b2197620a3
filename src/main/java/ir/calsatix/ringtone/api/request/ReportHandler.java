package ir.calsatix.ringtone.api.request;

import ir.calsatix.ringtone.api.callback.Callback;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class ReportHandler extends AjaxCallback<String> {
    private final Callback callback;

    ReportHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void callback(String url, String response, AjaxStatus headers) {
        super.callback(url, response, headers);
        if (headers.getCode() == 200) {
            callback.onSuccess();
        } else {
            callback.onError("");

        }
    }
}
