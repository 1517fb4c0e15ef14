// Stand-in for a Google Mobile Ads SDK internal (R8-merged into CallbackHandler, LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.internal.ads;

public class Yb {
    public <T> T j(Object a0, Object a1) {
        return null;
    }

    public <T> T m() {
        return null;
    }

    public Yb() {
    }

    public Yb(Object a0, Object a1, Object a2) {
    }

    public <T> T h(Object a0) {
        return null;
    }
}
