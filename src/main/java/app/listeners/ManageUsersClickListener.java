/*
 * Handles the buttons of a user-management dialog; the mode given at construction picks the
 * action. Modes 0 to 2 open the pricing-plan screen to buy app users, web users (with the org id)
 * or designer users. If a license renewal is pending, they show an alert instead and leave the
 * dialog open. Mode 3, mode 4 and any other value open the add-user screen in create mode with
 * userMode 0, 1 or 2. Every branch reads static state from ManageUsers and LoginActivity, so
 * ManageUsers.currentContext must be set before any click.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.meldebex.mobile.gps.networkmap.AddUserActivity;
import com.meldebex.mobile.gps.networkmap.BuyOrRenewWebUserPricingPlan;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.ManageUsers;

public final class ManageUsersClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick. Negative values and values above 4 all fall into the default
     * branch, which creates a userMode 2 user.
     */
    public final int mode;
    public final ManageUsers activity;
    /**
     * Dismissed after a screen is started, but kept open when the renewal alert is shown instead.
     */
    public final Dialog dialog;

    public ManageUsersClickListener(ManageUsers activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // A pending renewal blocks every purchase mode. The alert has only a negative
                // button, and its listener gets a code per mode (24, 25, 26). This case uses a
                // literal "Cancel" label, while cases 1 and 2 take the label from a string
                // resource.
                if (LoginActivity.renewalPending) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ManageUsers.currentContext);
                    builder.setIcon(2131230911);
                    builder.setTitle(ManageUsers.currentContext.getResources().getString(2131886114));
                    builder.setMessage("Your license validity ended Please renew license before buying additional users");
                    builder.setNegativeButton("Cancel", new AlertDialogClickListener(24));
                    builder.create().show();
                } else {
                    // Both flags go to the pricing screen. isAppUserPurchase picks the kind of
                    // purchase, and isFromManageUserUserPurchase marks that it started from user
                    // management.
                    Intent iorguser = new Intent(ManageUsers.currentContext, BuyOrRenewWebUserPricingPlan.class);
                    iorguser.putExtra("isAppUserPurchase", true);
                    iorguser.putExtra("isFromManageUserUserPurchase", true);
                    activity.startActivity(iorguser);
                    dialog.dismiss();
                }
                break;
            }
            case 1: {
                if (LoginActivity.renewalPending) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ManageUsers.currentContext);
                    builder.setIcon(2131230911);
                    builder.setTitle(ManageUsers.currentContext.getResources().getString(2131886114));
                    builder.setMessage("Your license validity ended Please renew license before buying additional users");
                    builder.setNegativeButton(ManageUsers.currentContext.getResources().getString(2131886245), new AlertDialogClickListener(25));
                    builder.create().show();
                } else {
                    Intent iorguser = new Intent(ManageUsers.currentContext, BuyOrRenewWebUserPricingPlan.class);
                    iorguser.putExtra("isWebPurchase", true);
                    iorguser.putExtra("isFromManageUserUserPurchase", true);
                    // This is the only purchase case that passes the org id. Its key is "orgID",
                    // while the add-user cases use "orgId", so each receiving screen must read its
                    // own spelling.
                    iorguser.putExtra("orgID", ManageUsers.orgId);
                    activity.startActivity(iorguser);
                    dialog.dismiss();
                }
                break;
            }
            case 2: {
                if (LoginActivity.renewalPending) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ManageUsers.currentContext);
                    builder.setIcon(2131230911);
                    builder.setTitle(ManageUsers.currentContext.getResources().getString(2131886114));
                    builder.setMessage("Your license validity ended Please renew license before buying additional users");
                    builder.setNegativeButton(ManageUsers.currentContext.getResources().getString(2131886245), new AlertDialogClickListener(26));
                    builder.create().show();
                } else {
                    Intent iorguser = new Intent(ManageUsers.currentContext, BuyOrRenewWebUserPricingPlan.class);
                    iorguser.putExtra("isDesignerPurchase", true);
                    iorguser.putExtra("isFromManageUserUserPurchase", true);
                    activity.startActivity(iorguser);
                    dialog.dismiss();
                }
                break;
            }
            // The add-user cases do not check renewalPending, so they work even when a renewal is
            // pending.
            case 3: {
                Intent iad = new Intent(ManageUsers.currentContext, AddUserActivity.class);
                iad.putExtra("isEditMode", false);
                // userMode is the only extra that differs between cases 3 (0), 4 (1) and the
                // default (2). creation is always "APP".
                iad.putExtra("userMode", 0);
                iad.putExtra("creation", "APP");
                iad.putExtra("orgId", ManageUsers.orgId);
                activity.startActivity(iad);
                dialog.dismiss();
                break;
            }
            case 4: {
                Intent iad = new Intent(ManageUsers.currentContext, AddUserActivity.class);
                iad.putExtra("isEditMode", false);
                iad.putExtra("userMode", 1);
                iad.putExtra("creation", "APP");
                iad.putExtra("orgId", ManageUsers.orgId);
                activity.startActivity(iad);
                dialog.dismiss();
                break;
            }

            // Catches every mode other than 0 to 4.
            default: {
                Intent iad = new Intent(ManageUsers.currentContext, AddUserActivity.class);
                iad.putExtra("isEditMode", false);
                iad.putExtra("userMode", 2);
                iad.putExtra("creation", "APP");
                iad.putExtra("orgId", ManageUsers.orgId);
                activity.startActivity(iad);
                dialog.dismiss();
                break;
            }
        }
    }

}
