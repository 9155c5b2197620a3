/*
 * Shared setup for the app's notifications: keeps the context, its resources, the system
 * notification manager and a compat builder preset with the launcher icon. Subclasses fill the
 * builder in and post it.
 */
package ir.calsatix.ringtone.ui.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;

import ir.calsatix.ringtone.R;

public class BaseNotification {

    protected Context context;
    protected Resources resources;
    protected NotificationManager notificationManager;
    protected NotificationCompat.Builder builder;

    public BaseNotification(Context context) {
        this.context = context;
        this.resources = this.context.getResources();
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
    }
}
