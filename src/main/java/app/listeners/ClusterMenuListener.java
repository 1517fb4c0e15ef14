/*
 * Handles the device popup on the junctions-under-cluster screen. Item 0 returns to the unfiltered
 * junction list. Any other item id is taken as a device id: it starts a GET for that device's
 * junctions in the cluster and relabels the count text. The junction request reports success to
 * JunctionResponseListener and failure to JunctionFilterMenuListener. This class's own Volley
 * callbacks pass a body to onJunctionsLoaded and pass an error to onSaveDevicesResult as an empty
 * string. The static ShowJunctionsUnderCluster.viewToggle holds the current selection and is
 * shared with the rest of the screen.
 */
package app.listeners;

import android.view.MenuItem;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ShowJunctionsUnderCluster;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.widget.PopupMenu;
import com.android.volley.VolleyLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.util.Iterator;

/**
 * Listener for the ShowJunctionsUnderCluster device menu.
 * Also receives the response and error callbacks of requests made for that screen.
 */
public final class ClusterMenuListener implements PopupMenu.OnMenuItemClickListener, Response.Listener, Response.ErrorListener {
    /**
     * Screen whose loaders, filters and views every callback here drives; set once in the
     * constructor.
     */
    public final ShowJunctionsUnderCluster cluster;

    public ClusterMenuListener(ShowJunctionsUnderCluster cluster) {
        this.cluster = cluster;
    }

    // ErrorListener
    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d("Result", "Error: " + error);
        // An error is reported to the screen as an empty save result, not as an exception.
        cluster.onSaveDevicesResult("");
    }

    // MenuItemClickListener
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Id 0 is taken by the show-all choice, so a device whose id were 0 would land here
        // instead of being requested.
        if (menuItem.getItemId() == 0) {
            String[] names = ShowJunctionsUnderCluster.statusNames;
            cluster.loadJunctions();
            ShowJunctionsUnderCluster.viewToggle = 0;
            int selectedDeviceId = -1;
            cluster.applyDeviceFilter(selectedDeviceId, 0);
            // 8 is View.GONE: nothing is pending on this path, so the progress layout is hidden.
            cluster.progressLayout.setVisibility(8);
            return true;
        }
        int deviceId = menuItem.getItemId();
        MainActivity.progressHelper.show(cluster.activity);
        // Example: orgId 7, item 42 and clusterId 3 give
        // GetJunctionsByDevIdClusterId?orgId=7&devId=42&clusterId=3, which is appended to baseUrl;
        // method 0 below is a Volley GET.
        String str = ("GetJunctionsByDevIdClusterId?orgId=" + cluster.orgId + "&devId=" + deviceId) + "&clusterId=" + cluster.clusterId;
        StringRequest request = new StringRequest(0, MainActivity.baseUrl + str,
                new JunctionResponseListener(cluster), new JunctionFilterMenuListener(cluster));
        AppController.getInstance().addToRequestQueue(request);
        // The queued request completes asynchronously, so every step from here runs before its
        // response arrives; viewToggle is set first because the label lookup below reads it back.
        ShowJunctionsUnderCluster.viewToggle = menuItem.getItemId();
        cluster.junctionAdapter.filter.filter(cluster.searchInput.getText().toString());
        cluster.activity.invalidateOptionsMenu();
        int selectedDeviceId = -1;
        cluster.applyDeviceFilter(selectedDeviceId, 0);
        TextView label = cluster.countLabel;
        int selected = ShowJunctionsUnderCluster.viewToggle;
        Iterator iterator = ShowJunctionsUnderCluster.deviceFilters.iterator();
        String text = "";
        while (iterator.hasNext()) {
            // entries have the form "deviceId#deviceName"
            String[] parts = ((String) iterator.next()).split("#");
            // Example: selection 42 and entry "42#North" match, so the text is the resource
            // string, a space and "North"; if no entry matches, the label is cleared to "".
            if (parts[0].equals("" + selected)) {
                text = cluster.context.getResources().getString(2131886555) + " " + parts[1];
                break;
            }
        }
        label.setText(text);
        // 0 is View.VISIBLE, showing progress while the device request is in flight.
        cluster.progressLayout.setVisibility(0);
        return true;
    }

    // ResponseListener
    @Override
    public void onResponse(Object response) {
        String body = (String) response;
        try {
            // A failure while handling the body is treated as if the body were empty.
            cluster.onJunctionsLoaded(body);
        } catch (Exception e) {
            cluster.onJunctionsLoaded("");
        }
    }
}
