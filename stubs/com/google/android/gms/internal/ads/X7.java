// Stand-in for a Google Mobile Ads SDK internal flag holder (R8 name X7); `d` is the ad-URL path flag.
package com.google.android.gms.internal.ads;

public class X7 {
    public static final X7 d = new X7();

    public Object n() {
        return null;
    }
}
