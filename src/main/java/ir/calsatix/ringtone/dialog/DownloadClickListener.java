/*
 * Click listener that makes the new-version dialog's button open the download page; it does not
 * dismiss the dialog.
 */
package ir.calsatix.ringtone.dialog;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {

    final NewVersionDialog dialog;

    DownloadClickListener(NewVersionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.openDownloadPage();
    }
}
