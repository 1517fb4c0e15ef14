// Stand-in for a Firebase components / datatransport internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package transport;

public class BackendConfig {
    public Object readTimeout;

    public Object encoder;
}
