/*
 * Handles the buttons of the file-size dialog built by RecorderInfoListener. Mode 0 passes the
 * recording to AudioRecording.sendRecordingResult and then finishes the screen. Any other mode
 * finishes without sending.
 */
package app.listeners;

import android.content.DialogInterface;

import com.meldebex.mobile.gps.networkmap.AudioRecording;

public final class RecordingDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final RecorderInfoListener owner;

    public RecordingDialogClickListener(RecorderInfoListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                RecorderInfoListener owner = this.owner;
                // The result is sent before finish(), while the activity is still running.
                AudioRecording.sendRecordingResult(owner.recording);
                owner.recording.finish();
                break;
            }
            default:
                this.owner.recording.finish();
                break;
        }
    }
}
