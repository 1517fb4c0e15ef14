package app.tasks;

import app.listeners.NetworkResponseHandler;
import app.map.MapFragment;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;

/**
 * Kind 1 runs once the map page shows after PatrollingFilterFragment: the patrols of the chosen
 * users, date and severity (GetPatrol, as ViewPatrolingAsList asks for them) are put on the map,
 * one pin per patrol at its recorded position (MapFragment.drawRoutePath).
 */
public final class DelayedTask implements Runnable {
    public final String userIds;
    public final String date;
    public final String severity;
    public final int kind;

    public DelayedTask(String userIds, String date, String severity, int kind) {
        this.userIds = userIds;
        this.date = date;
        this.severity = severity;
        this.kind = kind;
    }

    @Override
    public void run() {
        MainActivity.progressHelper.show(MapFragment.hostActivity);
        String url = (MainActivity.baseUrl + "GetPatrol?orgId=" + MainActivity.orgId + "&userId=" + userIds
                + "&severity=" + severity + "&rDate=" + date).replace(" ", "%20");
        StringRequest request = new StringRequest(0, url, reply -> {
            MainActivity.progressHelper.hide();
            if (reply.matches("0") || reply.isEmpty()) {
                return;
            }
            MapFragment.drawRoutePath(reply);
        }, new NetworkResponseHandler(7));
        AppController.getInstance().addToRequestQueue(request);
    }
}
