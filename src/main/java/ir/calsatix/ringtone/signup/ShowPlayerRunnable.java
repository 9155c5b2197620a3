package ir.calsatix.ringtone.signup;

/**
 * Flags the player as visible and sets playerView's alpha to 255.
 */
class ShowPlayerRunnable implements Runnable {
    final MainFragment screen;

    ShowPlayerRunnable(MainFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen. playerVisible = true;
        screen. playerView.setAlpha(255);
    }
}
