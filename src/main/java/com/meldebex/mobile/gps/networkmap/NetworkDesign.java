/*
 * Builds a chain of network segments on screen, one inflated row per segment, and computes running
 * signal levels along it from a start value, a per-kilometre loss and the loss pair of the device
 * chosen in each row. All state lives in static fields. Parallel lists hold each row's widgets at
 * the same index, and spinnerLabels and deviceRecords hold device labels and '#'-separated records
 * in matching order, so a spinner position indexes deviceRecords directly. Server replies arrive
 * through the static on...Loaded callbacks, which fill those lists or the header fields. onCreate
 * must run first, because it creates the lists and sets appContext and the header fields that
 * every other method uses.
 */
package com.meldebex.mobile.gps.networkmap;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.listeners.CharFilterProvider;
import app.listeners.ClickHandler;
import app.listeners.DeferredTask2;
import app.listeners.ItemSelectionHandler;
import app.listeners.NetworkDesignDialogClickHandler;
import app.listeners.ServerRequestTask;
import app.listeners.SearchTextWatcher;

import app.maps.listener.UrlBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class NetworkDesign extends AppCompatActivity  {
    /**
     * Parallel per-row lists: index i of each list belongs to the i-th row added by addRow, and
     * updateAllValues and saveAllValues walk them together by that index.
     */
    public static ArrayList spinnerAdapters,loss1Views,loss2Views,loss3Views,distanceFields,lossFields,countFields,spinners,totalViews;
    public static LinearLayout rowContainer;
    public static EditText distanceField,lossPerKmField;
    public static NetworkDesign appContext;
    /**
     * Parsed from distanceField before each calculation or save; it seeds the running level in
     * updateAllValues.
     */
    public static double startValue=0;
    /**
     * Holds the segment strings of a loaded design, split on '@'; onCreate resets it to null.
     */
    public static String[] segments = null;
    /**
     * isLoaded is checked before starting the design load and before posting DeferredTask2;
     * hasUnsavedChanges makes onBackPressed ask before leaving.
     */
    public static boolean isLoaded = false,isEditMode = false,hasUnsavedChanges = false;
    public static long networkId = 0;
    public  String title, description = null;
    public static String orgName="";
    /**
     * spinnerLabels holds the text shown in the row spinners and deviceRecords the full record
     * behind each label at the same index, so the two must always grow in pairs.
     */
    public static ArrayList spinnerLabels, deviceRecords;
    public static int orgId;
    public static NetworkDesign activityInstance;


    /**
     * Inflates one segment row into rowContainer and appends each of its widgets to the parallel
     * lists in the same call, so list index equals row order; onDesignLoaded relies on this when
     * it fills fields by index right after calling it. The row's spinner gets its own adapter over
     * the current spinnerLabels list.
     */
    public static void addRow(){

        final RelativeLayout parentLayout = new RelativeLayout(appContext);
        final View rowView = LayoutInflater.from(appContext).inflate(R.layout.child_row_network_design, parentLayout, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


        TextView segLoss1 = (TextView) rowView.findViewById(R.id.signal_measured_loss1);
        TextView segLoss2 = (TextView) rowView.findViewById(R.id.signal_measured_loss2);
        TextView segLoss3 = (TextView) rowView.findViewById(R.id.signal_measured_loss3);

        EditText distance = (EditText) rowView.findViewById(R.id.distance);
        EditText loss = (EditText) rowView.findViewById(R.id.loss_per_km);
        TextView total = (TextView) rowView.findViewById(R.id.total_loss);
        EditText count = (EditText) rowView.findViewById(R.id.count);
        InputFilter[] FilterArray = new CharFilterProvider().createInputFilters(400);
        count.setFilters(FilterArray);

        // The header fields get the same watcher type in onCreate, so edits in any distance or
        // loss field are handled alike.
        distance.addTextChangedListener(new SearchTextWatcher(5));
        loss.addTextChangedListener(new SearchTextWatcher(5));

        ImageButton select = (ImageButton) rowView.findViewById(R.id.select_splitter);
        // The splitter button is bound to this row's second loss view.
        select.setOnClickListener(new ClickHandler(segLoss2, 9));

        Spinner combo = (Spinner) rowView.findViewById(R.id.spinner_segments);
        combo.setOnItemSelectedListener(new ItemSelectionHandler(1));

        ArrayAdapter<String> spinAdapt = new ArrayAdapter<String>(appContext, R.layout.spinner_layout, spinnerLabels);
        //Segment Adapter
        spinAdapt.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        combo.setAdapter(spinAdapt);
        spinAdapt.notifyDataSetChanged();

        // The view is added to the container and its widgets to the lists in the same call, so
        // view order and list order stay equal.
        rowContainer.addView(rowView, params);
        spinnerAdapters.add(spinAdapt);
        loss1Views.add(segLoss1);
        loss2Views.add(segLoss2);
        loss3Views.add(segLoss3);
        lossFields.add(loss);

        distanceFields.add(distance);
        spinners.add(combo);
        totalViews.add(total);
        countFields.add(count);
    }


    /**
     * Parses the device list reply. Records are separated by '&&' and fields by '#'; field 1 is
     * the label, field 5 a comma-separated loss list and field 6 the type that updateAllValues
     * reads. Only records with a non-empty field 5 are kept. A reply of exactly "0" or an empty
     * one is treated as a server error.
     */
    public static void onDevicesLoaded (String Received){
        MainActivity.progressHelper.hide();

        // We have data to show so refresh the Table
        if (!Received.matches("0")&&!Received.isEmpty()) {
            // Split the received devices string - a device is a item in arraylist
            String[] devicesDatas = Received.split("&&");

            for (int i = 0; i < devicesDatas.length; i++) {
                String[] device = devicesDatas[i].split("#"); // Split device values
                if (!device[5].isEmpty()){
                    spinnerLabels.add(device[1]);
                    deviceRecords.add(devicesDatas[i]); // Build the array
                    String[] losses = device[5].split(",");
                    // Only two-value loss records can get a mirrored entry, built below.
                    if (losses.length == 2){
                        try {

                            // Example: label "Splitter 70/30" splits into "Splitter 70" and "30",
                            // so big = 30 and small = 70. The mirrored label becomes "Splitter
                            // 30/70", and its record has the losses reversed and "inverted"
                            // appended as field 8. A non-numeric part after '/' makes parseInt
                            // throw; the catch below logs it and skips the mirror.
                            String[] names = device[1].split("/");

                            if(names.length>1){
                                String[] segTitles = names[0].split(" ");

                                String splitter = "/";
                                int big = Integer.parseInt(names[1]);
                                int small = (100-big);
                                String deviceType = device[6];

                                // Same device with its two loss values swapped
                                String swappedData = device[0]+"#"+device[1]+"#"
                                        +device[2]+"#"+device[3]+"#"
                                        +device[4]+"#"+losses[1]+","+losses[0]+"#"+deviceType+"#"+device[7]+"#inverted";

                                // A 50/50 device mirrored would match itself, so no second entry
                                // is added. "%2d" pads a one-digit share with a space, e.g. big 95
                                // gives "95/ 5".
                                if (small != 50){
                                    spinnerLabels.add(segTitles[0]+" "+String.format("%02d",big)+splitter+String.format("%2d",small));
                                    deviceRecords.add(swappedData); // Build the array
                                }
                            }
                        } catch (Exception e){
                            Log.e("Network Design","Parsing Device String",e);
                        }
                    }
                }
            }

            // Each row adapter is notified so the rows redraw with the entries just added.
            for (ArrayAdapter adapter : (ArrayList<ArrayAdapter>) spinnerAdapters){
                adapter.notifyDataSetChanged();
            }
            // On first load a DeferredTask2 is posted to run 200 ms later on this thread's looper.
            if (!isLoaded){
                new Handler().postDelayed(new DeferredTask2(4),200);
            }


        } else { // We shouldn't have gotten this message, its a server error
            Toast.makeText (appContext, appContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Fills the per-kilometre loss field from field 1 of a '#'-separated settings reply; "0" or an
     * empty reply shows a settings error.
     */
    public static void onLossSettingLoaded (String response) {
        MainActivity.progressHelper.hide();

        if (!response.matches("0") && !response.isEmpty()) {
            String[] settings = response.split("#");

            lossPerKmField.setText(settings[1]);
        } else {
            Toast.makeText(appContext, appContext.getResources().getString(R.string.settings_error), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Replaces both device lists with new empty instances, shows progress, and requests the
     * organisation's devices with the request tagged "allDevicesForDesign".
     */
    public  static void loadDevices(){
        spinnerLabels = new ArrayList<>();
        deviceRecords = new ArrayList<>();

        spinnerLabels.clear();
        deviceRecords.clear();

        // Load Devices from the organization
        MainActivity.progressHelper.show(activityInstance);
        ServerRequestTask getAllDevices = new ServerRequestTask(appContext);

        getAllDevices.execute(UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, "GetAllDevices?orgId=" + orgId), "receive", "allDevicesForDesign");
    }


    /**
     * Restores a saved design. Field 4 of the '#'-separated reply holds the same layout
     * saveAllValues builds: start value '@@' loss per km '@@' segments joined by '@', each segment
     * "id,type,distance,loss,count,index". One row is added per segment, and fields 2, 3 and 4 of
     * the segment fill its distance, loss and count. The spinner selections are not set here.
     */
    public static void onDesignLoaded (String response){
        MainActivity.progressHelper.hide();

        if (!response.equals("0") && !response.isEmpty()) {
            String[] wholeResponse = response.split("#");
            String strData = wholeResponse[4];

            if (strData != null){
                String[] allData = strData.split("@@");
                distanceField.setText(allData[0]);
                lossPerKmField.setText(allData[1]);

                String[] devicesDatas = allData[2].split("@");
                segments = devicesDatas;

                for (int i = 0; i < devicesDatas.length; i++) {
                    // addRow appends to every per-row list, so get(i) below reaches the row just
                    // added as long as the lists began empty, as onCreate leaves them.
                    addRow();
                    String[] device = devicesDatas[i].split(",");
                    ((EditText)distanceFields.get(i)).setText(device[2]);
                    ((EditText)lossFields.get(i)).setText(device[3]);
                    ((EditText)countFields.get(i)).setText(device[4]);
                }
            }

        } else {
            Toast.makeText(appContext, appContext.getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Recomputes every row's shown levels in row order and carries a running level from each row
     * into the next. In each row the running level first drops by the header loss per km times the
     * row distance. For any device type other than 1, the device's two losses are then subtracted
     * from it; type 1 values are shown as given. It runs only when the start field is filled and
     * devices have loaded. A parse or index failure is logged and leaves the rows after it
     * unchanged.
     */
    public static void updateAllValues() {
        int i = 0;
        try {
            if(!distanceField.getText().toString().isEmpty() && deviceRecords.size()>0){
                double dbmLoss, dbNextLoss, common = 0;
                int devType;
                startValue = Double.parseDouble(distanceField.getText().toString());
                double currentVal = startValue;
                double lossPerKm =0;
                if(!lossPerKmField.getText().toString().isEmpty()){
                    lossPerKm = Double.parseDouble(lossPerKmField.getText().toString());
                }

                for (ArrayAdapter adapter : (ArrayList<ArrayAdapter>) spinnerAdapters){

                    // The spinner position indexes deviceRecords directly, which holds because
                    // labels and records are always added in pairs.
                    String selectedDevice = (String) deviceRecords.get(((Spinner)spinners.get(i)).getSelectedItemPosition());
                    String[] deviceDetails = selectedDevice.split("#");
                    String deviceLoss = deviceDetails[5];
                    devType = Integer.parseInt(deviceDetails[6]);

                    dbmLoss = Double.parseDouble(deviceLoss.split(",")[0]);
                    dbNextLoss = dbmLoss;

                    // A one-value loss entry uses the same value for both outputs.
                    if(deviceLoss.split(",").length>1){
                        dbNextLoss = Double.parseDouble(deviceLoss.split(",")[1]);
                    }

                    String dis = ((EditText)distanceFields.get(i)).getText().toString();
                    String loss = ((EditText)lossFields.get(i)).getText().toString();
                    double distance=0, dbLoss=0;
                    if(!dis.isEmpty()){
                        distance = Double.parseDouble(dis);
                    }
                    if(!loss.isEmpty()){
                        dbLoss = Double.parseDouble(loss);

                    }

                    // Example: start 10, loss per km 0.5, row distance 4, device type 2 with
                    // losses "3.5,7". The running level becomes 10 - 2 = 8, the shown outputs are
                    // 8 - 3.5 = 4.5 and 8 - 7 = 1, and the next row starts from 4.5.
                    common = lossPerKm*distance;
                    currentVal = currentVal - common;

                    // Devices of other types give losses relative to the incoming level
                    if(devType != 1){
                        dbNextLoss = currentVal - dbNextLoss;
                        dbmLoss =  currentVal - dbmLoss;
                    }



                    ((TextView)loss1Views.get(i)).setText(String.format("%.3f",currentVal));
                    ((TextView)loss2Views.get(i)).setText(String.format("%.3f",dbmLoss));

                    ((TextView)loss3Views.get(i)).setText(String.format("%.3f",dbNextLoss));

                    ((TextView)totalViews.get(i)).setText(String.format("%.3f",dbNextLoss-(dbLoss*lossPerKm)));

                    // The first output, not the second, feeds the next row; for a type-1 device
                    // that is the raw first loss value.
                    currentVal = dbmLoss;
                    i++;
                }

            }
        } catch (Exception e){
            Log.e("Network Design","UpdateAllValues",e);
        }

    }

    /**
     * Serialises the header values and every row into one string: start '@@' loss per km '@@' rows
     * joined by '@', each row "id,type,distance,loss,count,index". It then opens SaveNetworkDesign
     * with that string plus the edit and organisation extras. Row distance, loss and count are
     * sent as typed, without parsing. With no rows a no-rows message is shown instead, and nothing
     * happens when the start field is empty.
     */
    public void saveAllValues() {
        int i = 0;
        try {
            if(!distanceField.getText().toString().isEmpty()){
                startValue = Double.parseDouble(distanceField.getText().toString());
                double lossPerKm =0;
                if(!lossPerKmField.getText().toString().isEmpty()){
                    lossPerKm = Double.parseDouble(lossPerKmField.getText().toString());
                }


                String deviceDataPlus = null;
                for (ArrayAdapter adapter : (ArrayList<ArrayAdapter>) spinnerAdapters){

                    String selectedDevice = (String) deviceRecords.get(((Spinner)spinners.get(i)).getSelectedItemPosition());
                    String[] deviceDetails = selectedDevice.split("#");
                    String deviceID = deviceDetails[0];
                    // Field 8 is where onDevicesLoaded puts the "inverted" marker on mirrored
                    // records.
                    String deviceType = deviceDetails[8];



                    String dis = ((EditText)distanceFields.get(i)).getText().toString();
                    String loss = ((EditText)lossFields.get(i)).getText().toString();
                    String number = ((EditText)countFields.get(i)).getText().toString();

                    // The first row starts the string and each later row is prefixed with '@', so
                    // there is no leading separator.
                    if (deviceDataPlus == null)
                        deviceDataPlus = (deviceID+","+deviceType+","+dis+","+loss+","+number+","+i);
                    else
                        deviceDataPlus = (deviceDataPlus+"@"+deviceID+","+deviceType+","+dis+","+loss+","+number+","+i);

                    i++;
                }

                String generalDesignData = startValue +"@@"+lossPerKm+"@@"+deviceDataPlus;
                // i counts the rows walked, so zero means the design has no rows.
                if (i > 0){
                    Intent saveNetworkDesign = new Intent(appContext, SaveNetworkDesign.class);

                    saveNetworkDesign.putExtra("designData", generalDesignData);
                    // Title, description and network id are passed only when an existing design is
                    // being edited.
                    if (isEditMode){
                        saveNetworkDesign.putExtra("title", title);
                        saveNetworkDesign.putExtra("des", description);
                        saveNetworkDesign.putExtra("nId", networkId);
                    }
                    saveNetworkDesign.putExtra("isEditMode", isEditMode);
                    saveNetworkDesign.putExtra("orgId", orgId);
                    saveNetworkDesign.putExtra("orgName", orgName);
                    startActivity(saveNetworkDesign);
                } else {
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.no_bins_error), Toast.LENGTH_LONG).show();
                }

            }
        } catch (Exception e){
            Log.e("Network Design","SaveAllValues",e);
        }

    }

    /**
     * With unsaved changes a cancellable dialog asks first, and its buttons use
     * NetworkDesignDialogClickHandler with codes 0 and 1. Otherwise the default back handling
     * runs.
     */
    @Override
    public void onBackPressed() {

        //Prompt before exiting
        if(hasUnsavedChanges) {
            String title = this.getResources().getString(R.string.title_warning);
            String message = this.getResources().getString(R.string.exit_warning);

            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(appContext);
            dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            dialogBuilder.setTitle(title);
            dialogBuilder.setMessage(message);
            dialogBuilder.setCancelable(true);
            dialogBuilder.setPositiveButton(appContext.getResources().getString(R.string.prompt_ok_button), new NetworkDesignDialogClickHandler(this, 0));
            dialogBuilder.setNegativeButton(appContext.getResources().getString(R.string.prompt_cancel_button), new NetworkDesignDialogClickHandler(this, 1));
            dialogBuilder.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Resets every static field first, because they outlive any one instance and would otherwise
     * carry rows, lists and flags from an earlier screen. It then reads the launch extras and
     * starts the server requests.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_design);


        activityInstance = this;
        appContext = this;
        startValue = 0;
        spinnerAdapters = new ArrayList();
        loss1Views = new ArrayList();
        loss2Views = new ArrayList();
        loss3Views = new ArrayList();
        distanceFields = new ArrayList();
        lossFields = new ArrayList();
        countFields = new ArrayList();

        spinners = new ArrayList();
        totalViews = new ArrayList();
        segments = null;
        isLoaded = false;
        isEditMode = false;
        networkId = 0;


        spinnerLabels = new ArrayList();
        deviceRecords = new ArrayList();

        hasUnsavedChanges = false;

        // getExtras() returns null for an intent without extras, so this screen must be started
        // with at least one extra.
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("isEditMode")) {
            isEditMode = extras.getBoolean("isEditMode", false);
        }

        if (extras.containsKey("nId")) {
            networkId = extras.getLong("nId", 0);
        }


        if (extras.containsKey("title")) {
            title = extras.getString("title", null);
        }

        if (extras.containsKey("des")) {
            description = extras.getString("des", null);
        }

        if (extras.containsKey("orgId")) {
            orgId = extras.getInt("orgId");

        }

        if (extras.containsKey("orgName")) {
            orgName = extras.getString("orgName");
        }

        try {

            if (title != null){
                getSupportActionBar().setTitle(title);
            }
            else{
                getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_network_design));
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.ic_action_back);
        } catch (NullPointerException n){
            n.printStackTrace();
        }

        rowContainer = (LinearLayout)findViewById(R.id.rowContainer);// dynamic row container

        distanceField = (EditText) findViewById(R.id.start_distance);// start dist
        lossPerKmField = (EditText) findViewById(R.id.start_loss_per_km);

        distanceField.addTextChangedListener(new SearchTextWatcher(5));
        lossPerKmField.addTextChangedListener(new SearchTextWatcher(5));

        // In edit mode the saved design is requested, tagged "loadNetworkDesignForEdit".
        if (!isLoaded) {
            if (isEditMode){
                MainActivity.progressHelper.show(activityInstance);
                ServerRequestTask loadDesign = new ServerRequestTask(appContext);
                loadDesign.execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, "GetOneNetworkDesign?orgId="+orgId+"&nId="+networkId, " ", "%20"), "receive", "loadNetworkDesignForEdit");
            }
        }

        // Devices are always requested. For a new design the default per-kilometre loss is
        // requested too, while edit mode takes it from the saved design.
        loadDevices();

        if (!isEditMode) {
            MainActivity.progressHelper.show(this);
            ServerRequestTask getGeneralSettings = new ServerRequestTask(this);
            getGeneralSettings.execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, "GetGeneralLossVal?orgId="+orgId, " ", "%20"), "receive", "loadLossPerKmSettings");
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_network_design, menu);
        return true;
    }

    /**
     * The add item reloads devices, adds an empty row and marks the design changed; the save item
     * calls saveAllValues. Any other item, including the up button, goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_add_box:

                loadDevices();
                addRow();
                hasUnsavedChanges = true;


                return true;
            case R.id.action_save_box:
                saveAllValues();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



}
