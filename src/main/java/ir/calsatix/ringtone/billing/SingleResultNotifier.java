/*
 * Posted by ConsumeTask so that a single-purchase listener receives the first purchase and its
 * result on the Handler's thread.
 */
package ir.calsatix.ringtone.billing;

import java.util.List;

class SingleResultNotifier implements Runnable {

    private final SingleResultListener listener;
    private final List purchases;
    private final List results;
    final ConsumeTask task;


    SingleResultNotifier(ConsumeTask task, SingleResultListener listener, List purchases, List results) {
        this.task = task;
        this.listener = listener;
        this.purchases = purchases;
        this.results = results;
    }

    @Override
    public void run() {
        // Both lists must be non-empty; with an empty purchase list, get(0) throws
        // IndexOutOfBoundsException.
        listener.onResult((Purchase) purchases.get(0), (BillingResult) results.get(0));
    }
}
