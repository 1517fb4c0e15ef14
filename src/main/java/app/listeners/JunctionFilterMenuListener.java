/*
 * Maps the filter popup's item ids on the junctions-under-cluster screen to
 * ShowJunctionsUnderCluster.applyDeviceFilter or setFilterMode, each called with two ints, and
 * returns false for ids it does not know. It also serves as the Volley error listener for the
 * per-device junction request built in ClusterMenuListener; there a failure is passed on as an
 * empty junction body. Its success callback forwards a response body to onSaveDevicesResult. The
 * held screen is its only state and is fixed at construction.
 */
package app.listeners;

import android.view.MenuItem;

import com.meldebex.mobile.gps.networkmap.ShowJunctionsUnderCluster;

import androidx.appcompat.widget.PopupMenu;
import com.android.volley.VolleyLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.Response;

/**
 * Listener for the ShowJunctionsUnderCluster filter popup menu.
 * Also receives the response and error callbacks of requests made for that screen.
 */
public final class JunctionFilterMenuListener implements PopupMenu.OnMenuItemClickListener, Response.ErrorListener, Response.Listener {
    /**
     * Screen whose filter and result methods every callback here calls; set once in the
     * constructor.
     */
    public final ShowJunctionsUnderCluster cluster;

    public JunctionFilterMenuListener(ShowJunctionsUnderCluster cluster) {
        this.cluster = cluster;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d("Result", "Error: " + error);
        // Failures reuse the junction-loading path with an empty body rather than a separate error
        // handler, so the screen receives the same input an empty response would give.
        cluster.onJunctionsLoaded("");
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The id is compared against fixed menu resource ids in turn; the first match makes one
        // call on the screen and reports the click as handled.
        int i = menuItem.getItemId();
        if (i == 2131296909) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            // First argument -1, the same value ClusterMenuListener passes after it changes the
            // device selection.
            cluster.applyDeviceFilter(-1, 0);
            return true;
        } else if (i == 2131296911) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            cluster.applyDeviceFilter(3, 0);
            return true;
        } else if (i == 2131296914) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            // Ids 2131296914 to 2131296921 call setFilterMode with 2 first and 0, 3, 2 or 1
            // second; 2131296914 and 2131296916 make the same call.
            cluster.setFilterMode(2, 0);
            return true;
        } else if (i == 2131296915) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            cluster.applyDeviceFilter(0, 0);
            return true;
        } else if (i == 2131296916) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            cluster.setFilterMode(2, 0);
            return true;
        } else if (i == 2131296917) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            cluster.setFilterMode(2, 3);
            return true;
        } else if (i == 2131296918) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            cluster.setFilterMode(2, 2);
            return true;
        } else if (i == 2131296921) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            cluster.setFilterMode(2, 1);
            return true;
        } else if (i == 2131296922) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            // Ids 2131296922 to 2131296927, and 2131296934, call setFilterMode with 0 first.
            cluster.setFilterMode(0, 0);
            return true;
        } else if (i == 2131296923) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            cluster.setFilterMode(0, 3);
            return true;
        } else if (i == 2131296924) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            cluster.setFilterMode(0, 2);
            return true;
        } else if (i == 2131296927) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            cluster.setFilterMode(0, 1);
            return true;
        } else if (i == 2131296928) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            // Ids 2131296928 to 2131296933 call applyDeviceFilter with 0 first and with 0, 3, 2 or
            // 1 second, the same second values the setFilterMode groups use.
            cluster.applyDeviceFilter(0, 0);
            return true;
        } else if (i == 2131296929) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            cluster.applyDeviceFilter(0, 3);
            return true;
        } else if (i == 2131296930) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            cluster.applyDeviceFilter(0, 2);
            return true;
        } else if (i == 2131296933) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            cluster.applyDeviceFilter(0, 1);
            return true;
        } else if (i == 2131296934) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            cluster.setFilterMode(0, 0);
            return true;
        } else if (i == 2131296935) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            // The last two ids pass 2 and 1 as the first argument, each with 0 second.
            cluster.applyDeviceFilter(2, 0);
            return true;
        } else if (i == 2131296936) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            cluster.applyDeviceFilter(1, 0);
            return true;
        } else {
            // Returning false leaves the click unconsumed, so the popup's other handling can still
            // apply.
            return false;
        }
    }

    @Override
    public void onResponse(Object response) {
        // The cast runs outside the try, so a non-String response throws here. Only exceptions
        // from onSaveDevicesResult are caught and logged, and the caller gets no signal.
        String body = (String) response;
        try {
            // Bodies go to onSaveDevicesResult, the same method
            // ClusterMenuListener.onErrorResponse calls with an empty string.
            cluster.onSaveDevicesResult(body);
        } catch (Exception e) {
            VolleyLog.e(e, "onSaveDevicesResult failed");
        }
    }
}
