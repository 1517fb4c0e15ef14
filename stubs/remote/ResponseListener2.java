// Stand-in for a Google Maps SDK binder internal (R8-merged into MapListenerStub); only the members
// that merged code calls, with plain minimum bodies.
package remote;

public class ResponseListener2 extends RuntimeException {
    public ResponseListener2() {
    }

    public ResponseListener2(Object a0) {
    }
}
