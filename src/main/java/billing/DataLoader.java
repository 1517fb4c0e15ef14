/*
 * Calls PlayBillingStore's static methods on the calling thread, then posts each outcome to the
 * given listener through a main-looper handler. startSetup must succeed first: setupDone gates the
 * purchase flow, the inventory query and consumption, which otherwise report IABHELPER_NOT_SET_UP.
 * A purchase spans two calls: launchPurchaseFlow stores the listener in purchaseListener and
 * starts the store's activity, and handleActivityResult takes that listener back when the
 * activity's result comes in. A purchase counts as successful only after verifyPurchase accepts
 * its signature.
 */
package billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's in-app billing helper (billing API 3): set-up, purchase flow, inventory query and
 * consumption against the store (PlayBillingStore). Every purchase the store reports is checked
 * against the app's public key before it counts; results reach the listeners on the main thread.
 */
public final class DataLoader {
    /**
     * Store response codes; getResponseDesc's first table is indexed by them, so 3 reads as
     * 3:Billing Unavailable.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /**
     * Codes DataLoader makes itself; all lie at -1000 or below, which is how getResponseDesc tells
     * them apart from store codes.
     */
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_NOT_SET_UP = -1009;

    public static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Intent extra keys for the signed purchase JSON and its signature in the purchase activity's
     * result, and the bundle key of the buy intent.
     */
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";

    // Request code of the purchase activity; handleActivityResult answers only this one.
    public static final int REQUEST_CODE = 10001;

    /**
     * Application context when one exists, so the helper holds that rather than the context passed
     * in; only its package name is read.
     */
    public final Context context;
    /**
     * Base64 X.509 encoding of the RSA public key; verifyPurchase decodes it on each call and
     * rejects every purchase when it is empty.
     */
    public final String signatureBase64;
    /**
     * Every listener call is posted here, so listeners run on the main thread whichever thread
     * made the store call.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by startSetup; false until then, and false again after a setup that the store
     * refused.
     */
    public boolean setupDone;
    /**
     * Listener of the purchase in progress, null when none is pending; a second launch before the
     * result replaces it, so only the later listener hears back.
     */
    public RequestCallback purchaseListener;
    /**
     * Item type given to the ApiRequestInfo built from the purchase result.
     */
    public String purchasingItemType;

    public DataLoader(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.signatureBase64 = base64PublicKey;
    }

    public void startSetup(final SetupListener listener) {
        // Any answer other than 0 leaves setupDone false, so the other operations fail until
        // startSetup is called again.
        int response = PlayBillingStore.isBillingSupported(context.getPackageName(), ITEM_TYPE_INAPP);
        final ApiResult result;
        if (response == BILLING_RESPONSE_RESULT_OK) {
            setupDone = true;
            result = new ApiResult(response, "Setup successful.");
        } else {
            setupDone = false;
            result = new ApiResult(response, "Error checking for billing v3 support.");
        }
        // A null listener is allowed; setupDone is updated either way.
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSetupFinished(result);
                }
            });
        }
    }

    /**
     * Asks the store for the buy intent of sku and starts it; the outcome arrives through
     * handleActivityResult. A refusal by the store ends the flow at once with its response.
     */
    public void launchPurchaseFlow(Activity activity, String sku, RequestCallback listener, String extraData) {
        if (!setupDone) {
            deliverPurchase(listener, new ApiResult(IABHELPER_NOT_SET_UP, "Billing is not set up."), null);
            return;
        }
        // extraData goes along with the request; a reply without a response code counts as
        // IABHELPER_BAD_RESPONSE.
        Bundle buyIntentBundle = PlayBillingStore.getBuyIntent(context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
        int response = buyIntentBundle.getInt(PlayBillingStore.RESPONSE_CODE, IABHELPER_BAD_RESPONSE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            Log.e("DataLoader", "Unable to buy item, Error response: " + getResponseDesc(response));
            deliverPurchase(listener, new ApiResult(response, "Unable to buy item"), null);
            return;
        }
        // A reply that reports OK but holds no PendingIntent ends the flow with
        // IABHELPER_BAD_RESPONSE before getIntentSender is reached.
        PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
        if (pendingIntent == null) {
            deliverPurchase(listener, new ApiResult(IABHELPER_BAD_RESPONSE, "No buy intent from the store."), null);
            return;
        }
        // The listener is stored only once an intent exists, so handleActivityResult ignores
        // results while no purchase has started.
        purchaseListener = listener;
        purchasingItemType = ITEM_TYPE_INAPP;
        try {
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Clears the pending listener, so a later result with REQUEST_CODE is ignored rather
            // than reported after this failure.
            purchaseListener = null;
            deliverPurchase(listener, new ApiResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    /** Returns false for a result that is not the purchase activity's, so the caller handles it. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with this request code but no purchase pending is also passed back to the
        // caller.
        if (requestCode != REQUEST_CODE || purchaseListener == null) {
            return false;
        }
        RequestCallback listener = purchaseListener;
        // Taking the listener before any delivery means each purchase is answered once; a repeated
        // result returns false.
        purchaseListener = null;
        if (data == null) {
            deliverPurchase(listener, new ApiResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // Any Number type is accepted for the code; with no extras or no numeric code it is taken
        // as 0, and resultCode alone decides the outcome.
        Object code = data.getExtras() == null ? null : data.getExtras().get(PlayBillingStore.RESPONSE_CODE);
        int responseCode = code instanceof Number ? ((Number) code).intValue() : BILLING_RESPONSE_RESULT_OK;
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        // Example: resultCode RESULT_OK with code 7 takes the second branch, and the listener gets
        // response 7 with a message ending in (response: 7:Item Already Owned).
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                deliverPurchase(listener, new ApiResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            try {
                // The JSON is parsed before the signature is checked, so malformed data reports
                // IABHELPER_BAD_RESPONSE whatever its signature.
                ApiRequestInfo purchase = new ApiRequestInfo(purchasingItemType, purchaseData, dataSignature);
                if (!verifyPurchase(purchaseData, dataSignature)) {
                    // A failed check still passes the parsed purchase along with the failure code;
                    // isSuccess is false.
                    deliverPurchase(listener, new ApiResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.sku), purchase);
                    return true;
                }
                deliverPurchase(listener, new ApiResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } catch (JSONException e) {
                deliverPurchase(listener, new ApiResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            deliverPurchase(listener, new ApiResult(responseCode, "Problem purchashing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled activity is reported with the helper's own code -1005, not the store's
            // code 1.
            deliverPurchase(listener, new ApiResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            deliverPurchase(listener, new ApiResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Collects the owned products and, when moreSkus is given, their store listings. Owned
     * products whose signature does not verify are left out.
     */
    public void queryInventoryAsync(List<String> moreSkus, final DetailsListener listener) {
        ApiResult result;
        Inventory inventory = null;
        if (!setupDone) {
            result = new ApiResult(IABHELPER_NOT_SET_UP, "Billing is not set up.");
        } else {
            inventory = new Inventory();
            int response = queryPurchases(inventory);
            // Listings are asked for only after the owned products came back OK and moreSkus is
            // non-empty; with null or empty moreSkus, skuDetails stays empty.
            if (response == BILLING_RESPONSE_RESULT_OK && moreSkus != null && !moreSkus.isEmpty()) {
                response = querySkuDetails(inventory, moreSkus);
            }
            if (response != BILLING_RESPONSE_RESULT_OK) {
                // On any failure the listener gets a null inventory, never the partial one built
                // so far.
                inventory = null;
                result = new ApiResult(response, "Error refreshing inventory (querying owned items).");
            } else {
                result = new ApiResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            }
        }
        if (listener != null) {
            final ApiResult finalResult = result;
            final Inventory finalInventory = inventory;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInventoryReceived(finalResult, finalInventory);
                }
            });
        }
    }

    public void consumeAsync(final ApiRequestInfo purchase, final ServiceCallback listener) {
        ApiResult result;
        if (!setupDone) {
            result = new ApiResult(IABHELPER_NOT_SET_UP, "Billing is not set up.");
        } else if (purchase == null || TextUtils.isEmpty(purchase.token)) {
            result = new ApiResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token");
        } else {
            // Consumption goes by token alone; sku only appears in the message.
            int response = PlayBillingStore.consumePurchase(context.getPackageName(), purchase.token);
            result = response == BILLING_RESPONSE_RESULT_OK
                    ? new ApiResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.sku)
                    : new ApiResult(response, "Error consuming sku " + purchase.sku);
        }
        if (listener != null) {
            final ApiResult finalResult = result;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConsumeFinished(finalResult, purchase);
                }
            });
        }
    }

    /**
     * Example: 3 reads 3:Billing Unavailable and 9 reads 9:Unknown; -1007 gives index 7,
     * -1007:Missing token, while -1010 lies past the table and reads -1010:Unknown IAB Helper
     * Error.
     */
    public static String getResponseDesc(int code) {
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] helperMsgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/"
                + "-1009:Billing not set up").split("/");
        if (code <= -1000) {
            // The index is the distance below -1000, matching the table's order, in which entry k
            // belongs to code -1000 minus k.
            int index = -1000 - code;
            return index >= 0 && index < helperMsgs.length ? helperMsgs[index] : code + ":Unknown IAB Helper Error";
        }
        // Codes from -999 to -1, and from 9 up, are not in the store table and read as the code
        // followed by :Unknown.
        return code < 0 || code >= iabMsgs.length ? code + ":Unknown" : iabMsgs[code];
    }

    private int queryPurchases(Inventory inventory) {
        // Owned products may come in pages; each reply's continuation token is sent back until a
        // reply holds none or an empty one.
        String continueToken = null;
        do {
            Bundle owned = PlayBillingStore.getPurchases(context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            // A reply without a response code counts as IABHELPER_BAD_RESPONSE, and any page that
            // is not OK ends the whole query with its code.
            int response = owned.getInt(PlayBillingStore.RESPONSE_CODE, IABHELPER_BAD_RESPONSE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            ArrayList<String> dataList = owned.getStringArrayList(PlayBillingStore.INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = owned.getStringArrayList(PlayBillingStore.INAPP_DATA_SIGNATURE_LIST);
            if (dataList == null || signatureList == null) {
                return IABHELPER_BAD_RESPONSE;
            }
            // Data and signatures pair up by index; extra entries in the longer list are skipped.
            for (int i = 0; i < dataList.size() && i < signatureList.size(); i++) {
                String purchaseData = dataList.get(i);
                String signature = signatureList.get(i);
                // An entry that fails verification is dropped from the inventory while the rest of
                // the query goes on.
                if (!verifyPurchase(purchaseData, signature)) {
                    Log.w("DataLoader", "Purchase signature verification FAILED; the purchase is left out.");
                    continue;
                }
                try {
                    ApiRequestInfo purchase = new ApiRequestInfo(ITEM_TYPE_INAPP, purchaseData, signature);
                    // Keyed by sku, so a later purchase of the same product replaces an earlier
                    // one.
                    inventory.purchases.put(purchase.sku, purchase);
                } catch (JSONException e) {
                    // Unlike a bad signature, unparsable JSON fails the whole query.
                    return IABHELPER_BAD_RESPONSE;
                }
            }
            continueToken = owned.getString(PlayBillingStore.INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(Inventory inventory, List<String> skus) {
        // One request covers all of skus; a reply without a response code counts as a bad
        // response.
        Bundle reply = PlayBillingStore.getSkuDetails(context.getPackageName(), ITEM_TYPE_INAPP, new ArrayList<>(skus));
        int response = reply.getInt(PlayBillingStore.RESPONSE_CODE, IABHELPER_BAD_RESPONSE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        ArrayList<String> details = reply.getStringArrayList(PlayBillingStore.DETAILS_LIST);
        if (details == null) {
            return IABHELPER_BAD_RESPONSE;
        }
        for (String json : details) {
            try {
                SkuEntry entry = new SkuEntry(ITEM_TYPE_INAPP, json);
                // Keyed by productId, so of listings sharing an id only the last is kept; one
                // unparsable listing fails the whole query.
                inventory.skuDetails.put(entry.productId, entry);
            } catch (JSONException e) {
                return IABHELPER_BAD_RESPONSE;
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** The purchase data must carry a valid SHA1withRSA signature by the app's public key. */
    private boolean verifyPurchase(String signedData, String signature) {
        // Empty data, key or signature each count as unverified, so with no public key set no
        // purchase ever verifies.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signatureBase64) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is decoded and rebuilt on every call; a malformed key or signature throws,
            // is logged, and the purchase counts as unverified.
            byte[] decodedKey = Base64.decode(signatureBase64, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers the UTF-8 bytes of the purchase JSON exactly as received, so
            // the text must reach here unchanged.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("DataLoader", "Signature verification failed: " + e);
            return false;
        }
    }

    private void deliverPurchase(final RequestCallback listener, final ApiResult result, final ApiRequestInfo purchase) {
        // Without a listener the result is dropped, including any purchase the store reported.
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(result, purchase);
            }
        });
    }
}
