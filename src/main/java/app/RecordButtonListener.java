package app;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meldebex.mobile.gps.networkmap.AudioRecording;

/**
 * Start and stop buttons of AudioRecording. The constructor used decides the role: (activity,
 * start, stop, chronometer) starts recording, (activity, chronometer, start, stop) stops it and
 * hands the file to the marker form.
 */
public final class RecordButtonListener implements View.OnClickListener {
    public final AudioRecording activity;
    public final Chronometer chronometer;
    public final Button startButton;
    public final Button stopButton;
    public final boolean stops;

    public RecordButtonListener(AudioRecording activity, Button start, Button stop, Chronometer chronometer) {
        this.activity = activity;
        this.startButton = start;
        this.stopButton = stop;
        this.chronometer = chronometer;
        this.stops = false;
    }

    public RecordButtonListener(AudioRecording activity, Chronometer chronometer, Button start, Button stop) {
        this.activity = activity;
        this.chronometer = chronometer;
        this.startButton = start;
        this.stopButton = stop;
        this.stops = true;
    }

    @Override
    public void onClick(View view) {
        if (!stops) {
            // Without the microphone permission it is asked for (request code 207);
            // onRequestPermissionsResult starts the recording once it is granted.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 207);
            } else {
                activity.startRecording();
            }
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
            startButton.setEnabled(false);
            stopButton.setEnabled(true);
        } else {
            AudioRecording.stopRecording(activity);
            chronometer.stop();
            stopButton.setEnabled(false);
            startButton.setEnabled(true);
            AudioRecording.sendRecordingResult(activity);
            activity.finish();
        }
    }
}
