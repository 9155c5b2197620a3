/*
 * A single-method listener that receives one string result.
 */
package ir.calsatix.ringtone.callback;

/**
 * Receives a string result, such as FilterView's filter key (null for all).
 */
public interface StringCallback {
    void onResult(String result);
}
