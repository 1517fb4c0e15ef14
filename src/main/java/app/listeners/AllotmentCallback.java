package app.listeners;

import com.meldebex.mobile.gps.networkmap.AddDealerAllotment;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import alert.DialogParams;
import callbacks.ApiRequestInfo;
import callbacks.ApiResult;
import callbacks.RequestCallback;
import callbacks.ResultCallback;
import dialogs.AlertDialogBuilder;

/**
 * Receives both the verification result (onVerified) and the save result (onComplete) for one
 * AddDealerAllotment.
 */
public final class AllotmentCallback implements ResultCallback, RequestCallback {
    public final AddDealerAllotment allotment;
    
    public AllotmentCallback(AddDealerAllotment allotment) {
        this.allotment = allotment;
    }
    
    @Override
    public void onComplete(ApiResult response, ApiRequestInfo requestInfo) {
        // The progress dialog is dismissed before branching, so it closes on both success and
        // failure.
        MainActivity.progressHelper.dismiss();
        if (response.isSuccessful()) {
            AddDealerAllotment.saveAllotment(allotment);
        } else {
            // A failed response shows a server error alert on the current activityInstance instead
            // of saving.
            AlertDialogBuilder builder_c = new AlertDialogBuilder(AddDealerAllotment.activityInstance);
            String errorField = AddDealerAllotment.activityInstance.getResources().getString(R.string.error_occurred);
            DialogParams paramsMsg = (DialogParams) builder_c.params;
            paramsMsg.title = errorField;
            paramsMsg.message = AddDealerAllotment.activityInstance.getResources().getString(R.string.server_error_alert);
            paramsMsg.iconId = android.R.drawable.ic_dialog_alert;
            String okText = AddDealerAllotment.activityInstance.getResources().getString(R.string.ok);
            builder_c.setPositiveButton(okText, new ActionClickListener4(allotment, 0));
            builder_c.show();
        }
    }

    @Override
    public void onVerified(ApiResult response) {
        if (!response.isSuccessful()) {
            // On failure saveInProgress is left as it was, so the dealer-mode save click stays
            // inactive.
            response.toString();
        } else {
            // This unlocks the dealer-mode branch in AllotmentClickListener.
            allotment.saveInProgress = true;
        }
    }
}
