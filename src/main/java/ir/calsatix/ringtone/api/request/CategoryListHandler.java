/*
 * Receives a page of tone categories from the server and reports the result to a Callback. A 200
 * reply's "objects" array is turned into ToneCategory items through ToneCategory.fromJson and
 * passed to onListLoaded. An empty page or any other status becomes an onError message instead.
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

class CategoryListHandler extends AjaxCallback<JSONObject> {
    private final Callback callback;
    /**
     * Page offset of the request, kept only to pick the message shown for an empty page.
     */
    private final int offset;
    private final Context context;

    CategoryListHandler(Callback callback, int offset, Context context) {
        this.callback = callback;
        this.offset = offset;
        this.context = context;
    }

    @Override
    public void callback(String url, JSONObject response, AjaxStatus status) {
        super.callback(url, response, status);
        // Only status 200 is parsed; every other code, including failed connections, gets the
        // generic retry message.
        if (status.getCode() == 200) {
            parseCategories(response);
        } else {
            handleFailure();
        }
    }

    private void parseCategories(JSONObject response) {
        try {
            // A missing "objects" array throws JSONException and ends in the retry message;
            // fromJson itself never throws for missing fields.
            JSONArray container = response.getJSONArray("objects");
            ArrayList<ToneCategory> categories = new ArrayList<>();
            for (int i = 0; i < container.length(); i++) {
                JSONObject jsonObject = container.getJSONObject(i);
                ToneCategory category = ToneCategory.fromJson(jsonObject);
                categories.add(category);
            }
            // An empty page is reported as an error, not as an empty list, so onListLoaded always
            // receives at least one category.
            if (categories.size() > 0) {
                callback.onListLoaded(categories);
            } else {
                // Offset 0 with no items means there are no categories at all; a later offset such
                // as 20 with no items means the list has simply run out.
                if (offset == 0)
                    callback.onError(context.getResources().getString(
                            R.string.toast_error_empty_category_list));
                else
                    callback.onError(context.getResources().getString(R.string.toast_no_more_items));
            }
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
