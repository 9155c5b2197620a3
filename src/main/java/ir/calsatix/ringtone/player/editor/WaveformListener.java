/*
 * Callbacks for touch down and up, scroll positions, fling velocity and updates.
 */
package ir.calsatix.ringtone.player.editor;

public interface WaveformListener {

    void onTouchDown(float x);

    void onTouchUp();

    void onScroll(float x);

    void onFling(float velocity);

    void onUpdate();
}
