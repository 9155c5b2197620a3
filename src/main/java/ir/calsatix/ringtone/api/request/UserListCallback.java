/*
 * Turns a JSON response listing user profiles into a Callback result. With status 200, each
 * element of the objects array becomes a UserProfile and a non-empty list goes to onResult; an
 * empty array gives the no-user-found error and a malformed response gives the try-again error.
 * Any other status is also reported as no user found, not as a network failure.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserListCallback extends AjaxCallback<JSONObject> {

    private final Callback callback;
    private final Context context;

    UserListCallback(Callback callback, Context context) {

        this.callback = callback;
        this.context = context;
    }

    private void parseUserList(JSONObject response) {

        try {

            JSONArray usersArray = response.getJSONArray("objects");
            List<UserProfile> users = new ArrayList<UserProfile>();

            for (int i = 0; i < usersArray.length(); i++) {

                JSONObject userData = usersArray.getJSONObject(i);
                // UserProfile.fromJson catches its own JSON errors, so an entry with a missing
                // field is still added, partly filled, instead of failing the whole list.
                UserProfile userProfile = UserProfile.fromJson(userData);
                users.add(userProfile);
            }

            if (users.size() == 0) {
                callback.onError(context.getResources().getString(R.string.toast_error_no_user_found));
            } else {
                callback.onResult(users);
            }


        } catch (JSONException e) {
            callback.onError(context.getResources().getString(R.string.toast_error_try_again));
        }
    }

    private void notifyNoUserFound() {
        callback.onError(context.getResources().getString(R.string.toast_error_no_user_found));
    }

    @Override
    public void callback(String url, JSONObject response, AjaxStatus status) {

        super.callback(url, response, status);
        if (status.getCode() == 200) {
            parseUserList(response);
        } else {
            notifyNoUserFound();
        }
    }
}
