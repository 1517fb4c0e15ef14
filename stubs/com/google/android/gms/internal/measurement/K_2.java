// Stand-in for a library internal (R8-merged into DeferredTask); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.internal.measurement;

public interface K_2 {
}
