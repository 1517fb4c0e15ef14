package app.map;

import app.listeners.ApiResponseHandler;
import app.listeners.CheckedChangeHandler;
import app.listeners.ConfirmActionListener;
import app.listeners.DeleteConfirmListener;
import app.listeners.DialogButtonListener;
import app.listeners.NetworkTask;
import app.listeners.ResponseHandler;
import app.maps.listener.MapActionListener;
import app.maps.listener.UrlBuilder;
import app.util.MessageUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Map screen fragment; holds the shared map state and loads network features from the server.
 */
public class MapFragment extends Fragment implements MapActionListener {
    /**
     * Map state is static so the static helpers below can reach it without a fragment instance. It
     * outlives any one fragment and is reset by clearMap.
     */
    public static ArrayList cableLines;
    public static Drawable selectedIcon;
    public static W1.h googleMap;
    public static ArrayList cableLabels;
    public static ArrayList routeLineLabels;
    public static Drawable defaultIcon;
    public static boolean routeSelected;
    public static boolean showLocationMarkers;
    public static boolean editMode;
    public static boolean showLoopMarkers;
    public static boolean moveMode;
    public static boolean showPatchMarkers;
    public static String selectedRouteId;
    public static ArrayList highlightLines;
    public static boolean showWifiMarkers;
    public static boolean showJunctions;
    public static double selectedRouteLength;
    public static boolean showIncidents;
    public static boolean routeLoaded;
    public static HashMap routeLineIds;
    public static boolean showCables;
    public static int routeCount;
    public static HashMap routeLabelIds;
    public static boolean showRoutes;
    public static int markerCount;
    public static HashMap routeMarkerIds;
    public static boolean showLabels;
    public static int labelCount;
    public static boolean showNetworkMarkers;
    public static boolean mapLoaded;
    public static float highlightWidth;
    public static HashMap locationMarkerIds;
    public static String selectedLocationId = "";
    public static HashMap loopMarkerIds;
    public static h2.g selectedLine;
    public static HashMap patchMarkerIds;
    public static int selectedIndex;
    public static HashMap wifiMarkerIds;
    /**
     * Counts confirmation dialogs requested. The dialog methods show a dialog only when this is
     * one.
     */
    public static int openDialogCount;
    public static HashMap junctionMarkerIds;
    public static h2.g highlightedLine;
    /**
     * Route ids passed again to the loaders when a deletion succeeds.
     */
    public static String loadedRouteIds = "";
    public static h2.g startLine;
    public static B4.e_2 confirmDialogBuilder;
    public static h2.g endLine;
    public static f.f_2 confirmDialog;
    public static h2.g previewLine;
    public static Uri photoUri;
    public static int selectedColor;
    public static boolean isEditing;
    public static h2.g measureLine;
    public static boolean isAdding;
    public static h2.g draftLine;
    public static boolean isMoving;
    public static h2.j_2 highlightOverlay;
    public static boolean isDeleting;
    public static int selectedLineIndex;
    public static h2.k_2 highlightOptions;
    public static ArrayList polylineOptionsList;
    public static CheckBox labelsCheckBox;
    public static HashMap polylineOptionsIds;
    public static ImageButton lineInfoButton;
    public static ArrayList loopLines;
    public static ImageButton lineEditButton;
    public static ImageButton lineDeleteButton;
    public static ImageButton zoomButton;
    public static ArrayList patchLines;
    public static ImageButton addButton;
    public static ImageButton clearButton;
    public static ArrayList routeLines;
    public static CheckedChangeHandler labelsCheckListener;
    public static FragmentActivity activity;
    public static FragmentActivity hostActivity;
    public static ImageView legendImage;
    public static h2.k_2 routeLineOptions = new h2.k_2();
    public static boolean markersLoaded = false;
    public static boolean labelsLoaded = false;
    public static boolean labelsEnabled = true;
    public static boolean autoZoomEnabled = true;
    public static boolean hasPendingChanges;
    public static String markerTypeCode;
    public static String selectedMarkerName;
    public androidx.activity.result.c_2 permissionLauncher;
    public F0.t_2 locationHelper;
    public Handler handler;
    public ImageButton locateButton;
    public androidx.activity.result.c_2 resultLauncher;
    public int requestCount = 0;
    public int requestLimit = 10;

    public static void requestLocationMarkers(String routeId) {
        String path = MessageUtils.concat(new StringBuilder("GetLocationMarkerByRouteIDs?orgId="), MainActivity.orgId, "&routeId=", routeId);
        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
        // Method 0 is a GET in Volley. The four location-marker requests share one endpoint and
        // differ only in which handler pair receives the reply.
        StringRequest request = new StringRequest(0, url, new RequestCallbacks(0), new RequestHandlers(0));
        AppController.getInstance().addToRequestQueue(request);
    }

    /** Removes the highlighted route and starts a fresh highlight polyline. */
    public static void resetHighlight() {
        // Without highlightOptions, nothing is reset, and the overlay and highlighted line stay on
        // the map.
        if (highlightOptions != null) {
            h2.j_2 overlay = MapFragment.highlightOverlay;
            if (overlay != null) {
                overlay.a();
            }
            h2.g line = highlightedLine;
            if (line != null) {
                line.g();
            }
            h2.k_2 options = new h2.k_2();
            options.t = MainActivity.routeHighlightColor;
            options.s = highlightWidth;
            options.w = false;
            // A fresh options object replaces the old one, so points from the previous highlight
            // are not carried over.
            highlightOptions = options;
            hideLineButtons();
            for (h2.g segment : (ArrayList<h2.g>) highlightLines) {
                segment.g();
            }
        }
    }

    public static void requestLocationMarkerLabels(String routeId) {
        String path = MessageUtils.concat(new StringBuilder("GetLocationMarkerByRouteIDs?orgId="), MainActivity.orgId, "&routeId=", routeId);
        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
        StringRequest request = new StringRequest(0, url, new RequestHandlers(3), new RequestCallbacks(4));
        AppController.getInstance().addToRequestQueue(request);
    }

    /** Clears the map and resets every layer flag, list and the map buttons. */
    public static void clearMap() {
        W1.h map = googleMap;
        // With no map, nothing is cleared or reset, including the flags, lists and buttons below.
        if (map != null) {
            try {
                // transaction 14 clears the map
                X1.a_2 delegate = (g2.e_2) map.s;
                delegate.c2(delegate.L(), 14);
            } catch (RemoteException e) {
                // If the clear call fails, the exception is rethrown unchecked before any state is
                // reset, so flags and lists keep their old values.
                throw new P2.q_2(e);
            }
            MainActivity.selectedMapItem = null;
            routeSelected = false;
            // "0" marks no route selected; the field is never set to null here.
            selectedRouteId = "0";
            selectedRouteLength = 0.0;
            routeLoaded = false;
            showLocationMarkers = false;
            showLoopMarkers = false;
            showPatchMarkers = false;
            showWifiMarkers = false;
            showJunctions = false;
            showIncidents = false;
            showCables = false;
            showRoutes = false;
            showLabels = false;
            showNetworkMarkers = false;
            editMode = false;
            moveMode = false;
            markersLoaded = false;
            routeCount = 0;
            markerCount = 0;
            labelCount = 0;
            mapLoaded = false;
            routeLineIds = new HashMap<>();
            routeLabelIds = new HashMap<>();
            routeMarkerIds = new HashMap<>();
            polylineOptionsList = new ArrayList<>();
            loopLines = new ArrayList<>();
            patchLines = new ArrayList<>();
            routeLines = new ArrayList<>();
            cableLabels = new ArrayList<>();
            routeLineLabels = new ArrayList<>();
            cableLines = new ArrayList<>();
            highlightLines = new ArrayList<>();
            // The listener is detached before unchecking so setChecked(false) does not fire
            // labelsCheckListener while the map is being cleared. It is reattached right after so
            // later user taps still reach it.
            labelsCheckBox.setOnCheckedChangeListener(null);
            labelsCheckBox.setChecked(false);
            labelsCheckBox.setOnCheckedChangeListener(labelsCheckListener);
            // 8 is View.GONE, so the hidden buttons also take no layout space. 0 is View.VISIBLE.
            lineDeleteButton.setVisibility(8);
            lineEditButton.setVisibility(8);
            lineInfoButton.setVisibility(8);
            clearButton.setVisibility(8);
            addButton.setVisibility(0);
        }
    }

    public static void requestLocationMarkerIcons(String routeId) {
        String path = MessageUtils.concat(new StringBuilder("GetLocationMarkerByRouteIDs?orgId="), MainActivity.orgId, "&routeId=", routeId);
        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
        StringRequest request = new StringRequest(0, url, new RequestHandlers(2), new RequestCallbacks(3));
        AppController.getInstance().addToRequestQueue(request);
    }

    /** Maps a color name from the server to a color value. */
    public static int colorForName(String name) {
        // String.matches must match the whole name, so "Blue" matches but "blue" or "Light Blue"
        // does not. The first match wins, any unlisted name gives MainActivity.defaultColor, and a
        // null name throws.
        return name.matches("Blue") ? MainActivity.blueColor
                : name.matches("Aqua") ? activity.getResources().getColor(2131099772)
                : name.matches("Slate") ? activity.getResources().getColor(2131099776)
                : name.matches("Yellow") ? activity.getResources().getColor(2131099780)
                : name.matches("Orange") ? activity.getResources().getColor(2131099773)
                : name.matches("Green") ? activity.getResources().getColor(2131099774)
                : name.matches("Black") ? activity.getResources().getColor(2131099779)
                : name.matches("Rose") ? activity.getResources().getColor(2131099771)
                : name.matches("Violet") ? activity.getResources().getColor(2131099770)
                : name.matches("Red") ? activity.getResources().getColor(2131099778)
                : name.matches("Brown") ? activity.getResources().getColor(2131099775)
                : name.matches("White") ? activity.getResources().getColor(2131099777) : MainActivity.defaultColor;
    }

    public static void loadIncidentsByRoutes(String routeIds) {
        // A null id list sends nothing, but an empty string still sends a request.
        if (routeIds != null) {
            String[] params = new String[3];
            String path = MessageUtils.concat(MessageUtils.showProgressAndBuild(MainActivity.loadingDialog, hostActivity, "GetIncidentsByRouteIDs?orgId="), MainActivity.orgId,
                    "&routeId=", routeIds);
            params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
            params[1] = "receive";
            params[2] = "allIncidentsByRoutes";
            new NetworkTask(activity).execute(params);
        }
    }

    public static void showDeleteConfirmDialog(String id) {
        // Each call raises the count, and this method never lowers it. The dialog is shown only
        // when the count is one, so a call made while another is counted builds its dialog but
        // does not show it.
        openDialogCount++;
        (MapFragment.confirmDialog = new B4.e_2(activity).e()).setTitle(activity.getResources().getString(2131886291));
        f.f_2 dialog = MapFragment.confirmDialog;
        String message = activity.getResources().getString(2131886292);
        f.e_2 controller = dialog.w;
        controller.e_3 = message;
        TextView messageView = controller.w;
        if (messageView != null) {
            messageView.setText(message);
        }
        MapFragment.confirmDialog.w.d(2131231022);
        f.f_2 positiveDialog = MapFragment.confirmDialog;
        ConfirmActionListener confirmListener = new ConfirmActionListener(id, 1);
        positiveDialog.w.c(-1, "OK", confirmListener);
        f.f_2 negativeDialog = MapFragment.confirmDialog;
        DialogButtonListener cancelListener = new DialogButtonListener(20);
        negativeDialog.w.c(-2, "Cancel", cancelListener);
        // only the first pending dialog is shown
        if (openDialogCount == 1) {
            MapFragment.confirmDialog.show();
        }
    }

    public static void loadLoopMarkers(String routeId) {
        // Only an empty route id is skipped, so routeId must not be null.
        if (!routeId.isEmpty()) {
            String[] params = new String[3];
            String path = MessageUtils.concat(new StringBuilder("GetLoopByRouteId?orgId="), MainActivity.orgId, "&routeId=", routeId);
            params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
            params[1] = "receive";
            params[2] = "allLoopMarkers";
            new NetworkTask(activity).execute(params);
        }
    }

    public static void requestLocationMarkerPositions(String routeId) {
        String path = MessageUtils.concat(new StringBuilder("GetLocationMarkerByRouteIDs?orgId="), MainActivity.orgId, "&routeId=", routeId);
        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
        StringRequest request = new StringRequest(0, url, new RequestCallbacks(1), new RequestHandlers(1));
        AppController.getInstance().addToRequestQueue(request);
    }

    public static void showDeleteReasonDialog(String id, long itemId) {
        openDialogCount++;
        B4.e_2 builder = new B4.e_2(activity);
        View view = hostActivity.getLayoutInflater().inflate(2131492997, null);
        EditText text = (EditText) view.findViewById(2131296413);
        f.c_2 params = (f.c_2) builder.s;
        params.q = view;
        params.e = activity.getResources().getString(2131886291);
        params.c = 2131231022;
        params.g = activity.getResources().getString(2131886292);
        builder.i(android.R.string.no, new DialogButtonListener(22));
        // The listener receives the EditText rather than its text, because nothing has been typed
        // yet when the dialog is built.
        builder.k(android.R.string.yes, new DeleteReasonListener(text, itemId, id));
        Dialog dialog = builder.e();
        // The dialog is shown only while this is the only counted dialog, as in
        // showDeleteConfirmDialog.
        if (openDialogCount == 1) {
            dialog.show();
        }
    }

    public static void loadPatchMarkersByCable(String cableId) {
        if (!cableId.isEmpty()) {
            String[] params = new String[3];
            String path = MessageUtils.concat(new StringBuilder("GetPatchByCableId?orgId="), MainActivity.orgId, "&cableId=", cableId);
            params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
            params[1] = "receive";
            params[2] = "allPatchMarkers";
            new NetworkTask(activity).execute(params);
        }
    }

    public static void showDeleteRouteDialog(String message, long routeId) {
        openDialogCount++;
        B4.e_2 builder = new B4.e_2(activity);
        // The builder is kept in confirmDialogBuilder, and the shown dialog is created from that
        // field.
        confirmDialogBuilder = builder;
        String title = activity.getResources().getString(2131886291);
        f.c_2 params = (f.c_2) builder.s;
        params.e = title;
        params.g = message;
        params.c = 2131231022;
        builder.k(android.R.string.yes, new DeleteConfirmListener(6, routeId));
        builder.i(android.R.string.no, new DialogButtonListener(21));
        Dialog dialog = confirmDialogBuilder.e();
        if (openDialogCount == 1) {
            dialog.show();
        }
    }

    public static void loadPatchMarkersByRoute(String routeId) {
        if (!routeId.isEmpty()) {
            String[] params = new String[3];
            String path = MessageUtils.concat(new StringBuilder("GetPatchByRouteIds?orgId="), MainActivity.orgId, "&routeId=", routeId);
            params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
            params[1] = "receive";
            params[2] = "allPatchMarkers";
            new NetworkTask(activity).execute(params);
        }
    }

    /** Handles the server reply to a marker deletion and reloads the matching layer. */
    public static void onMarkerDeleted(String response) {
        MainActivity.loadingDialog.hide();
        // Failure is a reply of exactly "0" or an empty reply. Anything else counts as success.
        if (!response.matches("0") && !response.isEmpty()) {
            FragmentActivity context = MapFragment.activity;
            MessageUtils.showToast(context, 2131887003, context, 1);
            // markerTypeCode must be set before this runs. A code other than L, P, W or N shows
            // the success toast but reloads no layer.
            if (markerTypeCode.equals("L")) {
                loadLocationMarkers(loadedRouteIds, "", false);
            }
            if (markerTypeCode.equals("P")) {
                loadPatchMarkers(loadedRouteIds, "", false);
            }
            if (markerTypeCode.equals("W")) {
                loadWifiMarkers(loadedRouteIds, "", false);
            }
            if (markerTypeCode.equals("N")) {
                loadNetworkMarkers(loadedRouteIds, "", false);
            }
        } else {
            FragmentActivity context = MapFragment.activity;
            MessageUtils.showToast(context, 2131886430, context, 1);
        }
    }

    public static void requestWifiMarkers(String routeId) {
        String path = MessageUtils.concat(new StringBuilder("GetWiFiMarkerByRouteIds?orgId="), MainActivity.orgId, "&routeId=", routeId);
        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
        StringRequest request = new StringRequest(0, url, new ResponseHandler(29), new ApiResponseHandler(29));
        AppController.getInstance().addToRequestQueue(request);
    }

    public static void onLocationMarkerSaved(String response) {
        MainActivity.loadingDialog.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            Context context = MapFragment.activity;
            Toast.makeText(context, context.getResources().getString(2131887003), 1).show();
            // selectedLocationId must name the saved marker before this reply arrives, since it
            // picks the marker to reload.
            reloadLocationMarker("" + selectedLocationId);
        } else {
            FragmentActivity context = MapFragment.activity;
            MessageUtils.showToast(context, 2131886430, context, 1);
        }
    }

    public static void loadJunctionsByRoutes(String routeId) {
        if (routeId != null) {
            String[] params = new String[3];
            String path = MessageUtils.concat(MessageUtils.showProgressAndBuild(MainActivity.loadingDialog, hostActivity, "GetJunctionsByRouteId?orgId="), MainActivity.orgId,
                    "&routeId=", routeId);
            params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
            params[1] = "receive";
            params[2] = "allJunctionsByRoutes";
            new NetworkTask(activity).execute(params);
        }
    }

    public static void onRouteItemDeleted(String response) {
        MainActivity.loadingDialog.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            FragmentActivity context = MapFragment.activity;
            MessageUtils.showToast(context, 2131887003, context, 1);
            // Every route in loadedRouteIds is reloaded, not only the route that held the deleted
            // item.
            reloadRouteMarkers(loadedRouteIds, "", false);
        } else {
            FragmentActivity context = MapFragment.activity;
            MessageUtils.showToast(context, 2131886430, context, 1);
        }
    }

    public static void requestRouteLoad(int routeId) {
        StringBuilder builder = MessageUtils.showProgressAndBuild(MainActivity.loadingDialog, hostActivity, "GetRouteLoad?orgId=");
        String path = MessageUtils.concatInt(MainActivity.orgId, routeId, "&routeId=", builder);
        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
        StringRequest request = new StringRequest(0, url, new ApiResponseHandler(26), new ResponseHandler(27));
        MessageUtils.enqueueWithRetry(0, -1, 1.0F, request, request);
    }

    /** Hides the label that belongs to the given route line. */
    public static void hideLabelForLine(MapFragment fragment, h2.g line) {
        // routeLineLabels is index-aligned with routeLines, so the label at index i belongs to the
        // line at index i. The label is only hidden, not removed from the list.
        if (!routeLineLabels.isEmpty() && routeLines.contains(line)) {
            int indexOf = routeLines.indexOf(line);
            ((h2.g) routeLineLabels.get(indexOf)).j(false);
        }
    }

    /** Parses the route load reply ("count#count#count#id#name") and asks to confirm the deletion. */
    public static void onRouteLoadReceived(String response) {
        MainActivity.loadingDialog.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            try {
                // The reply must have at least five '#'-separated parts. Fewer parts throw
                // ArrayIndexOutOfBoundsException, which the IndexOutOfBoundsException handler
                // below catches and logs.
                String[] parts = response.split("#");
                int firstCount = Integer.parseInt(parts[0]);
                int secondCount = Integer.parseInt(parts[1]);
                int thirdCount = Integer.parseInt(parts[2]);
                int routeId = Integer.parseInt(parts[3]);
                String routeName = parts[4];
                String firstSingular = " " + MapFragment.activity.getResources().getString(2131886218) + ", ";
                String secondSingular = " " + MapFragment.activity.getResources().getString(2131886571) + " ";
                String thirdSingular = " " + MapFragment.activity.getResources().getString(2131886518) + ".";
                // A count above one takes the plural string, and zero or one takes the singular.
                // For "3#1#0#42#Main" the first count is plural and the second and third are
                // singular.
                String firstLabel = firstCount > 1 ? " " + MapFragment.activity.getResources().getString(2131886235) + ", " : firstSingular;
                String secondLabel = secondCount > 1 ? " " + MapFragment.activity.getResources().getString(2131886572) + " " : secondSingular;
                String thirdLabel = thirdCount > 1 ? " " + MapFragment.activity.getResources().getString(2131886531) + "." : thirdSingular;
                long id = routeId;
                showDeleteRouteDialog(MapFragment.activity.getResources().getString(2131886350) + " : " + routeName + "?\n"
                        + MapFragment.activity.getResources().getString(2131887022) + " " + firstCount + firstLabel + secondCount + secondLabel + thirdCount
                        + thirdLabel, id);
            } catch (IndexOutOfBoundsException e) {
                Log.e("ViewInfoMarker", e.toString());
            }
        } else if (response.matches("0")) {
            FragmentActivity context = MapFragment.activity;
            MessageUtils.showToast(context, 2131886420, context, 0);
        } else {
            FragmentActivity context = MapFragment.activity;
            MessageUtils.showToast(context, 2131887060, context, 0);
        }
    }

    public static void loadIncidentsByIds(String incidentIds) {
        if (incidentIds != null) {
            String[] ids = incidentIds.split(",");
            // split drops trailing empty strings, and empty entries between commas are skipped.
            // For "4,,7" this sends two requests, for 4 and then 7, and shows the loading dialog
            // once, just before the request for 7.
            for (int index = 0; index < ids.length; index++) {
                if (ids[index].length() > 0) {
                    // The last entry is never empty unless the input itself is empty, so the
                    // dialog appears whenever a request is sent.
                    if (index == ids.length - 1) {
                        MainActivity.loadingDialog.show(hostActivity);
                    }
                    String[] params = new String[4];
                    String path = "GetIncidentsByIncidentId?orgId=" + MainActivity.orgId + "&incidentId=" + ids[index];
                    params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
                    params[1] = "receive";
                    params[2] = "multipleIncidents";
                    AsyncTask task = new NetworkTask(activity);
                    // The incident id travels as a fourth parameter next to the request, unlike
                    // the other loaders here, which pass only three.
                    params[3] = ids[index];
                    task.execute(params);
                }
            }
        }
    }

    /** Sends the new position of a location marker to the server. */
    public static void onMarkerDragged(MapFragment fragment, String[] marker, LatLng position) {
        MainActivity.loadingDialog.show(fragment.getActivity());
        String[] params = new String[3];
        // Marker layout: index 0 is the id, 1 the name, 2 the description, 3 the route id and 5
        // the type. Index 4 is not read, so the array needs at least six entries.
        String path = "UpdateLocationMarker?orgId=" + MainActivity.orgId + "&locationMarkerId=" + marker[0]
                + "&locationMarkerName=" + marker[1] + "&locationMarkerDes=" + marker[2] + "&routeId=" + marker[3]
                + "&locationMarkerType=" + marker[5] + "&x=" + position.latitude + "&y=" + position.longitude + "&loginId=" + LoginActivity.loginId;
        params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
        params[1] = "send";
        params[2] = "reposMarker";
        new NetworkTask(fragment.getActivity()).execute(params);
    }

    public static void hideLineButtons() {
        lineDeleteButton.setVisibility(8);
        lineInfoButton.setVisibility(8);
        lineEditButton.setVisibility(8);
        h2.g line = highlightedLine;
        if (line != null) {
            line.g();
        }
    }

    public static void loadJunctionsByIds(String junctionIds) {
        if (junctionIds != null) {
            String[] ids = junctionIds.split(",");
            for (int index = 0; index < ids.length; index++) {
                if (ids[index].length() > 0) {
                    // The same rule as loadIncidentsByIds: one request per non-empty id, with the
                    // loading dialog shown before the last request.
                    if (index == ids.length - 1) {
                        MainActivity.loadingDialog.show(hostActivity);
                    }
                    String[] params = new String[3];
                    String path = "GetJunctionByJnId?orgId=" + MainActivity.orgId + "&jnId=" + ids[index];
                    params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
                    params[1] = "receive";
                    params[2] = "multipleJunctions";
                    new NetworkTask(activity).execute(params);
                }
            }
        }
    }

    /** Sends the new position of a location marker to the server. */
    public static void onMarkerMoved(MapFragment fragment, String[] marker, LatLng position) {
        MainActivity.loadingDialog.show(fragment.getActivity());
        String[] params = new String[3];
        // This builds the same "reposMarker" request as onMarkerDragged.
        String path = "UpdateLocationMarker?orgId=" + MainActivity.orgId + "&locationMarkerId=" + marker[0]
                + "&locationMarkerName=" + marker[1] + "&locationMarkerDes=" + marker[2] + "&routeId=" + marker[3]
                + "&locationMarkerType=" + marker[5] + "&x=" + position.latitude + "&y=" + position.longitude + "&loginId=" + LoginActivity.loginId;
        params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
        params[1] = "send";
        params[2] = "reposMarker";
        new NetworkTask(fragment.getActivity()).execute(params);
    }

    /** Fills the polyline options with the route points and registers them under the route id. */
    public static void addRoutePolyline(h2.k_2 options, ArrayList points, int color, int widthFactor, String routeId) {
        // Line width is one dp in pixels, divided by 1.5, times widthFactor (unit 1 is
        // TypedValue.COMPLEX_UNIT_DIP). At density 3.0 with widthFactor 3, that is 3 px / 1.5 * 3
        // = 6 px.
        float width = TypedValue.applyDimension(1, 1.0F, activity.getResources().getDisplayMetrics()) / 1.5F * widthFactor;
        for (LatLng point : (ArrayList<LatLng>) points) {
            // Color, width and the w flag are written on every point with the same values. With no
            // points, the options keep their prior settings and are still registered below.
            options.b(point);
            options.t = color;
            options.s = width;
            options.w = false;
        }
        // The options object itself is the key, so each options instance maps to exactly one route
        // id.
        polylineOptionsIds.put(options, routeId);
        polylineOptionsList.add(options);
    }
}
