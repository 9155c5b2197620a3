/*
 * Bridges the helper's asynchronous response to the inventory query. When onResponse fires, it
 * fetches the shared helper again and queries the inventory, sending the result to the wrapped
 * listener.
 */
package ir.calsatix.ringtone.billing;

import android.content.Context;

class InventoryQueryCallback implements ResponseListener {

    private final Context context;
    private final InventoryListener callback;
    InventoryQueryCallback(Context context, InventoryListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(BillingResult result) {
        String message = result.getMessage();
        BillingHelper helper = BillingManager.getHelper(context);
        helper.queryInventory(callback);
    }
}
