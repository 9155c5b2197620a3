/*
 * Background step of a download: shows an indeterminate progress bar in the ringtone's
 * notification, then asks the API to fetch the file, handing the result to a download callback.
 */
package ir.calsatix.ringtone.ui.notification;

import ir.calsatix.ringtone.api.Api;

class DownloadTask implements Runnable {

    final DownloadNotification notification;

    DownloadTask(DownloadNotification notification) {
        this.notification = notification;
    }

    @Override
    public void run() {
        notification.builder.setProgress(0, 0, true);
        notification.notificationManager.notify(notification.item.getRingtoneId(), notification.builder.build());
        Api.downloadFile(notification.context, notification.item.getFileUrl(), null, new DownloadCallback(this));
    }
}
