// Stand-in for a Google Mobile Ads SDK internal (R8-merged into DeferredTask); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.internal.ads;

public class pE {
    public pE() {
    }

    public pE(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5) {
    }
}
