// Stand-in for a Firebase components / datatransport internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package transport;

public class BackendResponse {
    public BackendResponse() {
    }

    public BackendResponse(Object a0, Object a1, Object a2) {
    }
}
