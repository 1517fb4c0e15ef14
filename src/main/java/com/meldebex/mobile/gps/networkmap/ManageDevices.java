/*
 * Lists the organisation's devices in one of two modes, chosen by a launch extra: the mode sets
 * the title and is passed on to the add screen. State is static, so the static methods act on the
 * most recently created instance and need onCreate to have run first. loadDevices starts a
 * ServerRequestTask for the orgId's devices. populateDevices turns the response text into
 * JunctionItems and binds the adapter and handlers. handleDeleteResponse reports the outcome and
 * reloads on success, and openAssignScreen opens AssignDeviceToOrgType for a chosen status.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.JunctionItem;
import app.listeners.ItemClickDispatcher;
import app.listeners.ListLongClickHandler;
import app.listeners.ServerRequestTask;
import app.listeners.RecordParser;
import app.listeners.SimpleItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.maps.listener.UrlBuilder;

import java.util.ArrayList;

public class ManageDevices extends AppCompatActivity
{
    public static ManageDevices activity;
    public static ManageDevices hostActivity;
    public static ListView listView;
    public static JunctionItem[] items;
    public static SimpleItemAdapter adapter;
    public static FrameLayout footerView;
    /**
     * Being static, the value survives between launches: a launch without the extra keeps whatever
     * mode the previous launch set.
     */
    public static boolean userMode = true;

    //initialize screen
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_devices);
        activity = this;
        hostActivity = this;

        Bundle bundle = getIntent().getExtras();
        // The mode changes only when the key is present; the default true applies only if the
        // stored value is not a boolean.
        if(bundle.containsKey("userMode"))
            userMode = bundle.getBoolean("userMode",true);

        try
        {
            // With userMode false, the title gets a " - Master" suffix; otherwise the plain title
            // is used.
            String title = getResources().getString(R.string.lbl_title_new_devices) + " - Master";
            if(userMode)
                title = getResources().getString(R.string.lbl_title_new_devices);
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.ic_devices_icon);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        listView = findViewById(R.id.deviceListView);
        listView.setLongClickable(true);
        loadDevices();
    }

    //inflate menu with add button
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_screen_actions, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.action_add)
        {
            // Only user types 0 and 1 reach the add screen; the current mode is passed along so it
            // opens in the same mode.
            if(LoginActivity.userType <= 1){
                Intent intent = new Intent(this, AddNewDevices.class);
                intent.putExtra("isEditMode", false);
                intent.putExtra("userMode", userMode);
                startActivity(intent);
            }else{
                Toast.makeText(activity, activity.getResources().getString(R.string.err_permission), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    //clears current items in the list view
    public static void clearList()
    {
        //update array adapter
        adapter = new SimpleItemAdapter(activity, R.layout.activity_single_item, new JunctionItem[0]);
        listView.setAdapter(adapter);
        if(listView.getFooterViewsCount() > 0)
        {
            if(footerView != null)
                listView.removeFooterView(footerView);
        }
    }

    //loads all devices
    public static void loadDevices()
    {
        final ArrayList<Object> orgDevicesList = new ArrayList<Object>();
        final ArrayList<Object> userDevicesList = new ArrayList<Object>();
        MainActivity.progressHelper.show(hostActivity);
        // The spinner shown above is hidden by populateDevices or handleDeleteResponse; "receive"
        // and "ManageDevicesMaster" go to ServerRequestTask unchanged.
        new ServerRequestTask(activity).execute(
                UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, "GetAllDevices?orgId=" + MainActivity.orgId), "receive", "ManageDevicesMaster");
    }

    //populate devices and show screen
    public static void populateDevices(String result)
    {
        clearList();
        MainActivity.progressHelper.hide();
        // The exact reply "0" means no devices and shows the empty-row footer; an empty reply gets
        // the unknown-error toast.
        if(result.matches("0") || result.isEmpty())
        {
            if(result.matches("0"))
            {
                clearList();
                // Adds at most one non-selectable footer, then sets the adapter again so older
                // ListView versions show it.
                if(listView.getFooterViewsCount() < 1)
                {
                    footerView = (FrameLayout) hostActivity.getLayoutInflater().inflate(R.layout.empty_row, null);
                    listView.addFooterView(footerView, null, false);
                    //update array adapter
                    adapter = new SimpleItemAdapter(activity, R.layout.activity_single_item, new JunctionItem[0]);
                    listView.setAdapter(adapter);
                }
            }
            else
                Toast.makeText(activity, activity.getResources().getString(R.string.err_unknown), Toast.LENGTH_LONG).show();
        }
        else if(result.length() > 0)
        {
            //records are separated by "&&", fields by "#"
            RecordParser parser = new RecordParser();
            // Records are split on literal "&&" and fields on "#"; trailing empty pieces are
            // dropped.
            String[] records = result.split("&&");
            parser.primaryItems = new JunctionItem[records.length];
            for(int i = 0; i < records.length; i++)
            {
                String[] fields = records[i].split("#");
                if(fields.length > 5)
                {
                    // Only records with six or more fields are used. fields[1] and fields[2]
                    // become the third and fourth constructor arguments, and the detail text shows
                    // fields[4] as serial and fields[5] as IMEI; fields[3] is not displayed. A
                    // non-numeric fields[0] throws and ends the populate.
                    JunctionItem deviceItem = new JunctionItem(Integer.parseInt(fields[0]), i + 1, fields[1], fields[2],
                            activity.getResources().getString(R.string.lbl_serial_number) + " : " + fields[4] + "\n"
                            + activity.getResources().getString(R.string.lbl_imei) + " : " + fields[5]);
                    // The slot and position follow the raw record index i, so a skipped record
                    // shifts nothing: with records 1 and 3 valid, they keep positions 1 and 3.
                    parser.primaryItems[i] = deviceItem;
                }
            }
            items = parser.primaryItems;
            //update array adapter
            adapter = new SimpleItemAdapter(activity, R.layout.activity_single_item, items);
            // Listeners are reset on each successful populate and are left unchanged by the empty
            // branches.
            listView.setOnItemClickListener(new ItemClickDispatcher(10));
            listView.setOnItemLongClickListener(new ListLongClickHandler(2));
            listView.setAdapter(adapter);
        }
    }

    //handle server response and reload devices on success
    public static void handleDeleteResponse(String responseString)
    {
        MainActivity.progressHelper.hide();
        // Only "0" or an empty reply counts as failure; any other text shows the saved toast and
        // reloads the list.
        if(responseString.matches("0") || responseString.isEmpty())
        {
            Toast.makeText(activity, activity.getResources().getString(R.string.err_data_not_saved), Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(activity, activity.getResources().getString(R.string.lbl_data_saved), Toast.LENGTH_SHORT).show();
            loadDevices();
        }
    }

    //navigate to assign device to org type screen
    public static void openAssignScreen(int picStatusId, String picStatus)
    {
        // Uses the static activity as the context, so this works only after onCreate. The status
        // id goes under "type" and its label under "title".
        Intent intent = new Intent(activity, AssignDeviceToOrgType.class);
        intent.putExtra("type", picStatusId);
        intent.putExtra("title", picStatus);
        activity.startActivity(intent);
    }

}
