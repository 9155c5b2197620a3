/*
 * Downloads a ringtone while showing its state in a notification keyed by the ringtone id.
 * downloadIfMissing skips the network when the file is already stored privately and goes straight
 * to completion. Otherwise downloadFile checks connectivity and runs the fetch on a new thread. On
 * completion the file is copied to downloads, the notification is retargeted to open it as audio,
 * and the optional callback runs on the UI thread.
 */
package ir.calsatix.ringtone.ui.notification;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.player.RingtoneFileManager;
import ir.calsatix.ringtone.util.NetworkUtils;

public class DownloadNotification extends BaseNotification{

    Callback callback;
    /**
     * Field initializers run after the super constructor, so context is already set here.
     */
    RingtoneFileManager storage = new RingtoneFileManager(context);
    Ringtone item;

    public DownloadNotification(Context context, Ringtone item, Callback callback) {
        super(context);
        this.item = item;
        this.callback = callback;
        builder.setContentTitle(resources.getString(R.string.download_in_progress));
        builder.setContentText(item.getTitle());
        Intent intent = new Intent();
        // Gives the in-progress notification an empty content intent until completion replaces it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        builder.setContentIntent(pendingIntent);
    }

    /**
     * Starts with no callback, so success and errors reach no caller.
     */
    public static void start(Context context, Ringtone ringtone) {
        new DownloadNotification(context, ringtone, null).downloadIfMissing();
    }

    public static void startWithCallback(Context context, Ringtone ringtone, Callback callback){
        new DownloadNotification(context, ringtone, callback).downloadIfMissing();
    }

    /**
     * Reached either directly from downloadIfMissing or after a fetch; only the callback is moved
     * to the UI thread, and the cast requires context to be an Activity.
     */
    final void onDownloadComplete() {

        storage.copyToDownloads(item.getFileUrl(), item.getTitle());

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(RingtoneFileManager.getDownloadedFile(item.getTitle())), "audio/*");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        builder.setContentIntent(pendingIntent);
        builder.setContentTitle(resources.getString(R.string.download_completed));
        builder.setProgress(0, 0, false);
        // Uses the same id as the progress notification, so it replaces it.
        notificationManager.notify(item.getRingtoneId(), builder.build());

        ((Activity)context).runOnUiThread(new CompletionRunnable(this));
    }

    public void downloadIfMissing() {
        if (storage.isSaved(item.getFileUrl())) {
            onDownloadComplete();
        } else {
            downloadFile();
        }
    }

    public void downloadFile() {
        // Without a network connection only the callback learns of it; no notification is posted.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError(context.getResources().getString(R.string.toast_no_network_access));
            }
        } else {
            new Thread(new DownloadTask(this)).start();
        }
    }
}
