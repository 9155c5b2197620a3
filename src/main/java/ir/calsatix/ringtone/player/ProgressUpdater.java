/*
 * Updates the remaining time and sets progress to position times 100 over duration, so 15000 of
 * 30000 ms gives 50, then posts itself again 100 ms later.
 */
package ir.calsatix.ringtone.player;

class ProgressUpdater implements Runnable {

    final RingtonePlayer owner;

    ProgressUpdater(RingtonePlayer ringtonePlayer) {
        this.owner = ringtonePlayer;
    }

    @Override
    public void run() {
        owner.updateTime(owner.mediaPlayer.getCurrentPosition());
        owner.seekBar
                .setProgress(owner.mediaPlayer.getCurrentPosition() * 100 / owner.mediaPlayer
                        .getDuration());
        owner.handler.postDelayed(this, 100L);
    }
}
