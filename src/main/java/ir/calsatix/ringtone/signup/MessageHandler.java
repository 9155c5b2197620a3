/*
 * Handler that passes each message's obj, read as a CharSequence, to the upload screen's
 * saveRingtone on the handler's thread.
 */
package ir.calsatix.ringtone.signup;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final UploadFragment screen;

    MessageHandler(UploadFragment screen) {
        this.screen = screen;
    }

    @Override
    public void handleMessage(Message msg) {
        // An obj that is not a CharSequence throws ClassCastException here.
        CharSequence data = (CharSequence) msg.obj;
        screen.saveRingtone(data);
    }
}
