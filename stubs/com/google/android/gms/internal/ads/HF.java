// Stand-in for a Google Mobile Ads SDK internal (R8 name HF: a queued MediaCodec input-buffer
// message of the bundled ExoPlayer). Only CallbackHandler's ads branch reads it.
package com.google.android.gms.internal.ads;

import android.media.MediaCodec;

public class HF {
    public int a;
    public int b;
    public MediaCodec.CryptoInfo c;
    public long d;
    public int e;
}
