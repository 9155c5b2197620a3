/*
 * Click handler that applies the waveform's pending selection, then copies its start, end, length
 * and offset into the upload screen's fields and redraws the selection text and controls.
 */
package ir.calsatix.ringtone.signup;

import android.view.View;

class ApplySelectionClickListener implements View.OnClickListener {
    final UploadFragment screen;

    ApplySelectionClickListener(UploadFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // The waveform must apply first, so that the getters below return the new selection and
        // not the old one.
        screen.waveform.applySelection();
        screen.selectionStart = screen.waveform.getStart();
        screen.selectionEnd = screen.waveform.getEnd();
        screen.selectionLength = screen.waveform.getLength();
        screen.offset = screen.waveform.getOffset();
        screen.lastOffset = screen.offset;
        screen.updateSelectionText();
        screen.refreshControls();
    }
}
