/*
 * Hides the shared progress indicator, then starts the static MapFragment.alarmPlayer rather than
 * the mediaPlayer passed to the callback.
 */
package app.map;

import android.media.MediaPlayer;

import com.meldebex.mobile.gps.networkmap.MainActivity;

//===========================================================================================
// Starts the sound file playback once the MediaPlayer is prepared.
//===========================================================================================

public final class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {

        MainActivity.progressHelper.hide();
        MapFragment.alarmPlayer.start();

    }

}
