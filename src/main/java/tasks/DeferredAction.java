package tasks;

import app.geo.DistanceCalculator;
import app.map.MapFragment;
import app.map.NamesResponseListener;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import com.meldebex.mobile.gps.networkmap.R;

/**
 * A map tap while a route is being edited (kind 7, the only kind posted), run after the tap has
 * been answered. The route point whose circle holds the tap gets the draggable label marker, kept
 * as the dropped pin, and its index becomes the fragment's clickCount: dragging the marker moves
 * that point, tapping it opens ViewEditRouteOptions for it. handled[0] is set once a point is found.
 */
public final class DeferredAction implements Runnable {
    private final NamesResponseListener listener;
    private final LatLng latLng;
    private final boolean[] handled;

    public DeferredAction(NamesResponseListener listener, LatLng latLng, boolean[] handled, int kind, boolean flag) {
        this.listener = listener;
        this.latLng = latLng;
        this.handled = handled;
    }

    @Override
    public void run() {
        for (int i = 0; i < MapFragment.boundaryMarkers.size() && !handled[0]; i++) {
            Circle circle = (Circle) MapFragment.boundaryMarkers.get(i);
            LatLng point = circle.getCenter();
            // The distance is in kilometres, the circle's radius in metres.
            if (DistanceCalculator.distanceBetween(latLng.latitude, latLng.longitude, point.latitude, point.longitude) * 1000
                    <= circle.getRadius()) {
                handled[0] = true;
                listener.fragment.clickCount = i;
                if (MapFragment.audioMarker != null) {
                    MapFragment.audioMarker.remove();
                }
                MarkerOptions label = new MarkerOptions();
                label.position(point);
                label.title(MapFragment.hostActivity.getResources().getString(R.string.label_addlabel));
                label.draggable(true);
                MapFragment.audioMarker = MapFragment.googleMap.addMarker(label);
            }
        }
    }
}
