/*
 * Handles the confirm button of three input dialogs, chosen by action. Action 0 deletes the
 * selected canvas node after a password check. Action 1 extends an organisation's validity by a
 * number of days. Any other value removes a cluster and its routes after a password check. Actions
 * 0 and 1 queue a Volley StringRequest on the AppController queue, while the last goes through
 * ServerRequestTask. Each branch reads its context from static fields of GameView,
 * DrawingActivity, RenewWebUser or ClusterFragment, so those must be set before the dialog is
 * confirmed.
 */
package app.listeners;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import app.map.ClusterFragment;
import app.util.MessageUtils;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.GameView;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.RenewWebUser;
import com.meldebex.mobile.gps.networkmap.app.AppController;

public final class ConfirmActionClickListener implements DialogInterface.OnClickListener {
    public final int action;
    /**
     * Text field of the dialog. It holds a password for action 0 and the default branch, and a day
     * count for action 1.
     */
    public final EditText input;

    public ConfirmActionClickListener(EditText input, int action) {
        this.action = action;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String daysText;
        CanvasNode nodeData;
        switch (this.action) {
            case 0:
                // The typed text must equal the password stored at login exactly. Otherwise only
                // an invalid_password toast is shown.
                if (this.input.getText().toString().equals(LoginActivity.password)) {
                    // deleteSelectedNode runs before selectedNode is read, so the fields used
                    // below come from whatever selectedNode holds after that call.
                    GameView.deleteSelectedNode();
                    nodeData = GameView.selectedNode;
                    String deviceUId = nodeData.hint;
                    String jnName = DrawingActivity.junctionTitle;
                    // A node with an empty hint gets no server request, and neither does one whose
                    // ratioText is anything other than "1".
                    if (!deviceUId.isEmpty()) {

                        String msgToSend;
                        if (nodeData.ratioText.equals("1")) {

                            MainActivity.progressHelper.show(DrawingActivity.activity);

                            // None of these values pass through Uri.encode. Spaces become %20
                            // below, but other reserved characters in jnName or the node title are
                            // sent as they are.
                            var urlBuilder = new StringBuilder("DeleteCustomerDetailsbyUId?orgId=")
                                    .append(MainActivity.orgId)
                                    .append("&jnId=").append(DrawingActivity.junctionId)
                                    .append("&deviceUId=").append(deviceUId)
                                    .append("&jnName=").append(jnName)
                                    .append("&devName=").append(nodeData.title)
                                    .append("&loginId=").append(LoginActivity.username);

                            msgToSend = urlBuilder.toString();
                            urlBuilder = new StringBuilder().append(MainActivity.baseUrl).append(msgToSend);

                            var requestUrl = urlBuilder.toString().replace(" ", "%20");

                            // StringRequest takes the success listener before the error listener.
                            // So RequestResultHandler(1) handles the reply and
                            // NetworkResponseHandler(2) handles failures.
                            var request = new StringRequest(
                                    Request.Method.GET,
                                    requestUrl,
                                    new RequestResultHandler(1),
                                    new NetworkResponseHandler(2)
                            );

                            // add the requent object to the queue to be executed
                            AppController.getInstance().addToRequestQueue(request);
                        }
                    }
                } else {
                    var activityContext = GameView.appContext;
                    Toast.makeText(activityContext, activityContext.getResources().getString(R.string.invalid_password), 0).show();
                }
                break;
            case 1:
                daysText = this.input.getText().toString();
                // An empty entry shows a prompt and returns, and a zero or negative count shows
                // "Stop". Text that is not a decimal integer makes Integer.parseInt throw
                // NumberFormatException.
                if (daysText.length() <= 0) {
                    Toast.makeText(RenewWebUser.activityRef, "Enter number of days to extend", 0).show();

                    return;
                }

                if (Integer.parseInt(daysText) <= 0) {
                    Toast.makeText(RenewWebUser.activityRef, "Stop", 0).show();

                } else {
                    // RenewWebUser.renewalType is sent as userId, while RenewWebUser.userId is
                    // sent as loginId.
                    String userId = RenewWebUser.renewalType;

                    MainActivity.progressHelper.show(RenewWebUser.instance);

                    var urlBuilder = new StringBuilder("ExtendOrgValidityWeb?orgId=")
                            .append(RenewWebUser.orgId)
                            .append("&loginId=")
                            .append(RenewWebUser.userId)
                            .append("&userId=")
                            .append(userId)
                            .append("&noOfDays=")
                            .append(daysText);
                    String msgToSend = urlBuilder.toString();
                    urlBuilder = new StringBuilder().append(MainActivity.baseUrl).append(msgToSend);
                    var requestUrl = urlBuilder.toString().replace(" ", "%20");

                    // NetworkResponseHandler(14) sits in the success position and
                    // RequestResultHandler(14) in the error position, the reverse of the delete
                    // branch's order.
                    var request = new StringRequest(
                            Request.Method.GET,
                            requestUrl,
                            new NetworkResponseHandler(14),
                            new RequestResultHandler(14)
                    );

                    // add the requent object to the queue to be executed
                    AppController.getInstance().addToRequestQueue(request);
                }

                break;
            default:
                if (this.input.getText().toString().equals(LoginActivity.password)) {
                    // beginRequest returns a builder that the endpoint parameters are appended to.
                    // ClusterFragment.counter is sent as clusterId and filterText as clusterName.
                    String path = MessageUtils.beginRequest(MainActivity.progressHelper,
                                    ClusterFragment.activity, "RemoveRoutesAndCluster?orgId=")
                            .append(MainActivity.orgId).append("&clusterId=").append(ClusterFragment.counter)
                            .append("&loginId=").append(LoginActivity.username).append("&clusterName=")
                            .append(ClusterFragment.filterText).toString();
                    String url = (MainActivity.baseUrl + path).replace(" ", "%20");
                    String logOne = "Request" + url;
                    String[] requestArgs = {
                            url,
                            "send",
                            "deleteClustersRoutes"
                    };

                    // The full request URL is written at error level under the tag "Cluster Del ".
                    Log.e("Cluster Del ", logOne);
                    var
                            as = new ServerRequestTask(ClusterFragment.activity)
                            ;
                    as.execute(requestArgs);
                } else {
                    // A wrong password only shows the invalid_password toast, and no request is
                    // made.
                    MessageUtils.showToast(ClusterFragment.activity, R.string.invalid_password, ClusterFragment.activity, 0);

                }

        }
    }
}
