/*
 * The fraction reported runs from 0 up to a final 1.0.
 */
package ir.calsatix.ringtone.player.soundfile;

/**
 * Told how much of a file SoundFile.load has read; returning false stops the load.
 */
public interface ProgressListener {

    boolean onProgress(double complete);
}
