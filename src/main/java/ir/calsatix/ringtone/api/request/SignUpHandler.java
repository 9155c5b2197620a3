/*
 * Finishes a sign-up request started by AccountApi.signUp. A 401 reply always gives the generic
 * retry message. Any other reply is read as JSON with a boolean "status" and, on failure, a
 * "reason" string. Known reasons map to specific messages, and the callback receives them through
 * onSuccess or onError.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.util.ErrorLogger;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

class SignUpHandler extends AjaxCallback<JSONObject> {

    private final Context context;
    private final Callback callback;

    SignUpHandler(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void callback(String url, JSONObject response, AjaxStatus status) {
        super.callback(url, response, status);
        // The error body taken from a 401 is handed on, but handleSignUpFailure does not read it.
        if (status.getCode() == 401) {
            String res = status.getError();
            handleSignUpFailure(res);
        } else {
            try {
                // A null response makes handleSignUpResponse throw a NullPointerException, which
                // this catch turns into the retry message.
                handleSignUpResponse(response);
            } catch (Exception e) {
                ErrorLogger.log(e);
                AccountApi.notifyRetryError(context, callback);
            }
        }
    }

    private void handleSignUpFailure(String res) {
        AccountApi.notifyRetryError(context, callback);
    }

    private void handleSignUpResponse(JSONObject response) {
        try {
            boolean status = response.getBoolean("status");
            if (status) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (!status) {
                String reason = response.getString("reason");
                // The reason strings must match the server text exactly, including spaces and
                // lower case.
                if (reason.equals("email exists")) {
                    callback.onError(context.getResources().getString(
                            R.string.toast_error_duplicate_mail));
                } else if (reason.equals("error in user creation")) {
                    // The server's generic creation-error reason is shown to the user as a
                    // duplicate-username message.
                    callback.onError(context.getResources().getString(
                            R.string.toast_error_duplicate_username));
                } else if (reason.equals("imei exists")) {
                    // the device is already registered; the existing user goes to the caller
                    String id = response.getString("user");
                    // Callers must check for the "imei=" prefix in the error text; for example,
                    // user 42 arrives as "imei=42" instead of a readable message.
                    callback.onError("imei=" + id);
                } else {
                    AccountApi.notifyRetryError(context, callback);
                }
            } else {
                AccountApi.notifyRetryError(context, callback);
            }
        } catch (JSONException e) {
            // A missing "status", "reason" or "user" key ends here with the generic retry message.
            ErrorLogger.log(e);
            AccountApi.notifyRetryError(context, callback);
        }
    }

}
