/*
 * Handles clicks on the junction form. Action 0 checks the form, builds a create or update URL
 * from JunctionFragment's static fields and sends it through ServerRequestTask; any other action
 * opens RouteSelector with the current route data. Checks run in order: read-only state, then name
 * and selected routes, then the MSO choice. Each failure ends with one toast and no request.
 */
package app.incident.ui;

import app.listeners.ServerRequestTask;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.RouteSelector;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class JunctionClickListener implements View.OnClickListener {

    /**
     * Chosen at construction: JunctionFragment passes 0 for the add button and 1 for the routes
     * field.
     */
    public final int action;
    public final JunctionFragment fragment;

    public JunctionClickListener(JunctionFragment JunctionVisitor, int num){
        this.action = num;
        this.fragment = JunctionVisitor;
    }

    /**
     * URL-encodes a value as UTF-8, then turns each "+" that URLEncoder writes for a space into
     * "%20". A literal plus is already "%2B", so only spaces change; for example "A B&C" becomes
     * "A%20B%26C". Null stays null, which string concatenation then writes as "null". Every Java
     * platform must support UTF-8, so the catch is not expected to run.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void onClick(View v) {


        switch (action) {
            case 0:

                JunctionFragment junction = fragment;
                if (!(junction.readOnly)) {
                    String name = JunctionFragment.nameField.getText().toString();
                    JunctionFragment.locationValue = JunctionFragment.locationField.getText().toString();
                    JunctionFragment.descriptionValue = JunctionFragment.descriptionField.getText().toString();
                    int activeInt;
                    // End-connection positions map to the active flag sent as jnActive: 0 gives 1,
                    // 1 gives 0, and any other position gives 2. Only the update URL uses it.
                    int endInt = JunctionFragment.endConnectionSpinner.getSelectedItemPosition();
                    if (endInt == 0) {
                        activeInt = 1;
                    } else if (endInt == 1) {
                        activeInt = 0;
                    } else {
                        activeInt = 2;
                    }

                    int connectionInt = JunctionFragment.connectionSpinner.getSelectedItemPosition();
                    String custCode = JunctionFragment.custCodeField.getText().toString();
                    String msoValue1 = "";
                    // An MSO id is taken only for connection type 0, and only when the spinner
                    // position is a valid index into msoIds. A spinner with nothing selected
                    // reports -1, which the lower bound rejects.
                    if ((!junction.msoIds.isEmpty()) && (JunctionFragment.connectionType == 0) && (JunctionFragment.msoSpinner.getSelectedItemPosition() >= 0)&& (JunctionFragment.msoSpinner.getSelectedItemPosition() < junction.msoIds.size()) ) {
                        msoValue1 = (String) junction.msoIds.get(JunctionFragment.msoSpinner.getSelectedItemPosition());
                    }
                    String macValue = JunctionFragment.macField.getText().toString();
                    String contactValue = JunctionFragment.contactField.getText().toString();

                    // The name must be non-empty and a route selection must exist. After that,
                    // type 0 also needs an MSO value, while other types skip that check.
                    if ((name.length() > 0) && (JunctionFragment.selectedRouteIds != null)) {
                        if ((!msoValue1.isEmpty()) || (JunctionFragment.connectionType != 0)) {
                            MainActivity.progressHelper.show(junction.getActivity());
                            String url;
                            if (!(AddMarkerActivity.editMode)) {

                                // Create request: coordinates come from AddMarkerActivity.latitude
                                // and longitude, and no jnActive flag is sent.
                                url = "SetJunctions?orgId=" + LoginActivity.accessLevel +
                                        "&jnName=" + encodeParam(name) +
                                        "&jnType=" + JunctionFragment.connectionType +
                                        "&endConnection=" + connectionInt +
                                        "&location=" + encodeParam(JunctionFragment.locationValue) + "&routes=(" + JunctionFragment.selectedRouteIds + ")"
                                        + "&description=" + encodeParam(JunctionFragment.descriptionValue) + "&x=" + AddMarkerActivity.latitude +
                                        "&y=" + AddMarkerActivity.longitude + "&mso=" + encodeParam(msoValue1) + "&custCode=" + encodeParam(custCode)
                                        + "&macId=" + encodeParam(macValue) + "&contactNo=" + encodeParam(contactValue)
                                        + "&loginId=" + encodeParam(LoginActivity.username);
                            } else {

                                // Update request: it identifies the junction by incidentId, sends
                                // the active flag, and uses the stored mapX and mapY rather than
                                // AddMarkerActivity's coordinates.
                                url = "UpdateJunctions?orgId=" + AddMarkerActivity.orgId + "&jnId=" + AddMarkerActivity.incidentId + "&jnName=" + encodeParam(name) +
                                        "&jnType=" + JunctionFragment.connectionType +
                                        "&endConnection=" + connectionInt + "&location=" + encodeParam(JunctionFragment.locationValue) +
                                        "&routes=(" + JunctionFragment.selectedRouteIds + ")"
                                        + "&description=" + encodeParam(JunctionFragment.descriptionValue) + "&jnActive=" + activeInt
                                        + "&x=" + JunctionFragment.mapX + "&y=" + JunctionFragment.mapY + "&mso=" + encodeParam(msoValue1)
                                        + "&custCode=" + encodeParam(custCode)
                                        + "&macId=" + encodeParam(macValue) + "&contactNo=" + encodeParam(contactValue)
                                        + "&loginId=" + encodeParam(LoginActivity.username);
                            }
                            String [] data = new String[3];
                            data[0] = MainActivity.baseUrl + url;
                            // Parameters from encodeParam already have spaces as %20. This
                            // replacement covers the unencoded parts, such as selectedRouteIds,
                            // which is placed inside parentheses as it is.
                            data[0] = data[0].replaceAll(" ", "%20");
                            // Marks the request as a send, tagged "saveJunction" for its reply.
                            data[1]= "send";
                            data[2] = "saveJunction";
                            Log.e("api_req_for check", data[0]);
                            ServerRequestTask networkTask = new ServerRequestTask(junction.getActivity());
                            networkTask.execute(data);
                            // Returning here keeps the validation toasts below from also showing
                            // after a request goes out.
                            return;
                        }
                        // Execution stops after this toast, skipping the route/name check below.
                        Toast.makeText(JunctionFragment.contextActivity,"MSO - "+junction.getResources().getString(R.string.input_missing_error),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Reached when the name is empty or no routes were chosen; when both are
                    // missing, the routes message wins.
                    if (JunctionFragment.selectedRouteIds==null){
                        Toast.makeText(JunctionFragment.contextActivity, JunctionFragment.contextActivity.getResources().getString(R.string.error_empty_routes), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(JunctionFragment.contextActivity, JunctionFragment.contextActivity.getResources().getString(R.string.name_missing_error), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // A read-only form, set when a renewal is pending outside edit mode, shows a
                    // long toast and sends nothing.
                    Toast.makeText(JunctionFragment.contextActivity,junction.getResources().getString(R.string.renewal_pending_error),Toast.LENGTH_LONG).show();
                }
                break;
            default:
                // Any action other than 0 opens the route picker with the accumulated route
                // records. The current selection is passed only in edit mode.
                Intent intent = new Intent(fragment.getActivity(), RouteSelector.class);
                intent.putExtra("routeString", JunctionFragment.routeString);
                if (AddMarkerActivity.editMode){
                    intent.putExtra("selectedRouteIds", JunctionFragment.selectedRouteIds);
                }
                fragment.getActivity().startActivity(intent);
                break;
        }
    }

}
