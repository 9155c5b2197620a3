/*
 * Static entry point for in-app billing. It keeps one shared BillingHelper, starts purchases, and
 * restores ringtone packs. A restore runs as a chain: loadInventory sets up the helper,
 * InventoryQueryCallback queries the inventory, InventoryLoadedListener restores each owned pack
 * by sending its price to CreditApi, and RestoreCallback consumes the purchase once that request
 * succeeds.
 */
package ir.calsatix.ringtone.billing;

import android.app.Activity;
import android.content.Context;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.api.callback.Callback;
import ir.calsatix.ringtone.api.request.CreditApi;
import ir.calsatix.ringtone.util.ErrorLogger;
import ir.calsatix.ringtone.ui.custom.CustomToast;

public class BillingManager {

    /**
     * Created lazily by getHelper and cleared by dispose, then shared by every callback in the
     * restore chain; access to it is not synchronized.
     */
    private static BillingHelper instance;

    public static BillingHelper getHelper(Context context) {
        if (instance == null) {
            instance = new BillingHelper(context, "YOUR_BASE64_PUBLIC_KEY");
        }
        return instance;
    }

    public static void dispose() {
        if (instance != null) {
            try {
                instance.dispose();
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }
        // The reference is cleared even when the helper's dispose throws, so the next getHelper
        // call always builds a fresh helper.
        instance = null;
    }

    public static void purchase(Activity activity, String sku, int code, PurchaseResultListener listener, String token) {
        try {
            BillingHelper helper = BillingManager.getHelper(activity);
            // Any exception while getting the helper or starting the purchase is logged and shown
            // to the user as a toast, and the listener is not called in that case.
            helper.purchase(activity, sku, activity.getResources().getInteger(R.integer.iab_req_code), listener, "YOUR_DEVELOPER_PAYLOAD");
        } catch (Exception e) {
            ErrorLogger.log(e);
            CustomToast.showText(activity, R.string.toast_error_trasaction_not_finished);
        }
    }

    public static void restorePack(Context context, int pack, Inventory invt) {
        // pack is a Pack ordinal, so 0 resolves to ringtone_pack_1 and its purchase is looked up
        // in the inventory; the lookup returns null if the SKU is not owned.
        restorePurchase(context, pack, invt.getPurchase(Pack.getPackSku(pack)));
    }

    public static void restorePurchase(Context context, int pack, Purchase pur) {
        // The purchase is not consumed here; RestoreCallback.onResult consumes it only after the
        // credit request succeeds.
        CreditApi.requestItem(context, Pack.getPackPrice(pack), new RestoreCallback(context, pur));
    }

    /**
     * Loads the inventory and restores the ringtone packs found in it.
     *
     * @param context of application
     */
    public static void restoreAll(Context context, Callback callback) {
        try {
            loadInventory(context, new InventoryLoadedListener(callback, context));
        } catch (Exception e) {
            ErrorLogger.log(e);
            // When loading fails synchronously, the callback still gets onSuccess, so the caller
            // is notified either way.
            if (callback != null)
                callback.onSuccess();
        }
    }

    private static void loadInventory(Context context, InventoryListener listener) {
        BillingHelper helper = BillingManager.getHelper(context);
        // The listener is wrapped, so queryInventory runs only after the helper answers through
        // onResponse.
        helper.queryInventoryAsync(new InventoryQueryCallback(context, listener));
    }
}
