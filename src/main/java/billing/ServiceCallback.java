package billing;

/** Called when consuming a purchase ends. */
public interface ServiceCallback {
    void onConsumeFinished(ApiResult result, ApiRequestInfo purchase);
}
