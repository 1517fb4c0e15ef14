// Stand-in for a Google Mobile Ads SDK internal (R8-merged into MessengerIpcClient); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.internal.ads;

public class af {
    public <T> T getLayoutParams() {
        return null;
    }

    public <T> T getParent() {
        return null;
    }

    public <T> T P() {
        return null;
    }

    public <T> T t() {
        return null;
    }

    public <T> T l0(Object a0) {
        return null;
    }
}
