// Stand-in for a Google Mobile Ads SDK internal flag holder (R8 name g8); `h` is the
// background-loading flag that CallbackHandler's ad-loading branch reads.
package com.google.android.gms.internal.ads;

public class g8 {
    public static final X7 h = new X7();
}
