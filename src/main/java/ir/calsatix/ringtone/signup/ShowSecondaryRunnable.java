package ir.calsatix.ringtone.signup;

/**
 * Flags the secondary view as visible and sets its alpha to 255.
 */
class ShowSecondaryRunnable implements Runnable {
    final UploadFragment screen;

    ShowSecondaryRunnable(UploadFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen. secondaryVisible = true;
        screen. secondaryView.setAlpha(255);
    }
}
