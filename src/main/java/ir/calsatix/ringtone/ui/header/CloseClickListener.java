/*
 * Click handler that finishes the activity owned by the given header controller; it is used for
 * back mode.
 */
package ir.calsatix.ringtone.ui.header;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final HeaderController headerController;

    CloseClickListener(HeaderController headerController) {
        this.headerController = headerController;
    }

    @Override
    public void onClick(View v) {
        headerController.activity.finish();
    }
}
