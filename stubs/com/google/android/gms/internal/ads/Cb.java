// Stand-in for a Google Mobile Ads SDK internal (R8-merged into DialogActionListener2); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.internal.ads;

public class Cb {
    public android.content.Context v;

    public <T> T p(Object a0) {
        return null;
    }
}
