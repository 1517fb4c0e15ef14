package app.listeners;

import app.map.MapFragment;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs once the map page shows after a fibre tracking (MainActivity.openRouteEditor): ids is the
 * tracking reply, drawn as a route in view mode. With loss provision (notify) codes is the
 * prepared GetFiberTrackingLoss request; its reply goes where FiberCalInputActivity.onSaveResult
 * hands the same reply: MapFragment.addMarkers pins the junctions where the loss budget is used up.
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
                MapFragment.clearPinMarkers();
                // The map was reset (openRouteEditor), so each junction named is drawn once, then each record naming it pinned.
                Map<String, String> recordsByJn = new LinkedHashMap<>();
                for (String record : reply.split("&&")) recordsByJn.merge(record.split("@")[0], record, (a, b) -> a + "&&" + b);
                for (Map.Entry<String, String> records : recordsByJn.entrySet()) {
                    String jnUrl = MainActivity.baseUrl + "GetJunctionByJnId?orgId=" + MainActivity.orgId + "&jnId=" + records.getKey();
                    AppController.getInstance().addToRequestQueue(new StringRequest(0, jnUrl.replace(" ", "%20"), jn -> {
                        MapFragment.addMarkersFromRecord(jn, false);
                        MapFragment.addMarkers(records.getValue());
                    }, new NetworkResponseHandler(3)));
                }
            }, new NetworkResponseHandler(3));
            AppController.getInstance().addToRequestQueue(request);
        }
    }
}
