/*
 * Dialog button listener that, when confirmFlag is nonzero, sends a SetRouteToCluster request to
 * put AddToCluster's current route into clusterId. It reads the org id, route id and activity from
 * AddToCluster statics and the login name from LoginActivity. It then shows the shared progress
 * helper and passes a URL, "send" and a tag to ServerRequestTask. With confirmFlag 0, the click
 * does nothing, whichever button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.ListView;

import com.meldebex.mobile.gps.networkmap.AddToCluster;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;

public final class ClusterAddClickListener implements DialogInterface.OnClickListener {
    public final int confirmFlag;
    public final int clusterId;

    public ClusterAddClickListener(int confirmFlag, int clusterId) {
        this.confirmFlag = confirmFlag;
        this.clusterId = clusterId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (confirmFlag != 0) {
            ListView clusterList = AddToCluster.clusterList;
            MainActivity.progressHelper.show(AddToCluster.activity);
            String[] taskParams = new String[3];
            // The route id is written inside parentheses. For example, orgId 3, clusterId 7 and
            // routeId 12 give "...orgId=3&clusterId=7&routId=(12)&loginId=" followed by the
            // username.
            String query = "SetRouteToCluster?orgId=" + AddToCluster.orgId + "&clusterId=" + clusterId + "&routId=("
                    + AddToCluster.routeId + ")&loginId=" + LoginActivity.username;
            String baseUrl = MainActivity.baseUrl;
            String url = baseUrl + query;
            // Only spaces are encoded, as %20; any other character in the query, such as one in
            // the username, is left as it is.
            taskParams[0] = url.replace(" ", "%20");
            taskParams[1] = "send";
            taskParams[2] = "AddToClusterRoute";
            ServerRequestTask task = new ServerRequestTask(AddToCluster.context);
            task.execute(taskParams);
        }
    }
}
