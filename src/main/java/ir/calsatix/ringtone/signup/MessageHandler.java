package ir.calsatix.ringtone.signup;

import android.os.Handler;
import android.os.Message;

/**
 * Expects msg.obj to be a CharSequence; any other type throws ClassCastException.
 */
class MessageHandler extends Handler {
    final MainFragment screen;

    MessageHandler(MainFragment screen) {
        this.screen = screen;
    }

    @Override
    public void handleMessage(Message msg) {
        CharSequence data = (CharSequence) msg.obj;
        screen.showFinalAlert(data);
    }
}
