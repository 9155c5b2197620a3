/*
 * Starts account requests: sign-in, sign-up and password reset. Each entry point quietly does
 * nothing for a null callback, reports a missing network through onError, and otherwise sends the
 * request through Api. The request carries a handler (SignInHandler, SignUpHandler or
 * SuccessHandler) that later turns the server's reply into callback events. notifyRetryError is
 * shared with those handlers so every generic failure shows the same "try again" message.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.Api;
import ir.calsatix.ringtone.api.ApiConstants;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.util.DeviceInfo;
import ir.calsatix.ringtone.util.ErrorLogger;
import ir.calsatix.ringtone.util.NetworkUtils;

import org.json.JSONObject;

public class AccountApi {

    public static void signIn(Context context, String username, String pass,
                              Callback callback) {
        // A null callback returns before any check, so no request is sent and nothing is reported.
        if (callback == null)
            return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(context.getResources().getString(
                    R.string.toast_no_network_access));
            return;
        }
        // onStart fires only after the network check passes, so an offline sign-in sees onError
        // without onStart.
        callback.onStart();
        try {
            // json parameters
            JSONObject params = new JSONObject();
            params.put(ApiConstants.tokenParam, ApiConstants.apiKey);
            params.put(ApiConstants.usernameParam, username);
            params.put(ApiConstants.passwordParam, pass);
            // The IMEI is optional: when DeviceInfo gives null, the key is left out of the request
            // instead of being sent empty.
            if (DeviceInfo.getImei(context) != null)
                params.put(ApiConstants.imeiParam, DeviceInfo.getImei(context));
            // The handler keeps username and password so they can be saved to preferences once the
            // server accepts the login.
            Api.login(context, params, new SignInHandler(context, callback,
                    username, pass));
        } catch (Exception e) {
            // Any exception while building the request or calling Api ends in the generic retry
            // message, without logging.
            notifyRetryError(context, callback);
        }
    }

    public static void signUp(Context context, String username, String pass,
                              String email, Callback callback) {
        if (callback == null)
            return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(context.getResources().getString(
                    R.string.toast_no_network_access));
            return;
        }
        callback.onStart();
        try {
            JSONObject params = new JSONObject();
            params.put(ApiConstants.tokenParam, ApiConstants.apiKey);
            params.put(ApiConstants.usernameParam, username);
            params.put(ApiConstants.passwordParam, pass);
            params.put(ApiConstants.emailParam, email);
            if (DeviceInfo.getImei(context) != null)
                params.put(ApiConstants.imeiParam, DeviceInfo.getImei(context));

            Api.register(context, params, new SignUpHandler(context, callback));
        } catch (Exception e) {
            ErrorLogger.log(e);
            notifyRetryError(context, callback);
        }
    }

    public static void resetPassword(Context context, String email,
                                   Callback callback) {
        if (callback == null)
            return;
        // Unlike signIn and signUp, onStart fires before the network check, so an offline reset
        // sees onStart and then onError.
        callback.onStart();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(context.getResources().getString(
                    R.string.toast_no_network_access));
            return;
        }
        // Any HTTP 200 counts as success for a reset; the response body is not read.
        Api.resetPassword(context, email, new SuccessHandler(callback, context));
    }

    /**
     * Package-private so the request handlers in this package can report the same generic failure
     * text.
     */
    static void notifyRetryError(Context context, Callback callback) {
        callback.onError(context.getResources().getString(
                R.string.toast_error_try_again));
    }
}
