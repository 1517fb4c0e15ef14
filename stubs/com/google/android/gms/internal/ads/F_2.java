// Stand-in for a Google Mobile Ads SDK internal (R8-merged into CustomerMenuListener, LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.internal.ads;

public class F_2 {
    public <T> T i(Object a0) {
        return null;
    }

    public <T> T f(Object a0, Object a1, Object a2, Object a3) {
        return null;
    }

    public <T> T d(Object a0, Object a1, Object a2, Object a3) {
        return null;
    }

    public <T> T zza(Object a0, Object a1, Object a2) {
        return null;
    }

    public long t;

    public long zze() {
        return 0;
    }

    public long u;

    public <T> T h(Object a0, Object a1) {
        return null;
    }

    public Object w;
}
