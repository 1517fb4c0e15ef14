// Stand-in for a Google Mobile Ads SDK internal (R8 name k5) that ConnectivityReceiver's merged ads
// branch notifies of a connectivity change.
package com.google.android.gms.internal.ads;

public class k5 {
    public void c() {
    }
}
