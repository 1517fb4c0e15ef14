// Stand-in for a Google Mobile Ads SDK internal exception (R8 name T4): ad-signal failure.
package com.google.android.gms.internal.ads;

public class T4_2 extends Exception {
}
