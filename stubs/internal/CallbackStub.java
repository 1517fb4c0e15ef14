// Stand-in for a Google Maps SDK binder internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package internal;

public class CallbackStub {
    public CallbackStub() {
    }

    public CallbackStub(Object a0, Object a1) {
    }
}
