// Stand-in for a Google Mobile Ads SDK internal (R8-merged into CallbackHandler, LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.internal.ads;

public class G7 {
    public static <T> T a(Object a0) {
        return null;
    }

    public static Object Aa;

    public static B7 ac;

    public static Object Z3;

    public static B7 a;

    public static Object f7;
}
