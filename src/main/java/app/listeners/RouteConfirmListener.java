/*
 * Dialog button listener that, whichever button it is attached to, asks the given
 * ViewEditRouteOptions to show its route dialog for the stored point and index.
 */
package app.listeners;

import android.content.DialogInterface;

import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.ViewEditRouteOptions;

public final class RouteConfirmListener implements DialogInterface.OnClickListener {

    public final int index;
    public final LatLng latLng;
    public final ViewEditRouteOptions options;

    public RouteConfirmListener(ViewEditRouteOptions options, LatLng latLng, int index) {
        this.options = options;
        this.latLng = latLng;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored.
        options.showRouteDialog(latLng, index);
    }
}
