/*
 * Click handler that starts the upload screen's playback from the current selection start.
 */
package ir.calsatix.ringtone.signup;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final UploadFragment screen;

    PlayClickListener(UploadFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.playFrom(screen.selectionStart);
    }
}
