/*
 * Connects to the Bazaar billing service, checks support, lists owned purchases, runs the buy flow
 * and consumes purchases. The service field is set only after setUp confirms support, and it gates
 * every call, so queryInventoryAsync must succeed first. asyncOperation lets only one purchase or
 * consume run at a time: startAsync claims it and endAsync releases it. A purchase spans two
 * calls: purchase stores the request code and listener, and the activity must pass its result to
 * handleActivityResult, which checks the signature before reporting.
 */
package ir.calsatix.ringtone.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing through the Bazaar store's billing service. Owned purchases and finished
 * purchases count only when the store's signature verifies with the key given here.
 */
public class BillingHelper {

    /**
     * RESULT_OK and RESULT_BILLING_UNAVAILABLE match codes the store returns. The negative codes
     * are the ones this class creates for local failures: remote exceptions, bad data, failed
     * signature checks, send errors, cancels and missing tokens.
     */
    static final int RESULT_OK = 0;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int ERROR_REMOTE = -1001;
    static final int ERROR_BAD_RESPONSE = -1002;
    static final int ERROR_VERIFICATION = -1003;
    static final int ERROR_SEND_INTENT = -1004;
    static final int ERROR_USER_CANCELED = -1005;
    static final int ERROR_MISSING_TOKEN = -1007;

    /**
     * The billing API version sent on every store call, and the item type for one-off in-app
     * products.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Set by dispose; once it is true, a connection that arrives later is ignored and setUp never
     * runs.
     */
    volatile boolean disposed;
    private final Context context;
    private final String publicKey;
    /**
     * Non-null only after setUp succeeds; it is cleared when the service disconnects and on
     * dispose. It is volatile so the ConsumeTask thread sees the current value.
     */
    private volatile IInAppBillingService service;
    /**
     * The ServiceConnection of the latest bind attempt. It is kept even when bindService fails,
     * and unbind releases it.
     */
    private ServiceConnection connection;
    private volatile String asyncOperation;
    /**
     * Stored by purchase so handleActivityResult can match the result; the listener is null
     * whenever no purchase is waiting.
     */
    private int purchaseRequestCode;
    private PurchaseResultListener purchaseListener;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.publicKey = base64PublicKey;
    }

    /**
     * Connects to the store, if not yet connected, and reports whether in-app billing is there.
     */
    public void queryInventoryAsync(final ResponseListener listener) {
        // Already connected: success is reported at once and nothing is bound again.
        if (service != null) {
            listener.onResponse(new BillingResult(RESULT_OK, "Setup successful."));
            return;
        }
        // Any earlier connection is dropped first, so only the newest one can finish setup.
        unbind();
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // connection == this ignores callbacks from a connection that a later call has
                // replaced, and disposed ignores those that arrive after dispose.
                if (!disposed && connection == this)
                    listener.onResponse(setUp(IInAppBillingService.Stub.asInterface(binder)));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing service makes later calls report unavailable, or makes purchase throw,
                // until setup succeeds again.
                service = null;
            }
        };
        // The explicit package means only the Bazaar app can answer this bind.
        Intent intent = new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND");
        intent.setPackage("com.farsitel.bazaar");
        // When bindService returns false the listener is answered at once; otherwise the listener
        // hears nothing until onServiceConnected runs.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
            listener.onResponse(new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable."));
    }

    /**
     * Asks whether in-app billing at API_VERSION is supported for this package. The service is
     * stored only when the answer is RESULT_OK, so a store that refuses leaves service null.
     */
    private BillingResult setUp(IInAppBillingService store) {
        if (store == null)
            return new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable.");
        try {
            int response = store.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
            if (response != RESULT_OK)
                return new BillingResult(response, "In-app billing not supported.");
        } catch (RemoteException e) {
            return new BillingResult(ERROR_REMOTE, "Remote exception while setting up billing.");
        }
        service = store;
        return new BillingResult(RESULT_OK, "Setup successful.");
    }

    /**
     * Lists the owned purchases into an Inventory. A purchase whose signature does not verify is
     * left out and the result is an error.
     */
    public void queryInventory(InventoryListener listener) {
        // Without setup, the listener gets a null inventory. Otherwise it always gets an
        // Inventory, even on error, holding whatever verified purchases were added before the
        // failure.
        if (service == null) {
            listener.onInventory(new BillingResult(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable."), null);
            return;
        }
        Inventory inventory = new Inventory();
        BillingResult result;
        try {
            result = listPurchases(inventory);
        } catch (RemoteException e) {
            result = new BillingResult(ERROR_REMOTE, "Remote exception while listing purchases.");
        } catch (JSONException e) {
            result = new BillingResult(ERROR_BAD_RESPONSE, "Bad purchase data.");
        }
        listener.onInventory(result, inventory);
    }

    /**
     * Pages through the store's list. Each getPurchases call returns purchase data, signatures and
     * a continuation token, and the token is sent back until it is empty or null. Example: two
     * pages mean two calls, the second with the first page's token. verified only records failure,
     * so one bad signature on any page makes the whole result ERROR_VERIFICATION, while verified
     * purchases from every page are still added.
     */
    private BillingResult listPurchases(Inventory inventory) throws RemoteException, JSONException {
        boolean verified = true;
        String continuation = null;
        do {
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continuation);
            int response = getResponseCode(owned);
            if (response != RESULT_OK)
                return new BillingResult(response, "Error listing purchases.");
            List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Data and signatures are paired by index, so the two lists must be the same length.
            if (data == null || signatures == null || data.size() != signatures.size())
                return new BillingResult(ERROR_BAD_RESPONSE, "Purchase list without its fields.");
            for (int i = 0; i < data.size(); i++) {
                if (verify(data.get(i), signatures.get(i)))
                    inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
                else
                    verified = false;
            }
            continuation = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuation));
        return verified ? new BillingResult(RESULT_OK, "Inventory listed.")
                : new BillingResult(ERROR_VERIFICATION, "Purchase signature verification failed.");
    }

    /**
     * Starts buying sku with the store's buy intent; the result comes to handleActivityResult.
     * Throws IllegalStateException when the store is not connected or another operation runs.
     */
    public void purchase(Activity activity, String sku, int requestCode, PurchaseResultListener listener,
                         String payload) {
        // Checked before startAsync, so a call made before setup does not leave an operation
        // claimed.
        if (service == null)
            throw new IllegalStateException("Billing not set up: cannot buy " + sku);
        startAsync("purchase");
        try {
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
            int response = getResponseCode(buy);
            // The intent is read only for an OK response; an OK response without an intent is
            // reported as ERROR_BAD_RESPONSE below.
            PendingIntent buyIntent = response == RESULT_OK ? (PendingIntent) buy.getParcelable("BUY_INTENT") : null;
            if (buyIntent == null) {
                // Each early exit calls endAsync, because no activity result will come to release
                // the operation.
                endAsync();
                listener.onResult(new BillingResult(response == RESULT_OK ? ERROR_BAD_RESPONSE : response,
                        "Unable to buy " + sku), null);
                return;
            }
            // Stored before the store's activity starts, because its result can arrive any time
            // after.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            // The store's screen takes over here. Its result comes back through the activity's
            // onActivityResult, which must pass it to handleActivityResult.
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            endAsync();
            // purchaseListener was set just before the failed send, so it is cleared to stop
            // handleActivityResult from matching a request that never started.
            purchaseListener = null;
            listener.onResult(new BillingResult(ERROR_SEND_INTENT, "Failed to send the buy intent."), null);
        } catch (RemoteException e) {
            endAsync();
            // Only getBuyIntent can throw this, before any listener is stored, so only the
            // operation is released.
            listener.onResult(new BillingResult(ERROR_REMOTE, "Remote exception while buying " + sku), null);
        }
    }

    /**
     * Finishes a purchase from the store's activity result. Returns false when the result is not
     * that of a purchase started here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code, or no waiting purchase, leaves all stored state untouched so
        // the caller can handle its own results.
        if (requestCode != purchaseRequestCode || purchaseListener == null)
            return false;
        PurchaseResultListener listener = purchaseListener;
        // The listener is taken and cleared first, so a purchase is reported only once even if the
        // same result is delivered again.
        purchaseListener = null;
        endAsync();
        // A null Intent counts as a bad response; a missing RESPONSE_CODE counts as OK, as
        // getResponseCode decides.
        int response = data == null ? ERROR_BAD_RESPONSE : getResponseCode(data.getExtras());
        BillingResult result;
        Purchase purchase = null;
        // Cancel is checked before the response code. Example: RESULT_OK with response 7 reports
        // 7, while a result code other than OK or canceled, with response 0, reports
        // ERROR_BAD_RESPONSE.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new BillingResult(ERROR_USER_CANCELED, "Purchase canceled.");
        } else if (resultCode != Activity.RESULT_OK || response != RESULT_OK) {
            result = new BillingResult(response != RESULT_OK ? response : ERROR_BAD_RESPONSE, "Purchase failed.");
        } else {
            String json = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            try {
                // Only a verified signature produces a Purchase; in every other case the listener
                // gets null.
                if (verify(json, signature)) {
                    // The Purchase constructor can throw JSONException for data it cannot parse,
                    // which the catch below reports as a bad response.
                    purchase = new Purchase(ITEM_TYPE_INAPP, json, signature);
                    result = new BillingResult(RESULT_OK, "Purchase successful.");
                } else {
                    result = new BillingResult(ERROR_VERIFICATION, "Purchase signature verification failed.");
                }
            } catch (JSONException e) {
                result = new BillingResult(ERROR_BAD_RESPONSE, "Bad purchase data.");
            }
        }
        listener.onResult(result, purchase);
        return true;
    }

    /**
     * Consumes a purchase with the store, so that it can be bought again. Blocks: ConsumeTask
     * calls it on a worker thread.
     */
    public void consume(Purchase purchase) throws BillingException {
        // Copied to a local so a disconnect on another thread cannot null the service between the
        // check and the call.
        IInAppBillingService store = service;
        if (store == null)
            throw new BillingException(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable.");
        // The token is read straight from the Purchase; an empty or null token fails before any
        // store call.
        if (TextUtils.isEmpty(purchase.token))
            throw new BillingException(ERROR_MISSING_TOKEN, "No token for sku " + purchase.getSku());
        try {
            // A blocking remote call; any code other than OK becomes a BillingException that
            // carries that code.
            int response = store.consumePurchase(API_VERSION, context.getPackageName(), purchase.token);
            if (response != RESULT_OK)
                throw new BillingException(response, "Error consuming sku " + purchase.getSku());
        } catch (RemoteException e) {
            throw new BillingException(ERROR_REMOTE, "Remote exception while consuming sku " + purchase.getSku());
        }
    }

    /**
     * Consumes on a worker thread; the listener gets the result on the main thread.
     */
    public void consumeAsync(Purchase purchase, SingleResultListener listener) {
        // Throws IllegalStateException when a purchase or consume is still running.
        startAsync("consume");
        List purchases = new ArrayList();
        purchases.add(purchase);
        // A Handler on the main looper is passed in so results can be posted back to the main
        // thread; the raw list carries the single purchase.
        new Thread(new ConsumeTask(this, purchases, listener, new Handler(Looper.getMainLooper()), null)).start();
    }

    /**
     * Example: calling consumeAsync while a purchase waits for its result throws "Cannot consume
     * while purchase runs".
     */
    private void startAsync(String operation) {
        if (asyncOperation != null)
            throw new IllegalStateException("Cannot " + operation + " while " + asyncOperation + " runs");
        asyncOperation = operation;
    }

    void endAsync() {
        asyncOperation = null;
    }

    /**
     * After dispose, service is null, so every call reports unavailable or throws. disposed stops
     * a pending connection from running setUp, and the cleared purchaseListener makes a later
     * activity result return false.
     */
    public void dispose() {
        disposed = true;
        purchaseListener = null;
        unbind();
        service = null;
    }

    /**
     * Used both before a new bind and in dispose. Setting connection to null makes the old
     * ServiceConnection fail its connection == this check.
     */
    private void unbind() {
        if (connection == null)
            return;
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            // the store never bound this connection
        }
        connection = null;
    }

    /**
     * Verifies the store's Base64 signature (SHA1 with RSA) of signedData against the Base64 key.
     * A key or signature that does not decode fails the check.
     */
    boolean verify(String signedData, String signature) {
        // Empty data or an empty signature fails before any key work.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature))
            return false;
        try {
            // The key is decoded and parsed again on every call.
            byte[] key = Base64.decode(publicKey, Base64.DEFAULT);
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
            check.update(signedData.getBytes());
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * A null bundle reads as ERROR_BAD_RESPONSE and a bundle without RESPONSE_CODE reads as OK. A
     * Number is used by its int value, so a Long 0 is OK, and anything else is a bad response.
     * Example: Integer 1 gives 1, while the String "0" gives ERROR_BAD_RESPONSE.
     */
    private static int getResponseCode(Bundle bundle) {
        Object code = bundle == null ? ERROR_BAD_RESPONSE : bundle.get("RESPONSE_CODE");
        if (code == null)
            return RESULT_OK;
        return code instanceof Number ? ((Number) code).intValue() : ERROR_BAD_RESPONSE;
    }
}
