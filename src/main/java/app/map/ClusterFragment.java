/*
 * Shows the organization's clusters in a selectable list and handles server replies for loading,
 * deleting and collecting cluster ids. All state is static: onCreateView stores the host in both
 * activity and hostActivity, binds clusterList and calls fetchClusters, so the static handlers
 * need a created view first. showClusters parses the cluster reply into CheckableItem rows and
 * resetList installs the search header once and empties the adapter. onClusterDeleted and
 * showResultDialog react to status replies and may reload through fetchClusters, and
 * onClusterIdsReceived gathers ids over several replies before handing them to MainActivity.
 */
package app.map;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.listeners.CheckableItem;
import app.listeners.ConfirmActionClickListener;
import app.listeners.DialogButtonListener;
import app.listeners.ItemClickDispatcher;
import app.listeners.ListLongClickHandler;
import app.listeners.ServerRequestTask;
import app.listeners.SearchTextWatcher;
import app.listeners.SelectableListAdapter;

import app.maps.listener.UrlBuilder;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;


import app.util.MessageUtils;

public class ClusterFragment extends Fragment {

    public static ListView clusterList;
    public static SelectableListAdapter clusterAdapter;
    public static FragmentActivity hostActivity, activity;
    public static int receivedCount, expectedCount, counter;
    /**
     * clusterIds holds ids joined by '#' and stays null until a valid id reply arrives.
     */
    public static String filterText = "", selectedIds, clusterIds;
    public static FrameLayout headerView, footerView;

    public static boolean firstLoad;

    // Collects the ids of all responses and shows them once every expected response has arrived.
    public static void onClusterIdsReceived(String clustersResponse) {

        String str;
        // Every call counts, failed replies included, so a failure still moves receivedCount
        // towards expectedCount.
        receivedCount++;

        // String.matches tests the whole string, so only a reply of exactly '0', along with the
        // empty string, counts as failure.
        if (!(clustersResponse.matches("0")) && !clustersResponse.isEmpty()) {

            if (clusterIds == null) clusterIds = clustersResponse;
            else {
                str = clusterIds + "#" + clustersResponse;
                clusterIds = str;
            }
        } else {

            Toast.makeText(activity, "Failed", Toast.LENGTH_LONG).show();
            MainActivity.progressHelper.hide();
        }

        // With expectedCount 2 and replies '3' then '7', clusterIds becomes '3#7' and is handed
        // over as '3,7'; if every reply failed, clusterIds stays null and nothing is shown.
        if (expectedCount == receivedCount && clusterIds != null) {

            MainActivity.progressHelper.hide();
            MainActivity.showSelectedClusters(clusterIds.replaceAll("#", ","));
            hostActivity.invalidateOptionsMenu();
        }
    }

    public static void showResultDialog(String res) {

        String str;
        MaterialAlertDialogBuilder builder;
        // The progress indicator is hidden before the reply is inspected, so it ends up hidden on
        // every branch below.
        MainActivity.progressHelper.hide();
        // Reply codes: empty means no response, '0' shows a blocking notice, '-1' reloads the
        // list, and any other value is a count that only userType 0 may act on through a password
        // prompt.
        if (res.isEmpty()) {

            MessageUtils.showToast(activity, R.string.errorNoResponse, activity, Toast.LENGTH_LONG);
        } else if (res.equals("0")) {

            String title = activity.getResources().getString(R.string.clusterOnDeleteTitle);
            str = activity.getResources().getString(R.string.clusterOnDeleteMessage);
            builder = new MaterialAlertDialogBuilder(activity);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(title);
            builder.setMessage(str);
            // Not cancelable, so the notice closes only through its OK button, whose listener has
            // code 17.
            builder.setCancelable(false);
            builder.setPositiveButton(activity.getResources().getString(R.string.buttonOk), new DialogButtonListener(17));
            builder.show();
        } else if (res.equals("-1")) {
            fetchClusters();
        } else if (LoginActivity.userType == 0) {

            // For a reply of '3' the message is the errorSubCount text, then 3, then the
            // clustersSingle text, separated by spaces.
            str = activity.getResources().getString(R.string.errorSubCount) + " " + res + " "
                    + activity.getResources().getString(R.string.clustersSingle);
            builder = new MaterialAlertDialogBuilder(activity);
            View view = hostActivity.getLayoutInflater().inflate(R.layout.layout_alert_input, null);
            EditText editText = view.findViewById(R.id.editTextPass);

            builder.setView(view);
            builder.setTitle(activity.getResources().getString(R.string.clusterRequestTitle));
            builder.setMessage(str);
            builder.setIcon(R.drawable.deletebig);
            builder.setNegativeButton(android.R.string.no, null);
            builder.setPositiveButton(android.R.string.yes, new ConfirmActionClickListener(editText, 2));
            builder.create().show();
        } else {

            MessageUtils.showToast(activity, R.string.clusterOnDeleteAdmin, activity, Toast.LENGTH_SHORT);
        }
    }

    public static void onClusterDeleted(String deleteClusterResponse) {

        MainActivity.progressHelper.hide();
        Log.e("Delete Cluster", " Response" + deleteClusterResponse);

        // Any non-empty reply other than '0' counts as success and reloads the list from the
        // server.
        if (!(deleteClusterResponse.matches("0")) && !deleteClusterResponse.isEmpty()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.clusterOnDeleteSuccess), Toast.LENGTH_SHORT).show();
            fetchClusters();
        } else {
            MessageUtils.showToast(activity, R.string.errorClusterDelete, activity, Toast.LENGTH_SHORT);
        }
    }

    public static void showClusters(String clusterResponse) {

        // Clearing first means a failed or empty reply leaves an empty list instead of stale rows.
        resetList();

        MainActivity.progressHelper.hide();
        if (clusterResponse.matches("0") || clusterResponse.isEmpty()) {
            if (clusterResponse.matches("0")) {
                resetList();

                // The footer is added only when the list has none, so repeated '0' replies do not
                // stack footers.
                if (clusterList.getFooterViewsCount() < 1) {
                    footerView = (FrameLayout) hostActivity.getLayoutInflater().inflate(R.layout.custom_list_text, null);
                    clusterList.addFooterView(footerView, null, false);
                    clusterAdapter = new SelectableListAdapter(activity, new CheckableItem[0]);
                    clusterList.setAdapter(clusterAdapter);
                }
            } else MessageUtils.showToast(activity, R.string.errorSync, activity, Toast.LENGTH_LONG);
        } else {

            CheckableItem[] itemsList;

            FragmentActivity hostActivity1 = activity;
            String sub, clusterName, markerDetails, identifierString;
            // Records are separated by "&&", the fields of a record by "#".
            String[] records = clusterResponse.split("&&"), recordContent;

            // Fields used: 0 id, 1 and 2 passed to the item in reverse order, 3 subscription, 4
            // name, 5 an integer, 6 details; fields 0 and 5 must be numeric, or Integer.parseInt
            // throws NumberFormatException out of this method.
            itemsList = new CheckableItem[records.length];

            for (int k = 0; k < records.length; k++) {
                recordContent = records[k].split("#");
                // Records with 6 or fewer fields leave their slot in itemsList null.
                if (recordContent.length > 6) {
                    sub = "";
                    clusterName = "";
                    try {
                        sub = recordContent[3];
                        // An empty subscription field is shown as the clusterSubscriptionEmpty
                        // text.
                        if (sub.isEmpty())
                            sub = hostActivity1.getResources().getString(R.string.clusterSubscriptionEmpty);

                        clusterName = recordContent[4];
                        // Field 6 is added as an extra line after the identifier suffix only when
                        // LoginActivity.pageStart is 4.
                        if (LoginActivity.pageStart == 4) {
                            identifierString = "\n" + hostActivity1.getResources().getString(R.string.identifierStringClustersSuffix) + recordContent[6];
                        } else identifierString = "";
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        identifierString = "";
                    }

                    // Example: record '12#a#b##Main#1#X' at index 0 becomes an item with id 12,
                    // position 1, name Main, the empty-subscription text as target, integer 1 and
                    // details X.
                    sub = hostActivity1.getResources().getString(R.string.clusterName) + " : " + clusterName + "\n"
                            + hostActivity1.getResources().getString(R.string.markerTo) + " : " + sub + identifierString;
                    markerDetails = recordContent[6];
                    itemsList[k] = new CheckableItem(Integer.parseInt(recordContent[0]), k + 1, recordContent[2], recordContent[1]
                            , sub, Integer.parseInt(recordContent[5]), markerDetails);
                }
            }
            clusterAdapter = new SelectableListAdapter(activity, itemsList);
            // The click and long-click handlers, codes 18 and 9, are set again each time rows are
            // shown.
            clusterList.setOnItemClickListener(new ItemClickDispatcher(18));
            clusterList.setOnItemLongClickListener(new ListLongClickHandler(9));
            clusterList.setAdapter(clusterAdapter);
            if (clusterAdapter != null) {
                clusterAdapter.clearSelection();
                clusterAdapter.notifyDataSetChanged();
            }
        }
    }


    public static void fetchClusters() {

        // MessageUtils.beginRequest starts the path 'GetAllClusters?orgId=', the organization id
        // is appended, and the result is joined to MainActivity.baseUrl.
        String url = MessageUtils.beginRequest(MainActivity.progressHelper, hostActivity, "GetAllClusters?orgId=").append(MainActivity.orgId).toString();
        url = UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, url);
        new ServerRequestTask(activity).execute(url, "receive", "allclusters");
    }


    public static void resetList() {

        // The search header and its SearchTextWatcher with code 7 are added only once per list,
        // because the header count stays above zero afterwards.
        if (clusterList.getHeaderViewsCount() < 1) {
            headerView = (FrameLayout) hostActivity.getLayoutInflater().inflate(R.layout.delete_list, null);

            clusterList.addHeaderView(headerView, null, false);

            EditText editText = headerView.findViewById(R.id.menuSearch);
            editText.addTextChangedListener(new SearchTextWatcher(7));
        }

        clusterAdapter = new SelectableListAdapter(activity, new CheckableItem[0]);
        clusterList.setAdapter(clusterAdapter);
        clusterAdapter.clearSelection();
        // The footer is removed only when one is attached and this class still holds a reference
        // to it.
        if (clusterList.getFooterViewsCount() > 0 && footerView != null) {

            clusterList.removeFooterView(footerView);

        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        hostActivity = getActivity();
        firstLoad = true;
        View rootView = inflater.inflate(R.layout.fragment_deletejunction, container, false);

        clusterList = rootView.findViewById(R.id.markerList);
        clusterList.setLongClickable(true);
        // clusterList is bound before the request, so the reply handlers have a list to fill.
        fetchClusters();

        return rootView;
    }
}
