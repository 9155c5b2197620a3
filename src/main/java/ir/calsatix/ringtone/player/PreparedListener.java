/*
 * Runs once asynchronous preparation finishes: it starts playback, sets the seek bar maximum to
 * 100 so progress reads as a percentage, and starts the progress loop.
 */
package ir.calsatix.ringtone.player;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final RingtonePlayer owner;

    PreparedListener(RingtonePlayer ringtonePlayer) {
        this.owner = ringtonePlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.mediaPlayer.start();
        owner.seekBar.setMax(100);
        owner.resumeProgressUpdates();
    }
}
