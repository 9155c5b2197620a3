/*
 * Tells the download's callback, if one was given, that the download finished; posted to the UI
 * thread.
 */
package ir.calsatix.ringtone.ui.notification;

class CompletionRunnable implements Runnable {

    final DownloadNotification notification;

    CompletionRunnable(DownloadNotification notification) {
        this.notification = notification;
    }

    @Override
    public void run() {
        if (notification.callback != null) notification.callback.onSuccess();
    }
}
