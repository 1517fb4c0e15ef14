/*
 * Handles row menus for two lists, and kind picks the branch. The three-argument constructor
 * always sets kind 1 and reaches the cluster actions. The four-argument constructor takes kind
 * from the caller, and any value other than 1 reaches the incident-type actions. Each handled item
 * id returns true to consume the click. Ids not handled return false.
 */
package app.menu;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.AdapterView;

import androidx.appcompat.widget.PopupMenu;

import app.listeners.ActionClickListener4;
import app.listeners.CheckableItem;
import app.listeners.JunctionItem;
import app.listeners.ServerRequestTask;
import app.map.ClusterFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meldebex.mobile.gps.networkmap.AddClustersActivity;
import com.meldebex.mobile.gps.networkmap.AddIncidentType;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageIncidentTypes;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ShowJunctionsUnderCluster;
import com.meldebex.mobile.gps.networkmap.ShowRoutesUnderCluster;

/**
 * Row menus of two lists. The (type, status, item) form serves the cluster list of ClusterFragment:
 * edit the cluster, delete it (the server answers how many routes still use it, see
 * ClusterFragment.showResultDialog), show it on the map or list its routes or junctions. The
 * (parent, position, item, kind) form serves the incident types of ManageIncidentTypes: edit or
 * delete the type.
 */
public final class ItemMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final Object item;
    public final int position;

    /**
     * type and status are not stored. position is -1 because a cluster row passes no list
     * position.
     */
    public ItemMenuListener(int type, Object status, CheckableItem item) {
        this.kind = 1;
        this.item = item;
        this.position = -1;
    }

    public ItemMenuListener(AdapterView parent, int position, JunctionItem item, int kind) {
        this.kind = kind;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (kind == 1) {
            CheckableItem cluster = (CheckableItem) item;
            if (itemId == R.id.operatorList_edit) {
                Intent intent = new Intent(ClusterFragment.activity, AddClustersActivity.class);
                intent.putExtra("isEditMode", true);
                intent.putExtra("clusterId", cluster.id);
                intent.putExtra("clusterCode", cluster.code);
                intent.putExtra("clusterName", cluster.name);
                // The description is the row's second line (ClusterFragment.showClusters), less
                // the organisation line that role 4 sees and the placeholder of an empty one.
                String label = "\n" + ClusterFragment.activity.getString(R.string.markerTo) + " : ";
                // Keeps the text after the label. For example, a detail of "A" + label + "B" gives
                // "B".
                String description = cluster.detail.substring(cluster.detail.indexOf(label) + label.length());
                // For role 4 this drops everything from the last newline on, so "B\nOrg" becomes
                // "B".
                if (LoginActivity.pageStart == 4) description = description.substring(0, description.lastIndexOf('\n'));
                if (description.equals(ClusterFragment.activity.getString(R.string.clusterSubscriptionEmpty))) description = "";
                // The description is sent with the prompt text and " : " in front of it.
                intent.putExtra("clusterDes", ClusterFragment.activity.getString(R.string.string_uwg_number_prompt) + " : " + description);
                ClusterFragment.activity.startActivity(intent);
                return true;
            }
            if (itemId == R.id.operatorList_delete) {
                MainActivity.progressHelper.show(ClusterFragment.activity);
                // The login and the cluster name are URI-encoded. Any spaces left in the other
                // parts become %20.
                String url = (MainActivity.baseUrl + "RemoveCluster?orgId=" + MainActivity.orgId + "&clusterId=" + cluster.id
                        + "&loginId=" + Uri.encode(LoginActivity.username) + "&clusterName=" + Uri.encode(cluster.name)).replace(" ", "%20");
                // ServerRequestTask handles the reply under the tag deleteCluster.
                new ServerRequestTask(ClusterFragment.activity).execute(url, "send", "deleteCluster");
                return true;
            }
            if (itemId == R.id.edit_map) {
                // The progress dialog is shown on hostActivity, while the request runs with
                // activity as its context.
                MainActivity.progressHelper.show(ClusterFragment.hostActivity);
                // Resets the counters to expect one reply with none received yet, and clears
                // clusterIds so no ids from an earlier request remain.
                ClusterFragment.expectedCount = 1;
                ClusterFragment.receivedCount = 0;
                ClusterFragment.clusterIds = null;
                new ServerRequestTask(ClusterFragment.activity).execute((MainActivity.baseUrl + "GetAllRouteCodes?orgId="
                        + MainActivity.orgId + "&clusterId=" + cluster.id).replace(" ", "%20"), "receive", "routeCodes");
                return true;
            }
            // Both items build the same intent and differ only in the target screen.
            if (itemId == R.id.cluster_routes || itemId == R.id.cluster_junctions) {
                Intent intent = new Intent(ClusterFragment.activity,
                        itemId == R.id.cluster_routes ? ShowRoutesUnderCluster.class : ShowJunctionsUnderCluster.class);
                intent.putExtra("title", cluster.name);
                intent.putExtra("clusterId", cluster.id);
                intent.putExtra("orgId", MainActivity.orgId);
                // cluster.status is passed on as the organisation name.
                intent.putExtra("orgName", cluster.status);
                ClusterFragment.activity.startActivity(intent);
                return true;
            }
            return false;
        }
        // Reached for any kind other than 1, where item is an incident-type row.
        JunctionItem incidentType = (JunctionItem) item;
        if (itemId == R.id.menu_edit_item) {
            Intent intent = new Intent(ManageIncidentTypes.activity, AddIncidentType.class);
            intent.putExtra("isEditMode", true);
            // The id is widened to long, so the extra incidentTypeId holds a long value.
            intent.putExtra("incidentTypeId", (long) incidentType.id);
            ManageIncidentTypes.activity.startActivity(intent);
            return true;
        }
        if (itemId == R.id.menu_remove) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ManageIncidentTypes.activity);
            builder.setTitle(ManageIncidentTypes.activity.getResources().getString(R.string.delete));
            builder.setMessage(incidentType.name);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            // The yes button hands the incident type to ActionClickListener4 with kind 5; the no
            // button gets no listener.
            builder.setPositiveButton(android.R.string.yes, new ActionClickListener4(incidentType, 5));
            builder.setNegativeButton(android.R.string.no, null);
            builder.show();
            return true;
        }
        // Ids not handled return false, so the click is not consumed.
        return false;
    }
}
