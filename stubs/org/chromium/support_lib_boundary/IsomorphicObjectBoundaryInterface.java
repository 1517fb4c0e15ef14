// Stand-in for an androidx.webkit boundary internal (merged into CallbackDispatcher and ListResponseListener); only the members
// that merged code calls, with plain minimum bodies.
package org.chromium.support_lib_boundary;

public class IsomorphicObjectBoundaryInterface {
    public <T> T getOrCreatePeer(Object a0) {
        return null;
    }
}
