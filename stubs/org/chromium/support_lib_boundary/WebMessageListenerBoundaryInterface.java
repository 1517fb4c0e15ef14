// Stand-in for an androidx.webkit boundary internal (R8-merged into ListResponseListener); only the members
// that merged code calls, with plain minimum bodies.
package org.chromium.support_lib_boundary;

public interface WebMessageListenerBoundaryInterface {
}
