/*
 * MediaPlayer completion callback that forwards to the upload screen's onPlaybackComplete.
 */
package ir.calsatix.ringtone.signup;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final UploadFragment screen;

    PlaybackCompletionListener(UploadFragment screen) {
        this.screen = screen;
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        screen.onPlaybackComplete();
    }
}
