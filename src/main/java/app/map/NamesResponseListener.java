/*
 * Handles the server's route-code reply: "0" or an empty reply shows an error toast, otherwise the
 * codes are merged into MainActivity.routeIdsInMap and nine MapFragment loaders are started with
 * them.
 */
package app.map;

import android.text.TextUtils;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.util.ArrayList;

import com.android.volley.Response;

public final class NamesResponseListener implements Response.Listener {
    public final MapFragment fragment;

    public NamesResponseListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object o) {
        String response = (String) o;
        if (response.toString().isEmpty() || response.toString().equals("0")) {
            if (response.toString().equals("0")) {

                Toast.makeText(MapFragment.hostActivity, fragment.getResources().getString(R.string.err_no_routes), Toast.LENGTH_LONG).show();
            } else {

                Toast.makeText(MapFragment.hostActivity, fragment.getResources().getString(R.string.err_unknown), Toast.LENGTH_LONG).show();
            }
            return;
        }
        // Both # and , act as separators. Example: reply "12#15,12" becomes "12,15,12", and with
        // routeIdsInMap "15,20" the stored list ends as 12,15,20.
        String str_routeCodes = response.toString().replaceAll("#", ",");
        ArrayList<String> test = new ArrayList<>();
        String[] arrRouteCode = str_routeCodes.split(",");
        for (String rc : arrRouteCode) {
            if (!test.contains(rc))
                test.add(rc);
        }

        // Earlier ids are appended after the new ones, skipping any already present, so new codes
        // come first in the stored order.
        String str = MainActivity.routeIdsInMap;
        if (str != null) {
            arrRouteCode = str.split(",");
            for (String rc : arrRouteCode) {
                if (!test.contains(rc))
                    test.add(rc);
            }
        }

        MainActivity.routeIdsInMap = TextUtils.join(",", test);
        // The loaders receive str_routeCodes, the reply with # replaced but neither deduplicated
        // nor merged with earlier ids.
        MapFragment.loadRouteDetails(str_routeCodes);
        MapFragment.loadIncidentsByRoute(str_routeCodes);
        MapFragment.loadJunctionsByRoute(str_routeCodes);
        MapFragment.loadPatchesByRoute(str_routeCodes);
        MapFragment.loadWiFiMarkersByRoute(str_routeCodes);
        MapFragment.loadLocationMarkersOfRoute(str_routeCodes);
        MapFragment.loadLocationMarkersByRoute(str_routeCodes);
        MapFragment.loadLocationMarkersOnRoute(str_routeCodes);
        MapFragment.loadLocationMarkersForRoute(str_routeCodes);
    }
}
