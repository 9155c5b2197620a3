/*
 * Links a finished download back to SetAsClickListener.fetchFile. On success it finds the saved
 * file for the listener's row and passes it to the wrapped callback's onResult; errors go straight
 * through to the wrapped callback.
 */
package ir.calsatix.ringtone.adapter;

import java.io.File;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.player.RingtoneFileManager;

class DownloadedFileCallback extends Callback {
    final SetAsClickListener owner;
    /**
     * The caller's callback from fetchFile; this class gives it only onResult with a File, or
     * onError.
     */
    private final Callback callback;

    DownloadedFileCallback(SetAsClickListener owner, Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        // The file is looked up again by title after the download. path is null if
        // RingtoneFileManager still finds nothing.
        File path = RingtoneFileManager.getDownloadedFile(((Ringtone) owner.owner.getItem(owner.position)).getTitle());
        this.callback.onResult(path);
    }

    @Override
    public void onError(String errorMessage) {
        // Errors are passed on to the wrapped callback unchanged.
        super.onError(errorMessage);
        this.callback.onError(errorMessage);
    }
}
