/*
 * Receives one BillingResult when an asynchronous helper step finishes.
 */
package ir.calsatix.ringtone.billing;

public interface ResponseListener {

    void onResponse(BillingResult result);
}
