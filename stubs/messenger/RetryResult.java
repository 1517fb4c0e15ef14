// Stand-in for play-services-cloud-messaging's MessengerIpcClient connection (an internal, R8-merged
// class). Google Play services can't be bound here, so each request fails as the real client fails
// when the service is missing.
package messenger;

import java.io.IOException;

public class RetryResult {
    public final MessengerIpcClient client;

    public RetryResult(MessengerIpcClient client) {
        this.client = client;
    }

    public boolean tryEnqueue(QueuedRequest request) {
        request.taskSource.trySetException(new IOException("MISSING_INSTANCEID_SERVICE"));
        return true;
    }
}
