/*
 * Builds explicit intents for the app's screens and starts them. launch, openProfile and the
 * extras variant all end in launchWithExtras. launchForResult takes an Activity because only an
 * activity can receive the result.
 */
package ir.calsatix.ringtone.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ir.calsatix.ringtone.activity.ProfileActivity;

/**
 * Starts the app's screens. A context that is not an Activity starts them in a new task.
 */
public class ActivityLauncher {

    public static void launch(Context context, Class<?> cls) {
        launchWithExtras(context, null, cls);
    }

    public static void launchWithExtras(Context context, Bundle extras, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (extras != null)
            intent.putExtras(extras);
        // The platform requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context outside
        // an activity, such as the application.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchForResult(Activity activity, Class<?> cls, int requestCode) {
        // No extras or flags are added. The result returns to this activity's onActivityResult
        // with requestCode.
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    /**
     * Opens ProfileActivity for the user, which reads the "user_id" extra.
     */
    public static void openProfile(Context context, int userId) {
        Bundle extras = new Bundle();
        extras.putInt("user_id", userId);
        launchWithExtras(context, extras, ProfileActivity.class);
    }
}
