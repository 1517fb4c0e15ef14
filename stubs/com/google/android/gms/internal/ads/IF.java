// Stand-in for a Google Mobile Ads SDK internal (R8 name IF: the bundled ExoPlayer's asynchronous
// MediaCodec buffer enqueuer). Only CallbackHandler's ads branch uses it.
package com.google.android.gms.internal.ads;

import android.media.MediaCodec;
import android.os.ConditionVariable;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

public class IF {
    public static final ArrayDeque x = new ArrayDeque();
    public static final Object y = new Object();

    public MediaCodec r;
    public AtomicReference u = new AtomicReference();
    public Cv v = new Cv();

    /** The enqueuer's condition variable; b() opens it. */
    public static class Cv extends ConditionVariable {
        public void b() {
            open();
        }
    }
}
