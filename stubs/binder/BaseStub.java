// Stand-in for a Google Maps SDK binder internal (R8-merged into MapListenerStub); only the members
// that merged code calls, with plain minimum bodies.
package binder;

public class BaseStub {
    public BaseStub() {
    }

    public BaseStub(Object a0, Object a1) {
    }
}
