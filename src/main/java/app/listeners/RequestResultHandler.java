/*
 * Serves as the callback for the in-app billing flow and for Volley string requests across many
 * screens, reaching those screens only through their static fields. For billing, a successful
 * purchase can start an inventory query, the received inventory leads to consuming the purchase,
 * and a successful consumption calls submitRegistration and logs the purchase to the server. For
 * Volley, onResponse casts each reply to String for the screen tied to requestType.
 * onErrorResponse logs the error and, for some types, hides progress or passes an empty result on.
 */
package app.listeners;

import android.content.Context;
import android.os.Build;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.GameView;
import com.meldebex.mobile.gps.networkmap.LicenseDetails;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageOrganizations;
import com.meldebex.mobile.gps.networkmap.ManageUsers;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.RegisterNewOrgByPayment;
import com.meldebex.mobile.gps.networkmap.RenewWebUser;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.ShowJunctionsUnderCluster;
import com.meldebex.mobile.gps.networkmap.UserManualDownloadActivity;
import com.meldebex.mobile.gps.networkmap.ViewDrawingActivity;

import app.maps.listener.UrlBuilder;
import app.util.MessageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import androidx.appcompat.app.AppCompatActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A single handler type shared by many requests. requestType, fixed at construction, picks the
 * branch in onInventoryReceived, onErrorResponse and onResponse.
 */
public final class RequestResultHandler implements Response.Listener, billing.ServiceCallback, billing.RequestCallback, Response.ErrorListener, billing.SetupListener, billing.DetailsListener {
    /**
     * Final, so an instance keeps answering for the same request kind for its whole life.
     */
    public final int requestType;

    public RequestResultHandler(int requestType) {
        this.requestType = requestType;
    }

    @Override
    public void onConsumeFinished(billing.ApiResult result, billing.ApiRequestInfo info) {
        String orderId;
        // Progress is hidden before either outcome, so neither branch has to hide it.
        MainActivity.progressHelper.hide();
        if (result.isSuccess()) {
            String apiString;
            String urlParams;
            orderId = info.orderId;
            ArrayAdapter adapter = RegisterNewOrgByPayment.optionAdapter;
            // The timestamp uses the device's default time zone and contains a space; build is
            // later called with " " and "%20" on the full URL.
            String purchaseDateTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
            // The device is reported as manufacturer and device name joined by '-'.
            String purchaseDevice = Build.MANUFACTURER + '-' + Build.DEVICE;
            // The org is registered with the payment before the purchase is logged; the logged
            // apiString is that registration request (requestUrl).
            RegisterNewOrgByPayment.submitRegistration();
            // An "&" inside the request would start a new query parameter, so it is replaced with
            // "_".
            apiString = RegisterNewOrgByPayment.requestUrl.replaceAll("&", "_");
            StringBuilder sb = new StringBuilder();
            // The log parameters are assembled as item, pDateTime, device, apiString, orderId and
            // status=1.
            sb.append("SetPurchaseLog?item=");
            sb.append(RegisterNewOrgByPayment.purchaseEvent);
            sb.append("&pDateTime=");
            sb.append(purchaseDateTime);
            sb.append("&device=");
            UrlBuilder.appendWithValue(sb, purchaseDevice, "&apiString=", apiString, "&orderId=");
            urlParams = UrlBuilder.concat(sb, orderId, "&status=1");
            urlParams = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, urlParams, " ", "%20");
            // The log goes out in "send" mode under the "logPurchase" key, using the registration
            // screen's activity.
            ServerRequestTask networkTask = new ServerRequestTask(RegisterNewOrgByPayment.contextActivity);
            networkTask.execute(urlParams, "send", "logPurchase");
        } else {
            // When result.isSuccess() is false, a dialog with an OK button is shown and nothing is logged.
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(RegisterNewOrgByPayment.contextActivity);
            String title = RegisterNewOrgByPayment.contextActivity.getResources().getString(R.string.purchase_verification_failed);
            builder.setTitle(title);
            builder.setMessage(RegisterNewOrgByPayment.contextActivity.getResources().getString(R.string.purchase_verification_failed_error));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            // DialogButtonListener(1) handles the OK button.
            builder.setPositiveButton(RegisterNewOrgByPayment.contextActivity.getResources().getString(R.string.ok), new DialogButtonListener(1));
            builder.show();
        }
    }

    @Override
    public void onPurchaseFinished(billing.ApiResult apiRequestResult, billing.ApiRequestInfo requestInfo) {
        // On success the inventory query runs only for the purchase event name and only after
        // progress is shown. On failure only code 7 queries it, with no progress shown.
        if (!(apiRequestResult.isFailure()))
        {
            if (requestInfo.sku.equals(LicenseDetails.purchaseEventName))
            {
                MainActivity.progressHelper.show(LicenseDetails.permissionContext);
                LicenseDetails.mediaPicker.queryInventoryAsync(null, LicenseDetails.fileTaskFactory);
            }
        }else {
            if (apiRequestResult.response == 7)
            {
                LicenseDetails.mediaPicker.queryInventoryAsync(null, LicenseDetails.fileTaskFactory);
            }
        }
    }

    @Override
    public void onSetupFinished(billing.ApiResult apiRequestResult) {
        RenewWebUser renewWebUser;
        if (!(apiRequestResult.isSuccess())){
            apiRequestResult.toString();
        }else
            renewWebUser = RenewWebUser.instance;
    }

    @Override
    public void onInventoryReceived(billing.ApiResult apiRequestResult, billing.Inventory jsonObject) {
        billing.ApiRequestInfo purchase;
        // Type 3 reads the purchase through LicenseDetails and every other type reads it through
        // RenewWebUser. Either way it acts only when the query did not fail.
        switch (requestType){
            case 3:
                if (!apiRequestResult.isFailure())
                {
                    // The purchase is looked up by the same sku used to buy it, and consumption
                    // reports to the listener stored on LicenseDetails.
                    purchase = jsonObject.getPurchase(LicenseDetails.purchaseEventName);
                    LicenseDetails.mediaPicker.consumeAsync(purchase, LicenseDetails.volleyErrorHandler);
                }
                break;
            default:
                if (!(apiRequestResult.isFailure()))
                {
                    // Other types use the renewal plan id and the consumer stored on RenewWebUser.
                    purchase = jsonObject.getPurchase(RenewWebUser.renewalPlan);
                    RenewWebUser.progressDialog.consumeAsync(purchase, RenewWebUser.errorListener);
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError requestError) {
        // default is written first but, as in any Java switch, it only catches requestType values
        // with no case below.
        switch (this.requestType)
        {
            default:
            {
                // The drawing screen gets an empty string in place of the failed response.
                ViewDrawingActivity.showDrawing("");
                VolleyLog.d("Result", MessageUtils.errorText(requestError, new StringBuilder("Error: ")));
                break;
            }
            case 5:
            {
                // Type 5 only logs.
                VolleyLog.d("Result", MessageUtils.errorText(requestError, new StringBuilder("Error: ")));
                break;
            }
            case 6:
            {
                String message;
                message = MessageUtils.errorText(requestError, new StringBuilder("Error: "));
                VolleyLog.d("Result", message);
                // Types 6, 7, 20 and 23 log and then hide the shared progress indicator.
                MainActivity.progressHelper.hide();
                break;
            }
            case 7:
            {
                String message = MessageUtils.errorText(requestError, new StringBuilder("Error: "));
                VolleyLog.d("Result", message);
                MainActivity.progressHelper.hide();
                break;
            }
            case 8:
            {
                // Types 8, 9, 14, 15 and 25 to 28 build the log prefix through
                // MessageUtils.startMessage with the progress helper instead of a new
                // StringBuilder.
                VolleyLog.d("Result", MessageUtils.errorText(requestError, MessageUtils.startMessage(MainActivity.progressHelper, "Error: ")));
                break;
            }
            case 9:
            {
                VolleyLog.d("Result", MessageUtils.errorText(requestError, MessageUtils.startMessage(MainActivity.progressHelper, "Error: ")));
                // Type 9 also asks the user to retry, using the static ManageOrganizations
                // instance as context.
                AppCompatActivity activity = ManageOrganizations.instance;
                Toast.makeText(activity, activity.getResources().getString(R.string.pleas_try_again), Toast.LENGTH_LONG).show();
                break;
            }
            case 10:
            {
                // The license count parser receives an empty string when its request fails.
                ManageUsers.parseLicenseCounts("");
                VolleyLog.d("Result", MessageUtils.errorText(requestError, new StringBuilder("Error: ")));
                break;
            }
            case 14:
            {
                VolleyLog.d("Result", MessageUtils.errorText(requestError, MessageUtils.startMessage(MainActivity.progressHelper, "Error: ")));
                break;
            }
            case 15:
            {
                VolleyLog.d("Result", MessageUtils.errorText(requestError, MessageUtils.startMessage(MainActivity.progressHelper, "Error: ")));
                break;
            }
            case 19:
            {
                VolleyLog.d("Result", MessageUtils.errorText(requestError, new StringBuilder("Error: ")));
                break;
            }
            case 20:
            {
                VolleyLog.d("Result", MessageUtils.errorText(requestError, new StringBuilder("Error: ")));
                MainActivity.progressHelper.hide();
                break;
            }
            case 23:
            {
                VolleyLog.d("Result", MessageUtils.errorText(requestError, new StringBuilder("Error: ")));
                MainActivity.progressHelper.hide();
                break;
            }
            case 24:
            {
                // The manual list parser likewise receives an empty string.
                UserManualDownloadActivity.parseManualList("");
                VolleyLog.d("Result", MessageUtils.errorText(requestError, new StringBuilder("Error: ")));
                break;
            }
            case 25:
            {
                VolleyLog.d("Result", MessageUtils.errorText(requestError, MessageUtils.startMessage(MainActivity.progressHelper, "Error: ")));
                break;
            }
            case 26:
            {
                VolleyLog.d("Result", MessageUtils.errorText(requestError, MessageUtils.startMessage(MainActivity.progressHelper, "Error: ")));
                break;
            }
            case 27:
            {
                VolleyLog.d("Result", MessageUtils.errorText(requestError, MessageUtils.startMessage(MainActivity.progressHelper, "Error: ")));
                break;
            }
            case 28:
            {
                VolleyLog.d("Result", MessageUtils.errorText(requestError, MessageUtils.startMessage(MainActivity.progressHelper, "Error: ")));
                break;
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        String devices;
        String[] deviceArray;
        int deviceArrayLen;
        int i;
        // Every branch casts response to String, so the request must deliver a String. Types
        // without a case here reach default.
        switch (this.requestType)
        {
            case 0:
            {
                // Type 0 passes the raw reply to the drawing screen.
                DrawingActivity.handleConnectionsPosted((String) response);
                break;
            }
            case 1:
            {
                String response2 = (String) response;
                ArrayList arrayList = GameView.nodes;
                MainActivity.progressHelper.hide();
                // Any reply other than empty or "0" counts as a successful update. Both outcomes
                // toast on GameView.appContext after progress is hidden.
                if (!response2.isEmpty() && !response2.equals("0")) {
                    Context context2 = GameView.appContext;
                    Toast.makeText(context2, context2.getResources().getString(R.string.updated_correctly_msg), Toast.LENGTH_LONG).show();
                    break;
                } else {
                    Context context2 = GameView.appContext;
                    Toast.makeText(context2, context2.getResources().getString(R.string.some_error), Toast.LENGTH_LONG).show();
                    break;
                }
            }
            case 4:
            {
                String response3 = (String) response;
                try {
                    // A malformed JSON reply is printed to the stack trace and not reported to the
                    // user.
                    LicenseDetails.handleExtendResponse(response3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 16:
            {
                String response4 = (String) response;
                // Types 16, 17 and 21 only hide progress; the reply content is not used.
                MainActivity.progressHelper.hide();
                break;
            }
            case 17:
            {
                String response5 = (String) response;
                MainActivity.progressHelper.hide();
                break;
            }
            case 18:
            {
                String response6 = (String) response;
                EditText editText = SavePathActivity.routeNameInput;
                MainActivity.progressHelper.hide();
                // matches("0") needs the whole reply to be exactly "0". A list reply is split into
                // entries on "&&" and each entry on "#". An entry with fewer than two fields
                // throws ArrayIndexOutOfBoundsException.
                if (!response6.matches("0") && !response6.isEmpty()){
                    if (response6.length()>0) {
                        devices = response6;
                        String[] splitDevices = devices.split("&&");
                        i = 0;
                        deviceArray = splitDevices;
                        deviceArrayLen = splitDevices.length;

                            while (i < deviceArrayLen) {
                                String device = deviceArray[i];
                                String[] deviceDetails;

                                    deviceDetails = device.split("#");
                                    // Owner ids (field 0) and names (field 1) are appended to the
                                    // lists already held, and the adapter is notified after each
                                    // one; e.g. "5#North&&9#South" adds ids 5 and 9.
                                    SavePathActivity.cableOwnerIds.add(deviceDetails[0]);
                                    SavePathActivity.cableOwnerNames.add(deviceDetails[1]);
                                    SavePathActivity.cableOwnerAdapter.notifyDataSetChanged();

                                i = i + 1;
                            }

                    }

                }else {
                    // A reply of exactly "0" shows an invalid-input toast, and an empty reply
                    // shows a different message.
                    if (response6.matches("0")){
                        Context context = SavePathActivity.appContext;
                        Toast.makeText(context, context.getResources().getString(R.string.invalid_input), Toast.LENGTH_LONG).show();
                    }else {
                        Context context = SavePathActivity.appContext;
                        Toast.makeText(context, context.getResources().getString(2131887061), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
            case 21:
            {
                String response7 = (String) response;
                MainActivity.progressHelper.hide();
                break;
            }
            default:
            {
                // Any other type adds each "&&"-separated entry, unsplit, to
                // ShowJunctionsUnderCluster.deviceFilters. A reply of "0" or an empty reply adds
                // nothing.
                devices = (String) response;

                if (!devices.equals("0") && !devices.isEmpty()) {
                    try {
                        deviceArray = devices.split("&&");
                        i = 0;
                        deviceArrayLen = deviceArray.length;

                        while (i < deviceArrayLen) {
                            ShowJunctionsUnderCluster.deviceFilters.add(deviceArray[i]);
                            i = i + 1;
                        }


                    } catch (Exception e) {
                        // The exception is turned into a string and discarded, so entries added
                        // before it stay in the list.
                        e.toString();
                    }

                }
                break;
            }
        }
    }
}
