/*
 * Feeds location fixes into shared static state on MainActivity and MapFragment and drives the map
 * from them. Every fix updates initialLocation, gpsEnabled and accuracy, but only fixes with
 * accuracy under 30 go on to update latitude, longitude and heading. While the map is initialized
 * and searching, such a fix recentres the camera, sets the accuracy icon and extends and redraws
 * the route polyline. Otherwise a fix with enough speed may raise a search prompt. With
 * filterActive set, the fix is also checked against MapFragment.lastLocation, with an alert once
 * when it comes close.
 */
package app.listeners;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.map.MapFragment;
import app.geo.DistanceCalculator;
import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

public final class LocationUpdateListener implements LocationListener {
    /**
     * The provider and status callbacks do nothing; only position changes are used.
     */
    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onLocationChanged(Location location) {
        MainActivity.initialLocation = new LatLng(location.getLatitude(), location.getLongitude());
        MainActivity.gpsEnabled = true;
        MainActivity.accuracy = location.getAccuracy();

        // Location accuracy is in metres; a fix at 30 or worse changes nothing past this point.
        if (MainActivity.accuracy < (double) 30) {
            MainActivity.latitude = location.getLatitude();
            MainActivity.longitude = location.getLongitude();
            MainActivity.heading = location.getSpeed();

            if (MapFragment.isInitialized && MapFragment.isSearching) {

                // The old line is removed before a new one is added from the grown options, so one
                // route line stays on the map.
                if (MapFragment.routePolyline != null)
                    MapFragment.routePolyline.remove();

                LatLng src = new LatLng(MainActivity.latitude, MainActivity.longitude);

                MapFragment.moveCamera(src);
                // Icon by accuracy band: under 5 yellow, 5 to under 10 green, 10 to under 20
                // alertIcon, and 20 to under 30 blue. Example: accuracy 12 picks alertIcon.
                if (MainActivity.accuracy < (double) 5) {
                    MapFragment.iconView.setImageDrawable(MapFragment.iconYellow);
                } else if (MainActivity.accuracy < (double) 10 && MainActivity.accuracy >= (double) 5) {
                    MapFragment.iconView.setImageDrawable(MapFragment.iconGreen);
                } else if (MainActivity.accuracy < (double) 20 && MainActivity.accuracy >= (double) 10) {
                    MapFragment.iconView.setImageDrawable(MapFragment.alertIcon);
                } else {
                    MapFragment.iconView.setImageDrawable(MapFragment.iconBlue);
                }
                MapFragment.placeLocationMarker(src);

                // incidentOptions keeps every point added so far, so each fix lengthens the same
                // path.
                MapFragment.incidentOptions.add(src);
                MapFragment.incidentOptions.color(MainActivity.colorSecondary);
                MapFragment.incidentOptions.width(MapFragment.lineWidth);
                MapFragment.incidentOptions.geodesic(false);
                MapFragment.routePolyline = MapFragment.googleMap.addPolyline(MapFragment.incidentOptions);
                MapFragment.showControls();


                MapFragment.fetchPolylinePoints(MapFragment.routePolyline, false);

            } else if (MainActivity.heading > (double) 5 && !MainActivity.isBusy && !MapFragment.filterActive) {

                // Reached only when not searching, with heading (set from getSpeed above) over 5,
                // isBusy false and no filter active. isBusy is set after the dialog shows, so
                // later fixes don't repeat it; if showing throws, isBusy stays false and the next
                // fix tries again.
                try {
                    MapFragment.showAlertDialog(MapFragment.hostActivity.getResources().getString(R.string.title_participant_search), MapFragment.hostActivity.getResources().getString(R.string.message_search_search), false);
                    MainActivity.isBusy = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (MapFragment.filterActive) {

                // Alert once when the current position is close to the stored location
                if (MapFragment.lastLocation != null && !MapFragment.isPaused) {
                    double latitudeCurrent = MainActivity.latitude;
                    double longitudeCurrent = MainActivity.longitude;
                    double latitudeWaypoint = MapFragment.lastLocation.latitude;
                    double longitudeWaypoint = MapFragment.lastLocation.longitude;


                    // distanceBetween gets the waypoint first and then the current position; its
                    // unit is set by DistanceCalculator. isPaused is set before the dialog, so
                    // later fixes skip this check until something clears it.
                    if (DistanceCalculator.distanceBetween(latitudeWaypoint, longitudeWaypoint, latitudeCurrent, longitudeCurrent) < 0.1) {
                        MapFragment.isPaused = true;
                        MapFragment.showAlertDialog(MapFragment.hostActivity.getResources().getString(R.string.waypoint_reached_title), MapFragment.hostActivity.getResources().getString(R.string.waypoint_reached), false);

                    }
                }
            }
        }
    }
}
