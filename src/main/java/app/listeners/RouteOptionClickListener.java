/*
 * Click listener for one route point on ViewEditRouteOptions. When confirm is true, it shows a
 * dialog that cannot be cancelled; the positive button passes the point and index to
 * RouteConfirmListener, and the negative button gets DialogButtonListener with code 11. When
 * confirm is false, it calls showRouteDialog straight away with the same point and index.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.ViewEditRouteOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class RouteOptionClickListener implements View.OnClickListener {
    public final ViewEditRouteOptions options;
    public final int index;
    public final boolean confirm;
    public final LatLng location;

    public RouteOptionClickListener(ViewEditRouteOptions options, int index, boolean confirm, LatLng location) {
        this.options = options;
        this.index = index;
        this.confirm = confirm;
        this.location = location;
    }

    @Override
    public final void onClick(View v) {
        LatLng pt = this.location;
        boolean confirm = this.confirm;
        ViewEditRouteOptions outer = this.options;
        int index = this.index;
        if (confirm) {
            String tag = ViewEditRouteOptions.class.getSimpleName();
            MaterialAlertDialogBuilder dBuilder = new MaterialAlertDialogBuilder(outer);
            String title = outer.getResources().getString(2131886165);
            dBuilder.setTitle(title);
            dBuilder.setMessage(outer.getResources().getString(2131886905));
            // Without cancel, back or a tap outside does not close the dialog, so one of the two
            // buttons must be chosen.
            dBuilder.setCancelable(false);
            dBuilder.setPositiveButton(outer.getResources().getString(2131886774),
                    new RouteConfirmListener(outer, pt, index));
            dBuilder.setNegativeButton(outer.getResources().getString(2131886245),
                    new DialogButtonListener(11));
            dBuilder.show();
        } else {
            // Without confirmation, the same point and index go straight to the screen's route
            // dialog.
            outer.showRouteDialog(pt, index);
        }
    }
}
