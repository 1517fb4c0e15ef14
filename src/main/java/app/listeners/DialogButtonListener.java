/*
 * Performs the action for one dialog button, chosen by the mode fixed at construction, mostly
 * through static screen state: opening license details, starting inventory queries, finishing
 * route or path screens, sending file delete requests through Volley, or resetting MapFragment's
 * dialog counter. It reads the activities and ids it needs from static fields of other screens, so
 * those must be set before the dialog is shown and clicked.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import app.incident.ui.AudioRouteFragment;
import app.incident.ui.DrawingRouteFragment;
import app.incident.ui.ImageRouteFragment;
import app.map.MapFragment;
import app.maps.listener.UrlBuilder;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.LicenseDetails;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageUsers;
import com.meldebex.mobile.gps.networkmap.RegisterNewOrgByPayment;
import com.meldebex.mobile.gps.networkmap.RenewWebUser;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.ViewAudioMarker;
import com.meldebex.mobile.gps.networkmap.ViewDrawingActivity;
import com.meldebex.mobile.gps.networkmap.ViewEditRouteOptions;
import com.meldebex.mobile.gps.networkmap.ViewImageActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;

// Dialog button listener whose action depends on the mode it was created with.
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogButtonListener(int m) {
        mode = m;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                Intent intent = new Intent(ManageUsers.currentContext, LicenseDetails.class);
                ManageUsers.currentContext.startActivity(intent);
                break;
            case 1:
                // Modes 1 and 2 pass a null first argument and the screen's static listener to
                // queryInventoryAsync, then dismiss the dialog explicitly.
                RegisterNewOrgByPayment.billingHelper.queryInventoryAsync(null, RegisterNewOrgByPayment.errorFactory);
                dialog.dismiss();
                break;
            case 2:
                RenewWebUser.progressDialog.queryInventoryAsync(null, RenewWebUser.dismissListener);
                dialog.dismiss();
                break;
            case 3:
                // isBusy is raised before both activities are finished;
                // SavePathActivity.screenActivity and MainActivity.currentActivity must be
                // non-null here.
                MainActivity.isBusy = true;
                SavePathActivity.screenActivity.finish();
                MainActivity.currentActivity.finish();
                break;
            case 4:
                dialog.dismiss();
                break;
            case 5:
                dialog.dismiss();
                break;
            // Modes 6, 7, 16, 19, 25 and any unlisted mode do nothing.
            case 6:
            case 7:
                break;
            case 8:
                // Deletes the file named by the static ViewAudioMarker.audioId through the same
                // endpoint as mode 12, but with NetworkResponseHandler and RequestResultHandler,
                // both built with 25, as success and error listeners.
                String id2 = ViewAudioMarker.audioId;
                MainActivity.progressHelper.show(ViewAudioMarker.activity);
                String query2 = "DeleteFolderFile?id=" + id2 + "&orgId=" + MainActivity.orgId + "&loginId=" + LoginActivity.username;
                String url2 = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, query2, " ", "%20");
                StringRequest audioRequest = new StringRequest(
                        Request.Method.GET,
                        url2,
                        new NetworkResponseHandler(25),
                        new RequestResultHandler(25)
                );
                AppController.getInstance().addToRequestQueue(audioRequest);
                break;
            case 9:
                ViewDrawingActivity.deleteDrawingFile(ViewDrawingActivity.drawingId);
                break;
            case 10:
                // Same as mode 3 but finishes the route options screen instead of the save path
                // screen.
                MainActivity.isBusy = true;
                ViewEditRouteOptions.activity.finish();
                MainActivity.currentActivity.finish();
                break;
            case 11:
                dialog.dismiss();
                break;
            case 12:
                // Here the id is the image name from ViewImageActivity; ImageResponseListener(0)
                // and ImageErrorListener(0) take the result.
                String id = ViewImageActivity.imageName;
                MainActivity.progressHelper.show(ViewImageActivity.currentActivity);
                String query = "DeleteFolderFile?id=" + id + "&orgId=" + MainActivity.orgId + "&loginId=" + LoginActivity.username;
                String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, query, " ", "%20");
                StringRequest imageRequest = new StringRequest(
                        Request.Method.GET,
                        url,
                        new ImageResponseListener(0),
                        new ImageErrorListener(0)
                );
                AppController.getInstance().addToRequestQueue(imageRequest);
                break;
            case 13:
                // Modes 13 to 15 each finish the activity held statically by the matching route
                // fragment.
                AudioRouteFragment.activity.finish();
                break;
            case 14:
                DrawingRouteFragment.activity.finish();
                break;
            case 15:
                ImageRouteFragment.activity.finish();
                break;
            // Mode 17 dismisses and then falls through into 16, which only breaks, so the effect
            // is a plain dismiss.
            case 17:
                dialog.dismiss();
            case 16:
                break;
            case 18:
                dialog.dismiss();
                break;
            // Mode 20 dismisses and resets dialogCount, then falls into 19's empty break; modes 21
            // to 23 do the same two steps in the opposite order.
            case 20:
                dialog.dismiss();
                MapFragment.dialogCount = 0;
            case 19:
                break;
            case 21:
                MapFragment.dialogCount = 0;
                dialog.dismiss();
                break;
            case 22:
                MapFragment.dialogCount = 0;
                dialog.dismiss();
                break;
            case 23:
                MapFragment.dialogCount = 0;
                dialog.dismiss();
                break;
            case 24:
                // Mode 24 does not dismiss the dialog itself; it only asks MapFragment to refresh
                // the selected polyline.
                MapFragment.refreshSelectedPolyline();
                break;
            // Mode 26 dismisses and falls into 25's empty break.
            case 26:
                dialog.dismiss();
            case 25:
                break;
            default:
                break;
        }
    }
}
