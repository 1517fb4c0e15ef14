/*
 * Sends a server request to delete one item once the user confirms a dialog, with the kind of item
 * chosen by `action`. Action 1 first checks the typed password against the logged-in password and
 * then deletes a junction. Action 0 deletes an incident, action 2 a patrol, and any other value a
 * wifi marker. Cases 0 and 1 hand a URL plus the strings "send" and a tag to ServerRequestTask.
 * Case 2 and the default build a Volley GET StringRequest with a CallbackDispatcher and a
 * RequestResultHandler and add it to the AppController queue. Every URL part comes from static
 * fields of the login, main and viewer activities, so those must be set before the button is
 * pressed.
 */
package app.listeners;

import android.net.Uri;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;


import app.callbacks.CallbackDispatcher;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewIncidentMarker;
import com.meldebex.mobile.gps.networkmap.ViewJunctionActivity;
import com.meldebex.mobile.gps.networkmap.ViewPatrolMarker;
import com.meldebex.mobile.gps.networkmap.ViewWifiMarker;
import com.meldebex.mobile.gps.networkmap.app.AppController;

public final class DeleteMarkerConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Id of the item to delete, appended to the request URL.
     */
    public final long itemId;
    /**
     * Cast according to `action`: EditText for 1, ViewIncidentMarker for 0, ViewPatrolMarker for
     * 2, ViewWifiMarker otherwise; a mismatched type throws ClassCastException in onClick.
     */
    public final KeyEvent.Callback target;
    public final int action;

    public DeleteMarkerConfirmListener(KeyEvent.Callback target, long itemId, int action) {
        this.action = action;
        this.target = target;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        long itemId = this.itemId;
        KeyEvent.Callback target = this.target;
        // Each branch shows the shared progress helper before it sends anything, so the request's
        // result path is what must hide it again.
        switch (action) {
            case 1:
                // target is the password field of the confirmation dialog
                if (((EditText) target).getText().toString()
                        .equals(LoginActivity.password)) {
                    ViewJunctionActivity junctionActivity = ViewJunctionActivity.activityRef;
                    MainActivity.progressHelper.show(ViewJunctionActivity.activityRef);
                    // The login name and junction name go through Uri.encode, which already turns
                    // a space into "%20". The final replace therefore changes only the parts that
                    // were not encoded, such as baseUrl or orgId.
                    new ServerRequestTask(
                            ViewJunctionActivity.contextRef)
                            .execute((MainActivity.baseUrl
                                            + "DeleteJunctionByJnId1?orgId="
                                            + ViewJunctionActivity.orgId + "&jnId=" + itemId +
                                            "&userId=" + LoginActivity.resultCode + "&sessionId=" + LoginActivity.sessionId +
                                            "&loginId=" + Uri.encode(LoginActivity.username) +
                                            "&jnName=" + Uri.encode(ViewJunctionActivity.junctionName))
                                            .replace(" ", "%20"),
                                    "send", "deleteJunctionFromMap");

                } else
                    Toast.makeText(
                            ViewJunctionActivity.contextRef,
                            ViewJunctionActivity.contextRef
                                    .getResources().getString(
                                            R.string.incorrectPassword),
                            Toast.LENGTH_SHORT).show();
                // A wrong password only shows a toast; no request is sent and no progress
                // indicator is shown.
                break;
            case 0:
                ViewIncidentMarker activity = ViewIncidentMarker.currentActivity;
                ViewIncidentMarker marker = (ViewIncidentMarker) target;
                MainActivity.progressHelper.show(ViewIncidentMarker.currentActivity);
                // The incident id is narrowed to int before it is appended; ids within int range
                // print unchanged, for example 42 gives "incidentId=42".
                new ServerRequestTask(marker)
                        .execute((MainActivity.baseUrl
                                        + "RemoveIncidentByIncidentId?orgId="
                                        + ViewIncidentMarker.orgId + "&incidentId="
                                        + (int) itemId + "&loginId="
                                        + Uri.encode(LoginActivity.username) + "&incidentName="
                                        + Uri.encode(ViewIncidentMarker.title))
                                        .replace(" ", "%20"),
                                "send", "deleteIncidentFromMap");
                break;
            case 2:
                boolean loadOnResume = ViewPatrolMarker.finishOnResume;
                ViewPatrolMarker patrolMarker = (ViewPatrolMarker) target;
                // Unlike the other branches, this one shows progress on the target activity itself
                // rather than on a static activity reference.
                MainActivity.progressHelper.show(patrolMarker);
                String deletePatrolUrl = MainActivity.baseUrl
                        + "DeletePatrol?orgId=" + MainActivity.orgId + "&id=" + itemId +
                        "&loginId=" + Uri.encode(LoginActivity.username);
                deletePatrolUrl = deletePatrolUrl.replace(" ", "%20");
                // The response goes to a CallbackDispatcher built with the patrol activity and
                // code 20; errors go to a RequestResultHandler built with code 6.
                StringRequest postReq = new StringRequest(com.android.volley.Request.Method.GET, deletePatrolUrl,
                        new CallbackDispatcher(patrolMarker, 20),
                        new RequestResultHandler(6));
                // Queuing returns at once, so onClick ends before the server answers.
                AppController.getInstance().addToRequestQueue(postReq);
                break;
            default:
                ViewWifiMarker wifiMarker = ViewWifiMarker.instance;
                ViewWifiMarker marker1 = (ViewWifiMarker) target;
                MainActivity.progressHelper.show(ViewWifiMarker.instance);
                String url = MainActivity.baseUrl
                        + "RemoveWifiMarker?orgId=" + MainActivity.orgId + "&wifiId=" + itemId +
                        "&loginId=" + Uri.encode(LoginActivity.username) + "&wifiName=" + Uri.encode(ViewWifiMarker.title);
                url = url.replace(" ", "%20");
                // Same pattern as the patrol branch, but with code 21 for the response and code 8
                // for errors.
                StringRequest posst = new StringRequest(com.android.volley.Request.Method.GET, url,
                        new CallbackDispatcher(
                                marker1, 21),
                        new RequestResultHandler(8));
                AppController.getInstance().addToRequestQueue(posst);
                break;
        }
    }

}
