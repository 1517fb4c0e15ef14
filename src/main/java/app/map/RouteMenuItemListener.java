/*
 * Handles the popup menu of a single route and acts according to the chosen item. View opens
 * ViewCablesUnderRoute for the route. Edit opens SavePathActivity in edit mode. Add-to-cluster
 * either opens the add dialog or, when in all-routes mode the route already has a cluster, asks to
 * disconnect it through RemoveRouteFromClusterListener. Delete sends a GetRouteLoad request tagged
 * routeDetailsForDeletion through ServerRequestTask. Edit, cluster and delete run only when
 * LoginActivity.userType is 1 or lower; otherwise a not-authorised toast is shown, and every
 * handled item returns true, any other false.
 */
package app.map;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.listeners.ServerRequestTask;
import app.listeners.PagedItem;
import app.maps.listener.UrlBuilder;
import app.util.MessageUtils;

import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.ViewCablesUnderRoute;

public final class RouteMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Held as long but cast to int wherever it is sent, so only its low 32 bits reach the intents
     * and the request.
     */
    public final long routeId;
    /**
     * Supplies the title for the view screen and the id used by the cluster actions.
     */
    public final PagedItem routeItem;
    public final int orgId;
    public final String orgName;
    /**
     * Route name shown in the cluster message and passed on to the cluster dialogs.
     */
    public final String name;

    public RouteMenuItemListener(long routeId, PagedItem routeItem, int orgId, String orgName, String name) {
        this.routeId = routeId;
        this.routeItem = routeItem;
        this.orgId = orgId;
        this.orgName = orgName;
        this.name = name;
    }

    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.route_menu_view:
                String orgRouteName = this.routeItem.name;
                int routeTypeNetwork = (int) routeId;
                Intent viewIntent = new Intent(RouteListFragment.context,
                        ViewCablesUnderRoute.class);
                viewIntent.putExtra("routeId", routeTypeNetwork);
                viewIntent.putExtra("title", orgRouteName);
                viewIntent.putExtra("orgId", orgId);
                viewIntent.putExtra("orgName", orgName);
                viewIntent.putExtra("isRouteFragmentVisible", true);
                RouteListFragment.context.startActivity(viewIntent);
                return true;
            case R.id.route_menu_edit:
                // Only type 0 or 1 passes, for example 2 gets the not-authorised toast; the same
                // check guards cluster and delete.
                if (LoginActivity.userType <= 1) {
                    Intent editIntent = new Intent(RouteListFragment.context, SavePathActivity.class);
                    editIntent.putExtra("isEditMode", true);
                    editIntent.putExtra("routeEditMode", false);
                    editIntent.putExtra("routeIdEdit", (int) routeId);
                    editIntent.putExtra("orgId", orgId);
                    editIntent.putExtra("orgName", orgName);
                    RouteListFragment.context.startActivity(editIntent);
                } else {
                    MessageUtils.showToast(RouteListFragment.context, R.string.not_authorised, RouteListFragment.context, Toast.LENGTH_SHORT);
                }
                return true;
            case R.id.route_menu_add_to_cluster:
                if (LoginActivity.userType <= 1) {
                    // This local id comes from routeItem and shadows the routeId field, so the
                    // cluster actions can use a different id from view and edit.
                    int routeId = this.routeItem.id;
                    if (RouteListFragment.allRoutesMode) {
                        // The stored info is '#'-separated with the cluster id in field 0 and the
                        // cluster name in field 8, so it needs at least nine fields and a numeric
                        // first field; for example "0#a#b#c#d#e#f#g#North" gives clusterId 0.
                        String[] infoDetails = ((String) RouteListFragment.routeInfoById.get(routeId)).split("#");
                        int clusterId = Integer.parseInt(infoDetails[0]);
                        String clusterName = infoDetails[8];

                        // Cluster id 0 takes the add path; any other id shows the disconnect
                        // confirmation instead.
                        if (clusterId == 0) {
                            RouteListFragment.openAddToCluster(name, routeId, orgName, orgId);
                        } else {

                            // Message lines: route name with its label, cluster name with its
                            // label, a blank line, then the disconnect prompt.
                            StringBuilder clusterRouteMessage = new StringBuilder();
                            MessageUtils.appendLabeled(RouteListFragment.context, R.string.msg_cluster_route_edit_delete, clusterRouteMessage, " : ", name);
                            clusterRouteMessage.append("\n");
                            MessageUtils.appendLabeled(RouteListFragment.context, R.string.cable_district, clusterRouteMessage, " : ", clusterName);
                            clusterRouteMessage.append("\n\n");

                            clusterRouteMessage.append(RouteListFragment.context.getResources().getString(R.string.disconnect_route_project));

                            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(RouteListFragment.context);
                            String removeTitle = RouteListFragment.context.getResources().getString(R.string.title_cluster_route_disconnect);
                            // set dialog title, message and icon
                            alertDialogBuilder.setTitle(removeTitle);
                            alertDialogBuilder.setMessage(clusterRouteMessage.toString());
                            alertDialogBuilder.setIcon(R.drawable.alert32);
                            // OK sends the removal through RemoveRouteFromClusterListener for this
                            // route and cluster; cancel has no listener and only closes the
                            // dialog.
                            alertDialogBuilder.setPositiveButton(android.R.string.ok, new RemoveRouteFromClusterListener(routeId, clusterId, name, orgId));
                            alertDialogBuilder.setNegativeButton(R.string.cancel, null);
                            alertDialogBuilder.show();
                        }
                    } else {
                        // Outside all-routes mode there is no cluster lookup, so the add dialog
                        // opens directly.
                        RouteListFragment.openAddToCluster(name, routeId, orgName, orgId);
                    }

                } else {
                    MessageUtils.showToast(RouteListFragment.context, R.string.not_authorised, RouteListFragment.context, Toast.LENGTH_SHORT);
                }
                return true;

            case R.id.route_menu_delete:
                if (LoginActivity.userType <= 1) {
                    // Deleting does not remove the route here: it first asks for the route load,
                    // using MainActivity.orgId rather than this listener's orgId, and the reply is
                    // handled under the routeDetailsForDeletion tag.
                    StringBuilder routeDetailsBuilder = MessageUtils.beginRequest(MainActivity.progressHelper, RouteListFragment.hostActivity, "GetRouteLoad?orgId=");
                    String routeDetailsUrl2 = MessageUtils.concatInt(MainActivity.orgId, (int) routeId, "&routeId=", routeDetailsBuilder);
                    // Spaces in the joined URL are replaced with %20 before the request is sent.
                    String requestUrl2 = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, routeDetailsUrl2, " ", "%20");
                    Log.e("api_req", requestUrl2);
                    // execute AsyncTask for sending the request
                    new ServerRequestTask(RouteListFragment.context).execute(
                            requestUrl2, "send",
                            "routeDetailsForDeletion");
                } else {
                    MessageUtils.showToast(RouteListFragment.context, R.string.not_authorised, RouteListFragment.context, Toast.LENGTH_SHORT);
                }
                return true;

            default:
                return false;
        }
    }
}
