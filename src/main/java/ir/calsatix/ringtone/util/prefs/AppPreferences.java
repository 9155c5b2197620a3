/*
 * Keeps the signed-in user's session in the private "app_prefs" file, one key per value. Every
 * setter uses commit, so the value is written before the call returns. clearPreferences wipes the
 * whole file at once. Login state depends on the token alone, so other keys can hold values while
 * isLoggedIn is false.
 */
package ir.calsatix.ringtone.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import ir.calsatix.ringtone.api.ApiConstants;

/**
 * The signed-in user's session. A user is logged in while a token is stored; clearPreferences
 * signs out.
 */
public class AppPreferences {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static boolean isLoggedIn(Context context) {
        // getToken defaults to "" rather than null, so this check does not fail on a fresh
        // install. A stored empty token also counts as signed out.
        return getToken(context).length() > 0;
    }

    public static void clearPreferences(Context context) {
        // Clears only this file. The credit in "count_prefs" and the flags in "flag_prefs"
        // survive.
        prefs(context).edit().clear().commit();
    }

    /** -1 when signed out, so it matches no user. */
    public static int getId(Context context) {
        return prefs(context).getInt("id", -1);
    }

    public static void setId(Context context, int id) {
        prefs(context).edit().putInt("id", id).commit();
    }

    public static String getUser(Context context) {
        return prefs(context).getString("user", null);
    }

    public static void setUser(Context context, String user) {
        prefs(context).edit().putString("user", user).commit();
    }

    public static String getPass(Context context) {
        return prefs(context).getString("pass", null);
    }

    public static void setPass(Context context, String pass) {
        prefs(context).edit().putString("pass", pass).commit();
    }

    /** The profile name, null when none is stored. */
    public static String getProfileName(Context context) {
        // The profile name is stored under the key "phone". The getter and setter must keep using
        // that same key, or stored names are not found.
        return prefs(context).getString("phone", null);
    }

    public static void setProfileName(Context context, String profileName) {
        prefs(context).edit().putString("phone", profileName).commit();
    }

    /** "" when signed out. */
    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }

    public static void setToken(Context context, String token) {
        prefs(context).edit().putString("token", token).commit();
    }

    public static void setAvatar(Context context, String avatar) {
        prefs(context).edit().putString("avatar", avatar).commit();
    }

    /** The server address plus the stored avatar. */
    public static String getAvatarUrl(Context context) {
        // String concatenation never yields null. With no avatar stored, the result is just the
        // server address.
        return ApiConstants.getServer() + prefs(context).getString("avatar", "");
    }

    public static void setActive(Context context, boolean active) {
        prefs(context).edit().putBoolean("active", active).commit();
    }

    /**
     * Takes a long of milliseconds, the form that FormatUtils.parseDate returns, where 0 means
     * unknown.
     */
    public static void setJoinTime(Context context, long time) {
        prefs(context).edit().putLong("join_time", time).commit();
    }
}
