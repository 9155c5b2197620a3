/*
 * Click handler that resets the waveform's selection, then copies its start, end, length and
 * offset into the upload screen's fields and redraws the selection text and controls.
 */
package ir.calsatix.ringtone.signup;

import android.view.View;

class ResetSelectionClickListener implements View.OnClickListener {
    final UploadFragment screen;

    ResetSelectionClickListener(UploadFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // The reset must come first, so that the getters below read the reset values.
        screen.waveform.resetSelection();
        screen.selectionStart = screen.waveform.getStart();
        screen.selectionEnd = screen.waveform.getEnd();
        screen.selectionLength = screen.waveform.getLength();
        screen.offset = screen.waveform.getOffset();
        screen.lastOffset = screen.offset;
        screen.updateSelectionText();
        screen.refreshControls();
    }
}
