// Stand-in for a Google Mobile Ads SDK internal (R8-merged into ComponentFactory, TransitionTask); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.internal.ads;

public class lr {
    public Object u;

    public Object t;

    public <T> T d() {
        return null;
    }

    public <T> T v(Object a0) {
        return null;
    }
}
