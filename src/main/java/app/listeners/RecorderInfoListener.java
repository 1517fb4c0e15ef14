/*
 * Reacts to MediaRecorder info events for an AudioRecording screen. When the recorder reports that
 * the maximum file size is reached, the recording is stopped. A two-button dialog then offers to
 * send the result or just close, handled by RecordingDialogClickListener, and a toast is shown.
 * All other info codes are ignored.
 */
package app.listeners;

import android.app.AlertDialog;
import android.media.MediaRecorder;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AudioRecording;

import androidx.appcompat.app.AppCompatActivity;

public final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    public final AudioRecording recording;

    public RecorderInfoListener(AudioRecording recording) {
        this.recording = recording;
    }

    @Override
    public final void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        RecorderInfoListener recorderInfoListener = this;
        // 801: MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED
        if (what == 801) {
            // Recording is stopped before the dialog appears, so the file is complete whichever
            // button is pressed.
            AudioRecording.stopRecording(recording);
            AlertDialog.Builder builder = new AlertDialog.Builder(AudioRecording.instance);
            builder.setTitle(AudioRecording.instance.getResources().getString(2131886165));
            builder.setMessage(AudioRecording.instance.getResources().getString(2131886643));
            // Both buttons get this listener so that they can reach the same AudioRecording
            // through its recording field.
            final RecordingDialogClickListener resultListener = new RecordingDialogClickListener(recorderInfoListener, 0);
            builder.setPositiveButton(AudioRecording.instance.getResources().getString(2131886774), resultListener);
            final RecordingDialogClickListener discardListener = new RecordingDialogClickListener(recorderInfoListener, 1);
            builder.setNegativeButton(AudioRecording.instance.getResources().getString(2131886245), discardListener);
            builder.show();
            AppCompatActivity instance = AudioRecording.instance;
            // The toast is shown right after the dialog, as a long toast.
            Toast.makeText(instance, instance.getResources().getString(2131886642), 1).show();
        }
    }
}
