/*
 * Lists an organisation's web users for licence renewal and reports the result of a renewal
 * request. onCreate resets the static state, which persists between instances, registers two
 * renewal product ids, and reads the organisation, user and mode flags from the intent. It then
 * requests the user list ("D" for designer renewals, "W" otherwise) through the shared Volley
 * queue, and creates the billing helper only when the screen was not opened from the super-admin
 * path. handleRenewalResponse treats an empty reply or a JSON status of "0" as a successful
 * payment: it saves the purchase for the current licence and plan and shows a dialog that finishes
 * the screen.
 */
package com.meldebex.mobile.gps.networkmap;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.listeners.ColoredItemAdapter;
import app.listeners.NetworkResponseHandler;
import app.listeners.RequestResultHandler;
import app.listeners.DialogClickListener2;
import app.listeners.RowItem;

import billing.DataLoader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;


import app.net.errors.CallbackHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RenewWebUser extends Activity {

    /**
     * Reset to zero on each onCreate.
     */
    public static int pendingRequests;
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    public static RenewWebUser instance;
    public static boolean isFromSuperAdmin, isDesignerRenewal;
    public static ListView planListView;
    /**
     * Renewal product ids offered for purchase, filled fresh on each onCreate.
     */
    public static ArrayList productIds;
    public static RowItem[] renewalOptions;
    public static ColoredItemAdapter renewalAdapter;
    /**
     * Shared across instances as statics, so onCreate blanks them before reading the intent.
     */
    public static String orgId, userId, licenseId, renewalStatus = "", renewalPlan = "", renewalType = "";
    public static DataLoader progressDialog;
    public static RenewWebUser activityRef;

    public static final RequestResultHandler dismissListener = new RequestResultHandler(12);
    public static final NetworkResponseHandler errorListener = new NetworkResponseHandler(13);


    /**
     * An empty reply and a JSON status of "0" both save licenseId and renewalPlan and show the
     * finishing success dialog; any other status shows the not-renewed message and keeps the
     * screen open. A non-JSON reply, or one without "status", throws JSONException to the caller.
     */
    public static void handleRenewalResponse(String s) throws JSONException {
        MainActivity.progressHelper.hide();
        if (s.isEmpty()) {
            LicenseDetails.savePurchaseData(licenseId, renewalPlan);
            showRenewalDialog(activityRef.getResources().getString(R.string.payment_success), android.R.drawable.ic_dialog_alert, activityRef.getResources().getString(R.string.bill_generated), true);
        } else {

            JSONObject jsonobj = new JSONObject(s);
            String status = jsonobj.getString("status");
            if (status.equals("0")) {
                LicenseDetails.savePurchaseData(licenseId, renewalPlan);
                showRenewalDialog(activityRef.getResources().getString(R.string.payment_success), android.R.drawable.ic_dialog_alert, activityRef.getResources().getString(R.string.bill_generated), true);

            } else {
                showRenewalDialog(activityRef.getResources().getString(R.string.registered_already), R.drawable.tick,  activityRef.getResources().getString(R.string.not_renewed), false);

            }
        }

    }

    /**
     * Dialog with a single OK button; isFinish goes to its listener, and only the success paths
     * pass true.
     */
    public static void showRenewalDialog(String title, int icon, String message, final boolean isFinish) {

        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activityRef);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(icon);
        builder.setPositiveButton(android.R.string.ok, new DialogClickListener2(5, isFinish));
        builder.show();
    }

    /**
     * Shows the shared progress helper, builds the user-list URL with spaces escaped and queues a
     * GET request. Replies go to the CallbackHandler and failures to the NetworkResponseHandler.
     */
    public final void loadWebUsers(String webUserType) {
        MainActivity.progressHelper.show(instance);
        String url = "GetAllUsersWeb?orgId=" + orgId + "&webUserType=" + webUserType;
        url = MainActivity.baseUrl + url;
        url = url.replaceAll(" ", "%20");
        StringRequest sr = new StringRequest(Request.Method.GET, url, new CallbackHandler(this, 18), new NetworkResponseHandler(16));

        AppController.getInstance().addToRequestQueue(sr);
    }


    /**
     * progressDialog is created only in onCreate when isFromSuperAdmin is false.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the progressDialog for handling
        if (!progressDialog.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so pass it on to the superclass
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_web_user);
        instance = this;


        activityRef = this;
        renewalType = "";
        pendingRequests = 0;
        userId = "";
        renewalStatus = "";
        orgId = "";
        isFromSuperAdmin = false;
        isDesignerRenewal = false;
        renewalPlan = "";

        productIds = new ArrayList();
        productIds.add("web_silver_30_renew");
        productIds.add("web_silver_365_renew");

        planListView = (ListView) this.findViewById(R.id.renewInfoList);
        // Defaults to the signed-in organisation, which an "orgid" extra overrides.
        orgId = "" + MainActivity.orgId;
        Bundle globals = getIntent().getExtras();
        if (globals != null) {
            if (globals.containsKey("orgid")) {
                orgId = globals.getString("orgid");
            }
            if (globals.containsKey("userid")) {
                userId = globals.getString("userid");
            }
            if (globals.containsKey("isFromSuperAdmin")) {
                isFromSuperAdmin = globals.getBoolean("isFromSuperAdmin");
            }
            if (globals.containsKey("isDesignerRenewal")) {
                isDesignerRenewal = globals.getBoolean("isDesignerRenewal");
            }
        }


        // The user list is requested before billing setup, so the request is already queued when
        // the helper starts.
        if (isDesignerRenewal) {
            loadWebUsers("D");
        } else {
            loadWebUsers("W");
        }

        // The billing helper is created and started only when the screen was not opened from the
        // super-admin path.
        if (!isFromSuperAdmin) {


            // Create the helper, passing it our context and the key from resources
            String base64EncodedPublicKey = getResources().getString(R.string.app_name);

            progressDialog = new DataLoader(this, base64EncodedPublicKey);
            progressDialog.startSetup(new RequestResultHandler(13));

        }


    }
}
