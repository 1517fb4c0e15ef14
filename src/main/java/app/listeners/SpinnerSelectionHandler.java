/*
 * Sends item selections from many spinners through one listener. Kind picks the branch and also
 * the class that target is cast to, so a mismatched pair throws ClassCastException on the first
 * selection. Most branches use position as an index into static lists that must line up with the
 * spinner's adapter. The route branches clear the dependent lists before they request that route's
 * cables. Two of them use ServerRequestTask and one uses a Volley request.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.incident.ui.JunctionFragment;
import app.incident.ui.LoopSelectFragment;
import app.incident.ui.PatchMarkerFragment;
import app.incident.ui.RouteSelectFragment2;

import com.meldebex.mobile.gps.networkmap.AddAdvNetworkDesignItem;
import com.meldebex.mobile.gps.networkmap.AddGameItem;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.AddNewOrg;
import com.meldebex.mobile.gps.networkmap.AddUserActivity;
import com.meldebex.mobile.gps.networkmap.BuyExtraUsers;
import com.meldebex.mobile.gps.networkmap.BuyWebUserSA;
import com.meldebex.mobile.gps.networkmap.ChangeIncidentStatus;
import com.meldebex.mobile.gps.networkmap.ExecuteAPI;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.MeasureActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;

/**
 * Item-selection listener shared by several spinners.
 * Each instance carries a target object and a kind that tells onItemSelected
 * what a selection updates on that target.
 */
public final class SpinnerSelectionHandler implements AdapterView.OnItemSelectedListener {

    public final int kind;
    public final Object target;

    public SpinnerSelectionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            // Position indexes deviceRecords directly, so the list must be in the adapter's order.
            case 0:
                ((AddAdvNetworkDesignItem) target).selectedDevice = (String) AddAdvNetworkDesignItem.deviceRecords.get(position);
                break;

            case 1:
                AddGameItem addGameItem = (AddGameItem) target;
                // When adding cables one selection reads four parallel lists at the same position, so
                // each needs at least position + 1 entries.
                if (!addGameItem.addCables) {
                    addGameItem.selectedValue = (String) AddGameItem.deviceRecords.get(position);
                } else {
                    addGameItem.selectedLabel = AddGameItem.cableLabels.get(position);
                    addGameItem.selectedCode = AddGameItem.cableCodes.get(position);
                    addGameItem.selectedName = AddGameItem.cableNames.get(position);
                    addGameItem.selectedKey = AddGameItem.cableKeys.get(position);
                }
                break;

            case 2:
                // In edit mode the fragment is not reloaded, so the existing form stays in place.
                if (!AddMarkerActivity.editMode) {
                    ((AddMarkerActivity) target).loadFragment(position);
                }
                if (AddMarkerActivity.subMarkerEnabled) {
                    Spinner spinner = AddMarkerActivity.markerSpinner;
                }
                break;

            case 3:
                AddNewOrg addNewOrg = (AddNewOrg) target;
                // The chosen code is stored and also written into phoneField, which replaces
                // anything already typed there.
                String code = (String) addNewOrg.countryCodes.get(position);
                addNewOrg.selectedType = code;
                AddNewOrg.phoneField.setText(code);
                break;

            case 4:
                AddUserActivity addUserActivity = (AddUserActivity) target;
                // pendingCount counts callbacks, so loadUserTypes runs only from the second
                // selection on; the first callback, which a Spinner usually fires for its initial
                // item, does not reload.
                addUserActivity.pendingCount++;
                if (addUserActivity.pendingCount > 1) {
                    AddUserActivity.loadUserTypes();
                }
                // Position 0 hides the days input and any other position shows it. userMode is set
                // to the raw position.
                if (position != 0) {
                    addUserActivity.daysInputLayout.setVisibility(View.VISIBLE);
                } else {
                    addUserActivity.daysInputLayout.setVisibility(View.GONE);
                }
                AddUserActivity.userMode = position;
                break;

            case 5:
                int compareSlot = BuyExtraUsers.userCount;
                BuyExtraUsers buyExtraUsers = (BuyExtraUsers) target;
                // Positions 0, 1 and 2 give 1, 2 and 5 users, and position 3 would give 4.
                BuyExtraUsers.userCount = position + 1;
                if (position == 2) {
                    BuyExtraUsers.userCount = 5;
                }
                BuyExtraUsers.purchaseEventName = (String) buyExtraUsers.userOptions.get(position);
                break;

            case 6:
                Spinner spinnerRef = BuyWebUserSA.packageSpinner;
                ((BuyWebUserSA) target).getClass();
                // The chosen packagePrices entry is parsed as the day count, so a value that is
                // not numeric throws NumberFormatException.
                BuyWebUserSA.noOfDays = Integer.parseInt((String) BuyWebUserSA.packagePrices.get(position));
                break;

            case 7:
                ((ChangeIncidentStatus) target).statusText =
                        (String) ChangeIncidentStatus.userIds.get(position);
                break;

            case 8:
                // selectedName comes from apiIds and selectedId from displayNames, at the same
                // position.
                ExecuteAPI executeAPI = (ExecuteAPI) target;
                executeAPI.selectedName = (String) ExecuteAPI.apiIds.get(position);
                executeAPI.selectedId = (String) ExecuteAPI.displayNames.get(position);
                break;

            case 9:
                ((MeasureActivity) target).selectedCableId =
                        (String) MeasureActivity.cableIds.get(position);
                break;

            case 10:
                // Position 0 shows the status text and the form. Any other position hides them and
                // resets both connection spinners to their first item.
                JunctionFragment.connectionType = position;
                JunctionFragment junctionFrag = (JunctionFragment) target;
                if (position == 0) {
                    junctionFrag.statusText.setVisibility(View.VISIBLE);
                    junctionFrag.formLayout.setVisibility(View.VISIBLE);
                } else {
                    junctionFrag.statusText.setVisibility(View.GONE);
                    JunctionFragment.connectionSpinner.setSelection(0);
                    JunctionFragment.endConnectionSpinner.setSelection(0);
                    junctionFrag.formLayout.setVisibility(View.GONE);
                }
                break;

            case 11:
                // Does nothing until the routes are loaded and the list is not empty, so the
                // callback fired while the spinner is being filled does not start a request.
                if (LoopSelectFragment.routeIds.size() <= 0
                        || !LoopSelectFragment.loopsLoaded) {
                    return;
                }

                String routeId = (String) LoopSelectFragment.routeIds.get(position);
                LoopSelectFragment.selectedRoute = routeId;
                LoopSelectFragment loopFrag = (LoopSelectFragment) target;
                loopFrag.getClass();
                // The old route's loops are cleared and the adapter is told before the request
                // starts, so stale entries are not shown while the new route loads.
                LoopSelectFragment.loopIds.clear();
                LoopSelectFragment.loopLabels.clear();
                LoopSelectFragment.loopAdapter.notifyDataSetChanged();
                LoopSelectFragment.selectedLoop = null; // the old route's cable; the new route may have none

                // A null route id leaves the lists empty and sends no request. Otherwise the
                // "populateLoopMarkerCables" callback fills them again.
                if (routeId != null) {
                    MainActivity.progressHelper.show(loopFrag.getActivity());
                    // The route id is not URI-encoded; only its spaces are escaped.
                    String apiUrl = (MainActivity.baseUrl + "GetAllCablesInRoute?orgId="
                            + MainActivity.orgId + "&routeId=" + routeId)
                            .replace(" ", "%20");
                    new ServerRequestTask(loopFrag.getActivity())
                            .execute(new String[]{apiUrl, "receive", "populateLoopMarkerCables"});
                }
                break;

            case 12:
                // Uses the same guard as the loop branch, here with the patch fragment's
                // routesLoaded flag.
                if (PatchMarkerFragment.routeIds.size() <= 0
                        || !PatchMarkerFragment.routesLoaded) {
                    return;
                }

                String patchRouteId = (String) PatchMarkerFragment.routeIds.get(position);
                PatchMarkerFragment.routeId = patchRouteId;
                PatchMarkerFragment patchFrag = (PatchMarkerFragment) target;
                patchFrag.getClass();
                // Clears the patch cable list before the request so the old route's cables
                // disappear at once. The "populatePatchMarkerCables" callback refills it.
                PatchMarkerFragment.cableIds.clear();
                PatchMarkerFragment.cableLabels.clear();
                PatchMarkerFragment.cableAdapter.notifyDataSetChanged();
                PatchMarkerFragment.cableId = null; // the old route's cable; the new route may have none

                if (patchRouteId != null) {
                    MainActivity.progressHelper.show(patchFrag.getActivity());
                    String apiUrl = (MainActivity.baseUrl + "GetAllCablesInRoute?orgId="
                            + MainActivity.orgId + "&routeId=" + patchRouteId)
                            .replace(" ", "%20");
                    new ServerRequestTask(patchFrag.getActivity())
                            .execute(new String[]{apiUrl, "receive", "populatePatchMarkerCables"});
                }
                break;

            case 13:
                if (RouteSelectFragment2.routeIdList.size() <= 0
                        || !RouteSelectFragment2.routesLoaded) {
                    return;
                }

                // routeName is set from routeIdList, so it holds the route id that goes into the
                // URL below.
                RouteSelectFragment2.routeName =
                        (String) RouteSelectFragment2.routeIdList.get(position);
                RouteSelectFragment2 routeSelFrag = (RouteSelectFragment2) target;
                routeSelFrag.getClass();
                RouteSelectFragment2.stopIdList.clear();
                RouteSelectFragment2.stopNameList.clear();
                RouteSelectFragment2.stopAdapter.notifyDataSetChanged();
                RouteSelectFragment2.stopName = null; // the old route's cable; the new route may have none

                if (RouteSelectFragment2.routeName != null) {
                    MainActivity.progressHelper.show(routeSelFrag.getActivity());
                    String apiUrl = (MainActivity.baseUrl + "GetAllCablesInRoute?orgId="
                            + MainActivity.orgId + "&routeId="
                            + RouteSelectFragment2.routeName).replace(" ", "%20");
                    Log.e("Call wifi markerResult", "rote sel" + apiUrl);
                    // Unlike the other route branches, this one sends a Volley GET request (method
                    // 0) through AppController's queue with its own response and error handlers.
                    com.android.volley.toolbox.StringRequest stringRequest =
                            new com.android.volley.toolbox.StringRequest(0, apiUrl,
                                    new ApiResponseHandler(17),
                                    new NetworkResponseHandler(17));
                    AppController.getInstance().addToRequestQueue(stringRequest);
                }
                break;

            default:
                if (position != -1) {
                    k.n0_2 listView = ((k.z0) target).t;
                    if (listView != null) {
                        listView.setListSelectionHidden(false);
                    }
                }
                break;
        }
    }

    /**
     * Leaves every field at its last chosen value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
