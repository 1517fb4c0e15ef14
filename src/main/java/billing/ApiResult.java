package billing;

/**
 * Outcome of a billing operation: the store's response code and a message. Codes 0 and above are
 * the store's own; negative codes come from DataLoader itself.
 */
public final class ApiResult {
    public final int response;
    public final String message;

    public ApiResult(int response, String message) {
        this.response = response;
        if (message == null || message.trim().isEmpty()) {
            this.message = DataLoader.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + DataLoader.getResponseDesc(response) + ")";
        }
    }

    public boolean isSuccess() {
        return response == DataLoader.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
