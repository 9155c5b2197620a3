/*
 * Each flag is a boolean in the private "flag_prefs" file, with a getter and a setter that
 * commits. Three of them read false until set. rate_us reads true, so the rating prompt applies on
 * a fresh install.
 */
package ir.calsatix.ringtone.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One-time flags of the screens. They outlive signing out.
 */
public class FlagPreferences {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("flag_prefs", Context.MODE_PRIVATE);
    }

    public static boolean isNewUser(Context context) {
        return prefs(context).getBoolean("new_user", false);
    }

    public static void setNewUser(Context context, boolean value) {
        // commit writes before returning, so a screen opened right afterwards sees the new value.
        prefs(context).edit().putBoolean("new_user", value).commit();
    }

    public static boolean isReportSeen(Context context) {
        return prefs(context).getBoolean("report_seen", false);
    }

    public static void setReportSeen(Context context, boolean value) {
        prefs(context).edit().putBoolean("report_seen", value).commit();
    }

    /** True (ask to rate) until the user rates or says they already did. */
    public static boolean getRateUsStatus(Context context) {
        return prefs(context).getBoolean("rate_us", true);
    }

    public static void setRateUsStatus(Context context, boolean value) {
        prefs(context).edit().putBoolean("rate_us", value).commit();
    }

    public static boolean isFilterClicked(Context context) {
        // Reads false on a fresh install until the filter has been clicked once.
        return prefs(context).getBoolean("filter_clicked", false);
    }

    public static void setFilterClicked(Context context, boolean value) {
        prefs(context).edit().putBoolean("filter_clicked", value).commit();
    }
}
