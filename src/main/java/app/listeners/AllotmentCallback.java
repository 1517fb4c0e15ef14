/*
 * Handles the two asynchronous results for one AddDealerAllotment. A successful set-up sets the
 * saveInProgress flag on that AddDealerAllotment, and AllotmentClickListener checks that flag
 * before it launches the purchase flow. A successful consume then saves the allotment, while a
 * failed consume shows an error dialog.
 */
package app.listeners;

import com.meldebex.mobile.gps.networkmap.AddDealerAllotment;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import billing.ApiRequestInfo;
import billing.ApiResult;
import billing.ServiceCallback;
import billing.SetupListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Receives both the set-up result (onSetupFinished) and the consume result (onConsumeFinished) for one
 * AddDealerAllotment.
 */
public final class AllotmentCallback implements SetupListener, ServiceCallback {
    public final AddDealerAllotment allotment;
    
    public AllotmentCallback(AddDealerAllotment allotment) {
        this.allotment = allotment;
    }
    
    @Override
    public void onConsumeFinished(ApiResult response, ApiRequestInfo requestInfo) {
        // The progress indicator is hidden before the result is checked, so it goes away on both
        // success and failure.
        MainActivity.progressHelper.hide();
        if (response.isSuccess()) {
            AddDealerAllotment.saveAllotment(allotment);
        } else {
            // The dialog is built on the activity instance held statically by AddDealerAllotment,
            // so that instance must still be set when the consume result arrives.
            MaterialAlertDialogBuilder builder_c = new MaterialAlertDialogBuilder(AddDealerAllotment.activityInstance);
            String errorField = AddDealerAllotment.activityInstance.getResources().getString(R.string.error_occurred);
            builder_c.setTitle(errorField);
            builder_c.setMessage(AddDealerAllotment.activityInstance.getResources().getString(R.string.server_error_alert));
            builder_c.setIcon(android.R.drawable.ic_dialog_alert);
            String okText = AddDealerAllotment.activityInstance.getResources().getString(R.string.ok);
            builder_c.setPositiveButton(okText, new ActionClickListener4(allotment, 0));
            builder_c.show();
        }
    }

    @Override
    public void onSetupFinished(ApiResult response) {
        if (!response.isSuccess()) {
            response.toString();
        } else {
            // Only a successful set-up sets the flag. On failure the flag stays as it was, so a
            // dealer-mode save click keeps doing nothing.
            allotment.saveInProgress = true;
        }
    }
}
