/*
 * Dispatches clicks from map screen controls and from a selected marker's action menu to behaviour
 * on one MapFragment, choosing the branch by the action code fixed when the listener is built.
 * Control actions (cases 0 to 6) open popups and dialogs, query nearby routes, toggle search mode,
 * cycle the map type or undo the last drawn point. Marker actions (case 7 onward) read
 * mapFragment.selectedMarker, look up its '#'-separated record in whichever per-kind map holds it,
 * and then start an activity or call into the fragment. Most marker actions start work only when
 * LoginActivity.userType is at most 1, and otherwise show a toast. Most of them finish by
 * dismissing mapFragment.progressDialog, which case 1 creates and stores on the fragment.
 */
package app.map;

import app.listeners.ActionClickListener2;
import app.listeners.ActionClickListener4;
import app.listeners.ClickHandler;
import app.listeners.DeferredTask2;
import app.maps.listener.UrlBuilder;
import app.util.MessageUtils;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.libraries.places.api.Places;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.ChangeIncidentStatus;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.FibreTrackingActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.MeasureActivity;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.ViewCablesUnderRoute;
import com.meldebex.mobile.gps.networkmap.ViewDrawingActivity;
import com.meldebex.mobile.gps.networkmap.ViewImageActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.util.ArrayList;
import androidx.appcompat.widget.PopupMenu;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * One instance is made per control or menu entry, each with its own action code, so one class
 * serves many buttons. The listener holds no state of its own: every branch reads and writes
 * fields on the shared fragment, so clicks are only as independent as that fragment's state
 * allows.
 */
public final class MarkerMenuClickListener implements View.OnClickListener {
    /**
     * The action code is matched by the switch in onClick. Cases 0 to 16 each have their own
     * branch, and any other value, negative or above 16, falls to the default branch, which
     * reopens MainActivity.
     */
    public final int action;
    /**
     * Fragment whose map, marker collections, dialog and flags every branch reads or changes. It
     * is final, so a listener stays bound to the fragment it was built with.
     */
    public final MapFragment fragment;

    /**
     * The constructor checks nothing, so a null fragment or an unexpected action code shows up
     * only when a click arrives.
     */
    public MarkerMenuClickListener(MapFragment mapFragment, int action) {
        this.action = action;
        this.fragment = mapFragment;
    }

    @Override
    public final void onClick(View v) {
        // Fallback id kept when reading a marker record fails in cases 11 and 13. The later
        // Integer.parseInt("0") then passes 0 to fetchFolderData instead of throwing.
        String markerId = "0";
        MapFragment mapFragment = this.fragment;
        // Each case ends with its own return, so no case falls through into the next one.
        switch (action) {
            case 0:
                // Cases 0, 2, 3, 4, 5 and 6 play this same click animation on the pressed view
                // before doing their work.
                v.startAnimation(AnimationUtils.loadAnimation(mapFragment.getActivity(), 2130771992));
                try {
                    // This PopupMenu is never shown itself. It only supplies a MenuBuilder, an
                    // inflater and the item-click listener, and the MenuPopupHelper below displays
                    // that same menu.
                    PopupMenu popupMenuWrapper = new PopupMenu(mapFragment.hostActivity, v);
                    MenuBuilder menuBuilder = (MenuBuilder) popupMenuWrapper.getMenu();
                    // The listener is attached before inflation. It sits on the menu object, so
                    // items added by the inflate call still report to ViewModeMenuListener.
                    popupMenuWrapper.setOnMenuItemClickListener(new ViewModeMenuListener(mapFragment));
                    // Inflating into the builder obtained above is what lets MenuPopupHelper show
                    // these items, because the helper is handed the same builder.
                    popupMenuWrapper.getMenuInflater().inflate(2131623943, menuBuilder);
                    // MenuPopupHelper is used in place of PopupMenu.show because PopupMenu offers
                    // no way to force item icons, while setForceShowIcon draws them next to each
                    // entry.
                    MenuPopupHelper menuPopup = new MenuPopupHelper(mapFragment.hostActivity, menuBuilder, v);
                    menuPopup.setForceShowIcon(true);
                    menuPopup.show();
                    return;
                } catch (Exception e) {
                    // Any failure while building or showing the menu ends the click with no menu
                    // and no message, because the string from toString is not kept.
                    e.toString();
                    return;
                }
            // Opens the place search dialog. The Places SDK is set up once per process using a key
            // read from a string resource, because it must be initialized before a Places client
            // or widget can be used.
            case 1:
                GoogleMap mapController = mapFragment.googleMap;
                mapFragment.getClass();
                if (!Places.isInitialized()) {
                    Context context = mapFragment.hostActivity;
                    Places.initialize(context, context.getResources().getString(2131886468));
                }
                // The new dialog is stored in progressDialog, which replaces any dialog kept there
                // before. Later marker actions dismiss whatever this field holds.
                Dialog dialog = new Dialog(mapFragment.activityContext, android.R.style.Theme_Translucent);
                mapFragment.progressDialog = dialog;
                // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before
                // setContentView, which is why it comes first.
                dialog.requestWindowFeature(1);
                mapFragment.progressDialog.setContentView(2131493070);
                mapFragment.progressDialog.setCanceledOnTouchOutside(true);
                // -2 is WRAP_CONTENT for both width and height. It is set after setContentView, so
                // the window sizes itself to the inflated layout.
                mapFragment.progressDialog.getWindow().setLayout(-2, -2);
                RelativeLayout relativeLayout = (RelativeLayout) mapFragment.progressDialog.findViewById(2131296533);
                // Visibility 8 is View.GONE. The panel starts hidden and takes no space. Its show
                // or hide state is then driven by the PlaceSourceListener attached to the radio
                // group.
                relativeLayout.setVisibility(8);
                ((RadioGroup) mapFragment.progressDialog.findViewById(2131297704)).setOnCheckedChangeListener(new PlaceSourceListener(relativeLayout));
                // The search field is handed to the first button's ClickHandler so that the
                // handler can read the typed text when that button is pressed.
                EditText editText = (EditText) mapFragment.progressDialog.findViewById(2131296850);
                ((Button) mapFragment.progressDialog.findViewById(2131297848)).setOnClickListener(new ClickHandler(editText, 27));
                ((Button) mapFragment.progressDialog.findViewById(2131296581)).setOnClickListener(new ActionClickListener2(23));
                // setCanceledOnTouchOutside(true) means a tap outside the dialog closes it.
                mapFragment.progressDialog.show();
                return;
            // Asks the server for routes near the centre of the camera. This works only once the
            // map is ready and the GoogleMap exists, and otherwise the click does nothing past the
            // animation.
            case 2:
                v.startAnimation(AnimationUtils.loadAnimation(mapFragment.getActivity(), 2130771992));
                if (mapFragment.mapReady) {
                    GoogleMap mapController2 = mapFragment.googleMap;
                    if (mapController2 != null) {
                        double latitude = mapController2.getCameraPosition().target.latitude;
                        double longitude = mapFragment.googleMap.getCameraPosition().target.longitude;
                        // The radius comes from the stored nearByRange setting, which defaults to
                        // 4, with one added before dividing by 1110. For example, the default
                        // gives 5 / 1110 ≈ 0.0045, and a setting of 9 gives 10 / 1110 ≈ 0.009. The
                        // division uses float arithmetic, so a setting of 0 still gives a nonzero
                        // 1 / 1110.
                        float radius = (mapFragment.hostActivity.getSharedPreferences("saveddata", 0).getInt("nearByRange", 4) + 1) / 1110.0f;
                        // Query parameters are appended raw, with no per-value encoding. Latitude
                        // goes into xcode and longitude into ycode, each as Java's decimal form of
                        // the double.
                        StringBuilder url = new StringBuilder("GetAllNearByRoutes?orgId=");
                        url.append(MainActivity.orgId);
                        url.append("&xcode=");
                        url.append(latitude);
                        url.append("&ycode=");
                        url.append(longitude);
                        url.append("&radius=");
                        url.append(radius);
                        // Method 0 is a Volley GET. UrlBuilder joins the base URL with the query,
                        // and its last two arguments look like a space being replaced by %20.
                        // NamesResponseListener receives the response body, and
                        // RequestResultHandler(14) receives any error.
                        com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(0, UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url.toString(), " ", "%20"), new NamesResponseListener(mapFragment), new app.listeners.RequestResultHandler(14));
                        // The request runs on the app-wide Volley queue and returns at once, so
                        // the results arrive later through the listener, not within this click.
                        AppController.getInstance().addToRequestQueue(request);
                        return;
                    }
                    return;
                }
                return;
            // Toggles search mode. promptEnableGps runs on every press, before the toggle and
            // before the animation, whether search mode is being turned on or off.
            case 3:
                ((MainActivity) mapFragment.getActivity()).promptEnableGps();
                v.startAnimation(AnimationUtils.loadAnimation(mapFragment.getActivity(), 2130771992));
                // Turning search on needs MainActivity.gpsEnabled to be true when it is read here.
                // If it is false, the press changes nothing except the prompt and the animation.
                if (!mapFragment.isSearching) {
                    if (MainActivity.gpsEnabled) {
                        // While search is on, the delete button is fully opaque with one
                        // background and iconView is VISIBLE (0). The branch below undoes all
                        // three together.
                        mapFragment.isSearching = true;
                        mapFragment.deleteButton.setAlpha(1.0f);
                        mapFragment.deleteButton.setBackgroundResource(2131230884);
                        mapFragment.iconView.setVisibility(0);
                        return;
                    }
                    return;
                }
                // Turning search off restores the half-transparent button, the other background
                // and a GONE (8) iconView, so the two states always change as a set.
                mapFragment.isSearching = false;
                mapFragment.deleteButton.setAlpha(0.5f);
                mapFragment.deleteButton.setBackgroundResource(2131230883);
                mapFragment.iconView.setVisibility(8);
                return;
            // Cycles the map type through 1, 2, 4, 3 and back to 1. For example, type 2 becomes 4
            // and type 3 becomes 1. Any other current type, such as 0, is left unchanged.
            case 4:
                v.startAnimation(AnimationUtils.loadAnimation(mapFragment.getActivity(), 2130771992));
                try {
                    // Nothing changes unless the fragment reports itself attached, so a press
                    // arriving while it is detached only plays the animation.
                    if (mapFragment.isAttached) {
                        if (mapFragment.googleMap.getMapType() == 1) {
                            mapFragment.googleMap.setMapType(2);
                            return;
                        } else if (mapFragment.googleMap.getMapType() == 2) {
                            mapFragment.googleMap.setMapType(4);
                            return;
                        } else if (mapFragment.googleMap.getMapType() == 4) {
                            mapFragment.googleMap.setMapType(3);
                            return;
                        } else if (mapFragment.googleMap.getMapType() == 3) {
                            mapFragment.googleMap.setMapType(1);
                            return;
                        } else {
                            // This covers map types outside the four in the cycle, which are left
                            // as they are.
                            return;
                        }
                    }
                    return;
                } catch (Exception e) {
                    // Errors from the map are logged under this tag and then dropped, so the map
                    // type stays as it was.
                    Log.e("FH--->toggleMapType", "Eror is" + e.getMessage());
                    return;
                }
            // Asks for confirmation before acting. Only the positive button has work attached,
            // through ActionClickListener4 with code 11 on this fragment.
            case 5:
                v.startAnimation(AnimationUtils.loadAnimation(mapFragment.getActivity(), 2130771992));
                MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(mapFragment.getActivity());
                String dialogTitle = mapFragment.hostActivity.getResources().getString(2131886291);
                alertDialogBuilder.setTitle(dialogTitle);
                alertDialogBuilder.setMessage(mapFragment.hostActivity.getResources().getString(2131886292));
                alertDialogBuilder.setIcon(2131231022);
                alertDialogBuilder.setPositiveButton(android.R.string.yes, new ActionClickListener4(mapFragment, 11));
                // A null listener on the negative button means pressing it just closes the dialog.
                alertDialogBuilder.setNegativeButton(android.R.string.no, null);
                alertDialogBuilder.show();
                return;
            // Undoes the last point of the line being drawn. It does nothing when incidentOptions
            // is null, that is, when no line is being built.
            case 6:
                v.startAnimation(AnimationUtils.loadAnimation(mapFragment.getActivity(), 2130771992));
                if (mapFragment.incidentOptions != null) {
                    // The old on-map polyline is removed first so the shortened line is not drawn
                    // on top of the previous one.
                    Polyline routeLine = mapFragment.routePolyline;
                    if (routeLine != null) {
                        routeLine.remove();
                    }
                    // The point list is taken before incidentOptions is replaced below, so the
                    // surviving points outlive the old options object. The cast assumes getPoints
                    // returns an ArrayList.
                    ArrayList points = (ArrayList) mapFragment.incidentOptions.getPoints();
                    // For example, with 3 points lastIndex is 2: the third point is dropped and
                    // the controls stay shown. With 1 point, or with none (lastIndex -1), nothing
                    // is removed and the else branch clears the whole path.
                    int lastIndex = points.size() - 1;
                    if (lastIndex > 0) {
                        points.remove(lastIndex);
                        mapFragment.showControls();
                    } else {
                        // When no earlier point would remain, the line buttons are hidden, the
                        // markers are cleared and the route at colorIndex is deleted through the
                        // shared contextHelper with false.
                        mapFragment.hideLineButtons();
                        MapFragment mapFragment2 = this.fragment;
                        mapFragment2.clearMarkers();
                        MainActivity.contextHelper.deleteRoute(mapFragment2.colorIndex, false);
                    }
                    // A fresh PolylineOptions with the dark text colour, the fragment's line width
                    // and a non-geodesic path replaces the old one. The kept points are then
                    // passed to showLocationMarkers rather than added here.
                    PolylineOptions options = new PolylineOptions();
                    options.color(MainActivity.colorTextDark);
                    options.width(mapFragment.lineWidth);
                    options.geodesic(false);
                    mapFragment.incidentOptions = options;
                    mapFragment.showLocationMarkers(points);
                    return;
                }
                return;
            // Opens the cables-under-route screen for the selected route marker. The marker must
            // be a key in incidentById, and otherwise only lastSearch is updated and the dialog
            // dismissed.
            case 7:
                GoogleMap mapController3 = mapFragment.googleMap;
                mapFragment.getClass();
                // The marker title is split on " : " and its second part becomes lastSearch. For
                // example, "R12 : Main Road" gives "Main Road", a title with no separator is used
                // whole, and "A : B : C" gives "B". A null title leaves lastSearch as it was.
                String routeTitle = mapFragment.selectedMarker.getTitle();
                if (routeTitle != null) {
                    String[] parts = routeTitle.split(" : ");
                    if (parts.length > 1) {
                        mapFragment.lastSearch = parts[1];
                    } else {
                        mapFragment.lastSearch = parts[0];
                    }
                }
                if (mapFragment.incidentById.containsKey(mapFragment.selectedMarker)) {
                    try {
                        // Route records are '#'-separated. Field 0 is parsed as the route id,
                        // field 6 as the organisation id, and field 7 is the organisation name. A
                        // short record or a non-numeric field throws inside the try, so no
                        // activity starts.
                        String[] fields = ((String) mapFragment.incidentById.get(mapFragment.selectedMarker)).split("#");
                        int routeId = Integer.parseInt(fields[0]);
                        String orgName = fields[7];
                        int orgId = Integer.parseInt(fields[6]);
                        // Users of type 0 or 1 get the screen. Any higher type gets a short (0)
                        // toast from a string resource instead. Cases 7 to 16 and the default
                        // branch all use this same check.
                        if (LoginActivity.userType <= 1) {
                            Intent intent = new Intent(mapFragment.hostActivity, ViewCablesUnderRoute.class);
                            intent.putExtra("routeId", routeId);
                            intent.putExtra("title", mapFragment.lastSearch);
                            intent.putExtra("orgId", orgId);
                            intent.putExtra("isFromInfoButton", true);
                            intent.putExtra("orgName", orgName);
                            intent.putExtra("isMapVisible", true);
                            mapFragment.hostActivity.startActivity(intent);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The dialog is dismissed whether the activity started, the user was refused or
                // the record failed to parse.
                mapFragment.progressDialog.dismiss();
                return;
            // Opens fibre tracking for the selected route marker. Unlike case 7, it first calls
            // resetFlags and passes only the route id, title and origin flag.
            case 8:
                GoogleMap mapController4 = mapFragment.googleMap;
                mapFragment.getClass();
                mapFragment.resetFlags();
                String trackingTitle = mapFragment.selectedMarker.getTitle();
                if (trackingTitle != null) {
                    String[] parts = trackingTitle.split(" : ");
                    if (parts.length > 1) {
                        mapFragment.lastSearch = parts[1];
                    } else {
                        mapFragment.lastSearch = parts[0];
                    }
                }
                if (mapFragment.incidentById.containsKey(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.incidentById.get(mapFragment.selectedMarker)).split("#");
                        int routeId = Integer.parseInt(fields[0]);
                        String orgName = fields[7];
                        // Field 6 is parsed and its value discarded, so a non-numeric organisation
                        // id still aborts into the catch before the activity starts.
                        Integer.parseInt(fields[6]);
                        if (LoginActivity.userType <= 1) {
                            Intent intent = new Intent(mapFragment.hostActivity, FibreTrackingActivity.class);
                            intent.putExtra("routeId", routeId);
                            intent.putExtra("title", mapFragment.lastSearch);
                            intent.putExtra("isFromInfoButton", true);
                            mapFragment.hostActivity.startActivity(intent);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mapFragment.progressDialog.dismiss();
                return;
            // Opens the measure screen for the selected route, passing only the route id. The
            // title parsing still updates lastSearch, and fields 6 and 7 are read the same way as
            // in case 8.
            case 9:
                GoogleMap mapController5 = mapFragment.googleMap;
                mapFragment.getClass();
                mapFragment.resetFlags();
                String measureTitle = mapFragment.selectedMarker.getTitle();
                if (measureTitle != null) {
                    String[] parts = measureTitle.split(" : ");
                    if (parts.length > 1) {
                        mapFragment.lastSearch = parts[1];
                    } else {
                        mapFragment.lastSearch = parts[0];
                    }
                }
                if (mapFragment.incidentById.containsKey(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.incidentById.get(mapFragment.selectedMarker)).split("#");
                        int routeId = Integer.parseInt(fields[0]);
                        String orgName = fields[7];
                        Integer.parseInt(fields[6]);
                        if (LoginActivity.userType <= 1) {
                            Intent intent = new Intent(mapFragment.hostActivity, MeasureActivity.class);
                            intent.putExtra("routeId", routeId);
                            mapFragment.hostActivity.startActivity(intent);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mapFragment.progressDialog.dismiss();
                return;
            // Opens the drawing screen for a line marker. These records come from lineMarkers,
            // where field 0 is a long junction id, field 7 the organisation id and field 8 its
            // name, one position later than in route records.
            case 10:
                GoogleMap mapController6 = mapFragment.googleMap;
                mapFragment.getClass();
                mapFragment.resetFlags();
                String drawingTitle = mapFragment.selectedMarker.getTitle();
                if (drawingTitle != null) {
                    String[] parts = drawingTitle.split(" : ");
                    if (parts.length > 1) {
                        mapFragment.lastSearch = parts[1];
                    } else {
                        mapFragment.lastSearch = parts[0];
                    }
                }
                if (mapFragment.lineMarkers.containsKey(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.lineMarkers.get(mapFragment.selectedMarker)).split("#");
                        // Long.parseLong is used here, where route ids elsewhere go through
                        // Integer.parseInt, so junction ids beyond the int range still parse.
                        long junctionId = Long.parseLong(fields[0]);
                        String orgName = fields[8];
                        int orgId = Integer.parseInt(fields[7]);
                        if (LoginActivity.userType <= 1) {
                            Intent intent = new Intent(mapFragment.hostActivity, DrawingActivity.class);
                            intent.putExtra("junctionId", junctionId);
                            intent.putExtra("title", mapFragment.lastSearch);
                            intent.putExtra("orgId", orgId);
                            intent.putExtra("orgName", orgName);
                            intent.putExtra("isFromInfoButton", true);
                            mapFragment.hostActivity.startActivity(intent);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mapFragment.progressDialog.dismiss();
                return;
            // Sets hasAudio and asks the fragment for folder data for the selected marker. No
            // permission check or dialog dismissal happens on this path.
            case 11:
                GoogleMap mapController7 = mapFragment.googleMap;
                mapFragment.getClass();
                mapFragment.resetFlags();
                mapFragment.hasAudio = true;
                String folderTitle = mapFragment.selectedMarker.getTitle();
                if (folderTitle != null) {
                    String[] parts = folderTitle.split(" : ");
                    if (parts.length > 1) {
                        mapFragment.lastSearch = parts[1];
                    } else {
                        mapFragment.lastSearch = parts[0];
                    }
                }
                // If the marker has no entry in folderMarkerLabels, the null record makes split
                // throw. The catch then leaves markerId at "0", so fetchFolderData(0) still runs.
                // A non-numeric field 0 instead throws from parseInt outside any catch.
                try {
                    markerId = ((String) mapFragment.folderMarkerLabels.get(mapFragment.selectedMarker)).split("#")[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mapFragment.fetchFolderData(Integer.parseInt(markerId));
                return;
            // Handles viewing an image or drawing marker. hasImage is set, and drawing is true
            // only when the marker is in busMarkers2.
            case 12:
                GoogleMap mapController8 = mapFragment.googleMap;
                mapFragment.getClass();
                mapFragment.resetFlags();
                try {
                    String record = (String) mapFragment.hotspotInfo.get(mapFragment.selectedMarker);
                    String[] fields = record.split("#");
                    String id = fields[0];
                    int orgId = Integer.parseInt(fields[12]);
                    String orgName = fields[13];
                    String field0 = fields[0];
                    String field3 = fields[3];
                    String field4 = fields[4];
                    String field1 = fields[1];
                    String field2 = fields[2];
                    if (LoginActivity.userType <= 1) {
                        Intent intent = new Intent(mapFragment.hostActivity, ChangeIncidentStatus.class);
                        intent.putExtra("isFromInfoButton", true);
                        intent.putExtra("isMapVisible", true);
                        intent.putExtra("incidentId", Integer.parseInt(id));
                        intent.putExtra("incidentStatus", "Resolved");
                        intent.putExtra("markermapstring", record);
                        intent.putExtra("orgId", orgId);
                        intent.putExtra("orgName", orgName);
                        mapFragment.hostActivity.startActivity(intent);
                    } else {
                        Context context = mapFragment.hostActivity;
                        Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mapFragment.progressDialog.dismiss();
                return;
            case 13:
                GoogleMap mapController9 = mapFragment.googleMap;
                mapFragment.getClass();
                mapFragment.resetFlags();
                mapFragment.hasImage = true;
                mapFragment.drawing = mapFragment.busMarkers2.contains(mapFragment.selectedMarker);
                String viewTitle = mapFragment.selectedMarker.getTitle();
                // This default title is used when the marker has no title. Otherwise the text
                // before the first " : " is passed on as the title, the reverse of the part cases
                // 7 to 16 keep in lastSearch.
                String[] titleParts = {"Marker"};
                if (viewTitle != null) {
                    titleParts = viewTitle.split(" : ");
                }
                // audioMarkers is checked first, so a marker in both sets takes this branch. A
                // marker in neither set returns without any further work.
                if (mapFragment.audioMarkers.contains(mapFragment.selectedMarker)) {
                    String[] description = null;
                    String record = null;
                    // Lookup failures are caught, and then description and record stay null and
                    // markerId stays "0". The Intent extras are filled from these values, and the
                    // click then ends in fetchFolderData with the parsed id.
                    try {
                        record = (String) mapFragment.audioMarkerLabels.get(mapFragment.selectedMarker);
                        description = record.split("#");
                        markerId = description[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(mapFragment.hostActivity, ViewImageActivity.class);
                    intent.putExtra("title", titleParts[0]);
                    intent.putExtra("description", description);
                    intent.putExtra("isFromInfoButton", true);
                    intent.putExtra("id", markerId);
                    intent.putExtra("latitude", mapFragment.selectedMarker.getPosition().latitude);
                    intent.putExtra("longitude", mapFragment.selectedMarker.getPosition().longitude);
                    intent.putExtra("markermapstring", record);
                    mapFragment.fetchFolderData(Integer.parseInt(markerId));
                    return;
                } else if (mapFragment.busMarkers2.contains(mapFragment.selectedMarker)) {
                    // Same flow as the branch above, but the record comes from iconInfo and the
                    // Intent targets ViewDrawingActivity.
                    String[] description = null;
                    String record = null;
                    try {
                        record = (String) mapFragment.iconInfo.get(mapFragment.selectedMarker);
                        description = record.split("#");
                        markerId = description[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(mapFragment.hostActivity, ViewDrawingActivity.class);
                    intent.putExtra("title", titleParts[0]);
                    intent.putExtra("description", description);
                    intent.putExtra("isFromInfoButton", true);
                    intent.putExtra("id", markerId);
                    intent.putExtra("latitude", mapFragment.selectedMarker.getPosition().latitude);
                    intent.putExtra("longitude", mapFragment.selectedMarker.getPosition().longitude);
                    intent.putExtra("markermapstring", record);
                    mapFragment.fetchFolderData(Integer.parseInt(markerId));
                    return;
                } else {
                    // A marker in neither set leaves the flags set above and the dialog open.
                    return;
                }
            // Opens an edit screen for the selected marker. The else-if chain means only the first
            // collection that holds the marker is used, so the order of the checks decides the
            // marker type sent when a marker appears in more than one collection.
            case 14:
                GoogleMap mapController10 = mapFragment.googleMap;
                mapFragment.getClass();
                mapFragment.resetFlags();
                if (mapFragment.incidentById.containsKey(mapFragment.selectedMarker)) {
                    try {
                        // Route markers open SavePathActivity in edit mode. The full split record
                        // is passed as markerDescription, and field 0 is passed as routeIdEdit.
                        String[] fields = ((String) mapFragment.incidentById.get(mapFragment.selectedMarker)).split("#");
                        String id = fields[0];
                        if (LoginActivity.userType <= 1) {
                            Intent intent = new Intent(mapFragment.hostActivity, SavePathActivity.class);
                            intent.putExtra("isEditMode", true);
                            intent.putExtra("routeEditMode", false);
                            intent.putExtra("routeIdEdit", Integer.valueOf(id));
                            intent.putExtra("isFromInfoButton", true);
                            intent.putExtra("isMapVisible", true);
                            intent.putExtra("markerDescription", fields);
                            mapFragment.hostActivity.startActivity(intent);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mapFragment.lineMarkers.containsKey(mapFragment.selectedMarker)) {
                    // Every other marker kind opens AddMarkerActivity with a markertype from 2 to
                    // 10 that depends on the matching collection. Line markers read the
                    // organisation from fields 7 and 8, as in case 10.
                    try {
                        String[] fields = ((String) mapFragment.lineMarkers.get(mapFragment.selectedMarker)).split("#");
                        String id = fields[0];
                        int orgId = Integer.parseInt(fields[7]);
                        String orgName = fields[8];
                        if (LoginActivity.userType <= 1) {
                            Intent intent = new Intent(mapFragment.hostActivity, AddMarkerActivity.class);
                            intent.putExtra("isEditMode", true);
                            intent.putExtra("routeEditMode", false);
                            intent.putExtra("markertype", 2);
                            intent.putExtra("isFromInfoButton", true);
                            intent.putExtra("incidentId", Integer.valueOf(id));
                            intent.putExtra("isMapVisible", true);
                            intent.putExtra("orgId", orgId);
                            intent.putExtra("orgName", orgName);
                            mapFragment.hostActivity.startActivity(intent);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mapFragment.dashMarkers.contains(mapFragment.selectedMarker)) {
                    // For the remaining kinds only field 0 is required, as the id. The whole
                    // unsplit record is passed as markermapstring, so AddMarkerActivity receives
                    // every field.
                    try {
                        String record = (String) mapFragment.geofenceLabels.get(mapFragment.selectedMarker);
                        String id = record.split("#")[0];
                        if (LoginActivity.userType <= 1) {
                            Intent intent = new Intent(mapFragment.hostActivity, AddMarkerActivity.class);
                            intent.putExtra("isEditMode", true);
                            intent.putExtra("markertype", 1);
                            intent.putExtra("isFromInfoButton", true);
                            intent.putExtra("incidentId", Integer.valueOf(id));
                            intent.putExtra("isMapVisible", true);
                            intent.putExtra("markermapstring", record);
                            mapFragment.hostActivity.startActivity(intent);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mapFragment.activeMarkers.contains(mapFragment.selectedMarker)) {
                    // Records in hotspotInfo carry the organisation at fields 12 and 13, so one
                    // shorter than 14 fields throws here and no screen opens.
                    try {
                        String record = (String) mapFragment.hotspotInfo.get(mapFragment.selectedMarker);
                        String[] fields = record.split("#");
                        String id = fields[0];
                        int orgId = Integer.parseInt(fields[12]);
                        String orgName = fields[13];
                        if (LoginActivity.userType <= 1) {
                            Intent intent = new Intent(mapFragment.hostActivity, AddMarkerActivity.class);
                            intent.putExtra("isEditMode", true);
                            intent.putExtra("markertype", 3);
                            intent.putExtra("isFromInfoButton", true);
                            intent.putExtra("incidentId", Integer.valueOf(id));
                            intent.putExtra("isMapVisible", true);
                            intent.putExtra("markermapstring", record);
                            intent.putExtra("orgId", orgId);
                            intent.putExtra("orgName", orgName);
                            mapFragment.hostActivity.startActivity(intent);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mapFragment.audioOverlays.contains(mapFragment.selectedMarker)) {
                    try {
                        String record = (String) mapFragment.addressInfo.get(mapFragment.selectedMarker);
                        String id = record.split("#")[0];
                        if (LoginActivity.userType <= 1) {
                            Intent intent = new Intent(mapFragment.hostActivity, AddMarkerActivity.class);
                            intent.putExtra("isEditMode", true);
                            intent.putExtra("markertype", 4);
                            intent.putExtra("isFromInfoButton", true);
                            intent.putExtra("incidentId", Integer.valueOf(id));
                            intent.putExtra("isMapVisible", true);
                            intent.putExtra("markermapstring", record);
                            mapFragment.hostActivity.startActivity(intent);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mapFragment.loopMarkers.contains(mapFragment.selectedMarker)) {
                    // Types 5 and 6 send a fixed organisation of 0 and an empty name, where other
                    // branches read them from the record or leave them out.
                    try {
                        String record = (String) mapFragment.infoTextMap.get(mapFragment.selectedMarker);
                        String id = record.split("#")[0];
                        if (LoginActivity.userType <= 1) {
                            Intent intent = new Intent(mapFragment.hostActivity, AddMarkerActivity.class);
                            intent.putExtra("isEditMode", true);
                            intent.putExtra("markertype", 5);
                            intent.putExtra("isFromInfoButton", true);
                            intent.putExtra("incidentId", Integer.valueOf(id));
                            intent.putExtra("isMapVisible", true);
                            intent.putExtra("markermapstring", record);
                            intent.putExtra("orgId", 0);
                            intent.putExtra("orgName", "");
                            mapFragment.hostActivity.startActivity(intent);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mapFragment.busMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String record = (String) mapFragment.busLabels.get(mapFragment.selectedMarker);
                        String id = record.split("#")[0];
                        if (LoginActivity.userType <= 1) {
                            Intent intent = new Intent(mapFragment.hostActivity, AddMarkerActivity.class);
                            intent.putExtra("isEditMode", true);
                            intent.putExtra("markertype", 6);
                            intent.putExtra("isFromInfoButton", true);
                            intent.putExtra("incidentId", Integer.valueOf(id));
                            intent.putExtra("isMapVisible", true);
                            intent.putExtra("markermapstring", record);
                            intent.putExtra("orgId", 0);
                            intent.putExtra("orgName", "");
                            mapFragment.hostActivity.startActivity(intent);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mapFragment.pinMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        // Only field 0 is used. The other four fields read here go nowhere, but a
                        // record with fewer than five fields still throws and aborts.
                        String record = mapFragment.loopMarkerById.get(mapFragment.selectedMarker);
                        String[] fields = record.split("#");
                        String id = fields[0];
                        String field3 = fields[3];
                        String field4 = fields[4];
                        String field1 = fields[1];
                        String field2 = fields[2];
                        if (LoginActivity.userType <= 1) {
                            Intent intent = new Intent(mapFragment.hostActivity, AddMarkerActivity.class);
                            intent.putExtra("isEditMode", true);
                            intent.putExtra("markertype", 7);
                            intent.putExtra("isFromInfoButton", true);
                            intent.putExtra("incidentId", Integer.valueOf(id));
                            intent.putExtra("isMapVisible", true);
                            intent.putExtra("markermapstring", record);
                            mapFragment.hostActivity.startActivity(intent);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mapFragment.busMarkers2.contains(mapFragment.selectedMarker)) {
                    try {
                        String record = (String) mapFragment.iconInfo.get(mapFragment.selectedMarker);
                        String id = record.split("#")[0];
                        if (LoginActivity.userType <= 1) {
                            Intent intent = new Intent(mapFragment.hostActivity, AddMarkerActivity.class);
                            intent.putExtra("isEditMode", true);
                            intent.putExtra("markertype", 8);
                            intent.putExtra("isFromInfoButton", true);
                            intent.putExtra("incidentId", Integer.valueOf(id));
                            intent.putExtra("isMapVisible", true);
                            intent.putExtra("markermapstring", record);
                            mapFragment.hostActivity.startActivity(intent);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mapFragment.audioMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String record = (String) mapFragment.audioMarkerLabels.get(mapFragment.selectedMarker);
                        String id = record.split("#")[0];
                        if (LoginActivity.userType <= 1) {
                            Intent intent = new Intent(mapFragment.hostActivity, AddMarkerActivity.class);
                            intent.putExtra("isEditMode", true);
                            intent.putExtra("markertype", 9);
                            intent.putExtra("isFromInfoButton", true);
                            intent.putExtra("incidentId", Integer.valueOf(id));
                            intent.putExtra("isMapVisible", true);
                            intent.putExtra("markermapstring", record);
                            mapFragment.hostActivity.startActivity(intent);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mapFragment.addressMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String record = (String) mapFragment.folderMarkerLabels.get(mapFragment.selectedMarker);
                        String id = record.split("#")[0];
                        if (LoginActivity.userType <= 1) {
                            Intent intent = new Intent(mapFragment.hostActivity, AddMarkerActivity.class);
                            intent.putExtra("isEditMode", true);
                            intent.putExtra("markertype", 10);
                            intent.putExtra("isFromInfoButton", true);
                            intent.putExtra("incidentId", Integer.valueOf(id));
                            intent.putExtra("isMapVisible", true);
                            intent.putExtra("markermapstring", record);
                            mapFragment.hostActivity.startActivity(intent);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The info window is closed whether or not any collection matched, which would
                // matter to callers that expect it to stay open.
                mapFragment.selectedMarker.hideInfoWindow();
                mapFragment.progressDialog.dismiss();
                return;
            // Starts relocating the selected marker. Each check here is its own if, not an
            // else-if, so a marker held in several collections triggers every matching select
            // call, in the order written.
            case 15:
                GoogleMap mapController11 = mapFragment.googleMap;
                mapFragment.getClass();
                mapFragment.resetFlags();
                if (mapFragment.lineMarkers.containsKey(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.lineMarkers.get(mapFragment.selectedMarker)).split("#");
                        String id = fields[0];
                        int orgId = Integer.parseInt(fields[7]);
                        String orgName = fields[8];
                        // Line markers are selected by id alone. The organisation fields are
                        // parsed but not passed on, and a bad field 7 skips selectPath.
                        mapFragment.selectPath(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.dashMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.geofenceLabels.get(mapFragment.selectedMarker)).split("#");
                        String id = fields[0];
                        // Each select call below receives fields 0, 3, 4, 1, 2 in that order. For
                        // example, "7#a#b#c#d" becomes "7#c#d#a#b". A record with fewer than five
                        // fields throws and skips only that call.
                        mapFragment.selectGeofence(fields[0] + "#" + fields[3] + "#" + fields[4] + "#" + fields[1] + "#" + fields[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.pinMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = mapFragment.loopMarkerById.get(mapFragment.selectedMarker).split("#");
                        String id = fields[0];
                        mapFragment.selectStop(fields[0] + "#" + fields[3] + "#" + fields[4] + "#" + fields[1] + "#" + fields[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // busMarkers2 goes to selectZone here, while in case 16 the same collection takes
                // the folder-data path.
                if (mapFragment.busMarkers2.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.iconInfo.get(mapFragment.selectedMarker)).split("#");
                        String id = fields[0];
                        mapFragment.selectZone(fields[0] + "#" + fields[3] + "#" + fields[4] + "#" + fields[1] + "#" + fields[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.addressMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.folderMarkerLabels.get(mapFragment.selectedMarker)).split("#");
                        String id = fields[0];
                        mapFragment.selectMeasure(fields[0] + "#" + fields[3] + "#" + fields[4] + "#" + fields[1] + "#" + fields[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.audioMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.audioMarkerLabels.get(mapFragment.selectedMarker)).split("#");
                        String id = fields[0];
                        mapFragment.selectVehicle(fields[0] + "#" + fields[3] + "#" + fields[4] + "#" + fields[1] + "#" + fields[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.activeMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.hotspotInfo.get(mapFragment.selectedMarker)).split("#");
                        String id = fields[0];
                        mapFragment.selectTrack(fields[0] + "#" + fields[3] + "#" + fields[4] + "#" + fields[1] + "#" + fields[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.audioOverlays.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.addressInfo.get(mapFragment.selectedMarker)).split("#");
                        String id = fields[0];
                        mapFragment.selectAudio(fields[0] + "#" + fields[3] + "#" + fields[4] + "#" + fields[1] + "#" + fields[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.loopMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.infoTextMap.get(mapFragment.selectedMarker)).split("#");
                        String id = fields[0];
                        mapFragment.selectTarget(fields[0] + "#" + fields[3] + "#" + fields[4] + "#" + fields[1] + "#" + fields[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.busMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.busLabels.get(mapFragment.selectedMarker)).split("#");
                        String id = fields[0];
                        mapFragment.selectBus(fields[0] + "#" + fields[3] + "#" + fields[4] + "#" + fields[1] + "#" + fields[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The info window is closed after every matching select has run; the marker can
                // then be dragged to its new place.
                mapFragment.selectedMarker.setDraggable(true);
                mapFragment.selectedMarker.hideInfoWindow();
                mapFragment.progressDialog.dismiss();
                return;
            // Starts deleting the selected marker. As in case 15, the checks are separate ifs, so
            // each matching collection runs its own step. defaultStyle and lastSubtitle are
            // overwritten by each match, leaving the values of the last one.
            case 16:
                GoogleMap mapController12 = mapFragment.googleMap;
                mapFragment.getClass();
                mapFragment.resetFlags();
                String deleteTitle = mapFragment.selectedMarker.getTitle();
                if (deleteTitle != null) {
                    String[] parts = deleteTitle.split(" : ");
                    if (parts.length > 1) {
                        mapFragment.lastSearch = parts[1];
                    } else {
                        mapFragment.lastSearch = parts[0];
                    }
                }
                if (mapFragment.incidentById.containsKey(mapFragment.selectedMarker)) {
                    try {
                        // Route markers store their id in defaultStyle and load it through
                        // loadRouteLoad. No confirmation dialog is shown on this path.
                        mapFragment.defaultStyle = Integer.valueOf(Integer.parseInt(((String) mapFragment.incidentById.get(mapFragment.selectedMarker)).split("#")[0]));
                        if (LoginActivity.userType <= 1) {
                            mapFragment.loadRouteLoad(mapFragment.defaultStyle);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.dashMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.geofenceLabels.get(mapFragment.selectedMarker)).split("#");
                        mapFragment.defaultStyle = Integer.valueOf(Integer.parseInt(fields[0]));
                        // lastSubtitle uses the same 0, 3, 4, 1, 2 reordering as case 15, and the
                        // marker is then passed to confirmDelete with code "O". lastEditCode is
                        // not set on this path.
                        mapFragment.lastSubtitle = fields[0] + "#" + fields[3] + "#" + fields[4] + "#" + fields[1] + "#" + fields[2];
                        if (LoginActivity.userType <= 1) {
                            mapFragment.confirmDelete("O", mapFragment.defaultStyle);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.lineMarkers.containsKey(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.lineMarkers.get(mapFragment.selectedMarker)).split("#");
                        // The junction id is kept as text in lastQuery and parsed as a long only
                        // after the permission check. The organisation id is passed to
                        // showDeleteReasonDialog as a string.
                        mapFragment.lastQuery = fields[0];
                        int orgId = Integer.parseInt(fields[7]);
                        String orgName = fields[8];
                        if (LoginActivity.userType <= 1) {
                            long junctionId = Long.parseLong(mapFragment.lastQuery);
                            mapFragment.showDeleteReasonDialog(String.valueOf(orgId), junctionId);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.pinMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = mapFragment.loopMarkerById.get(mapFragment.selectedMarker).split("#");
                        mapFragment.defaultStyle = Integer.valueOf(Integer.parseInt(fields[0]));
                        mapFragment.lastSubtitle = fields[0] + "#" + fields[3] + "#" + fields[4] + "#" + fields[1] + "#" + fields[2];
                        if (LoginActivity.userType <= 1) {
                            // lastEditCode is set before confirmDelete, so the fragment holds the
                            // code for the marker kind before the confirmation step begins.
                            mapFragment.lastEditCode = "N";
                            mapFragment.confirmDelete("N", mapFragment.defaultStyle);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.addressMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.folderMarkerLabels.get(mapFragment.selectedMarker)).split("#");
                        mapFragment.defaultStyle = Integer.valueOf(Integer.parseInt(fields[0]));
                        mapFragment.lastSubtitle = fields[0] + "#" + fields[3] + "#" + fields[4] + "#" + fields[1] + "#" + fields[2];
                        if (LoginActivity.userType <= 1) {
                            mapFragment.lastEditCode = "A";
                            // Folder markers ("A"), drawing markers ("D") and image markers ("I")
                            // do not call confirmDelete. They set lastEditCode and fetch folder
                            // data for the id.
                            mapFragment.fetchFolderData(mapFragment.defaultStyle.intValue());
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.busMarkers2.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.iconInfo.get(mapFragment.selectedMarker)).split("#");
                        mapFragment.defaultStyle = Integer.valueOf(Integer.parseInt(fields[0]));
                        mapFragment.lastSubtitle = fields[0] + "#" + fields[3] + "#" + fields[4] + "#" + fields[1] + "#" + fields[2];
                        if (LoginActivity.userType <= 1) {
                            mapFragment.lastEditCode = "D";
                            mapFragment.fetchFolderData(mapFragment.defaultStyle.intValue());
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.audioMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.audioMarkerLabels.get(mapFragment.selectedMarker)).split("#");
                        mapFragment.defaultStyle = Integer.valueOf(Integer.parseInt(fields[0]));
                        mapFragment.lastSubtitle = fields[0] + "#" + fields[3] + "#" + fields[4] + "#" + fields[1] + "#" + fields[2];
                        if (LoginActivity.userType <= 1) {
                            mapFragment.lastEditCode = "I";
                            mapFragment.fetchFolderData(mapFragment.defaultStyle.intValue());
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.activeMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.hotspotInfo.get(mapFragment.selectedMarker)).split("#");
                        mapFragment.defaultStyle = Integer.valueOf(Integer.parseInt(fields[0]));
                        mapFragment.lastSubtitle = fields[0] + "#" + fields[3] + "#" + fields[4] + "#" + fields[1] + "#" + fields[2];
                        if (LoginActivity.userType <= 1) {
                            // Hotspot markers confirm with "A" but leave lastEditCode as it was.
                            // That code is the same letter the folder branch stores in
                            // lastEditCode.
                            mapFragment.confirmDelete("A", mapFragment.defaultStyle);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.audioOverlays.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.addressInfo.get(mapFragment.selectedMarker)).split("#");
                        mapFragment.defaultStyle = Integer.valueOf(Integer.parseInt(fields[0]));
                        // These three kinds keep their fields in the original order rather than
                        // reordered. This one keeps fields 0 to 7, so a record with fewer than
                        // eight fields aborts this branch.
                        mapFragment.lastSubtitle = fields[0] + "#" + fields[1] + "#" + fields[2] + "#" + fields[3] + "#" + fields[4] + "#" + fields[5] + "#" + fields[6] + "#" + fields[7];
                        if (LoginActivity.userType <= 1) {
                            mapFragment.lastEditCode = "L";
                            mapFragment.confirmDelete("L", mapFragment.defaultStyle);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.loopMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.infoTextMap.get(mapFragment.selectedMarker)).split("#");
                        mapFragment.defaultStyle = Integer.valueOf(Integer.parseInt(fields[0]));
                        // Keeps fields 0 to 6, one field fewer than the "L" and "W" branches.
                        mapFragment.lastSubtitle = fields[0] + "#" + fields[1] + "#" + fields[2] + "#" + fields[3] + "#" + fields[4] + "#" + fields[5] + "#" + fields[6];
                        if (LoginActivity.userType <= 1) {
                            mapFragment.lastEditCode = "P";
                            mapFragment.confirmDelete("P", mapFragment.defaultStyle);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mapFragment.busMarkers.contains(mapFragment.selectedMarker)) {
                    try {
                        String[] fields = ((String) mapFragment.busLabels.get(mapFragment.selectedMarker)).split("#");
                        mapFragment.defaultStyle = Integer.valueOf(Integer.parseInt(fields[0]));
                        mapFragment.lastSubtitle = fields[0] + "#" + fields[1] + "#" + fields[2] + "#" + fields[3] + "#" + fields[4] + "#" + fields[5] + "#" + fields[6] + "#" + fields[7];
                        if (LoginActivity.userType <= 1) {
                            mapFragment.lastEditCode = "W";
                            mapFragment.confirmDelete("W", mapFragment.defaultStyle);
                        } else {
                            Context context = mapFragment.hostActivity;
                            Toast.makeText(context, context.getResources().getString(2131886114), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The dialog is dismissed once all the checks above have run, whether any of them
                // matched, failed or was refused.
                mapFragment.progressDialog.dismiss();
                return;
            // Any action code outside 0 to 16 returns to MainActivity, provided the user type is
            // at most 1, and otherwise shows the same refusal message through MessageUtils.
            default:
                GoogleMap mapController13 = mapFragment.googleMap;
                mapFragment.getClass();
                mapFragment.resetFlags();
                if (LoginActivity.userType <= 1) {
                    Intent intent = new Intent(mapFragment.hostActivity, MainActivity.class);
                    // DeferredTask2(16) is posted to run 400 ms later on the looper of the thread
                    // handling the click, which is the main thread for view clicks. It is posted
                    // before startActivity, so the delay counts from this click.
                    new Handler().postDelayed(new DeferredTask2(16), 400L);
                    mapFragment.hostActivity.startActivity(intent);
                } else {
                    MessageUtils.showToast(mapFragment.hostActivity, 2131886114, mapFragment.hostActivity, 0);
                }
                mapFragment.progressDialog.dismiss();
                return;
        }
    }
}
