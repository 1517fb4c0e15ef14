/*
 * Handler whose behaviour is fixed by a mode chosen through the constructor used. Mode 0 dismisses
 * a popup stored on its owner when message 100 arrives. Mode 1 runs on a given Looper, replays
 * queued buffer and parameter operations on the target's r field, reports failures through vt.o
 * and returns each used HF record to the shared deque IF.x. Mode 2, from the no-argument
 * constructor, forwards dialog button clicks and dismiss requests.
 */
package app.listeners;

import android.content.DialogInterface;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.PopupWindow;

import com.google.android.gms.internal.ads.HF;
import com.google.android.gms.internal.ads.IF;
import com.google.android.gms.internal.ads.vt;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;

public final class CallbackHandler extends Handler {
    /**
     * Owner for modes 0 and 1; for mode 2 it must hold a WeakReference to the dialog, since
     * handleMessage casts it to one.
     */
    public Object target;
    final public int mode;

    /**
     * Mode 2 leaves target unset; it has to be assigned before click messages arrive.
     */
    public CallbackHandler() {
        this.mode = 2;
    }


    public CallbackHandler(com.google.android.gms.internal.measurement.g1_2 who) {
        super();
        this.mode = 0;
        target =who;
    }

    public CallbackHandler(IF who, Looper looper) {
        // Binding to the given Looper makes every message run on that looper's thread.
        super(looper);
        this.mode = 1;
        target =who;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (this.mode) {
            case 0:
                // Other message codes are ignored in this mode.
                if (msg.what == 100) {
                    com.google.android.gms.internal.measurement.g1_2 owner =
                            (com.google.android.gms.internal.measurement.g1_2) target;
                    PopupWindow popup = (PopupWindow) owner.s;
                    if (popup != null && popup.isShowing()) {
                        ((PopupWindow) owner.s).dismiss();
                    }
                }

                return;
            case 1:
                IF codecTarget = (IF)this.target;
                HF pending = null;
                switch(msg.what) {
                    case 1:
                        pending = (HF)msg.obj;
                        // Message 1 carries an HF record whose a, b, d and e fields give the
                        // buffer index, size, timestamp and flags; the offset is always 0.
                        int index = pending.a;
                        int size = pending.b;
                        long pts = pending.d;
                        int flags = pending.e;

                        try {
                            codecTarget.r.queueInputBuffer(index, 0, size, pts, flags);
                        } catch (RuntimeException e) {
                            // A RuntimeException is not rethrown; it is handed to vt.o together
                            // with the target's u field.
                            vt.o(codecTarget.u, e);
                        }
                        break;
                    case 2:
                        pending = (HF)msg.obj;
                        int index1 = pending.a;
                        MediaCodec.CryptoInfo info = pending.c;
                        long pts1 = pending.d;
                        int flags1 = pending.e;

                        try {
                            // Secure queueing runs under the shared lock IF.y.
                            synchronized(IF.y) {
                                codecTarget.r.queueSecureInputBuffer(index1, 0, info, pts1, flags1);
                            }
                        } catch (RuntimeException e) {
                            vt.o(codecTarget.u, e);
                        }
                        break;
                    case 3:
                        codecTarget.v.b();
                        break;
                    case 4:
                        Bundle params = (Bundle)msg.obj;

                        try {
                            codecTarget.r.setParameters(params);
                        } catch (RuntimeException e) {
                            vt.o(codecTarget.u, e);
                        }
                        break;
                    default:
                        // Unknown codes report an IllegalStateException holding the code; pending
                        // stays null, so nothing is returned to the deque.
                        vt.o(codecTarget.u, new IllegalStateException(String.valueOf(msg.what)));
                }

                // Only messages 1 and 2 set pending, and the record goes back to IF.x even when
                // queueing failed, under the deque's own lock.
                if (pending != null) {
                    ArrayDeque queue = IF.x;
                    synchronized(queue) {
                        queue.add(pending);
                    }
                }

                return;
            default:
                switch(msg.what) {
                    // -1, -2 and -3 are the platform's positive, negative and neutral button ids;
                    // the code is passed on as which, and the dialog comes from the weak
                    // reference, so it may be null once collected.
                    case -3:
                    case -1:
                    case -2:
                        ((DialogInterface.OnClickListener)msg.obj).onClick((DialogInterface)((WeakReference)this.target).get(), msg.what);
                        return;
                    case 1:
                        ((DialogInterface)msg.obj).dismiss();
                        return;
                    default:
                }

        }
    }
}
