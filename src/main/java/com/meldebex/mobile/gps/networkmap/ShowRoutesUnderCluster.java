/*
 * Lists the routes in one cluster, lets the user search and multi-select them, and sends them on
 * to the map screen. Everything runs through static fields that onCreate fills, so the static
 * methods only work once an instance has been created. loadRoutes sends the request.
 * onRoutesLoaded then parses the "&&"/"#" reply into JunctionItem rows, and refreshRouteList
 * resets the list between loads. onRemoveResult and openRouteOnMap handle server replies the same
 * way: "0" or an empty string means failure. Any other reply either reloads the list or opens
 * MainActivity.
 */
package com.meldebex.mobile.gps.networkmap;

import app.tasks.ClickHandler;

import app.listeners.RecordParser;
import app.listeners.SelectableArrayAdapter;
import app.listeners.ItemClickDispatcher;
import app.listeners.SearchTextWatcher;
import app.listeners.ListLongClickHandler;
import app.listeners.ActionRunnable2;
import app.listeners.ServerRequestTask;
import app.listeners.JunctionItem;

import app.map.ClusterFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

public class ShowRoutesUnderCluster extends AppCompatActivity{
    static public ListView routeListView;
    public String title="Title", selectedIds;
    /**
     * Static, so a value from an earlier launch stays in place when a later intent lacks the
     * matching extra.
     */
    static public int clusterId, orgId;
    /**
     * Both point at the latest created instance; the static methods use them for toasts, inflation
     * and starting activities.
     */
    static public ShowRoutesUnderCluster context, activity;
    static public String orgName="";
    static public SelectableArrayAdapter adapter;
    static public FrameLayout headerView, footerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(2130771999,
                android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_routes_under_cluster);
        context=this;
        activity=this;
        // Expects extras to be present; an intent with none makes containsKey throw
        // NullPointerException.
        Bundle bab = getIntent().getExtras();
        if(bab.containsKey("title")){
            title=bab.getString("title");
        }
        if(bab.containsKey("clusterId")){
            clusterId=bab.getInt("clusterId");
        }
        if(bab.containsKey("orgId")){
            orgId=bab.getInt("orgId");
        }
        if(bab.containsKey("orgName")){
            orgName=bab.getString("orgName");
        }
        // getSupportActionBar() can return null when the theme has no action bar; the catch lets
        // the screen open without a title instead of crashing.
        try {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.ic_back);
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
        routeListView=(ListView)findViewById(2131297780);
        //Enable contextmenu on longclick to list items
        routeListView.setLongClickable(true);
        // The list is requested on every creation of this screen, not only the first.
        loadRoutes();
    }

    /**
     * Puts the list back to an empty state: one search header, an empty adapter, no selection and
     * no empty-list footer.
     */
    public static void refreshRouteList(){
        //Add the search header only once
        if (routeListView.getHeaderViewsCount() < 1) {
            headerView = (FrameLayout) activity.getLayoutInflater().inflate(2131493066, null);
            routeListView.addHeaderView(headerView, null, false);
            EditText searchBox = (EditText) headerView.findViewById(2131297249);
            searchBox.addTextChangedListener(new SearchTextWatcher(6));
        }
        // A new zero-length adapter replaces the old one, so rows from an earlier load disappear
        // before the next reply is shown.
        JunctionItem[] secondaryItems = new JunctionItem[0];
        adapter = new SelectableArrayAdapter(context, 2131493005, secondaryItems);
        routeListView.setAdapter(adapter);
        adapter.clearSelection();
        if(routeListView.getFooterViewsCount()>0){
            // The footer is removed only when this class holds a reference to it; a footer added
            // elsewhere is left alone.
            if(footerView!=null) {
                routeListView.removeFooterView(footerView);
            }
        }
    }

    public static void onRemoveResult(String response){
        MainActivity.progressHelper.hide();
        // matches("0") is a whole-string regex match, so only the exact reply "0" counts as
        // failure; "10" or "0,1" count as success. On success the reply text sits between two
        // resource strings in the toast, and both the route list and the clusters are fetched
        // again.
        if(!response.matches("0") && !response.isEmpty()) {
            Toast.makeText(context, context.getResources().getString(2131887001) + " : "+ response +" "+context.getResources().getString(2131886911), Toast.LENGTH_LONG).show();
            loadRoutes();
            ClusterFragment.fetchClusters();
        }
        else{
            Toast.makeText(context, context.getResources().getString(2131886433), Toast.LENGTH_LONG).show();
        }
    }

    public static void loadRoutes(){
        MainActivity.progressHelper.show(activity);
        //function to load list of route under selected cluster
        String link= MainActivity.baseUrl+"GetAllRoutes?orgId="+MainActivity.orgId+"&clusterId="+clusterId;
        new ServerRequestTask(context).execute(link,"receive", "allroutes");
    }

    /**
     * Handles three cases. "0" shows the empty-list footer, an empty string shows an error toast,
     * and anything else is parsed into rows.
     */
    public static void onRoutesLoaded(String response){
        // Resetting first means a failed reload still leaves an empty list instead of the previous
        // routes.
        refreshRouteList();
        MainActivity.progressHelper.hide();
        if(response.matches("0") || response.isEmpty()){
            if(response.matches("0")){
                refreshRouteList();
                //Add the empty-list footer only once
                if(routeListView.getFooterViewsCount()<1){
                    footerView = (FrameLayout) activity.getLayoutInflater().inflate(2131493065, null);
                    routeListView.addFooterView(footerView, null, false);
                    JunctionItem[] secondaryItems = new JunctionItem[0];
                    adapter = new SelectableArrayAdapter(context, 2131493005, secondaryItems);
                    routeListView.setAdapter(adapter);
                }
            }
            else{
                // An empty reply is treated as a request error, not as an empty cluster.
                Toast.makeText(context, context.getResources().getString(2131887061), Toast.LENGTH_LONG).show();
            }
        }
        else{
            if(response.length()>0){
                //Process list of routes received
                RecordParser routeParser=new RecordParser();
                String[] responsePart = response.split("&&");
                // The array is sized to the number of records, each record with at least 8 fields
                // fills the next free slot, and the array is then trimmed to the filled slots.
                routeParser.secondaryItems = new JunctionItem[responsePart.length];
                int filled = 0;
                for(int i=0; i<responsePart.length; i++){
                    // The limit of -1 keeps trailing empty fields, so a record ending in "#" still
                    // counts toward the 8-field check.
                    String[] labels = responsePart[i].split("#", -1);
                    // Records with 7 or fewer fields are skipped without a message and take no
                    // slot or serial number.
                    if(labels.length>7){
                        //Append the value in brackets when one is present
                        String typeText = !labels[7].equals("0") && !labels[7].isEmpty()
                                ? labels[6] + " (" + labels[7] + ")" : labels[6];
                        // Trace for "5#A#B#c#d#3.2#Fibre#2": id 5, serial 1, name "B", second text
                        // "A", and details reading "3.2 Km", "Fibre (2)" and "d" on three lines.
                        // If the eighth field is "0" or empty, only "Fibre" is shown. A first
                        // field that is not an integer makes parseInt throw NumberFormatException
                        // out of this method.
                        routeParser.secondaryItems[filled] = new JunctionItem(Integer.parseInt(labels[0]), filled + 1, labels[2], labels[1],
                                context.getResources().getString(2131886348) + " : " + labels[5] + " Km\n"
                                + context.getResources().getString(2131886739) + " : " + typeText + "\n"
                                + context.getResources().getString(2131886863) + " : " + labels[4]);
                        filled++;
                    }
                }
                // Trimming drops the null slots left by skipped records, so the adapter sees only
                // built items.
                routeParser.secondaryItems = Arrays.copyOf(routeParser.secondaryItems, filled);
                JunctionItem[] secondaryItems = routeParser.secondaryItems;
                adapter = new SelectableArrayAdapter(context, 2131493005, secondaryItems);
                //Set a listener that listens to clicks on view of routes list item
                routeListView.setOnItemClickListener(new ItemClickDispatcher(14));
                //Set a listener for long presses on list items
                routeListView.setOnItemLongClickListener(new ListLongClickHandler(6));
                //Set the list with adapter built above
                routeListView.setAdapter(adapter);
                // Clears any selection carried over from the previous adapter.
                adapter.clearSelection();
            }
        }
    }

    /**
     * A non-failure reply is passed unchanged to MainActivity as the "showRoute" extra and also to
     * ActionRunnable2.
     */
    public static void openRouteOnMap(String response){
        Log.e("RouteDetailsRes","is"+response);
        MainActivity.progressHelper.hide();
        if(response.matches("0") || response.isEmpty()){
            Toast.makeText(context, context.getResources().getString(2131887061), Toast.LENGTH_SHORT).show();
        }
        else{
            //Open on map and pass the route spots
            Intent goMAP = new Intent(context, MainActivity.class);
            goMAP.putExtra("showRoute",response);
            // The runnable is posted 100 ms later on the calling thread's looper, so it runs after
            // startActivity has been called.
            new Handler().postDelayed(new ActionRunnable2(response, 10), 100);
            context.startActivity(goMAP);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.layer_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case 2131296364:
                // Only user types 0 and 1 or lower may open AddRouteToCluster; it receives this
                // screen's title, cluster, organisation id and name. Higher types get a toast.
                if(LoginActivity.userType<=1) {
                    Intent poleDetailsIntent = new Intent(this, AddRouteToCluster.class);
                    poleDetailsIntent.putExtra("title", title);
                    poleDetailsIntent.putExtra("clusterId", clusterId);
                    poleDetailsIntent.putExtra("orgId", orgId);
                    poleDetailsIntent.putExtra("orgName", orgName);
                    startActivity(poleDetailsIntent);
                }
                else{
                    Toast.makeText(context, getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                }
                return true;
            case 2131297409:
                //Open the selected routes on the map
                //First find the total number of items
                int totalItemsAvailable=adapter.allItems.size();
                // Reset on each tap so ids from an earlier selection never carry over; it stays
                // null when nothing is checked.
                selectedIds=null;
                //Retreive the checked state of row[s] of list view
                SparseBooleanArray checked = SelectableArrayAdapter.checkedPositions;
                int count = checked.size();
                for(int i=0; i < totalItemsAvailable; i++){
                    JunctionItem lItem = (JunctionItem) adapter.allItems.get(i);
                    String itemTitle = lItem.name;
                    // Position i in allItems is used as the key into the checked map. If items
                    // with ids 4, 7 and 9 have positions 0 and 2 checked, selectedIds becomes
                    // "4,9".
                    if(checked.get(i)) {
                        if(selectedIds!=null){
                            selectedIds=selectedIds+","+lItem.id;
                        }
                        else{
                            selectedIds= Integer.toString(lItem.id);
                        }
                    }
                }
                Intent goMAPA = new Intent(context, MainActivity.class);
                // ClickHandler gets this activity, which holds selectedIds, and runs 100 ms later;
                // the map intent itself carries no extras.
                new Handler().postDelayed(new ClickHandler(this, 12), 100);
                context.startActivity(goMAPA);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
