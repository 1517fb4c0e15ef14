package tasks;

import app.map.MapFragment;

import com.google.android.gms.maps.model.LatLng;

import com.meldebex.mobile.gps.networkmap.FibreTrackingFromJn;
import com.meldebex.mobile.gps.networkmap.MainActivity;

import java.util.ArrayList;

/**
 * Map work posted to run a moment after the map page has been asked to show. Kind 4: the fibre
 * tracked from a junction (FibreTrackingFromJn) opens in the route view. Kind 5: the names of the
 * cables picked in CableHealthIndex are shown over the map's routes. Kind 9: the location markers
 * of a route, then the camera on the last point.

 */
public final class DelayedRefreshTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object target;
    public final boolean flag;

    public DelayedRefreshTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.target = null;
        this.flag = false;
    }

    public DelayedRefreshTask(Object target, Object first, int kind, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = null;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                FibreTrackingFromJn source = (FibreTrackingFromJn) target;
                MainActivity.openRouteEditor((String) first, source.lossRequestUrl, source.lossEnabled);
                return;
            }
            case 5:
                // first holds the picked cables' route names, second their route ids: the names go
                // to the map's message bar and those routes are drawn.
                MainActivity.showMessage((String) first);
                MainActivity.routeIdsInMap = (String) second;
                MapFragment.loadRouteDetails(MainActivity.routeIdsInMap);
                return;
            case 9:
                MapFragment.showLocationMarkers((ArrayList) first);
                MapFragment.moveCamera((LatLng) second);
                return;
            default:
        }
    }
}
