// Stand-in for a Google Mobile Ads SDK internal (R8-merged into LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.internal.ads;

public class MG {
    public <T> T j() {
        return null;
    }

    public <T> T k(Object a0, Object a1) {
        return null;
    }

    public <T> T l(Object a0) {
        return null;
    }
}
