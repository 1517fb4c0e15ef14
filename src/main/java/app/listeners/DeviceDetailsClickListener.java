/*
 * Routes button clicks on the device details screen by the opt value fixed at construction: close
 * the screen, apply the selected device and close, or open one of two loss dialogs.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AdvancedDesignDeviceDetails;

public final class DeviceDetailsClickListener implements View.OnClickListener {
    public final int opt;
    public final AdvancedDesignDeviceDetails activity;

    public DeviceDetailsClickListener(AdvancedDesignDeviceDetails activity, int opt) {
        this.opt = opt;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (opt) {
            case 0:
                this.activity.finish();
                break;
            case 1:
                // The screen is finished only when applySelectedDevice returns normally; any
                // exception keeps it open and shows the exception's text in a long toast.
                try {
                    AdvancedDesignDeviceDetails.applySelectedDevice(this.activity);
                    this.activity.finish();
                } catch (Exception e) {
                    Toast.makeText(this.activity, String.valueOf(e), Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                try {
                    this.activity.showRadioLossDialog();
                } catch (Exception e) {
                    e.toString();
                }
                break;
            // Any opt other than 0, 1 or 2 opens the custom loss dialog.
            default:
                try {
                    this.activity.showCustomLossDialog();
                } catch (Exception e) {
                    e.toString();
                }
                break;
        }
    }
}
