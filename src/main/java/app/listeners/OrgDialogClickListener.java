/*
 * Handles dialog buttons for one organization item. Kind 0 flips the item's master status on the
 * server through ServerRequestTask. Kind 1 calls ManageOrganizations.toggleLoginStatus with true,
 * and any other kind calls it with false.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageOrganizations;

public final class OrgDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final JunctionItem orgInfo;

    public OrgDialogClickListener(JunctionItem item, int kind) {
        this.kind = kind;
        this.orgInfo = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JunctionItem info = orgInfo;
        switch (kind) {
            case 0: {
                SelectableArrayAdapter adapter = ManageOrganizations.adapter;
                String orgIdStr = String.valueOf(info.id);
                Context ctx = ManageOrganizations.instance;
                Resources res = ctx.getResources();
                int masterStrId = 2131886997;
                // The label comes from the context's resources, so the text searched for below is
                // the localized one.
                String masterLabel = res.getString(masterStrId);
                StringBuilder sb = new StringBuilder();
                sb.append(masterLabel);
                sb.append(" : 1");
                String masterKey = sb.toString();
                // Master status counts as set only when the item's details text contains that
                // label followed by " : 1".
                boolean isMaster = info.details.contains(masterKey);
                // The new status is the opposite of the current one
                String newStatus = String.valueOf((isMaster ? 1 : 0) ^ 1);
                MainActivity.progressHelper.show(ManageOrganizations.activity);
                String query = "UpdateOrganizationStatus?orgId=" + orgIdStr
                        + "&status=" + newStatus
                        + "&loginId=" + Uri.encode(LoginActivity.username)
                        + "&orgName=" + Uri.encode(info.name)
                        + "&masterOrgId=" + LoginActivity.accessLevel;
                // Spaces are replaced with %20. The login name and orgName are percent-encoded
                // before being added to the query.
                String encodedUrl = (MainActivity.baseUrl + query).replace(" ", "%20");
                // The URL, the "send" mode and the "changeStatusFromMaster" tag go to a task bound
                // to ManageOrganizations.instance. The progress indicator shown above is not
                // hidden in this method.
                new ServerRequestTask(ManageOrganizations.instance).execute(encodedUrl, "send", "changeStatusFromMaster");
                break;
            }
            case 1: {
                ManageOrganizations.toggleLoginStatus(info, true);
                break;
            }
            default: {
                ManageOrganizations.toggleLoginStatus(info, false);
                break;
            }
        }
    }
}
