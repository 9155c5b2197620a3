/*
 * Consumes a list of purchases one by one and collects one BillingResult per purchase, in the same
 * order. It then calls endAsync on the helper and posts the outcome through the Handler. The
 * single-purchase listener gets the first entry, and the batch listener gets all of them. Neither
 * listener is notified once the helper has been disposed.
 */
package ir.calsatix.ringtone.billing;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

class ConsumeTask implements Runnable {

    private final SingleResultListener successListener;
    private final Handler handler;
    private final BatchResultListener listListener;
    private final List purchases;
    final BillingHelper helper;

    ConsumeTask(BillingHelper helper, List purchases,
                SingleResultListener successListener,
                Handler handler, BatchResultListener listListener) {
        this.helper = helper;
        this.purchases = purchases;
        this.successListener = successListener;
        this.handler = handler;
        this.listListener = listListener;

    }

    @Override
    public void run() {
        List results = new ArrayList();
        for (Object pur : purchases) {
            Purchase purchase = (Purchase) pur;
            try {
                helper.consume(purchase);
                // A success is recorded with response code 0, and a BillingException contributes
                // its own result, so results always has the same length as purchases.
                results.add(new BillingResult(0, "Successful consume of sku " + purchase.getSku()));
            }
            catch (BillingException ex) {
                results.add(ex.getResult());
            }
        }
        helper.endAsync();
        if (!helper.disposed && successListener != null) {
            // Both notifiers share the same two lists, and SingleResultNotifier reads only index
            // 0.
            this.handler.post(new SingleResultNotifier(this, successListener, purchases, results));
        }
        if (!helper.disposed && listListener != null) {
            this.handler.post(new ListResultNotifier(this, listListener, purchases, results));
        }
    }
}
