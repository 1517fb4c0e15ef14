/*
 * Shows an organisation admin's password and email for reset. onCreate binds the fields and
 * buttons and, when a positive orgId extra is given, requests the admin record with the tag
 * "loadAdminFromMaster". handleLoadResult fills the fields from a '#'-separated reply, and
 * handleResetResult reports the outcome of a reset with a toast. On success it reloads the
 * organisation list and closes the screen.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.CharFilterProvider;
import app.listeners.ServerRequestTask;
import app.listeners.ResetPasswordClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

public class ResetAdminPassword extends Activity {

    public int orgId;
    public static ResetAdminPassword contextRef;
    public static ResetAdminPassword activityRef;
    public static EditText passwordField, emailField, confirmField;
    public static CheckBox showPasswordCheck;
    /**
     * Filled from the first field of the loaded admin record.
     */
    public static String adminLoginId="";


    /**
     * "0" or an empty reply shows "Failed". Otherwise, the split uses limit -1 so trailing empty
     * fields are kept; "id#pw#pw#" still yields four parts with an empty email. Replies with fewer
     * than four parts are ignored.
     */
    public static void handleLoadResult(String s) {
        MainActivity.progressHelper.hide();

        if (s.matches("0") || (s.isEmpty())) {
            Toast.makeText(contextRef, "Failed", Toast.LENGTH_SHORT).show();

        } else {
            if (s.split("#", -1).length >= 4) {
                String[] splitString = s.split("#", -1);
                adminLoginId = splitString[0];
                String password = splitString[1];
                String passwordConfirmation = splitString[2];
                String email = splitString[3];

                passwordField.setText(password);
                confirmField.setText(passwordConfirmation);
                emailField.setText(email);
            }

        }

    }

    /**
     * "-1" shows the duplicate-email toast, and "0" or empty shows the information toast; both
     * keep the screen open. Any other reply shows a toast, reloads the organisation list and
     * finishes.
     */
    public static void handleResetResult(String s) {

        MainActivity.progressHelper.hide();

        if (s.matches("0") || (s.isEmpty()) || (s.matches("-1"))) {

            if (s.matches("-1")) {
                Toast.makeText(contextRef, contextRef.getResources().getString(R.string.duplicate_email), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(contextRef, contextRef.getResources().getString(R.string.information), Toast.LENGTH_SHORT).show();

            }

        } else {
            Toast.makeText(contextRef, contextRef.getResources().getString(R.string.registered_already), Toast.LENGTH_SHORT).show();
            ManageOrganizations.loadOrganizations();
            activityRef.finish();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_admin_password);
        this.setFinishOnTouchOutside(false);
        contextRef = this;
        activityRef = this;
        Bundle globals = getIntent().getExtras();
        // orgId stays 0 when the extra is absent, which skips the load below.
        if (globals.containsKey("orgId")) {
            orgId = globals.getInt("orgId");
        }

        // The password, confirmation and email fields use the ids editText_phone,
        // editText_login_id and editText_hsn_code from the layout.
        passwordField = (EditText) this.findViewById(R.id.editText_phone);
        confirmField = (EditText) this.findViewById(R.id.editText_login_id);
        emailField = (EditText) this.findViewById(R.id.editText_hsn_code);
        showPasswordCheck = (CheckBox) this.findViewById(R.id.check_show_passwords);

        CharFilterProvider filterProvider = new CharFilterProvider();
        // Only the password field gets the provider's 50-character filters.
        passwordField.setFilters(filterProvider.createInputFilters(50));

        Button resetButton = (Button) this.findViewById(R.id.button_reset_password);

        resetButton.setOnClickListener(new ResetPasswordClickListener(this, 0));

        Button cancelButton = (Button) this.findViewById(R.id.button_cancel_reset);

        cancelButton.setOnClickListener(new ResetPasswordClickListener(this, 1));

        // Only a positive orgId triggers the load; the progress helper stays up until
        // handleLoadResult hides it.
        if ( orgId > 0) {
            MainActivity.progressHelper.show(activityRef);
            String url = "GetUserByFlag?orgId=" + orgId;
            url = MainActivity.baseUrl + url;
            url = url.replaceAll(" ", "%20");

            new ServerRequestTask(contextRef).execute(url, "send", "loadAdminFromMaster");
        }

    }
}
