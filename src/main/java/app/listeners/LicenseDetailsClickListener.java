/*
 * Dispatches taps on the license details screen by the action number fixed at construction. Some
 * actions toggle an explanatory tooltip; the rest open renewal, purchase or contact screens, start
 * an in-app purchase through details.startPurchase, or show a dialog. Most navigation waits for
 * the static LicenseDetails.detailsLoaded flag and shows a fetching toast until then. Purchases
 * are also gated on LoginActivity.renewalPending and, for web purchases, LoginActivity.webAccess.
 * The purchase kind is set in static LicenseDetails fields such as purchaseEventName before
 * startPurchase is called.
 */
package app.listeners;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.core.content.ContextCompat;
import com.meldebex.mobile.gps.networkmap.BuyOrRenewWebUserPricingPlan;
import com.meldebex.mobile.gps.networkmap.LicenseDetails;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.RenewWebUser;
import com.meldebex.mobile.gps.networkmap.UpdateContactDetails;

public final class LicenseDetailsClickListener implements View.OnClickListener {

    public final int action;
    public final LicenseDetails details;

    public LicenseDetailsClickListener(LicenseDetails details, int action) {
        this.action = action;
        this.details = details;
    }

    @Override public final void onClick(View view) {
        // Strings come from the details activity's resources, while dialogs, intents and colours
        // use the static LicenseDetails.activityContext.
        Resources resources = details.getResources();
        // Actions 0 to 2 show their tooltip in colorPrimaryDark2; actions 3, 14 and any unlisted
        // action use red.
        switch(action) {case 0:
        LicenseDetails.toggleTooltip(details,view,resources.getString(R.string.message_org_license), ContextCompat.getColor(LicenseDetails.activityContext, R.color.colorPrimaryDark2));
 return;
case 1:
     LicenseDetails.toggleTooltip(details,view,resources.getString(R.string.message_org_validity),ContextCompat.getColor(LicenseDetails.activityContext, R.color.colorPrimaryDark2));
     return;
case 2:
   LicenseDetails.toggleTooltip(details,view,resources.getString(R.string.message_org_mobile_app), ContextCompat.getColor(LicenseDetails.activityContext, R.color.colorPrimaryDark2));
        return;
case 3:
        LicenseDetails.toggleTooltip(details,view,resources.getString(R.string.message_purchase), ContextCompat.getColor(LicenseDetails.activityContext, R.color.red));
        return;
case 4:
           if (LicenseDetails.detailsLoaded) {
            // Opens the renewal screen flagged as a designer renewal; action 7 opens the same
            // screen without the flag.
            Intent shareIntent = new Intent(LicenseDetails.activityContext, RenewWebUser.class);
            shareIntent.putExtra("isDesignerRenewal", true);
            details.startActivity(shareIntent);
           }
            else Toast.makeText(LicenseDetails.activityContext, resources.getString(R.string.common_action_fetching), Toast.LENGTH_LONG).show();
            return;
// Actions 5 and 8 differ only in the intent's purchase flag and in the code given to the dialog's
// Cancel listener, 11 or 12; both stop with a dialog quoting validityDate while a renewal is
// pending.
case 5: if (LoginActivity.renewalPending) {
    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(LicenseDetails.activityContext);
    dialogBuilder.setIcon(R.drawable.ic_alert);
    dialogBuilder.setTitle(LicenseDetails.activityContext.getResources().getString(R.string.action_renew));
    dialogBuilder.setMessage("Your license validity ended on : " + LicenseDetails.validityDate + "\nPlease renew license before buying additional users");
         dialogBuilder.setNegativeButton ("Cancel", new AlertDialogClickListener(11));
         dialogBuilder.create().show();
           return;
         }
           if (LicenseDetails.detailsLoaded) {
            Intent shareIntent = new Intent(LicenseDetails.activityContext, BuyOrRenewWebUserPricingPlan.class);
            // validityDays travels as daysToExpire, and the boolean extra names the purchase kind
            // for BuyOrRenewWebUserPricingPlan.
            shareIntent.putExtra("daysToExpire", LicenseDetails.validityDays);
            shareIntent.putExtra("isDesignerPurchase", true);
            details.startActivity(shareIntent);
           }
           else Toast.makeText(LicenseDetails.activityContext, resources.getString(R.string.common_action_fetching), Toast.LENGTH_LONG).show();
        return;
case 8: if (LoginActivity.renewalPending) {
    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(LicenseDetails.activityContext);
    dialogBuilder.setIcon(R.drawable.ic_alert);
    dialogBuilder.setTitle(LicenseDetails.activityContext.getResources().getString(R.string.action_renew));
    dialogBuilder.setMessage("Your license validity ended on : " + LicenseDetails.validityDate + "\nPlease renew license before buying additional users");
         dialogBuilder.setNegativeButton ("Cancel", new AlertDialogClickListener(12));
         dialogBuilder.create().show();
           return;
         }
           if (LicenseDetails.detailsLoaded) {
            Intent shareIntent = new Intent(LicenseDetails.activityContext, BuyOrRenewWebUserPricingPlan.class);
            shareIntent.putExtra("daysToExpire", LicenseDetails.validityDays);
            shareIntent.putExtra("isAppUserPurchase", true);
            details.startActivity(shareIntent);
           }
           else Toast.makeText(LicenseDetails.activityContext, resources.getString(R.string.common_action_fetching), Toast.LENGTH_LONG).show();
        return;
// Web purchases pass three gates in order: without web access an info dialog appears (listener
// 14), with a pending renewal an alert quotes validityDate (listener 13), and only then are loaded
// details needed to open the pricing screen.
case 9: if (!LoginActivity.webAccess) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(LicenseDetails.activityContext);
        dialogBuilder.setIcon(R.drawable.ic_info_outline_black_24dp2);
        dialogBuilder.setTitle(LicenseDetails.activityContext.getResources().getString(R.string.action_renew));
        dialogBuilder.setMessage(LicenseDetails.activityContext.getResources().getString(R.string.message_renew_user));
        dialogBuilder.setPositiveButton (LicenseDetails.activityContext.getResources().getString(R.string.ok), new AlertDialogClickListener(14));
        dialogBuilder.create().show();
        }
            else if (LoginActivity.renewalPending) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(LicenseDetails.activityContext);
        dialogBuilder.setIcon(R.drawable.ic_alert);
        dialogBuilder.setTitle(LicenseDetails.activityContext.getResources().getString(R.string.action_renew));
        dialogBuilder.setMessage("Your license validity \nended on : " + LicenseDetails.validityDate + "\n\nPlease renew license before buying additional users");
        dialogBuilder.setPositiveButton (LicenseDetails.activityContext.getResources().getString(R.string.ok), new AlertDialogClickListener(13));
        dialogBuilder.create().show();
            }
          else if (LicenseDetails.detailsLoaded) {
            Intent shareIntent = new Intent(LicenseDetails.activityContext, BuyOrRenewWebUserPricingPlan.class);
            shareIntent.putExtra("daysToExpire", LicenseDetails.validityDays);
            shareIntent.putExtra("isWebPurchase", true);
            details.startActivity(shareIntent);
        }
        else Toast.makeText(LicenseDetails.activityContext, resources.getString(R.string.common_action_fetching), Toast.LENGTH_LONG).show();
        return;
// The else branches tell the failures apart: details not loaded gives the fetching toast, while
// loaded details with autoRenew off give the auto-disabled message followed by validityDays and
// the days label.
case 6:if (LicenseDetails.detailsLoaded && LicenseDetails.autoRenew) {
    // Trial orgs go to the pricing screen as an app renewal and return before purchaseEventName is
    // touched.
    if (LicenseDetails.trialMode) {
      Intent shareIntent2 = new Intent(LicenseDetails.activityContext, BuyOrRenewWebUserPricingPlan.class);
      shareIntent2.putExtra("isAppRenewal", true);
      shareIntent2.putExtra("isFromLogin", LicenseDetails.fromLogin);
      details.startActivity(shareIntent2);
      return;
    }
    // extendFromPurchase is false for this renewal purchase and true for action 10's operator
    // purchase, set before startPurchase runs. The name lookup needs licenseCount of at least 1
    // and networkmapNames holding at least that many entries.
    int licenseCount = LicenseDetails.licenseCount;
    LicenseDetails.extendFromPurchase = false;
    // networkmapNames is indexed by licenseCount - 1, e.g. a count of 3 picks networkmapNames.get(2). Counts
    // above 10 get a toast and no purchase.
    if (licenseCount <= 10) {
        // product matching the current user count
        if (LicenseDetails.trialMode) LicenseDetails.purchaseEventName = "networkmap_one_register_operator";
        else LicenseDetails.purchaseEventName = (String) details.networkmapNames.get(licenseCount - 1);
        details.startPurchase();
    }
    else Toast.makeText(details, resources.getString(2131886652), Toast.LENGTH_LONG).show();
 }
                else if (!LicenseDetails.detailsLoaded) Toast.makeText(LicenseDetails.activityContext, resources.getString(R.string.common_action_fetching), Toast.LENGTH_LONG).show();
                else Toast.makeText(LicenseDetails.activityContext, resources.getString(R.string.message_auto_disabled) + " " + LicenseDetails.validityDays + " " + resources.getString(R.string.common_days), Toast.LENGTH_LONG).show();
        return;
case 7:if (LicenseDetails.detailsLoaded)
                details.startActivity(new Intent(LicenseDetails.activityContext, RenewWebUser.class));
            else Toast.makeText(LicenseDetails.activityContext, resources.getString(R.string.common_action_fetching), Toast.LENGTH_LONG).show();
                return;
// Operator and storage purchases set purchaseEventName and their flag before startPurchase. While a
// renewal is pending they are refused with a renew-license toast.
case 10:if (LicenseDetails.detailsLoaded) {
                if (!LoginActivity.renewalPending
                ) {
                    LicenseDetails.extendFromPurchase = true;
                    LicenseDetails.purchaseEventName = "networkmap_one_register_operator";
                    details.startPurchase();
                }
                else Toast.makeText(LicenseDetails.activityContext, resources.getString(R.string.message_renew_license), Toast.LENGTH_LONG).show();
            }
            else Toast.makeText(LicenseDetails.activityContext, resources.getString(R.string.common_action_fetching), Toast.LENGTH_LONG).show();
         return;
case 11:if (LicenseDetails.detailsLoaded) {
                if (!LoginActivity.renewalPending
                ) {
                    // The storage purchase sets permissionPending rather than extendFromPurchase,
                    // with server_space as the product.
                    LicenseDetails.permissionPending = true;
                    LicenseDetails.purchaseEventName = "server_space";
                    details.startPurchase();
                }
                else Toast.makeText(LicenseDetails.activityContext, resources.getString(R.string.message_renew_license), Toast.LENGTH_LONG).show();
            }
            else Toast.makeText(LicenseDetails.activityContext, resources.getString(R.string.common_action_fetching), Toast.LENGTH_LONG).show();
         return;
// Contact values go under fixed keys as they stand: userName as mail, orgName as phone and
// countryCode as country; the intent is built on LicenseDetails.permissionContext.
case 12:Intent intent = new Intent(LicenseDetails.permissionContext, UpdateContactDetails.class);
        intent.putExtra("mail", LicenseDetails.userName);
        intent.putExtra("phone", LicenseDetails.orgName);
        intent.putExtra("country", LicenseDetails.countryCode);
                details.startActivity(intent);
                return;
case 14:
        LicenseDetails.toggleTooltip(details,view,resources.getString(R.string.message_org_mobile), ContextCompat.getColor(LicenseDetails.activityContext, R.color.red));
    return;
case 13:
  // Lists the statusLabels entries; the tapped index is handed to ActionClickListener4 together
  // with this listener and code 4.
  MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(LicenseDetails.activityContext);
  dialogBuilder.setIcon(R.drawable.ic_add_alert_white_24dp);
  dialogBuilder.setTitle("Select");
           dialogBuilder.setItems(LicenseDetails.statusLabels, new ActionClickListener4(this, 4));
            dialogBuilder.create().show();
                return;
default:
        LicenseDetails.toggleTooltip(details,view,resources.getString(2131886877), ContextCompat.getColor(LicenseDetails.activityContext, R.color.red));
    return;
}

    }
}
