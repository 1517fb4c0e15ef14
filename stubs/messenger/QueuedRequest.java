// Stand-in for a request queued on play-services-cloud-messaging's MessengerIpcClient (an internal,
// R8-merged class); it only carries the task its caller waits on.
package messenger;

import com.google.android.gms.tasks.TaskCompletionSource;

public class QueuedRequest {
    public final TaskCompletionSource<Object> taskSource = new TaskCompletionSource<>();
}
