/*
 * Listener handed to consumeAsync for a restored purchase. It reads the result message and takes
 * no further action.
 */
package ir.calsatix.ringtone.billing;

class ConsumeCallback implements SingleResultListener {

    final RestoreCallback owner;

    ConsumeCallback(RestoreCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Purchase purchase, BillingResult result) {
        String message = result.getMessage();
    }
}
