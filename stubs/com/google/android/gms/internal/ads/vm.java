// Stand-in for a Google Mobile Ads SDK internal (R8-merged into ConnectivityReceiver); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.internal.ads;

public class vm extends android.telephony.TelephonyCallback {
    public vm() {
    }

    public vm(Object a0) {
    }
}
