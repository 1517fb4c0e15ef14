// Stand-in for a Firebase components / datatransport internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package transport;

public class BackendRequest {
    public Object url;

    public Object apiKey;

    public Object batch;
}
