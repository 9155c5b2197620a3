/*
 * Receives every consumed purchase together with its matching result, in the same order.
 */
package ir.calsatix.ringtone.billing;

import java.util.List;

public interface BatchResultListener {

    void onResults(List purchases, List results);
}
