/*
 * Posted on the default EventBus when the player starts or stops a ringtone.
 */
package ir.calsatix.ringtone.player;

public enum PlayerEvent {
    PAUSE, PLAY
}
