/*
 * A single-method listener that takes any object; the caller casts it to what it expects.
 */
package ir.calsatix.ringtone.callback;

/**
 * Receives the object a dialog or task reports.
 */
public interface ObjectCallback {
    void onSelected(Object object);
}
