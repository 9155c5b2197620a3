/*
 * Marks the upload screen's player as visible and sets the player view's alpha to 255.
 */
package ir.calsatix.ringtone.signup;

class ShowPlayerRunnable implements Runnable {
    final UploadFragment screen;

    ShowPlayerRunnable(UploadFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.playerVisible = true;
        screen.playerView.setAlpha(255);
    }
}
