/*
 * Runs when the user confirms removing a cable type, a device or a cable under a route, chosen by
 * the mode given at construction. It shows the shared progress indicator on the owning screen. It
 * then builds a request path from the global org id, the item id, the signed-in username and the
 * item name, joins it to MainActivity.baseUrl through UrlBuilder, and starts a ServerRequestTask
 * on that screen's activity.
 */
package app.listeners;

import android.content.DialogInterface;
import android.net.Uri;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageCableType;
import com.meldebex.mobile.gps.networkmap.ManageDevices;
import com.meldebex.mobile.gps.networkmap.ViewCablesUnderRoute;
import app.maps.listener.UrlBuilder;

public final class RemoveConfirmListener implements DialogInterface.OnClickListener {
    /**
     * 0 removes a cable type and 1 removes a device; any other value removes a route cable.
     */
    public final int actionId;
    public final long itemId;
    public final String itemName;

    public RemoveConfirmListener(String name, long id, int mode) {
        this.actionId = mode;
        this.itemId = id;
        this.itemName = name;
    }

    // Sends the remove request for the confirmed entry; the task gets the URL, "send" and a response tag.
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String nameText = this.itemName;
        long itemIdValue = this.itemId;

        String urlPrefix, urlSuffix, responseTag;
        switch (this.actionId) {
            case 0:
                SimpleItemAdapter adapter1 = ManageCableType.adapter;
                MainActivity.progressHelper.show(ManageCableType.hostActivity);

                // Username and name go through Uri.encode, so characters such as & or = in them
                // cannot break the query. The id is narrowed to int by the cast.
                urlPrefix = "RemoveCableTypes?orgId=" + MainActivity.orgId + "&cableTypeId=" + (int) itemIdValue + "&loginId=" + Uri.encode(LoginActivity.username) + "&cableTypeName=" + Uri.encode(nameText);
                new ServerRequestTask(ManageCableType.activity)
                        .execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, urlPrefix, " ", "%20"), "send", "deleteCableType");
                break;

            case 1:
                SimpleItemAdapter adapter = ManageDevices.adapter;
                MainActivity.progressHelper.show(ManageDevices.hostActivity);
                urlPrefix = "RemoveDeviceById?orgId=" + MainActivity.orgId + "&deviceId=" + (int) itemIdValue + "&loginId=" + Uri.encode(LoginActivity.username) + "&deviceName=" + Uri.encode(nameText);
                // The response tag names which removal the task reports back; case 0 passes
                // "deleteCableType" inline instead.
                responseTag = "deleteDeviceFromMaster";
                new ServerRequestTask(ManageDevices.activity)
                        .execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, urlPrefix, " ", "%20"), "send", responseTag);
                break;

            default:
                // Every mode other than 0 and 1 lands here, so an unexpected mode sends
                // RemoveRouteCable.
                SimpleItemAdapter adapterOthers = ViewCablesUnderRoute.cablesAdapter;
                MainActivity.progressHelper.show(ViewCablesUnderRoute.layoutContext);
                urlSuffix = "RemoveRouteCable?orgId=" + MainActivity.orgId + "&routeCableId=" + (int) itemIdValue + "&loginId=" + Uri.encode(LoginActivity.username) + "&cableName=" + Uri.encode(nameText);
                responseTag = "deleteCables";
                new ServerRequestTask(ViewCablesUnderRoute.activity)
                        .execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, urlSuffix, " ", "%20"), "send", responseTag);
        }
    }
}
