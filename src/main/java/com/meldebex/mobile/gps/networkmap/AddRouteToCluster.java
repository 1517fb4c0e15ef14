/*
 * Lets the user pick routes from an organization's orphan-route list and attach them to one
 * cluster. onCreate stores this instance in static fields, reads the cluster and organization from
 * the launch extras and requests the route list. showRoutes turns a '&&'/'#' delimited reply into
 * list rows. The check menu item joins the ids of checked rows and sends them in one request.
 * onRouteAdded reports that reply, refreshes the cluster screens and closes this one. The static
 * methods share the static list, adapter and activity references, so onCreate must have run before
 * any of them.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ItemClickDispatcher;
import app.listeners.JunctionItem;
import app.listeners.ServerRequestTask;
import app.listeners.RecordParser;
import app.listeners.SearchTextWatcher;
import app.listeners.SelectableArrayAdapter;
import app.map.ClusterFragment;
import app.maps.listener.UrlBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.util.MessageUtils;


public class AddRouteToCluster extends AppCompatActivity {

    /**
     * Same instance as context; both are static so the static callbacks below can reach the live
     * screen and its views.
     */
    public static AddRouteToCluster activity;

    public static AddRouteToCluster context;
    public static SelectableArrayAdapter routeAdapter;
    public static ListView routeList;
    public static FrameLayout headerView, footerView;

    /**
     * Comma-separated ids of the checked routes, rebuilt on each press of the check item; null
     * means none was checked.
     */
    public String selectedRouteIds = null;
    /**
     * These values are static, so a launch without one of the extras keeps the value left by the
     * previous launch.
     */
    public static String title = "Title";
    public static int clusterId = 0;
    public static int orgId = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_list);
        context = this;
        activity = this;

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (extras.containsKey("title")) {

            title = extras.getString("title");
        }
        if (extras.containsKey("clusterId")) {

            clusterId = extras.getInt("clusterId");
        }
        if (extras.containsKey("orgId")) {

            orgId = extras.getInt("orgId");
        }
        if (extras.containsKey("orgName")) {
            String orgName = extras.getString("orgName");

        }

        try {

            // getSupportActionBar() returns null when the theme has no action bar; the catch lets
            // the screen load without the title and icon.
            getSupportActionBar().setTitle(
                    getResources().getString(R.string.connect_route_str)
                            + " " + title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.cancel_icon);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        routeList = (ListView) findViewById(R.id.listView);
        routeList.setLongClickable(true);

        // Hidden again at the start of showRoutes.
        MainActivity.progressHelper.show(activity);

        ServerRequestTask task = new ServerRequestTask(this);
        String url = "GetAllOrhpanRoutes?orgId="
                + orgId;

        String route = "receive";

        task.execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20"),
                route, "allOrphanRoutesWithCheckBox");

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.check_circle_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Builds the id list from rows whose position is set in the adapter's shared
            // checkedPositions; SparseBooleanArray.get returns false for positions never set.
            // Example: allItems ids 12, 7, 30 with positions 0 and 2 checked give "12,30".
            case R.id.check:
                // Reset so ids from an earlier press are not carried into this one.
                this.selectedRouteIds = null;
                SparseBooleanArray checkedPositions = SelectableArrayAdapter.checkedPositions;
                for (int i = 0, l = routeAdapter.allItems.size(); i < l; i++) {
                    JunctionItem item2 = (JunctionItem) routeAdapter.allItems.get(i);
                    boolean checkedChecker = checkedPositions.get(i);
                    String name = item2.name;

                    if (checkedChecker) {

                        int id = item2.id;

                        if (this.selectedRouteIds != null)
                            this.selectedRouteIds = MessageUtils.concat(new StringBuilder(),this.selectedRouteIds, ",", id);
                        else
                            this.selectedRouteIds = Integer.toString(id);
                    }
                }

                String selectedRouteIds = this.selectedRouteIds;

                // With nothing checked no request is sent; returning true still marks the menu
                // event as handled.
                if (selectedRouteIds == null) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.unable_to_add),
                            Toast.LENGTH_SHORT).show();
                    return true;
                }

                MainActivity.progressHelper.show(activity);

                ServerRequestTask connectRouteTask = new ServerRequestTask(this);
                // The id list is wrapped in parentheses, e.g. routId=(12,30), and sent with the
                // cluster, organization and logged-in user.
                String url = "SetRouteToCluster?orgId="
                        + orgId + "&clusterId=" + clusterId + "&routId=("
                        + selectedRouteIds + ")&loginId="
                        + LoginActivity.username;

                String connectActionStr = "setRoutesToCluster";
                String sendStr = "send";
                connectRouteTask.execute(
                        UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20"),
                        sendStr, connectActionStr);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * resetList runs first so the search header exists, the old adapter and selection are dropped
     * and any empty-list footer is removed. A reply of exactly "0" (matches tests the whole
     * string) shows the empty-list footer, an empty reply shows a no-connection toast, and
     * anything else is split into records on "&&" and fields on "#".
     */
    public static void showRoutes(String s) {
        resetList();
        MainActivity.progressHelper.hide();

        if (!s.matches("0") && !s.isEmpty()) {

            if (s.length() > 0) {
                String records[] = null;
                RecordParser parser = new RecordParser();
                int sn = 0;

                records = s.split("&&");

                // One slot per record; records with fewer than three fields leave their slot null.
                parser.secondaryItems = new JunctionItem[records.length];

                for (int i = 0; i < records.length; i++) {

                    String result[] = records[i].split("#");
                    String time = "";

                    // Fields are id, field 1, field 2 and an optional time; a record with exactly
                    // three fields hits the catch and keeps time empty. Example:
                    // "5#North#Loop#08:00&&9#East#Spur" gives items (5, 1, "Loop", "North",
                    // "08:00") and (9, 2, "Spur", "East", "").
                    if (result.length > 2) {

                        try {
                            time = result[3];

                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                        // The serial number is the record's 1-based position, so skipped records
                        // leave gaps in the numbering.
                        sn = i + 1;
                        JunctionItem item = new JunctionItem(
                                Integer.parseInt(result[0]), sn,
                                result[2], result[1], time);
                        parser.secondaryItems[i] = item;
                    }

                }

                JunctionItem[] routes = parser.secondaryItems;
                routeAdapter = new SelectableArrayAdapter(context,
                        R.layout.map_list_item_4, routes);
                routeList.setOnItemClickListener(new ItemClickDispatcher(1));
                routeList.setAdapter(routeAdapter);

                if (routeAdapter != null) {
                    // Selection is cleared after the new adapter is set, so checks from an earlier
                    // list do not carry over to the new rows.
                    routeAdapter.clearSelection();
                    routeAdapter.notifyDataSetChanged();
                }
            }
        } else {

            if (s.matches("0")) {
                resetList();
                // Counts rows beyond the search header; when none remain, the empty-list footer
                // and an empty adapter are installed.
                if (routeList.getCount() - routeList.getHeaderViewsCount() < 1) {
                    footerView = (FrameLayout) activity.getLayoutInflater()
                            .inflate(R.layout.add_cluster_footer, null);
                    routeList.addFooterView(footerView);
                    routeAdapter = new SelectableArrayAdapter(context,
                            R.layout.map_list_item_4, new JunctionItem[0]);
                    routeList.setAdapter(routeAdapter);

                }

            } else {
                Toast.makeText(context,
                        context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT)
                        .show();

            }
        }

    }

    /**
     * A reply of "0" or empty shows a failure toast and keeps the screen open. Any other reply is
     * shown followed by the added message. The routes-under-cluster list and the cluster list are
     * then reloaded before this screen finishes.
     */
    public static void onRouteAdded(String s) {

        MainActivity.progressHelper.hide();
        if (s.matches("0") || s.isEmpty()) {

            Toast.makeText(context,
                    context.getResources().getString(R.string.unable_to_add),
                    Toast.LENGTH_SHORT).show();
        } else {

            Toast.makeText(
                    context,
                    UrlBuilder.withSeparator(s, " ").append(context.getResources().getString(R.string.alert_added)).toString(),
                    Toast.LENGTH_SHORT).show();
            ShowRoutesUnderCluster.loadRoutes();

            ClusterFragment.fetchClusters();

            activity.finish();

        }

    }

    /**
     * Can be called repeatedly: the search header is added only when the list has none, and the
     * footer is removed only when one is attached and footerView is set. Leaves the list with an
     * empty adapter and no selection.
     */
    public static void resetList() {

        if (routeList.getHeaderViewsCount() < 1) {
            headerView = (FrameLayout) activity.getLayoutInflater().inflate(
                    R.layout.search_header, null);
            // Added with isSelectable false so the search box row is not treated as a selectable
            // list item.
            routeList.addHeaderView(headerView, null, false);
            EditText search = (EditText) headerView
                    .findViewById(R.id.searchText);
            search.addTextChangedListener(new SearchTextWatcher(0));
        }

        routeAdapter = new SelectableArrayAdapter(context,
                R.layout.map_list_item_4, new JunctionItem[0]);
        routeList.setAdapter(routeAdapter);
        routeAdapter.clearSelection();

        if ((routeList.getFooterViewsCount() > 0) && (footerView != null)) {
            routeList.removeFooterView(footerView);
        }

    }
}
