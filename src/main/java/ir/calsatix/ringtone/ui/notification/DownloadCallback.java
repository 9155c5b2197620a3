package ir.calsatix.ringtone.ui.notification;

import com.b.b.c;
import com.b.b.d;

import java.io.File;

import ir.calsatix.ringtone.R;

class DownloadCallback extends c {

    final DownloadTask task;

    DownloadCallback(DownloadTask task) {
        this.task = task;
    }

    // Forwards the untyped result to the file handler
    @Override
    public void a(String s, Object o, d response) {
        onDownloaded(s, (File) o, response);
    }

    /**
     * When response.g() is 200, the file is stored under its URL and completion runs. Otherwise
     * the error goes to the callback, if any.
     */
    public void onDownloaded(String s, File file, d response) {
        super.a(s, (Object) file, response);

        if (response.g() == 200) {
            task.notification.storage.copyToPrivate(file, task.notification.item.getFileUrl());
            task.notification.onDownloadComplete();
        } else if (task.notification.callback != null) {
            task.notification.callback.onError(task.notification.context.getResources().getString(R.string.toast_error_downlaod_faild));
        }
    }
}
