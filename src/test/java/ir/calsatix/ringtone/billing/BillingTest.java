/*
 * Tests buying credit. BillingManager is disposed and the store object rebuilt for each test, and
 * registerStore decides whether binding to the Bazaar billing service reaches the store.
 * buyFirstPack opens BuyCreditActivity, waits for the restore that opens the pack dialog, and buys
 * pack 0; the outcome shows in which custom toasts appeared. The last tests check the pack SKUs
 * and prices, and that file names are Base64 in its URL-safe alphabet.
 */
package ir.calsatix.ringtone.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.ListView;

import com.android.vending.billing.BazaarBillingStandIn;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.activity.BuyCreditActivity;
import ir.calsatix.ringtone.dialog.PackDialog;
import ir.calsatix.ringtone.player.RingtoneFileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Buying credit with and without the store, the signature check, Pack and file names. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private Application app;
    private BazaarBillingStandIn store;

    @Before
    public void setUp() {
        // Drops any helper from the previous test so that each test binds again.
        BillingManager.dispose();
        app = RuntimeEnvironment.getApplication();
        store = new BazaarBillingStandIn();
    }

    private void registerStore() {
        // Without this registration nothing answers the bind request for this intent, which is the
        // no-store case.
        Intent bind = new Intent("ir.cafebazaar.pardakht.InAppBillingService.BIND").setPackage("com.farsitel.bazaar");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.farsitel.bazaar", "BillingService"), store);
    }

    /** Opens BuyCreditActivity, lets the restore finish and taps the first pack. */
    private void buyFirstPack() {
        Robolectric.buildActivity(BuyCreditActivity.class).setup();
        // Runs the restore on the main looper; the pack dialog opens only after it ends.
        shadowOf(Looper.getMainLooper()).idle();
        PackDialog dialog = (PackDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the pack dialog opens after the restore", dialog);
        assertTrue(dialog.isShowing());
        // The dialog lists exactly three packs.
        assertEquals(3, ((ListView) dialog.findViewById(R.id.dialog_set_as_list)).getAdapter().getCount());
        // Position 0 buys pack 0, "ringtone_pack_1".
        dialog.onItemClick(null, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog closes once a pack is chosen.
        assertFalse(dialog.isShowing());
    }

    private boolean toastShown(int id) {
        return ShadowToast.showedCustomToast(app.getString(id), R.id.toast_custom_tv_text);
    }

    @Test
    public void buyCreditWithoutStoreEndsWithoutCredit() {
        buyFirstPack();
        // With no store bound, the purchase reports "not finished" and grants nothing.
        assertTrue(toastShown(R.string.toast_error_trasaction_not_finished));
        assertFalse(toastShown(R.string.toast_purchase_successfull));
    }

    @Test
    public void backOnThePackDialogClosesBuyCredit() {
        BuyCreditActivity activity = Robolectric.buildActivity(BuyCreditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Back is sent as a key-up event on the pack dialog, and it finishes the whole activity.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyCreditWithStoreStandInEndsUnpaid() {
        registerStore();
        buyFirstPack();
        // the store was reached: no "not finished" error, and the cancelled purchase grants nothing
        assertFalse(toastShown(R.string.toast_error_trasaction_not_finished));
        assertFalse(toastShown(R.string.toast_purchase_successfull));
    }

    @Test
    public void ownedPurchaseFailsTheSignatureCheckAndGetsNoCredit() {
        registerStore();
        // The signature is Base64 of plain text, so it cannot pass the signature check.
        store.addPurchase(app.getPackageName(), "ringtone_pack_1",
                Base64.encodeToString("not the store's signature".getBytes(), Base64.NO_WRAP));
        BillingHelper helper = BillingManager.getHelper(app);
        // The lambdas write into an array because they cannot assign local variables.
        Object[] seen = new Object[2];
        // queryInventory runs only after setup has completed.
        helper.queryInventoryAsync(setup -> helper.queryInventory((result, inventory) -> {
            seen[0] = result;
            seen[1] = inventory;
        }));
        shadowOf(Looper.getMainLooper()).idle();
        // Purchases with a bad signature turn the whole query into an error.
        assertTrue(((BillingResult) seen[0]).isError());
        // the restore (InventoryLoadedListener) credits only packs of a successful inventory
        assertFalse(((Inventory) seen[1]).hasPurchase("ringtone_pack_1"));
    }

    @Test
    public void packSkusAndHiddenPrices() {
        String[] skus = {"ringtone_pack_1", "ringtone_pack_2", "ringtone_pack_3"};
        for (int i = 0; i < 3; i++) {
            assertEquals(skus[i], Pack.getPackSku(i));
            // Every pack reports a price of 0.
            assertEquals(0, Pack.getPackPrice(i));
        }
    }

    @Test
    public void privateFileNamesAreFileNameSafe() {
        String code = "???>>>1"; // standard Base64 would give "Pz8/Pj4+MQ=="
        File file = new RingtoneFileManager(app).getPrivateFile(code);
        assertEquals(app.getFilesDir(), file.getParentFile());
        // The URL-safe alphabet uses "-" and "_" instead of "+" and "/", and the pattern also
        // allows "=" padding, so no "/" can split the path.
        assertTrue(file.getName(), file.getName().matches("[A-Za-z0-9_=-]+"));
        // Decoding the name returns the code, so the name can be mapped back.
        assertEquals(code, new String(Base64.decode(file.getName(), Base64.URL_SAFE)));
    }
}
