package app.listeners;

import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import app.billing.ApiRequestInfo;
import app.billing.ApiResult;
import app.billing.RequestCallback;
import app.billing.ResultHandler;
import app.billing.ServiceCallback;
import app.dialogs.AlertDialogBuilder;
import app.map.MapFragment;
import app.maps.listener.UrlBuilder;
import app.network.DebugLog;
import app.network.ErrorListener;
import app.network.RequestError;
import app.network.ResponseListener;
import app.ui.AlertDialogHolder;
import app.util.StringHelper;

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

public final class NetworkResponseHandler implements ErrorListener, RequestCallback, ResponseListener, ServiceCallback, ResultHandler {

    public final int mode;

    public NetworkResponseHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public void handleResult(ApiResult result, ApiRequestInfo info) {
        switch (mode) {
            case 4: {
                LoadingDialogHolder progress = MainActivity.progressHelper;
                progress.hide();
                if (result.isSuccess()) {
                    Uri uri = LicenseDetails.uri;
                    String time_stamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
                    LicenseDetails.lastPurchaseId = time_stamp;
                    String statedevice = Build.MANUFACTURER + "-" + Build.DEVICE;
                    LicenseDetails.lastState = statedevice;
                    if (LicenseDetails.permissionPending) {
                        progress.show(LicenseDetails.permissionContext);
                        final String licensePath = "AddFolderSpace?orgId=" + MainActivity.orgId + "&folderSpace=1&loginId=" + LoginActivity.username;
                        LicenseDetails.purchaseData = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, licensePath, " ", "%20");
                        final StringRequest stringRequest = new StringRequest(0, LicenseDetails.purchaseData, new RequestErrorListener(4), new NetworkResponseHandler(5));
                        AppController.getInstance().addToRequestQueue(stringRequest);
                        return;
                    } else if (LicenseDetails.extendFromPurchase)
                        LicenseDetails.requestExtendValidity();
                    else {
                        LicenseDetails.requestExtendValidity();
                        String apiString = LicenseDetails.purchaseData.replaceAll("&", "_");
                        final String url1 = StringHelper.appendAll(new StringBuilder("SetPurchaseLog?item=").append(LicenseDetails.purchaseEventName)
                                .append("&pDateTime=").append(LicenseDetails.lastPurchaseId).append("&device="),
                                LicenseDetails.lastState, "&apiString=", apiString, "&status=1");
                        String logPurchaseUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url1, " ", "%20");
                        String type = "send";
                        String request = "logPurchase";
                        new ServerRequestTask(LicenseDetails.activityContext).execute(logPurchaseUrl, type, request);
                        return;
                    }
                } else {
                    String message = LicenseDetails.activityContext.getResources().getString(2131887017);
                    if (LicenseDetails.permissionPending) {
                        message = LicenseDetails.activityContext.getResources().getString(2131887058);
                    }
                    AlertDialogBuilder ab = new AlertDialogBuilder(LicenseDetails.activityContext);
                    String title = LicenseDetails.activityContext.getResources().getString(2131886407);
                    AlertDialogHolder params = (AlertDialogHolder) ab.params;
                    params.title = title;
                    params.message = message;
                    params.iconId = android.R.drawable.ic_dialog_alert;
                    ab.setButton(LicenseDetails.activityContext.getResources().getString(2131886898), new ActionClickListener(15));
                    ab.show();
                }
                return;
            }

            default: {
                LoadingDialogHolder progress = MainActivity.progressHelper;
                progress.hide();
                if (result.isSuccess()) {
                    RenewWebUser renewWebUser = RenewWebUser.instance;
                    String timeStamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
                    String state = Build.MANUFACTURER + "-" + Build.DEVICE;
                    progress.show(RenewWebUser.instance);
                    String a1 = "ExtendOrgValidityWeb?orgId=" + MainActivity.orgId + "&loginId=" + LoginActivity.username + "&userId=" + RenewWebUser.renewalType + "&noOfDays=" + RenewWebUser.renewalStatus;
                    String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, a1, " ", "%20");
                    RenewWebUser.licenseId = url;
                    StringRequest req = new StringRequest(0, url, new NetworkResponseHandler(15), new RequestErrorListener(15));
                    AppController.getInstance().addToRequestQueue(req);
                } else {
                    AlertDialogBuilder ab = new AlertDialogBuilder(RenewWebUser.activityRef);
                    String title = RenewWebUser.activityRef.getResources().getString(2131886407);
                    AlertDialogHolder params = (AlertDialogHolder) ab.params;
                    params.title = title;
                    params.message = "Unable to complete the request.";
                    params.iconId = android.R.drawable.ic_dialog_alert;
                    ab.setButton(RenewWebUser.activityRef.getResources().getString(2131886898), new ButtonClickListener(2));
                    ab.show();
                }
                return;
            }

        }
    }

    @Override
    public void handleCallback(ApiResult result, ApiRequestInfo info) {
        if (result.isError()) {
            if (result.statusCode == 7) {
                RegisterNewOrgByPayment.billingHelper.showErrorDialog(null, RegisterNewOrgByPayment.errorFactory);
            }
        } else {
            if (info.requestTag.equals(RegisterNewOrgByPayment.responseKey)) {
                MainActivity.progressHelper.show(RegisterNewOrgByPayment.selfActivity);
                RegisterNewOrgByPayment.billingHelper.showErrorDialog(null, RegisterNewOrgByPayment.errorFactory);
            }
        }
    }

    @Override
    public void handleServiceResult(ApiResult result, com.google.android.gms.internal.measurement.g1_2 response) {
        if (!result.isError()) {
            RegisterNewOrgByPayment.billingHelper.onServiceResult(response.i(RegisterNewOrgByPayment.responseKey), RegisterNewOrgByPayment.dismissFactory);
        }
    }

    @Override
    public void onErrorResponse(RequestError error) {
        switch (mode) {
            case 0: {
                String message = error.toString();
                DrawingActivity.handleSaveResponse("");
                break;
            }
            case 1: {
                String error1 = StringHelper.formatError(error, new StringBuilder("Error: "));
                DebugLog.log("Result", error1);
                MainActivity.progressHelper.show();
                break;
            }
            case 2:
            case 6:
            case 7:
            case 17:
            case 18:
            case 19:
            case 22: {
                String error1 = StringHelper.formatError(error, new StringBuilder("Error: "));
                DebugLog.log("Result", error1);
                MainActivity.progressHelper.hide();
                break;
            }
            case 3: {
                String error1 = StringHelper.formatError(error, new StringBuilder("Error: "));
                DebugLog.log("Result", error1);
                break;
            }
            case 5: {
                String error1 = StringHelper.formatError(error, StringHelper.startMessage(MainActivity.progressHelper, "Error: "));
                DebugLog.log("Result", error1);
                break;
            }
            case 21: {
                SavePathActivity.onTempSaveResponse("");
                String error1 = StringHelper.formatError(error, new StringBuilder("Error: "));
                DebugLog.log("Result", error1);
                break;
            }
            default: {
                String error1 = StringHelper.formatError(error, new StringBuilder("Error: "));
                DebugLog.log("Result", error1);
                break;
            }

        }
    }

    @Override
    public void onResponse(Object response) {
        switch (mode) {
            case 8: {
                String respspase = (String) response;
                try {
                    ManageOrganizations.showSaveResult(respspase);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 9: {
                String responseDele = (String) response;
                MainActivity.progressHelper.hide();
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
                    if (RenewWebUser.isFromSuperAdmin) {
                        ManageOrganizations.loadOrganizations();
                    }
                }
                break;
            }
            case 15: {
                String respStr = (String) response;
                try {
                    RenewWebUser.parseRenewResponse(respStr);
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
                if (responseDele.matches("0") || responseDele.isEmpty()) {
                    MainActivity.progressHelper.hide();
                    Toast.makeText(ViewAudioMarker.activityContext, ViewAudioMarker.activityContext.getResources().getString(2131886430), Toast.LENGTH_LONG).show();
                } else {
                    ViewAudioMarker.deleteMarker(ViewAudioMarker.markerId);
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
                    long markerId = ViewDrawingActivity.markerId;
                    String urlm = "RemoveLocationMarkerById?orgId=" + MainActivity.orgId + "&locationMarkerId=" + markerId + "&loginId=" + LoginActivity.username + "&locMarkerName=" + ViewDrawingActivity.markerTitle;
                    String markerUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, urlm, " ", "%20");
                    StringRequest marker = new StringRequest(
                            0, markerUrl, new NetworkResponseHandler(28), new RequestErrorListener(28));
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
                    MapFragment.updatePhotoMarker(ViewDrawingActivity.description[0] + "#" + ViewDrawingActivity.description[3] + "#" + ViewDrawingActivity.description[4] + "#" + ViewDrawingActivity.description[1] + "#" + ViewDrawingActivity.description[2], "", false);
                    ViewDrawingActivity.activity.finish();
                }
                break;
            }
            default: {
                ViewDrawingActivity.handleResponse((String) response);
                break;
            }

        }
    }

}
