/*
 * Shows the organisation's incident types and reloads them after a save. The state is static, so
 * onCreate must run before the static methods, and those methods act on the most recently created
 * instance. onCreate calls loadIncidentTypes, which starts a ServerRequestTask for the orgId.
 * populateIncidentTypes takes the response text, shows an empty row or an error toast, or binds
 * the parsed items with click handlers. handleSaveResponse hides the spinner, reports the outcome
 * and reloads on success.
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

public class ManageIncidentTypes extends AppCompatActivity
{
    /**
     * Replaced by every onCreate; the static methods below dereference these, so calling them
     * before onCreate throws.
     */
    public static ManageIncidentTypes activity;
    public static ManageIncidentTypes hostActivity;
    public static ListView listView;
    public static JunctionItem[] items;
    public static SimpleItemAdapter adapter;
    public static FrameLayout footerView;

    //initialize screen
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_incident_types);
        activity = this;
        hostActivity = this;

        // A missing action bar makes getSupportActionBar return null; the catch keeps the list
        // loading.
        try
        {
            getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_manage_incident_types));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.ic_inidents_icon_2);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        listView = findViewById(R.id.manageIncidentTypeListView);
        listView.setLongClickable(true);
        loadIncidentTypes();
    }

    //inflate menu with add button
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_screen_actions, menu);
        return true;
    }

    //navigate to add incident type screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.action_add)
        {
            // User types above 1 only get the permission toast; the menu item counts as handled
            // either way.
            if(LoginActivity.userType <= 1){
                Intent intent = new Intent(this, AddIncidentType.class);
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
        // The null check keeps a footer this class never stored from being passed to
        // removeFooterView.
        if(listView.getFooterViewsCount() > 0)
        {
            if(footerView != null)
                listView.removeFooterView(footerView);
        }
    }

    //loads all incident types
    public static void loadIncidentTypes()
    {
        // The progress indicator stays up until populateIncidentTypes or handleSaveResponse hides
        // it.
        MainActivity.progressHelper.show(hostActivity);
        // The endpoint takes the current orgId; "receive" and "manageAllIncidentTypes" are passed
        // to ServerRequestTask unchanged.
        new ServerRequestTask(activity).execute(
                UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, "GetIncidentTypesByOrgId?orgId=" + MainActivity.orgId), "receive", "manageAllIncidentTypes");
    }

    //deserialize incident types from response string and show screen
    public static void populateIncidentTypes(String result)
    {
        clearList();
        MainActivity.progressHelper.hide();
        // Only the exact reply "0" means an empty list; an empty string gets the unknown-error
        // toast instead.
        if(result.matches("0") || result.isEmpty())
        {
            if(result.matches("0"))
            {
                clearList();
                // Adds at most one non-selectable empty-row footer, then sets the adapter again so
                // older ListView versions show it.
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
            // Unlike the sibling screens, this one leaves splitting and field mapping to
            // RecordParser.parseTertiaryItems; the resulting array is used as returned.
            items = new RecordParser().parseTertiaryItems(result);
            adapter = new SimpleItemAdapter(activity, R.layout.activity_single_item, items);
            // Listeners are replaced only when data arrives, so the empty branches keep earlier
            // handlers on an empty adapter.
            listView.setOnItemClickListener(new ItemClickDispatcher(11));
            listView.setOnItemLongClickListener(new ListLongClickHandler(3));
            listView.setAdapter(adapter);
        }
    }

    //handle server response and reload incident types on success
    public static void handleSaveResponse(String responseString)
    {
        MainActivity.progressHelper.hide();
        // Only "0" or empty fails; any other reply is success and reloads, which shows and hides
        // the spinner again.
        if(responseString.matches("0") || responseString.isEmpty())
        {
            Toast.makeText(activity, activity.getResources().getString(R.string.err_data_not_saved), Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(activity, activity.getResources().getString(R.string.lbl_data_saved), Toast.LENGTH_SHORT).show();
            loadIncidentTypes();
        }
    }

}
