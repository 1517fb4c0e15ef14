/*
 * Click listener for ViewEditRouteOptions buttons: mode 0 redraws MapFragment's route and then
 * closes the screen, and any other mode only closes it. The redraw works entirely on MapFragment
 * statics. It removes the current polyline and boundary circles, rebuilds incidentOptions from its
 * own points in reverse order, and adds the new polyline. It then shows the controls and fetches
 * the polyline's points. finish is reached in every mode, even when the redraw is skipped.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ViewEditRouteOptions;

import app.map.MapFragment;

import java.util.ArrayList;
import java.util.List;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public final class RouteSaveClickListener implements View.OnClickListener {
    public final int mode;
    public final ViewEditRouteOptions options;

    public RouteSaveClickListener(ViewEditRouteOptions options, int mode) {
        this.mode = mode;
        this.options = options;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // The points are taken before incidentOptions is replaced below, so the loop reads
                // the old options' list while writing into new options.
                List<LatLng> pts = MapFragment.incidentOptions.getPoints();
                // The redraw runs only when the map is initialised and the old options have a
                // points list; otherwise the screen just closes.
                if (MapFragment.isInitialized && pts != null) {
                    Polyline overlay = MapFragment.routePolyline;
                    if (overlay != null) {
                        overlay.remove();
                    }
                    if (!MapFragment.boundaryMarkers.isEmpty()) {
                        for (Circle boundary : (ArrayList<Circle>) MapFragment.boundaryMarkers) {
                            boundary.remove();
                        }
                        // Clearing the list after removing each circle keeps it from holding
                        // circles that are no longer on the map.
                        MapFragment.boundaryMarkers.clear();
                    }
                    // Rebuild the route line from the stored points, last point first
                    MapFragment.incidentOptions = new PolylineOptions();
                    PolylineOptions newOpts = MapFragment.incidentOptions;
                    newOpts.color(MainActivity.colorTextDark);
                    newOpts.width(MapFragment.lineWidth);
                    newOpts.geodesic(false);
                    // loc is replaced by the point at index 0 whenever the list is non-empty; with
                    // an empty list, this initial value reaches placeLocationMarker.
                    LatLng loc = new LatLng(76, 10);
                    // Walking from the last index down reverses the order. Points [A, B, C] are
                    // added as C, B, A, and loc ends as A.
                    for (int i = pts.size() - 1; i >= 0; i--) {
                        LatLng pt = pts.get(i);
                        MapFragment.incidentOptions.add(pt);
                        if (i == 0) {
                            loc = pt;
                        }
                        // While controlsHidden is set, each point also gets a circle from
                        // addCenterCircle.
                        if (MapFragment.controlsHidden) {
                            MapFragment.addCenterCircle(pt);
                        }
                    }
                    MapFragment.placeLocationMarker(loc);
                    // The new polyline is stored back so that the next redraw can remove it first.
                    MapFragment.routePolyline = MapFragment.googleMap.addPolyline(MapFragment.incidentOptions);
                    MapFragment.showControls();
                    MapFragment.fetchPolylinePoints(MapFragment.routePolyline, false);
                }
                options.finish();
                break;
            }
            default: {
                options.finish();
            }
        }
    }
}
