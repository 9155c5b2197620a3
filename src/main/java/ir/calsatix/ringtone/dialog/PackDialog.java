/*
 * Lists three credit packs and starts an in-app purchase for the one tapped. addPacks fills the
 * BuyCreditAdapter with RingtoneItem objects whose fields carry pack data: the name, the value in
 * artist, the credit in title, the icon drawable id in duration and the hint in path. onItemClick
 * reads that drawable id back to pick the product, hands the purchase to BillingManager with the
 * caller's PurchaseResultListener and closes the list. The context must be an Activity, because it
 * is cast to one for each purchase.
 */
package ir.calsatix.ringtone.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import ir.calsatix.ringtone.R;
import ir.calsatix.ringtone.adapter.BuyCreditAdapter;
import ir.calsatix.ringtone.billing.BillingManager;
import ir.calsatix.ringtone.billing.PurchaseResultListener;
import ir.calsatix.ringtone.model.RingtoneItem;

public class PackDialog extends ListBaseDialog implements
        AdapterView.OnItemClickListener {

    /**
     * Receives the purchase outcome and is passed unchanged to every purchase call. It is public,
     * so a caller can replace it after construction.
     */
    public PurchaseResultListener purchaseHandler;
    /**
     * This initializer runs after the ListBaseDialog constructor returns, so the inherited context
     * is already set when the adapter is built.
     */
    private BuyCreditAdapter packAdapter = new BuyCreditAdapter(context);

    public PackDialog(Context context, PurchaseResultListener handler) {
        super(context);
        // listView was bound by the ListBaseDialog constructor before this body runs, so it is
        // non-null here.
        listView.setAdapter(packAdapter);
        purchaseHandler = handler;
        listView.setOnItemClickListener(this);
        addPacks();
    }

    private void addPacks() {
        RingtoneItem item1 = new RingtoneItem();
        item1.setName(resources.getString(R.string.pack_1));
        item1.setArtist(resources.getString(R.string.pack_1_value));
        item1.setTitle(resources.getString(R.string.pack_1_credit));
        // The duration field holds the pack icon's drawable id, and onItemClick switches on it, so
        // each pack needs a distinct icon.
        item1.setDuration(R.drawable.ic_pack_1);
        item1.setPath(resources.getString(R.string.pack_1_hint));
        packAdapter.add(item1);

        RingtoneItem item2 = new RingtoneItem();
        item2.setName(resources.getString(R.string.pack_2));
        item2.setArtist(resources.getString(R.string.pack_2_value));
        item2.setTitle(resources.getString(R.string.pack_2_credit));
        item2.setDuration(R.drawable.ic_pack_2);
        item2.setPath(resources.getString(R.string.pack_2_hint));
        packAdapter.add(item2);

        RingtoneItem item3 = new RingtoneItem();
        item3.setName(resources.getString(R.string.pack_3));
        item3.setArtist(resources.getString(R.string.pack_3_value));
        item3.setTitle(resources.getString(R.string.pack_3_credit));
        item3.setDuration(R.drawable.ic_pack_3);
        item3.setPath(resources.getString(R.string.pack_3_hint));
        packAdapter.add(item3);

    }

    private void showFreePackAlert() {
        // A separate acknowledge-only notice opens on top, and this pack list stays open behind
        // it.
        TwoButtonDialog dialog = new TwoButtonDialog(context);
        dialog.setSubmitVisible(false);
        dialog.setCancelText(resources.getString(R.string.alert_button_understand));
        dialog.setMessage(resources.getString(R.string.alert_free_pack));
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list has no header here, so position indexes the adapter directly.
        RingtoneItem item = (RingtoneItem) packAdapter.getItem(position);
        // the pack icon resource identifies which pack was chosen
        switch (item.getDuration()) {
            case R.drawable.ic_pack_1:
                // Each pack passes its own product id and fixed string, while all three share the
                // request code read from R.integer.iab_req_code.
                BillingManager.purchase(
                        (Activity) context,
                        "ringtone_pack_1",
                        resources.getInteger(R.integer.iab_req_code),
                        purchaseHandler,
                        "15cff5537dfb7ed744a82fef7335c82e");
                // The list closes once the purchase is handed off, and the outcome arrives later
                // through purchaseHandler.
                dismiss();
                break;
            case R.drawable.ic_pack_2:
                BillingManager.purchase(
                        (Activity) context,
                        "ringtone_pack_2",
                        resources.getInteger(R.integer.iab_req_code),
                        purchaseHandler,
                        "37495a35e5ac591a06a7f7c8dfb4c505");
                dismiss();
                break;
            case R.drawable.ic_pack_3:
                BillingManager.purchase(
                        (Activity) context,
                        "ringtone_pack_3",
                        resources.getInteger(R.integer.iab_req_code),
                        purchaseHandler,
                        "a4fc899db408f62a504e873507dafa45");
                dismiss();
                break;
            case R.drawable.ic_pack_free:
                showFreePackAlert();
                break;
        }
    }
}
