/*
 * Lists the cables under one route and refreshes the calling screen after a removal. onCreate
 * reads the route id, org id, title and caller-visibility flags from the extras, then fetchCables
 * starts a ServerRequestTask for GetAllCablesInRoute. handleCablesResponse turns the reply into a
 * list adapter or an empty-state footer. handleRemoveResponse, after a successful removal, fetches
 * the cables again and reloads whichever caller the flags mark as visible. Everything is kept in
 * static fields so the static handlers can reach the list and the activity, which means onCreate
 * must run before them.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.RecordParser;
import app.listeners.ItemClickDispatcher;
import app.listeners.SimpleItemAdapter;
import app.listeners.ListLongClickHandler;
import app.listeners.DeferredTask2;
import app.listeners.ServerRequestTask;
import app.listeners.JunctionItem;

import app.map.RouteListFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.util.MessageUtils;

public class ViewCablesUnderRoute extends AppCompatActivity
{
    public static ViewCablesUnderRoute activity;

    /**
     * Stays "Title" until an extra replaces it, and is passed on to AddCableActivity.
     */
    public static String title = "Title";
    public static ListView cablesListView;
    public static SimpleItemAdapter cablesAdapter;
    public static JunctionItem[] cables;

    public static ViewCablesUnderRoute layoutContext;

    /**
     * The empty-state footer is added at most once and removed by resetCablesAdapter.
     */
    public static FrameLayout footerLayout;

    public static String orgName = "";
    public static int routeId;
    public static int orgId;

    /**
     * The three flags record which screen opened this one; handleRemoveResponse refreshes only the
     * first true one, in the order map, route fragment, cluster routes.
     */
    public static boolean isMapVisible;

    public static boolean isRouteFragmentVisible;

    public static boolean isClusterRoutesVisible;

    /**
     * An empty reply or exactly "0" means the removal failed. Any other reply shows success,
     * fetches the cables again and refreshes the caller.
     */
    public static void handleRemoveResponse(String response)
    {
        MainActivity.progressHelper.hide();

        if(response.length() == 0 || response.matches("0"))
        {
            Toast.makeText(activity,activity.getResources().getString(2131886430),Toast.LENGTH_SHORT).show();
        }
        else
        {


            Toast.makeText(activity,activity.getResources().getString(2131887003),Toast.LENGTH_SHORT).show();

            // refresh cables under route
            fetchCables(routeId);

            if(isMapVisible == true)
            {


                // reload route details
                MainActivity.fetchRouteDetails(routeId);

                final Handler handler = new Handler();
                // This runs 400 ms after route details are requested again.
                handler.postDelayed(new DeferredTask2(7), 400);



            }
            else if(isRouteFragmentVisible == true)
            {


                // reload list of routes in the specified fragment
                if(RouteListFragment.allRoutesMode == true)
                {
                    // The two modes are checked separately, so both lists reload if both flags are
                    // set.
                    RouteListFragment.fetchAllRoutes();
                }
                if(RouteListFragment.orphanMode == true)
                {
                    RouteListFragment.fetchOrphanRoutes();
                }


            }
            else if(isClusterRoutesVisible == true)
            {
                ShowRoutesUnderCluster.loadRoutes();
            }


        }
    }

    public static void handleCablesResponse(String response)
    {
        // The adapter is reset first so each reply starts from an empty list with no footer.
        resetCablesAdapter();

        Log.e("Response ", "GetAllCablesInRoute:-" + response);

        MainActivity.progressHelper.hide();

        // "0" is checked before emptiness. An empty reply only gets a toast and keeps the empty
        // list from the reset, without the footer.
        if(response.matches("0"))
        {

            resetCablesAdapter();

            // The count check stops a second footer being stacked on the list.
            if (cablesListView.getFooterViewsCount() < 1) {
                // Add footer view
                footerLayout = (FrameLayout) layoutContext.getLayoutInflater()
                        .inflate(2131493065, null);

                cablesListView.addFooterView(footerLayout, null, false);


                // The adapter is set after addFooterView, which older Android versions require for
                // the footer to show.
                cablesAdapter = new SimpleItemAdapter (activity, R.layout.list_item_simple, new JunctionItem[0]);
                cablesListView.setAdapter(cablesAdapter);
            }

        }
        else if(response.length() == 0)
        {
            Toast.makeText(activity,activity.getResources().getString(2131887061),Toast.LENGTH_LONG).show();
        }
        else
        {
            RecordParser recordParser = new RecordParser();
            // The parsed items are kept in static cables so onBackPressed can tell whether any
            // were loaded.
            cables = recordParser.parsePrimaryItems(response, activity);

            cablesAdapter = new SimpleItemAdapter(activity, 2131493004, cables);

            // The item and long-click handlers are attached only when there is data to act on.
            cablesListView.setOnItemClickListener(new ItemClickDispatcher(16));

            cablesListView.setOnItemLongClickListener(new ListLongClickHandler(7));

            cablesListView.setAdapter(cablesAdapter);




        }



    }

    /**
     * Needs cablesListView and activity to be set already. It swaps in an adapter over an empty
     * array and removes the footer when one was added.
     */
    public static void resetCablesAdapter()
    {
        cables = new JunctionItem[]{};
        cablesAdapter = new SimpleItemAdapter(activity, 2131493064, cables);
        cablesListView.setAdapter(cablesAdapter);


        if (cablesListView.getFooterViewsCount() > 0)
        {
            if(footerLayout != null)
                cablesListView.removeFooterView(footerLayout);
        }
    }

    /**
     * The parameter shadows the static routeId; callers pass the static value. The reply tags
     * "receive" and "allcables" go to ServerRequestTask.
     */
    public static void fetchCables(int routeId)
    {
        MainActivity.progressHelper.show(layoutContext);

        String requestString = MessageUtils.concatInt(orgId, routeId, "&routeId=", new StringBuilder("GetAllCablesInRoute?orgId="));
        // The URL is plain concatenation here, with no space replacement through UrlBuilder.
        String url = MainActivity.baseUrl + requestString;

        Log.e("api_req", url);

        new ServerRequestTask(activity).execute(url, "receive", "allcables");

    }

    @Override
    public final void onBackPressed()
    {
        // Tutorial step 1 moves to step 2 only if at least one cable was loaded. The new step is
        // saved and the message shown before leaving.
        if(MainActivity.tutorialMode == 1 && cables != null && cables.length > 0)
        {
            MainActivity.tutorialMode = 2;
            MainActivity.saveTutorialMode();
            MainActivity.showMessage(getResources().getString(2131886486));
        }

        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131492971);
        activity = this;
        layoutContext = this;
        // The flags are reset before the extras are read so a missing key does not carry over a
        // value from an earlier screen.
        isMapVisible = false;
        isRouteFragmentVisible = false;
        isClusterRoutesVisible = false;


        Bundle extras = getIntent().getExtras();
        if(extras.containsKey("title"))
        {
            title = extras.getString("title");
        }
        if(extras.containsKey("routeId"))
        {
            routeId = extras.getInt("routeId");
        }
        if(extras.containsKey("orgId"))
        {
            orgId = extras.getInt("orgId");
        }
        if(extras.containsKey("orgName"))
        {
            orgName = extras.getString("orgName");
        }
        if(extras.containsKey("isMapVisible"))
        {
            isMapVisible = extras.getBoolean("isMapVisible", false);
        }
        if(extras.containsKey("isFromInfoButton"))
        {
            extras.getBoolean("isFromInfoButton");
        }
        if(extras.containsKey("isRouteFragmentVisible"))
        {
            isRouteFragmentVisible = extras.getBoolean("isRouteFragmentVisible", false);
        }
        if(extras.containsKey("isClusterRoutesVisible"))
        {
            isClusterRoutesVisible = extras.getBoolean("isClusterRoutesVisible", false);
        }

        try
        {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setIcon(2131230874);
        }
        catch(NullPointerException exception)
        {
            exception.printStackTrace();
        }

        // The list view must be found before fetchCables, because the response handlers write to
        // it.
        cablesListView = findViewById(R.id.cables_manage_list);
        cablesListView.setLongClickable(true);

        fetchCables(routeId);

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(2131623965, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.add_subMarker)
        {
            // Only user types 0 and 1 may add cables; everyone else gets a toast.
            if(LoginActivity.userType <= 1)
            {
                // Opens AddCableActivity in create mode, forwarding the route, the org and all
                // three visibility flags so the add screen can refresh the same caller.
                Intent intent = new Intent(ViewCablesUnderRoute.this, AddCableActivity.class);

                intent.putExtra("title", title);
                intent.putExtra("routeId", routeId);
                intent.putExtra("isEditMode", false);
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                intent.putExtra("isMapVisible", isMapVisible);
                intent.putExtra("isClusterRoutesVisible", isClusterRoutesVisible);
                intent.putExtra("isRouteFragmentVisible", isRouteFragmentVisible);

                startActivity(intent);
            }
            else
            {
                Toast.makeText(activity,activity.getResources().getString(2131886114),Toast.LENGTH_SHORT).show();
            }


            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
