/*
 * Performs the actions behind two popup menus over a JunctionItem: mode 0 serves the organisation
 * list of ManageOrganizations and any other mode serves the route list of ShowRoutesUnderCluster.
 * onMenuItemClick switches on the tapped item id and does one of three things. It starts an
 * activity with the entry's id, name or code as extras, opens a confirmation dialog whose Yes
 * button is another listener from this package, or sends a server request. Both screens are
 * reached through their static instance, activity or context fields, so those must be set while a
 * menu is showing. Handled ids return true; unknown ids fall through both switches to false,
 * marking the click as not consumed.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.callbacks2.ListResponseListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.appcompat.widget.PopupMenu;

import com.meldebex.mobile.gps.networkmap.AddDeviceToOrg;
import com.meldebex.mobile.gps.networkmap.AddNewOrg;
import com.meldebex.mobile.gps.networkmap.AddUserActivity;
import com.meldebex.mobile.gps.networkmap.DealerAllotment;
import com.meldebex.mobile.gps.networkmap.DealerSalesLog;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageOrganizations;
import com.meldebex.mobile.gps.networkmap.ManageUsers;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.RenewWebUser;
import com.meldebex.mobile.gps.networkmap.ResetAdminPassword;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.SetMessageToOrg;
import com.meldebex.mobile.gps.networkmap.ShowRoutesUnderCluster;
import com.meldebex.mobile.gps.networkmap.UsageStatus;
import com.meldebex.mobile.gps.networkmap.ViewCablesUnderRoute;

public final class OrgMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * 0 selects the organisation menu; every other value selects the route menu.
     */
    public final int mode;
    /**
     * The entry the menu was opened for; in the organisation branch its details text is parsed for
     * contact data and login flags, and its code for the remaining days.
     */
    public final JunctionItem org;

    public OrgMenuListener(JunctionItem entry, int mode) {
        this.mode = mode;
        this.org = entry;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Verb shown in the enable/disable dialogs; each toggle case resets it before use.
        String suffix;
        switch (mode) {
            case 0:
                // Every listed case ends with return true, so the break after this switch is
                // reached only for ids not listed.
                switch (item.getItemId()) {
                    case R.id.action_drum:
                        // Asks before adding extra folder space; the dialog carries a layout with
                        // two text fields.
                        MaterialAlertDialogBuilder dialogExtraDrum = new MaterialAlertDialogBuilder(ManageOrganizations.instance);
                        View dialogDrumView = ManageOrganizations.activity.getLayoutInflater().inflate(R.layout.alert_dialog_token, null);
                        final EditText etTokenUser = dialogDrumView.findViewById(R.id.etTokenUser);
                        final EditText etTokenToUser = dialogDrumView.findViewById(R.id.etTokenToUser);
                        dialogExtraDrum.setView(dialogDrumView);
                        dialogExtraDrum.setTitle("Confirm ");
                        dialogExtraDrum.setIcon(R.drawable.icon_database);
                        dialogExtraDrum.setMessage("Add extra Folder Space to the Organization : " + this.org.name + "?");
                        dialogExtraDrum.setNegativeButton(android.R.string.no, null);
                        // The listener receives the EditText views themselves, not their text, so
                        // it can read whatever is typed before Yes is tapped.
                        dialogExtraDrum.setPositiveButton(android.R.string.yes, new DialogActionListener4(etTokenUser, etTokenToUser, this.org));
                        dialogExtraDrum.create().show();

                        return true;

                    case R.id.action_addUser:
                        Intent addUserIntent = new Intent(ManageOrganizations.instance, AddUserActivity.class);
                        addUserIntent.putExtra("isEditMode", false);
                        addUserIntent.putExtra("isSuperAdmin", true);
                        addUserIntent.putExtra("creation", "APP");
                        addUserIntent.putExtra("orgId", this.org.id);
                        addUserIntent.putExtra("orgNameS", this.org.code);
                        LoginActivity.isOrgLogin = true; // the form works on this organisation, as from its user list
                        ManageOrganizations.instance.startActivity(addUserIntent);
                        return true;

                    case R.id.action_devices:
                        Intent devicesIntent = new Intent(ManageOrganizations.instance, AddDeviceToOrg.class);
                        devicesIntent.putExtra("orgId", this.org.id);
                        devicesIntent.putExtra("title", this.org.name);
                        ManageOrganizations.instance.startActivity(devicesIntent);
                        return true;

                    case R.id.action_webEnable:
                        suffix = "Enable/Disable";
                        // The verb comes from searching details for the localized web-login label
                        // followed by " : 1" or " : 0": a match on " : 1" gives Disable, on " : 0"
                        // Enable. If both match, the later check wins with Enable, and if neither
                        // matches the neutral "Enable/Disable" stays.
                        if (this.org.details.contains(ManageOrganizations.instance.getResources().getString(R.string.web_login) + " : 1")) {
                            suffix = "Disable";
                        }

                        if (this.org.details.contains(ManageOrganizations.instance.getResources().getString(R.string.web_login) + " : 0")) {
                            suffix = "Enable";
                        }

                        final MaterialAlertDialogBuilder dialogWebEnableUser = new MaterialAlertDialogBuilder(ManageOrganizations.instance);
                        dialogWebEnableUser.setTitle(suffix);
                        dialogWebEnableUser.setMessage("Do you want to " + suffix + " WEB Login for this organization?");
                        dialogWebEnableUser.setIcon(android.R.drawable.ic_dialog_alert);
                        // OrgDialogClickListener gets selector 1 here; the app and designer cases
                        // below pass 0 and 2.
                        dialogWebEnableUser.setPositiveButton(android.R.string.yes, new OrgDialogClickListener(this.org, 1));
                        dialogWebEnableUser.setNegativeButton(android.R.string.no, null);
                        dialogWebEnableUser.show();
                        return true;

                    case R.id.action_appEnable:
                        suffix = "Enable/Disable";
                        // Same check with the app-login label; the leading "" + only makes a
                        // concatenation and leaves the resource text unchanged.
                        if (this.org.details.contains("" + ManageOrganizations.instance.getResources().getString(R.string.app_login) + " : 1")) {
                            suffix = "Disable";
                        }

                        if (this.org.details.contains("" + ManageOrganizations.instance.getResources().getString(R.string.app_login) + " : 0")) {
                            suffix = "Enable";
                        }
                        final MaterialAlertDialogBuilder dialogEnableUser = new MaterialAlertDialogBuilder(ManageOrganizations.instance);
                        dialogEnableUser.setTitle(suffix);
                        dialogEnableUser.setMessage("Do you want to " + suffix + " APP Login for this organization?");
                        dialogEnableUser.setIcon(android.R.drawable.ic_dialog_alert);
                        dialogEnableUser.setPositiveButton(android.R.string.yes, new OrgDialogClickListener(this.org, 0));
                        dialogEnableUser.setNegativeButton(android.R.string.no, null);
                        dialogEnableUser.show();
                        return true;

                    case R.id.action_designerEnable:
                        suffix = "Enable/Disable";
                        // Unlike the two cases above, the designer label is a fixed English text,
                        // so it matches only if details uses exactly "Designer Login".
                        if (this.org.details.contains("Designer Login : 1")) {
                            suffix = "Disable";
                        }

                        if (this.org.details.contains("Designer Login : 0")) {
                            suffix = "Enable";
                        }
                        final MaterialAlertDialogBuilder dialogEnableDesignerUser = new MaterialAlertDialogBuilder(ManageOrganizations.instance);
                        dialogEnableDesignerUser.setTitle(suffix);
                        dialogEnableDesignerUser.setMessage("Do you want to " + suffix + " Designer Login for this organization?");
                        dialogEnableDesignerUser.setIcon(android.R.drawable.ic_dialog_alert);
                        dialogEnableDesignerUser.setPositiveButton(android.R.string.yes, new OrgDialogClickListener(this.org, 2));
                        dialogEnableDesignerUser.setNegativeButton(android.R.string.no, null);
                        dialogEnableDesignerUser.show();

                        return true;
                    case R.id.action_saleslog:
                        Intent i = new Intent(ManageOrganizations.instance, DealerSalesLog.class);
                        i.putExtra("dealerOrgId", this.org.id);
                        i.putExtra("title", this.org.name);
                        // dealerMode is sent as false from this list; the edit case below forwards
                        // ManageOrganizations.dealerMode instead.
                        i.putExtra("dealerMode", false);

                        ManageOrganizations.instance.startActivity(i);
                        return true;
                    case R.id.action_devicesOfOrg:
                        Intent allot = new Intent(ManageOrganizations.instance, DealerAllotment.class);
                        allot.putExtra("orgId", this.org.id);
                        allot.putExtra("title", this.org.name);
                        allot.putExtra("dealerMode", false);

                        ManageOrganizations.instance.startActivity(allot);
                        return true;
                    case R.id.action_messages:
                        Intent messageIntent = new Intent(ManageOrganizations.instance, SetMessageToOrg.class);
                        messageIntent.putExtra("orgId", this.org.id);
                        messageIntent.putExtra("title", this.org.name);
                        ManageOrganizations.instance.startActivity(messageIntent);
                        return true;
                    case R.id.action_userLog:
                        Intent usageIntent = new Intent(ManageOrganizations.instance, UsageStatus.class);
                        usageIntent.putExtra("orgId", this.org.id);
                        usageIntent.putExtra("title", this.org.name);
                        usageIntent.putExtra("userMode", false);
                        ManageOrganizations.instance.startActivity(usageIntent);
                        return true;
                    case R.id.action_folderSpace:
                        // Both folder-space items share showConfirmDialog and differ only in the
                        // selector, 1 or 2.
                        ManageOrganizations.showConfirmDialog(this.org, 1);
                        return true;
                    case R.id.action_folderSpaceAlt:
                        ManageOrganizations.showConfirmDialog(this.org, 2);
                        return true;
                    case R.id.action_mailId:
                        String[] userInfo = this.org.details.split("\n");

                        String[] emailParts = userInfo[0].split(" : ");
                        String email = emailParts.length > 1 ? emailParts[1] : "";
                        if (!email.isEmpty()) {
                            // A mailto SENDTO intent wrapped in a chooser lets the user pick an
                            // installed mail app, with the subject and a greeting naming the
                            // organisation filled in.
                            Intent emailintent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", email, null));
                            emailintent.putExtra("android.intent.extra.SUBJECT", "Network Map");
                            emailintent.putExtra("android.intent.extra.TEXT", "Kind Attention : " + this.org.name);
                            ManageOrganizations.instance.startActivity(Intent.createChooser(emailintent, "Send email"));
                        }
                        return true;

                    case R.id.action_edit:
                        // The id is held in a long here, so orgId goes out as a long extra, while
                        // action_resetOrg and action_addUser send it as an int.
                        long id = this.org.id;
                        Intent editIntent = new Intent(ManageOrganizations.instance, AddNewOrg.class);
                        editIntent.putExtra("isEditMode", true);
                        editIntent.putExtra("orgId", id);
                        editIntent.putExtra("dealerMode", ManageOrganizations.dealerMode);
                        ManageOrganizations.instance.startActivity(editIntent);
                        return true;
                    case R.id.action_resetOrg:
                        int orgId = this.org.id;
                        Intent resetIntent = new Intent(ManageOrganizations.instance, ResetAdminPassword.class);
                        resetIntent.putExtra("orgId", orgId);
                        ManageOrganizations.instance.startActivity(resetIntent);
                        return true;
                    case R.id.action_message:
                        try {
                            // The phone number is the part after " : " on the second line of
                            // details; a missing line or separator throws, and the catch turns
                            // that into a toast carrying the exception message.
                            String[] userD = this.org.details.split("\n");
                            String contactNo = userD[1].split(" : ")[1];
                            // ListResponseListener with selector 24 performs the share to the
                            // parsed number.
                            new ListResponseListener(ManageOrganizations.instance, 24).shareWhatsApp(contactNo);
                        } catch (Exception e) {
                            Toast.makeText(ManageOrganizations.instance, "Something went wrong" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    case R.id.action_whatsapp:
                        String[] userData = this.org.details.split("\n");
                        try {
                            // Same second-line number, with every '+' removed before it becomes
                            // the conversation id, e.g. "+441234" becomes "441234" before the
                            // suffix is appended.
                            String contactNumber = userData[1].split(" : ")[1].replace("+", "");
                            if (!contactNumber.isEmpty()) {
                                String text = ManageOrganizations.instance.getResources().getString(R.string.msg_wthout_link);
                                Intent sendIntent = new Intent(Intent.ACTION_MAIN);
                                // Targets the messaging app's conversation component and also sets
                                // its package; if that app is not installed, startActivity throws
                                // and the catch below shows the error toast.
                                sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                                sendIntent.putExtra("jid", contactNumber + "@s.whatsapp.net");
                                sendIntent.setPackage("com.whatsapp");
                                ManageOrganizations.instance.startActivity(sendIntent);
                            }
                        } catch (Exception e) {
                            Toast.makeText(ManageOrganizations.instance, ManageOrganizations.instance.getResources().getString(R.string.error_native), Toast.LENGTH_LONG).show();
                        }
                        return true;
                    case R.id.action_renewUser:
                        Intent intent = new Intent(ManageOrganizations.instance, RenewWebUser.class);
                        // orgid is sent as a String built from the int id and the org code goes as
                        // userid; isDesignerRenewal is what sets this case apart from
                        // action_renewWebUser.
                        intent.putExtra("orgid", "" + this.org.id);
                        intent.putExtra("userid", this.org.code);
                        intent.putExtra("isFromSuperAdmin", true);
                        intent.putExtra("isDesignerRenewal", true);
                        ManageOrganizations.instance.startActivity(intent);
                        return true;
                    case R.id.action_renewWebUser:
                        Intent renewIntent = new Intent(ManageOrganizations.instance, RenewWebUser.class);
                        renewIntent.putExtra("orgid", "" + this.org.id);
                        renewIntent.putExtra("userid", this.org.code);
                        renewIntent.putExtra("isFromSuperAdmin", true);
                        ManageOrganizations.instance.startActivity(renewIntent);
                        return true;
                    case R.id.action_buyDesignLic:
                        // Restricted users only get a not-superadmin toast; everyone else sees the
                        // purchase dialog.
                        if (LoginActivity.isRestrictedUser) {

                            Toast.makeText(ManageOrganizations.instance, "" + ManageOrganizations.instance.getResources().getString(R.string.toast_not_superadmin), Toast.LENGTH_LONG).show();
                        } else {
                            // A plain Dialog with no title bar and no builder buttons, so its own
                            // Buy and Cancel buttons are wired by hand below; the back key can
                            // cancel it.
                            Dialog buyDialog = new Dialog(ManageOrganizations.activity);
                            buyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            buyDialog.setCancelable(true);
                            buyDialog.setContentView(R.layout.dialog_buy_users);
                            final EditText etUserId = buyDialog.findViewById(R.id.etTokenUser);
                            final EditText etPassword = buyDialog.findViewById(R.id.etPassword);
                            final Spinner spinAccountType = buyDialog.findViewById(R.id.spinAccountType);
                            Button buttonBuy = buyDialog.findViewById(R.id.btnBuy);
                            Button buttonBuyCancel = buyDialog.findViewById(R.id.btnCancel);
                            // BuyUsersClickListener receives the user-id, password and
                            // account-type views plus the dialog itself; DialogClickListener with
                            // selector 2 handles Cancel.
                            buttonBuy.setOnClickListener(new BuyUsersClickListener(etUserId, etPassword, spinAccountType, this.org, buyDialog));
                            buttonBuyCancel.setOnClickListener(new DialogClickListener(buyDialog, 2));
                            buyDialog.show();
                        }
                        return true;
                    case R.id.action_folder_users:
                        Intent intentSettings = new Intent(ManageOrganizations.instance, ManageUsers.class);
                        // orgid again goes out as a String.
                        intentSettings.putExtra("orgid", "" + this.org.id);
                        ManageOrganizations.instance.startActivity(intentSettings);
                        return true;
                    case R.id.action_delete:
                        MaterialAlertDialogBuilder dialogDelete = new MaterialAlertDialogBuilder(ManageOrganizations.instance);
                        // The delete dialog has its own layout whose single field (id etTokenUser)
                        // is handed to the one-field constructor of DialogActionListener4.
                        View dialogDelView = ManageOrganizations.activity.getLayoutInflater().inflate(R.layout.dialog_delete_org, null);
                        final EditText etPassDialog = dialogDelView.findViewById(R.id.etTokenUser);
                        dialogDelete.setView(dialogDelView);
                        dialogDelete.setTitle("Confirm Delete");
                        dialogDelete.setIcon(R.drawable.icon_delete);
                        dialogDelete.setMessage("Do you really want to delete this Organization : " + this.org.name + "?");
                        dialogDelete.setNegativeButton(android.R.string.no, null);
                        dialogDelete.setPositiveButton(android.R.string.yes, new DialogActionListener4(etPassDialog, this.org));
                        dialogDelete.create().show();
                        return true;
                    case R.id.action_callOrg:
                        String number = "";
                        String detailString = this.org.details;
                        String[] phoneDetails = detailString.split("\n");
                        try {
                            // Same number parsing as the message case; a short details text throws
                            // IndexOutOfBoundsException, which is only printed, and the click
                            // still counts as handled.
                            number = phoneDetails[1].split(" : ")[1];
                            if (!number.isEmpty()) {
                                Intent intentCall;
                                try {
                                    // ACTION_DIAL only fills in the dialer without calling; a
                                    // missing dialer app is caught and printed.
                                    intentCall = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + number));
                                    ManageOrganizations.instance.startActivity(intentCall);
                                } catch (ActivityNotFoundException activityException) {
                                    activityException.printStackTrace();
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        return true;
                    case R.id.action_extendValidity:
                        try {
                            // The remaining days are read from the part of org.code after " : ",
                            // and with no separator they count as 0. Example: "ORG1 : 45" gives 45
                            // and opens the extend dialog, while "ORG1 : 120" only shows the
                            // toast.
                            String[] list = this.org.code.split(" : ");
                            int days = Integer.parseInt(list.length > 1 ? list[1] : "0");

                            // Validity can be extended only when 90 or fewer days remain.
                            if (days > 90) {
                                Toast.makeText(ManageOrganizations.instance, "No need to extend", Toast.LENGTH_SHORT).show();
                            } else {
                                extendValidity(this.org);
                            }
                        } catch (Exception ex) {
                            // A non-numeric day count lands here; it is only logged and no dialog
                            // opens.
                            Log.e("ManageOrg", ex.toString());
                        }
                        return true;
                    default:
                        break;
                }
                break;
            default:
                // Route branch: the entry's id is the route id, and its name and code label the
                // route.
                JunctionItem routeItem = this.org;
                switch (item.getItemId()) {
                    case R.id.action_edit:
                        // Users above type 1 get a not-designer toast for edit and delete; the
                        // details case below has no such check.
                        if (LoginActivity.userType > 1) {
                            Toast.makeText(ShowRoutesUnderCluster.context, ShowRoutesUnderCluster.context.getResources().getString(R.string.toast_not_designer), Toast.LENGTH_SHORT).show();
                        } else {
                            long routeIdEdit = routeItem.id;
                            Intent editRouteIntent = new Intent(ShowRoutesUnderCluster.context, SavePathActivity.class);
                            editRouteIntent.putExtra("isEditMode", true);
                            // routeEditMode false is sent together with isEditMode true; the id,
                            // read into a long, is cast back to int for routeIdEdit.
                            editRouteIntent.putExtra("routeEditMode", false);
                            editRouteIntent.putExtra("routeIdEdit", (int) routeIdEdit);
                            ShowRoutesUnderCluster.context.startActivity(editRouteIntent);
                        }
                        return true;
                    case R.id.action_delete:
                        if (LoginActivity.userType > 1) {
                            Toast.makeText(ShowRoutesUnderCluster.context, ShowRoutesUnderCluster.context.getResources().getString(R.string.toast_not_designer), Toast.LENGTH_SHORT).show();
                        } else {
                            String[] params = new String[3];
                            long routeId = routeItem.id;
                            String routeName = routeItem.name;
                            // The progress helper is shown on the cluster screen before the
                            // request starts.
                            MainActivity.progressHelper.show(ShowRoutesUnderCluster.activity);
                            // Only routeName goes through Uri.encode; the replace below turns
                            // spaces left in the other values, such as the login id, into %20.
                            String query = "RemoveRouteFromCluster?orgId=" + MainActivity.orgId
                                    + "&clusterId=" + ShowRoutesUnderCluster.clusterId
                                    + "&routeId=" + routeId
                                    + "&loginId=" + LoginActivity.username
                                    + "&routeName=" + Uri.encode(routeName);
                            params[0] = (MainActivity.baseUrl + query).replace(" ", "%20");
                            // The second and third entries are passed to ServerRequestTask as
                            // labels alongside the URL in params[0].
                            params[1] = "send";
                            params[2] = "removeFromCluster";
                            new ServerRequestTask(ShowRoutesUnderCluster.context).execute(params);
                        }
                        return true;
                    case R.id.action_details:
                        int routeId1 = routeItem.id;
                        // The title joins name and code, e.g. "Route A - R01".
                        String routeName1 = routeItem.name + " - " + routeItem.code;
                        Intent cablesIntent = new Intent(ShowRoutesUnderCluster.context, ViewCablesUnderRoute.class);
                        cablesIntent.putExtra("routeId", routeId1);
                        cablesIntent.putExtra("title", routeName1);
                        // Forwards the cluster screen's org id and name and sets
                        // isClusterRoutesVisible for the cables screen.
                        cablesIntent.putExtra("orgId", ShowRoutesUnderCluster.orgId);
                        cablesIntent.putExtra("orgName", ShowRoutesUnderCluster.orgName);
                        cablesIntent.putExtra("isClusterRoutesVisible", true);
                        ShowRoutesUnderCluster.context.startActivity(cablesIntent);
                        return true;
                    default:
                        break;
                }
                break;
        }
        // Reached only for ids neither branch handles.
        return false;
    }

    /**
     * Builds the extend-validity confirmation with one field for the user token and one for the
     * number of days; DialogActionListener2 receives both views and the entry, so their text can
     * be read when Yes is tapped.
     */
    private void extendValidity(JunctionItem orgdetails) {
        MaterialAlertDialogBuilder dialogExtendUser = new MaterialAlertDialogBuilder(ManageOrganizations.instance);
        // builder is the same object as dialogExtendUser under a second name.
        final MaterialAlertDialogBuilder builder = dialogExtendUser;
        View extendView = ManageOrganizations.activity.getLayoutInflater().inflate(R.layout.alert_dialog_extend_validity, null);
        EditText etTokenUser = extendView.findViewById(R.id.etTokenUser);
        EditText etTokenToUser = extendView.findViewById(R.id.etValidityDays);
        builder.setView(extendView);
        builder.setTitle("Confirm");
        builder.setMessage("Extend validity of this Organization : " + orgdetails.name + "?");
        builder.setNegativeButton(android.R.string.no, null);
        builder.setPositiveButton(android.R.string.yes, new DialogActionListener2(etTokenUser, etTokenToUser, orgdetails));
        builder.create().show();
    }
}
