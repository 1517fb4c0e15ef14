// Stand-in for the Google Play Store's in-app billing service (IInAppBillingService, API 3), which
// can't be had here. It answers as a store without billing for this app: billing unavailable, no
// product listed or owned, every purchase refused. Only a test's own call may switch billing on and
// name the products the store lists; purchases stay refused.
package billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class PlayBillingStore {
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String DETAILS_LIST = "DETAILS_LIST";
    public static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private static boolean billingSupported;
    private static final ArrayList<JSONObject> listed = new ArrayList<>();

    private PlayBillingStore() {
    }

    /**
     * For tests only: the app never calls this. Each product is {id, title, price} as the store
     * lists it (a store's title ends with the app's name in brackets: "Gold (Network Map)").
     */
    public static synchronized void setBillingSupported(boolean supported, String[]... products) throws JSONException {
        billingSupported = supported;
        listed.clear();
        for (String[] p : products) {
            listed.add(new JSONObject().put("productId", p[0]).put("type", "inapp").put("title", p[1]).put("price", p[2]));
        }
    }

    public static synchronized int isBillingSupported(String packageName, String itemType) {
        return billingSupported ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    /** The listings of the asked products that the store lists (none unless a test named them). */
    public static synchronized Bundle getSkuDetails(String packageName, String itemType, ArrayList<String> skus) {
        Bundle reply = new Bundle();
        reply.putInt(RESPONSE_CODE, billingSupported ? RESULT_OK : RESULT_BILLING_UNAVAILABLE);
        ArrayList<String> details = new ArrayList<>();
        for (JSONObject product : listed) {
            if (billingSupported && skus.contains(product.optString("productId"))) details.add(product.toString());
        }
        reply.putStringArrayList(DETAILS_LIST, details);
        return reply;
    }

    /** Nothing is owned: the purchase lists come back empty. */
    public static synchronized Bundle getPurchases(String packageName, String itemType, String continuationToken) {
        Bundle reply = new Bundle();
        reply.putInt(RESPONSE_CODE, billingSupported ? RESULT_OK : RESULT_BILLING_UNAVAILABLE);
        reply.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, new ArrayList<String>());
        reply.putStringArrayList(INAPP_PURCHASE_DATA_LIST, new ArrayList<String>());
        reply.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, new ArrayList<String>());
        return reply;
    }

    /** Every purchase is refused; no buy intent is ever handed out. */
    public static synchronized Bundle getBuyIntent(String packageName, String sku, String itemType, String developerPayload) {
        Bundle reply = new Bundle();
        reply.putInt(RESPONSE_CODE, billingSupported ? RESULT_ITEM_UNAVAILABLE : RESULT_BILLING_UNAVAILABLE);
        return reply;
    }

    /** Nothing was sold, so nothing can be consumed. */
    public static synchronized int consumePurchase(String packageName, String purchaseToken) {
        return billingSupported ? RESULT_ITEM_NOT_OWNED : RESULT_BILLING_UNAVAILABLE;
    }
}
