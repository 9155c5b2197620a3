/*
 * Ends the restore chain: it tells the caller that loading has finished, then restores each of the
 * three packs that the inventory shows as owned.
 */
package ir.calsatix.ringtone.billing;

import android.content.Context;

import ir.calsatix.ringtone.api.callback.Callback;

class InventoryLoadedListener implements InventoryListener {

    private final Callback callback;
    private final Context context;

    InventoryLoadedListener(Callback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onInventory(BillingResult result, Inventory inv) {
        // The callback runs first, whether or not the query succeeded.
        if (callback != null)
            callback.onSuccess();
        if (result.isSuccess() && inv != null) {
            boolean has1 = inv.hasPurchase("ringtone_pack_1");
            boolean has2 = inv.hasPurchase("ringtone_pack_2");
            boolean has3 = inv.hasPurchase("ringtone_pack_3");
            // The indexes are Pack ordinals: 0 maps to ringtone_pack_1, 1 to ringtone_pack_2 and 2
            // to ringtone_pack_3. Each owned pack starts its own credit request.
            if (has1) BillingManager.restorePack(context, 0, inv);
            if (has2) BillingManager.restorePack(context, 1, inv);
            if (has3) BillingManager.restorePack(context, 2, inv);
        }
    }
}
