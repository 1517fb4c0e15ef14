// Stand-in for a Google Maps SDK binder internal (R8-merged into MapListenerStub); only the members
// that merged code calls, with plain minimum bodies.
package binder;

public class BaseProxy {
    public <T> T obtainData() {
        return null;
    }

    public <T> T transactVoid(Object a0, Object a1) {
        return null;
    }

    public <T> T transactAndRead(Object a0, Object a1) {
        return null;
    }
}
