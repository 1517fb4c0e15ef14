// Stand-in for a Google Maps SDK binder internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package ipc;

public class BaseProxy {
    public <T> T obtainData() {
        return null;
    }

    public <T> T call(Object a0, Object a1) {
        return null;
    }
}
