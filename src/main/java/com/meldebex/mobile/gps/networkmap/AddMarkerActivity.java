/*
 * Hosts one marker form fragment in a sidebar container and, when editing, asks the server for the
 * marker's current data so the form can be filled in. Shared state sits in public static fields
 * (marker type, ids, coordinates, file details, flags). onCreate resets some of these fields,
 * overwrites others from intent extras, and other classes read them. onCreate then either loads
 * the fragment for markerType and sends a request specific to that type, or posts a delayed click
 * handler. The static populate methods take '#'-separated responses, hide the progress helper and
 * write values into static fields and views of the loaded fragment, so those views must already be
 * bound when a response arrives.
 */
package com.meldebex.mobile.gps.networkmap;

import app.tasks.ClickHandler;

import app.listeners.ServerRequestTask;
import app.listeners.SpinnerSelectionHandler;

import app.incident.ui.AudioRouteFragment;
import app.incident.ui.ImageRouteFragment;
import app.incident.ui.IncidentFragment;
import app.incident.ui.JunctionFragment;
import app.incident.ui.CableSelectFragment;
import app.incident.ui.PatchMarkerFragment;
import app.incident.ui.RouteSelectFragment2;
import app.incident.ui.PlaceholderFragment;
import app.incident.ui.RouteSelectFragment;
import app.incident.ui.LoopSelectFragment;
import app.incident.ui.DrawingRouteFragment;

import app.graphics.ResponseHandler;
import app.purchase.PurchaseResponseHandler;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Almost all state is static, so a value survives from one launch of the activity to the next
 * unless onCreate resets it or an extra overrides it.
 */
public class AddMarkerActivity extends AppCompatActivity {

   /**
    * Set in onCreate to the latest created activity; the static populate methods use it as the
    * Toast context and to read string resources.
    */
   public static AddMarkerActivity instance;

    /**
     * Bound in onCreate to the spinner of the latest activity; populateLocationForm later makes it
     * visible and selects its second entry.
     */
    public static Spinner markerSpinner;
    /**
     * subMarkerEnabled becomes true only in populateLocationForm; subMarkerPending becomes true
     * only through flagPendingSubMarker; onCreate clears both.
     */
    public static boolean subMarkerEnabled, subMarkerPending;

    /**
     * Index passed to loadFragment and the value that picks the edit request in onCreate; only 1
     * to 10 are handled there.
     */
    public static int markerType;
    /**
     * Instance field, unlike its neighbours, so it starts at 0 for every new activity and changes
     * only when the "markerTypeFromPopUp" extra is present.
     */
    public int popUpMarkerType=0;
    /**
     * orgId goes into the GetOneRoute URLs built in populateJunctionForm, while the edit requests
     * in onCreate use MainActivity.orgId; populateLocationForm overwrites orgId with
     * LoginActivity.accessLevel when it enables sub-markers.
     */
    public static int orgId, subMarkerType;
    /**
     * Id of the marker being edited; onCreate appends it to the edit URL whatever the marker type,
     * under a query key that depends on the type.
     */
    public static int incidentId;


    /**
     * onCreate resets these to empty strings and fills them from extras; the presence of the
     * fileSavePath extra alone sets hasFile.
     */
    public static String fileSavePath = "", uniqueName = "", fileSize = "";
    /**
     * hasFile is true only between reading the fileSavePath extra and choosing the spinner
     * adapter, after which onCreate clears it.
     */
    public static boolean isFromInfoButton,mapVisible,editMode,hasFile;


    /**
     * Filled from extras in onCreate, or copied from RouteSelectFragment when populateLocationForm
     * enables sub-marker mode.
     */
    public static double latitude, longitude;
    public static String markerMapString;

    /**
     * Has an effect only after populateLocationForm has enabled sub-markers; onCreate resets both
     * flags, so a call made before that point does nothing.
     */
    public static void flagPendingSubMarker() {
        if (subMarkerEnabled) {
            subMarkerPending = true;

        }
    }

    // Fills the location form from a '#'-separated server response.
    public static void populateLocationForm(String data) {
        MainActivity.progressHelper.hide();
        // matches tests the whole string, so only a response of exactly "0" or an empty one counts
        // as failure and shows the error toast.
        if (data.matches("0") || data.isEmpty())
            Toast.makeText(instance, instance.getResources().getString(R.string.data_receive_error), Toast.LENGTH_SHORT).show();
        else {
            Log.e("Receiving data", "Po for edit is" + data);
            // Fields used: 1 route id, 2 name, 3 description, 4 latitude, 5 longitude, 6 location
            // type. For example "7#12#Pole#Gate#6.5#80.1#3" gives seven fields and type 3.
            // Trailing empty fields are dropped by split.
            String fields[] = data.split("#");
            // With fewer than seven fields the form is left unchanged and no toast is shown.
            if (fields.length > 6) {
                String name = fields[2];
                String desc = fields[3];
                RouteSelectFragment.latitude = Double.parseDouble(fields[4]);
                RouteSelectFragment.longitude = Double.parseDouble(fields[5]);
                RouteSelectFragment.selectedRoute = fields[1];
                // The pending route starts equal to the selected route.
                RouteSelectFragment.pendingRoute = RouteSelectFragment.selectedRoute;

                // Defaults to 0, so a type that does not parse selects the first type entry and
                // never enables sub-marker mode.
                int locType = 0;
                try {
                    locType = Integer.parseInt(fields[6]);
                } catch (NumberFormatException e) {
                    Log.e("LocationTypeError", e.toString());
                }
                // Starts from the routes already on the map and appends the marker's route when it
                // is not among them: map "3,5" with route "7" gives "3,5,7", and route "5" leaves
                // "3,5". An empty map list leaves only the marker's route.
                String routes = RouteSelectFragment.selectedRoute;
                if (!MainActivity.routeIdsInMap.isEmpty()) {
                    routes = MainActivity.routeIdsInMap;
                    List<String> itemList = Arrays.asList(routes.split(","));
                    // contains compares whole tokens, so route "5" does not match "15".
                    if (!itemList.contains(RouteSelectFragment.selectedRoute))
                        routes = routes.concat(",").concat(RouteSelectFragment.selectedRoute);
                }
                // Routes are loaded into the form only in edit mode; name, description and type
                // are set in both cases.
                if(editMode)
                    RouteSelectFragment.loadRoutes(routes);
                RouteSelectFragment.nameEdit.setText(name);
                RouteSelectFragment.descriptionEdit.setText(desc);
                RouteSelectFragment.typeSpinner.setSelection(locType);
                // Both values must exceed 1. For example type 2 with markerType 7 enables
                // sub-marker mode, but any type with markerType 1 does not.
                if (locType > 1 && markerType > 1) {
                    subMarkerEnabled = true;
                    markerSpinner.setVisibility(View.VISIBLE);
                    // Shows the marker spinner with its second entry selected and copies the
                    // form's coordinates into this activity's statics.
                    markerSpinner.setSelection(1);
                    latitude = RouteSelectFragment.latitude;
                    longitude = RouteSelectFragment.longitude;
                    AddMarkerActivity.orgId= LoginActivity.accessLevel;
                }
            }

        }

    }

    // Fills the loop form from a '#'-separated server response.
    public static void populateRouteForm(String data) {
        MainActivity.progressHelper.hide();
        if (data.matches("0") || data.isEmpty())
            Toast.makeText(instance, instance.getResources().getString(R.string.data_receive_error), Toast.LENGTH_SHORT).show();
        else {
            // Fields used: 2 default loop, 3 route, 4 name, 5 description, 6 latitude, 7
            // longitude; at least eight fields are required.
            String fields[] = data.split("#");
            if (fields.length > 7) {
                LoopSelectFragment.defaultLoop = fields[2];
                String name = fields[4];
                String desc = fields[5];
                LoopSelectFragment.latitude = Double.parseDouble(fields[6]);
                LoopSelectFragment.longitude = Double.parseDouble(fields[7]);
                LoopSelectFragment.pendingRoute = fields[3];
                LoopSelectFragment.selectedRoute = LoopSelectFragment.pendingRoute;
                String routes = LoopSelectFragment.selectedRoute;
                if (!MainActivity.routeIdsInMap.isEmpty()) {
                    routes = MainActivity.routeIdsInMap;
                    List<String> itemList = Arrays.asList(routes.split(","));
                    if (!itemList.contains(LoopSelectFragment.selectedRoute))
                        routes = routes.concat(",").concat(LoopSelectFragment.selectedRoute);
                }
                // Unlike the location form, routes are loaded here whatever the edit mode.
                LoopSelectFragment.loadRoutes(routes);
                LoopSelectFragment.nameEdit.setText(name);
                LoopSelectFragment.descriptionEdit.setText(desc);

            }

        }

    }
    // Fills the patch form; each 'T' in the check string ticks the matching checkbox.
    public static void populateCheckboxForm(String data) {
        MainActivity.progressHelper.hide();
        if (data.matches("0") || data.isEmpty())
            Toast.makeText(instance, instance.getResources().getString(R.string.data_receive_error), Toast.LENGTH_SHORT).show();
        else {
            // Fields used: 1 route, 2 default cable, 4 check string, 5 name, 6 longitude, 7
            // latitude. Longitude comes before latitude here, which is the reverse of the other
            // forms.
            String fields[] = data.split("#");
            if (fields.length > 7) {
                PatchMarkerFragment.defaultCable = fields[2];
                String checks = fields[4];
                String name = fields[5];
                String desc = fields[3];
                PatchMarkerFragment.longitude = Double.parseDouble(fields[6]);
                PatchMarkerFragment.latitude = Double.parseDouble(fields[7]);
                PatchMarkerFragment.pendingRoute = fields[1];
                PatchMarkerFragment.routeId = PatchMarkerFragment.pendingRoute;
                // Same route merge as the location form: the marker's route is appended to the
                // map's route list unless it is already in it.
                String routes = PatchMarkerFragment.routeId;
                if (!MainActivity.routeIdsInMap.isEmpty()) {
                    routes = MainActivity.routeIdsInMap;
                    List<String> itemList = Arrays.asList(routes.split(","));
                    if (!itemList.contains(PatchMarkerFragment.routeId))
                        routes = routes.concat(",").concat(PatchMarkerFragment.routeId);
                }
                PatchMarkerFragment.populateRoutes(routes);
                PatchMarkerFragment.nameEdit.setText(name);
                // Position i of the check string drives checkbox i. "TFT" ticks boxes 0 and 2, and
                // any other character leaves a box as it is, so nothing is ever unticked here.
                // pairChecks needs at least as many entries as the string has characters.
                for(int i=0;i<checks.length();i++){
                    if(checks.charAt(i) == 'T')
                        PatchMarkerFragment.pairChecks.get(i).setChecked(true);
                }

            }

        }

    }

    // Fills the junction form from a '#'-separated server response.
    public static void populateJunctionForm(String data) {
        MainActivity.progressHelper.hide();
        if (data.matches("0") || data.isEmpty())
            Toast.makeText(instance, instance.getResources().getString(R.string.data_receive_error), Toast.LENGTH_SHORT).show();
        else {
            String fields[] = data.split("#");
            // Needs at least 13 fields: 1 name, 2 connection type, 3 customer code, 4 zone id, 5
            // comma-separated route ids, 6 and 7 map x and y, 11 mso value, 12 end connection
            // type.
            if (fields.length > 12) {
                JunctionFragment.nameValue = fields[1];
                JunctionFragment.zoneIdValue = fields[4];
               String connType = fields[2];
                JunctionFragment.custCodeValue = fields[3];
                JunctionFragment.selectedRouteIds = fields[5];
                JunctionFragment.mapX = fields[6];
                JunctionFragment.mapY = fields[7];
                JunctionFragment.msoValue = fields[11];
               String endConnType = fields[12];
               // Four extra fields (13 to 16) are read only when the response has at least 17
               // fields.
               if(fields.length>16){
                   JunctionFragment.defaultRouteId= fields[13];
                   JunctionFragment.custCodeField.setText(fields[14]);
                   JunctionFragment.macField.setText(fields[15]);
                   JunctionFragment.contactField.setText(fields[16]);
               }
                // this sequence is for route name display
                    String currentRouteId = JunctionFragment.selectedRouteIds;

                // Cleared before the name requests for this junction's routes go out.
                JunctionFragment.routeNamesText = null;
                JunctionFragment.routeString = null;
                if (currentRouteId != null){
                // Sends one GetOneRoute request per non-empty id. For "4,,9" two requests go out,
                // and the progress helper is shown when index 2 is reached. For "12," split drops
                // the trailing empty part, so "12" is the last id.
                final String[] routeIdList = currentRouteId.split(",");

                for (int i = 0; i < routeIdList.length; i++) {
                    if (!routeIdList[i].isEmpty()) {
                        if(i==routeIdList.length-1)
                            MainActivity.progressHelper.show(JunctionFragment.hostActivity);
                        String url = MainActivity.baseUrl+"GetOneRoute?orgId=" + orgId + "&routeId=" + routeIdList[i];
                        // Only spaces are encoded; other characters go into the URL as they are.
                        url = url.replace(" ", "%20");
                        ServerRequestTask networkTask = new ServerRequestTask(JunctionFragment.contextActivity);
                        networkTask.execute(url, "receive", "populateJunctionRoutesNames");
                    }
                }
                }
                    // A connection type that does not parse falls back to spinner index 0.
                    int jnconn;
                    try {
                        jnconn = Integer.parseInt(connType);
                    } catch (Exception e) {
                        e.printStackTrace();
                        jnconn = 0;
                    }
                  JunctionFragment.connectionSpinner.setSelection(jnconn);

                JunctionFragment.nameField.setText(JunctionFragment.nameValue);
                JunctionFragment.locationField.setText(JunctionFragment.zoneIdValue);
                JunctionFragment.descriptionField.setText(JunctionFragment.custCodeValue);
                // Maps mso 0 to index 1, mso 1 to index 0 and any other number to index 2; for
                // example "5" selects index 2.
                JunctionFragment.endConnectionSpinner.setSelection(Integer.parseInt(JunctionFragment.msoValue)==0?1:Integer.parseInt(JunctionFragment.msoValue)==1?0:2);
               // The zone spinner takes its index from field 12, parsed without a fallback.
               JunctionFragment.zoneSpinner.setSelection(Integer.parseInt(endConnType));

            }

        }

    }

    // Fills the incident form from a '#'-separated server response.
    public static void populateIncidentForm(String data) {
        MainActivity.progressHelper.hide();
        if (data.matches("0") || data.isEmpty())
            Toast.makeText(instance, instance.getResources().getString(R.string.data_receive_error), Toast.LENGTH_SHORT).show();
        else {
            String fields[] = data.split("#");
            // Needs at least 20 fields. 0 status text, 1 incident type id, 2 route id, 3 zone
            // index, 4 customer, 5 ticket, 6 status, 7 date, 8 time, 9 route string, 10 and 11
            // pending type and user, 14 user id, 15 to 19 notes, mac, description, contact and
            // raised-by. Fields 12 and 13 are not read.
            if (fields.length > 19) {
                IncidentFragment.statusText = fields[0];
                IncidentFragment.incidentTypeId = fields[1];
                IncidentFragment.routeId = fields[2];
                IncidentFragment.zoneIdSelected = fields[3];
                String customer = fields[4];
                String ticket = fields[5];
                String status = fields[6];
                String date = fields[7];
               String time = fields[8];
                String routes = fields[9];
               IncidentFragment.pendingTypeText = fields[10];
               IncidentFragment.pendingUserText = fields[11];
              IncidentFragment.userId=fields[14];
                String notes = fields[15];
                String mac = fields[16];
                String descp = fields[17];
               String contact = fields[18];
                 String raisedBy= fields[19];
                     // The merge appends incidentTypeId (field 1) to the map's route list. A null
                     // or empty map list leaves that id alone.
                     String routeIds = MainActivity.routeIdsInMap;
                    if (routeIds != null && !routeIds.isEmpty()) {

                        List<String> itemList = Arrays.asList(routeIds.split(","));
                        if (!itemList.contains(IncidentFragment.incidentTypeId))
                            routeIds = routeIds.concat(",").concat(IncidentFragment.incidentTypeId);
                    } else routeIds = IncidentFragment.incidentTypeId;

                    IncidentFragment.loadRoutes(routeIds);
                // Exact matches: "Unattended" selects 0, "Attended" selects 1, anything else
                // selects 2.
                IncidentFragment.statusSpinner.setSelection(status.matches("Unattended")?0:status.matches("Attended")?1:2);
                IncidentFragment.zoneSpinner.setSelection(Integer.parseInt(IncidentFragment.zoneIdSelected));
                IncidentFragment.nameField.setText(customer);
                IncidentFragment.custCodeField.setText(ticket);
                IncidentFragment.dateField.setText(date);
                IncidentFragment.selectedDateText = date;
                IncidentFragment.timeField.setText(time);
                IncidentFragment.routeStringField.setText(routes);
                // Values go in by position as written: mac into the route notes field, description
                // into the mac field and contact into the description field. A literal "null"
                // shows as empty text.
                IncidentFragment.routeNotesField.setText(mac);
                IncidentFragment.macField.setText(descp.matches("null")?"":descp);
                IncidentFragment.descriptionField.setText(contact.matches("null")?"":contact);

                // The raised-by value shown here stays only when the status equals the localized
                // attended string; otherwise formatDuration replaces it below.
                IncidentFragment.contactField.setText(raisedBy);
                // Runs after the date and time texts are set, so the pickers are initialised with
                // the loaded values in place.
                IncidentFragment.initDateTimePickers();
                if(!status.equals(IncidentFragment.hostActivity.getResources().getString(R.string.attended))){
                    Calendar calendar = Calendar.getInstance();
                    String duration = IncidentFragment.formatDuration();
                  IncidentFragment.contactField.setText(duration);
                }

            }

        }

    }

    /**
     * idName is '#'-separated; part 0 is the marker id and part 3 the marker name, so at least
     * four parts are needed. The GET request is queued on AppController's Volley queue, and the
     * response and error go to the two handlers built here.
     */
    public static void removeMarker(String idName){
        String[] dataSplit = idName.split("#");
        String url = MainActivity.baseUrl+"RemoveLocationMarkerById?orgId="+MainActivity.orgId
                +"&locationMarkerId="+dataSplit[0]+"&loginId="+LoginActivity.username+"&locMarkerName="+dataSplit[3];
        url = url.replace(" ", "%20");
        StringRequest locMarkerRequest = new StringRequest(Request.Method.GET, url,new PurchaseResponseHandler(11), new ResponseHandler(12));
        AppController.getInstance().addToRequestQueue(locMarkerRequest);
    }

    /**
     * Maps 0 to 10 onto form fragments, with 0 giving a placeholder. Any other value leaves the
     * container as it is and logs an error.
     */
    public final void loadFragment(int item) {
        Fragment fragment = null;

        switch (item) {
            case 0:
                fragment = new PlaceholderFragment();
                break;
            case 1:
                fragment = new RouteSelectFragment();
                break;
            case 2:
                fragment = new JunctionFragment();
                break;
            case 3:
                fragment = new IncidentFragment();
                break;
            case 4:
                fragment = new LoopSelectFragment();
                break;
            case 5:
                fragment = new PatchMarkerFragment();
                break;
            case 6:
                fragment = new RouteSelectFragment2();
                break;
            case 7:
                fragment = new CableSelectFragment();
                break;
            case 8:
                fragment = new DrawingRouteFragment();
                break;
           case 9:
                fragment = new ImageRouteFragment();
                break;
            case 10:
                fragment = new AudioRouteFragment();
                break;
        }


        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            // replace removes whatever fragment the sidebar container holds, and commit schedules
            // the change rather than running it at once.
            fragmentManager.beginTransaction().replace(R.id.sidebar_linear, fragment).commit();
        }else Log.e("Add MarkerActivity","No new fragment loaded");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The order matters: statics are reset, extras are read, then the spinner is set up, and
        // only then does the edit or new-marker path start. instance is set before any request can
        // call back into the static methods.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_marker);
        // Touches outside the window do not finish the activity.
        setFinishOnTouchOutside(false);
        instance = this;

        editMode = false;
        hasFile= false;
        subMarkerEnabled = false;
        subMarkerPending = false;
        isFromInfoButton = false;
        subMarkerType = 0; // only the pin's type menu sets it; a later launch must not inherit it
        fileSavePath = "";
        uniqueName = "";
        fileSize = "";
        // Every key is tested on this bundle directly, so the launching intent must carry extras.
        Bundle data = getIntent().getExtras();


        // Each extra overrides its field only when present. Fields not reset above, such as
        // markerType, incidentId, latitude, longitude, markerMapString, orgId and mapVisible,
        // keep the value from an earlier launch when the key is absent.
        if (data.containsKey("isEditMode"))
            editMode = data.getBoolean("isEditMode");
        if (data.containsKey("isFromInfoButton"))
            isFromInfoButton = data.getBoolean("isFromInfoButton");
        if (data.containsKey("fileSavePath")) {
            fileSavePath = data.getString("fileSavePath");
            hasFile = true;
        }
        if (data.containsKey("fileSize"))
            fileSize = data.getString("fileSize");
        if (data.containsKey("uniqueName"))
            uniqueName = data.getString("uniqueName");
        if (data.containsKey("isMapVisible"))
            mapVisible = data.getBoolean("isMapVisible");
        // Keys are case-sensitive: "markertype" and "markermapstring" are all lowercase, while the
        // other keys use mixed case.
        if (data.containsKey("markertype"))
            markerType = data.getInt("markertype", 0);
        if (data.containsKey("incidentId"))
            incidentId = data.getInt("incidentId", 0);
        if (data.containsKey("latitude"))
            latitude = data.getDouble("latitude", 0.0);
        if (data.containsKey("longitude"))
            longitude = data.getDouble("longitude", 0.0);
        if (data.containsKey("markermapstring"))
            markerMapString = data.getString("markermapstring");
        if (data.containsKey("orgId"))
            orgId = data.getInt("orgId", 0);
        String orgName ="";
         if (data.containsKey("orgName"))
             orgName= data.getString("orgName");
        if (data.containsKey("markerTypeFromPopUp"))
            popUpMarkerType = data.getInt("markerTypeFromPopUp", 0);
        if (data.containsKey("subMarkerTypeFromPopUp"))
            subMarkerType = data.getInt("subMarkerTypeFromPopUp", 0);
        String fileType = "null";
        if (data.containsKey("typeOFile"))
            fileType = data.getString("typeOFile");



        markerSpinner = findViewById(R.id.spinner_markers);

        ArrayAdapter<CharSequence> markerTypeAdapter = null;
        // A file path switches the spinner to the media file types and locks it; hasFile is
        // cleared right after, so it only affects which adapter is chosen.
        if (hasFile) {
            markerSpinner.setEnabled(false);
            markerTypeAdapter = ArrayAdapter.createFromResource(this,
                    R.array.mediafile_types, R.layout.spinner_layout_purchase_item);
            hasFile = false;
        } else
            markerTypeAdapter = ArrayAdapter.createFromResource(this,
                    R.array.marker_types, R.layout.spinner_layout_purchase_item);



        markerSpinner.setAdapter(markerTypeAdapter);
        markerTypeAdapter.setDropDownViewResource(R.layout.dropdown_layout_purchase_item);
        // Changes to the spinner's selection are handed to SpinnerSelectionHandler, built with
        // this activity.
        markerSpinner.setOnItemSelectedListener(new SpinnerSelectionHandler(this,2));

        // Each type from 1 to 10 sets the header, hides the spinner, loads the fragment with the
        // same index and requests the marker's data. In edit mode, a markerType outside 1 to 10
        // loads no fragment and sends no request.
        if (editMode) {
            if (markerType == 1) {
                ((TextView) findViewById(R.id.header_text_add_marker)).setText(getResources().getString(R.string.edit_location));
                markerSpinner.setVisibility(View.INVISIBLE);

                loadFragment(markerType);
                String url = MainActivity.baseUrl + "GetLocationMarkerById?orgId=" + MainActivity.orgId
                        + "&locationMarkerId=" + incidentId;
                url = url.replace(" ", "%20");
                // Types 1 to 5 use ServerRequestTask with a named result key and show the progress
                // helper first. The populate method that runs for each key is set up outside this
                // class.
                ServerRequestTask locMarkerTask = new ServerRequestTask(this);
                MainActivity.progressHelper.show(this);
                locMarkerTask.execute(url, "receive", "locationDataforEdit");
            }
            if (markerType == 2) {
                ((TextView) findViewById(R.id.header_text_add_marker)).setText(getResources().getString(R.string.edit_junction));
                markerSpinner.setVisibility(View.INVISIBLE);

                loadFragment(markerType);
                String url = MainActivity.baseUrl + "GetJunctionByJnId?orgId=" + MainActivity.orgId + "&jnId=" + incidentId;
                url = url.replace(" ", "%20");
                ServerRequestTask networkTask = new ServerRequestTask(this);
                MainActivity.progressHelper.show(this);
                networkTask.execute(url, "receive", "junctionDataforEdit");
            }
            if (markerType == 3) {
                ((TextView) findViewById(R.id.header_text_add_marker)).setText(getResources().getString(R.string.edit_incident));
                markerSpinner.setVisibility(View.INVISIBLE);

                loadFragment(markerType);
                String url = MainActivity.baseUrl + "GetIncidentsByIncidentId?orgId=" + MainActivity.orgId + "&incidentId=" + incidentId;

                url = url.replace(" ", "%20");
                ServerRequestTask networkTask = new ServerRequestTask(this);
                MainActivity.progressHelper.show(this);
                networkTask.execute(url, "receive", "incidentDataforEdit");
            }
            if (markerType == 4) {
                ((TextView) findViewById(R.id.header_text_add_marker)).setText("Edit " + getResources().getString(R.string.loop));
                markerSpinner.setVisibility(View.INVISIBLE);

                loadFragment(markerType);
                String url = MainActivity.baseUrl + "GetLoopByLoopId?orgId=" + MainActivity.orgId + "&loopId=" + incidentId;
                url = url.replace(" ", "%20");
                ServerRequestTask networkTask = new ServerRequestTask(this);
                MainActivity.progressHelper.show(this);
                networkTask.execute(url, "receive", "loopDataforEdit");
            }
            if (markerType == 5) {
                ((TextView) findViewById(R.id.header_text_add_marker)).setText("Edit " + getResources().getString(R.string.patch_cables));
                // Only the patch type also disables the spinner besides hiding it.
                markerSpinner.setEnabled(false);
                markerSpinner.setVisibility(View.INVISIBLE);

                loadFragment(markerType);
                String url = MainActivity.baseUrl + "GetPatchByID?orgId=" + MainActivity.orgId + "&pmId=" + incidentId;
                url = url.replace(" ", "%20");
                ServerRequestTask networkTask = new ServerRequestTask(this);
                MainActivity.progressHelper.show(this);
                networkTask.execute(url, "receive", "loadPatchDataforEdit");
            }
            if (markerType == 6) {
                ((TextView) findViewById(R.id.header_text_add_marker)).setText("Edit " + getResources().getString(R.string.wifi_node));
                markerSpinner.setVisibility(View.INVISIBLE);

                loadFragment(markerType);
                String url = MainActivity.baseUrl + "GetWiFiMarkerById?orgId=" + MainActivity.orgId + "&wifiId=" + incidentId;
                url = url.replace(" ", "%20");
                // Types 6 to 10 queue a Volley StringRequest on AppController and show no progress
                // helper. Types 7 to 10 call the same endpoint as type 1 but differ in the handler
                // pair attached.
                StringRequest wifiMarkerRequest = new StringRequest(Request.Method.GET, url, new PurchaseResponseHandler(12), new ResponseHandler(13));
                AppController.getInstance().addToRequestQueue(wifiMarkerRequest);
            }
            if (markerType == 7) {
                ((TextView) findViewById(R.id.header_text_add_marker)).setText("Edit " + getResources().getString(R.string.custom_markers));
                markerSpinner.setVisibility(View.INVISIBLE);

                loadFragment(markerType);
                String url = MainActivity.baseUrl + "GetLocationMarkerById?orgId=" + MainActivity.orgId + "&locationMarkerId=" + incidentId;
                url = url.replace(" ", "%20");
                StringRequest locMarkerRequest = new StringRequest(Request.Method.GET, url, new PurchaseResponseHandler(13), new ResponseHandler(14));
                AppController.getInstance().addToRequestQueue(locMarkerRequest);
            }
            if (markerType == 8) {
                ((TextView) findViewById(R.id.header_text_add_marker)).setText("Edit Drawing");
                markerSpinner.setVisibility(View.INVISIBLE);

                loadFragment(markerType);
                String url = MainActivity.baseUrl + "GetLocationMarkerById?orgId=" + MainActivity.orgId + "&locationMarkerId=" + incidentId;
                url = url.replace(" ", "%20");
                StringRequest locMarkerRequest = new StringRequest(Request.Method.GET, url, new PurchaseResponseHandler(14), new ResponseHandler(9));
                AppController.getInstance().addToRequestQueue(locMarkerRequest);
            }
             if (markerType == 9) {
                ((TextView) findViewById(R.id.header_text_add_marker)).setText("Edit Image");
                markerSpinner.setVisibility(View.INVISIBLE);

                loadFragment(markerType);
                String url = MainActivity.baseUrl + "GetLocationMarkerById?orgId=" + MainActivity.orgId + "&locationMarkerId=" + incidentId;
                url = url.replace(" ", "%20");
                StringRequest locMarkerRequest = new StringRequest(Request.Method.GET, url, new PurchaseResponseHandler(10), new ResponseHandler(10));
                AppController.getInstance().addToRequestQueue(locMarkerRequest);
            }
            if (markerType == 10) {
                ((TextView) findViewById(R.id.header_text_add_marker)).setText("Edit Audio");
                markerSpinner.setVisibility(View.INVISIBLE);

                loadFragment(markerType);
                String url = MainActivity.baseUrl + "GetLocationMarkerById?orgId=" + MainActivity.orgId + "&locationMarkerId=" + incidentId;
                url = url.replace(" ", "%20");
                StringRequest locMarkerRequest = new StringRequest(Request.Method.GET, url, new PurchaseResponseHandler(9), new ResponseHandler(11));
                AppController.getInstance().addToRequestQueue(locMarkerRequest);
            }
        } else

            new Handler().postDelayed(
                new ClickHandler(instance, 1), 300);

    }
}
