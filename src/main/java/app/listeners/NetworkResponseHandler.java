/*
 * One callback class serves many network and billing flows; the int mode given at construction
 * picks the branch each callback runs. The Volley success and error callbacks handle replies for
 * the organization, user, renewal, manual, audio-marker and drawing screens, mostly by reading and
 * writing static fields of those activities. The billing callbacks form a chain: a finished
 * purchase queries the inventory, the inventory consumes the item, and the consume result logs the
 * purchase, adds folder space or extends validity. Several branches queue a follow-up request
 * whose listeners are new instances with the next mode, for example 27 queues 28. A reply of "0"
 * or an empty string counts as failure.
 */
package app.listeners;

import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import billing.ApiRequestInfo;
import billing.ApiResult;
import billing.RequestCallback;
import billing.DetailsListener;
import billing.ServiceCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.map.MapFragment;
import app.maps.listener.UrlBuilder;
import com.android.volley.VolleyLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import app.util.MessageUtils;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.LicenseDetails;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageOrganizations;
import com.meldebex.mobile.gps.networkmap.ManageUsers;
import com.meldebex.mobile.gps.networkmap.RegisterNewOrgByPayment;
import com.meldebex.mobile.gps.networkmap.RenewWebUser;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.UserManualDownloadActivity;
import com.meldebex.mobile.gps.networkmap.ViewAudioMarker;
import com.meldebex.mobile.gps.networkmap.ViewDrawingActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;

public final class NetworkResponseHandler implements Response.ErrorListener, RequestCallback, Response.Listener, ServiceCallback, DetailsListener {

    /**
     * Each callback reads this value on its own, so one number can mean different things in
     * onConsumeFinished, onErrorResponse and onResponse. Values a switch does not list go to its
     * default branch.
     */
    public final int mode;

    public NetworkResponseHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public void onConsumeFinished(ApiResult result, ApiRequestInfo info) {
        // Mode 4 finishes a license purchase made from LicenseDetails. Any other mode finishes a
        // web-user renewal for RenewWebUser.
        switch (mode) {
            case 4: {
                LoadingIndicator progress = MainActivity.progressHelper;
                // The progress indicator is hidden first, then shown again only on paths that
                // queue a follow-up request.
                progress.hide();
                if (result.isSuccess()) {
                    Uri uri = LicenseDetails.cropOutputUri;
                    // Day-month-year and hour:minute:second text, kept in lastPurchaseId and later
                    // sent as pDateTime. The manufacturer-device string kept next goes out as
                    // device.
                    String time_stamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
                    LicenseDetails.lastPurchaseId = time_stamp;
                    String statedevice = Build.MANUFACTURER + "-" + Build.DEVICE;
                    LicenseDetails.lastState = statedevice;
                    // There are three outcomes. With permissionPending, an AddFolderSpace request
                    // for one folder space is queued. With extendFromPurchase, only the validity
                    // is extended. Otherwise the validity is extended and the purchase is logged.
                    if (LicenseDetails.permissionPending) {
                        progress.show(LicenseDetails.permissionContext);
                        final String licensePath = "AddFolderSpace?orgId=" + MainActivity.orgId + "&folderSpace=1&loginId=" + LoginActivity.username;
                        // purchaseData is replaced with the AddFolderSpace URL here. The other
                        // path below instead sends whatever purchaseData already holds.
                        LicenseDetails.purchaseData = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, licensePath, " ", "%20");
                        // Method 0 is a Volley GET. A failure reaches onErrorResponse with mode 5.
                        final StringRequest stringRequest = new StringRequest(0, LicenseDetails.purchaseData, new RequestResultHandler(4), new NetworkResponseHandler(5));
                        AppController.getInstance().addToRequestQueue(stringRequest);
                        return;
                    } else if (LicenseDetails.extendFromPurchase)
                        LicenseDetails.requestExtendValidity();
                    else {
                        LicenseDetails.requestExtendValidity();
                        // An '&' would start a new query parameter of SetPurchaseLog, so each one
                        // becomes '_' before the data goes in as apiString.
                        String apiString = LicenseDetails.purchaseData.replaceAll("&", "_");
                        final String url1 = UrlBuilder.appendWithValue(new StringBuilder("SetPurchaseLog?item=").append(LicenseDetails.purchaseEventName)
                                .append("&pDateTime=").append(LicenseDetails.lastPurchaseId).append("&device="),
                                LicenseDetails.lastState, "&apiString=", apiString, "&status=1");
                        String logPurchaseUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url1, " ", "%20");
                        String type = "send";
                        String request = "logPurchase";
                        // The log request goes through ServerRequestTask with the "send" type and
                        // "logPurchase" request name, not through the Volley queue.
                        new ServerRequestTask(LicenseDetails.activityContext).execute(logPurchaseUrl, type, request);
                        return;
                    }
                } else {
                    // The failure message comes from one of two resources, depending on whether
                    // folder space was being bought.
                    String message = LicenseDetails.activityContext.getResources().getString(2131887017);
                    if (LicenseDetails.permissionPending) {
                        message = LicenseDetails.activityContext.getResources().getString(2131887058);
                    }
                    MaterialAlertDialogBuilder ab = new MaterialAlertDialogBuilder(LicenseDetails.activityContext);
                    String title = LicenseDetails.activityContext.getResources().getString(2131886407);
                    ab.setTitle(title);
                    ab.setMessage(message);
                    ab.setIcon(android.R.drawable.ic_dialog_alert);
                    ab.setPositiveButton(LicenseDetails.activityContext.getResources().getString(2131886898), new AlertDialogClickListener(15));
                    ab.show();
                }
                return;
            }

            default: {
                LoadingIndicator progress = MainActivity.progressHelper;
                progress.hide();
                if (result.isSuccess()) {
                    RenewWebUser renewWebUser = RenewWebUser.instance;
                    String timeStamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
                    String state = Build.MANUFACTURER + "-" + Build.DEVICE;
                    progress.show(RenewWebUser.instance);
                    // RenewWebUser.renewalType is sent as userId and renewalStatus as noOfDays.
                    // The built URL is also kept in RenewWebUser.licenseId.
                    String a1 = "ExtendOrgValidityWeb?orgId=" + MainActivity.orgId + "&loginId=" + LoginActivity.username + "&userId=" + RenewWebUser.renewalType + "&noOfDays=" + RenewWebUser.renewalStatus;
                    String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, a1, " ", "%20");
                    RenewWebUser.licenseId = url;
                    // The reply comes back to this class with mode 15, which passes it to
                    // RenewWebUser.handleRenewalResponse.
                    StringRequest req = new StringRequest(0, url, new NetworkResponseHandler(15), new RequestResultHandler(15));
                    AppController.getInstance().addToRequestQueue(req);
                } else {
                    MaterialAlertDialogBuilder ab = new MaterialAlertDialogBuilder(RenewWebUser.activityRef);
                    String title = RenewWebUser.activityRef.getResources().getString(2131886407);
                    ab.setTitle(title);
                    ab.setMessage("Unable to complete the request.");
                    ab.setIcon(android.R.drawable.ic_dialog_alert);
                    ab.setPositiveButton(RenewWebUser.activityRef.getResources().getString(2131886898), new DialogButtonListener(2));
                    ab.show();
                }
                return;
            }

        }
    }

    @Override
    public void onPurchaseFinished(ApiResult result, ApiRequestInfo info) {
        // On failure, only response code 7 leads to an inventory query; other failures are dropped
        // here. On success, only a purchase whose sku matches purchaseEvent continues the chain.
        if (result.isFailure()) {
            if (result.response == 7) {
                RegisterNewOrgByPayment.billingHelper.queryInventoryAsync(null, RegisterNewOrgByPayment.errorFactory);
            }
        } else {
            if (info.sku.equals(RegisterNewOrgByPayment.purchaseEvent)) {
                MainActivity.progressHelper.show(RegisterNewOrgByPayment.selfActivity);
                RegisterNewOrgByPayment.billingHelper.queryInventoryAsync(null, RegisterNewOrgByPayment.errorFactory);
            }
        }
    }

    @Override
    public void onInventoryReceived(ApiResult result, billing.Inventory response) {
        // Consumes the purchase for purchaseEvent found in the inventory, reporting to
        // dismissFactory. A failed query is dropped.
        if (!result.isFailure()) {
            RegisterNewOrgByPayment.billingHelper.consumeAsync(response.getPurchase(RegisterNewOrgByPayment.purchaseEvent), RegisterNewOrgByPayment.dismissFactory);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Most modes only log the error text. Some also hide the progress indicator, and two pass
        // an empty reply to their screen.
        switch (mode) {
            case 0: {
                String message = error.toString();
                // Mode 0 passes an empty string to the drawing save handler instead of the error.
                DrawingActivity.handleSaveResponse("");
                break;
            }
            case 1: {
                String errorMessage = MessageUtils.errorText(error, new StringBuilder("Error: "));
                VolleyLog.d("Result", errorMessage);
                MainActivity.progressHelper.hide();
                break;
            }
            // These modes, like mode 1, log the error and hide the progress indicator.
            case 2:
            case 6:
            case 7:
            case 17:
            case 18:
            case 19:
            case 22: {
                String errorMessage = MessageUtils.errorText(error, new StringBuilder("Error: "));
                VolleyLog.d("Result", errorMessage);
                MainActivity.progressHelper.hide();
                break;
            }
            // Mode 3 and the default branch only log, so any progress indicator stays on screen.
            case 3: {
                String errorMessage = MessageUtils.errorText(error, new StringBuilder("Error: "));
                VolleyLog.d("Result", errorMessage);
                break;
            }
            case 5: {
                // The message prefix is built through MessageUtils.startMessage with the progress
                // helper instead of a plain StringBuilder. This is the error path of the
                // AddFolderSpace request.
                String errorMessage = MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: "));
                VolleyLog.d("Result", errorMessage);
                break;
            }
            case 21: {
                // Pairs with success mode 20. The error case passes "" to the same temp-save
                // handler, so it sees an empty reply.
                SavePathActivity.onTempSaveResponse("");
                String errorMessage = MessageUtils.errorText(error, new StringBuilder("Error: "));
                VolleyLog.d("Result", errorMessage);
                break;
            }
            default: {
                String errorMessage = MessageUtils.errorText(error, new StringBuilder("Error: "));
                VolleyLog.d("Result", errorMessage);
                break;
            }

        }
    }

    @Override
    public void onResponse(Object response) {
        // Every branch casts the reply to String, so these handlers must be attached to string
        // requests.
        switch (mode) {
            case 8: {
                String respspase = (String) response;
                try {
                    // A reply that fails to parse hides the progress indicator and shows a toast
                    // instead.
                    ManageOrganizations.showStatusResult(respspase);
                } catch (JSONException e) {
                    e.printStackTrace();
                    MainActivity.progressHelper.hide();
                    Toast.makeText(ManageOrganizations.instance, "Unable to complete the request.", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 9: {
                String responseDele = (String) response;
                MainActivity.progressHelper.hide();
                // Only this branch trims the reply. The others use matches("0"), which matches
                // only the exact text "0", so " 0" counts as success there.
                if (responseDele.trim().equals("0") || responseDele.isEmpty()) {
                    Toast.makeText(ManageOrganizations.instance, ManageOrganizations.instance.getResources().getString(2131887059), Toast.LENGTH_LONG).show();
                } else {
                    ManageOrganizations.loadOrganizations();
                    Toast.makeText(ManageOrganizations.instance, ManageOrganizations.instance.getResources().getString(2131887001), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 10: {
                String responseStr = (String) response;
                ManageUsers.parseLicenseCounts(responseStr);
                break;
            }
            case 14: {
                String respStr = (String) response;
                RenewWebUser renewWebUser = RenewWebUser.instance;
                MainActivity.progressHelper.hide();
                if (respStr.matches("0") || respStr.isEmpty()) {
                    Toast.makeText(RenewWebUser.activityRef, "Unable to change validity", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RenewWebUser.activityRef, "Success", Toast.LENGTH_SHORT).show();
                    RenewWebUser.instance.finish();
                    RenewWebUser.instance.finish();
                    // The organization list is reloaded only when the renewal was opened from the
                    // super-admin flow.
                    if (RenewWebUser.isFromSuperAdmin) {
                        ManageOrganizations.loadOrganizations();
                    }
                }
                break;
            }
            case 15: {
                String respStr = (String) response;
                try {
                    RenewWebUser.handleRenewalResponse(respStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 20: {
                final String respspase = (String) response;
                SavePathActivity.onTempSaveResponse(respspase);
                break;
            }

            case 24: {
                String responseStr = (String) response;
                UserManualDownloadActivity.parseManualList(responseStr);
                break;
            }
            case 25: {
                String responseDele = (String) response;
                ViewAudioMarker audioMarker = ViewAudioMarker.activity;
                // On success the marker is deleted by the static ViewAudioMarker.id, and the
                // progress indicator is left as it is.
                if (responseDele.matches("0") || responseDele.isEmpty()) {
                    MainActivity.progressHelper.hide();
                    Toast.makeText(ViewAudioMarker.activityContext, ViewAudioMarker.activityContext.getResources().getString(2131886430), Toast.LENGTH_LONG).show();
                } else {
                    ViewAudioMarker.deleteMarker(ViewAudioMarker.id);
                }
                break;
            }
            case 26: {
                String url = (String) response;
                ViewAudioMarker audioMarker = ViewAudioMarker.activity;
                MainActivity.progressHelper.hide();
                if (url.matches("0") || url.isEmpty()) {
                    Toast.makeText(ViewAudioMarker.activityContext, ViewAudioMarker.activityContext.getResources().getString(2131886430), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ViewAudioMarker.activityContext, ViewAudioMarker.activityContext.getResources().getString(2131887003), Toast.LENGTH_LONG).show();
                    // Description fields are joined in the order 0,3,4,1,2 with '#', so
                    // ["a","b","c","d","e"] gives "a#d#e#b#c". description needs at least five
                    // entries.
                    MapFragment.updateFolderMarker(ViewAudioMarker.description[0] + "#" + ViewAudioMarker.description[3] + "#" + ViewAudioMarker.description[4] + "#" + ViewAudioMarker.description[1] + "#" + ViewAudioMarker.description[2], "", false);
                    ViewAudioMarker.activity.finish();
                }
                break;
            }
            case 27: {
                String responseDele = (String) response;
                ViewDrawingActivity drawingActivity = ViewDrawingActivity.activity;
                if (responseDele.matches("0") || responseDele.isEmpty()) {
                    MainActivity.progressHelper.hide();
                    Toast.makeText(ViewDrawingActivity.activityContext, ViewDrawingActivity.activityContext.getResources().getString(2131886430), Toast.LENGTH_LONG).show();
                } else {
                    // The first delete succeeded, so a second request removes the location marker.
                    // The title is URI-encoded, and the reply comes back with mode 28.
                    long markerId = ViewDrawingActivity.markerId;
                    String urlm = "RemoveLocationMarkerById?orgId=" + MainActivity.orgId + "&locationMarkerId=" + markerId + "&loginId=" + LoginActivity.username + "&locMarkerName=" + Uri.encode(ViewDrawingActivity.markerTitle);
                    String markerUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, urlm, " ", "%20");
                    StringRequest marker = new StringRequest(
                            0, markerUrl, new NetworkResponseHandler(28), new RequestResultHandler(28));
                    AppController.getInstance().addToRequestQueue(marker);
                }
                break;
            }
            case 28: {
                String url = (String) response;
                ViewDrawingActivity drawingActivity = ViewDrawingActivity.activity;
                MainActivity.progressHelper.hide();
                if (url.matches("0") || url.isEmpty()) {
                    Toast.makeText(ViewDrawingActivity.activityContext, ViewDrawingActivity.activityContext.getResources().getString(2131886430), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ViewDrawingActivity.activityContext, ViewDrawingActivity.activityContext.getResources().getString(2131887003), Toast.LENGTH_LONG).show();
                    // Uses the same 0,3,4,1,2 '#' join as mode 26, here for the photo marker.
                    MapFragment.updatePhotoMarker(ViewDrawingActivity.description[0] + "#" + ViewDrawingActivity.description[3] + "#" + ViewDrawingActivity.description[4] + "#" + ViewDrawingActivity.description[1] + "#" + ViewDrawingActivity.description[2], "", false);
                    ViewDrawingActivity.activity.finish();
                }
                break;
            }
            // Every mode not listed, such as 0 to 7, 11 to 13 or 16 to 19, passes the reply to
            // ViewDrawingActivity.showDrawing.
            default: {
                ViewDrawingActivity.showDrawing((String) response);
                break;
            }

        }
    }

}
