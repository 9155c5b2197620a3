/*
 * Updates the upload dialog's status row while the ringtone upload runs: a spinner while it is in
 * progress, then a done or error icon with matching text. Only success reports to the upload
 * dialog, which notifies its listener and closes. On error the dialog stays open showing the
 * error.
 */
package ir.calsatix.ringtone.dialog;

import android.view.View;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;

class UploadCallback extends Callback {

    final UploadRingtoneDialog dialog;

    UploadCallback(UploadRingtoneDialog dialog) {
        this.dialog = dialog;
    }

    private void showUploadingState() {
        dialog.progressBar.setVisibility(View.INVISIBLE);
        dialog.uploadingIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        dialog.uploadingText.setText(R.string.upload_ringtone_uploading_completed);
        dialog.uploadingIcon.setImageResource(R.drawable.ic_done);
        // onUploadSuccess dismisses the dialog, and the status views are still switched
        // afterwards.
        dialog.onUploadSuccess();
        showUploadingState();
    }

    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);
        dialog.uploadingText.setText(R.string.upload_ringtone_uploading_error);
        dialog.uploadingIcon.setImageResource(R.drawable.ic_error);
        showUploadingState();
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog.progressBar.setVisibility(View.VISIBLE);
        dialog.uploadingIcon.setVisibility(View.INVISIBLE);
    }
}
