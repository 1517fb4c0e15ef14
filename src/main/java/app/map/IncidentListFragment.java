/*
 * Shows an organisation's incidents in three lists (unattended, attended and resolved), with
 * filter inputs and a popup menu for each item. Each load method sends a status-filtered request,
 * and each handle*Response method takes the server text for one list. After an update or delete,
 * only the lists whose show flag is set are reloaded. All of this state is static, so the lists,
 * the single shared adapter and the activity references belong to whichever view was created last,
 * and onCreateView must run before most static methods.
 */
package app.map;

import app.listeners.CheckableItem;
import app.listeners.ItemClickDispatcher;
import app.listeners.ListLongClickHandler;
import app.listeners.ServerRequestTask;
import app.listeners.RecordParser;
import app.listeners.SearchTextWatcher;
import app.listeners.SelectableListAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.maps.listener.UrlBuilder;
import com.meldebex.mobile.gps.networkmap.ChangeIncidentStatus;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import app.util.MessageUtils;

public class IncidentListFragment extends Fragment {

    /**
     * These are set in onCreateView. Every static method here assumes they are non-null, except
     * resetView, which checks.
     */
    public static ListView unattendedList, attendedList, resolvedList;

    /**
     * One adapter serves all three lists. Each response or reset replaces it, so it always belongs
     * to the list that was filled last.
     */
    public static SelectableListAdapter incidentAdapter;

    /**
     * These flags record which panels are open. They are read to choose the lists to reload and
     * the menu items to hide; onCreateView and resetView clear all three.
     */
    public static boolean showUnattended = false;
    public static boolean showAttended = false;
    public static boolean showResolved = false;

    public static boolean isCreated;

    public static EditText idFilterInput, nameFilterInput, orgFilterInput;


    public static FrameLayout footerView;

    /**
     * Both are set to the same getActivity() result in onCreateView. parentActivity is used for
     * progress, inflation and the options menu; hostActivity is used for requests, toasts,
     * adapters and intents.
     */
    public static FragmentActivity hostActivity, parentActivity;

    public static String currentQuery;

    public RelativeLayout unattendedTab, attendedTab, resolvedTab;

    public IncidentListFragment() {
    }

    /**
     * Opens ChangeIncidentStatus for one incident. status is the value to move it to, such as
     * "Resolved" or "Attended" as the incident menu passes.
     */
    public static void openChangeStatus(final String status, final int incId, final String orgName, final int orgId) {
        Intent intent;
        intent = new Intent(hostActivity, ChangeIncidentStatus.class);
        intent.putExtra("isMapVisible", false);
        intent.putExtra("incidentId", incId);
        intent.putExtra("incidentStatus", status);
        intent.putExtra("orgId", orgId);
        intent.putExtra("orgName", orgName);
        hostActivity.startActivity(intent);
    }

    /**
     * Shows progress on parentActivity and sends RemoveIncidentByIncidentId tagged
     * "deleteIncident". Only the incident name is Uri-encoded, since the ids are ints.
     */
    public static void deleteIncident(final String name, final int incId, final int orgId) {
        MainActivity.progressHelper.show(parentActivity);
        String url = MessageUtils.concat(new StringBuilder("RemoveIncidentByIncidentId?orgId=").append(orgId).append("&incidentId=")
                .append(incId).append("&loginId="), LoginActivity.username, "&incidentName=", Uri.encode(name));
        new ServerRequestTask(hostActivity).execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20"), "send", "deleteIncident");
    }

    /**
     * Always starts from an empty list and hides progress. The reply "0" (matches is a
     * whole-string regex match) means there are no incidents and adds the empty-row footer. Any
     * other non-empty text is parsed into items, and an empty reply shows the error toast.
     */
    public static void handleUnattendedResponse(final String response) {
        resetList(unattendedList);
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            if (response.length() > 0) {
                CheckableItem[] items = RecordParser.parseRecords(response, hostActivity);
                incidentAdapter = new SelectableListAdapter(hostActivity, items);
                // Listeners are set again on all three lists, not only this one, each time a reply
                // arrives.
                setListListeners();
                unattendedList.setAdapter(incidentAdapter);
                incidentAdapter.clearSelection();
            }
        } else if (response.matches("0")) {
            showEmptyFooter(unattendedList);
        } else {
            MessageUtils.showToast(hostActivity, R.string.error, hostActivity, 0);
        }
    }

    /**
     * After a status change, each open list is fetched again. Every load sends its own request, so
     * up to three can go out at once.
     */
    public static void onIncidentUpdated(final String response) {
        MainActivity.progressHelper.hide();
        if (response.matches("0") || response.isEmpty()) {
            MessageUtils.showToast(hostActivity, R.string.problem_processing_try_again, hostActivity, 1);
        } else {
            MessageUtils.showToast(hostActivity, R.string.record_deleted_successfully, hostActivity, 1);
            if (IncidentListFragment.showResolved) loadResolved();
            if (IncidentListFragment.showAttended) loadAttended();
            if (IncidentListFragment.showUnattended) loadUnattended();
        }
    }

    /**
     * The reply "0" or an empty reply shows a warning and leaves the status screen open; any other
     * reply counts as success.
     */
    public static void onIncidentDeleted(final String response) {
        MainActivity.progressHelper.hide();
        if (response.matches("0") || response.isEmpty()) {
            MessageUtils.showToast(hostActivity, R.string.delete_failed_warning_dialog_title, hostActivity, 1);
        } else {
            // The status screen is closed through its static instance before the refresh, so
            // ChangeIncidentStatus.instanceForStatus must be set when this runs.
            ChangeIncidentStatus.instanceForStatus.finish();
            if (IncidentListFragment.showResolved) loadResolved();
            if (IncidentListFragment.showAttended) loadAttended();
            if (IncidentListFragment.showUnattended) loadUnattended();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
        View view = inflater.inflate(R.layout.incident_list_layout, container, false);
        hostActivity = getActivity();
        parentActivity = getActivity();

        String[] switches = hostActivity.getResources().getStringArray(R.array.incident_filter_switches);
        isCreated = true;

        showUnattended = false;
        showResolved = false;
        showAttended = false;

        MainActivity.routeIdsInMap = null;
        unattendedList = view.findViewById(R.id.unattendedList);
        unattendedList.setLongClickable(true);
        attendedList = view.findViewById(R.id.attendedList);
        attendedList.setLongClickable(true);
        resolvedList = view.findViewById(R.id.resolvedList);
        resolvedList.setLongClickable(true);
        unattendedTab = view.findViewById(R.id.unattendedTab);
        attendedTab = view.findViewById(R.id.attendedTab);
        resolvedTab = view.findViewById(R.id.resolvedTab);

        // The tab codes are 2, 0 and 1 for unattended, attended and resolved, not 0 to 2 in field
        // order.
        unattendedTab.setOnClickListener(new PanelToggleListener(this, 2));
        attendedTab.setOnClickListener(new PanelToggleListener(this, 0));
        resolvedTab.setOnClickListener(new PanelToggleListener(this, 1));

        nameFilterInput = view.findViewById(R.id.filterName);
        // Each filter box gets a SearchTextWatcher with its own code: 10 for name, 11 for
        // organisation and 12 for id.
        nameFilterInput.addTextChangedListener(new SearchTextWatcher(10));
        orgFilterInput = view.findViewById(R.id.filerOrg);
        orgFilterInput.addTextChangedListener(new SearchTextWatcher(11));
        idFilterInput = view.findViewById(R.id.filterId);
        idFilterInput.addTextChangedListener(new SearchTextWatcher(12));

        return view;
    }

    /**
     * beginRequest receives the progress helper and parentActivity and returns a builder holding
     * the path. The org id and the status are appended, and the reply is tagged "getAttended".
     */
    public static void loadAttended() {
        String url;
        url = UrlBuilder.concat(MessageUtils.beginRequest(MainActivity.progressHelper, parentActivity, "GetAllIncidentsByOrgId?orgId="),
                MainActivity.orgId, "&incidentStatus=Attended");
        new ServerRequestTask(hostActivity).execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20"), "receive", "getAttended");
    }

    /**
     * Same request as loadAttended, with status Resolved and the tag "getResolved".
     */
    public static void loadResolved() {
        String url;
        url = UrlBuilder.concat(MessageUtils.beginRequest(MainActivity.progressHelper, parentActivity, "GetAllIncidentsByOrgId?orgId="),
                MainActivity.orgId, "&incidentStatus=Resolved");

        new ServerRequestTask(hostActivity).execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20"), "receive", "getResolved");
    }

    /**
     * Same request again, with status Unattended and the tag "getUnattended".
     */
    public static void loadUnattended() {
        String url;

        url = UrlBuilder.concat(MessageUtils.beginRequest(MainActivity.progressHelper, parentActivity, "GetAllIncidentsByOrgId?orgId="),
                MainActivity.orgId, "&incidentStatus=Unattended");
        new ServerRequestTask(hostActivity).execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20"), "receive", "getUnattended");
    }

    /**
     * Does nothing until onCreateView has set all three lists. Otherwise it hides the lists and
     * filters, closes every panel, drops the query and asks the activity to rebuild its options
     * menu.
     */
    public static void resetView() {
        if (unattendedList != null && attendedList != null && resolvedList != null) {
            unattendedList.setVisibility(View.GONE);
            attendedList.setVisibility(View.GONE);
            resolvedList.setVisibility(View.GONE);

            // Hide filter inputs
            nameFilterInput.setVisibility(View.GONE);
            orgFilterInput.setVisibility(View.GONE);
            idFilterInput.setVisibility(View.GONE);

            showUnattended = false;
            showResolved = false;
            showAttended = false;
            currentQuery = null;
            parentActivity.invalidateOptionsMenu();

            // The adapter is kept, but its selection is cleared and its rows are redrawn.
            if (incidentAdapter != null) {
                incidentAdapter.clearSelection();
                incidentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same flow as handleUnattendedResponse, for the resolved list.
     */
    public static void handleResolvedResponse(final String response) {
        resetList(resolvedList);
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            if (response.length() > 0) {
                CheckableItem[] items = RecordParser.parseRecords(response, hostActivity);
                incidentAdapter = new SelectableListAdapter(hostActivity, items);
                setListListeners();
                resolvedList.setAdapter(incidentAdapter);
                incidentAdapter.clearSelection();
            }
        } else if (response.matches("0")) {
            showEmptyFooter(resolvedList);
        } else {
            MessageUtils.showToast(hostActivity, R.string.error, hostActivity, 0);
        }
    }

    /**
     * Each list gets its own click code (21, 22, 23) and long-click code (11, 12, 13), in
     * unattended, attended, resolved order.
     */
    public static void setListListeners() {
        unattendedList.setOnItemClickListener(new ItemClickDispatcher(21));
        unattendedList.setOnItemLongClickListener(new ListLongClickHandler(11));
        attendedList.setOnItemClickListener(new ItemClickDispatcher(22));
        attendedList.setOnItemLongClickListener(new ListLongClickHandler(12));
        resolvedList.setOnItemClickListener(new ItemClickDispatcher(23));
        resolvedList.setOnItemLongClickListener(new ListLongClickHandler(13));
    }

    /**
     * resetList runs first and removes any old footer, so the count check below normally finds
     * none and a new footer is added each time.
     */
    public static void showEmptyFooter(final ListView list) {
        resetList(list);

        if (list.getFooterViewsCount() < 1) {
            footerView = (FrameLayout) parentActivity.getLayoutInflater().inflate(R.layout.empty_row_item, null);
            list.addFooterView(footerView, null, false);
            // The footer is stored in the list's tag under the layout id so that resetList can
            // find and remove it later.
            list.setTag(R.layout.empty_row_item, footerView);
            // An empty adapter is attached after the footer is added, which leaves the footer as
            // the only row.
            incidentAdapter = new SelectableListAdapter(hostActivity, new CheckableItem[0]);
            list.setAdapter(incidentAdapter);
        }
    }

    /**
     * Builds the long-press menu for one incident. Resolved hides both status actions, attended
     * hides only attend, and unattended keeps every item. The flags are checked independently, so
     * if both were set the result would match the resolved case.
     */
    public static void showIncidentMenu(View anchorView, final int incidentId, final String incidentName, final int orgId,
                                        final String orgName) {
        final PopupMenu popupMenu = new PopupMenu(hostActivity, anchorView);
        popupMenu.setOnMenuItemClickListener(new IncidentMenuListener(orgName, incidentId, incidentName, orgId));
        popupMenu.getMenuInflater().inflate(R.menu.incident_menu, popupMenu.getMenu());

        if (IncidentListFragment.showResolved) {
            popupMenu.getMenu().findItem(R.id.incidentStatus).setVisible(false);
            popupMenu.getMenu().findItem(R.id.attendIncident).setVisible(false);
        }
        if (IncidentListFragment.showAttended) {

            popupMenu.getMenu().findItem(R.id.attendIncident).setVisible(false);
        }
        popupMenu.show();

    }

    /**
     * Same flow as handleUnattendedResponse, for the attended list.
     */
    public static void handleAttendedResponse(final String response) {
        resetList(attendedList);
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            if (response.length() > 0) {
                CheckableItem[] items = RecordParser.parseRecords(response, hostActivity);
                incidentAdapter = new SelectableListAdapter(hostActivity, items);
                setListListeners();
                attendedList.setAdapter(incidentAdapter);
                incidentAdapter.clearSelection();
            }
        } else if (response.matches("0")) {
            showEmptyFooter(attendedList);
        } else {
            MessageUtils.showToast(hostActivity, R.string.error, hostActivity, 0);
        }
    }

    /**
     * Clears the old adapter's selection, installs an empty adapter and removes the footer saved
     * under the empty_row_item tag.
     */
    public static void resetList(final ListView list) {
        if (incidentAdapter != null)
            incidentAdapter.clearSelection();
        incidentAdapter = new SelectableListAdapter(hostActivity, new CheckableItem[0]);
        list.setAdapter(incidentAdapter);
        if (list.getFooterViewsCount() > 0)
            list.removeFooterView((View) list.getTag(R.layout.empty_row_item));
    }


}
