// Stand-in for the hidden statics of com.google.firebase.iid.FirebaseInstanceIdReceiver /
// CloudMessagingReceiver (R8-renamed, not public) that the receiver code R8-merged into DeferredTask
// uses: the shared ack executor (b) and the wrapped-intent handler (a), which reports 500 (not
// handled) here.
package messaging;

import android.content.Intent;

import java.lang.ref.SoftReference;

public class FirebaseInstanceIdReceiver {
    public static SoftReference b;

    public static int a(Intent wrappedIntent) {
        return 500;
    }
}
