/*
 * Builds the incident entry form and fills its spinners from server replies. onCreateView stores
 * the views in static fields, creates fresh backing lists and adapters, then requests incident
 * types and users, and for a new incident also one route per id on the map. The static populate
 * methods take the raw reply text, append parsed names and ids to parallel lists, and refresh the
 * adapters. Because views and lists are static, those methods need onCreateView to have run first.
 * initDateTimePickers sets the shared calendar that formatDuration measures from, and
 * handleSaveResult closes the form after a successful save.
 */
package app.incident.ui;

import app.listeners.ActionClickListener2;
import app.listeners.CharFilterProvider;
import app.listeners.ServerRequestTask;
import app.listeners.DateSetListener2;
import app.listeners.TouchDialogListener;
import app.listeners.ClickHandler;

import app.map.IncidentListFragment;
import app.map.MapFragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewIncidentMarker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class IncidentFragment extends Fragment {



    /**
     * Both dialogs are built by initDateTimePickers and stay null until it runs.
     */
    public static DatePickerDialog datePickerDialog;
    public static TimePickerDialog timePickerDialog;
    public static EditText dateField,timeField, nameField, custCodeField,  routeStringField, routeNotesField,
            macField,descriptionField, contactField;


    public static Spinner zoneSpinner,statusSpinner, incidentTypeSpinner, routeSpinner, userSpinner;


    /**
     * Each names list is paired with an ids list in the same order: index i of routeNames labels
     * the route whose id is at index i of routeIds, so one spinner position maps to both.
     */
    public static ArrayList incidentTypeNames, routeNames, incidentTypeIds, routeIds;

    public static ArrayList zoneNames, zoneIds;
    public static ArrayList userNames, userIds;

    /**
     * routeId, zoneIdSelected, incidentTypeId and userId are read by the populate methods in edit
     * mode to preselect the stored entry; this class only reads them.
     */
    public static String 	zoneIdSelected,
            zoneNameText,zoneId,
            incidentTypeId,typeNameText, typeId,
            routeId,routeIdText,routeNameText, routeText,
            userId,userIdText,userNameText,
            endConnectionText, locationText,statusText,pendingTypeText,pendingUserText;


    public static ArrayAdapter zoneAdapter,incidentTypeAdapter, routeAdapter, userAdapter;

    /**
     * Shared moment of the chosen date and time. initDateTimePickers assigns it and formatDuration
     * measures from it, so formatDuration needs initDateTimePickers to have run first.
     */
    public static Calendar calendar;
    public static String selectedDateText;

    public static String selectedIncidentTypeId;//to highlight selected spinner item
    /**
     * Set true once an incident-type reply has been added; nothing in this class sets it back to
     * false.
     */
    public static boolean incidentTypesLoaded;
    /**
     * Both hold the same activity, set in onCreateView; the static callbacks use them for toasts,
     * resources and finishing the form.
     */
    public static FragmentActivity hostActivity,contextActivity;

    public String pendingRouteText;
    public String pendingZoneText;

    /**
     * Parses records joined by "&&", each with at least three "#" fields: the id, then two name
     * parts. For "7#North#Ring&&9#East#Loop" it appends "North - Ring" and "East - Loop" to
     * routeNames and "7", "9" to routeIds. A reply of exactly "0" or an empty one only shows a
     * toast; matches("0") needs the whole string to be 0.
     */
    public static void populateRoutes(String response){
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            String [] routes = response.split("&&");
            for (int i=0; i < routes.length; i++){
                String [] route = routes[i].split("#");
                routeNames.add(route[1]+ " - " + route[2]);
                routeIds.add(route[0]);
                // The adapter wraps routeNames itself, so this refresh makes the spinner show the
                // appended entries.
                routeAdapter.notifyDataSetChanged();
            }
            // In edit mode the stored routeId is selected. Its position comes from routeIds, which
            // lines up with the displayed names.
            if (AddMarkerActivity.editMode){
                int pos = routeIds.indexOf(routeId);
                routeSpinner.setSelection(pos);
            }

        } else {
            Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.input_missing_error), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns the time from the shared calendar up to now as "D days H hr M min", dropping
     * seconds. When either the date or the time field is empty, it returns all zeros without
     * reading calendar.
     */
    public static String formatDuration(){
        if (!(timeField.getText().toString().isEmpty())&&(!dateField.getText().toString().isEmpty())){
            String duration="";
            //calculate date and time difference

            long installTime = calendar.getTimeInMillis();
            long timeNow = Calendar.getInstance().getTimeInMillis();
            long timeSpent = timeNow - installTime;

            // Worked example: 90,061,000 ms gives 1 day (86,400,000), leaving 3,661,000. That
            // gives 1 hr (3,600,000), leaving 61,000, which is 1 min, so the result is "1 days 1
            // hr 1 min". If calendar is later than now, timeSpent is negative, and since Java
            // division truncates toward zero each part is then zero or negative.
            long days = timeSpent / (24 * 60 * 60 * 1000);
            timeSpent = timeSpent % (24 * 60 * 60 * 1000);
            long hours = timeSpent / (60 * 60 * 1000);
            timeSpent = timeSpent % (60 * 60 * 1000);
            long minutes = timeSpent / (60 * 1000);
            duration = days  + " days " + hours + " hr " + minutes + " min";
            //sample result 11 days 23 hr 55 min
            return duration;
        } else {
            return 0 + " days " + 0 + " hr " + 0 + " min";
        }
    }


    /**
     * Uses the same reply format as populateUsers: records joined by "&&", each "id#name" with at
     * least two fields. The name goes to zoneNames and the id to zoneIds at the same index.
     */
    public static void populateZones(String response){
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            String [] item = response.split("&&");
            for (int i=0; i < item.length; i++){
                String [] spinnerItem = item[i].split("#");
                zoneNames.add(spinnerItem[1]);
                zoneIds.add(spinnerItem[0]);
                zoneAdapter.notifyDataSetChanged();

            }
            if (AddMarkerActivity.editMode){
                // Any exception while selecting zoneIdSelected is printed and swallowed, so a
                // failed preselection leaves the default selection and the loaded list stays
                // usable.
                try {
                    int pos = zoneIds.indexOf(zoneIdSelected);
                    zoneSpinner.setSelection(pos);
                } catch(Exception e){
                    e.printStackTrace();
                }

            }
        } else {
            Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.input_missing_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends one GetOneRoute request per comma-separated id; empty pieces are skipped, so "3,,5"
     * yields requests for 3 and 5 only. The parameter shadows the static routeIds list, so inside
     * this method routeIds is the id string. It empties the incident-type lists first. A null
     * argument sends nothing and shows no progress indicator.
     */
    public static void loadRoutes(String routeIds){
        incidentTypeNames.clear();
        incidentTypeIds.clear();
        if (routeIds!=null) {
            // Shown once, before all route requests go out.
            MainActivity.progressHelper.show(contextActivity);
            String [] AllRouteIds = routeIds.split(",");
            for (int id=0; id < AllRouteIds.length; id++){
                if (AllRouteIds[id].length()>0) {
                    String url = MainActivity.baseUrl+"GetOneRoute?orgId="+AddMarkerActivity.orgId+"&routeId="+AllRouteIds[id];
                    // Only spaces are escaped; orgId and the id are otherwise placed in the URL as
                    // they are.
                    url = url.replaceAll(" ","%20");
                    // Arguments are the URL, the direction "receive" and a tag for the reply.
                    new ServerRequestTask(hostActivity).execute(url,"receive","populateSpinnerRoutes");
                }
            }

        }
    }
    /**
     * Unlike the route, zone and user handlers, this one reads a reply as one record, not an "&&"
     * list. The record needs at least four "#" fields: the id at index 0, and a label built as
     * field 3, " - ", field 2. Each call appends one entry, so several replies accumulate.
     */
    public static void populateIncidentTypes(String response){
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            String [] v_types = response.split("#");
            incidentTypeNames.add(v_types[3]+" - "+v_types[2]);
            incidentTypeIds.add(v_types[0]);
            incidentTypeAdapter.notifyDataSetChanged();
            incidentTypesLoaded = true;

            if (AddMarkerActivity.editMode) {
                // The contains check keeps indexOf from returning -1, so the spinner moves only
                // when the stored incidentTypeId is among the ids loaded so far.
                if (incidentTypeIds.contains(incidentTypeId)) {
                    int pos = incidentTypeIds.indexOf(incidentTypeId);
                    incidentTypeSpinner.setSelection(pos);
                    selectedIncidentTypeId = incidentTypeId;
                    int pos2 = incidentTypeIds.indexOf(selectedIncidentTypeId);
                    incidentTypeIds.toArray();
                }
            }
        } else {
            Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.input_missing_error), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Any reply other than exactly "0" or empty counts as a saved incident. On failure a
     * network-error toast shows and the form stays open. On success exactly one of three refresh
     * paths runs, and then contextActivity is finished.
     */
    public static void handleSaveResult(String serverMessage){
        MainActivity.progressHelper.hide();
        if (!serverMessage.matches("0") && !serverMessage.isEmpty()) {
            Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.data_saved), Toast.LENGTH_SHORT).show();

            // Edit with the map shown: the old marker, keyed by markerMapString, is removed and
            // the incident is reloaded by its existing id so the map shows the updated data. The
            // viewer activity is finished first, unless the form was opened from the info button.
            if ((AddMarkerActivity.mapVisible)&&(AddMarkerActivity.editMode)){
                if (!AddMarkerActivity.isFromInfoButton) {
                    ViewIncidentMarker.self.finish();
                }
                MapFragment.removeRouteMarker(AddMarkerActivity.markerMapString);
                MapFragment.loadIncidentsById(AddMarkerActivity.incidentId+"");
            } else if (!(AddMarkerActivity.mapVisible)&&(AddMarkerActivity.editMode)){
                IncidentListFragment.resetView();
            } else {
                MapFragment.loadIncidentsById(serverMessage);//This shows the new incident on map
                AddMarkerActivity.flagPendingSubMarker();
            }
            contextActivity.finish();
        } else {
            Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads calendar from the form, then builds both picker dialogs to open at that moment. The
     * date and time texts are joined with a space and parsed as "dd-MM-yyyy hh:mm a" in English,
     * so the time must be on a 12-hour clock with an AM/PM marker.
     */
    public static void initDateTimePickers(){
        if (!dateField.getText().toString().isEmpty()){
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
                // calendar is set to now before parsing, so if parsing fails only a log line is
                // written and the pickers open at the current time.
                calendar = Calendar.getInstance();
                Date strDate = formatter.parse(dateField.getText().toString() +" "+timeField.getText().toString());
                calendar.setTime(strDate);

                calendar.getTime().toString();


            } catch (Exception e){
                Log.e("LoadDate", e.toString());
            }
        } else {
            calendar = Calendar.getInstance();
        }

        // Pickers open at the loaded date and time
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, as DatePickerDialog also expects, so it is passed without
        // adjustment.
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // HOUR_OF_DAY gives 0 to 23, which TimePickerDialog takes as is; the false argument below
        // only makes the dialog display a 12-hour clock.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Date Select Listener.
        datePickerDialog = new DatePickerDialog(hostActivity, new DateSetListener2(1), year, month, day);

        // Time Select Listener.
        timePickerDialog = new TimePickerDialog(hostActivity, new TimeSetListener(), hour, minute, false);
        timePickerDialog.setTitle(hostActivity.getResources().getString(R.string.set_time));

    }


    /**
     * Appends server users after the "Select User" entry that onCreateView puts at index 0 with id
     * "0", so server records start at position 1. Each "&&" record is "id#name" with at least two
     * fields.
     */
    public static void populateUsers(String response){
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            String [] item = response.split("&&");
            for (int i=0; i < item.length; i++){
                String [] spinnerItem = item[i].split("#");
                userNames.add(spinnerItem[1]);
                userIds.add(spinnerItem[0]);
                userAdapter.notifyDataSetChanged();

            }
            if (AddMarkerActivity.editMode){
                try {
                    // Once onCreateView has run, the list holds at least the placeholder, so this
                    // check passes. Any exception during preselection is printed and ignored.
                    if (!userIds.isEmpty()) {
                        int pos = userIds.indexOf(userId);
                        userIds.toString();
                        userSpinner.setSelection(pos);
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }

            }
        } else {
            Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.input_missing_error), Toast.LENGTH_SHORT).show();
        }
    }





    /**
     * Stores all views in the static fields and starts the server loads. Order matters: the lists
     * are created before the adapters that wrap them. Later steps clear those same list objects
     * rather than replacing them, so the adapters keep showing whatever the reply handlers append.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_incident, container, false);
        hostActivity = this.getActivity();
        contextActivity = this.getActivity();
        // These fields are static and shared, so fresh lists on each view creation drop entries
        // left by an earlier form.
        incidentTypeNames = new ArrayList();
        routeNames = new ArrayList();
        incidentTypeIds = new ArrayList();
        routeIds = new ArrayList();

        zoneNames= new ArrayList();
        zoneIds= new ArrayList();
        userNames = new ArrayList();
        userIds = new ArrayList();
        selectedIncidentTypeId = null; // the route an earlier form picked; this form may list none

        zoneSpinner= (Spinner) root.findViewById(R.id.zone_spinner);
        statusSpinner = (Spinner) root.findViewById(R.id.status_spinner);
        //default list of status items
        ArrayAdapter<CharSequence> tempStatusAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.number_type, R.layout.spinner_item);
        // Specify the layout to use when the list of choices appears
        tempStatusAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        // Apply the adapter to the spinner
        statusSpinner.setAdapter(tempStatusAdapter);
        // The status spinner uses a fixed resource array rather than a server list.
        statusSpinner.setOnItemSelectedListener(new SpinnerItemListener(this,0));

        incidentTypeSpinner = (Spinner) root.findViewById(R.id.incident_type_spinner);
        incidentTypeSpinner.setOnItemSelectedListener(new SpinnerItemListener(this,1));
        routeSpinner = (Spinner) root.findViewById(R.id.route_spinner);
        routeSpinner.setOnItemSelectedListener(new SpinnerItemListener(this,2));

        userSpinner = (Spinner) root.findViewById(R.id.user_spinner);
        userSpinner.setOnItemSelectedListener(new SpinnerItemListener(this,3));




        dateField = (EditText) root.findViewById(R.id.date_field);
        timeField = (EditText) root.findViewById(R.id.time_field);
        dateField.setOnTouchListener(new TouchDialogListener(4));
        timeField.setOnTouchListener(new TouchDialogListener(5));

        macField= (EditText) root.findViewById(R.id.mac_field);
        descriptionField = (EditText) root.findViewById(R.id.description_field);
        contactField = (EditText) root.findViewById(R.id.contact_field);
        routeNotesField= (EditText) root.findViewById(R.id.route_notes_field);
        nameField= (EditText) root.findViewById(R.id.custName_field);
        custCodeField= (EditText) root.findViewById(R.id.custCode_field);
        routeStringField= (EditText) root.findViewById(R.id.custBranch_routeString_field);


        CharFilterProvider provider = new CharFilterProvider();
        nameField.setFilters(provider.createInputFilters(50));
        custCodeField.setFilters(provider.createInputFilters(50));
        routeStringField.setFilters(provider.createInputFilters(400));
        routeNotesField.setFilters(provider.createInputFilters(400));






        Button addBut = (Button) root.findViewById(R.id.but_add);
        addBut.setOnClickListener(new ClickHandler(this,18));
        Button cancelBut = (Button) root.findViewById(R.id.but_cancel);
        cancelBut.setOnClickListener(new ActionClickListener2(16));


        // Each adapter is built on the same list object the reply handlers append to; until
        // replies arrive, the spinner is simply empty.
        incidentTypeAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, incidentTypeNames);
        incidentTypeAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        incidentTypeSpinner.setAdapter(incidentTypeAdapter);
        incidentTypeAdapter.notifyDataSetChanged();
        routeAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, routeNames);
        routeAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        routeSpinner.setAdapter(routeAdapter);
        routeAdapter.notifyDataSetChanged();

        zoneAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, zoneNames);
        zoneAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        zoneSpinner.setAdapter(zoneAdapter);
        zoneAdapter.notifyDataSetChanged();

        userAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, userNames);
        userAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        userSpinner.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();

        //new incident: load the routes shown on the map and prepare the date/time pickers
        if (!AddMarkerActivity.editMode) {
            loadRoutes(MainActivity.routeIdsInMap);
            initDateTimePickers();
        }

        // Zone lists are emptied in place, keeping zoneAdapter bound to zoneNames, so
        // populateZones fills them from an empty start.
        zoneNames.clear();
        zoneIds.clear();


        // Each request shows the progress indicator; the populate methods hide it when they
        // process a reply.
        MainActivity.progressHelper.show(getActivity());
        String [] data = new String[3];
        data[0] = MainActivity.baseUrl+"GetIncidentTypesByOrgId?orgId="+ AddMarkerActivity.orgId;
        data[0] = data[0].replaceAll(" ", "%20");
        data[1]= "receive";
        data[2] = "populateSpinnerIncidentType";
        ServerRequestTask networkTask = new ServerRequestTask(getActivity());
        networkTask.execute(data);


        userIds.clear();
        userNames.clear();
        // The placeholder at index 0 with id "0" keeps userNames and userIds aligned before the
        // server users are appended.
        userNames.add(hostActivity.getResources().getString(R.string.select_user));//"Select User"
        userIds.add("0");

        MainActivity.progressHelper.show(getActivity());
        String urlAllUsers = MainActivity.baseUrl + "GetAllUsers?orgId=" + AddMarkerActivity.orgId;
        urlAllUsers = urlAllUsers.replaceAll(" ","%20");
        new ServerRequestTask(getActivity()).execute(urlAllUsers,"receive","populateSpinnerUser");






        return root;
    }

    }
