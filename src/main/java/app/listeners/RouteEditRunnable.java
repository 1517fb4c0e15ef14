package app.listeners;

import app.map.MapFragment;

import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;

/**
 * Runs once the map page shows after a fibre tracking (MainActivity.openRouteEditor): ids is the
 * tracking reply, drawn as a route in view mode. With loss provision (notify) codes is the
 * prepared GetFiberTrackingLoss request; its reply ("lat#lng#label" records split by "&&") marks
 * the points where the loss budget is used up.
 */
public final class RouteEditRunnable implements Runnable {
    public final String codes;
    public final String ids;
    public final boolean notify;

    public RouteEditRunnable(String codes, String ids, boolean notify) {
        this.codes = codes;
        this.ids = ids;
        this.notify = notify;
    }

    @Override
    public void run() {
        MapFragment.drawRouteInViewMode(ids);
        if (notify && codes != null && !codes.isEmpty()) {
            String url = codes.startsWith("http") ? codes : MainActivity.baseUrl + codes;
            StringRequest request = new StringRequest(0, url.replace(" ", "%20"), reply -> {
                if (reply.matches("0") || reply.isEmpty()) {
                    return;
                }
                for (String record : reply.split("&&")) {
                    String[] fields = record.split("#");
                    if (fields.length > 2) {
                        LatLng point = new LatLng(Double.parseDouble(fields[0]), Double.parseDouble(fields[1]));
                        MapFragment.addPinMarker(point, fields[2], fields.length > 3 ? fields[3] : "", record);
                    }
                }
            }, new NetworkResponseHandler(3));
            AppController.getInstance().addToRequestQueue(request);
        }
    }
}
