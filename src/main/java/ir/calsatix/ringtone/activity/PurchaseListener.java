/*
 * Receives a purchase outcome for BuyCreditActivity. On success it toasts and hands the purchase
 * to BillingManager.restorePurchase with an index chosen by SKU. Error results get no toast or
 * other handling here.
 */
package ir.calsatix.ringtone.activity;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.billing.BillingManager;
import ir.calsatix.ringtone.billing.BillingResult;
import ir.calsatix.ringtone.billing.Purchase;
import ir.calsatix.ringtone.billing.PurchaseResultListener;
import ir.calsatix.ringtone.ui.custom.CustomToast;

class PurchaseListener implements PurchaseResultListener {

    final BuyCreditActivity activity;

    PurchaseListener(final BuyCreditActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResult(BillingResult billingResult, Purchase purchase) {

        if (!billingResult.isError()) {
            CustomToast.showText(activity.context, R.string.toast_purchase_successfull);

            // Pack SKUs map in order to indices 0, 1 and 2; for example, "ringtone_pack_2" gives
            // 1. Any other SKU still gets the success toast but is not passed to restorePurchase.
            if (purchase.getSku().equals("ringtone_pack_1"))
                BillingManager.restorePurchase(activity.context, 0, purchase);
            else if (purchase.getSku().equals("ringtone_pack_2"))
                BillingManager.restorePurchase(activity.context, 1, purchase);
            else if (purchase.getSku().equals("ringtone_pack_3"))
                BillingManager.restorePurchase(activity.context, 2, purchase);

        }
    }
}
