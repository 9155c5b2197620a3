/*
 * Parses one product entry from a JSON string into its fields and keeps the raw JSON for toString.
 */
package ir.calsatix.ringtone.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    String itemType;

    String productId;
    String type;
    String price;
    String title;
    String description;
    String json;

    public SkuDetails(String itemType, String jsonString) throws JSONException {
        this.itemType = itemType;
        this.json = jsonString;
        // Malformed JSON makes the constructor throw JSONException. Missing keys become empty
        // strings because optString is used.
        JSONObject object = new JSONObject(json);
        // Inventory.addSkuDetails stores these details under this value.
        this.productId = object.optString("productId");
        this.type = object.optString("type");
        this.price = object.optString("price");
        this.title = object.optString("title");
        this.description = object.optString("description");
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
