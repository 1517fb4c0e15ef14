/*
 * Handles seek-bar events, with mode choosing between two kinds of target. In mode 0, each
 * progress change rewrites the nearby-range label on OneTimeSettings. In any other mode, releasing
 * the bar seeks the AudioPlayerState's MediaPlayer and updates its progress display. target is
 * cast to the type the mode expects, so a mismatched pair fails with ClassCastException on the
 * first event.
 */
package app.listeners;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.meldebex.mobile.gps.networkmap.OneTimeSettings;
import com.meldebex.mobile.gps.networkmap.R;

import app.graphics.AudioPlayerState;

public final class SeekBarHandler implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    /**
     * Either an OneTimeSettings (mode 0) or an AudioPlayerState (other modes).
     */
    public final Object target;

    public SeekBarHandler(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    private final void onProgressNoop(SeekBar seekBar, int i, boolean z) {
    }

    private final void onSeekBarAttached(SeekBar seekBar) {
    }

    private final void onSeekBarDetached(SeekBar seekBar) {
    }

    private final void onSeekBarRefreshed(SeekBar seekBar) {
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        switch (this.mode) {
            case 0:
                OneTimeSettings oneTimeSettings = (OneTimeSettings) this.target;
                StringBuilder sb = new StringBuilder();
                sb.append(oneTimeSettings.getResources().getString(R.string.oneTimeNearbyLabel));
                sb.append(" : ");
                // Converts progress to kilometres as i / 10 + 0.1. For example, 0 gives "0.1" and
                // 25 gives "2.6", so the label reads "<label> : 2.6 Km".
                sb.append((i / 10.0f) + 0.1f);
                sb.append(" Km");
                oneTimeSettings.nearByRangeLabel.setText(sb.toString());
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // No mode does anything when a touch starts.
        switch (this.mode) {
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Mode 0 ignores the release. Other modes seek to the bar's progress value, which seekTo
        // takes as milliseconds, and then update the display with the same value.
        switch (this.mode) {
            case 0:
                return;
            default:
                AudioPlayerState audioPlayerState = (AudioPlayerState) this.target;
                audioPlayerState.mediaPlayer.seekTo(seekBar.getProgress());
                audioPlayerState.updateProgress(seekBar.getProgress());
                return;
        }
    }
}
