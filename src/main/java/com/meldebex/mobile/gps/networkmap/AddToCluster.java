/*
 * Shows an organization's clusters in a list for adding a route to one of them. onCreate stores
 * this instance and the route and organization ids in static fields and requests the cluster list.
 * showClusters turns the '&&'/'#' delimited reply into list rows. onClusterAdded handles a later
 * reply by refreshing the route list fragment and closing the screen. The static callbacks check
 * activity for null because onDestroy clears the shared references, so a reply that arrives after
 * the screen is gone skips the view work.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ItemClickDispatcher;
import app.listeners.JunctionItem;
import app.listeners.ServerRequestTask;
import app.listeners.RecordParser;
import app.listeners.SelectableArrayAdapter;
import app.map.RouteListFragment;
import app.maps.listener.UrlBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;


public class AddToCluster extends AppCompatActivity {

    public static AddToCluster activity;

    public static AddToCluster context;
    public static SelectableArrayAdapter clusterAdapter;
    public static ListView clusterList;
    public static FrameLayout footerView;

    public static int orgId = 0;
    /**
     * routeId and routeName come from the launch extras; being static, they keep the previous
     * launch's values when a key is missing.
     */
    public static int routeId;
    public static String routeName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_list_1);
        context = this;
        activity = this;

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras.containsKey("routeName")) {

            routeName = extras.getString("routeName");
        }
        if (extras.containsKey("routeId")) {

            routeId = extras.getInt("routeId");
        }
        if (extras.containsKey("orgId")) {

            orgId = extras.getInt("orgId");
        }
        if (extras.containsKey("orgName")) {

            String orgName = extras.getString("orgName");

        }

        // The catch lets the screen load without title and icon when there is no action bar.
        try {
            getSupportActionBar().setTitle(
                    context.getResources().getString(R.string.add_route_cluster_str));

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.back_map);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        clusterList = (ListView) findViewById(R.id.clusterList);

        MainActivity.progressHelper.show(activity);
        ServerRequestTask connectTask = new ServerRequestTask(context);
        String url = "GetAllClusters?orgId=" + orgId;
        String name = "allClustersAddToCluster";
        String receive = "receive";

        connectTask.execute(
                UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, url), receive, name);

    }

    public static void showClusters(String s) {
        // onDestroy nulls the views and context, so a reply arriving after the screen closed only
        // hides the progress indicator.
        if (activity == null) {
            MainActivity.progressHelper.hide();
            return;
        }
        resetList();
        MainActivity.progressHelper.hide();

        // Exactly "0" means no clusters and shows the empty-list footer; an empty reply shows a
        // long no-connection toast.
        if (!s.matches("0") && !s.isEmpty()) {

            String records[] = null;
            RecordParser parser = new RecordParser();
            int sn = 0;

            records = s.split("&&");

            parser.secondaryItems = new JunctionItem[records.length];

            for (int i = 0; i < records.length; i++) {

                String result[] = records[i].split("#");
                String name = "";
                String lotNo = "";

                // Only records with at least five fields become rows: field 0 is the id, fields 1
                // and 2 go into the item, field 3 is the description and field 4 the lot number.
                // Example: "3#A#B##L7" gives id 3, serial 1 and a detail text with lot L7 and the
                // no-description string, since field 3 is empty.
                if (result.length > 4) {

                    try {

                        name = result[3];
                        if (name.isEmpty()) {
                            name = context.getResources().getString(R.string.no_description_str);
                        }

                        lotNo = result[4];

                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    sn = i + 1;
                    JunctionItem item = new JunctionItem(
                            Integer.parseInt(result[0]), sn, result[2],
                            result[1], context.getResources().getString(R.string.lot_no_str) + " : " + lotNo + "\n"
                            + context.getResources().getString(R.string.desc_str) + " : " + name);
                    // Shorter records leave a null slot in the array.
                    parser.secondaryItems[i] = item;
                }

            }

            JunctionItem[] clusters = parser.secondaryItems;

            if (clusters != null) {
                clusterAdapter = new SelectableArrayAdapter(context,
                        R.layout.map_list_item_4, clusters);
                clusterList.setOnItemClickListener(new ItemClickDispatcher(2));
                clusterList.setAdapter(clusterAdapter);

                if (clusterAdapter != null) {
                    clusterAdapter.clearSelection();
                    clusterAdapter.notifyDataSetChanged();

                }

            }

        } else {

            if (s.matches("0")) {
                resetList();
                // The footer is added only when none is attached, and as non-selectable; the empty
                // adapter set after it leaves the list showing just the footer.
                if (clusterList.getFooterViewsCount() < 1) {
                    footerView = (FrameLayout) activity.getLayoutInflater()
                            .inflate(R.layout.add_cluster_footer, null);
                    clusterList.addFooterView(footerView, null, false);
                    clusterAdapter = new SelectableArrayAdapter(context,
                            R.layout.map_list_item_4, new JunctionItem[0]);
                    clusterList.setAdapter(clusterAdapter);

                }

            } else {

                Toast.makeText(context,
                        context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG)
                        .show();

            }
        }
    }

    /**
     * "0" or empty shows a failure toast if the screen is still open. Otherwise the reply text and
     * the added message are shown, and the route list fragment reloads whichever of its all-routes
     * or orphan views are flagged, both when both are set. The screen then finishes if it still
     * exists.
     */
    public static void onClusterAdded(String s) {

        MainActivity.progressHelper.hide();
        if (s.matches("0") || s.isEmpty()) {
            if (activity == null) {
                return;
            }

            Toast.makeText(context,
                    context.getResources().getString(R.string.unable_to_add),
                    Toast.LENGTH_SHORT).show();
        } else {

            if (activity != null) {
                Toast.makeText(
                        context,
                        UrlBuilder.withSeparator(s, " ").append(
                                context.getResources().getString(R.string.alert_added)).toString(),
                        Toast.LENGTH_SHORT).show();
            }

            if (RouteListFragment.allRoutesMode) {
                RouteListFragment.fetchAllRoutes();
            }
            if (RouteListFragment.orphanMode) {
                RouteListFragment.fetchOrphanRoutes();
            }

            if (activity != null) {
                activity.finish();
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that still owns the statics clears them, so destroying an older
        // instance after a newer one has started does not wipe the newer one's references.
        if (activity == this) {
            activity = null;
            context = null;
            clusterAdapter = null;
            clusterList = null;
            footerView = null;
        }
    }

    /**
     * Swaps in an empty adapter, clears the selection and removes the empty-list footer if
     * attached; it uses clusterList and context without null checks, so it must run only while the
     * screen is alive.
     */
    public static void resetList() {

        clusterAdapter = new SelectableArrayAdapter(context,
                R.layout.map_list_item_4, new JunctionItem[0]);

        clusterList.setAdapter(clusterAdapter);
        clusterAdapter.clearSelection();
        if ((clusterList.getFooterViewsCount() > 0) && (footerView != null)) {
            clusterList.removeFooterView(footerView);
        }
    }

}
