/*
 * Routes the results of network requests and in-app billing calls to the screen that started them,
 * choosing the reaction by the integer kind given at construction. Volley error and success
 * callbacks hide the shared progress indicator, log, or pass the reply text to static methods of
 * the activities. Inventory callbacks consume the matching purchase through that activity's
 * billing helper, and a finished consume builds and sends the extra-user upgrade request plus a
 * purchase-log request. Every value it reads or writes sits in static fields of the activities, so
 * those fields must already hold values when a callback arrives.
 */
package app.graphics;

import billing.ApiRequestInfo;
import billing.ApiResult;
import billing.DataLoader;
import billing.DetailsListener;
import billing.ServiceCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.listeners.AlertDialogClickListener;
import app.listeners.ServerRequestTask;
import com.android.volley.VolleyLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.Response;

import android.graphics.Path;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.g1_2;
import com.meldebex.mobile.gps.networkmap.AddIpDetails;
import com.meldebex.mobile.gps.networkmap.AddUserActivity;
import com.meldebex.mobile.gps.networkmap.BuyExtraUsers;
import com.meldebex.mobile.gps.networkmap.BuyExtraWebLicense;
import com.meldebex.mobile.gps.networkmap.BuyOrRenewWebUserPricingPlan;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ResponseHandler implements Response.ErrorListener, Response.Listener, DetailsListener, ServiceCallback {
    // selects which request this handler reacts to
    public final int kind;
    /**
     * kind is read by the switches in onErrorResponse, onResponse and onInventoryReceived;
     * onConsumeFinished ignores it.
     */
    public ResponseHandler(int kind){
        this.kind=kind;
    }

    /**
     * Builds a new Path holding one straight segment from the start point to the end point; it
     * shares no state with the callbacks.
     */
    public static Path createLine(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Kinds 25, 21, 6, 4, 15, 12, 26, 5 and 8 hide the shared progress indicator as well as
        // logging, while 14, 11, 9, 7, 10 and 13 only log; any other kind skips logging and
        // reports an empty result to DrawingActivity.
        switch (kind){
            case 25 ->{
                MainActivity.progressHelper.hide();
                VolleyLog.d("Result", "Error: " + error);
            }
            case 14 ->VolleyLog.d("Result", "Error: " + error);
            case 11 ->VolleyLog.d("Result", "Error: " + error);
            case 9 ->VolleyLog.d("Result", "Error: " + error);
            case 21 ->{
                MainActivity.progressHelper.hide();
                VolleyLog.d("Result", "Error: " + error);
            }
            case 6 ->{
                MainActivity.progressHelper.hide();
                VolleyLog.d("Result", "Error: " + error);
            }
            case 4 ->{
                VolleyLog.d("Result", "Error: " + error);
                MainActivity.progressHelper.hide();
            }
            case 15 ->{
                MainActivity.progressHelper.hide();
                VolleyLog.d("Result", "Error: " + error);
            }
            case 12 ->{
                MainActivity.progressHelper.hide();
                VolleyLog.d("Result", "Error: " + error);
            }
            case 26 ->{
                MainActivity.progressHelper.hide();
                VolleyLog.d("Result", "Error: " + error);
            }
            case 5 ->{
                MainActivity.progressHelper.hide();
                VolleyLog.d("Result", "Error: " + error);
            }
            case 7 ->VolleyLog.d("Result", "Error: " + error);
            case 10 ->VolleyLog.d("Result", "Error: " + error);
            case 8 ->{
                VolleyLog.d("Result", "Error: " + error);
                MainActivity.progressHelper.hide();
                // Kind 8 also shows a short toast with the invalid_cmssets_data string, taking
                // resources from AddIpDetails' static context, which must be non-null here.
                Toast toast= Toast.makeText(AddIpDetails.context, AddIpDetails.context.getResources().getString(R.string.invalid_cmssets_data), Toast.LENGTH_SHORT);
                toast.show();
            }
            case 13 ->VolleyLog.d("Result", "Error: " + error);
            default -> {
                error.toString();
                // The empty string goes through the same DrawingActivity entry point that
                // onResponse's default branch uses for a successful reply.
                DrawingActivity.handleConnectionsPosted("");
            }
        }

    }

    @Override
    public void onResponse(Object response) {
        // Each branch casts the reply to String, so a request wired to this handler must deliver
        // text; any other type throws ClassCastException.
        switch (kind){
            case 27->DrawingActivity.handleSaveResponse((String)response);
            case 18 ->{
                MainActivity.progressHelper.hide();
                // Kind 18 only hides the progress indicator and logs the raw reply.
                Log.e("Response-->","Buy===>AppUser"+(String)response);
            }
            case 16-> AddUserActivity.loadLimits((String)response);
            case 23 ->{
                String respString1 = (String)response;
                DataLoader billingHelper = BuyOrRenewWebUserPricingPlan.billingHelper;
                MainActivity.progressHelper.hide();
                // a "0" or empty answer means the purchase was recorded
                if(respString1.trim().matches("0") || respString1.trim().isEmpty()) {
                    // savePurchaseData reads the plan name and code already stored in static
                    // fields of BuyOrRenewWebUserPricingPlan, so they must be set before this
                    // reply arrives.
                    BuyOrRenewWebUserPricingPlan.savePurchaseData(BuyOrRenewWebUserPricingPlan.selectedPlan,BuyOrRenewWebUserPricingPlan.selectedPlanCode);
                    BuyOrRenewWebUserPricingPlan.showDialog(BuyOrRenewWebUserPricingPlan.appContext.getResources().getString(R.string.web_plan_purchased),android.R.drawable.ic_dialog_alert,BuyOrRenewWebUserPricingPlan.appContext.getResources().getString(R.string.goto_mail_message),true);

                }
                else{
                    // The last argument here is false, which is the only difference from kind 22's
                    // error dialog.
                    BuyOrRenewWebUserPricingPlan.showDialog(BuyOrRenewWebUserPricingPlan.appContext.getResources().getString(R.string.purchase_request_error),R.drawable.status_error_icon,BuyOrRenewWebUserPricingPlan.appContext.getResources().getString(R.string.error_try_again),false);
                }
            }
            case 22 ->{
                String respString = (String)response;
                DataLoader billingHelper = BuyOrRenewWebUserPricingPlan.billingHelper;
                MainActivity.progressHelper.hide();
                // a "0" or empty answer means the purchase was recorded
                if(respString.trim().matches("0") || respString.trim().isEmpty()) {
                    BuyOrRenewWebUserPricingPlan.savePurchaseData(BuyOrRenewWebUserPricingPlan.selectedPlan,BuyOrRenewWebUserPricingPlan.selectedPlanCode);
                    BuyOrRenewWebUserPricingPlan.showDialog(BuyOrRenewWebUserPricingPlan.appContext.getResources().getString(R.string.web_plan_purchased),android.R.drawable.ic_dialog_alert,BuyOrRenewWebUserPricingPlan.appContext.getResources().getString(R.string.goto_mail_message),true);

                }
                else{
                    // Kind 22 passes true where kind 23 passes false.
                    BuyOrRenewWebUserPricingPlan.showDialog(BuyOrRenewWebUserPricingPlan.appContext.getResources().getString(R.string.purchase_request_error),R.drawable.status_error_icon,BuyOrRenewWebUserPricingPlan.appContext.getResources().getString(R.string.error_try_again),true);
                }
            }
            default -> {
                // Every kind not listed, including those given special error handling above, hands
                // its text to DrawingActivity.handleConnectionsPosted.
                DrawingActivity.handleConnectionsPosted((String) response);
            }
        }
    }

    @Override
    public void onInventoryReceived(ApiResult result, billing.Inventory inventory) {
        // Kind 19 serves BuyExtraUsers, 20 serves BuyExtraWebLicense and any other kind serves
        // BuyOrRenewWebUserPricingPlan; each shows a toast with the result on failure, and
        // otherwise asks that screen's billing helper to consume the purchase stored under its
        // product key, passing that screen's errorListener.
        switch (kind){
            case 19->{
                if (result.isFailure()){
                    Toast.makeText(BuyExtraUsers.context," IAB"+result,Toast.LENGTH_SHORT).show();
                }else {
                    BuyExtraUsers.billingHelper.consumeAsync(inventory.getPurchase(BuyExtraUsers.purchaseEventName), BuyExtraUsers.errorListener);
                }
            }
            case 20->{
                if (result.isFailure()){
                    Toast.makeText(BuyExtraWebLicense.activeInstance," IAB"+result,Toast.LENGTH_SHORT).show();
                }else {
                    BuyExtraWebLicense.billingHelper.consumeAsync(inventory.getPurchase(BuyExtraWebLicense.itemSku), BuyExtraWebLicense.errorListener);
                }
            }
            default->{
                if (result.isFailure()){
                    Toast.makeText(BuyOrRenewWebUserPricingPlan.appContext," IAB"+result,Toast.LENGTH_SHORT).show();
                }else {
                    BuyOrRenewWebUserPricingPlan.billingHelper.consumeAsync(inventory.getPurchase(BuyOrRenewWebUserPricingPlan.selectedPlanCode), BuyOrRenewWebUserPricingPlan.errorListener);
                }
            }
        }
    }

    @Override
    public void onConsumeFinished(ApiResult result, ApiRequestInfo purchase) {
        // Hiding comes first so the indicator closes on both success and failure; the success path
        // shows it again for the follow-up request.
        MainActivity.progressHelper.hide();
        if (result.isSuccess()){
            int users=BuyExtraUsers.userCount;
            // The pattern gives two-digit day and month, a four-digit year and 24-hour time, with
            // a single space between date and time.
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            BuyExtraUsers.purchaseTime=dateFormat.format(cal.getTime());
            BuyExtraUsers.purchaseDevice= Build.MANUFACTURER+"-"+Build.DEVICE;
            // With accessLevel 12, userCount 5 and username user1, this becomes
            // ExtendUserCount?orgId=12&totalUsers=5&loginId=user1.
            String purchaseApi="ExtendUserCount?orgId="+LoginActivity.accessLevel+"&totalUsers="+BuyExtraUsers.userCount+"&loginId="+LoginActivity.username;
            MainActivity.progressHelper.show(BuyExtraUsers.activeInstance);
            // Only spaces are escaped, as %20; all other characters in the values enter the URL
            // unchanged.
            BuyExtraUsers.purchaseId= (MainActivity.baseUrl+purchaseApi).replaceAll(" ","%20");
            new ServerRequestTask(BuyExtraUsers.context).execute(BuyExtraUsers.purchaseId,"send","buyExtraUsersFromPurchase");
            // Turning & into _ keeps the upgrade URL's own separators from reading as extra
            // parameters of the log request, so orgId=12&totalUsers=5 becomes
            // orgId=12_totalUsers=5.
            String  logPurchaseUrl=BuyExtraUsers.purchaseId.replaceAll("&","_");
            logPurchaseUrl=MainActivity.baseUrl+"SetPurchaseLog?item="+BuyExtraUsers.purchaseEventName+"&pDateTime="+BuyExtraUsers.purchaseTime
                    +"&device="+BuyExtraUsers.purchaseDevice+"&apiString="+logPurchaseUrl+"&status=1";
            // purchaseTime carries a space between date and time, which becomes %20 here; the
            // spaces inside purchaseId were escaped earlier.
            logPurchaseUrl=logPurchaseUrl.replaceAll(" ","%20");
            // The log request is sent only after a successful consume, and always with status=1.
            new ServerRequestTask(BuyExtraUsers.context).execute(logPurchaseUrl,"send","logPurchase");
        }
        else {
            // On failure no request is sent; the user instead sees an error dialog built from
            // BuyExtraUsers.context, with a close button handled by AlertDialogClickListener(3).
            MaterialAlertDialogBuilder alertBuilder=new MaterialAlertDialogBuilder(BuyExtraUsers.context);
            String message= BuyExtraUsers.context.getResources().getString(R.string.user_planv3_dialog);
            alertBuilder.setMessage(message);
            String title = BuyExtraUsers.context.getResources().getString(R.string.plan_purchase_error);
            alertBuilder.setTitle(title);
            alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            alertBuilder.setPositiveButton(BuyExtraUsers.context.getResources().getString(R.string.close), new AlertDialogClickListener(3));
            alertBuilder.show();
        }
    }
}
