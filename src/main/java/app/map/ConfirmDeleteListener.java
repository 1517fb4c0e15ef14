/*
 * Handles the positive button of two delete-confirmation dialogs and, unless a password check
 * fails, sends a Volley GET that removes one map item on the server. The mode fixed by the
 * constructor picks the path: mode 0 checks a typed password and then deletes a junction, while
 * mode 1 picks an endpoint from the type code or, failing "O" and "A", from
 * MapFragment.lastEditCode. Every path resets MapFragment.dialogCount to 0. Each URL is built from
 * static state in MainActivity, LoginActivity and MapFragment, passed through UrlBuilder.build and
 * handed to MessageUtils.addRequest.
 */
package app.map;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;


import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import app.maps.listener.UrlBuilder;
import app.util.MessageUtils;
import androidx.fragment.app.FragmentActivity;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: the EditText constructor sets 0 and the MapFragment
     * constructor sets 1; any value other than 0 takes the default branch.
     */
    public final int mode;
    /**
     * Holds either the MapFragment or the password EditText, depending on mode; mode 0 casts it
     * back to EditText.
     */
    public final Object owner;

    public final long itemId;
    /**
     * In mode 1 this is the type code compared with "O" and "A"; in mode 0 it is sent as the orgId
     * value.
     */
    public final String type;

    public ConfirmDeleteListener(MapFragment fragment, String type, long itemId) {
        this.mode = 1;
        this.owner = fragment;
        this.type = type;
        this.itemId = itemId;
    }

    public ConfirmDeleteListener(EditText editText, long itemId, String str) {
        this.mode = 0;
        this.owner = editText;
        this.itemId = itemId;
        this.type = str;
    }

    /**
     * Volley's StringRequest takes (method, url, listener, errorListener), and method 0 is GET, so
     * each request below is a GET whose last two arguments are its success and error handlers.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.mode) {
            default: {
                MapFragment.dialogCount = 0;
                if (this.type.equals("O")) {
                    String url = MessageUtils.beginRequest(MainActivity.progressHelper, MapFragment.activityContext, "RemoveLocationMarkerById?orgId=")
                            .append(MainActivity.orgId).append("&locationMarkerId=").append(this.itemId).append("&loginId=")
                            .append(LoginActivity.username).append("&locMarkerName=").append(Uri.encode(String.valueOf(MapFragment.lastSearch))).toString();
                    String surl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20");

                    StringRequest request = new StringRequest(0, surl, new RequestHelper(11), new CallbackDispatcher(13));
                    MessageUtils.addRequest(0, -1, 1.0F, request, request);
                } else {
                    // "A" follows the same shape as "O" with the incident endpoint, but its
                    // handler types are swapped: CallbackDispatcher(12) on success and
                    // RequestHelper(12) on error.
                    if (this.type.equals("A")) {

                        String url = MessageUtils.beginRequest(MainActivity.progressHelper, MapFragment.activityContext, "RemoveIncidentByIncidentId?orgId=")
                                .append(MainActivity.orgId).append("&incidentId=").append(this.itemId).append("&loginId=")
                                .append(LoginActivity.username).append("&incidentName=").append(Uri.encode(MapFragment.lastSearch)).toString();

                        String surl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20");

                        StringRequest request = new StringRequest(0, surl, new CallbackDispatcher(12), new RequestHelper(12));
                        MessageUtils.addRequest(0, -1, 1.0F, request, request);
                    } else {
                        // Unlike the "O" and "A" branches, this one shows the progress helper
                        // itself and builds its path by plain concatenation rather than through
                        // MessageUtils.beginRequest.
                        MainActivity.progressHelper.show(MapFragment.activityContext);
                        String url = "";

                        // Each lastEditCode check is a separate if, so at most one of "L", "P",
                        // "W" or "N" fills url; "P" sends no name parameter.
                        if (MapFragment.lastEditCode.equals("L"))
                            url = "RemoveLoopbyLoopId?orgId=" + MainActivity.orgId + "&loopId=" + this.itemId + "&loginId=" + LoginActivity.username + "&loopName=" + Uri.encode(MapFragment.lastSearch);

                        if (MapFragment.lastEditCode.equals("P"))
                            url = "RemovePatchMarker?orgId=" + MainActivity.orgId +
                                    "&pmId=" + this.itemId + "&loginId=" + LoginActivity.username;

                        if (MapFragment.lastEditCode.equals("W"))
                            url = "RemoveWifiMarker?orgId=" + MainActivity.orgId + "&wifiId=" + this.itemId + "&loginId=" + LoginActivity.username + "&wifiName=" + Uri.encode(MapFragment.lastSearch);

                        if (MapFragment.lastEditCode.equals("N"))
                            url = "RemoveLocationMarkerById?orgId=" + MainActivity.orgId + "&locationMarkerId=" + this.itemId + "&loginId=" + LoginActivity.username + "&locMarkerName=" + Uri.encode(MapFragment.lastSearch);

                        String surl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20");

                        StringRequest request = new StringRequest(0, surl, new CallbackDispatcher(27), new CallbackDispatcher(2));
                        MessageUtils.addRequest(0, -1, 1.0F, request, request);
                    }
                }
                return;
            }
            case 0:
                // The typed text must equal LoginActivity.password exactly, case and whitespace
                // included; on a mismatch no request is sent and a wrong-password toast is shown.
                if (((EditText)this.owner).getText().toString().equals(LoginActivity.password)) {
                    MapFragment.dialogCount = 0;
                    dialogInterface.dismiss();
                    // The junction request also carries LoginActivity.resultCode as userId and the
                    // session id, which the other requests here do not send.
                    String url = MessageUtils.beginRequest(MainActivity.progressHelper, MapFragment.activityContext, "DeleteJunctionByJnId1?orgId=")
                            .append(this.type).append("&jnId=").append(this.itemId).append("&userId=").append(LoginActivity.resultCode)
                            .append("&sessionId=").append(LoginActivity.sessionId).append("&loginId=").append(LoginActivity.username)
                            .append("&jnName=").append(Uri.encode(MapFragment.lastSearch)).toString();

                    String surl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20");

                    StringRequest request = new StringRequest(0, surl, new RequestHelper(10), new CallbackDispatcher(11));
                    MessageUtils.addRequest(0, -1, 1.0F, request, request);
                } else {
                    MapFragment.dialogCount = 0;
                    dialogInterface.dismiss();
                    FragmentActivity hostActivity = MapFragment.hostActivity;
                    MessageUtils.showToast(hostActivity, R.string.err_wrong_password, hostActivity, 0);
                }

                break;
        }
    }
}
