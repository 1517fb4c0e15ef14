/*
 * Passes a named location to the map. run copies the four values into static fields of
 * MainActivity and MapFragment and sets MapFragment.filterActive. It then calls
 * MapFragment.loadRouteDetails with the name, after all the fields are assigned.
 */
package app.listeners;

import app.map.MapFragment;

import com.meldebex.mobile.gps.networkmap.MainActivity;

public final class SetLocationRunnable implements java.lang.Runnable {
    public final java.lang.String accuracy;
    public final double latitude;
    public final java.lang.String locationName;
    public final double longitude;

    /**
     * latitude is copied to accuracyMeters, accuracy to baseUrl and longitude to searchRadius.
     */
    public SetLocationRunnable(java.lang.String locationName, double latitude, java.lang.String accuracy, double longitude) {
        this.locationName = locationName;
        this.latitude = latitude;
        this.accuracy = accuracy;
        this.longitude = longitude;
    }

    @Override
    public final void run() {
        String name = this.locationName;
        MainActivity.routeIdsInMap = name;
        MapFragment.accuracyMeters = this.latitude;
        MapFragment.filterActive = true;
        MapFragment.baseUrl = this.accuracy;
        MapFragment.searchRadius = this.longitude;
        MapFragment.loadRouteDetails(name);
    }
}
