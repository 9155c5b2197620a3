/*
 * Holds a user's id and avatar path parsed from JSON. getAvatarUrl joins that path to the server
 * base.
 */
package ir.calsatix.ringtone.api.request;

import ir.calsatix.ringtone.api.ApiConstants;
import ir.calsatix.ringtone.util.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private int id;
    private String name;
    private String avatar;

    public static UserInfo fromJson(JSONObject object) {
        UserInfo result = new UserInfo();
        // One try block covers all three reads: if "name" is missing, id is already set, avatar
        // stays null, and the partly filled object is still returned after the error is logged.
        try {
            result.id = object.getInt("id");

            result.name = object.getString("name");
            result.avatar = object.getString("avatar");
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }

        return result;
    }

    public int getId() {
        return id;
    }

    public String getAvatarUrl() {
        // The avatar is a path on the server; it is null when parsing stopped early, and
        // concatenation then appends the text "null".
        return ApiConstants.getServer() + avatar;
    }
}
