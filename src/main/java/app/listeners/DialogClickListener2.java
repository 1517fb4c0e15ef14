/*
 * Handles the button of a purchase or renewal result dialog: the action number picks which screens
 * to close and whether to re-request the organisation's validity through
 * LicenseDetails.requestOrgValidity. It relies on static activity references held by other
 * classes, which must still be set when the button is pressed. finishActivities adds closing of
 * the calling chain, such as LicenseDetails' permission context and the main or login activity.
 * Actions 0 to 5 each dismiss the dialog and return; any other value falls through to the ringtone
 * path at the end.
 */
package app.listeners;

import android.content.DialogInterface;

import com.meldebex.mobile.gps.networkmap.BuyExtraUsers;
import com.meldebex.mobile.gps.networkmap.BuyExtraWebLicense;
import com.meldebex.mobile.gps.networkmap.BuyOrRenewWebUserPricingPlan;
import com.meldebex.mobile.gps.networkmap.LicenseDetails;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageUsers;
import com.meldebex.mobile.gps.networkmap.RegisterNewOrgByPayment;
import com.meldebex.mobile.gps.networkmap.RenewWebUser;
import app.map.MapFragment;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {

public final int action;
public final boolean finishActivities;

public DialogClickListener2(int action, boolean finishActivities) {
this.action = action;
this.finishActivities = finishActivities;
}

@Override public final void onClick(DialogInterface dialogIntf, int i) {
switch (action) {
case 0:
LicenseDetails.requestOrgValidity();
if (finishActivities) {
        LicenseDetails.permissionContext.finish();
        MainActivity.currentActivity.finish();
        }
    BuyExtraUsers.activeInstance.finish();
            dialogIntf.dismiss();
return;
case 1: LicenseDetails.requestOrgValidity();
        if (finishActivities) {
        LicenseDetails.permissionContext.finish();
        MainActivity.currentActivity.finish();
        }
        BuyExtraWebLicense.contextInstance.finish();
        BuyOrRenewWebUserPricingPlan.activity.finish();
        dialogIntf.dismiss();
        return;
// The validity request is skipped when the pricing screen served a manage-users purchase or an app
// renewal; fromLogin then decides whether the login or the main activity closes with the
// permission context.
case 2: boolean fromManageUserPurchase = BuyOrRenewWebUserPricingPlan.fromManageUserPurchase;
        boolean fromRenewMapAppUser = BuyOrRenewWebUserPricingPlan.appRenewal;
        if (!fromManageUserPurchase && !fromRenewMapAppUser)
        LicenseDetails.requestOrgValidity();
        if (finishActivities) {
        boolean fromLogin = BuyOrRenewWebUserPricingPlan.fromLogin;
        if (fromLogin) {
        LicenseDetails.permissionContext.finish();
        LoginActivity.loginActivity.finish();
        } else {
        LicenseDetails.permissionContext.finish();
        MainActivity.currentActivity.finish();
        }
        }
        if (BuyOrRenewWebUserPricingPlan.renewal || BuyOrRenewWebUserPricingPlan.designerRenewal)
        RenewWebUser.instance.finish();
        // After a manage-users purchase the org's user count is requested again; the pricing
        // screen itself is closed in every branch.
        if (BuyOrRenewWebUserPricingPlan.fromManageUserPurchase)
        ManageUsers.getUserCountForOrg();
            BuyOrRenewWebUserPricingPlan.activity.finish();
            dialogIntf.dismiss();
        return;
case 3: LicenseDetails.requestOrgValidity();
        if (finishActivities) {
        MainActivity.currentActivity.finish();
        LicenseDetails.permissionContext.finish();
        }
        dialogIntf.dismiss();
        return;
// The registration screen is closed whether or not finishActivities is set; only the login
// activity depends on it, and no validity request is made.
case 4: if (finishActivities) {
        LoginActivity.loginActivity.finish();
        RegisterNewOrgByPayment.selfActivity.finish();
        }
        RegisterNewOrgByPayment.selfActivity.finish();
        dialogIntf.dismiss();
return;
case 5: LicenseDetails.requestOrgValidity();
        if (finishActivities) {
        MainActivity.currentActivity.finish();
        RenewWebUser.instance.finish();
        }
        dialogIntf.dismiss();
        return;
}
        // Reached only for actions outside 0 to 5: marks the app busy and stops the notification
        // ringtone, with any ringtone error only printed.
        MainActivity.isBusy = true;
    try {
    if (MainActivity.notificationRingtone.isPlaying()) {
        MainActivity.notificationRingtone.stop();
        }
    } catch (Exception ex) {
        ex.printStackTrace();
    }
    if (finishActivities)
        MapFragment.activityContext.finish();
}
}
