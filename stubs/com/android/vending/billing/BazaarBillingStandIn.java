/*
 * Stand-in for the Bazaar store's in-app billing service (the service the store app binds for
 * the intent ir.cafebazaar.pardakht.InAppBillingService.BIND). Nothing in the app starts it:
 * tests register it with Robolectric for that intent. It answers unpaid: it owns no purchases
 * and every purchase ends cancelled by the user. Only a test's own call to addPurchase makes it
 * list a purchase, with the signature the test gives.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class BazaarBillingStandIn extends IInAppBillingService.Stub {

    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    /** Owned purchases: {package name, sku, purchase JSON, signature, token}. */
    private final ArrayList<String[]> owned = new ArrayList<>();

    /** Records an owned in-app purchase of sku for packageName; returns its purchase JSON. */
    public synchronized String addPurchase(String packageName, String sku, String signature) {
        String token = UUID.randomUUID().toString();
        try {
            String json = new JSONObject().put("orderId", "order." + token).put("packageName", packageName)
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0).put("developerPayload", "").put("purchaseToken", token)
                    .toString();
            owned.add(new String[]{packageName, sku, json, signature, token});
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /**
     * The reply never holds a BUY_INTENT. The store's service answers RESULT_OK with a BUY_INTENT
     * PendingIntent for an item not yet owned, so no purchase flow can start here.
     */
    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", find(packageName, sku) != null ? RESULT_ITEM_ALREADY_OWNED
                : RESULT_USER_CANCELED);
        return reply;
    }

    /**
     * continuationToken is ignored and no INAPP_CONTINUATION_TOKEN is returned, so all owned items
     * come in one reply; the billing API this follows can split a long list across calls with that
     * token.
     */
    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                            String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : owned) {
            if ("inapp".equals(type) && purchase[0].equals(packageName)) {
                skus.add(purchase[1]);
                data.add(purchase[2]);
                signatures.add(purchase[3]);
            }
        }
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", RESULT_OK);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return reply;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Iterator<String[]> it = owned.iterator(); it.hasNext(); ) {
            String[] purchase = it.next();
            if (purchase[0].equals(packageName) && purchase[4].equals(purchaseToken)) {
                it.remove();
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    private String[] find(String packageName, String sku) {
        for (String[] purchase : owned)
            if (purchase[0].equals(packageName) && purchase[1].equals(sku))
                return purchase;
        return null;
    }
}
