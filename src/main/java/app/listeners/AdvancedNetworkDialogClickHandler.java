package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AdvDesignView;
import com.meldebex.mobile.gps.networkmap.AdvancedNetworkDesign;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;

/**
 * Handles dialog button clicks for AdvancedNetworkDesign activity.
 * kind=0: clear the design and finish. kind=1: save the design if valid,
 * or show the design dialog in read-only mode. kind=2: finish.
 * Otherwise: save the design if the user is allowed to.
 */
public final class AdvancedNetworkDialogClickHandler implements DialogInterface.OnClickListener {

    public final int kind;
    public final AdvancedNetworkDesign design;

    public AdvancedNetworkDialogClickHandler(AdvancedNetworkDesign design, int kind) {
        this.kind = kind;
        this.design = design;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored; the kind fixed at construction alone decides the action.
        switch (kind) {
            case 0:
                // The design is cleared before finish and dismiss, so it is already empty when the
                // activity closes.
                AdvancedNetworkDesign.clearSavedData();
                design.finish();
                dialog.dismiss();
                return;

            case 1:
                // Read-only mode never saves and shows the read-only message instead. In edit mode the
                // design is saved only when checkLicense allows editing.
                if (!AdvDesignView.readOnly) {
                    if (design.checkLicense()) {
                        design.showNameDialog();
                    }
                } else {
                    AdvancedNetworkDesign.showReadOnlyMessage();
                }
                return;

            case 2:
                design.finish();
                dialog.dismiss();
                return;

            default:
                // This path skips checkLicense and checks only userType before saving.
                if (LoginActivity.userType <= 1) {
                    design.showNameDialog();
                } else {
                    Toast.makeText(AdvancedNetworkDesign.context,
                            AdvancedNetworkDesign.context.getResources().getString(
                                    R.string.not_authorized),
                            Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
