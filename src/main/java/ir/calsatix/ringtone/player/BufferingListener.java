/*
 * Shows the buffered share of the stream as the seek bar's secondary progress, and unregisters
 * itself once buffering reaches 100 percent.
 */
package ir.calsatix.ringtone.player;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final RingtonePlayer owner;

    BufferingListener(RingtonePlayer ringtonePlayer) {
        this.owner = ringtonePlayer;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        owner.seekBar.setSecondaryProgress(percent);
        if (percent == 100)
            owner.mediaPlayer.setOnBufferingUpdateListener(null);
    }
}
