// Stand-in for a Firebase Cloud Messaging / Play services Tasks internal (R8-merged into MapListenerStub); only the members
// that merged code calls, with plain minimum bodies.
package tasks;

public class DeferredAction extends RuntimeException {
    public DeferredAction() {
    }

    public DeferredAction(Object a0, Object a1, Object a2, Object a3, Object a4) {
    }
}
