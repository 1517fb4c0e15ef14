// Stand-in for a Google Mobile Ads SDK internal (R8 name S4: the ad-signals holder that appends the
// signals to an ad URL). Only ServerRequestTask's ad mode uses it.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;

public class S4 {
    public S4 b;

    public String c(Context context) throws T4_2 {
        return null;
    }

    public static Uri d(Uri uri, String signals) throws T4_2 {
        return uri;
    }
}
