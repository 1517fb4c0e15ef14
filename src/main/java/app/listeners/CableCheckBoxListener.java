/*
 * Keeps rows of three check boxes consistent across parallel static lists, where the same index in
 * each list forms one row. Modes 0 to 2 work on AddCableActivity's primary, secondary and tertiary
 * lists. Mode 3 and every higher value work on SavePathActivity's color, user-status and
 * internet-use lists. The first box of a row checks and enables the other two, and the second and
 * third boxes exclude each other.
 */
package app.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.meldebex.mobile.gps.networkmap.AddCableActivity;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;

public final class CableCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final CheckBox checkBox;

    public CableCheckBoxListener(CheckBox checkBox, int mode) {
        this.mode = mode;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: {
                // The row index comes from the box's position in primaryChecks, so all three lists
                // must stay aligned. Checking the box checks and enables the second box, enables
                // the third and unchecks it. Unchecking it unchecks and disables the second and
                // disables and unchecks the third.
                int index = AddCableActivity.primaryChecks.indexOf(checkBox);
                ((CheckBox) AddCableActivity.secondaryChecks.get(index)).setChecked(isChecked);
                ((CheckBox) AddCableActivity.secondaryChecks.get(index)).setEnabled(isChecked);
                ((CheckBox) AddCableActivity.tertiaryChecks.get(index)).setEnabled(isChecked);
                ((CheckBox) AddCableActivity.tertiaryChecks.get(index)).setChecked(false);
                break;
            }
            case 1: {
                int index = AddCableActivity.secondaryChecks.indexOf(checkBox);
                // Only checking acts here: the third box of the row is cleared. Unchecking leaves
                // the row unchanged.
                if (isChecked) ((CheckBox) AddCableActivity.tertiaryChecks.get(index)).setChecked(false);
                break;
            }
            case 2: {
                int index = AddCableActivity.tertiaryChecks.indexOf(checkBox);
                // Mirror of mode 1: checking the third box clears the second.
                if (isChecked) ((CheckBox) AddCableActivity.secondaryChecks.get(index)).setChecked(false);
                break;
            }
            case 3: {
                // Any error on colorMatchLabel is cleared first, since changing a color box
                // changes the selection it reported on.
                SavePathActivity.colorMatchLabel.setError(null);
                int index = SavePathActivity.colorCheckBoxes.indexOf(checkBox);
                ((CheckBox) SavePathActivity.userStatusCheckBoxes.get(index)).setChecked(isChecked);
                ((CheckBox) SavePathActivity.userStatusCheckBoxes.get(index)).setEnabled(isChecked);
                ((CheckBox) SavePathActivity.internetUseCheckBoxes.get(index)).setEnabled(isChecked);
                ((CheckBox) SavePathActivity.internetUseCheckBoxes.get(index)).setChecked(false);
                break;
            }
            case 4: {
                int index = SavePathActivity.userStatusCheckBoxes.indexOf(checkBox);
                if (isChecked) ((CheckBox) SavePathActivity.internetUseCheckBoxes.get(index)).setChecked(false);
                break;
            }
            // Mode 5 and any higher mode land here and treat the box as an internet-use box.
            default: {
                int index = SavePathActivity.internetUseCheckBoxes.indexOf(checkBox);
                if (isChecked) ((CheckBox) SavePathActivity.userStatusCheckBoxes.get(index)).setChecked(false);
                break;
            }
        }
    }
}
