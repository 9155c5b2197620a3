package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.Api;
import ir.calsatix.ringtone.api.ApiConstants;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.util.ErrorLogger;
import ir.calsatix.ringtone.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Ringtone {

    private int downloadCount;

    private int likeCount;

    private String fileUrl;

    private int ringtoneId;

    private String title;

    private UserInfo user;

    private ToneCategory category;

    private boolean likedByUser;

    private boolean downloadedByUser;

    public Ringtone() {}

    /**
     * Same partial-parse rule as UserProfile.fromJson. A missing "category" leaves category null,
     * and both flags keep their default of false.
     */
    public static Ringtone fromJson(JSONObject data) {

        Ringtone ringtone = new Ringtone();

        try {
            ringtone.downloadCount = data.getInt("cnt_download");
            ringtone.likeCount = data.getInt("cnt_like");
            ringtone.fileUrl = data.getString("file_url");
            ringtone.ringtoneId = data.getInt("id");
            ringtone.title = data.getString("title");

            JSONObject user = data.getJSONObject("user");
            ringtone.user = UserInfo.fromJson(user);

            JSONObject category = data.getJSONObject("category");
            ringtone.category = ToneCategory.fromJson(category);

            ringtone.likedByUser = data.getBoolean("like_with_user");
            ringtone.downloadedByUser = data.getBoolean("is_download_by_user");

        } catch (JSONException ex) {
            ErrorLogger.log(ex);
        }

        return ringtone;
    }

    /**
     * Loads a page of ringtones matching the given filters
     *
     * @param context       an application context
     * @param categoryId    tones category
     * @param userId        id of the user whose tones are listed
     * @param ringtoneId    id of the one tone to list
     * @param filter        filter key, null for all
     * @param lastId        id of the last tone already listed, -1 for the first page
     * @param callback      called when result is ready
     */
    public static void fetchRingtones(Context context, int categoryId, int userId, int ringtoneId, String filter, int lastId, Callback callback) {

        // A fresh list is made for each call and filled by RingtoneListCallback. Pages never
        // accumulate across calls.
        final ArrayList<Ringtone> list = new ArrayList<Ringtone>();

        if (callback == null) return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(context.getResources().getString(R.string.toast_no_network_access));
        } else {
            try {
                Api.searchTones(context, categoryId, userId, ringtoneId, filter, lastId, new RingtoneListCallback(context, callback, list, lastId));
            } catch (Exception e) {
                ErrorLogger.log(e);
                notifyTryAgainError(context, callback);
            }
        }
    }

    /**
     * Asks the server to delete the ringtone with the given id
     *
     * @param context    an application context
     * @param ringtoneId a ringtone id
     * @param callback   called when result is available
     */
    public static void deleteRingtone(Context context, int ringtoneId, Callback callback) {

        if (callback == null) return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(context.getResources().getString(R.string.toast_no_network_access));
        } else {
            Api.deleteTone(context, ringtoneId, new StatusResponseHandler(callback, context));
        }
    }

    /**
     * Has no null or network check, unlike the fetch methods. callback must be non-null, because
     * RingtoneActionCallback calls it whatever the status.
     */
    public static void uploadRingtone(Context context, File path, String fileName, int categoryId, Callback callback) {
        Api.uploadTone(context, path, fileName, categoryId, new RingtoneActionCallback(callback, context));
    }

    /**
     * Shared by the callbacks in this package so that all of them show the same try-again message.
     */
    static void notifyTryAgainError(Context context, Callback callback) {
        callback.onError(context.getResources().getString(R.string.toast_error_try_again));
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    /**
     * Setters only change this object locally. Nothing is sent to the server.
     */
    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setDownloadedByUser(boolean downloadedByUser) {
        this.downloadedByUser = downloadedByUser;
    }

    public void setLikedByUser(boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    public String getFileUrl() {
        return ApiConstants.getServer() + fileUrl;
    }

    public int getRingtoneId() {
        return ringtoneId;
    }

    public boolean isLikedByUser() {
        return likedByUser;
    }

    public boolean isDownloadedByUser() {
        return downloadedByUser;
    }

    public String getTitle() {
        return title;
    }

    public UserInfo getUser() {
        return user;
    }

    public ToneCategory getCategory() {
        return category;
    }
}
