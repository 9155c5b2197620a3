/*
 * Greets the stored user with a notification that opens the new-user screen when tapped. The same
 * integer resource serves as both the request code and the notification id, so cancel removes
 * exactly what show posted.
 */
package ir.calsatix.ringtone.ui.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.activity.NewUserNotifActivity;
import ir.calsatix.ringtone.util.prefs.AppPreferences;

public class NewUserNotification extends BaseNotification {

    public NewUserNotification(Context context){
        super(context);
    }

    private void setGreetingTitle(){
        // The stored username fills the %1$s slot of the greeting.
        String textFormat = "%1$s عزیز ،سلام";
        String user = AppPreferences.getUser(context);
        String content = String.format(textFormat, user);
        builder.setContentTitle(content);
    }

    public void show(){

        setGreetingTitle();

        builder.setContentText(resources.getString(R.string.new_user_notif_text));
        Intent intent = new Intent(context, NewUserNotifActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, resources.getInteger(R.integer.new_user_notif_req_code), intent, 0);
        builder.setContentIntent(pendingIntent);
        // Applies the default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);

        notificationManager.notify(resources.getInteger(R.integer.new_user_notif_req_code), builder.build());
    }

    public void cancel() {
        notificationManager.cancel(resources.getInteger(R.integer.new_user_notif_req_code));
    }
}
