/*
 * Shows the organisation's cable types and reloads them after a save. All state is static, so the
 * static methods act on the most recently created instance, and onCreate must have run before any
 * of them is called. onCreate calls loadCableTypes, which starts a ServerRequestTask for the
 * orgId's types. populateCableTypes takes the response text, splits it into "&&"-separated records
 * of "#"-separated fields, builds JunctionItems and binds the adapter and click handlers.
 * handleSaveResponse reports the result of a save and reloads the list on success.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.JunctionItem;
import app.listeners.ItemClickDispatcher;
import app.listeners.ListLongClickHandler;
import app.listeners.ServerRequestTask;
import app.listeners.RecordParser;
import app.listeners.SimpleItemAdapter;

import java.util.Arrays;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.maps.listener.UrlBuilder;

public class ManageCableType extends AppCompatActivity
{
    /**
     * Overwritten by every onCreate, so with two instances alive the last one created receives all
     * static calls.
     */
    public static ManageCableType activity;
    public static ManageCableType hostActivity;
    public static ListView listView;
    public static JunctionItem[] items;
    public static SimpleItemAdapter adapter;
    public static FrameLayout footerView;

    //initialize screen
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_cable_type);
        activity = this;
        hostActivity = this;

        // getSupportActionBar can return null; catching the exception keeps setup going so the
        // list still loads.
        try
        {
            getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_manage_cable_type));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.ic_setting_balloon);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        listView = findViewById(R.id.manageCableTypeListView);
        listView.setLongClickable(true);
        loadCableTypes();
    }

    //inflate menu with add button
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_screen_actions, menu);
        return true;
    }

    //navigate to add cable type screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.action_add)
        {
            // User types above 1 only get the permission toast; the item is consumed in both
            // branches.
            if(LoginActivity.userType <= 1){
                Intent intent = new Intent(this, AddCableType.class);
                intent.putExtra("isEditMode", false);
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
        // Guards against removing a footer this class never stored.
        if(listView.getFooterViewsCount() > 0)
        {
            if(footerView != null)
                listView.removeFooterView(footerView);
        }
    }

    //loads all cable types
    public static void loadCableTypes()
    {
        // The spinner stays up until populateCableTypes or handleSaveResponse hides it.
        MainActivity.progressHelper.show(hostActivity);
        // The request runs off the UI thread; "receive" and "allCableTypes" are passed through to
        // ServerRequestTask unchanged.
        new ServerRequestTask(activity).execute(
                UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, "GetAllCableTypes?orgId=" + MainActivity.orgId), "receive", "allCableTypes");
    }

    //deserialize cable types from response string and show screen
    public static void populateCableTypes(String result)
    {
        // Every branch starts from an empty list with no empty-row footer.
        clearList();
        MainActivity.progressHelper.hide();
        // The regex "0" matches only the exact string "0", meaning no records; an empty response
        // is treated as an unknown error instead.
        if(result.matches("0") || result.isEmpty())
        {
            if(result.matches("0"))
            {
                clearList();
                // This check keeps at most one empty-row footer on the list, even across repeated
                // "0" responses.
                if(listView.getFooterViewsCount() < 1)
                {
                    footerView = (FrameLayout) hostActivity.getLayoutInflater().inflate(R.layout.empty_row, null);
                    // The footer is passed as not selectable, so the empty row can't be clicked.
                    // The adapter is set again afterwards because older ListView versions only
                    // show footers added before setAdapter.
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
            // Neither "&&" nor "#" is special in a regex, so both split literally; trailing empty
            // pieces are dropped.
            String[] records = result.split("&&");
            // Sized for the worst case of every record being valid; the array is trimmed after the
            // loop.
            parser.primaryItems = new JunctionItem[records.length];
            int count = 0;
            for(int i = 0; i < records.length; i++)
            {
                String[] fields = records[i].split("#");
                // Only records with six or more fields become items. Example:
                // "12#C01#Drop#Black#24#4" as the first record gives id 12, position 1, title
                // "Drop", lbl_cable_code : C01, and fibre count 24, fibres per tube 4 (the form's
                // width), remarks Black in the detail text.
                if(fields.length > 5)
                {
                    // The position uses count + 1, not i + 1, so short records leave no gap: with
                    // records 1 and 3 valid, they get positions 1 and 2. A non-numeric fields[0]
                    // throws NumberFormatException and ends the whole populate. fields[3] is shown
                    // under the cable colour label.
                    JunctionItem cableItem = new JunctionItem(Integer.parseInt(fields[0]), count + 1, fields[2],
                            activity.getResources().getString(R.string.lbl_cable_code) + " : " + fields[1],
                            activity.getResources().getString(R.string.lbl_fiber_count) + " : " + fields[4] + "\n"
                            + activity.getResources().getString(R.string.lbl_tube_count) + " : " + fields[5] + "\n"
                            + activity.getResources().getString(R.string.lbl_cable_color) + " : " + fields[3]);
                    parser.primaryItems[count++] = cableItem;
                }
            }
            // Trims unused slots: 5 records with 2 short ones give an array of 3, and no valid
            // records give an empty array.
            parser.primaryItems = Arrays.copyOf(parser.primaryItems, count);
            items = parser.primaryItems;
            //update array adapter
            adapter = new SimpleItemAdapter(activity, R.layout.activity_single_item, items);
            // Listeners are attached only in this branch; the "0" branch leaves the earlier ones
            // on an empty adapter.
            listView.setOnItemClickListener(new ItemClickDispatcher(9));
            listView.setOnItemLongClickListener(new ListLongClickHandler(1));
            listView.setAdapter(adapter);
        }
    }

    //handle server response and reload cable types on success
    public static void handleSaveResponse(String responseString)
    {
        MainActivity.progressHelper.hide();
        // Three replies count as failure. "2" gets the cable-assigned message, while "0" and empty
        // get the generic not-saved message.
        if(responseString.equals("0") || responseString.isEmpty() || responseString.equals("2"))
        {
            if(responseString.equals("2"))
                Toast.makeText(activity, activity.getResources().getString(R.string.err_cable_assigned), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(activity, activity.getResources().getString(R.string.err_data_not_saved), Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(activity, activity.getResources().getString(R.string.lbl_data_saved), Toast.LENGTH_SHORT).show();
            // Any other non-empty reply counts as success and triggers a full reload, which hides
            // the spinner again when it completes.
            loadCableTypes();
        }
    }

}
