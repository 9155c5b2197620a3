/*
 * Receives one purchase together with the result of consuming it.
 */
package ir.calsatix.ringtone.billing;

public interface SingleResultListener {

    void onResult(Purchase purchase, BillingResult result);
}
