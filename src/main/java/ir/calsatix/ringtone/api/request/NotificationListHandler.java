/*
 * Receives a page of notifications and reports it to a Callback. A 200 reply's "objects" array is
 * turned into NotificationItem objects, which are passed to onListLoaded. Any other status or a
 * malformed item produces the generic retry message.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.util.ErrorLogger;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NotificationListHandler extends AjaxCallback<JSONObject> {

    private final Callback callback;
    private final Context context;

    NotificationListHandler(Callback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void callback(String url, JSONObject response, AjaxStatus status) {
        super.callback(url, response, status);
        // Every non-200 code, including failed connections, goes to handleFailure.
        if (status.getCode() == 200) {
            parseNotifications(response);
        } else {
            handleFailure();
        }
    }

    private void parseNotifications(JSONObject response) {
        try {
            JSONArray container = response.getJSONArray("objects");
            ArrayList<NotificationItem> items = new ArrayList<>();
            for (int i = 0; i < container.length(); i++) {
                JSONObject jsonObject = container.getJSONObject(i);
                // fromJson throws on any missing key, so one bad entry discards the whole page
                // rather than skipping that item.
                NotificationItem item = NotificationItem.fromJson(jsonObject);
                items.add(item);
            }
            // Unlike CategoryListHandler, an empty page is still passed to onListLoaded as an
            // empty list, not reported as an error.
            callback.onListLoaded(items);
        } catch (JSONException e) {
            ErrorLogger.log(e);
            callback.onError(context.getResources().getString(
                    R.string.toast_error_try_again));
        }
    }

    private void handleFailure() {
        callback.onError(context.getResources().getString(R.string.toast_error_try_again));
    }
}
