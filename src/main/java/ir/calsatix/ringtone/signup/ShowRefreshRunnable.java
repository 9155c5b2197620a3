/*
 * Posted by UploadFragment.refreshControls once a file is loaded; the flag it sets stops the post
 * from repeating after it has run.
 */
package ir.calsatix.ringtone.signup;

/**
 * Flags the refresh view as visible and sets its alpha to 255.
 */
class ShowRefreshRunnable implements Runnable {
    final UploadFragment screen;

    ShowRefreshRunnable(UploadFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.refreshVisible = true;
        screen.refreshView.setAlpha(255);
    }
}
