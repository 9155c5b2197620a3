/*
 * Holds purchases and SKU details keyed by SKU; the billing package fills it and the restore flow
 * reads it. Adding an entry with an existing SKU replaces the earlier one.
 */
package ir.calsatix.ringtone.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {

    Map skuDetailsMap = new HashMap();
    Map purchaseMap = new HashMap();

    Inventory() {
    }

    public Purchase getPurchase(String sku) {
        return (Purchase) purchaseMap.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(SkuDetails details) {
        skuDetailsMap.put(details.getProductId(), details);
    }

    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    /**
     * Returns the SKUs of owned purchases whose item type equals itemType. SKU details are not
     * consulted, and an empty inventory yields an empty list.
     */
    List getSkusByType(String itemType) {
        List result = new ArrayList();
        for (Object o : purchaseMap.values()) {
            Purchase purchase = (Purchase) o;
            if (purchase.getItemType().equals(itemType))
                result.add(purchase.getSku());
        }
        return result;
    }
}
