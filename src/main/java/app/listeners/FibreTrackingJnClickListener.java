/*
 * Turns button clicks on the junction fibre-tracking screen into fetchFibreTracking calls. Mode 0
 * closes the screen. Modes 1, 2 and any other mode fetch with a last argument of 0, 1 and 2. A
 * non-empty cableId takes priority over deviceId. When both are empty, the click does nothing.
 */
package app.listeners;

import android.view.View;

import com.meldebex.mobile.gps.networkmap.FibreTrackingFromJn;

public final class FibreTrackingJnClickListener implements View.OnClickListener {
    public final int mode;
    public final FibreTrackingFromJn activity;

    public FibreTrackingJnClickListener(FibreTrackingFromJn activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            default: {
                FibreTrackingFromJn activity = this.activity;
                // The checked radio button id is used directly as the index into terminalColors.
                // When nothing is checked the id is -1 and is raised to 0, so the first color is
                // used.
                int c = activity.terminalRadioGroup.getCheckedRadioButtonId(); if (c < 0) c = 0;
                int color = activity.terminalColors.get(c);
                // With a cable id, the fetch passes 1, 0, 0 in place of device kind, checked id
                // and serial number. Only without one does the device's kind, serial and id go
                // through.
                if (!activity.cableId.isEmpty()) FibreTrackingFromJn.fetchFibreTracking(activity, 1, 0, 0, activity.cableId, color, 2);
                else if (!activity.deviceId.isEmpty()) FibreTrackingFromJn.fetchFibreTracking(activity, activity.deviceKind, c, activity.deviceSerialNo, activity.deviceId, color, 2);
                break;
            }
            // Mode 0 only closes the screen.
            case 0: activity.finish(); break;
            case 1: {
                FibreTrackingFromJn activity = this.activity;
                int c = activity.terminalRadioGroup.getCheckedRadioButtonId(); if (c < 0) c = 0;
                int color = activity.terminalColors.get(c);
                // Same lookup as the default branch, with 0 as the final argument.
                if (!activity.cableId.isEmpty()) FibreTrackingFromJn.fetchFibreTracking(activity, 1, 0, 0, activity.cableId, color, 0);
                else if (!activity.deviceId.isEmpty()) FibreTrackingFromJn.fetchFibreTracking(activity, activity.deviceKind, c, activity.deviceSerialNo, activity.deviceId, color, 0);
                break;
            }
            case 2: {
                FibreTrackingFromJn activity = this.activity;
                int c = activity.terminalRadioGroup.getCheckedRadioButtonId(); if (c < 0) c = 0;
                int color = activity.terminalColors.get(c);
                // Same lookup again, with 1 as the final argument.
                if (!activity.cableId.isEmpty()) FibreTrackingFromJn.fetchFibreTracking(activity, 1, 0, 0, activity.cableId, color, 1);
                else if (!activity.deviceId.isEmpty()) FibreTrackingFromJn.fetchFibreTracking(activity, activity.deviceKind, c, activity.deviceSerialNo, activity.deviceId, color, 1);
                break;
            }
        }
    }
}
