/*
 * Parses one purchase record from its JSON text; DataLoader builds these from the purchase
 * activity's result and from owned-product queries, and hands them to listeners and to
 * consumeAsync.
 */
package billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: the JSON purchase data and its signature.
 */
public final class ApiRequestInfo {
    public final String itemType;
    public final String orderId;
    public final String packageName;
    public final String sku;
    public final long purchaseTime;
    public final int purchaseState;
    public final String developerPayload;
    public final String token;
    public final String originalJson;
    public final String signature;

    public ApiRequestInfo(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        // Malformed JSON throws JSONException to the caller; an absent key leaves its field empty
        // or zero.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.orderId = o.optString("orderId");
        this.packageName = o.optString("packageName");
        this.sku = o.optString("productId");
        this.purchaseTime = o.optLong("purchaseTime");
        this.purchaseState = o.optInt("purchaseState");
        this.developerPayload = o.optString("developerPayload");
        // Reads token first and falls back to purchaseToken; with neither key the token is empty,
        // and consumeAsync refuses the purchase.
        this.token = o.optString("token", o.optString("purchaseToken"));
        this.signature = signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
