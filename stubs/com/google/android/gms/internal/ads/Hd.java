// Stand-in for a Google Mobile Ads SDK internal (R8-merged into LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.internal.ads;

public class Hd {
    public CharSequence e;

    public long f;

    public boolean h;
}
