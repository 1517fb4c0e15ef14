// Stand-in for a Google Maps SDK internal (R8-merged into MapListenerStub): the runnable that
// delivers a map click to the app's listener on the main thread.
package tasks;

public class DeferredAction implements Runnable {
    public DeferredAction(Object listener, Object latLng, Object handledFlag, int kind, boolean unused) {
    }

    @Override
    public void run() {
    }
}
