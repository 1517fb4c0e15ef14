// Stand-in for a Google Mobile Ads SDK internal (R8-merged into ListResponseListener, LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.internal.ads;

public class Vs {
    public static <T> T t(Object a0, Object a1) {
        return null;
    }

    public static <T> T h(Object a0, Object a1) {
        return null;
    }

    public static <T> T R(Object a0, Object a1, Object a2) {
        return null;
    }

    public static <T> T X(Object a0) {
        return null;
    }
}
