// Stand-in for a Google Maps SDK binder internal (R8-merged into MapListenerStub); only the members
// that merged code calls, with plain minimum bodies.
package ipc;

public class MarkerDelegateStub {
    public static <T> T asInterface(Object a0) {
        return null;
    }
}
