/*
 * Closes the BuyCreditActivity when the back key is released while the dialog this listener is
 * attached to has focus.
 */
package ir.calsatix.ringtone.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BuyCreditKeyListener implements DialogInterface.OnKeyListener {

    final BuyCreditActivity activity;

    BuyCreditKeyListener(final BuyCreditActivity activity) {

        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            activity.finish();
        // Returning false leaves the event unconsumed, so the dialog still gets its usual key
        // handling; only the release ends the activity, and the press does nothing here.
        return false;
    }
}
