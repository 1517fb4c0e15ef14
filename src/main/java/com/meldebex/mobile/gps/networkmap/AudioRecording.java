/*
 * Records microphone audio to a timestamped file and hands the file details to AddMarkerActivity.
 * onCreate copies the marker extras into the static resultIntent and fixes the output path. Two
 * RecordButtonListener instances drive startRecording and stopRecording, and sendRecordingResult
 * adds the path, size and name before starting the marker screen. State is held in static fields
 * shared with those listeners and with later calls.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.RecorderErrorListener;
import app.listeners.RecorderInfoListener;
import app.RecordButtonListener;

import storage.StoragePaths;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AudioRecording extends AppCompatActivity
{
    public MediaRecorder recorder = null;
    public static String fileSize;
    public static String uniqueName;
    public static AudioRecording instance;
    public static String filePath;
    public static String savePath = "";
    public static Intent resultIntent;
    public static String markerId;

    /**
     * Size cap in bytes passed to setMaxFileSize; infoListener receives the recorder's info
     * events.
     */
    public final long maxFileSizeBytes = 100000L;
    /**
     * outputFormats and fileExtensions are parallel; index 0 pairs MPEG_4 with ".mp4" and is the
     * pair used here.
     */
    public final int[] outputFormats = new int[]{MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.OutputFormat.THREE_GPP};
    public final String[] fileExtensions = new String[]{".mp4", ".3gp"};
    public final RecorderErrorListener errorListener = new RecorderErrorListener();
    public final RecorderInfoListener infoListener = new RecorderInfoListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_recording);
        instance = AudioRecording.this;
        // These statics outlive the activity, so they are reset for each new screen.
        savePath = "";
        fileSize ="";
        resultIntent = new Intent(AudioRecording.this,AddMarkerActivity.class);

        // Used in the file name unless a "markerId" extra replaces it.
        markerId = "renamehere";
        Chronometer chronometer = (Chronometer) findViewById(R.id.chronometer);

        Button start = (Button) findViewById(R.id.start);

        Button stop = (Button) findViewById(R.id.stop);
        stop.setEnabled(false);
        Bundle extras = getIntent().getExtras();
        // Extras must be present; getExtras() returns null otherwise.
        if (extras.containsKey("isEditMode"))
        {
            boolean data= extras.getBoolean("isEditMode");
            resultIntent.putExtra("isEditMode", extras.getBoolean("isEditMode"));
        }
        if (extras.containsKey("isMapVisible"))
        {
            // Forwards true whenever the key exists, whatever its original value.
            resultIntent.putExtra("isMapVisible",true);
        }
        if (extras.containsKey("markertype"))
        {
            resultIntent.putExtra("markertype",extras.getInt("markertype"));
        }
        if (extras.containsKey("incidentId"))
        {
            resultIntent.putExtra("incidentId",extras.getInt("incidentId"));
        }
        if (extras.containsKey("latitude"))
        {
            resultIntent.putExtra("latitude",extras.getDouble("latitude"));
        }
        if (extras.containsKey("longitude"))
        {
            resultIntent.putExtra("longitude",extras.getDouble("longitude"));
        }
        if (extras.containsKey("markermapstring"))
        {
            resultIntent.putExtra("markermapstring",extras.getString("markermapstring"));
        }
        if (extras.containsKey("orgId"))
        {
            resultIntent.putExtra("orgId",extras.getInt("orgId"));
        }
        if (extras.containsKey("orgName"))
        {
            resultIntent.putExtra("orgName",extras.getString("orgName"));
        }
        if (extras.containsKey("markerTypeFromPopUp"))
        {
            resultIntent.putExtra("markerTypeFromPopUp",extras.getInt("markerTypeFromPopUp"));
        }
        if (extras.containsKey("subMarkerTypeFromPopUp"))
        {
            resultIntent.putExtra("subMarkerTypeFromPopUp",extras.getInt("subMarkerTypeFromPopUp"));
        }
        if (extras.containsKey("markerId"))
        {
			markerId = extras.getString("markerId");
        }

        if (extras.containsKey("existingFileName"))
        {
            String existingFileName= extras.getString("existingFileName");
        }
        if (extras.containsKey("serverPath"))
        {
            String serverPath= extras.getString("serverPath");
        }
        if (extras.containsKey("title"))
        {
            String title= extras.getString("title");
        }

        File saveDir = StoragePaths.recordingsDir;

        // mkdirs creates any missing parent directories before the recorder writes there.
        if (!saveDir.exists())
        {
            saveDir.mkdirs();
        }
		String[] fileInformation = new String[2];
        String currentTimeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
												   Locale.getDefault()).format(new Date());

		// The name takes the form orgId_markerId_yyyyMMddHHmmss.mp4. The stamp has one-second
		// resolution, and the path is fixed once per onCreate, so every recording started on this
		// screen targets the same file.
		String fileName = MainActivity.orgId +"_" + markerId+"_"
			+ currentTimeStamp + fileExtensions[0]; //the extension
		fileInformation[0]= saveDir.getAbsolutePath() + "/";
		fileInformation[1]=fileName;
		filePath = fileInformation[0]+fileInformation[1];
        savePath = fileInformation[0];
        uniqueName = fileInformation[1];
		start.setOnClickListener(new RecordButtonListener(this,start,stop, chronometer));

		// Same listener class as the start button; the constructor's argument order selects its
		// stop behaviour.
		stop.setOnClickListener(new RecordButtonListener(this,chronometer,start,stop));
    }
    public final void startRecording()
    {
        // A fresh recorder is built per start because stopRecording releases and nulls the
        // previous one.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	    recorder.setMaxFileSize(maxFileSizeBytes);

        // The output format must be set after the audio source and before the encoder and output
        // file.
        recorder.setOutputFormat(outputFormats[0]);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        recorder.setOutputFile(filePath);
		recorder.setOnErrorListener(errorListener);
		recorder.setOnInfoListener(infoListener);

	    try
	    {
		    // prepare() must succeed before start(); an IOException shows a toast instead of
		    // starting.
		    recorder.prepare();
		    recorder.start();

	    } catch (IOException e)
	    {
		    e.printStackTrace();
		    Toast
			    .makeText(this, "Recording failed", Toast.LENGTH_SHORT)
			    .show();
	    }

    }

    public static void stopRecording(AudioRecording context)
    {
        try
        {
            if (context.recorder != null)
            {
                // stop() throws a RuntimeException when no valid audio was captured; it is caught
                // and logged.
                context.recorder.stop();
            }
        }
        catch (Exception e)
        {
            Log.e("Error Occured", "WHile Stopping Audio Recorder"+e.getMessage());
        }
        finally
        {
            // Releasing in finally frees the recorder even when stop fails, and the null allows a
            // later start.
            if (context.recorder != null)
            {
                context.recorder.reset();
                context.recorder.release();
                context.recorder = null;
            }
        }

    }

    public static void sendRecordingResult(AudioRecording context)
    {
	    if (filePath != null)
	    {
		    File fl = new File(filePath);
		    long fileSizeBytes = fl.length();
		    // Size is reported in kilobytes. For example, 51200 bytes gives "50.0"; File.length()
		    // returns 0 for a missing file.
		    double fileSizeKB = ((double) fileSizeBytes / 1024.0d);
		    fileSize = String.valueOf(fileSizeKB);
	    }
	    resultIntent.putExtra("fileSavePath", savePath);
		    resultIntent.putExtra("fileSize", fileSize);
		    resultIntent.putExtra("uniqueName", uniqueName);
		    resultIntent.putExtra("typeOFile","R");
    	    context.startActivity(resultIntent);

    }
	@Override
	public void onRequestPermissionsResult(int requestCode,
                                       String permissions[],
										   int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Recording starts only when the first requested permission is granted for request code
		// 207.
		if (requestCode == 207)
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				startRecording();
			}
			else
			{
				Toast.makeText(instance, instance.getResources().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
			}
		}
	  }

	// Pointer capture changes are ignored.
	@Override
	public void onPointerCaptureChanged(boolean hasCapture)
	{
	}

}
