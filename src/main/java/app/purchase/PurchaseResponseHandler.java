/*
 * Routes the results of in-app purchases, purchase consumption and server requests back to the
 * screens that started them, for which one object serves as the listener for all four callback
 * interfaces. The integer variant fixed at construction decides, separately inside each callback,
 * which screen's static fields and widgets are read and updated. Purchase and consume results
 * drive inventory re-queries, server calls that record the purchase on the account, and a second
 * request that logs it. Volley responses are parsed from '#'-separated text into form fields.
 * Volley errors are logged, and some variants also hide the shared progress indicator.
 */
package app.purchase;

import app.listeners.AlertDialogClickListener;
import app.listeners.LoadingIndicator;
import app.listeners.ServerRequestTask;

import app.incident.ui.AudioRouteFragment;
import app.incident.ui.CableSelectFragment;
import app.incident.ui.DrawingRouteFragment;
import app.incident.ui.ImageRouteFragment;
import app.incident.ui.RouteSelectFragment2;

import billing.ApiRequestInfo;
import billing.ApiResult;
import billing.DataLoader;
import billing.RequestCallback;
import billing.ServiceCallback;

import com.android.volley.VolleyLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.Response;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.maps.listener.UrlBuilder;
import app.util.MessageUtils;
import app.graphics.ResponseHandler;

import android.os.Build;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;

import com.meldebex.mobile.gps.networkmap.AddCableActivity;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.AddUserActivity;
import com.meldebex.mobile.gps.networkmap.BuyExtraUsers;
import com.meldebex.mobile.gps.networkmap.BuyExtraWebLicense;
import com.meldebex.mobile.gps.networkmap.BuyOrRenewWebUserPricingPlan;
import com.meldebex.mobile.gps.networkmap.BuyWebUserSA;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageOrganizations;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

// Shared callback object; the variant selects which screen's handling runs.
public final class PurchaseResponseHandler implements Response.Listener, Response.ErrorListener, RequestCallback, ServiceCallback {
    public static PurchaseResponseHandler instance;
    /**
     * Each callback switches on this value independently, so a number only has meaning inside a
     * given method; any value a method does not list falls into that method's default branch.
     */
    public final int variant;

    public PurchaseResponseHandler(int variant) {
        this.variant = variant;
    }

    /**
     * Variant 17 serves the extra-users screen, 19 the extra web-license screen, and every other
     * value the pricing-plan screen. On a failure only response code 7 leads to any action. On
     * success the screen reacts only if the returned sku equals the sku it is waiting for.
     */
    @Override
    public void onPurchaseFinished(ApiResult result, ApiRequestInfo request) {
        switch (variant) {
            case 17 -> {
                if (result.isFailure()) {
                    // On a failure with code 7 the inventory is queried again without showing
                    // progress; any other failure code is ignored with no message.
                    if (result.response == 7) {
                        BuyExtraUsers.billingHelper.queryInventoryAsync(null, BuyExtraUsers.responseListener);
                    }
                } else if (request.sku.equals(BuyExtraUsers.purchaseEventName)) {
                    // Progress is shown before the asynchronous inventory query. onConsumeFinished
                    // in this class hides MainActivity.progressHelper as its first step.
                    MainActivity.progressHelper.show(BuyExtraUsers.activeInstance);
                    BuyExtraUsers.billingHelper.queryInventoryAsync(null, BuyExtraUsers.responseListener);
                }
            }
            case 19 -> {
                if (result.isFailure()) {
                    if (result.response == 7) {
                        BuyExtraWebLicense.billingHelper.queryInventoryAsync(null, BuyExtraWebLicense.responseListener);
                    }
                } else if (request.sku.equals(BuyExtraWebLicense.itemSku)) {
                    // This branch compares against itemSku, which is the same field variant 20 of
                    // onConsumeFinished writes into the purchase log.
                    MainActivity.progressHelper.show(BuyExtraWebLicense.contextInstance);
                    BuyExtraWebLicense.billingHelper.queryInventoryAsync(null, BuyExtraWebLicense.responseListener);
                }
            }
            default -> {
                if (result.isFailure()) {
                    if (result.response == 7) {
                        BuyOrRenewWebUserPricingPlan.billingHelper.queryInventoryAsync(null, BuyOrRenewWebUserPricingPlan.responseListener);
                    }
                } else if (request.sku.equals(BuyOrRenewWebUserPricingPlan.selectedPlanCode)) {
                    // The pricing-plan screen matches on selectedPlanCode, the same value its
                    // consume handler logs as the item.
                    MainActivity.progressHelper.show(BuyOrRenewWebUserPricingPlan.activity);
                    BuyOrRenewWebUserPricingPlan.billingHelper.queryInventoryAsync(null, BuyOrRenewWebUserPricingPlan.responseListener);
                }
            }
        }
    }

    /**
     * Variant 20 finishes a web-license purchase. Every other variant finishes a pricing-plan
     * purchase. Both branches hide progress first, then either send the account-update request
     * followed by a purchase-log request, or show an error dialog.
     */
    @Override
    public void onConsumeFinished(ApiResult result, ApiRequestInfo request) {
        switch (variant) {
            case 20 -> {
                LoadingIndicator loadingIndicator1 = MainActivity.progressHelper;
                // The indicator is hidden at once so that the failure path leaves it hidden; the
                // success path shows it again before making its network call.
                loadingIndicator1.hide();
                if (result.isSuccess()) {
                    int extraDays = BuyExtraWebLicense.extraDays;
                    // The timestamp uses day-month-year with a 24-hour clock and the device's
                    // default locale and time zone. It is stored on the screen so the log request
                    // below can send it as pDateTime.
                    BuyExtraWebLicense.purchaseTime = (new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")).format(Calendar.getInstance().getTime());
                    // Gives the form "manufacturer-device", for example "Acme-beta" when
                    // Build.MANUFACTURER is "Acme" and Build.DEVICE is "beta".
                    BuyExtraWebLicense.purchaseDevice = Build.MANUFACTURER + "-" + Build.DEVICE;
                    // Validation errors left on the two fields from earlier input are cleared
                    // before their values are read.
                    BuyExtraWebLicense.confirmEdit.setError(null);
                    BuyExtraWebLicense.keyEdit.setError(null);
                    String nameText = BuyExtraWebLicense.nameEdit.getText().toString();
                    String keyText = BuyExtraWebLicense.keyEdit.getText().toString();
                    String confirmText = BuyExtraWebLicense.confirmEdit.getText().toString();
                    loadingIndicator1.show(BuyExtraWebLicense.contextInstance);
                    // The orgId query parameter is filled from LoginActivity.accessLevel,
                    // converted to text.
                    String loginId = String.valueOf(LoginActivity.accessLevel);
                    // The name, key and confirm values are concatenated into the query exactly as
                    // typed, and noOfDays is read straight from the static field.
                    final String url = "UpdateOrgOnWebPayment?orgId=" + loginId + "&userName=" + nameText + "&loginId=" + keyText + "&password=" + confirmText + "&noOfDays=" + BuyExtraWebLicense.extraDays;
                    // The built URL is kept in purchaseId because the log request below embeds it
                    // again.
                    BuyExtraWebLicense.purchaseId = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20");
                    (new ServerRequestTask(BuyExtraWebLicense.activeInstance)).execute(BuyExtraWebLicense.purchaseId, "send", "buyExtraWebloginUsersFromPurchase");
                    // Every '&' becomes '_' so the whole request URL can travel as the single
                    // apiString parameter. For example "X?a=1&b=2" becomes "X?a=1_b=2", which
                    // stops its parameters from splitting off into the log request's own query.
                    String requestKey = BuyExtraWebLicense.purchaseId.replaceAll("&", "_");
                    final String logUrl = "SetPurchaseLog?item=" + BuyExtraWebLicense.itemSku + "&pDateTime=" + BuyExtraWebLicense.purchaseTime + "&device=" + BuyExtraWebLicense.purchaseDevice + "&apiString=" + requestKey + "&status=" + "1";
                    String baseLogUrl = MainActivity.baseUrl;
                    // In this branch spaces are encoded by a direct replaceAll instead of through
                    // UrlBuilder; status is sent as the literal "1".
                    String finalLogUrl = (baseLogUrl + logUrl).replaceAll(" ", "%20");
                    (new ServerRequestTask(BuyExtraWebLicense.activeInstance)).execute(finalLogUrl, "send", "logPurchase");
                } else {
                    // The failure dialog takes its title, message and button text from string
                    // resources on the screen. Its button uses AlertDialogClickListener variant 4.
                    String error = BuyExtraWebLicense.activeInstance.getResources().getString(2131887062);
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(BuyExtraWebLicense.activeInstance);
                    String title = BuyExtraWebLicense.activeInstance.getResources().getString(2131886407);
                    dialogBuilder.setTitle(title);
                    dialogBuilder.setMessage(error);
                    dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                    dialogBuilder.setPositiveButton(BuyExtraWebLicense.activeInstance.getResources().getString(2131886898), new AlertDialogClickListener(4));
                    dialogBuilder.show();
                }
            }
            default -> {
                LoadingIndicator loadingIndicator = MainActivity.progressHelper;
                loadingIndicator.hide();
                if (result.isSuccess()) {
                    DataLoader dataLoader = BuyOrRenewWebUserPricingPlan.billingHelper;
                    BuyOrRenewWebUserPricingPlan.purchaseTime = (new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")).format(Calendar.getInstance().getTime());
                    BuyOrRenewWebUserPricingPlan.purchaseDevice = Build.MANUFACTURER + "-" + Build.DEVICE;
                    // The flags are tested in order and only the first true one acts. If renewal
                    // and webPurchase are both true, only requestExtendValidity runs. If none is
                    // true, a toast appears, but the purchase is still logged below.
                    if (BuyOrRenewWebUserPricingPlan.renewal) {
                        BuyOrRenewWebUserPricingPlan.requestExtendValidity();
                    } else if (BuyOrRenewWebUserPricingPlan.appUserPurchase) {
                        loadingIndicator.show(BuyOrRenewWebUserPricingPlan.activity);
                        // totalUsers is taken from pendingPurchaseData and loginId from
                        // LoginActivity.username; the server reply goes to the task tag
                        // "buyExtraUsersFromPurchasenew".
                        String extendUrl = "ExtendUserCount?orgId=" + LoginActivity.accessLevel + "&totalUsers=" + BuyOrRenewWebUserPricingPlan.pendingPurchaseData + "&loginId=" +
                                LoginActivity.username;
                        BuyOrRenewWebUserPricingPlan.purchaseUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, extendUrl, " ", "%20");
                        (new ServerRequestTask(BuyOrRenewWebUserPricingPlan.appContext)).execute(BuyOrRenewWebUserPricingPlan.purchaseUrl, "send", "buyExtraUsersFromPurchasenew");
                    } else if (BuyOrRenewWebUserPricingPlan.webPurchase) {
                        // The web purchase and designer purchase both go through submitWebPayment
                        // and differ only in the one-letter code passed, "P" or "D".
                        BuyOrRenewWebUserPricingPlan.submitWebPayment("P");
                    } else if (BuyOrRenewWebUserPricingPlan.designerPurchase) {
                        BuyOrRenewWebUserPricingPlan.submitWebPayment("D");
                    } else if (BuyOrRenewWebUserPricingPlan.designerRenewal) {
                        // A designer renewal goes down the same path as a plain renewal.
                        BuyOrRenewWebUserPricingPlan.requestExtendValidity();
                    } else if (BuyOrRenewWebUserPricingPlan.appRenewal) {
                        loadingIndicator.show(BuyOrRenewWebUserPricingPlan.activity);
                        String upgradeUrl = "ExtendOrgValidityUpgrade?orgId=" + LoginActivity.accessLevel + "&loginId=" +
                                LoginActivity.username + "&packageType=" +
                                BuyOrRenewWebUserPricingPlan.selectedPlan;
                        BuyOrRenewWebUserPricingPlan.purchaseUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, upgradeUrl, " ", "%20");
                        // Volley method 0 is GET. The success reply goes to ResponseHandler
                        // variant 22 and errors go to a new instance of this class with variant
                        // 22, whose onErrorResponse logs through MessageUtils.startMessage with
                        // the progress helper.
                        StringRequest request1 = new StringRequest(0, BuyOrRenewWebUserPricingPlan.purchaseUrl, new ResponseHandler(22), new PurchaseResponseHandler(22));
                        AppController.getInstance().addToRequestQueue(request1);
                    } else {
                        // No purchase flag is set, so only a toast appears; the logging steps
                        // below still run.
                        Toast.makeText(BuyOrRenewWebUserPricingPlan.appContext, "Something went wrong..", Toast.LENGTH_LONG).show();
                    }
                    // The branches that call requestExtendValidity or submitWebPayment, and the
                    // toast branch, do not assign purchaseUrl here, so this reads whatever value
                    // it already holds; this line needs that value to be non-null.
                    String purchaseId = BuyOrRenewWebUserPricingPlan.purchaseUrl.replaceAll("&", "_");
                    // As in variant 20, the flattened request URL, the timestamp and the device go
                    // into one log request with status "1".
                    String logUrl = "SetPurchaseLog?item=" + BuyOrRenewWebUserPricingPlan.selectedPlanCode + "&pDateTime=" + BuyOrRenewWebUserPricingPlan.purchaseTime + "&device=" + BuyOrRenewWebUserPricingPlan.purchaseDevice + "&apiString=" + purchaseId + "&status=" + "1";
                    String purchaseLogUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, logUrl, " ", "%20");
                    (new ServerRequestTask(BuyOrRenewWebUserPricingPlan.appContext)).execute(purchaseLogUrl, "send", "logPurchase");
                } else {
                    String error = BuyOrRenewWebUserPricingPlan.appContext.getResources().getString(2131887062);
                    // For renewals the resource message is replaced by fixed English text; the
                    // title and button still come from resources.
                    if (BuyOrRenewWebUserPricingPlan.renewal) {
                        error = "Temporarily unable to obtain renew WEB user license";
                    }
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(BuyOrRenewWebUserPricingPlan.appContext);
                    String title = BuyOrRenewWebUserPricingPlan.appContext.getResources().getString(2131886407);
                    dialogBuilder.setTitle(title);
                    dialogBuilder.setMessage(error);
                    dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                    // This dialog uses listener variant 5, while the web-license dialog above uses
                    // variant 4.
                    dialogBuilder.setPositiveButton(BuyOrRenewWebUserPricingPlan.appContext.getResources().getString(2131886898), new AlertDialogClickListener(5));
                    dialogBuilder.show();
                }
            }
        }
    }

    /**
     * Variants 4 and 8 and the default log the error and hide the progress indicator. Variants 5,
     * 6 and 7 only log. Variants 15, 18, 22 and 23 start their message through
     * MessageUtils.startMessage with the progress helper. Variant 16 resets limits first. Variants
     * 26 and 27 pass an empty string to a DrawingActivity handler.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        switch (variant) {
            case 4 -> {
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                MainActivity.progressHelper.hide();
            }
            case 5 -> VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
            case 6 -> VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
            case 7 -> VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
            case 8 -> {
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                MainActivity.progressHelper.hide();
            }
            case 15 -> VolleyLog.d("Result", MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: ")));
            case 16 -> {
                // loadLimits receives an empty string on failure, so the add-user screen goes
                // through its limit handling even when the request failed.
                AddUserActivity.loadLimits("");
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
            }
            case 18 -> VolleyLog.d("Result", MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: ")));
            case 22 -> VolleyLog.d("Result", MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: ")));
            case 23 -> VolleyLog.d("Result", MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: ")));
            case 26 -> {
                error.toString();
                // A failed connections post is reported as an empty response, so DrawingActivity
                // cannot tell a network error from an empty server reply.
                DrawingActivity.handleConnectionsPosted("");
            }
            case 27 -> {
                error.toString();
                // handleSaveResponse is also what the default branch of onResponse calls, so for
                // this handler a save error looks the same as an empty successful reply.
                DrawingActivity.handleSaveResponse("");
            }
            default -> {
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                MainActivity.progressHelper.hide();
            }
        }
    }

    /**
     * Every branch casts the response to String, so each variant must be attached to a Volley
     * request that returns text. Most branches treat exactly "0" or an empty string as failure and
     * otherwise parse fields separated by '#'.
     */
    @Override
    public void onResponse(Object response) {
        switch (variant) {
            case 3 -> {
                String serverResponse = (String) response;
                CheckBox tempChackedCableOwner = AddCableActivity.ownerCheck;
                MainActivity.progressHelper.hide();
                // matches is a whole-string regex match, so only the exact text "0" counts; "10"
                // or " 0" takes the parsing path instead.
                if (serverResponse.matches("0") || serverResponse.isEmpty()) {
                    if (serverResponse.matches("0")) {
                        Toast.makeText(AddCableActivity.contextRef, AddCableActivity.contextRef.getResources().getString(2131886750), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(AddCableActivity.contextRef, AddCableActivity.contextRef.getResources().getString(2131887061), Toast.LENGTH_LONG).show();
                    }
                } else if (serverResponse.length() > 0) {
                    // Entries are separated by "&&" and each holds "id#name"; "12#North&&15#South"
                    // adds ids 12, 15 and names North, South. An entry with no '#' throws at
                    // arrow[1].
                    String[] cableRouteOwnerArray = serverResponse.split("&&");
                    for (String cableRouteOn : cableRouteOwnerArray) {
                        String[] arrow = cableRouteOn.split("#");
                        AddCableActivity.routeOwnerIds.add(arrow[0]);
                        AddCableActivity.routeItems.add(arrow[1]);
                        // The adapter is notified once for each entry rather than once after the
                        // loop.
                        AddCableActivity.routeAdapter.notifyDataSetChanged();
                    }
                    if (AddCableActivity.isEditMode) {
                        // In edit mode the spinner is set to the position of ownerName within the
                        // id list, not the name list, so ownerName must hold an owner id.
                        AddCableActivity.routeSpinner.setSelection(AddCableActivity.routeOwnerIds.indexOf(AddCableActivity.ownerName));
                    }
                }
            }
            case 9 -> {
                String serverResponse = (String) response;
                if (serverResponse.matches("0") || serverResponse.isEmpty()) {
                    Toast.makeText(AddMarkerActivity.instance, AddMarkerActivity.instance.getResources().getString(2131887061), Toast.LENGTH_SHORT).show();
                } else {
                    EditText tempCircleSelectNotePane = AudioRouteFragment.noteInput;
                    // At least six fields are needed: index 1 is the route, 2 the comment, 3 the
                    // note, and 4 and 5 the latitude and longitude; index 0 is not read. A shorter
                    // reply is ignored with no message, and non-numeric coordinates throw
                    // NumberFormatException.
                    String[] arr = serverResponse.split("#");
                    if (arr.length > 5) {
                        String comment = arr[2];
                        String note = arr[3];
                        AudioRouteFragment.latitude = Double.parseDouble(arr[4]);
                        AudioRouteFragment.longitude = Double.parseDouble(arr[5]);
                        String routeIds = arr[1];
                        AudioRouteFragment.savedRoute = routeIds;
                        AudioRouteFragment.selectedRoute = routeIds;
                        // When the map already lists routes, that list is loaded, with the saved
                        // route added only if it is missing. With routeIdsInMap "3,5" and route
                        // "5" the list stays "3,5"; with route "7" the route is appended using a
                        // comma separator.
                        if (!MainActivity.routeIdsInMap.isEmpty()) {
                            routeIds = MainActivity.routeIdsInMap;
                            if (!Arrays.asList(routeIds.split(",")).contains(AudioRouteFragment.selectedRoute)) {
                                routeIds = UrlBuilder.withSeparator(routeIds, ",").append(AudioRouteFragment.selectedRoute).toString();
                            }
                        }
                        // The routes are loaded before the text fields are filled, so the selected
                        // route is set by the time loading starts.
                        AudioRouteFragment.loadRoutes(routeIds);
                        AudioRouteFragment.commentInput.setText(comment);
                        AudioRouteFragment.noteInput.setText(note);
                    }
                }
            }
            // Uses the same six-field layout and route merging as variant 9, but for the image
            // fragment.
            case 10 -> {
                String serverResponse = (String) response;
                if (serverResponse.matches("0") || serverResponse.isEmpty()) {
                    Toast.makeText(AddMarkerActivity.instance, AddMarkerActivity.instance.getResources().getString(2131887061), Toast.LENGTH_SHORT).show();
                } else {
                    EditText tempCircleSelectNotePane = ImageRouteFragment.noteInput;
                    String[] arr = serverResponse.split("#");
                    if (arr.length > 5) {
                        String comment = arr[2];
                        String note = arr[3];
                        ImageRouteFragment.latitude = Double.parseDouble(arr[4]);
                        ImageRouteFragment.longitude = Double.parseDouble(arr[5]);
                        String routeIds = arr[1];
                        ImageRouteFragment.savedRoute = routeIds;
                        ImageRouteFragment.selectedRoute = routeIds;
                        if (!MainActivity.routeIdsInMap.isEmpty()) {
                            routeIds = MainActivity.routeIdsInMap;
                            if (!Arrays.asList(routeIds.split(",")).contains(ImageRouteFragment.selectedRoute)) {
                                routeIds = UrlBuilder.withSeparator(routeIds, ",").append(ImageRouteFragment.selectedRoute).toString();
                            }
                        }
                        ImageRouteFragment.loadRoutes(routeIds);
                        ImageRouteFragment.commentInput.setText(comment);
                        ImageRouteFragment.noteInput.setText(note);
                    }
                }
            }
            // Variant 11 only reports the outcome of a marker request: a failure uses one string
            // resource and a success another, both shown as a long toast after progress is hidden.
            case 11 -> {
                String serverResponse = (String) response;
                Spinner tempMarkerSpinner = AddMarkerActivity.markerSpinner;
                MainActivity.progressHelper.hide();
                if (serverResponse.matches("0") || serverResponse.isEmpty()) {
                    Toast.makeText(AddMarkerActivity.instance, AddMarkerActivity.instance.getResources().getString(2131886407), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AddMarkerActivity.instance, AddMarkerActivity.instance.getResources().getString(2131887064), Toast.LENGTH_LONG).show();
                }
            }
            case 12 -> {
                String serverResponse = (String) response;
                if (serverResponse.matches("0") || serverResponse.isEmpty()) {
                    Toast.makeText(AddMarkerActivity.instance, AddMarkerActivity.instance.getResources().getString(2131887061), Toast.LENGTH_SHORT).show();
                } else {
                    String routeIds;
                    String comments;
                    String name;
                    int intValue;
                    String[] arr = serverResponse.split("#");
                    // This layout needs at least nine fields: 2 is the route id, 3 the route, 4 a
                    // number, 5 the comments, 6 the name, and 7 and 8 the coordinates.
                    if (arr.length > 8) {
                        RouteSelectFragment2.selectedRouteId = arr[2];
                        // The value is parsed as a double and then truncated toward zero, so
                        // "12.9" becomes 12 and "-3.7" becomes -3.
                        intValue = (int) Double.parseDouble(arr[4]);
                        comments = arr[5];
                        name = arr[6];
                        RouteSelectFragment2.latitude = Double.parseDouble(arr[7]);
                        RouteSelectFragment2.longitude = Double.parseDouble(arr[8]);
                        routeIds = arr[3];
                        RouteSelectFragment2.routeName = routeIds;
                        RouteSelectFragment2.selectedRoute = routeIds;
                        if (!MainActivity.routeIdsInMap.isEmpty()) {
                            routeIds = MainActivity.routeIdsInMap;
                            if (!Arrays.asList(routeIds.split(",")).contains(RouteSelectFragment2.selectedRoute)) {
                                routeIds = UrlBuilder.withSeparator(routeIds, ",").append(RouteSelectFragment2.selectedRoute).toString();
                            }
                        }
                        RouteSelectFragment2.fetchRoutes(routeIds);
                        RouteSelectFragment2.noteEdit.setText(comments);
                        // The truncated number is shown as plain integer text in latitudeEdit, and
                        // the parsed coordinates are kept only in the static latitude and
                        // longitude fields.
                        RouteSelectFragment2.latitudeEdit.setText("" + intValue);
                        RouteSelectFragment2.nameEdit.setText(name);
                    }
                }
            }
            // Uses the cable form of the six-field layout: 2 is the description and 3 the name,
            // and the cable id from index 1 is merged with the map's route list in the same way as
            // the route variants.
            case 13 -> {
                String serverResponse = (String) response;
                if (serverResponse.matches("0") || serverResponse.isEmpty()) {
                    Toast.makeText(AddMarkerActivity.instance, AddMarkerActivity.instance.getResources().getString(2131887061), Toast.LENGTH_SHORT).show();
                } else {
                    String routeIds;
                    String description;
                    String name;
                    String[] arr = serverResponse.split("#");
                    if (arr.length > 5) {
                        description = arr[2];
                        name = arr[3];
                        CableSelectFragment.latitude = Double.parseDouble(arr[4]);
                        CableSelectFragment.longitude = Double.parseDouble(arr[5]);
                        routeIds = arr[1];
                        CableSelectFragment.selectedCable = routeIds;
                        CableSelectFragment.pendingCable = routeIds;
                        if (!MainActivity.routeIdsInMap.isEmpty()) {
                            routeIds = MainActivity.routeIdsInMap;
                            if (!Arrays.asList(routeIds.split(",")).contains(CableSelectFragment.pendingCable)) {
                                routeIds = UrlBuilder.withSeparator(routeIds, ",").append(CableSelectFragment.pendingCable).toString();
                            }
                        }
                        CableSelectFragment.loadCables(routeIds);
                        CableSelectFragment.descriptionEdit.setText(description);
                        CableSelectFragment.nameEdit.setText(name);
                    }
                }
            }
            // Same as variant 9, but it fills the drawing fragment and loads route drawings
            // instead of routes.
            case 14 -> {
                String serverResponse = (String) response;
                if (serverResponse.matches("0") || serverResponse.isEmpty()) {
                    Toast.makeText(AddMarkerActivity.instance, AddMarkerActivity.instance.getResources().getString(2131887061), Toast.LENGTH_SHORT).show();
                } else {
                    EditText tempCircleSelectNotePane = DrawingRouteFragment.noteInput;
                    String[] arr = serverResponse.split("#");
                    if (arr.length > 5) {
                        String comment = arr[2];
                        String note = arr[3];
                        DrawingRouteFragment.latitude = Double.parseDouble(arr[4]);
                        DrawingRouteFragment.longitude = Double.parseDouble(arr[5]);
                        String routeIds = arr[1];
                        DrawingRouteFragment.savedRoute = routeIds;
                        DrawingRouteFragment.selectedRoute = routeIds;
                        if (!MainActivity.routeIdsInMap.isEmpty()) {
                            routeIds = MainActivity.routeIdsInMap;
                            if (!Arrays.asList(routeIds.split(",")).contains(DrawingRouteFragment.selectedRoute)) {
                                routeIds = UrlBuilder.withSeparator(routeIds, ",").append(DrawingRouteFragment.selectedRoute).toString();
                            }
                        }
                        DrawingRouteFragment.loadRouteDrawings(routeIds);
                        DrawingRouteFragment.commentInput.setText(comment);
                        DrawingRouteFragment.noteInput.setText(note);
                    }
                }
            }
            // Both outcomes close the screen held in instanceForPassword. Only a success reloads
            // the organization list first, so the list reflects the new purchase.
            case 25 -> {
                String serverResponse = (String) response;
                Spinner tempPackageSpinner = BuyWebUserSA.packageSpinner;
                MainActivity.progressHelper.hide();
                if (serverResponse.matches("0") || serverResponse.isEmpty()) {
                    Toast.makeText(BuyWebUserSA.instance, "Failed..!", Toast.LENGTH_LONG).show();
                    BuyWebUserSA.instanceForPassword.finish();
                } else {
                    Toast.makeText(BuyWebUserSA.instance, "Success", Toast.LENGTH_LONG).show();
                    ManageOrganizations.loadOrganizations();
                    BuyWebUserSA.instanceForPassword.finish();
                }
            }
            // Any other variant passes the raw reply to DrawingActivity.handleSaveResponse, the
            // same handler error variant 27 calls with an empty string.
            default -> DrawingActivity.handleSaveResponse((String) response);
        }
    }
}
