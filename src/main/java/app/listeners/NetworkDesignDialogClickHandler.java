/*
 * For kind 0 the dialog button saves all NetworkDesign values and leaves the dialog alone; for any
 * other kind it finishes the activity and dismisses the dialog.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import com.meldebex.mobile.gps.networkmap.NetworkDesign;

/**
 * Handles dialog button clicks for NetworkDesign activity.
 * kind=0: save all values. Otherwise: finish the activity.
 */
public final class NetworkDesignDialogClickHandler implements DialogInterface.OnClickListener {

    public final int kind;
    public final NetworkDesign design;

    public NetworkDesignDialogClickHandler(NetworkDesign design, int kind) {
        this.kind = kind;
        this.design = design;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                EditText dummy = NetworkDesign.distanceField;
                design.saveAllValues();
                return;

            default:
                design.finish();
                dialog.dismiss();
                return;
        }
    }
}
