/*
 * Wired to the upload button, which refreshControls enables only when a file is loaded and the
 * selection is not empty.
 */
package ir.calsatix.ringtone.signup;

import android.view.View;

/**
 * Forwards any click to the screen's showUploadDialog.
 */
class UploadClickListener implements View.OnClickListener {
    final UploadFragment screen;

    UploadClickListener(UploadFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.showUploadDialog();
    }
}
