/*
 * Lets the user pick which devices belong to a target organisation and save that assignment.
 * onCreate reads the target org id and title, then requests every device of the current
 * MainActivity.orgId. populateDeviceList fills a checkable list from that response and then
 * requests the target org's devices; markSelectedDevices uses that second response to pre-check
 * devices whose names match. The save menu item sends the checked ids, and onAssignDevicesResult
 * reports the outcome and closes the screen. Views, adapter and device array sit in static fields,
 * which is how the static response methods reach the current screen's state.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ItemClickDispatcher;
import app.listeners.JunctionItem;
import app.listeners.ServerRequestTask;
import app.listeners.RecordParser;
import app.listeners.SelectableArrayAdapter;

import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class AddDeviceToOrg extends AppCompatActivity{

    //init variables
    public static AddDeviceToOrg activity;
    /**
     * Static, so it keeps the previous launch's value (1 at first load) when an intent omits the
     * orgId extra. It is the target org, separate from MainActivity.orgId, which is the org the
     * devices are listed from.
     */
    public static int orgId = 1;
    public static ListView listView;
    public String selectedDeviceIds = null;
    public String selectedDeviceNames = null;
    public static SelectableArrayAdapter adapter;
    public static JunctionItem[] devices;
    /**
     * Names taken from the target org's response; markSelectedDevices clears and refills it on
     * each call.
     */
    public static ArrayList selectedNames;
    /**
     * Kept so clearDeviceList can remove exactly this footer view later.
     */
    public static FrameLayout footerView;
    public static AddDeviceToOrg context;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_org);
        
        //get passed parameters
        Bundle extras = getIntent().getExtras();
        //get the org id to assign device to
        if(extras.containsKey("orgId")){
            // extras is used without a null check, so the activity must be started with at least
            // one extra.
            orgId = extras.getInt("orgId");
        }
        
        String title = "org";
        if(extras.containsKey("title")){
            title = extras.getString("title");
        }
        
        context = this;
        activity = this;
        
        //device names list to keep track of selected item
        selectedNames = new ArrayList();
        
        //set title
        try{
            // getSupportActionBar() returns null when the theme has no action bar; the catch only
            // logs, and the screen still loads.
            getSupportActionBar().setTitle(getResources().getString(R.string.assign_device) + " " + title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.app_logo);
        } catch(NullPointerException e){
            e.printStackTrace();
        }
        
        //findViewById
        listView = (ListView) findViewById(R.id.listView);
        
        //get all devices from the org
        MainActivity.progressHelper.show(activity);
        // The master list comes from MainActivity.orgId, not from the target orgId; the target org
        // is queried only after this list is shown.
        String url = MainActivity.baseUrl + "GetAllDevices?" + "orgId=" + MainActivity.orgId;
        url = url.trim();
        new ServerRequestTask(context).execute(url, "receive", "populateDevicesMasterList");
    }
    
    /**
     * process the response and set the list
     * @param result
     */
    public static void populateDeviceList(String result) {
        //clearListView
        clearDeviceList(listView);
        
        //hide progress
        MainActivity.progressHelper.hide();
        
        //check if result is empty
        if (result.matches("0") || result.isEmpty()) {
            // matches is a whole-string regex, so only a response of exactly "0" lands here. It
            // means no devices, and shows an empty adapter plus a footer; an empty string is
            // treated as a load failure and is only toasted.
            if (result.matches("0")){
                ListView lView = listView;
                clearDeviceList(lView);
                // clearDeviceList has just removed any footer, so this check normally passes and
                // one fresh footer is added rather than copies being stacked.
                if(lView.getFooterViewsCount() < 1){
                    //add footer
                    LayoutInflater inflater = activity.getLayoutInflater();
                    footerView = (FrameLayout) inflater.inflate(R.layout.no_result_list_footer, null);
                    lView.addFooterView(footerView, null, false);
                    adapter = new SelectableArrayAdapter(context, R.layout.simple_checkable_list_item_single_choice, new JunctionItem[0]);
                    lView.setAdapter(adapter);
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.failed_to_load_msg), Toast.LENGTH_LONG).show();
            }
        } else {
            if (result.length() > 0) {
                // Kept in a static field because markSelectedDevices later compares names against
                // these same objects, which are the ones the adapter shows.
                devices = new RecordParser().parseSecondaryItems(result, context);
                adapter = new SelectableArrayAdapter(context, R.layout.simple_checkable_list_item_single_choice, devices);
                SelectableArrayAdapter adap = adapter;
                listView.setOnItemClickListener(new ItemClickDispatcher(0));
                listView.setAdapter(adap);
                
                if(adapter != null){
                    // Clearing the selection before the second request means only devices reported
                    // for the target org end up checked.
                    adap.clearSelection();
                    adap.notifyDataSetChanged();
                }
                //show progress
                MainActivity.progressHelper.show(activity);
                //get selected devices
                String URL = MainActivity.baseUrl + "GetAllDevices?orgId="+orgId;
                URL = URL.trim();
                // Must run after devices and adapter are set, because markSelectedDevices reads
                // both.
                new ServerRequestTask(context).execute(URL, "receive", "populateDevicesToOrgList");
            }
        }
    }
    
    /**
     * activate the devices checkboxes based on the orgId
     * @param result
     */
    public static void markSelectedDevices(String result) {
        //reset previously checked items
        selectedNames.clear();
        if (result.matches("0") || result.isEmpty()) {
            Toast.makeText(context, context.getResources().getString(R.string.failed_to_load_msg), Toast.LENGTH_LONG).show();
        } else {
            if (result.length() > 0) {
                // Records are split on "&&" and fields on "#", with the device name in field 1;
                // for example "7#Pump A#x&&9#Pump B#y" yields the names Pump A and Pump B.
                String[] rec = result.split("&&");//get server records based on record delimeter

                //list names from selected deviceIds
                for (int x = 0; x < rec.length; x++) {
                    String[] deviceData = rec[x].split("#");
                    String deviceName = deviceData[1];
                    selectedNames.add(deviceName);
                }

                //mark selected positions
                for (int i = 0; i < devices.length; i++) {
                    // Matching is by name, not id. Each device gets one toggleSelection call per
                    // matching name entry, so two devices that share a name are both affected, and
                    // a name listed twice gives two calls.
                    for (Object n : selectedNames) {
                        if (devices[i].name.equals((String) n)) {
                            adapter.toggleSelection(devices[i]);
                        }
                    }

                }
            }
        }
        
        //hide progress
        MainActivity.progressHelper.hide();
        
    }
    
    /**
     * clear device list
     * @param listView 
     */
    public static void clearDeviceList(ListView listView){
        // Swapping in an empty adapter drops stale rows before new data arrives. The footer is
        // removed by reference, so it has to be the static footerView added earlier.
        adapter = new SelectableArrayAdapter(context, R.layout.simple_checkable_list_item_single_choice, new JunctionItem[0]);
        listView.setAdapter(adapter);
        if(listView.getFooterViewsCount() > 0){
            listView.removeFooterView(footerView);
        }
    }

    /**
     * handle item selection
     * @param item
     * @return 
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Walks every list position and reads its checked state from the adapter class's
            // static checkedPositions, which is keyed by position.
            case R.id.save:
                //number of rows in the list
                int count = listView.getCount();
                //clear current selected items
                selectedDeviceIds = null;
                // Both strings restart at null, so the first checked device sets them and later
                // ones are appended with a separator.
                selectedDeviceNames = null;
                if (adapter != null) {
                    SparseBooleanArray checked = SelectableArrayAdapter.checkedPositions;
                    int position;
                    // For example, checked rows with ids 4 and 9 named A and C give "4,9" and "A,
                    // C".
                    for (position = 0; position < count; position++) {
                        JunctionItem device = (JunctionItem) listView.getItemAtPosition(position);
                        if (checked.get(position)) {
                            if(selectedDeviceIds != null){
                                selectedDeviceIds += "," + device.id;
                            } else {
                                selectedDeviceIds = Integer.toString(device.id);
                            }

                            if(selectedDeviceNames != null){
                                selectedDeviceNames += ", " + device.name;
                            } else {
                                selectedDeviceNames = device.name;
                            }
                        }
                    }
                    
                    //trigger update when device ids are not empty
                    if(selectedDeviceIds != null){
                        MainActivity.progressHelper.show(activity);
                        //post details to service
                        String url = MainActivity.baseUrl + "AssignDeviceToNewOrg?" + "orgId=" + MainActivity.orgId 
                                + "&neworgId=" + orgId + "&deviceId=" + selectedDeviceIds + "&loginId=" + Uri.encode(LoginActivity.username);
                        // orgId is the source org, neworgId the target and deviceId the joined
                        // ids. Only the login id is URI-encoded; the replaceAll then turns any
                        // remaining spaces into %20.
                        url = url.trim();
                        url = url.replaceAll(" ", "%20");
                        new ServerRequestTask(context).execute(url, "send", "assignDevicesToOrg");
                    } else {//no empty selection
                        Toast.makeText(context, context.getResources().getString(R.string.no_empty_selection_msg), Toast.LENGTH_LONG).show();
                    }
                    
                }
                
                // Save is reported as handled even when no adapter exists or nothing was sent.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * process the response after assigning devices
     * @param result 
     */
    public static void onAssignDevicesResult(String result){
        //hide progress
        MainActivity.progressHelper.hide();
        
        // As with the loaders, "0" or an empty string means failure; any other response counts as
        // success and closes the screen.
        if(result.matches("0") || result.isEmpty()){
            Toast.makeText(context, context.getResources().getString(R.string.failed_to_assign_msg), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.success), Toast.LENGTH_LONG).show();
            //back
            activity.finish();
        }
    }
    
    /**
     * on create options menu
     * @param menu
     * @return 
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return true;
    }
}
