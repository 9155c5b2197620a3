/*
 * Turns a fling detected on the waveform into a call to the view's listener, passing only the
 * horizontal velocity, and always reports the gesture as consumed.
 */
package ir.calsatix.ringtone.player.editor;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WaveformGestureListener extends GestureDetector.SimpleOnGestureListener {

    final WaveformView waveformView;

    WaveformGestureListener(WaveformView waveformView) {
        this.waveformView = waveformView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        waveformView.listener.onFling(velocityX);
        return true;
    }
}
