package billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What a store query returned: the listings asked for (by product id) and the products owned.
 */
public final class Inventory {
    public final HashMap<String, SkuEntry> skuDetails = new HashMap<>();
    public final HashMap<String, ApiRequestInfo> purchases = new HashMap<>();

    public ApiRequestInfo getPurchase(String sku) {
        return purchases.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public List<ApiRequestInfo> getAllPurchases() {
        return new ArrayList<>(purchases.values());
    }
}
