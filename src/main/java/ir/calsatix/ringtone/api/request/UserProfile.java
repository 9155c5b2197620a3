package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.Api;
import ir.calsatix.ringtone.api.ApiConstants;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.util.ErrorLogger;
import ir.calsatix.ringtone.util.NetworkUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile built from one user object of the server's JSON. Any field whose key was not read keeps
 * its default: null for strings, 0 for ints.
 */
public class UserProfile {

    private String name;

    public String avatarUrl;

    private int likeCount;

    private int postCount;

    private String gender;

    private int credit;

    private int score;

    private int userId;

    private String userName;

    /**
     * Keys are read in order. The first missing or mistyped key throws, which stops parsing there.
     * The partly filled profile is still returned. For example, a missing "cnt_post" leaves
     * gender, score, credit, userId and userName unset.
     */
    public static UserProfile fromJson(JSONObject data) {

        UserProfile userProfile = new UserProfile();
        try {
            userProfile.name = data.getString("name");
            userProfile.avatarUrl = data.getString("user_avatar");
            userProfile.likeCount = data.getInt("cnt_like");
            userProfile.postCount = data.getInt("cnt_post");

            // Only the exact value "M" selects the first label. Any other value, including "m" or
            // an empty string, selects the second.
            if (data.getString("gender").equals("M"))
                userProfile.gender = "مرد";
            else
                userProfile.gender = "زن";

            userProfile.score = data.getInt("score");
            userProfile.credit = data.getInt("credit");
            userProfile.userId = data.getInt("user");
            userProfile.userName = data.getString("user_name");

        } catch (JSONException ex) {
            ErrorLogger.log(ex);
        }

        return userProfile;
    }

    /**
     * Loads user profile from server by the given id
     *
     * @param context  an application context
     * @param id id of user to look for
     * @param callback callback to notify caller of the result
     */
    public static void fetchUser(Context context, int id, final Callback callback) {

        // With no callback there is nobody to report to, so no request is sent.
        if (callback == null) return;

        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(context.getResources().getString(R.string.toast_no_network_access));
            return;
        }

        // Unlike the other requests here, onStart is never called before sending.
        Api.getProfile(context, id, new UserListCallback(callback, context));
    }


    /**
     * Sends a request to change the signed-in user's password
     *
     * @param context     an application context
     * @param password    the new password
     * @param callback    callback to notify caller of the result
     */
    public static void changePassword(Context context, final String password, final Callback callback) {

        if (callback == null) return;

        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(context.getResources().getString(R.string.toast_no_network_access));
        } else {

            // onStart fires only once the network check has passed. A caller sees either onError
            // alone, or onStart followed by a result.
            callback.onStart();
            Api.changePassword(context, password, new SimpleActionCallback(callback, context));
        }
    }

    /**
     * Sends the signed-in user's profile name, with a new avatar when one is given
     *
     * @param context  an application context
     * @param name     the profile name
     * @param file     avatar file, or null to keep the avatar
     */
    public static void updateProfile(Context context, String name, File file, Callback callback) {

        if (callback == null) return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(context.getResources().getString(R.string.toast_no_network_access));
            return;
        }

        callback.onStart();
        Api.updateProfile(context, name, file, new UploadResultCallback(callback, context));
    }

    /**
     * Requires name to be non-null, so fromJson must have read "name". An empty name falls back to
     * userName.
     */
    public String getDisplayName() {

        if (name.length() == 0)
            return userName;
        else
            return name;
    }

    public String getAvatarUrl() {
        return ApiConstants.getServer() + avatarUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getPostCount() {
        return postCount;
    }

    public int getCredit() {
        return credit;
    }

    public int getScore() {
        return score;
    }
}
