/*
 * Mirrors a master check box onto PatchMarkerFragment.pairChecks: each visible pair box takes the
 * new checked state, and each invisible or gone box is unchecked, whatever the master's state.
 */
package app.incident.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class CheckAllListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // hidden pairs are always cleared
        for (Object pairCheck : PatchMarkerFragment.pairChecks) {
            if (((CheckBox) pairCheck).getVisibility() == View.VISIBLE)
                ((CheckBox) pairCheck).setChecked(b);
            else
                ((CheckBox) pairCheck).setChecked(false);

        }
    }
}
