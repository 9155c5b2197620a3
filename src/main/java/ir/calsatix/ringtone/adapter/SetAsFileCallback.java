/*
 * Finishes the set-as flow once a file is available. It records a first download for the row
 * through the adapter, then passes the file, the chosen type and the ringtone's title to
 * RingtoneSetter.
 */
package ir.calsatix.ringtone.adapter;

import java.io.File;

import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.Ringtone;
import ir.calsatix.ringtone.ui.custom.CustomToast;
import ir.calsatix.ringtone.util.RingtoneSetter;

class SetAsFileCallback extends Callback {
    final SetAsTypeListener owner;
    private final Object data;

    SetAsFileCallback(SetAsTypeListener owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    /**
     * data is the SetAsDialog selection and must be an Integer, and result must be a File.
     */
    @Override
    public void onResult(Object result) {
        // onDownloadClick runs only for items the user has not downloaded before, so using a
        // ringtone again does not record another download.
        if (!((Ringtone) owner.owner.owner.getItem(owner.owner.position)).isDownloadedByUser()){
            owner.owner.owner.onDownloadClick(owner.owner.holder, owner.owner.position);
        }
        // The ringtone is set whether or not the download branch above ran; the title is read
        // again from the same position.
        RingtoneSetter.setAsDefault(owner.owner.owner.context, (File) result, ((Integer) data).intValue(), ((Ringtone) owner.owner.owner.getItem(owner.owner.position)).getTitle());
    }

    @Override
    public void onError(String errorMessage) {
        // Errors, such as a failed download passed on by DownloadedFileCallback, only show a
        // toast; nothing is set.
        CustomToast.showMessage(owner.owner.owner.context, errorMessage);
    }
}
