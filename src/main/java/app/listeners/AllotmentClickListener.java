/*
 * Handles clicks on AddDealerAllotment, with switchValue choosing the action: 0 saves an allotment
 * and any other value closes the activity. The save goes through the purchase flow in dealer mode,
 * or calls saveAllotment directly when LoginActivity.accessLevel is 1.
 */
package app.listeners;

import android.view.View;

import com.meldebex.mobile.gps.networkmap.AddDealerAllotment;
import com.meldebex.mobile.gps.networkmap.LoginActivity;

public final class AllotmentClickListener implements android.view.View.OnClickListener {
    public final int switchValue;
    public final AddDealerAllotment hostActivity;
    
    public AllotmentClickListener(AddDealerAllotment host, int switchValue) {
        this.switchValue = switchValue;
        this.hostActivity = host;
    }
    
    public void onClick(View v) {
        String orgKeyValue;
        switch (this.switchValue) {
        case 0: {
            // In dealer mode the request is sent only after saveInProgress is set, which
            // AllotmentCallback.onSetupFinished does on success. Until then, clicks do nothing.
            if (this.hostActivity.dealerMode) {
                if (this.hostActivity.saveInProgress) {
                    // The selected spinner position indexes allotmentKeys, so both must keep the
                    // same order. The key is stored in the static corpOrgKey and is also passed as
                    // the last argument to launchPurchaseFlow, together with the activity's
                    // callbackHandler.
                    orgKeyValue = (String) this.hostActivity.allotmentKeys.get(this.hostActivity.unitSpinner.getSelectedItemPosition());
                    AddDealerAllotment.corpOrgKey = orgKeyValue;
                    AddDealerAllotment.resultHandler.launchPurchaseFlow(this.hostActivity, AddDealerAllotment.corpOrgKey, this.hostActivity.callbackHandler, orgKeyValue);
                }
            } else if (LoginActivity.accessLevel == 1) {
                // This is reached outside dealer mode only when accessLevel is 1; any other level
                // makes the click do nothing.
                AddDealerAllotment.saveAllotment(this.hostActivity);
            }
            break;
        }
        default: {
            this.hostActivity.finish();
            break;
        }
        }
    }
}
