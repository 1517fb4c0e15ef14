/*
 * Runs when the positive button of a delete-confirmation dialog is pressed. actionType picks the
 * kind of item and itemId picks which one. Cases 0, 1, 3 and 5 build a removal URL from the org id
 * and login name and send it through ServerRequestTask with "send" and a tag. Cases 2 and 4 hand
 * the id to the viewer activity. The default branch sends a Volley StringRequest whose results
 * reach ApiResponseHandler and RequestResultHandler with code 28.
 */
package app.listeners;

import android.content.DialogInterface;
import android.net.Uri;

import com.android.volley.toolbox.StringRequest;

import app.map.MapFragment;
import app.maps.listener.UrlBuilder;
import app.util.MessageUtils;
import com.meldebex.mobile.gps.networkmap.DealerAllotment;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ViewInfoMarker;
import com.meldebex.mobile.gps.networkmap.ViewLocationMarker;
import com.meldebex.mobile.gps.networkmap.ViewLoopMarker;
import com.meldebex.mobile.gps.networkmap.ViewNoteMarker;
import com.meldebex.mobile.gps.networkmap.ViewPatchMarker;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    // Selects which kind of map item the confirmed delete removes.
    public final int actionType;
    public final long itemId;

    /**
     * The label argument is ignored, and this constructor always selects case 0.
     */
    public DeleteConfirmListener(String label, long itemId) {
        this.actionType = 0;
        this.itemId = itemId;
    }

    public DeleteConfirmListener(int actionType, long itemId) {
        this.actionType = actionType;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        long itemId = this.itemId;
        switch (this.actionType) {
            case 0:
                DealerAllotment host = DealerAllotment.currentActivity;
                // The allotment is removed only when LoginActivity.accessLevel is 1. Any other
                // level breaks out with no request and no feedback.
                if (LoginActivity.accessLevel == 1) {
                    MainActivity.progressHelper.show(DealerAllotment.activityInstance);
                    String[] params = new String[3];
                    int targetOrg = DealerAllotment.orgId;
                    // The long id is narrowed to int before it goes into the URL.
                    int allotmentId = (int) itemId;
                    StringBuilder builder = new StringBuilder("RemoveDLRAllotmennt?orgId=");
                    UrlBuilder.appendWithValue(builder, targetOrg, "&aId=", allotmentId, "&loginId=");
                    // The masterOrgId parameter receives LoginActivity.accessLevel, which is
                    // always 1 on this path.
                    String path = builder.append(LoginActivity.username).append("&masterOrgId=").append(LoginActivity.accessLevel).toString();

                    params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
                    params[1] = "send";
                    params[2] = "deleteAllotment";

                    new ServerRequestTask(DealerAllotment.currentActivity).execute(params);
                    return;
                }
                break;

            case 1:
                String routeName = ViewInfoMarker.title;
                MainActivity.progressHelper.show(ViewInfoMarker.currentActivity);
                String[] params1 = new String[3];

                StringBuilder builder1 = new StringBuilder("RemoveRoutes?orgId=");
                UrlBuilder.appendWithValue(builder1, MainActivity.orgId, "&routeId=", (int) itemId, "&loginId=");
                // The route title is passed through Uri.encode so spaces and reserved characters
                // survive in the query string.
                String path1 = builder1.append(LoginActivity.username)
                        .append("&routeName=").append(Uri.encode(ViewInfoMarker.title))
                        .toString();

                params1[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path1, " ", "%20");
                params1[1] = "send";
                params1[2] = "deleteRouteFromMap";

                new ServerRequestTask(ViewInfoMarker.currentActivity).execute(params1);
                return;

            case 2:
                ViewLocationMarker.deleteMarkerById(itemId);
                return;

            case 3:
                ViewLoopMarker activityRef = ViewLoopMarker.activityRef;
                MainActivity.progressHelper.show(ViewLoopMarker.activityRef);
                String[] params2 = new String[3];

                // For example, orgId 4, loopId 17, login "ops" and loop name "L1" give
                // "RemoveLoopbyLoopId?orgId=4&loopId=17&loginId=ops&loopName=L1".
                String path2 = "RemoveLoopbyLoopId?orgId=" + MainActivity.orgId
                        + "&loopId=" + itemId
                        + "&loginId=" + LoginActivity.username
                        + "&loopName=" + ViewLoopMarker.loopName;

                params2[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path2, " ", "%20");
                params2[1] = "send";
                params2[2] = "deleteLoopFromMap";

                new ServerRequestTask(ViewLoopMarker.contextRef).execute(params2);
                return;

            case 4:
                ViewNoteMarker.deleteNoteById(itemId);
                return;

            case 5:
                ViewPatchMarker marker = ViewPatchMarker.instance;
                MainActivity.progressHelper.show(ViewPatchMarker.instance);
                String[] params3 = new String[3];

                String path3 = "RemovePatchMarker?orgId=" + MainActivity.orgId
                        + "&pmId=" + itemId
                        + "&loginId=" + LoginActivity.username;

                params3[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path3, " ", "%20");
                params3[1] = "send";
                params3[2] = "deletePatchFromMap";

                new ServerRequestTask(ViewPatchMarker.contextActivity).execute(params3);
                return;

            default:
                ApiResponseHandler callback = new ApiResponseHandler(28);

                StringBuilder sb = MessageUtils.beginRequest(MainActivity.progressHelper, MapFragment.activityContext, "RemoveRoutes?orgId=");
                UrlBuilder.appendWithValue(sb, MainActivity.orgId, "&routeId=", (int) itemId, "&loginId=");
                String routePath = sb.append(LoginActivity.username).append("&routeName=").append(Uri.encode(MapFragment.lastSearch)).toString();

                String fullUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, routePath, " ", "%20");

                // Method 0 is Volley's GET. Success goes to ApiResponseHandler(28), which calls
                // MapFragment.onIncidentDeleted.
                StringRequest request = new StringRequest(0, fullUrl, callback, new RequestResultHandler(28));

                MessageUtils.addRequest(0, -1, 1.0F, request, request);

                // Only this branch resets MapFragment.dialogCount and dismisses the dialog itself.
                MapFragment.dialogCount = 0;
                dialog.dismiss();
                return;
        }
    }
}
