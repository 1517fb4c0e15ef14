package billing;

/** Called when a purchase flow ends; purchase is null unless the store sold the item. */
public interface RequestCallback {
    void onPurchaseFinished(ApiResult result, ApiRequestInfo purchase);
}
