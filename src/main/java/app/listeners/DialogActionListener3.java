/*
 * Confirms a dialog action on the item id given at construction. Kind 0 shows the progress helper
 * and starts a ServerRequestTask on the APIListControl endpoint for that id, passing "receive" and
 * "selectedApiResponse" as the task's other parameters. Any other kind shows progress, queues a
 * Volley request to DeleteFolderFile with the id, organisation and login, then dismisses the
 * dialog and resets MapFragment.dialogCount to 0.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import app.map.MapFragment;
import com.meldebex.mobile.gps.networkmap.ExecuteAPI;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.GoogleMap;

public final class DialogActionListener3 implements DialogInterface.OnClickListener {

    public final int kind;
    public final String itemId;

    public DialogActionListener3(String itemId, int kind) {
        this.kind = kind;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final String id = this.itemId;
        switch (this.kind) {
            case 0:
                TextView resultView = ExecuteAPI.resultView;
                MainActivity.progressHelper.show(ExecuteAPI.activityInstance);
                final String query = "APIListControl?eId=" + id;
                final String[] params = new String[]{
                        MainActivity.baseUrl + query,
                        "receive", "selectedApiResponse"};
                final ServerRequestTask networkTask = new ServerRequestTask(ExecuteAPI.currentActivity);
                networkTask.execute(params);
                break;
            default:
                final GoogleMap map = MapFragment.googleMap;
                MainActivity.progressHelper.show(MapFragment.activityContext);
                StringBuilder url = new StringBuilder("DeleteFolderFile?id=");
                url.append(id);
                url.append("&orgId=");
                url.append(MainActivity.orgId);
                url.append("&loginId=");
                url.append(LoginActivity.username);
                // Method 0 is Volley's GET. The id and login name go into the URL as they are, and
                // only spaces are rewritten as %20 on the joined URL.
                final StringRequest request = new StringRequest(0, (MainActivity.baseUrl + url.toString()).replace(" ", "%20"), new ResponseHandler(24),
                        new ApiResponseHandler(25));
                AppController.getInstance().addToRequestQueue(request);
                dialog.dismiss();
                MapFragment.dialogCount = 0;
        }

    }
}
