/*
 * Turns a JSON page of ringtones into Ringtone objects and hands them to a Callback. A non-200
 * status or a malformed page gives the try-again error. Otherwise each element of the objects
 * array is parsed in order, and an empty page is reported as an error whose text depends on
 * whether lastId marks the first page.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.util.ErrorLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RingtoneListCallback extends AjaxCallback<JSONObject> {

    /**
     * Filled from the list handed in by fetchRingtones; entries are appended and never cleared
     * here, so the size check also counts anything the list already held.
     */
    private final ArrayList<Ringtone> ringtones;
    private final Context context;
    private final Callback callback;
    private final int lastId;

    RingtoneListCallback(Context context, Callback callback, ArrayList<Ringtone> list, int lastId) {

        this.context = context;
        this.callback = callback;
        this.ringtones = list;
        this.lastId = lastId;
    }

    private void parseRingtones(JSONObject response) throws JSONException {

        JSONArray ringtonesArray = response.getJSONArray("objects");

        for (int i = 0; i < ringtonesArray.length(); i++) {

            JSONObject ringtoneData = ringtonesArray.getJSONObject(i);
            // fromJson logs its own JSON errors and returns a partly filled object, so a bad field
            // in one entry does not abort the page; only a missing objects array or a non-object
            // element throws.
            Ringtone ringtone = Ringtone.fromJson(ringtoneData);
            ringtones.add(ringtone);
        }

        // When the list is empty, a negative lastId (the first page) gives the empty-list message.
        // Any lastId of 0 or more gives the no-more-items message.
        if (ringtones.size() > 0)
            callback.onListLoaded(ringtones);
        else {
            if (lastId < 0)
                callback.onError(context.getResources().getString(R.string.toast_error_empty_ringtone_list));
            else
                callback.onError(context.getResources().getString(R.string.toast_no_more_items));
        }
    }

    @Override
    public void callback(String url, JSONObject response, AjaxStatus status) {
        super.callback(url, response, status);

        if (status.getCode() != 200) {
            Ringtone.notifyTryAgainError(context, callback);
            return;
        }
        try {
            parseRingtones(response);
        } catch (JSONException e) {
            ErrorLogger.log(e);
            Ringtone.notifyTryAgainError(context, callback);
        }
    }

}
