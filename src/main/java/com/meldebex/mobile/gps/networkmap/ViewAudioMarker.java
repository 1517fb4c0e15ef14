/*
 * Shows one audio map marker and plays its recording. onCreate reads the marker's title,
 * description array and id from the intent extras, fills the text views, wires the three action
 * buttons and sends a GetFolderData request for the marker. playAudioFromResponse splits a reply
 * into "#"-separated records, builds each record's audio URI and calls startPlayback, which
 * rebuilds the MediaPlayer inside the shared AudioPlayerState and binds it to the play, pause,
 * seek and time views. All of this runs through static fields, so onCreate must have run before
 * the static methods are called. onBackPressed and onDestroy stop and release the player.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.AudioMarkerClickListener;
import app.listeners.DeferredTask2;
import app.listeners.NetworkResponseHandler;
import app.listeners.RequestResultHandler;
import app.listeners.SeekBarHandler;

import app.graphics.AudioPlayerState;

import app.callbacks.CallbackDispatcher;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.net.errors.CallbackHandler;

import player.PlayerActionListener;
import player.PlaybackCompletionListener;

import app.maps.listener.UrlBuilder;

import app.util.MessageUtils;

public class ViewAudioMarker extends AppCompatActivity
{
    /**
     * Both fields are set to the newest instance in onCreate; the static methods use them to show
     * the progress dialog and toasts.
     */
    public static ViewAudioMarker activity;
    public static ViewAudioMarker activityContext;
    public static String title;
    /**
     * Index 1 goes to the created line and index 2, when present, to the description text, so the
     * array needs at least two entries.
     */
    public static String[] description;
    public static long id;
    public String markerMapString;
    public static TextView descriptionView;

    /**
     * These four fields are filled by playAudioFromResponse, and audioUri is what startPlayback
     * loads.
     */
    public static String audioId;
    public static String audioFileName;
    public static String audioUrl;
    public static Uri audioUri;

    /**
     * Set to false in onCreate; onResume acts only when it is true.
     */
    public boolean shouldRefresh;

    /**
     * Holds the shared AudioPlayerState.instance, assigned in onCreate, so successive screens
     * reuse one player state.
     */
    public static AudioPlayerState playerHolder;
    /**
     * Looked up in onCreate and handed to the player in startPlayback, which throws if the play or
     * pause button is still null.
     */
    public static ImageButton playButton;
    public static ImageButton pauseButton;
    public static SeekBar seekBar;
    public static TextView currentTimeView;
    public static TextView durationView;

    /**
     * Shows progress and enqueues a Volley GET (method 0) to RemoveLocationMarkerById, passing org
     * id, marker id, login name and marker title.
     */
    public static void deleteMarker(long locMarkerId)
    {
        MainActivity.progressHelper.show(activity);

        String requestString = "";

        // Only the login name and title go through Uri.encode; the numeric ids are appended as
        // they are.
        requestString = "RemoveLocationMarkerById" + "?" + "orgId="+MainActivity.orgId + "&locationMarkerId="+locMarkerId + "&loginId="+Uri.encode(LoginActivity.username)+"&locMarkerName="+Uri.encode(title);

        String url =  UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, requestString, " ", "%20");

        StringRequest request = new StringRequest(0,
                url
                ,
                new NetworkResponseHandler(26),
                new RequestResultHandler(26));

        AppController.getInstance().addToRequestQueue(request);

    }

    public static void playAudioFromResponse(String response)
    {


        // matches("0") is true only when the whole reply is exactly "0", so "10" or "0#..." fall
        // through to parsing.
        if(response.matches("0") || response.isEmpty())
        {
            MainActivity.progressHelper.hide();

            Toast.makeText(activityContext,activityContext.getResources().getString(2131886384),Toast.LENGTH_LONG).show();
        }
        else
        {
            try
            {
                // Records are split on "&&" and fields on "#". For "12#a#b#7#clip.mp3#1", audioId
                // is "12" and the file name is "clip.mp3". A record with fewer than six fields
                // throws an index exception, which the catch below turns into a toast.
                String[] responseLines = response.split("&&");

                for(String line : responseLines)
                {
                    String[] responseTemp = line.split("#");

                    audioId = responseTemp[0];
                    String locMarkerId = responseTemp[3];
                    audioFileName = responseTemp[4];
                    String status = responseTemp[5];
                    String userId = LoginActivity.username;

                    String audiourl= "http://mapdata.example/fldaudio/";
                    // The file name is appended to a fixed folder prefix without encoding.
                    audioUrl = audiourl + audioFileName;
                    Log.e("Playing From",audioUrl + "");
                    audioUri = Uri.parse(audioUrl);

                    // startPlayback runs once per record and releases the previous player each
                    // time, so after the loop the last record's file is the one loaded.
                    startPlayback();



                }

            }
            catch(Exception exception)
            {
                // This also catches exceptions thrown from startPlayback, such as a null URI or a
                // missing play button, and handles them like an empty reply.
                exception.printStackTrace();
                MainActivity.progressHelper.hide();
                Toast.makeText(activityContext,activityContext.getResources().getString(2131886384),Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Needs a non-null audioUri and playerHolder. The method releases any old MediaPlayer, creates
     * a new one, prepares it synchronously, and returns early with progress hidden if preparation
     * fails. Otherwise it binds the controls and time labels and starts playback.
     */
    public static void startPlayback()
    {
        AudioPlayerState player = playerHolder;
        ViewAudioMarker context = activityContext;
        Uri uri = audioUri;

        if(uri == null)
        {
            throw new IllegalArgumentException("Uri cannot be null");
        }
        // Makes sure the shared instance exists before the static currentUri is set on it.
        if(AudioPlayerState.instance == null)
        {
            AudioPlayerState.instance = new AudioPlayerState(2);
        }
        AudioPlayerState.currentUri = uri;

        // set up a fresh media player for the uri
        if(player.mediaPlayer != null)
        {
            // Frees the previous player's native resources before its reference is replaced.
            player.mediaPlayer.release();
        }
        player.handler = new Handler();
        MediaPlayer mediaPlayer = new MediaPlayer();
        player.mediaPlayer = mediaPlayer;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try
        {
            // Data-source errors are only logged. A player without a source then fails in
            // prepare() with IllegalStateException, which ends in the early return below.
            player.mediaPlayer.setDataSource(context, AudioPlayerState.currentUri);
        }
        catch(IllegalArgumentException exception)
        {
            exception.printStackTrace();
        }
        catch(SecurityException exception)
        {
            exception.printStackTrace();
        }
        catch(IllegalStateException exception)
        {
            exception.printStackTrace();
        }
        catch(IOException exception)
        {
            exception.printStackTrace();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }

        // The flag stops the method before it reads the duration or attaches listeners to an
        // unprepared player.
        boolean prepared = false;
        try
        {
            // prepare() blocks the calling thread until the stream is ready.
            player.mediaPlayer.prepare();
            prepared = true;
        }
        catch(IllegalStateException exception)
        {
            exception.printStackTrace();
        }
        catch(IOException exception)
        {
            exception.printStackTrace();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }

        if(!prepared)
        {
            MainActivity.progressHelper.hide();
            return;
        }

        player.mediaPlayer.setOnCompletionListener(player.completionListener);

        // wire the play and pause buttons
        ImageButton play = playButton;
        if(play == null)
        {
            throw new NullPointerException("PlayView cannot be null");
        }
        player.playView = play;
        // Adds one PlayerActionListener at the head of playListeners and sets another as the
        // button's click handler; the two differ only by their integer code.
        player.playListeners.add(0, new PlayerActionListener(player, 0));
        ((ImageButton) player.playView).setOnClickListener(new PlayerActionListener(player, 1));

        ImageButton pause = pauseButton;
        if(pause == null)
        {
            throw new NullPointerException("PauseView cannot be null");
        }
        player.pauseView = pause;
        player.pauseListeners.add(0, new PlayerActionListener(player, 2));
        ((ImageButton) player.pauseView).setOnClickListener(new PlayerActionListener(player, 3));

        player.seekBar = seekBar;
        if(player.seekBar != null)
        {
            // The seek range is the duration in milliseconds, so a 95,000 ms clip gives a maximum
            // of 95000 and progress is measured in ms.
            long duration = player.mediaPlayer.getDuration();
            player.seekBar.setMax((int) duration);
            player.seekBar.setProgress(0);
            player.seekBar.setOnSeekBarChangeListener(new SeekBarHandler(player, 1));
        }

        player.currentTimeView = currentTimeView;
        // Resets the elapsed-time label to the start.
        player.updateCurrentTime(0);

        // show the total playback time as mm:ss
        player.totalTimeView = durationView;
        if(player.totalTimeView != null)
        {
            StringBuilder builder = new StringBuilder();
            MediaPlayer currentPlayer = player.mediaPlayer;
            long total;
            if(currentPlayer != null)
            {
                try
                {
                    total = currentPlayer.getDuration();
                }
                catch(IllegalStateException exception)
                {
                    exception.printStackTrace();
                    total = 0L;
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                    total = 0L;
                }
            }
            else
            {
                total = 0L;
            }

            // getDuration can report a negative value when the length is unknown. Clamping it to
            // zero keeps the label blank instead of showing negative minutes.
            if(total < 0L)
            {
                total = 0L;
            }
            if(total != 0L)
            {
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // For 95,000 ms, toMinutes gives 1 and toSeconds gives 95 - 60 = 35, so the label
                // shows "01:35". Minutes above 99 print with more digits.
                builder.append(String.format("%02d:%02d",
                        unit.toMinutes(total),
                        unit.toSeconds(total) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(total))));
            }
            player.totalTimeView.setText(builder);
        }

        MainActivity.progressHelper.hide();

        // playerHolder is the same object as player here, so this starts the MediaPlayer prepared
        // above.
        playerHolder.play();

    }


    @Override
    public final void onBackPressed()
    {
        // super.onBackPressed finishes the activity first; the player cleanup below still runs in
        // the same call.
        super.onBackPressed();

        // pause playback and show the play button again
        AudioPlayerState player = playerHolder;
        MediaPlayer mediaPlayer = player.mediaPlayer;
        // The pause and button swap run only for a player that is actually playing.
        if(mediaPlayer != null && mediaPlayer.isPlaying())
        {
            player.mediaPlayer.pause();
            View playView = (ImageButton) player.playView;
            if(playView != null)
            {
                playView.setVisibility(View.VISIBLE);
            }
            View pauseView = (ImageButton) player.pauseView;
            if(pauseView != null)
            {
                pauseView.setVisibility(View.GONE);
            }
        }

        // stop and release the player
        AudioPlayerState stoppedPlayer = playerHolder;
        MediaPlayer stoppedMediaPlayer = stoppedPlayer.mediaPlayer;
        // The player is stopped, reset and released, then the references are nulled so onDestroy
        // finds nothing left to release.
        if(stoppedMediaPlayer != null)
        {
            stoppedMediaPlayer.stop();
            stoppedPlayer.mediaPlayer.reset();
            stoppedPlayer.mediaPlayer.release();
            stoppedPlayer.mediaPlayer = null;
            stoppedPlayer.handler = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is set before any findViewById call below.
        setContentView(2131492970);

        // The static references must be set before the request and the click listeners can call
        // back into the static methods.
        activity = this;
        activityContext = this;




        // These views must be found before startPlayback, which reads them from the static fields.
        playButton = findViewById(R.id.play);
        pauseButton = findViewById(R.id.pause);
        seekBar = findViewById(R.id.seek);
        currentTimeView = findViewById(R.id.current_time);
        durationView = findViewById(R.id.duration);

        if(AudioPlayerState.instance == null)
        {
            AudioPlayerState.instance = new AudioPlayerState(2);
        }
        playerHolder = AudioPlayerState.instance;

        shouldRefresh = false;


        // The audio fields are static and outlive earlier screens, so they are cleared to avoid
        // showing the previous marker's audio.
        audioFileName = "";
        audioId = "";
        audioUrl = "";

        new MediaPlayer().release();

        // The extras must be present. The id arrives as a String, and Long.parseLong throws on
        // text that is not numeric.
        Bundle extras = getIntent().getExtras();
        if(extras.containsKey("title"))
        {
            title = extras.getString("title");
        }
        if(extras.containsKey("description"))
        {
            description = extras.getStringArray("description");
        }
        if(extras.containsKey("id"))
        {
            id = Long.parseLong(extras.getString("id"));
        }
        if(extras.containsKey("latitude"))
        {
            extras.getDouble("latitude");
        }
        if(extras.containsKey("longitude"))
        {
            extras.getDouble("longitude");
        }
        if(extras.containsKey("markermapstring"))
        {
            markerMapString = extras.getString("markermapstring");
        }

        // getSupportActionBar returns null when the theme has no action bar; the catch covers that
        // case.
        try
        {
            getSupportActionBar().setTitle("Audio");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setIcon(2131230855);
        }
        catch(NullPointerException exception)
        {
            exception.printStackTrace();
        }

        String markerIdText = String.valueOf(id);

        // The progress dialog shown here is hidden on the paths through playAudioFromResponse and
        // startPlayback.
        MainActivity.progressHelper.show(activity);

        String requestString = MessageUtils.concat(new StringBuilder("GetFolderData?orgId="), MainActivity.orgId, "&locationMarkerId=", markerIdText);

        String url =  UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, requestString, " ", "%20");

        StringRequest request = new StringRequest(0,
                url
                ,
                new CallbackDispatcher(this, 19),
                new CallbackHandler(this, 21));

        MessageUtils.addRequest(0, -1, 1.0F, request, request);


        TextView title_textView = findViewById(R.id.TitleText);
        title_textView.setText(title);

        TextView desc_textView = findViewById(R.id.CreatedText);
        // Reads index 1 without a length check, so the description extra must hold at least two
        // entries.
        desc_textView.setText(description[1]);

        descriptionView = findViewById(R.id.DescriptionText);

        int padding1 = 10;
        int padding2 = 5;
        // setPadding takes pixels, so this is 10 px left and right and 5 px top and bottom
        // whatever the screen density.
        descriptionView.setPadding(padding1, padding2, padding1, padding2);

        if(description.length > 2)
            descriptionView.setText(description[2]);

        Button uploadAudioButton = findViewById(R.id.Action);
        Button viewAudioButton = findViewById(R.id.View);
        Button deleteAudioButton = findViewById(R.id.Delete);

        // The three buttons share one listener class and are told apart by the codes 0, 1 and 2.
        uploadAudioButton.setOnClickListener(new AudioMarkerClickListener(this, 0));

        viewAudioButton.setOnClickListener(new AudioMarkerClickListener(this, 1));

        deleteAudioButton.setOnClickListener(new AudioMarkerClickListener(this, 2));



    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // A deferred task is posted after 400 ms only when this screen is flagged for refresh and
        // sub-markers are enabled.
        if(shouldRefresh == true)
        {
            if(AddMarkerActivity.subMarkerEnabled == true)
            {
                final Handler handler = new Handler();
                handler.postDelayed(new DeferredTask2(6), 400);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        AudioPlayerState stoppedPlayer = playerHolder;
        // The player is released only if this instance is still the one in activity, so destroying
        // an older screen cannot release a newer screen's player.
        if(activity == this && stoppedPlayer != null && stoppedPlayer.mediaPlayer != null)
        {
            stoppedPlayer.mediaPlayer.release();
            stoppedPlayer.mediaPlayer = null;
            stoppedPlayer.handler = null;
        }
        super.onDestroy();
    }
}
