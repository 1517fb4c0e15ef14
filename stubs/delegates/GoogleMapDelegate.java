// Stand-in for a Google Maps SDK binder internal (R8-merged into MapListenerStub); only the members
// that merged code calls, with plain minimum bodies.
package delegates;

public class GoogleMapDelegate extends ipc.BaseProxy {
    public GoogleMapDelegate() {
    }

    public GoogleMapDelegate(Object a0, Object a1, Object a2) {
    }
}
