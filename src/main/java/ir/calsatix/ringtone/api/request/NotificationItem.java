/*
 * Holds one activity notification and holds the static calls that fetch notifications.
 * fetchNotifications asks Api for a page of notifications, and NotificationListHandler builds each
 * item through fromJson. fetchUnseenCount gets the unseen total through UnseenCountHandler.
 */
package ir.calsatix.ringtone.api.request;

import android.content.Context;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.Api;
import ir.calsatix.ringtone.api.ApiConstants;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationItem {
    private int action;
    private String actorAvatar;
    private int actorId;
    private String actorUserName;
    private boolean seen;
    private int toneId;
    private String toneTitle;

    /**
     * Every key is read with a strict getter, so one missing or mistyped key throws JSONException;
     * NotificationListHandler then fails the whole page.
     */
    public static NotificationItem fromJson(JSONObject jsonObject) throws JSONException {
        NotificationItem result = new NotificationItem();
        // The server's "act" code is stored as is, and its meaning is left to callers of
        // getAction.
        result.action = jsonObject.getInt("act");
        result.actorAvatar = jsonObject.getString("actor_avatar");
        result.actorId = jsonObject.getInt("actor_id");
        result.actorUserName = jsonObject.getString("actor_user_name");
        result.seen = jsonObject.getBoolean("seen");
        result.toneId = jsonObject.getInt("tone_id");
        result.toneTitle = jsonObject.getString("tone_title");
        return result;
    }

    public static void fetchUnseenCount(Context context, Callback callback) {
        // No network check and no onStart here; a null callback means no request at all.
        if (callback != null)
            Api.getNotifStatus(context, new UnseenCountHandler(callback));
    }

    public static void fetchNotifications(Context context, int offset, Callback callback) {
        if (callback == null)
            return;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(context.getResources().getString(
                    R.string.toast_no_network_access));
            return;
        }
        // Offset pages the notification list on the server; the handler reports an empty page as
        // an empty list.
        Api.getNotifications(context, offset, new NotificationListHandler(callback,
                context));
    }

    public int getAction() {
        return action;
    }

    public String getActorAvatarUrl() {
        // The avatar is stored as a path that is appended to the server base from ApiConstants.
        return ApiConstants.getServer() + actorAvatar;
    }

    public int getActorId() {
        return actorId;
    }

    public String getActorUserName() {
        return actorUserName;
    }

    public int getToneId() {
        return toneId;
    }

    public String getToneTitle() {
        return toneTitle;
    }
}
