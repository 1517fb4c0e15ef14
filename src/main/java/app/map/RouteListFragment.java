/*
 * Shows one of three route lists in a single panel: the route ids held by
 * MainActivity.contextHelper, all routes for MainActivity.orgId, and orphan routes. Only one list
 * and its search box are visible at a time. showAllRoutesTab and clearRouteViews flip the
 * allRoutesMode and orphanMode flags and the visibilities. The fetch methods start server
 * requests, and the onAllRoutesLoaded and onOrphanRoutesLoaded callbacks parse replies delimited
 * by '&&' and '#' into PagedItem rows. All state is static, so onCreateView must run before any
 * other method. The all and orphan lists share one routesAdapter, which belongs to whichever list
 * was filled last.
 */
package app.map;

import app.listeners.ActionClickListener;
import app.listeners.JunctionItem;
import app.listeners.ItemClickDispatcher;
import app.listeners.ListLongClickHandler;
import app.listeners.ServerRequestTask;
import app.listeners.OrgListAdapter;
import app.listeners.PagedItem;
import app.listeners.SearchTextWatcher;
import app.listeners.SimpleItemAdapter;
import app.maps.listener.UrlBuilder;
import app.util.MessageUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meldebex.mobile.gps.networkmap.AddToCluster;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Every instance writes the same static fields, so a newly created view replaces the lists and
 * data that the static methods work on.
 */
public class RouteListFragment extends Fragment {
    /**
     * Set to the same activity as hostActivity in onCreateView, and used for resources, toasts,
     * dialogs and adapters.
     */
    public static FragmentActivity context;
    public static FragmentActivity hostActivity;
    public static ListView routesList;
    public static ListView tempRoutesList;
    public static ListView orphanRoutesList;
    /**
     * Holds only the most recently inflated empty-list footer, because each call that adds a
     * footer inflates a new view.
     */
    public static FrameLayout footerView;
    public static SimpleItemAdapter tempRoutesAdapter;
    /**
     * Shared by routesList and orphanRoutesList. resetAdapter, showEmptyFooter and both populate
     * methods replace it, so after a switch it refers to the adapter of the list loaded last.
     */
    public static OrgListAdapter routesAdapter;
    public RelativeLayout allRoutesTab;
    public RelativeLayout orphanRoutesTab;
    public RelativeLayout tempRoutesTab;
    public static EditText allRoutesSearchBox;
    public static EditText orphanSearchBox;
    public static String searchFilter;
    public static boolean routesLoading;
    public static boolean allRoutesMode;
    public static boolean orphanMode;
    /**
     * -1 means no row. applySearchFilter resets lastCheckedIndex to -1 and sets checkedIndex to
     * its position argument.
     */
    public static int lastCheckedIndex = -1;
    public static int checkedIndex = -1;
    /**
     * Maps a route id (field 1 of an all-routes row) to that row's raw text. It is filled only by
     * populateRoutes and read by showRouteMenu.
     */
    public static HashMap routeInfoById;
    public static boolean initialized;
    /**
     * Distinct nonzero ids from each row's comma list, gathered across the latest all or orphan
     * reply. It is cleared at the start of each parse.
     */
    public static ArrayList routeIds;
    /**
     * The attached activity, cast in onAttach.
     */
    public static RoutesListener listener;

    /**
     * Hides all three lists and both search boxes and clears both mode flags, so no list is shown.
     * Clearing selections before notifyDataSetChanged makes the visible rows redraw unselected.
     * The fragment must be attached, because getActivity() is dereferenced.
     */
    public static void clearRouteViews(RouteListFragment fragment) {
        allRoutesSearchBox.setVisibility(View.GONE);
        orphanSearchBox.setVisibility(View.GONE);
        tempRoutesList.setVisibility(View.GONE);
        orphanRoutesList.setVisibility(View.GONE);
        routesList.setVisibility(View.GONE);
        routesLoading = false;
        allRoutesMode = false;
        orphanMode = false;
        searchFilter = null;
        hostActivity.invalidateOptionsMenu();
        if (routesAdapter != null) {
            routesAdapter.clearSelections();
            routesAdapter.notifyDataSetChanged();
        }
        fragment.getActivity().invalidateOptionsMenu();
    }

    /**
     * Starts AddToCluster with the route and organisation as extras under the keys routeName,
     * routeId, orgId and orgName. The receiving activity has to read these same keys.
     */
    public static void openAddToCluster(String name, int routeId, String orgName, int orgId) {
        Intent addToCluster = new Intent(context, AddToCluster.class);
        addToCluster.putExtra("routeName", name);
        addToCluster.putExtra("routeId", routeId);
        addToCluster.putExtra("orgId", orgId);
        addToCluster.putExtra("orgName", orgName);
        context.startActivity(addToCluster);
    }

    /**
     * The list is reset before anything else, so old rows never remain after a bad reply.
     * matches("0") needs the whole reply to be 0, and that case shows the empty footer. An empty
     * reply shows an error toast. Anything else is parsed, and a parse error is only logged, which
     * leaves the list empty.
     */
    public static void onAllRoutesLoaded(String response) {
        resetAdapter(routesList);
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            if (response.length() > 0) {
                try {
                    populateRoutes(response);
                } catch (Exception e) {
                    Log.e("All routes", e.toString());
                }
            }
        } else if (response.matches("0")) {
            showEmptyFooter(routesList);
        } else {
            MessageUtils.showToast(context, R.string.msg_something_went_wrong, context, 0);
        }
    }

    /**
     * Requires routesAdapter to be non-null. It clears the previous-check markers and marks the
     * position as selected (-1 for none) in both the static field and the adapter. It then filters
     * the shared adapter with the all-routes box text when allRoutesMode is set, otherwise with
     * the orphan box text.
     */
    public static void applySearchFilter(int position) {
        lastCheckedIndex = -1;
        routesAdapter.lastPos = -1;
        checkedIndex = position;
        routesAdapter.selectedPos = position;
        String filterText = allRoutesMode ? allRoutesSearchBox.getText().toString() : orphanSearchBox.getText().toString();
        routesAdapter.filter.filter(filterText);
        hostActivity.invalidateOptionsMenu();
    }

    /**
     * Only the positive button acts, passing id and name to ActionClickListener. The negative
     * button has no listener, so it just dismisses the dialog.
     */
    public static void showDeleteConfirm(int id, String name, String message) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        String title = context.getResources().getString(2131886291);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(R.drawable.ic_dialog_route);
        builder.setPositiveButton(17039379, new ActionClickListener(id, name));
        builder.setNegativeButton(17039369, null);
        builder.show();
    }

    /**
     * Turns the pre-delete reply into a confirmation message. The reply has five '#' fields: three
     * counts, an org id and an org name. For example, '2#1#3#7#North' gives counts 2, 1 and 3,
     * orgId 7 and orgName North.
     */
    public static void confirmDeleteRoute(String response) {
        Log.e("Delete Route", "Route Class" + response);
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            try {
                String[] parts = response.split("#");
                int routeId = Integer.parseInt(parts[0]);
                int junctionCount = Integer.parseInt(parts[1]);
                int clusterCount = Integer.parseInt(parts[2]);
                int orgId = Integer.parseInt(parts[3]);
                String orgName = parts[4];
                String junctionWord = " " + context.getResources().getString(2131886218) + ", ";
                String clusterWord = " " + context.getResources().getString(2131886571) + " ";
                String networkWord = " " + context.getResources().getString(2131886518) + ".";
                // Each count above 1 swaps the word printed right after it for an alternate
                // string. The first count picks junctionWord, the second clusterWord and the third
                // networkWord. For '2#1#3#7#North' the first and third words switch and the second
                // stays.
                if (routeId > 1) {
                    junctionWord = " " + context.getResources().getString(2131886235) + ", ";
                }
                if (junctionCount > 1) {
                    clusterWord = " " + context.getResources().getString(2131886572) + " ";
                }
                if (clusterCount > 1) {
                    networkWord = " " + context.getResources().getString(2131886531) + ".";
                }
                String message = context.getResources().getString(2131886350) + " : " + orgName + "?\n" + context.getResources().getString(2131887022) + " " + routeId + junctionWord + junctionCount + clusterWord + clusterCount + networkWord;
                showDeleteConfirm(orgId, orgName, message);
            } catch (IndexOutOfBoundsException e) {
                Log.e("Route", e.toString());
            }
        } else if (response.matches("0")) {
            MessageUtils.showToast(context, 2131886420, context, 0);
        } else {
            MessageUtils.showToast(context, 2131887060, context, 0);
        }
    }

    /**
     * This swaps routesAdapter for an empty one and removes the list's own footer, but only if the
     * list has a footer.
     */
    public static void resetAdapter(ListView listView) {
        routesAdapter = new OrgListAdapter(context, new PagedItem[0]);
        listView.setAdapter(routesAdapter);
        if (listView.getFooterViewsCount() > 0) {
            // With a footer present, the list wraps the adapter, and positions past the data rows
            // are footers. The new adapter has no rows, so count - 1 is the last footer. For
            // example, 0 rows and 1 footer give count 1, so the view at position 0 is removed.
            ListAdapter wrapped = listView.getAdapter();
            listView.removeFooterView(wrapped.getView(wrapped.getCount() - 1, null, listView));
        }
    }

    /**
     * Does the same reset for the temporary list. The footer is removed only once orphanRoutesList
     * has also been assigned, which happens in onCreateView.
     */
    public static void resetTempAdapter() {
        tempRoutesAdapter = new SimpleItemAdapter(context, R.layout.list_item_simple, new JunctionItem[0]);
        tempRoutesList.setAdapter(tempRoutesAdapter);
        if (tempRoutesList.getFooterViewsCount() > 0 && orphanRoutesList != null) {
            ListAdapter wrapped = tempRoutesList.getAdapter();
            tempRoutesList.removeFooterView(wrapped.getView(wrapped.getCount() - 1, null, tempRoutesList));
        }
    }

    /**
     * Builds the all-routes request for MainActivity.orgId through MessageUtils.beginRequest with
     * the progress helper, and runs it on a ServerRequestTask. The last two execute arguments
     * label the request, here with getAllRoutes.
     */
    public static void fetchAllRoutes() {
        StringBuilder urlBuilder = MessageUtils.beginRequest(MainActivity.progressHelper, hostActivity, "GetAllOrgRoutes?orgId=");
        urlBuilder.append(MainActivity.orgId);
        ServerRequestTask task = new ServerRequestTask(context);
        task.execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, urlBuilder.toString(), " ", "%20"), "receive", "getAllRoutes");
    }

    /**
     * Same as fetchAllRoutes except for the endpoint and the allOrphanRoutes label.
     */
    public static void fetchOrphanRoutes() {
        StringBuilder urlBuilder = MessageUtils.beginRequest(MainActivity.progressHelper, hostActivity, "GetAllOrhpanRoutes?orgId=");
        urlBuilder.append(MainActivity.orgId);
        ServerRequestTask task = new ServerRequestTask(context);
        task.execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, urlBuilder.toString(), " ", "%20"), "receive", "allOrphanRoutes");
    }

    /**
     * Builds one JunctionItem per stored route id, in iteration order, with 1-based positions.
     * Each id's summary is a '#' record. Fields 1 to 4 give the code, org name, owner name and org
     * id, and field 0 is not read.
     */
    public static void loadTempRoutes() {
        resetTempAdapter();
        ArrayList routeIds = MainActivity.contextHelper.getRouteIds();
        JunctionItem[] items = new JunctionItem[routeIds.size()];
        int index = 0;
        Iterator iterator = routeIds.iterator();

        while (iterator.hasNext()) {
            int routeId = ((Integer) iterator.next()).intValue();
            int position = index + 1;
            String orgName = "Untitled";
            String name = "";
            String code = "";
            String orgId = "";
            // A malformed stored record still produces an item with whatever fields were read
            try {
                String[] fields = MainActivity.contextHelper.getRouteSummary(routeId).split("#");
                code = fields[1];
                orgName = fields[2];
                name = fields[3];
                // An empty org name becomes a resource string plus the row position. For example,
                // the third id with no org name shows that string followed by ' 3'.
                if (orgName.isEmpty()) {
                    orgName = context.getResources().getString(2131887074) + " " + position;
                }

                if (name.isEmpty()) {
                    name = context.getResources().getString(2131886734);
                }

                orgId = fields[4];
            } catch (Exception e) {
                Log.e("LoadTempRoutes", e.toString());
            }

            // The detail text is two labelled lines, org id then owner. The item shows the string
            // returned by the second appendLabeled call.
            StringBuilder locationInfo = new StringBuilder();
            MessageUtils.appendLabeled(context, R.string.label_org_id, locationInfo, " : ", orgId);
            StringBuilder append = locationInfo.append("\n");
            String osProviderInfo = MessageUtils.appendLabeled(context, R.string.label_owner, append, " : ", name);
            items[index] = new JunctionItem(routeId, position, orgName, code, osProviderInfo);

            index = position;
        }
        // With no ids, the list gets an empty adapter and one non-selectable footer. Setting the
        // adapter again after addFooterView makes the list wrap it together with the footer. The
        // count check stops a second footer from being stacked on repeat calls.
        if (routeIds.size() < 1) {
            ListView orgIdTxt = tempRoutesList;
            resetTempAdapter();
            if (orgIdTxt.getFooterViewsCount() < 1) {
                footerView = (FrameLayout) hostActivity.getLayoutInflater().inflate(2131493065, null);
                orgIdTxt.addFooterView(footerView, null, false);
                items = new JunctionItem[0];
                tempRoutesAdapter = new SimpleItemAdapter(context, 2131493064, items);
                orgIdTxt.setAdapter(tempRoutesAdapter);
            }
        } else {
            // Listeners are set on all three lists before the adapter is attached.
            tempRoutesAdapter = new SimpleItemAdapter(context, 2131493064, items);
            setListeners();
            tempRoutesList.setAdapter(tempRoutesAdapter);
        }
    }

    /**
     * Any reply other than '0' or empty counts as success: it shows a success toast and, in
     * all-routes mode, fetches the list again. '0' and empty share the no-records toast.
     */
    public static void onRouteSaved(String response) {
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            MessageUtils.showToast(context, R.string.title_success, context, 1);
            if (allRoutesMode) {
                fetchAllRoutes();
            }
        } else {
            MessageUtils.showToast(context, R.string.msg_no_records, context, 1);
        }
    }

    /**
     * Has the same three outcomes as onAllRoutesLoaded, but for orphanRoutesList. Resetting it
     * also replaces routesAdapter, which from then on refers to the orphan list's adapter.
     */
    public static void onOrphanRoutesLoaded(String response) {
        resetAdapter(orphanRoutesList);
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            if (response.length() > 0) {
                try {
                    populateOrphanRoutes(response);
                } catch (Exception e) {
                    Log.e("Orphan routes", e.toString());
                }
            }
        } else if (response.matches("0")) {
            showEmptyFooter(orphanRoutesList);
        } else {
            MessageUtils.showToast(context, R.string.msg_something_went_wrong, context, 0);
        }
    }

    /**
     * A reply other than '0' or empty gives a success toast and then reloads the list for each
     * mode flag that is set. Both flags are checked separately.
     */
    public static void onRouteDeleted(String response) {
        if (!response.matches("0") && !response.isEmpty()) {
            MessageUtils.showToast(context, 2131887003, context, 1);
            if (allRoutesMode) {
                fetchAllRoutes();
            }

            if (orphanMode) {
                fetchOrphanRoutes();
            }
        } else {
            MessageUtils.showToast(context, 2131886430, context, 1);
        }
    }

    /**
     * Replaces the click and long-click listeners on all three lists in one call. Each list and
     * each kind of click gets its own integer code. Repeat calls just overwrite, because a
     * ListView holds one listener of each kind.
     */
    public static void setListeners() {
        tempRoutesList.setOnItemClickListener(new ItemClickDispatcher(24));
        tempRoutesList.setOnItemLongClickListener(new ListLongClickHandler(15));
        orphanRoutesList.setOnItemClickListener(new ItemClickDispatcher(25));
        orphanRoutesList.setOnItemLongClickListener(new ListLongClickHandler(16));
        routesList.setOnItemClickListener(new ItemClickDispatcher(26));
        routesList.setOnItemLongClickListener(new ListLongClickHandler(17));
    }

    /**
     * Shows an empty list with one non-selectable footer. resetAdapter runs first, so the count
     * check skips adding only when a footer is still present. The adapter is set again after
     * addFooterView so the list wraps it with the footer. This also overwrites routesAdapter and
     * footerView, for either list.
     */
    public static void showEmptyFooter(ListView listView) {
        resetAdapter(listView);
        if (listView.getFooterViewsCount() < 1) {
            footerView = (FrameLayout) hostActivity.getLayoutInflater().inflate(2131493065, null);
            listView.addFooterView(footerView, null, false);
            PagedItem[] items = new PagedItem[0];
            routesAdapter = new OrgListAdapter(context, items);
            listView.setAdapter(routesAdapter);
        }
    }

    /**
     * The second argument is the row position passed to getItemAtPosition, and the rest go
     * unchanged to RouteMenuItemListener. Edit, delete and details are hidden every time.
     */
    public static void showRouteMenu(View popupView, int routeOrgId, AdapterView parent, long anchorView, String position, int id, String name) {
        PopupMenu popupMenu = new PopupMenu(context, popupView);
        PagedItem item = (PagedItem) parent.getItemAtPosition(routeOrgId);
        popupMenu.setOnMenuItemClickListener(new RouteMenuItemListener(anchorView, item, id, name, position));
        popupMenu.getMenuInflater().inflate(2131623937, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.action_edit).setVisible(false);
        popupMenu.getMenu().findItem(R.id.action_delete).setVisible(false);
        popupMenu.getMenu().findItem(R.id.action_details).setVisible(false);
        // In all-routes mode, item.id must be a key that the latest populateRoutes put into
        // routeInfoById. Field 0 of the stored row is read as a count, and any nonzero value
        // retitles one menu item. For example, a row starting '4#' is retitled, and one starting
        // '0#' keeps the default title.
        if (allRoutesMode) {
            String[] parts = ((String) routeInfoById.get(item.id)).split("#");
            int junctionCount = Integer.parseInt(parts[0]);
            if (junctionCount != 0) {
                String routeString = context.getResources().getString(2131886865);
                popupMenu.getMenu().findItem(2131296388).setTitle(routeString);
            }
        }
        popupMenu.show();
    }

    // Rows are separated by "&&", fields within a row by '#'
    public static void populateRoutes(String response) {
        // Both collections are cleared first so they describe only this reply.
        routeIds.clear();
        routeInfoById.clear();
        String[] rows = response.split("&&");
        PagedItem[] items = new PagedItem[rows.length];
        for (int i = 0; i < rows.length; ++i) {
            String[] fields = rows[i].split("#");
            // Rows of one field are skipped. The layout is: id 1, tag 2, label 3, text 4, distance
            // 5, fields 6 and 7 shown as 'a (b)' with 7 also the comma id list, area 8, org id 9,
            // org name 10, status 11. A row missing any of these throws, and onAllRoutesLoaded
            // logs it.
            if (fields.length > 1) {
                int routeId = Integer.parseInt(fields[1]);
                routeInfoById.put(routeId, rows[i]);

                // Zeros and repeats are dropped within the row, and the same filter feeds routeIds
                // across rows. For example, '3,0,3,5' gives [3, 5] for this row and adds 3 and 5
                // to routeIds if they are absent.
                String[] rawOrgIds = fields[7].split(",");
                ArrayList processedOrgIds = new ArrayList();
                for (String rawId : rawOrgIds) {
                    int orgId = Integer.parseInt(rawId);
                    if (!processedOrgIds.contains(orgId) && orgId != 0) {
                        processedOrgIds.add(orgId);
                    }
                    if (!routeIds.contains(orgId) && orgId != 0) {
                        routeIds.add(orgId);
                    }
                }

                if (fields[4].isEmpty()) {
                    fields[4] = context.getResources().getString(2131886383);
                }
                String area = fields[8];
                if (area.isEmpty()) {
                    area = context.getResources().getString(2131886754);
                }
                String onSiteTime = "";
                // onSiteTime stays empty unless LoginActivity.pageStart is 4. In that case it is
                // field 10, the same field used as orgName, prefixed with a line break.
                if (LoginActivity.pageStart == 4) onSiteTime = '\n' + fields[10];
                StringBuilder info = new StringBuilder();
                int id = Integer.parseInt(fields[1]);
                String label = fields[3];
                String tag = fields[2];
                // The detail text is: labelled area, then distance followed by ' Km', then field 6
                // with field 7 in brackets, then a label completed from field 4 and onSiteTime.
                // For example, fields 5 to 7 of '12.5', '2', '3,5' give '12.5 Km' and '2 (3,5)'.
                MessageUtils.appendLabeled(context, R.string.label_cluster, info, " : ", area);
                // Display positions are 1-based.
                int i1 = i + 1;
                StringBuilder info2 = info.append("\n")
                        .append(context.getResources().getString(2131886348))
                        .append(" : ").append(fields[5]).append(" Km\n")
                        .append(context.getResources().getString(2131886739))
                        .append(" : ").append(fields[6]).append(" (").append(fields[7]).append(")\n")
                        .append(context.getResources().getString(2131886863))
                        .append(" : ");
                String additionalInfo = UrlBuilder.concat(info2, fields[4], onSiteTime);
                int orgId = Integer.parseInt(fields[9]);
                String orgName = fields[10];
                int status = Integer.parseInt(fields[11]);
                items[i] = new PagedItem(id, i1, label, tag, additionalInfo, orgId, orgName, status, processedOrgIds);
            }
        }
        // Listeners go on before the adapter, and selections are cleared so no earlier choice
        // carries into the new rows.
        routesAdapter = new OrgListAdapter(context, items);
        setListeners();
        routesList.setAdapter(routesAdapter);
        routesAdapter.clearSelections();
    }

    /**
     * Orphan rows are shifted one place left of the all-routes layout and have no area field: id
     * 0, tag 1, label 2, text 3, distance 4, fields 5 and 6 in brackets with 6 also the id list,
     * org id 7, org name 8, status 9. Rows with fewer than seven fields are skipped, and
     * routeInfoById is left unchanged.
     */
    public static void populateOrphanRoutes(String response) {
        routeIds.clear();
        String[] rows = response.split("&&");
        PagedItem[] items = new PagedItem[rows.length];
        for (int i = 0; i < rows.length; ++i) {
            String[] fields = rows[i].split("#");
            if (fields.length > 6) {
                String[] rawOrgIds = fields[6].split(",");
                ArrayList processedOrgIds = new ArrayList();
                for (String rawId : rawOrgIds) {
                    int orgId = Integer.parseInt(rawId);
                    if (!processedOrgIds.contains(orgId) && orgId != 0) {
                        processedOrgIds.add(orgId);
                    }
                    if (!routeIds.contains(orgId) && orgId != 0) {
                        routeIds.add(orgId);
                    }
                }

                StringBuilder info;
                if (fields[3].isEmpty()) {
                    fields[3] = context.getResources().getString(2131886383);
                }
                String onSiteTime = "";
                if (LoginActivity.pageStart == 4) onSiteTime = '\n' + fields[8];
                info = new StringBuilder();
                int id = Integer.parseInt(fields[0]);
                String label = fields[2];
                String tag = fields[1];
                int i1 = i + 1;
                info.append(context.getResources().getString(2131886348))
                        .append(" : ").append(fields[4]).append(" Km\n")
                        .append(context.getResources().getString(2131886739))
                        .append(" : ").append(fields[5]).append(" (").append(fields[6]).append(")\n")
                        .append(context.getResources().getString(2131886863))
                        .append(" : ");
                String additionalInfo = UrlBuilder.concat(info, fields[3], onSiteTime);
                int orgId = Integer.parseInt(fields[7]);
                String orgName = fields[8];
                int status = Integer.parseInt(fields[9]);
                items[i] = new PagedItem(id, i1, label, tag, additionalInfo, orgId, orgName, status, processedOrgIds);
            }
        }
        routesAdapter = new OrgListAdapter(context, items);
        setListeners();
        // The shared routesAdapter now belongs to orphanRoutesList, so search filtering and
        // selection act on the orphan rows.
        orphanRoutesList.setAdapter(routesAdapter);
        routesAdapter.clearSelections();
    }

    /**
     * Stores the host as the static listener. A host that does not implement RoutesListener fails
     * at attach time with a ClassCastException naming the activity.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (RoutesListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnItemSelectedListener");
        }
    }

    /**
     * Assigns every static that the other methods rely on, so none of them may run before the
     * first view is created. A new view replaces the lists, the map and the id list held from
     * earlier views.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131493056, container, false);
        context = getActivity();
        hostActivity = getActivity();
        routeInfoById = new HashMap();
        initialized = true;
        routesLoading = false;
        orphanMode = false;
        allRoutesMode = false;
        routeIds = new ArrayList();
        tempRoutesList = (ListView) view.findViewById(2131297786);
        tempRoutesList.setLongClickable(true);
        orphanRoutesList = (ListView) view.findViewById(2131297583);
        orphanRoutesList.setLongClickable(true);
        routesList = (ListView) view.findViewById(2131296418);
        routesList.setLongClickable(true);
        allRoutesTab = (RelativeLayout) view.findViewById(2131296995);
        orphanRoutesTab = (RelativeLayout) view.findViewById(2131296996);
        tempRoutesTab = (RelativeLayout) view.findViewById(2131296417);
        // The tab listeners get codes 2, 1 and 0 for the all, orphan and temporary tabs.
        allRoutesTab.setOnClickListener(new PanelTabClickListener(this, 2));
        orphanRoutesTab.setOnClickListener(new PanelTabClickListener(this, 1));
        tempRoutesTab.setOnClickListener(new PanelTabClickListener(this, 0));
        allRoutesSearchBox = (EditText) view.findViewById(2131297833);
        allRoutesSearchBox.addTextChangedListener(new SearchTextWatcher(14));
        orphanSearchBox = (EditText) view.findViewById(2131297842);
        orphanSearchBox.addTextChangedListener(new SearchTextWatcher(15));
        // Tutorial modes 1 and 2 open the all-routes tab at once, each with its own message. Mode
        // 0 only shows a message, and other values do neither. This step comes last because
        // showAllRoutesTab needs the lists and search boxes assigned above.
        if (MainActivity.tutorialMode == 1) {
            MainActivity.showMessage(getResources().getString(2131886485));
            showAllRoutesTab();
        } else if (MainActivity.tutorialMode == 0) {
            MainActivity.showMessage(getResources().getString(2131887123));
        } else if (MainActivity.tutorialMode == 2) {
            MainActivity.showMessage(getResources().getString(2131886486));
            showAllRoutesTab();
        }
        return view;
    }

    /**
     * Starts the all-routes fetch, then shows routesList and its search box and hides the other
     * lists. If an adapter already exists, its selections are cleared and the filter is rerun with
     * -1. The rows then match the current search text with nothing selected.
     */
    public final void showAllRoutesTab() {
        fetchAllRoutes();
        allRoutesSearchBox.setVisibility(View.VISIBLE);
        orphanSearchBox.setVisibility(View.GONE);
        routesLoading = false;
        allRoutesMode = true;
        orphanMode = false;
        routesList.setVisibility(View.VISIBLE);
        tempRoutesList.setVisibility(View.GONE);
        orphanRoutesList.setVisibility(View.GONE);
        searchFilter = null;
        if (routesAdapter != null) {
            routesAdapter.clearSelections();
            routesAdapter.notifyDataSetChanged();
            applySearchFilter(-1);
        }
        getActivity().invalidateOptionsMenu();
    }
}
