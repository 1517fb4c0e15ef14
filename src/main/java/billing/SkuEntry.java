/*
 * Parses one store listing from its JSON text; DataLoader.querySkuDetails builds these and files
 * them in Inventory.skuDetails under productId.
 */
package billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store listing of one product (SKU): id, type, formatted price, title and description.
 */
public final class SkuEntry {
    public final String itemType;
    public final String productId;
    public final String type;
    public final String formattedPrice;
    public final String title;
    public final String description;
    public final String json;

    public SkuEntry(String itemType, String jsonSkuDetails) throws JSONException {
        this.itemType = itemType;
        this.json = jsonSkuDetails;
        // Malformed JSON throws JSONException, which fails the whole listing query; a missing key
        // leaves its field empty, and formattedPrice is read from the price key.
        JSONObject o = new JSONObject(jsonSkuDetails);
        this.productId = o.optString("productId");
        this.type = o.optString("type");
        this.formattedPrice = o.optString("price");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
