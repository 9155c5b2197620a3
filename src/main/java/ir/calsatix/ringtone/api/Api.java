/*
 * Builds every server request from the configured server address plus an api/ path, and sends it
 * through a new AQuery bound to the given context. Reads go through get and writes through post,
 * and both attach the stored token as an Authorization header. Login, register, password reset and
 * file download bypass that wrapper and send no token. Request bodies are either plain form maps,
 * JSON wrapped as a raw entity by json, or maps holding a File, which AQuery sends as multipart.
 * Each handler receives the response type asked for: String, JSONObject or File.
 */
package ir.calsatix.ringtone.api;

import android.content.Context;
import android.net.Uri;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.Constants;

import ir.calsatix.ringtone.util.prefs.AppPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * The server calls. Each one sends its request through AQuery with the handler it is given; the
 * calls made for a user carry the stored token.
 */
public class Api {

    /**
     * getServer always ends in a slash, so no separator is needed: with a server S/ and the path
     * credit/, the request goes to S/api/credit/.
     */
    private static String url(String path) {
        return ApiConstants.getServer() + "api/" + path;
    }

    /**
     * Changes and returns the same handler it is given. The token is read from preferences on
     * every call, so a new login applies to the next request.
     */
    private static <T> AjaxCallback<T> withToken(Context context, AjaxCallback<T> handler) {
        handler.header("Authorization", "Token " + AppPreferences.getToken(context));
        return handler;
    }

    private static <T> void get(Context context, String path, Class<T> type, AjaxCallback<T> handler) {
        new AQuery(context).ajax(url(path), type, withToken(context, handler));
    }

    private static <T> void post(Context context, String path, Map<String, Object> params,
                                 Class<T> type, AjaxCallback<T> handler) {
        new AQuery(context).ajax(url(path), params, type, withToken(context, handler));
    }

    /**
     * Serializes the body as UTF-8 bytes under AQuery's POST_ENTITY key, so AQuery posts those
     * bytes as the request body instead of encoding the map as form fields. It also sets the JSON
     * content type on the handler as a side effect, so the handler passed in must be the one used
     * for the same request.
     */
    private static Map<String, Object> json(JSONObject body, AjaxCallback<?> handler) {
        Map<String, Object> params = new HashMap<>();
        params.put(Constants.POST_ENTITY, new ByteArrayEntity(body.toString().getBytes(StandardCharsets.UTF_8)));
        handler.header("Content-Type", "application/json");
        return params;
    }

    /**
     * Returns a mutable one-entry map, so callers such as updateProfile and uploadTone can add
     * more fields to it.
     */
    private static Map<String, Object> param(String name, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(name, value);
        return params;
    }

    /**
     * No Authorization header is added; the JSON body is sent as given.
     */
    public static void login(Context context, JSONObject params, AjaxCallback<JSONObject> handler) {
        new AQuery(context).ajax(url("login/"), json(params, handler), JSONObject.class, handler);
    }

    public static void register(Context context, JSONObject params, AjaxCallback<JSONObject> handler) {
        new AQuery(context).ajax(url("register/"), json(params, handler), JSONObject.class, handler);
    }

    /**
     * The address is sent as a form field under ApiConstants.emailParam, with no token header.
     */
    public static void resetPassword(Context context, String email, AjaxCallback<String> handler) {
        new AQuery(context).ajax(url("password/reset/"), param(ApiConstants.emailParam, email), String.class, handler);
    }

    public static void getCredit(Context context, AjaxCallback<String> handler) {
        get(context, "credit/", String.class, handler);
    }

    public static void updateCredit(Context context, int amount, AjaxCallback<String> handler) {
        post(context, "credit/", param("amount", amount), String.class, handler);
    }

    public static void incrementDownload(Context context, int toneId, AjaxCallback<String> handler) {
        // The tone id is sent twice, once in the path and once as the tone_id field.
        post(context, "tones/" + toneId + "/download/", param("tone_id", toneId), String.class, handler);
    }

    public static void likeTone(Context context, JSONObject params, AjaxCallback<String> handler) {
        post(context, "like/", json(params, handler), String.class, handler);
    }

    public static void reportTone(Context context, int toneId, AjaxCallback<String> handler) {
        post(context, "tones/" + toneId + "/report/", param("tone_id", toneId), String.class, handler);
    }

    public static void getNotifStatus(Context context, AjaxCallback<String> handler) {
        get(context, "notifications/unseen/", String.class, handler);
    }

    /**
     * offset goes straight into the query string: offset 20 gives notifications/?offset=20.
     */
    public static void getNotifications(Context context, int offset, AjaxCallback<JSONObject> handler) {
        get(context, "notifications/?offset=" + offset, JSONObject.class, handler);
    }

    public static void getProfile(Context context, int id, AjaxCallback<JSONObject> handler) {
        get(context, "profiles/" + id + "/", JSONObject.class, handler);
    }

    public static void changePassword(Context context, String password, AjaxCallback<String> handler) {
        post(context, "password/", param(ApiConstants.passwordParam, password), String.class, handler);
    }

    /**
     * Sends the profile name, with the avatar file when one is given (a multipart request).
     */
    public static void updateProfile(Context context, String name, File avatar, AjaxCallback<String> handler) {
        Map<String, Object> params = param("name", name);
        // With a null avatar, only the name field is posted.
        if (avatar != null)
            params.put("avatar", avatar);
        post(context, "profile/", params, String.class, handler);
    }

    /**
     * Ids at 0 or below and a null filter are left out; lastId -1 asks for the first page.
     */
    public static void searchTones(Context context, int categoryId, int userId, int toneId, String filter,
                                   int lastId, AjaxCallback<JSONObject> handler) {
        // The builder has no scheme or path, so build() gives only the query part, which is
        // appended to tones/. Example: categoryId 3, userId 0, toneId 0, a null filter and lastId
        // -1 give tones/?category=3.
        Uri.Builder query = new Uri.Builder();
        if (categoryId > 0)
            query.appendQueryParameter("category", String.valueOf(categoryId));
        if (userId > 0)
            query.appendQueryParameter("user", String.valueOf(userId));
        if (toneId > 0)
            query.appendQueryParameter("tone", String.valueOf(toneId));
        if (filter != null)
            query.appendQueryParameter("filter", filter);
        // Only positive values are sent, so both -1 and 0 request the first page.
        if (lastId > 0)
            query.appendQueryParameter("last_id", String.valueOf(lastId));
        get(context, "tones/" + query.build(), JSONObject.class, handler);
    }

    public static void deleteTone(Context context, int toneId, AjaxCallback<String> handler) {
        // Calls AQuery's DELETE directly but still adds the token header.
        new AQuery(context).delete(url("tones/" + toneId + "/"), String.class, withToken(context, handler));
    }

    public static void uploadTone(Context context, File file, String name, int categoryId,
                                  AjaxCallback<String> handler) {
        // Name, category and the File go in one map; the File makes the request multipart.
        Map<String, Object> params = param("name", name);
        params.put("category", categoryId);
        params.put("file", file);
        post(context, "tones/", params, String.class, handler);
    }

    public static void getCategories(Context context, int offset, AjaxCallback<JSONObject> handler) {
        get(context, "categories/?offset=" + offset, JSONObject.class, handler);
    }

    public static void getLatestVersion(Context context, AjaxCallback<JSONObject> handler) {
        get(context, "version/", JSONObject.class, handler);
    }

    /**
     * Downloads the file at the given address into the cache; the handler gets the file.
     */
    public static void downloadFile(Context context, String url, ProgressBar progressBar, AjaxCallback<File> handler) {
        // The cache file name depends only on the URL's hash: a hash of -1 gives
        // download_ffffffff. Calling again with the same URL writes to the same target file.
        File target = new File(context.getCacheDir(), "download_" + Integer.toHexString(url.hashCode()));
        // The progress bar receives AQuery's progress updates while the download runs.
        new AQuery(context).progress(progressBar).download(url, target, handler);
    }
}
