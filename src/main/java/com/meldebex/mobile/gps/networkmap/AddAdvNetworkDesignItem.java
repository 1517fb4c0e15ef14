/*
 * Shows a screen for picking one monitoring device from a list passed in the launching intent.
 * onCreate reads the device list string from the extras and splits it into rows. It fills a
 * spinner through the static deviceAdapter with each kept row's name, and stores the full row in
 * deviceRecords at the same position so a selection handler can look the record up. The static
 * instance, adapter and lists are shared outside the activity, and onDestroy clears the instance
 * and adapter only while they still belong to this activity.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ClickHandler;
import app.listeners.SpinnerSelectionHandler;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class AddAdvNetworkDesignItem extends Activity {

    public Spinner deviceSpinner;
    /**
     * deviceList stays empty when the intent has no deviceListString extra, and an empty list
     * takes the not-found branch below.
     */
    public String deviceList = "", selectedDevice = null;

    public static ArrayAdapter deviceAdapter;
    public static ArrayList deviceNames, deviceRecords;

    /**
     * Set at the start of onCreate so the adapter and the toast can use it as their context;
     * onDestroy sets it back to null.
     */
    public static AddAdvNetworkDesignItem instance;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_adv_network_design_item);

        this.instance = this;
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("nId")) {
            long networkId = extras.getLong("nId");
        }
        if (extras.containsKey("orgId")) {
            int orgId = extras.getInt("orgId");
        }
        if (extras.containsKey("orgName")) {
            String orgName = extras.getString("orgName");
        }
        if (extras.containsKey("deviceListString")) {
            deviceList = extras.getString("deviceListString");
        }
        TextView pageTitle = (TextView) findViewById(R.id.textViewBlockTitle);
        Resources resources = getResources();
        String pageTitleText = resources.getString(R.string.string_select_monitoring_device);
        pageTitle.setText(pageTitleText);

        Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(new ClickHandler(this, 0));
        //retrieve the Spinner
        deviceSpinner = (Spinner) findViewById(R.id.spinnerNetworkDevice);

        deviceNames = new ArrayList();
        deviceRecords = new ArrayList();
        // The adapter is backed by deviceNames itself, so adding to that list and then calling
        // notifyDataSetChanged is how rows appear in the spinner.
        deviceAdapter = new ArrayAdapter(AddAdvNetworkDesignItem.instance, R.layout.spinner_item_layout_list, deviceNames);
        deviceAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
        deviceSpinner.setAdapter(deviceAdapter);
        deviceAdapter.clear();
        deviceAdapter.notifyDataSetChanged();

        deviceNames.clear();
        deviceRecords.clear();
        // matches("0") tests the whole string, so only a list that is exactly "0", or an empty
        // one, adds no rows and shows the not-found message instead.
        if (!deviceList.matches("0") && !deviceList.isEmpty()) {
            String[] deviceRows = deviceList.split("&&");
            String[] netdevArray = null;
            for (int i = 0; i < deviceRows.length; i++) {
                String netdevString = deviceRows[i].toString();
                netdevArray = netdevString.split("#");
                // Rows with an empty or missing sixth field are left out. deviceNames and deviceRecords grow
                // together, so spinner position i matches deviceRecords.get(i). For example,
                // "7#Router A#a#b#c#on" adds "Router A".
                if (netdevArray.length > 5 && !netdevArray[5].isEmpty()) {
                    deviceNames.add(netdevArray[1]);
                    deviceRecords.add(deviceRows[i]);
                }
            }
            deviceAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(AddAdvNetworkDesignItem.instance,
                    instance.getResources().getString(R.string.string_customer_not_found), Toast.LENGTH_SHORT).show();
        }

        deviceSpinner.setOnItemSelectedListener(new SpinnerSelectionHandler(this, 0));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static fields, so they are cleared only
        // when they still point at this activity.
        if (instance == this) {
            instance = null;
            deviceAdapter = null;
        }
    }
}
