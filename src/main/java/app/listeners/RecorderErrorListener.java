/*
 * Receives MediaRecorder error callbacks and takes no action for any error code.
 */
package app.listeners;

import android.media.MediaRecorder;

public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    @Override
    public final void onError(MediaRecorder recorder, int what, int extra) {
    }
}
