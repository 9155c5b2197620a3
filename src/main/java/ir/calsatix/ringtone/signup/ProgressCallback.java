/*
 * Progress listener for loading a SoundFile; it returns true on every update and ignores the
 * reported fraction.
 */
package ir.calsatix.ringtone.signup;

import ir.calsatix.ringtone.player.soundfile.ProgressListener;

class ProgressCallback implements ProgressListener {
    final SaveRingtoneThread task;

    ProgressCallback(SaveRingtoneThread task) {
        this.task = task;
    }

    @Override
    public boolean onProgress(double complete) {
        return true;
    }
}
