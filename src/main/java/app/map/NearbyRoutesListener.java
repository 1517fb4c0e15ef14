package app.map;

import android.widget.Toast;

import com.android.volley.Response;
import com.meldebex.mobile.gps.networkmap.MainActivity;

/**
 * Reply to GetAllNearByRoutes (the nearby-routes button of the map). Records are separated by
 * "&&" and fields by "#", the route id first; "0" or an empty reply means no route is near.
 * Routes not yet on the map are loaded onto it.
 */
public final class NearbyRoutesListener implements Response.Listener<String> {
    public final MapFragment fragment;

    public NearbyRoutesListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        if (response.matches("0") || response.isEmpty()) {
            Toast.makeText(MapFragment.hostActivity, MapFragment.hostActivity.getString(2131887061), Toast.LENGTH_LONG).show();
            return;
        }
        String onMap = MainActivity.routeIdsInMap == null ? "" : "," + MainActivity.routeIdsInMap + ",";
        StringBuilder ids = new StringBuilder();
        for (String record : response.split("&&")) {
            String routeId = record.split("#")[0].trim();
            if (!routeId.isEmpty() && !onMap.contains("," + routeId + ",")) {
                ids.append(ids.length() > 0 ? "," : "").append(routeId);
            }
        }
        if (ids.length() > 0) {
            MainActivity.routeIdsInMap = MainActivity.routeIdsInMap == null || MainActivity.routeIdsInMap.isEmpty()
                    ? ids.toString() : MainActivity.routeIdsInMap + "," + ids;
            MapFragment.loadRouteDetails(ids.toString());
        }
    }
}
