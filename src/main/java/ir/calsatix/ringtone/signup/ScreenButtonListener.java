package ir.calsatix.ringtone.signup;

import android.view.View;

/**
 * Forwards any click to the screen's handleScreenButton.
 */
class ScreenButtonListener implements View.OnClickListener {
    final UploadFragment screen;

    ScreenButtonListener(UploadFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen. handleScreenButton();
    }
}
