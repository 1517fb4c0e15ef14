/*
 * Serves several IncidentFragment spinners with one listener, choosing the behaviour by type: 0
 * for status, 1 for incident type, 2 for route and any other value for user. It reads and writes
 * IncidentFragment's static fields and the given instance's pending text fields. Choosing an
 * incident type clears the route lists and requests GetAllCablesInRoute, with
 * "populateSpinnerCables" named for the reply.
 */
package app.incident.ui;

import app.listeners.ServerRequestTask;

import android.view.View;
import android.widget.AdapterView;

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

 //handles selection changes of the incident form spinners
 public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener{

    // selects which spinner this listener handles
    public final int type;
    /**
     * Case 0 never reads this, while the other cases use its activity and pending fields.
     */
    public final IncidentFragment fragment;

    public SpinnerItemListener(IncidentFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        // Every case returns, so no case falls through into the next.
        switch (type) {
            case 0: {
                //handle incident status state changes
                AdapterView<?> statusSpinner = IncidentFragment.statusSpinner;
                if(statusSpinner!= null){
                    // Reads the position from the status spinner itself, not from the callback's
                    // position argument.
                    int selected= statusSpinner.getSelectedItemPosition();

                    // Position 0 gives "Unattended", 1 gives "Attended" and any other gives
                    // "Resolved", so position 2 gives "Resolved".
                    IncidentFragment.userNameText = selected == 0 ? "Unattended" : selected == 1 ? "Attended" : "Resolved";

                    //if the incident is resolved, use the current values
                    if(selected==2){

                        Calendar cal= Calendar.getInstance();
                        // Both formats use the default locale. "hh" is 12-hour, so 14:05 prints as
                        // "02:05 PM" in English.
                        SimpleDateFormat sdf= new SimpleDateFormat("dd-MM-yyyy");
                        SimpleDateFormat tsdf= new SimpleDateFormat("hh:mm a");

                        IncidentFragment.macField.setText(sdf.format(cal.getTime()));
                        IncidentFragment.descriptionField.setText(tsdf.format(cal.getTime()));
                        // apply duration field
                        IncidentFragment.contactField.setText(IncidentFragment.formatDuration());

                    }else{
                        // Leaving Resolved clears the stamped date and time but leaves
                        // contactField as it was.
                        IncidentFragment.descriptionField.setText("");
                        IncidentFragment.macField.setText("");
                    }

                }
                return;
            }
            case 1:
                //load cable routes by selected id
                if(IncidentFragment.incidentTypeIds.size()>0 && IncidentFragment.incidentTypesLoaded) {

                    // The position indexes incidentTypeIds, so that list must match the spinner's
                    // items one to one.
                    String incidentId= (String) IncidentFragment.incidentTypeIds.get(position);
                    IncidentFragment.selectedIncidentTypeId =incidentId;

                    // The old routes are cleared and the adapter is notified before the request,
                    // so stale entries disappear at once.
                    IncidentFragment.routeNames.clear();
                    IncidentFragment.routeIds.clear();
                    IncidentFragment.routeAdapter.notifyDataSetChanged();
                    fragment.pendingRouteText = null; // the old route's cable; the new route may have none

                    // A null id leaves the route list empty and sends no request.
                    if (incidentId != null) {
                        MainActivity.progressHelper.show(fragment.getActivity());

                        String url=MainActivity.baseUrl + "GetAllCablesInRoute?" +
                                "orgId=" + AddMarkerActivity.orgId +
                                "&routeId=" + incidentId;
                        url=url.replace(" ","%20");

                        new ServerRequestTask(fragment.getActivity()).execute(
                                url, "receive", "populateSpinnerCables"
                        );
                    }
                }
                return;
            case 2:
                //handle route selection changes
                if(IncidentFragment.routeIds.size()>0){
                    String pendingRoute = (String) IncidentFragment.routeIds.get(position);
                    fragment.pendingRouteText=(String) IncidentFragment.routeIds.get(position);
                }
                return;
            default: {
                //handle user selection changes
                String userID = (String) IncidentFragment.userIds.get(position);
                // An id of exactly "0" clears pendingZoneText and both fields; any other id is
                // stored as it is.
                if (!userID.matches("0")) {
                    fragment.pendingZoneText=userID;
                } else {
                    fragment.pendingZoneText="";
                    IncidentFragment.descriptionField.setText("");
                    IncidentFragment.macField.setText("");
                }
                return;
            }
        }
    }

    /**
     * Does nothing, so earlier pending values remain.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
