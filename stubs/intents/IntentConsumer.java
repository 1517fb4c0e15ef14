// Stand-in for a Google Mobile Ads SDK internal (R8-merged into ConnectivityReceiver); only the members
// that merged code calls, with plain minimum bodies.
package intents;

public class IntentConsumer {
    public <T> T accept(Object a0) {
        return null;
    }
}
