// Stand-in for a Google Mobile Ads SDK internal (R8-merged into CallbackHandler); only the members
// that merged code calls, with plain minimum bodies.
package adrequest;

public class RequestConfig {
    public Object params;
}
