/*
 * Handles the "Yes" button of a remove-user dialog. It shows the progress helper on the
 * ManageUsers context and passes a RemoveUsers URL to ServerRequestTask with the tags "send" and
 * "deleteUser".
 */
package app.listeners;

import android.content.DialogInterface;
import android.net.Uri;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageUsers;

public final class RemoveUserConfirmListener implements DialogInterface.OnClickListener {

    public final String userName;
    public final long userId;

    public RemoveUserConfirmListener(String usrName, long usrId) {
        userId = usrId;
        userName = usrName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.progressHelper.show(ManageUsers.currentContext);
        // The user id is narrowed to int, and the user name is Uri-encoded, so spaces in it become
        // "%20" before the final replace.
        new ServerRequestTask(ManageUsers.currentContext)
                .execute((MainActivity.baseUrl
                                + "RemoveUsers?orgId=" + ManageUsers.orgId + "&userId=" + (int) userId
                                + "&loginId=" + Uri.encode(LoginActivity.username) + "&userName=" + Uri.encode(userName))
                                .replace(" ", "%20"),
                        "send", "deleteUser");
    }
}
