/*
 * Finishes a sign-in request started by AccountApi.signIn. A 401 reply carries a JSON error body
 * in status.getError(), and that body decides the error message. Every other status is treated as
 * a login reply: its fields are saved into AppPreferences along with the username and password
 * given by AccountApi. Only after that save does onSuccess fire.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.util.FormatUtils;
import ir.calsatix.ringtone.util.ErrorLogger;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

class SignInHandler extends AjaxCallback<JSONObject> {
    private final Context context;
    private final Callback callback;
    /**
     * Credentials come from the caller because the login reply itself does not supply them, and
     * both are stored on success.
     */
    private final String username;
    private final String password;

    SignInHandler(Context context, Callback callback, String username, String password) {
        this.context = context;
        this.callback = callback;
        this.username = username;
        this.password = password;
    }

    @Override
    public void callback(String url, JSONObject response, AjaxStatus status) {
        super.callback(url, response, status);

        // Only 401 is read as a rejected login; any other code, even a failed connection, is
        // handed to saveUserSession.
        if (status.getCode() == 401) {
            String res = status.getError();
            handleSignInResponse(res);
        } else {
            try {
                // A null or incomplete response makes saveUserSession throw, and the catch turns
                // that into the generic retry message.
                saveUserSession(response);
            } catch (Exception e) {
                ErrorLogger.log(e);
                AccountApi.notifyRetryError(context, callback);
            }
        }
    }

    private void saveUserSession(JSONObject response) throws JSONException {
        // All fields are read before any preference is written, so a missing key throws before the
        // stored session is touched.
        String token = response.getString("token");
        int id = response.getInt("id");
        String avatar = response.getString("user_avatar");
        String profileName = response.getString("profile_name");
        String dateJoined = response.getString("date_joined");
        boolean active = response.getBoolean("activated");
        AppPreferences.setId(context, id);
        AppPreferences.setJoinTime(context, FormatUtils.parseDate(dateJoined));
        AppPreferences.setAvatar(context, avatar);
        AppPreferences.setToken(context, token);
        AppPreferences.setUser(context, username);
        AppPreferences.setProfileName(context, profileName);
        AppPreferences.setActive(context, active);
        // The password is stored only after the other session fields have been written.
        AppPreferences.setPass(context, password);
        // onSuccess fires only once every preference has been written.
        callback.onSuccess();
    }

    private void handleSignInResponse(String res) {
        // A 401 with no error body cannot be explained, so it gets the generic message.
        if (res == null) {
            AccountApi.notifyRetryError(context, callback);
            return;
        }
        try {
            JSONObject object = new JSONObject(res);
            boolean success = object.getBoolean("success");
            if (!success) {
                String reason = object.getString("reason");
                // Only the reason "incorrect" gets the wrong-username-or-password message; any
                // other reason falls back to retry.
                if (reason.equals("incorrect")) {
                    callback.onError(context.getResources().getString(
                            R.string.toast_error_incorrect_entries));
                } else {
                    AccountApi.notifyRetryError(context, callback);
                }
            } else {
                // A 401 body that claims success is still reported as a failure.
                AccountApi.notifyRetryError(context, callback);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            AccountApi.notifyRetryError(context, callback);
        }
    }
}
