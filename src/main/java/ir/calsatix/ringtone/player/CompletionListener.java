/*
 * Ends playback when the track finishes: through stopPlayback it resets the player, hides the
 * footer and posts PAUSE.
 */
package ir.calsatix.ringtone.player;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final RingtonePlayer owner;

    CompletionListener(RingtonePlayer ringtonePlayer) {
        this.owner = ringtonePlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.stopPlayback();
    }
}
