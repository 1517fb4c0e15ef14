package app.listeners;

import app.map.MapFragment;

import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.MainActivity;

/**
 * Runs once the map page shows after a measurement (MeasureFinishTask): the measured route is
 * loaded and the measured point is marked, named after the cable it lies on.
 */
public final class DelayedMeasureRunnable implements Runnable {
    public final String route;
    public final double latitude;
    public final String cable;
    public final double longitude;

    public DelayedMeasureRunnable(String route, double latitude, String cable, double longitude) {
        this.route = route;
        this.latitude = latitude;
        this.cable = cable;
        this.longitude = longitude;
    }

    @Override
    public void run() {
        MainActivity.routeIdsInMap = route;
        MapFragment.loadRouteDetails(route);
        MapFragment.showLocation(new LatLng(latitude, longitude), cable);
    }
}
