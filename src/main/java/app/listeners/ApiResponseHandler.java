/*
 * Routes the results of network requests back into the screens that sent them. Each instance
 * carries an integer code, and both Volley callbacks switch on that code to pick which activity's
 * or fragment's static fields to update. Screens are reached only through static fields, so those
 * fields must point to live screens when a callback runs. Success bodies are plain strings: "0" or
 * empty means failure, "#" separates fields and "&&" separates records. The same class also serves
 * as the junction list's popup-menu listener, which switches the list to a device filter and
 * starts a fetch through ServerRequestTask.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.incident.ui.AudioRouteFragment;
import app.incident.ui.CableSelectFragment;
import app.incident.ui.DrawingRouteFragment;
import app.incident.ui.ImageRouteFragment;
import app.incident.ui.RouteSelectFragment2;
import app.map.CustomerListFragment;
import app.map.JunctionListFragment;
import app.map.MapFragment;
import app.maps.listener.UrlBuilder;
import com.android.volley.VolleyLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import androidx.appcompat.app.AppCompatActivity;
import app.util.MessageUtils;
import androidx.appcompat.widget.PopupMenu;
import com.meldebex.mobile.gps.networkmap.AddIpDetails;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ViewImageActivity;
import com.meldebex.mobile.gps.networkmap.ViewIpMonitoring;
import com.meldebex.mobile.gps.networkmap.ViewJunctionActivity;

import java.util.Iterator;

public final class ApiResponseHandler implements Response.Listener, Response.ErrorListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Fixed at construction and read by both callbacks. Any code without its own case falls to the
     * default branches, which hand MapFragment.showGeofences the response text on success or an
     * empty string on error.
     */
    public final int responseType;

    public ApiResponseHandler(int responseType) {
        this.responseType = responseType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every branch logs the error through VolleyLog with an "Error: " prefix. The branches
        // differ only in whether they also hide the shared progress helper or notify a screen.
        switch (responseType) {
            case 5:
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                MainActivity.progressHelper.hide();
                AppCompatActivity context = ViewJunctionActivity.contextRef;
                // The toast takes its context from ViewJunctionActivity.contextRef, so that field
                // must be set whenever code 5 is in flight.
                Toast.makeText(context, context.getResources().getString(2131887060), 0).show();
                break;

            case 6:
            case 9:
            case 10:
            case 14:
            case 25:
            case 26:
                VolleyLog.d("Result", MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: ")));
                break;

            case 7:
            case 8:
            case 20:
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                break;

            case 11:
                // On failure the audio fragment still receives a value, an empty string, before
                // the error is logged.
                AudioRouteFragment.submitAudio("");
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                break;

            case 12:
                // The drawing fragment, like the audio fragment in case 11, is handed an empty
                // string as the result of a failed request.
                DrawingRouteFragment.submitDrawing("");
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                break;

            case 22:
            case 24:
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                MainActivity.progressHelper.hide();
                break;

            default:
                // The error path calls the same MapFragment.showGeofences as the default success
                // path, with an empty string in place of the response.
                MapFragment.showGeofences("");
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Item id 0 is the unfiltered entry. It reloads all junctions, sets mode 0 and hides the
        // container (8 is View.GONE). Any other id is a device id: it starts a device-filtered
        // fetch, stores the id as the mode and shows the container (0 is View.VISIBLE) with a
        // label.
        if (menuItem.getItemId() != 0) {
            String[] params = new String[3];
            int deviceTypeId = menuItem.getItemId();
            StringBuilder sb = MessageUtils.beginRequest(MainActivity.progressHelper, JunctionListFragment.hostActivity, "GetJunctionsByDevId?orgId=");
            String path = MessageUtils.concatInt(MainActivity.orgId, deviceTypeId, "&devId=", sb);

            // ServerRequestTask takes three strings: the full URL, the direction word "receive"
            // and the tag "alljunctions".
            params[0] = UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, path);
            params[1] = "receive";
            params[2] = "alljunctions";

            new ServerRequestTask(JunctionListFragment.hostContext).execute(params);

            JunctionListFragment.mode = menuItem.getItemId();
            String rawSearchText = JunctionListFragment.searchBox.getText().toString();
            // The current search-box text is fed again to the adapter's filter, so the list is
            // filtered again after the mode change.
            JunctionListFragment.adapter.filter.filter(rawSearchText);

            JunctionListFragment.hostActivity.invalidateOptionsMenu();
            JunctionListFragment.applySort(-1, 0);
            TextView empty = JunctionListFragment.emptyView;
            int currentMode = JunctionListFragment.mode;
            // Items are "id#name" strings. The first item whose id equals the mode supplies the
            // label, which is a resource string, a space and the name. For example, with mode 7
            // and items "3#Core" and "7#Edge", the label is that string followed by " Edge". If no
            // item matches, the label stays empty.
            Iterator<String> deviceIterator = JunctionListFragment.items.iterator();
            String modeLabel = "";

            while (true) {
                if (!deviceIterator.hasNext()) {
                    break;
                }
                String[] parts = deviceIterator.next().split("#");
                // The comparison is textual, so an item id written as "07" would not match mode 7.
                if (parts[0].equals("" + currentMode)) {
                    modeLabel = JunctionListFragment.hostContext.getResources().getString(2131886555) + " " + parts[1];
                    break;
                }
            }

            empty.setText(modeLabel);
            JunctionListFragment.container.setVisibility(0);
            return true;
        }
        // This is the item-id-0 path: all junctions are loaded and the filter mode is cleared.
        JunctionListFragment.loadJunctions();
        JunctionListFragment.mode = 0;
        JunctionListFragment.applySort(-1, 0);
        JunctionListFragment.container.setVisibility(8);
        return true;
    }

    @Override
    public void onResponse(Object responseData) {
        // The cast assumes the request delivers a String body, as a Volley StringRequest does.
        String responseString = (String) responseData;

        switch (responseType) {
            case 0:
                        ViewImageActivity activity4 = ViewImageActivity.currentActivity;
                        // String.matches checks the whole string, so this tests for exactly "0".
                        // Only on success is the marker named by ViewImageActivity.imageId
                        // removed, and the progress helper is hidden only on failure. Toast
                        // duration 1 is LENGTH_LONG.
                        if (responseString.matches("0") || responseString.isEmpty()) {
                            MainActivity.progressHelper.hide();
                            AppCompatActivity context3 = ViewImageActivity.currentActivity;
                            Toast.makeText(context3, context3.getResources().getString(2131886430), 1).show();
                        } else {
                            ViewImageActivity.removeMarkerById(ViewImageActivity.imageId);
                        }
                break;

            case 1:
                ViewImageActivity activity3 = ViewImageActivity.currentActivity;
                MainActivity.progressHelper.hide();
                if (!responseString.matches("0") && !responseString.isEmpty()) {
                    AppCompatActivity context2 = ViewImageActivity.currentActivity;
                    Toast.makeText(context2, context2.getResources().getString(2131887003), 1).show();

                    // The marker record is rebuilt in the order 0, 3, 4, 1, 2 of descriptionLines.
                    // For example, lines [a,b,c,d,e] give "a#d#e#b#c", which is passed to
                    // MapFragment.updateAudioMarker before the activity closes.
                    StringBuilder sb = new StringBuilder();
                    sb.append(ViewImageActivity.descriptionLines[0]).append("#");
                    sb.append(ViewImageActivity.descriptionLines[3]).append("#");
                    sb.append(ViewImageActivity.descriptionLines[4]).append("#");
                    sb.append(ViewImageActivity.descriptionLines[1]).append("#");
                    sb.append(ViewImageActivity.descriptionLines[2]);

                    MapFragment.updateAudioMarker(sb.toString(), "", false);
                    ViewImageActivity.currentActivity.finish();
                } else {
                    AppCompatActivity context = ViewImageActivity.currentActivity;
                    Toast.makeText(context, context.getResources().getString(2131886430), 1).show();
                }
                break;

            case 2:
                ViewImageActivity.handleImageResponse(responseString);
                break;

            case 3:
                        MainActivity.progressHelper.hide();
                        Intent intent;
                        // "0" opens AddIpDetails with the junction id under "jnid". An empty body
                        // does nothing further. Any other body is parsed, and a parse exception
                        // becomes a toast.
                        if (responseString.equals("0") || responseString.isEmpty()) {
                            if (responseString.equals("0")) {
                                intent = new Intent(ViewIpMonitoring.contextRef, AddIpDetails.class);
                                intent.putExtra("jnid", ViewIpMonitoring.junctionId);
                                ViewIpMonitoring.contextRef.startActivity(intent);
                            }
                        } else {
                            try {
                                ViewIpMonitoring.parseIpDetails(responseString);
                            } catch (Exception e) {
                                e.toString();
                                Toast.makeText(ViewIpMonitoring.contextRef,  ViewIpMonitoring.contextRef.getResources().getString(2131886984), Toast.LENGTH_SHORT).show();

                            }
                        }
                    break;

            case 4:
                        MainActivity.progressHelper.hide();

                        // On success a toast is shown and the monitored details are fetched again.
                        // "0" shows the other toast, and an empty body only hides the progress
                        // helper.
                        if (!responseString.equals("0") && !responseString.isEmpty()) {
                            try {
                                AppCompatActivity context = ViewIpMonitoring.contextRef;
                                Toast.makeText(context, context.getResources().getString(2131887001), Toast.LENGTH_SHORT).show();
                                ViewIpMonitoring.fetchMonitoredIpDetails();
                            } catch (Exception e) {
                                e.toString();
                                AppCompatActivity context = ViewIpMonitoring.contextRef;
                                Toast.makeText(context, context.getResources().getString(2131886984), Toast.LENGTH_SHORT).show();
                            }
                        } else if (responseString.equals("0")) {
                            AppCompatActivity context = ViewIpMonitoring.contextRef;
                            Toast.makeText(context, context.getResources().getString(2131886984), Toast.LENGTH_SHORT).show();
                        }
                    break;
            case 13:
                MainActivity.progressHelper.hide();
                if (!responseString.matches("0") && !responseString.isEmpty()) {
                    ImageRouteFragment.routesLoaded = true;
                    // Each response carries one record. Field 0 is the id and field 3 is the
                    // display name. They go into parallel lists at the same index, which lets
                    // indexOf on the id list give the spinner position.
                    String[] routeInfo = responseString.split("#");

                    ImageRouteFragment.routeIds.add(routeInfo[0]);
                    ImageRouteFragment.routeNames.add(routeInfo[3]);
                    ImageRouteFragment.routeAdapter.notifyDataSetChanged();

                    // In edit mode the saved route is selected again only once it has appeared
                    // among the loaded ids.
                    if (AddMarkerActivity.editMode && ImageRouteFragment.routeIds.contains(ImageRouteFragment.savedRoute)) {
                        ImageRouteFragment.routeSpinner.setSelection(ImageRouteFragment.routeIds.indexOf(ImageRouteFragment.savedRoute));
                        ImageRouteFragment.selectedRoute = ImageRouteFragment.savedRoute;
                    }
                } else {
                    FragmentActivity context7 = ImageRouteFragment.context;
                    MessageUtils.showToast(context7, 2131887061, context7, 0);
                }
                break;

            case 15:
                MainActivity.progressHelper.hide();
                if (!responseString.matches("0") && !responseString.isEmpty()) {
                    CableSelectFragment.cablesLoaded = true;
                    // This follows the same one-record pattern as case 13. In edit mode the cable
                    // id already chosen is matched, selected in the spinner and copied to
                    // pendingCable.
                    String[] routeInfo = responseString.split("#");

                    CableSelectFragment.cableIds.add(routeInfo[0]);
                    CableSelectFragment.cableList.add(routeInfo[3]);

                    CableSelectFragment.cableAdapter.notifyDataSetChanged();

                    if (AddMarkerActivity.editMode && CableSelectFragment.cableIds.contains(CableSelectFragment.selectedCable)) {
                        CableSelectFragment.cableSpinner.setSelection(CableSelectFragment.cableIds.indexOf(CableSelectFragment.selectedCable));
                        CableSelectFragment.pendingCable = CableSelectFragment.selectedCable;
                    }
                } else {
                    FragmentActivity context3 = CableSelectFragment.context;
                    MessageUtils.showToast(context3, 2131887061, context3, 0);
                }
                break;

            case 16:
                MainActivity.progressHelper.hide();
                MainActivity.progressHelper.hide();
                if (!responseString.matches("0") && !responseString.isEmpty()) {
                    Context context = CableSelectFragment.context;
                    Toast.makeText(context, context.getResources().getString(2131887001), 0).show();
                    AddMarkerActivity.flagPendingSubMarker();
                    // After the success toast the sub-marker flag is set. Then an ActionRunnable2
                    // carrying the response and code 18 is posted for 400 ms later, and the
                    // activity is finished at once, so the runnable runs after finish() has been
                    // called.
                    new Handler().postDelayed(new ActionRunnable2(responseString, 18), 400L);
                    CableSelectFragment.activity.finish();
                } else {
                    FragmentActivity context2 = CableSelectFragment.context;
                    MessageUtils.showToast(context2, 2131887064, context2, 0);
                }
                break;

            case 17:
                MainActivity.progressHelper.hide();

                Log.e("Call wifi markerRespo", "nse---->" + responseString);

                MainActivity.progressHelper.hide();

                if (!responseString.matches("0") && !responseString.isEmpty()) {
                    // Records are split on "&&" and fields on "#". Field 0 becomes the id, and
                    // fields 1 and 2 joined by " - " become the name. For example,
                    // "12#North#A&&13#South#B" adds ids "12","13" and names "North - A","South -
                    // B".
                    String[] segments = responseString.split("&&");

                    for (int i = 0; i < segments.length; i++) {
                        String[] fields = segments[i].split("#");
                        RouteSelectFragment2.stopNameList.add(fields[1] + " - " + fields[2]);
                        RouteSelectFragment2.stopIdList.add(fields[0]);
                        RouteSelectFragment2.stopAdapter.notifyDataSetChanged();
                    }

                    if (AddMarkerActivity.editMode) {
                        int position = RouteSelectFragment2.stopIdList.indexOf(RouteSelectFragment2.selectedRouteId);
                        // If the previously chosen id is missing, stopName falls back to the first
                        // id. The list holds at least one entry here because the body was
                        // non-empty.
                        if (position >= 0) {
                            RouteSelectFragment2.stopSpinner.setSelection(position);
                            RouteSelectFragment2.stopName = RouteSelectFragment2.selectedRouteId;
                        } else {
                            RouteSelectFragment2.stopName = (String) RouteSelectFragment2.stopIdList.get(0);
                        }
                    }
                } else {
                    FragmentActivity context5 = RouteSelectFragment2.activity;
                    MessageUtils.showToast(context5, 2131886731, context5, 0);
                }
                break;
            case 18:
                MainActivity.progressHelper.hide();
                if (!responseString.matches("0") && !responseString.isEmpty()) {
                    RouteSelectFragment2.routesLoaded = true;
                    // This follows the same single-record pattern as case 13, applied to
                    // RouteSelectFragment2's route lists and spinner.
                    String[] routeInfo = responseString.split("#");

                    RouteSelectFragment2.routeIdList.add(routeInfo[0]);
                    RouteSelectFragment2.routeNameList.add(routeInfo[3]);
                    RouteSelectFragment2.routeAdapter.notifyDataSetChanged();

                    if (AddMarkerActivity.editMode && RouteSelectFragment2.routeIdList.contains(RouteSelectFragment2.selectedRoute)) {
                        RouteSelectFragment2.routeSpinner.setSelection(RouteSelectFragment2.routeIdList.indexOf(RouteSelectFragment2.selectedRoute));
                        RouteSelectFragment2.routeName = RouteSelectFragment2.selectedRoute;

                        RouteSelectFragment2.routeIdList.indexOf(RouteSelectFragment2.routeName);
                        RouteSelectFragment2.routeIdList.toArray();
                    }
                } else {
                    FragmentActivity context3 = RouteSelectFragment2.activity;
                    MessageUtils.showToast(context3, 2131887061, context3, 0);
                }
                break;

            case 19:
                MainActivity.progressHelper.hide();

                Log.e("WiFiResult", responseString.toString());
                Log.e("WiFiSaveWIFi", "Response" + responseString);

                MainActivity.progressHelper.hide();

                if (!responseString.matches("0") && !responseString.isEmpty()) {
                    Context hostActivity = RouteSelectFragment2.activity;
                    Toast.makeText(hostActivity, hostActivity.getResources().getString(2131887001), Toast.LENGTH_SHORT).show();
                    AddMarkerActivity.flagPendingSubMarker();
                    Log.e("WiFiAddingMrkrTomap", "Response" + responseString);
                    // This mirrors case 16: the flag is set, an ActionRunnable2 with code 20 is
                    // posted after 400 ms, and the host activity is finished immediately.
                    new Handler().postDelayed(new ActionRunnable2(responseString, 20), 400L);
                    RouteSelectFragment2.hostActivity.finish();
                } else {
                    FragmentActivity context = RouteSelectFragment2.activity;
                    MessageUtils.showToast(context, 2131887064, context, 0);
                }
                break;

            case 23:
                if (!responseString.equals("0") && !responseString.isEmpty()) {
                    try {
                        // Each "&&" record is appended unparsed to CustomerListFragment.items. A
                        // body of "0" or an empty body adds nothing.
                        String[] entries = responseString.split("&&");
                        for (int i = 0; i < entries.length; i++) {
                            CustomerListFragment.items.add(entries[i]);
                        }
                    } catch (Exception e) {
                        e.toString();
                    }
                }
                break;

            case 26:
                // On error, code 26 only hides progress and logs, so
                // MapFragment.onRouteLoadReceived runs only for successful responses.
                MapFragment.onRouteLoadReceived(responseString);
                break;

            case 28:
                // Code 28 is the callback code of the route delete that DeleteConfirmListener's
                // default branch sends.
                MapFragment.onIncidentDeleted(responseString);
                break;

            default:
                try {
                    // Any exception thrown while MapFragment.showGeofences handles the text is
                    // caught and shown as a toast on MapFragment.hostActivity.
                    MapFragment.showGeofences(responseString);
                } catch (Exception e) {
                    e.toString();
                    FragmentActivity context = MapFragment.hostActivity;
                    MessageUtils.showToast(MapFragment.hostActivity, 2131886984, context, 0);
                }
                break;
        }
    }
}
