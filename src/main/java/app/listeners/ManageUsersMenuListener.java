/*
 * Handles the popup menu of one user row on the user management screen, using the user's data
 * captured at construction. It edits the user, confirms deletion through one of three dialog
 * paths, or toggles the user's active status with a server request; anything else returns false so
 * the menu event stays unhandled. Dialogs and intents use the static ManageUsers.currentContext,
 * which must be set while the menu is showing.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.Toast;

import app.maps.listener.UrlBuilder;
import app.util.MessageUtils;
import com.meldebex.mobile.gps.networkmap.AddUserActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageUsers;
import com.meldebex.mobile.gps.networkmap.R;
import androidx.appcompat.widget.PopupMenu;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class ManageUsersMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final long userId;
    public final String statusLabel;
    public final String userName;
    public final boolean isWebUser;
    public final int userType;
    public final boolean isWebOrg;
    public final int orgUserType;

    /**
     * userType decides the isWebUser extra and one delete path; orgUserType is used only for web
     * organizations.
     */
    public ManageUsersMenuListener(long userId, String statusLabel, String userName, boolean isWebUser, int userType,
                                   boolean isWebOrg, int orgUserType, int flags) {
        this.userId = userId;
        this.statusLabel = statusLabel;
        this.userName = userName;
        this.isWebUser = isWebUser;
        this.userType = userType;
        this.isWebOrg = isWebOrg;
        this.orgUserType = orgUserType;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        String namePrompt;
        String confirmMessage;
        String query;
        switch (item.getItemId()) {
            case R.id.edit_user_details:
                Intent editIntent = new Intent(ManageUsers.currentContext, AddUserActivity.class);
                editIntent.putExtra("isEditMode", true);
                // The isWebUser extra is added only for userType 1; otherwise it is absent, and
                // the id is narrowed to int.
                if (userType == 1) {
                    editIntent.putExtra("isWebUser", true);
                }
                editIntent.putExtra("userId", (int) userId);
                editIntent.putExtra("orgId", ManageUsers.orgId);
                ManageUsers.currentContext.startActivity(editIntent);
                return true;
            case R.id.delete_user_option: {
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(ManageUsers.currentContext);
                String title = ManageUsers.currentContext.getResources().getString(R.string.deleteuser);
                dialogBuilder.setTitle(title);
                // The message repeats the user's name three times: warning text, name, second
                // warning text, name, then the "Do you wish to delete" question appended through
                // MessageUtils.concat.
                dialogBuilder.setMessage(MessageUtils.concat(new StringBuilder()
                                .append(ManageUsers.currentContext.getResources().getString(R.string.deleteuserwarningtext))
                                .append(" ").append(userName).append(" ")
                                .append(ManageUsers.currentContext.getResources().getString(R.string.deletewarningtext))
                                .append(" ").append(userName),
                        " \n\nDo you wish to delete ", userName, " ?"));
                dialogBuilder.setIcon(R.drawable.delete);
                // Yes hands the name and id to RemoveUserConfirmListener; No closes the dialog
                // with no action.
                dialogBuilder.setPositiveButton(android.R.string.yes, new RemoveUserConfirmListener(userName, userId));
                dialogBuilder.setNegativeButton(android.R.string.no, null);
                dialogBuilder.show();
                return true;
            }
            case R.id.delete_web_user_option:
                // Web users take priority over web organizations: a user flagged both uses
                // userType, not orgUserType. With neither flag a local confirmation dialog is
                // built with UserDialogClickListener, passing 0 as its second argument.
                if (isWebUser) {
                    ManageUsers.showDeleteConfirmation(userName, userId, userType);
                } else if (isWebOrg) {
                    ManageUsers.showDeleteConfirmation(userName, userId, orgUserType);
                } else {
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(ManageUsers.currentContext);
                    dialogBuilder.setIcon(R.drawable.delete_web_user);
                    dialogBuilder.setTitle(ManageUsers.currentContext.getResources().getString(R.string.delete_web_user_caption));
                    dialogBuilder.setMessage(ManageUsers.currentContext.getResources().getString(R.string.deleteuserwarningtext) + " " + userName + " " + ManageUsers.currentContext.getResources().getString(R.string.deletewarningtext_web_user) + " " + userName + " ?");
                    dialogBuilder.setPositiveButton(android.R.string.yes, new UserDialogClickListener(userType, 0, userId, userName));
                    dialogBuilder.setNegativeButton(android.R.string.no, null);
                    dialogBuilder.show();
                }
                return true;
            case R.id.change_status_option:
                // The status of the row whose id equals LoginActivity.resultCode can't be changed;
                // that case only shows a toast.
                if (LoginActivity.resultCode != userId) {
                    namePrompt = ManageUsers.currentContext.getResources().getString(R.string.select_new_status);
                    confirmMessage = ManageUsers.currentContext.getResources().getString(R.string.inactiveusers);
                    // The new status flips the shown one: if statusLabel equals the inactive-users
                    // label the request sends status 1, any other label sends 0.
                    int newStatus = confirmMessage.equals(statusLabel) ? 1 : 0;
                    MainActivity.progressHelper.show(ManageUsers.currentContext);
                    // The login name and userName are Uri.encode'd so spaces or & in names don't
                    // break the query; orgId, userId and status are appended as they are.
                    query = MessageUtils.concat(new StringBuilder("UpdateUserStatus?orgId=").append(ManageUsers.orgId)
                                    .append("&userId=").append(userId).append("&status=").append(newStatus)
                                    .append("&loginId="),
                            Uri.encode(LoginActivity.username), "&userName=", Uri.encode(userName));
                    String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, query, " ", "%20");
                    // ServerRequestTask sends the URL tagged "userStatusChange" after the progress
                    // indicator is shown.
                    new ServerRequestTask(ManageUsers.currentContext).execute(url, "send", "userStatusChange");
                } else {
                    Toast.makeText(ManageUsers.currentContext,
                            ManageUsers.currentContext.getResources().getString(R.string.cannot_change_status_of_loggedin_user),
                            Toast.LENGTH_SHORT).show();
                }
                return true;
            // Returning false for unknown item ids leaves the click to other handlers.
            default:
                return false;
        }
    }
}
