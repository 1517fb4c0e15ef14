/*
 * Turns a confirmation-dialog button press into a delete or a status change, chosen by the action
 * code given at construction. Action 0 sends a Volley GET that deletes a customer record, and
 * action 1 sends one that swaps an organisation's status. Any other code, including the 2 set by
 * the two-argument constructor, removes a route locally and on the server. Every URL is the shared
 * base URL plus a query with only spaces encoded as %20, so a route named Main Road is sent as
 * Main%20Road.
 */
package app.listeners;

import android.content.DialogInterface;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageOrganizations;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import app.graphics.ResponseHandler;
import app.map.RouteListFragment;
import app.callbacks2.ListResponseListener;

public final class ActionClickListener implements DialogInterface.OnClickListener {

    /**
     * Record id placed in the query: the customer id for action 0, the status type for action 1,
     * and the route id otherwise.
     */
    public final int actionId;
    /**
     * Actions 0 and 1 cast this to AddDeviceDecription and JunctionItem, so another type throws
     * ClassCastException; route deletion appends it to the URL as the route name.
     */
    public final Object payload;
    public final int action;

    public ActionClickListener(final int actionId, final int action, final Object data) {
	this.action = action;
	this.payload = data;
	this.actionId = actionId;
    }

    public ActionClickListener(final int actionId, final String data) {
	this.action = 2;
	this.actionId = actionId;
	this.payload = data;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {


	final Object data = payload;
	final int id = actionId;

	switch (action) {

	case 0:
	    final String urlAddress = "DeleteCustomerDetailsbyId?orgId=" + AddDeviceDecription.orgId + "&cId=" + id
		    + "&loginId=" + LoginActivity.username;
	    final String finalurl = (MainActivity.baseUrl + urlAddress).replaceAll(" ", "%20");

	    final StringRequest deleteReq = new StringRequest(Request.Method.GET, finalurl,
		    new ListResponseListener((AddDeviceDecription) data, 5), new ResponseHandler(7));
	    AppController.getInstance().addToRequestQueue(deleteReq);

	    break;

	case 1:

	    final JunctionItem obj = (JunctionItem) data;
	    // The organisation id comes from the payload item, while the dialog's actionId supplies
	    // the type parameter.
	    final int orgId = obj.id;
	    final int selectedValue = id;
	    MainActivity.progressHelper.show(ManageOrganizations.activity);
	    final String urlval = "SwapStatusByOrgId?orgId=" + orgId + "&type=" + selectedValue;
	    final String url = (MainActivity.baseUrl + urlval).replaceAll(" ", "%20");
	    final StringRequest req = new StringRequest(Request.Method.GET, url, new NetworkResponseHandler(9), new RequestResultHandler(9));
	    AppController.getInstance().addToRequestQueue(req);

	    break;

	default:

	    // Delete the selected route
	    if (RouteListFragment.routesLoading) {
		// The flag is read again after deleteRoute, so the temporary routes reload only if it is
		// still set.
		MainActivity.contextHelper.deleteRoute(id, true);
		if (RouteListFragment.routesLoading) {
		    RouteListFragment.loadTempRoutes();
		}
	    }
	    // Each server mode flag that is set sends its own RemoveRoutes request through a
	    // ServerRequestTask.
	    if (RouteListFragment.allRoutesMode) {
		final String urlAdd = "RemoveRoutes?orgId=" + MainActivity.orgId + "&routeId=" + id + "&loginId="
			+ LoginActivity.username + "&routeName=" + data;
		new ServerRequestTask(RouteListFragment.context).execute((MainActivity.baseUrl + urlAdd).replaceAll(" ", "%20"), "send", "deleteRoute");
	    }
	    if (RouteListFragment.orphanMode) {
		final String urlAdd = "RemoveRoutes?orgId=" + MainActivity.orgId + "&routeId=" + id + "&loginId="
			+ LoginActivity.username + "&routeName=" + data;
		new ServerRequestTask(RouteListFragment.context).execute((MainActivity.baseUrl + urlAdd).replaceAll(" ", "%20"), "send", "deleteRoute");
	    }

	    break;
	}
    }
}
