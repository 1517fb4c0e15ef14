package billing;

/** Called when DataLoader.startSetup has an answer from the store. */
public interface SetupListener {
    void onSetupFinished(ApiResult result);
}
