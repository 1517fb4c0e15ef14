// Stand-in for a library internal (R8-merged into LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package com.google.common.util.concurrent;

public class v_2 extends com.google.android.gms.internal.ads.Sd {
}
