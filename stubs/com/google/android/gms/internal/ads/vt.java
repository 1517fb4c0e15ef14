// Stand-in for a Google Mobile Ads SDK internal (R8 name vt): keeps the first pending codec error.
package com.google.android.gms.internal.ads;

import java.util.concurrent.atomic.AtomicReference;

public class vt {
    public static void o(AtomicReference pending, RuntimeException e) {
        pending.compareAndSet(null, e);
    }

    public static <T> T p0(Object response, Object callback, Object executor) {
        return null;
    }
}
