/*
 * Lets the user pick routes from a list passed in as one encoded string. onCreate parses records
 * into items, drops unparsed slots, sorts and renumbers them, shows them in a selectable adapter,
 * and re-marks any ids passed in "selectedRouteIds". With no route string, it shows an empty list
 * with a footer view instead. The adapter, footer and activity references are static so other
 * handlers can reach them, and onDestroy clears them only when this instance is the current one.
 */
package com.meldebex.mobile.gps.networkmap;

import sorting.RouteComparator;

import app.listeners.ClickHandler;
import app.listeners.ItemClickDispatcher2;
import app.listeners.JunctionItem;
import app.listeners.RecordParser;
import app.listeners.SelectableArrayAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSelector extends Activity {

    public String routeString = null, selectedIds = null;
    public String selectedNames = null;
    public JunctionItem[] routes;
    public String selectedRouteIds = null;
    public static RouteSelector contextRef;
    public static RouteSelector activityRef;
    public static SelectableArrayAdapter routeAdapter;
    public ListView routeListView;
    public static FrameLayout footerView;


    public static final RouteComparator routeComparator = new RouteComparator(2);

    /**
     * Replaces the adapter with an empty one and removes the footer if the list has any footer, so
     * the list can be refilled or shown empty.
     */
    public static void resetAdapter(ListView buildingListView) {
        routeAdapter = new SelectableArrayAdapter(contextRef,
                R.layout.listrow_building, new JunctionItem[]{});
        buildingListView.setAdapter(routeAdapter);
        if (buildingListView.getFooterViewsCount() > 0) {
            buildingListView.removeFooterView(footerView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresses);
        // getExtras is used directly, so this screen expects to be started with extras.
        Bundle globals = getIntent().getExtras();
        if (globals.containsKey("routeString")) {
            routeString = globals.getString("routeString");
        }

        if (globals.containsKey("selectedRouteIds")) {
            selectedRouteIds = globals.getString("selectedRouteIds");
        }

        contextRef = this;
        activityRef = this;


        routeListView = (ListView) this.findViewById(R.id.address_list);

        Button addButton = (Button) this.findViewById(R.id.center_button);

        addButton.setOnClickListener(new ClickHandler(this, 10));


        if (routeString != null) {

            resetAdapter(routeListView);

            RecordParser parser = new RecordParser();
            String routeData = routeString;
            Context context = contextRef;
            if (routeData != null) {
                // Records are separated by "&&", fields inside a record by "#"
                String[] records = routeData.split("&&");
                // One slot per record; a record with no '#' leaves its slot null, and nulls are
                // dropped after parsing.
                parser.secondaryItems = new JunctionItem[records.length];
                for (int i = 0; i < records.length; i++) {
                    String[] fields = records[i].split("#");
                    if (fields.length > 1) {
                        // Any record with more than one field must have at least eight, because
                        // indexes up to 7 are read. An empty remarks field is replaced by the
                        // empty-value text.
                        if (fields[4].isEmpty()) {
                            fields[4] = context.getResources().getString(R.string.empty_value);
                        }
                        // For "5#a#B#C##12#3#7" the item gets id 5, C and B as its texts, and
                        // details reading distance 12 Km, nodes 3 (7) and the empty-value remarks.
                        JunctionItem item = new JunctionItem(Integer.parseInt(fields[0]), i + 1, fields[3], fields[2],
                                context.getResources().getString(R.string.distance) + " : " + fields[5] + " Km\n"
                                        + context.getResources().getString(R.string.nodes) + " : " + fields[6] + " (" + fields[7] + ")\n"
                                        + context.getResources().getString(R.string.label_remarks) + " : " + fields[4]);
                        parser.secondaryItems[i] = item;
                    }
                }
            }

            routes = parser.secondaryItems;


            // The list copy lets nulls be removed and the rest sorted with the static comparator;
            // the items are then renumbered 1..n in sorted order.
            List<JunctionItem> samplesList = new ArrayList<>(Arrays.asList(routes));
            samplesList.removeAll(Collections.singleton(null));
            Collections.sort(samplesList, routeComparator);
            routes = new JunctionItem[samplesList.size()];

            for (int i = 0; i < samplesList.size(); ++i) {
                (samplesList.get(i)).number = i + 1;
                routes[i] = (samplesList.get(i));
            }

            routeAdapter = new SelectableArrayAdapter(this,
                    R.layout.listrow_building, routes);

            routeListView.setOnItemClickListener(new ItemClickDispatcher2(this, 2));
            // Assign adapter to ListView
            routeListView.setAdapter(routeAdapter);

            // Clears any selection left over from earlier, before the incoming ids are applied.
            if (routeAdapter != null) {
                routeAdapter.clearSelection();
                routeAdapter.notifyDataSetChanged();
            }


            if ((selectedRouteIds != null) && (routes != null)) {
                routeAdapter.clearSelection();
                // Each comma-separated id is matched against every route id, and matches are
                // toggled; a non-numeric entry throws NumberFormatException, and an id listed
                // twice is toggled twice.
                String[] splitAddrIds = selectedRouteIds.split(",");
                for (int i = 0; i < splitAddrIds.length; i++) {
                    int selectedId = Integer.parseInt(splitAddrIds[i]);
                    for (int j = 0; j < routes.length; ++j) {
                        if (routes[j].id == selectedId) {
                            routeAdapter.toggleSelection(routes[j]);
                        }
                    }
                }
            }
        } else {

            // With no route string, the list is emptied and gets the footer only if it has none
            // yet; the footer is not selectable.
            resetAdapter(routeListView);


            // Check if no view has allocated footer view yet
            if (routeListView.getFooterViewsCount() < 1) {
                // Instantiate footer view

                LayoutInflater inflate = getLayoutInflater();
                footerView = (FrameLayout) inflate.inflate(
                        R.layout.list_footer, null);

                routeListView.addFooterView(footerView, null, false);

                routeAdapter = new SelectableArrayAdapter(contextRef,
                        R.layout.listrow_building, new JunctionItem[]{});
                routeListView.setAdapter(routeAdapter);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Clears the shared statics only when they still point to this instance, so a newer
        // instance's references survive this one's destruction.
        if (activityRef == this) {
            contextRef = null;
            activityRef = null;
            routeAdapter = null;
            footerView = null;
        }
        super.onDestroy();
    }
}
