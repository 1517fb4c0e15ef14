// Stand-in for the hidden members of com.google.firebase.messaging.FirebaseMessaging (R8-renamed, not
// public) that its SyncTask connectivity receiver, R8-merged into ConnectivityReceiver, uses: the
// application context (b) and the delayed sync enqueue (static b).
package messaging;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FirebaseMessaging {
    private static final ScheduledExecutorService SYNC = Executors.newSingleThreadScheduledExecutor();

    public Context b;

    public static void b(Runnable task, long delaySeconds) {
        SYNC.schedule(task, delaySeconds, TimeUnit.SECONDS);
    }
}
