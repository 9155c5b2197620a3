package ir.calsatix.ringtone.signup;

import android.media.MediaPlayer;

/**
 * Forwards MediaPlayer completion to the screen. The lock is this listener, not the screen.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MainFragment screen;

    PlaybackCompletionListener(MainFragment screen) {
        this.screen = screen;
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        screen.onPlaybackComplete();
    }
}
