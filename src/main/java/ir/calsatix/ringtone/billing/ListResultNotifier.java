/*
 * Posted by ConsumeTask so that a batch listener receives every purchase and its result on the
 * Handler's thread. Both lists are passed on unchanged, in the order ConsumeTask built them.
 */
package ir.calsatix.ringtone.billing;

import java.util.List;

class ListResultNotifier implements Runnable {

    private final BatchResultListener listener;
    private final List purchases;
    private final List results;
    final ConsumeTask task;


    ListResultNotifier(ConsumeTask task, BatchResultListener listener, List purchases, List results) {
        this.task = task;
        this.listener = listener;
        this.purchases = purchases;
        this.results = results;
    }

    @Override
    public void run() {
        listener.onResults(purchases, results);
    }
}
