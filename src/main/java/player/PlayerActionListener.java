package player;

import android.media.MediaPlayer;
import android.view.View;

import app.graphics.AudioPlayerState;

import java.util.ArrayList;

/**
 * Play/pause wiring of the audio marker player. Kinds 1 and 3 are the clicks on the play and
 * pause buttons; kinds 0 and 2 sit in the player's playListeners/pauseListeners and swap the two
 * buttons once playback has started or paused.
 */
public final class PlayerActionListener implements View.OnClickListener {
    public final AudioPlayerState player;
    public final int kind;

    public PlayerActionListener(AudioPlayerState player, int kind) {
        this.player = player;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                player.playView.setVisibility(View.GONE);
                player.pauseView.setVisibility(View.VISIBLE);
                return;
            case 1:
                player.play();
                notifyAll(player.playListeners, view);
                return;
            case 2:
                player.pauseView.setVisibility(View.GONE);
                player.playView.setVisibility(View.VISIBLE);
                return;
            default:
                MediaPlayer mediaPlayer = player.mediaPlayer;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                notifyAll(player.pauseListeners, view);
        }
    }

    private static void notifyAll(ArrayList listeners, View view) {
        if (listeners == null) {
            return;
        }
        for (Object listener : listeners) {
            ((View.OnClickListener) listener).onClick(view);
        }
    }
}
