/*
 * Single-value event type; RingtoneListFragment stops its player when it receives STATUS_PAUSE.
 */
package ir.calsatix.ringtone.event;

public enum PlaybackStatus {
	STATUS_PAUSE;
}
