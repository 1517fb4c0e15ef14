/*
 * Lists the organisation's MSO entries and lets users with enough rights open the add screen.
 * onCreate configures the action bar and list view, then calls loadMsoList, which queues a Volley
 * GET for the current orgId on the app-wide queue. Success goes to a CallbackDispatcher bound to
 * this activity, and errors go to NetworkResponseHandler. The static refreshPending flag lets
 * other screens ask for a reload on return: onResume checks it, and each load clears it.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.JunctionItem;
import app.listeners.NetworkResponseHandler;
import app.listeners.SimpleItemAdapter;
import app.callbacks.CallbackDispatcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

import app.maps.listener.UrlBuilder;

public class ManageMSO extends AppCompatActivity
{
    /**
     * Instance fields, both set to this in onCreate; other code reaches them through the activity
     * passed to the callback.
     */
    public ManageMSO activity;
    public ManageMSO hostActivity;
    public ListView listView;
    public JunctionItem[] items;
    public SimpleItemAdapter adapter;
    public FrameLayout footerView;

    /**
     * Static, so other screens can set it without holding this activity; only onResume acts on it.
     */
    public static boolean refreshPending;

    //initialize screen
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_mso);
        activity = this;
        hostActivity = this;

        // Without an action bar, getSupportActionBar returns null; catching the exception still
        // lets the list load.
        try {
            getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_manage_mso));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.ic_mso_icon);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        listView = findViewById(R.id.manageMSOListView);
        listView.setLongClickable(true);
        loadMsoList();
    }

    //inflate menu with add button
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_screen_actions, menu);
        return true;
    }

    //navigate to add MSO screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.action_add)
        {
            // Only user types 0 and 1 open the add screen; the click is consumed in both branches.
            if(LoginActivity.userType <= 1){
                Intent intent = new Intent(this, AddMSOActivity.class);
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
    public void clearList()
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

    //loads all MSOs
    public void loadMsoList()
    {
        MainActivity.progressHelper.show(hostActivity);
        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, "GetMsoList?orgId=" + MainActivity.orgId, " ", "%20");
        MainActivity.progressHelper.show(this);
        // Volley delivers the result later on the main thread, so the list is not filled when this
        // method returns.
        StringRequest req = new StringRequest(Request.Method.GET, url, new CallbackDispatcher(this, 14), new NetworkResponseHandler(7));
        AppController.getInstance().addToRequestQueue(req);
        // Cleared when the request is queued rather than when it completes; a refresh asked for
        // later still reloads on the next resume.
        refreshPending = false;
    }

    @Override  public void onResume()
    {
        super.onResume();
        // Also runs after onCreate, but loadMsoList has already cleared the flag there, so a fresh
        // launch loads only once.
        if(ManageMSO.refreshPending)
            loadMsoList();
    }

}
