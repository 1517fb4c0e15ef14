/*
 * Turns button clicks on the fibre-tracking screen into actions. Mode 0 closes the screen. Modes
 * 1, 2 and any higher mode read the checked color radio button, map it to an index and start
 * tracking on the current cable. The three tracking branches differ only in the last argument
 * passed to startTracking.
 */
package app.listeners;

import android.view.View;

import com.meldebex.mobile.gps.networkmap.FibreTrackingActivity;

public final class FibreTrackingClickListener implements View.OnClickListener {
    public final int mode;
    public final FibreTrackingActivity activity;

    public FibreTrackingClickListener(FibreTrackingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: activity.finish(); break;
            // Passes 0 as the last argument; mode 2 passes 1, and every other mode passes 2.
            case 1: {
                FibreTrackingActivity activity = this.activity;
                int checkedId = activity.colorGroup.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when nothing is checked, so the click does
                // nothing until a color is picked.
                if (checkedId > 0) {
                    // indexForRadioId turns the view id into the color's position, which
                    // startTracking needs alongside the static cableIndex.
                    int index = FibreTrackingActivity.indexForRadioId(activity, checkedId);
                    FibreTrackingActivity.startTracking(activity, FibreTrackingActivity.cableIndex, index, 0);
                }
                break;
            }
            case 2: {
                FibreTrackingActivity activity = this.activity;
                int checkedId = activity.colorGroup.getCheckedRadioButtonId();
                if (checkedId > 0) {
                    int index = FibreTrackingActivity.indexForRadioId(activity, checkedId);
                    FibreTrackingActivity.startTracking(activity, FibreTrackingActivity.cableIndex, index, 1);
                }
                break;
            }
            default: {
                FibreTrackingActivity activity = this.activity;
                int checkedId = activity.colorGroup.getCheckedRadioButtonId();
                if (checkedId > 0) {
                    int index = FibreTrackingActivity.indexForRadioId(activity, checkedId);
                    FibreTrackingActivity.startTracking(activity, FibreTrackingActivity.cableIndex, index, 2);
                }
                break;
            }
        }
    }
}
