/*
 * Saves junction drawing data to the server when the dialog button is pressed, but only for users
 * whose userType is at most 1; others get a not-allowed toast. Device data and connection data are
 * independent: each is posted as its own JunctionSaveRequest through the Volley queue, and either,
 * both or neither may be sent depending on which fields are non-null.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.graphics.ResponseHandler;
import app.maps.listener.UrlBuilder;
import app.purchase.PurchaseResponseHandler;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.app.AppController;

public final class DrawingSaveListener implements DialogInterface.OnClickListener {
    public final String jnId;
    public final String connectionId;
    public final String pictureUrl;
    public final Long orgId;
    public final String connectionName;

    /**
     * Arguments are stored as given; jnId is used only by the device request and connectionName
     * only by the connection request.
     */
    public DrawingSaveListener(Long orgId, String pictureUrl, String jnId, String connId, String connectionName) {
        this.pictureUrl = pictureUrl;
        this.orgId = orgId;
        this.jnId = jnId;
        connectionId = connId;
        this.connectionName = connectionName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (LoginActivity.userType <= 1) {
            if (pictureUrl != null) {
                LoadingIndicator progressHelper = MainActivity.progressHelper;
                progressHelper.show(DrawingActivity.activity);
                LoadingIndicator progressHelper2 = MainActivity.progressHelper;
                progressHelper2.show(DrawingActivity.activity);

                String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, "SetJnDevicesPost", " ", "%20");
                // The final argument differs between the two request kinds: 0 here with pictureUrl
                // and jnId, 1 below with connectionId and connectionName.
                JunctionSaveRequest jnSaveRequest = new JunctionSaveRequest(
                        url,
                        new ResponseHandler(27),
                        new PurchaseResponseHandler(26),
                        orgId,
                        pictureUrl,
                        jnId,
                        0
                );
                AppController.getInstance().addToRequestQueue(jnSaveRequest);
            }
            if (connectionId != null) {
                LoadingIndicator progressHelper3 = MainActivity.progressHelper;
                progressHelper3.show(DrawingActivity.activity);
                LoadingIndicator progressHelper4 = MainActivity.progressHelper;
                progressHelper4.show(DrawingActivity.activity);
                // traceData is replaced with an empty string when null, so it is non-null before
                // the connection request is built and queued.
                if (DrawingActivity.traceData == null) {
                    DrawingActivity.traceData = "";
                }

                String url2 = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, "SetJnConnectionsPost", " ", "%20");
                // Both requests share ResponseHandler(27) for success; only the error handler code
                // differs, 27 here versus 26 above.
                JunctionSaveRequest jnConnectionReq = new JunctionSaveRequest(
                        url2,
                        new ResponseHandler(27),
                        new PurchaseResponseHandler(27),
                        orgId,
                        connectionId,
                        connectionName,
                        1
                );
                AppController.getInstance().addToRequestQueue(jnConnectionReq);
            }
        } else {
            Context context = DrawingActivity.context;
            Toast.makeText(context, context.getResources().getString(R.string.not_allowed), Toast.LENGTH_SHORT).show();
        }
    }
}
