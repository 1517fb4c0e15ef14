// Stand-in for the type of Sd.r (same library internal as Sd); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.internal.ads;

public class SdR {
    public <T> T addListener(Object a0, Object a1) {
        return null;
    }
}
