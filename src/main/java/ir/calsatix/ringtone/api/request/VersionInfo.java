/*
 * Holds one version record parsed from the server's JSON, and starts the version check whose reply
 * goes to LatestVersionHandler. fromJson fills all four fields at once, and the getters only read
 * them.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.api.Api;
import ir.calsatix.ringtone.api.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The latest version of the app that the server offers.
 */
public class VersionInfo {
    private int versionCode;
    private String versionName;
    private String description;
    private String slug;

    /**
     * Every key is required: getInt and getString throw JSONException when one is missing, so a
     * partly filled record is never returned. version_code must be a number or a string that
     * parses as one.
     */
    public static VersionInfo fromJson(JSONObject jsonObject) throws JSONException {
        VersionInfo result = new VersionInfo();
        result.versionCode = jsonObject.getInt("version_code");
        result.versionName = jsonObject.getString("version_name");
        result.description = jsonObject.getString("description");
        result.slug = jsonObject.getString("slug");
        return result;
    }

    /**
     * Reports the latest version to the callback's onResult, only when it is newer than this app.
     */
    public static void fetchVersion(Context context, Callback callback) {
        // A null callback skips the request entirely.
        if (callback != null)
            Api.getLatestVersion(context, new LatestVersionHandler(context, callback));
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getSlug() {
        return slug;
    }
}
