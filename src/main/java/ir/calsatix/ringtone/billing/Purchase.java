/*
 * Holds a store purchase's item type, raw JSON and signature, and reads the product id and the
 * token out of the JSON once, in the constructor.
 */
package ir.calsatix.ringtone.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: its JSON data and the store's signature of that data.
 */
public class Purchase {

    final String itemType;
    final String json;
    final String signature;
    final String sku;
    final String token;

    public Purchase(String itemType, String json, String signature) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        this.signature = signature;
        // Throws JSONException when json is not a JSON object, so no Purchase is built.
        JSONObject object = new JSONObject(json);
        this.sku = object.optString("productId");
        // A "token" field wins; without one, "purchaseToken" is used.
        this.token = object.optString("token", object.optString("purchaseToken"));
    }

    public String getSku() {
        return sku;
    }

    public String getItemType() {
        return itemType;
    }
}
