package player;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;

import app.graphics.AudioPlayerState;

import java.util.ArrayList;

/**
 * End of playback of the audio marker player: the progress goes back to the start and the pause
 * listeners swap the play button back in.
 */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioPlayerState player;

    public PlaybackCompletionListener(AudioPlayerState player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (player.seekBar != null) {
            player.seekBar.setProgress(0);
        }
        player.updateCurrentTime(0);
        ArrayList listeners = player.pauseListeners;
        if (listeners != null) {
            for (Object listener : listeners) {
                ((View.OnClickListener) listener).onClick(player.pauseView);
            }
        }
    }
}
