package billing;

/** Called when an inventory query ends; inventory is null when the query failed. */
public interface DetailsListener {
    void onInventoryReceived(ApiResult result, Inventory inventory);
}
