/*
 * Builds a spinner for picking either a device or a cable, depending on the addCables extra. In
 * device mode, empty name and record lists are bound to the spinner and the org's devices are
 * requested; handleSpinnerResponse then appends them. In cable mode, a cable response passed in
 * through the intent is parsed at once into four parallel lists. OK-button clicks and spinner
 * selections go to handler objects built with this activity.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ClickHandler;
import app.listeners.ServerRequestTask;
import app.listeners.SpinnerSelectionHandler;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class AddGameItem extends Activity {

    /**
     * Static, so an intent without orgId reuses the previous launch's value (0 at first load).
     */
    public static int orgId;
    public static AddGameItem context;
    public Spinner spinner;
    /**
     * deviceNames backs the spinner; deviceRecords holds each full raw record at the same index,
     * so a spinner position leads to its record.
     */
    public static ArrayList deviceNames, deviceRecords;
    /**
     * Parallel lists: index i in each one describes the same cable, and cableLabels backs the
     * spinner.
     */
    public static ArrayList<String> cableLabels, cableNames, cableCodes, cableKeys;
    public static ArrayAdapter adapter;
    public boolean addCables = false;
    public String selectedName, selectedCode, selectedLabel, selectedKey = null, selectedValue = null;
    public String allCablesResponse = "";
    public static AddGameItem activity;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_game);

        context = this;
        activity = this;

        //get passed parameters
        Bundle extras = getIntent().getExtras();

        if (extras.containsKey("addCables")) {
            addCables = extras.getBoolean("addCables");
        }

        if (extras.containsKey("allCablesResponse")) {
            allCablesResponse = extras.getString("allCablesResponse", "");
        }

        if (extras.containsKey("jnId")) {
            long jnId = extras.getLong("jnId");
        }

        if (extras.containsKey("orgId")) {
            orgId = extras.getInt("orgId");
        }

        if (extras.containsKey("orgName")) {
            String orgName = extras.getString("orgName");
        }

        TextView label = (TextView) findViewById(R.id.activityLabel);
        if (this.addCables) {
            label.setText(getResources().getString(R.string.new_cable));
        } else {
            label.setText(getResources().getString(R.string.new_device));
        }

        //fire actions on button clicks
        Button okBtn = (Button) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(new ClickHandler(this, 1));

        //init spinner
        spinner = (Spinner) findViewById(R.id.spinnerList);

        //set spinner items
        if(!this.addCables){
            //create and populate device names array
            deviceNames = new ArrayList();
            deviceRecords = new ArrayList();

            // An ArrayAdapter built on a List uses that list as its backing store, so later
            // additions to deviceNames show up after notifyDataSetChanged.
            adapter = new ArrayAdapter(context, R.layout.simple_spinner_item, deviceNames);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinner.setAdapter(adapter);
            adapter.clear();
            adapter.notifyDataSetChanged();
            deviceNames.clear();
            deviceRecords.clear();

            //show progress
            MainActivity.progressHelper.show(activity);
            //get devices list
            String URL = MainActivity.baseUrl + "GetAllDevices?orgId=" + orgId;
            URL = URL.trim();
            new ServerRequestTask(context).execute(URL, "receive", "allDevices");

        } else {//if add cables activity
            //create cable lists
            cableCodes = new ArrayList();
            cableLabels = new ArrayList();
            cableNames = new ArrayList();
            cableKeys = new ArrayList();

            adapter = new ArrayAdapter(context, R.layout.simple_spinner_item, cableLabels);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinner.setAdapter(adapter);
            adapter.clear();
            adapter.notifyDataSetChanged();
            // Cables are not fetched here. Only a response already passed in the allCablesResponse
            // extra is used, and an absent or empty extra leaves the spinner empty.
            if (!allCablesResponse.isEmpty()) {
                String result = allCablesResponse;

                Log.e("Load Cables", "Resonse" + result);

                cableLabels.clear();
                cableCodes.clear();
                cableNames.clear();
                cableKeys.clear();

                //check there are cables
                if (result.matches("0") || result.isEmpty()) {
                    //show error msg
                    Toast.makeText(context, context.getResources().getString(R.string.no_response_msg), Toast.LENGTH_SHORT).show();

                } else {
                    // Each record needs at least 12 "#" fields: key from field 1, name from field
                    // 3, code from field 7, and a label joining fields 2, 3 and 11. For example,
                    // fields "a", "b" and "c" in 2, 3 and 11 give "a b - c".
                    String arr[] = result.split("&&");//split server records

                    //populate cable lists
                    for (int i = 0; i < arr.length; i++) {
                        String rec[] = arr[i].split("#");
                        cableLabels.add(rec[2] + " " + rec[3] + " - " + rec[11]);
                        cableCodes.add(rec[7]);
                        cableNames.add(rec[3]);
                        cableKeys.add(rec[1]);//record primary key

                        adapter.notifyDataSetChanged();
                    }
                }
            }
            
        }

        //Set the Listener
        spinner.setOnItemSelectedListener(new SpinnerSelectionHandler(this, 1));
    }     
        
    /**
     * process network response
     * @param response
     */
    public static void handleSpinnerResponse(String response){
        
        String device_response = response;
        
        Log.e("Receiving data", "for Spinner" + device_response);

        //hide progress
        MainActivity.progressHelper.hide();
        //check there are devices
        if (device_response.matches("0") || device_response.isEmpty()) {
            // On "0" or an empty string the spinner stays as it is and only a toast is shown.
            Toast.makeText(context, context.getResources().getString(R.string.no_response_msg), Toast.LENGTH_SHORT).show();
        } else {
            // Appends to the existing lists without clearing them. The name is field 1 of each
            // "#"-separated record, and the whole record goes into deviceRecords at the same
            // index.
            String[] deviceArr = device_response.split("&&");//split server records

            //populate device names array
            for (int i = 0; i < deviceArr.length; i++){
                //get device fields
                String device[] = deviceArr[i].split("#");
                deviceNames.add(device[1]);
                deviceRecords.add(deviceArr[i]);
                adapter.notifyDataSetChanged();

            }
        }
    }
}
