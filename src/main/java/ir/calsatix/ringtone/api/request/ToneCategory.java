/*
 * Describes one tone category and starts fetching the category list. fetchCategories checks the
 * network and then requests a page through Api. CategoryListHandler parses the reply with fromJson
 * and reports it to the Callback.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.Api;
import ir.calsatix.ringtone.api.ApiConstants;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ToneCategory {
    private int id;
    private String title;
    private String image;
    private int toneCount;

    /**
     * Each field is read in its own try block, so a missing key leaves only that field at its
     * default and the rest are still filled; for example, with no "cnt_tones" the tone count is 0
     * and the title is still set. Because of this the method never throws.
     */
    public static ToneCategory fromJson(JSONObject jsonObject) {
        ToneCategory result = new ToneCategory();
        try {
            result.id = jsonObject.getInt("id");
        } catch (JSONException ignored) {
        }
        try {
            result.image = jsonObject.getString("image");
        } catch (JSONException ignored) {
        }
        try {
            result.toneCount = jsonObject.getInt("cnt_tones");
        } catch (JSONException ignored) {
        }
        try {
            result.title = jsonObject.getString("title");
        } catch (JSONException ignored) {
        }
        return result;
    }

    public static void fetchCategories(Context context, int offset, Callback callback) {
        if (callback == null)
            return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(context.getResources().getString(
                    R.string.toast_no_network_access));
            return;
        }
        // The offset is given to the handler as well, so an empty page can be reported as "no
        // categories" at offset 0 or "no more items" later.
        Api.getCategories(context, offset, new CategoryListHandler(callback, offset, context));
    }

    public int getToneCount() {
        return toneCount;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        // A category parsed without "image" keeps a null field, and Java's string concatenation
        // then appends the text "null" to the server base.
        return ApiConstants.getServer() + image;
    }

    public String getTitle() {
        return title;
    }

}
