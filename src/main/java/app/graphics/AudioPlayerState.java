package app.graphics;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import player.PlaybackCompletionListener;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The audio marker player: the MediaPlayer with its play/pause buttons, seek bar and time texts.
 * While playing, the seek bar and the current time follow the playback position.
 */
public final class AudioPlayerState {
    public static AudioPlayerState instance;
    public static Uri currentUri;

    public final int kind;
    public MediaPlayer mediaPlayer;
    public Handler handler;
    public SeekBar seekBar;
    public View playView;
    public View pauseView;
    public TextView totalTimeView;
    public TextView currentTimeView;
    public final ArrayList playListeners = new ArrayList();
    public final ArrayList pauseListeners = new ArrayList();
    public final PlaybackCompletionListener completionListener = new PlaybackCompletionListener(this);

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            MediaPlayer current = mediaPlayer;
            if (current == null || handler == null) {
                return;
            }
            try {
                if (current.isPlaying()) {
                    updateProgress(current.getCurrentPosition());
                    handler.postDelayed(this, 200);
                }
            } catch (IllegalStateException e) {
                // The player was released while the update was pending.
            }
        }
    };

    public AudioPlayerState(int kind) {
        this.kind = kind;
    }

    /** Starts or resumes playback and keeps the seek bar and the current time up to date. */
    public void play() {
        if (this.mediaPlayer == null) {
            return;
        }
        this.mediaPlayer.start();
        if (this.handler == null) {
            this.handler = new Handler();
        }
        this.handler.removeCallbacks(this.progressUpdater);
        this.handler.post(this.progressUpdater);
    }

    /** Shows the playback position (milliseconds) as mm:ss. */
    public void updateCurrentTime(int positionMs) {
        if (this.currentTimeView == null) {
            return;
        }
        TimeUnit unit = TimeUnit.MILLISECONDS;
        long minutes = unit.toMinutes(positionMs);
        long seconds = unit.toSeconds(positionMs) - TimeUnit.MINUTES.toSeconds(minutes);
        this.currentTimeView.setText(String.format("%02d:%02d", minutes, seconds));
    }

    /** Moves the seek bar to the playback position (milliseconds) and shows it as the current time. */
    public void updateProgress(int positionMs) {
        if (this.seekBar != null) {
            this.seekBar.setProgress(positionMs);
        }
        updateCurrentTime(positionMs);
    }
}
