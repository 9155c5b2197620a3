/*
 * Progress updates stop while the thumb is dragged so they don't pull it back. On release the
 * player seeks to the chosen percentage, so 40 on a 30000 ms track gives 12000 ms, then updates
 * resume if it is playing.
 */
package ir.calsatix.ringtone.player;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final RingtonePlayer owner;

    SeekBarListener(RingtonePlayer ringtonePlayer) {
        this.owner = ringtonePlayer;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        owner.handler.removeCallbacks(owner.progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.mediaPlayer.seekTo(owner.seekBar.getProgress() * owner.mediaPlayer.getDuration() /
                100);
        owner.resumeProgressUpdates();
    }
}
