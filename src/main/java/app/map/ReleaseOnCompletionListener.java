package app.map;

import android.media.MediaPlayer;

//===========================================================================================
// Releases the MediaPlayer once the sound file playback is completed.
//===========================================================================================

public final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // This releases the static alarmPlayer, not the argument. A released player cannot start
        // again, so a new one is needed.
        MapFragment.alarmPlayer.release();
    }
}
