/*
 * Receives the outcome of a purchase flow along with the resulting purchase.
 */
package ir.calsatix.ringtone.billing;

public interface PurchaseResultListener {

    void onResult(BillingResult result, Purchase purchase);
}
