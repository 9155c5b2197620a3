/*
 * Credit-server callback for one restored pack. On success it consumes the purchase through the
 * shared helper and reports to the ConsumeCallback created with it. On error it only runs the base
 * Callback handling.
 */
package ir.calsatix.ringtone.billing;

import android.content.Context;

import ir.calsatix.ringtone.api.callback.Callback;

class RestoreCallback extends Callback {

    SingleResultListener consumeListener;
    private final Context context;
    private final Purchase purchase;

    RestoreCallback(Context context, Purchase purchase) {
        this.consumeListener = new ConsumeCallback(this);
        this.context = context;
        this.purchase = purchase;
    }

    @Override
    public void onResult(Object source) {
        super.onResult(source);
        // The consume starts only after the base handling has run.
        BillingManager.getHelper(context).consumeAsync(purchase, consumeListener);
    }

    @Override
    public void onError(String message) {
        super.onError(message);
    }
}
