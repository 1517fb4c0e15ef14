// Stand-in for a Google Mobile Ads SDK internal (R8-merged into LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.internal.ads;

public class Rr {
    public <T> T zzi() {
        return null;
    }

    public <T> T c(Object a0) {
        return null;
    }

    public <T> T d(Object a0) {
        return null;
    }

    public <T> T zzm() {
        return null;
    }
}
