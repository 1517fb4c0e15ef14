/*
 * Forwards every change of the terminal radio group to FibreTrackingFromJn.showCalculatedValue,
 * passing the newly checked button's id as it arrives.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.meldebex.mobile.gps.networkmap.FibreTrackingFromJn;

public final class FibreTrackingRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final FibreTrackingFromJn activity;

    public FibreTrackingRadioListener(FibreTrackingFromJn activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int mode = activity.deviceKind;
        activity.showCalculatedValue(checkedId);
    }
}
