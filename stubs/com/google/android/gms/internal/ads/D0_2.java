// Stand-in for a Google Mobile Ads SDK internal (R8-merged into LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.internal.ads;

public class D0_2 {
    public D0_2() {
    }

    public D0_2(Object a0, Object a1, Object a2) {
    }
}
