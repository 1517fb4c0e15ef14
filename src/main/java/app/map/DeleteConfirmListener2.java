/*
 * Acts on the positive button of a delete confirmation dialog, in one of two modes fixed by the
 * constructor that built it. For a customer, it queues a Volley GET naming the org, the customer
 * and the logged-in user, and passes the reply to CallbackHandler together with the fragment. For
 * an incident, it calls IncidentListFragment.deleteIncident once for each of the showUnattended,
 * showResolved and showAttended flags that is set.
 */
package app.map;

import app.listeners.ApiResponseHandler;
import app.maps.listener.UrlBuilder;
import app.net.errors.CallbackHandler;
import app.util.MessageUtils;

import android.content.DialogInterface;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;

public final class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    // 0: delete a customer, otherwise: delete an incident
    public final int kind;
    /**
     * Holds the CustomerListFragment in customer mode and the incident id String in incident mode;
     * onClick casts it according to kind.
     */
    public final Object target;
    public final int customerId;
    public final int orgId;

    public DeleteConfirmListener2(CustomerListFragment activity, int id, int orgId) {
        this.kind = 0;
        this.target = activity;
        this.customerId = id;
        this.orgId = orgId;
    }

    /**
     * The incident id goes into target, so both modes share one field.
     */
    public DeleteConfirmListener2(String id, int customerId, String name, int orgId) {
        this.kind = 1;
        this.customerId = customerId;
        this.target = id;
        this.orgId = orgId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                // Widened to long before it is appended as cId. For orgId 7 and customer 42 the
                // query reads orgId=7&cId=42&loginId= followed by the username.
                long id = this.customerId;
                CustomerListFragment fragment = (CustomerListFragment) this.target;
                int orgId = this.orgId;

                String url = UrlBuilder.build(
                        new StringBuilder(),
                        MainActivity.baseUrl,
                        MessageUtils.beginRequest(
                                MainActivity.progressHelper,
                                CustomerListFragment.hostActivity,
                                "DeleteCustomerDetailsbyId?orgId="
                        ).append(orgId).append("&cId=").append(id).append("&loginId=").append(LoginActivity.username).toString(),
                        " ",
                        "%20"
                );
                // Method 0 is Volley's GET. CallbackHandler(fragment, 26) receives the reply and
                // ApiResponseHandler(22) receives any error.
                AppController.getInstance().addToRequestQueue(new StringRequest(0, url, new CallbackHandler(fragment, 26), new ApiResponseHandler(22)));
                break;
            }

            default: {
                boolean show = IncidentListFragment.showUnattended;
                int orgId = this.orgId;
                String id = (String) this.target;
                int customerId = this.customerId;
                // The three checks are independent. With showUnattended and showAttended both
                // true, deleteIncident runs twice with the same arguments.
                if (show) {
                    IncidentListFragment.deleteIncident(id, customerId, orgId);
                }

                if (IncidentListFragment.showResolved) {
                    IncidentListFragment.deleteIncident(id, customerId, orgId);
                }

                if (IncidentListFragment.showAttended) {
                    IncidentListFragment.deleteIncident(id, customerId, orgId);
                }

                break;
            }
        }
    }

}
