package ir.calsatix.ringtone.ui.notification;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;

import ir.calsatix.ringtone.R;

class DownloadCallback extends AjaxCallback {

    final DownloadTask task;

    DownloadCallback(DownloadTask task) {
        this.task = task;
    }

    // Forwards the untyped result to the file handler
    @Override
    public void callback(String url, Object object, AjaxStatus status) {
        onDownloaded(url, (File) object, status);
    }

    /**
     * When status.getCode() is 200, the file is stored under its URL and completion runs. Otherwise
     * the notification tells of the failure and the error goes to the callback, if any.
     */
    public void onDownloaded(String url, File file, AjaxStatus status) {
        super.callback(url, file, status);

        if (status.getCode() == 200) {
            task.notification.storage.copyToPrivate(file, task.notification.item.getFileUrl());
            task.notification.onDownloadComplete();
        } else {
            String failed = task.notification.resources.getString(R.string.toast_error_downlaod_faild);
            task.notification.builder.setContentTitle(failed);
            task.notification.builder.setProgress(0, 0, false);
            task.notification.notificationManager.notify(task.notification.item.getRingtoneId(), task.notification.builder.build());
            if (task.notification.callback != null)
                task.notification.callback.onError(failed);
        }
    }
}
