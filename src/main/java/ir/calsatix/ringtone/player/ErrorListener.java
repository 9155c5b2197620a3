/*
 * Returns false for every error, so MediaPlayer then calls the completion listener, which stops
 * playback and hides the footer.
 */
package ir.calsatix.ringtone.player;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final RingtonePlayer owner;

    ErrorListener(RingtonePlayer ringtonePlayer) {
        this.owner = ringtonePlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }
}
