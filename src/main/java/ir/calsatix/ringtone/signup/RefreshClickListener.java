/*
 * Click handler that calls the upload screen's refresh.
 */
package ir.calsatix.ringtone.signup;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final UploadFragment screen;

    RefreshClickListener(UploadFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.refresh();
    }
}
