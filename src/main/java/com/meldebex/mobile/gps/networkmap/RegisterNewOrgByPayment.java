/*
 * Runs an organisation registration screen. It collects organisation, user, login-id and phone
 * details, checks availability as the user types, and registers the organisation with a server
 * after an in-app purchase. onCreate wires the fields, input filters, text watchers and spinners,
 * fills the country and plan lists from resources, starts the billing helper, and then opens the
 * pricing screen on top. Most state is held in static fields so the static methods
 * (submitRegistration, the response handler and the two status displays) can reach the form and
 * the activity; onCreate assigns those fields, so it must run before any of these methods.
 * submitRegistration sends one query-string request, and handleRegistrationResponse turns the
 * reply into a result dialog.
 */
package com.meldebex.mobile.gps.networkmap;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.listeners.CharFilterProvider;
import app.listeners.CharacterFilter;
import app.listeners.LoadingIndicator;
import app.listeners.NetworkResponseHandler;
import app.listeners.ServerRequestTask;
import app.listeners.OrgPaymentSpinnerListener;
import app.listeners.PaymentClickListener;
import app.listeners.PaymentTextWatcher;
import app.listeners.AvailabilityCheckRunnable;
import app.listeners.RequestResultHandler;
import app.listeners.DialogClickListener2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.net.errors.CallbackHandler;

import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AppCompatActivity;

import billing.DataLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class RegisterNewOrgByPayment extends AppCompatActivity {

    /**
     * Set to this instance in onCreate; the static methods use it for resources, dialogs and the
     * request task.
     */
    public static RegisterNewOrgByPayment contextActivity;
    public EditText orgNameField;
    public EditText userNameField;
    public EditText refCodeField;
    public EditText phoneField;
    public final NetworkResponseHandler purchaseListener = new NetworkResponseHandler(12);
    /**
     * Form and plan values that submitRegistration joins into the request; country is the only one
     * given a value in this class, from the network country in onCreate or the "Unknown" fallback.
     */
    public static String licenseType;
    public static int noOfUsers;
    public static String orgName;
    public static String userName;
    public static String loginId;
    public static String orgEmail;
    public static String country;
    public static String orgPhone;
    public static String refCode;
    public static String purchaseToken;
    /**
     * Written to shared preferences under "purchaseEvent" when a registration reply counts as a
     * fresh purchase.
     */
    public static String purchaseEvent = "networkmap_one_register_operator";
    public static DataLoader billingHelper;
    /**
     * Sent unchanged as the orgRole parameter of every registration request.
     */
    public static int orgRole = 1;
    /**
     * purchaseDone picks which dialog a "0" or empty registration reply shows; loginIdValid is set
     * only by showLoginIdStatus.
     */
    public static boolean purchaseDone = false, loginIdValid = false;
    public boolean submitted = false;
    public TextInputLayout orgNameLayout, emailLayout;
    public static String registrationStatus;
    public TelephonyManager telephonyManager;
    /**
     * planSpinner is the view with id spinnerUserCount and shows the plan names; userCountSpinner
     * is the spinnerPlanDetails view.
     */
    public static Spinner userCountSpinner, planSpinner;
    public Spinner countrySpinner;
    /**
     * countryNames and countryCodesList are parallel: index i in both comes from the same entry of
     * the country string array.
     */
    public ArrayList countryNames, countryCodesList, planNames;
    public static ArrayAdapter planAdapter, countryAdapter, optionAdapter;
    /**
     * Holds the last registration URL so handleRegistrationResponse can save it to preferences
     * after the reply.
     */
    public static String requestUrl;
    /**
     * Shown when a registration is sent and hidden first thing when its reply is handled.
     */
    public static LoadingIndicator loadingDialog;

    public static final NetworkResponseHandler errorFactory = new NetworkResponseHandler(11);
    public static final RequestResultHandler dismissFactory = new RequestResultHandler(11);
    public static ArrayList regionList;
    public static ArrayList stateList;
    public static ArrayList codeList;
    /**
     * hiddenStatusField is never visible; it only carries the email-availability error set by
     * showEmailStatus. loginIdInput shows the login-id result.
     */
    public static EditText hiddenStatusField, loginIdInput;
    public Handler handler;
    public AvailabilityCheckRunnable orgCheckRunnable, loginCheckRunnable;
    public static RegisterNewOrgByPayment selfActivity;
    /**
     * Source of the countryCode parameter, with its spaces stripped before sending.
     */
    public static String rawPhone;

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                                 final int[] grantResults) {
        // Only request code 21 is acted on.
        switch (requestCode) {
            case 21:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    int result = grantResults[0];
                }
                // Finishes the activity whether the permission was granted, denied or the request
                // was cancelled with empty arrays.
                selfActivity.finish();
        }
    }

    /**
     * Relies on billingHelper having been created in onCreate; results it does not claim fall
     * through to the default handling.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the billingHelper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so pass it on to the superclass
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Builds the dialog on contextActivity with a single OK button; isFinish is passed to its
     * listener, and only the successful new-purchase branch passes true.
     */
    public static void showResultDialog(String title, int icon, String message, final boolean isFinish) {

        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(contextActivity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(icon);
        builder.setPositiveButton(android.R.string.ok, new DialogClickListener2(4, isFinish));
        builder.show();
    }

    public static void submitRegistration() {

        String trimmedCode = rawPhone.replace("\\s", "");
        // Removes every space, so a value like "+1 23" becomes "+123" before it is appended as
        // countryCode.
        trimmedCode = trimmedCode.replaceAll(" ", "");


        // Clears any earlier error on the login-id field before a new attempt.
        loginIdInput.setError(null);
        // Fallback for when onCreate could not get a country from the network.
        if (country == null) {
            country = "Unknown";
        }
        loadingDialog.show(selfActivity);

        // Each value is appended as is; only spaces are escaped afterwards, so other reserved
        // characters reach the server as typed. paymentOK and paymentRemark are fixed.
        String registerPath = "SetRegisterLog?licenseType=" + licenseType + "&orgName=" + orgName
                + "&noOfUsers=" + noOfUsers + "&userName=" + userName + "&loginId=" + loginId
                + "&orgEmail=" + orgEmail + "&country=" + country + "&orgPhone=" + orgPhone
                + "&refCode=" + refCode + "&orgRole=" + orgRole
                + "&paymentOK=1&paymentRemark=ThroughInAppPurchase&countryCode=" + trimmedCode;
        String currentUser = LoginActivity.username;
        requestUrl = "http://api.example/Fibber/" + registerPath;
        // Escapes spaces anywhere in the URL, e.g. an orgName of "Blue Sky" is sent as
        // "Blue%20Sky".
        requestUrl = requestUrl.replaceAll(" ", "%20");


        // Runs asynchronously and returns at once with the loading dialog still showing; the third
        // argument tags the request as "createOrgFromPurchase".
        new ServerRequestTask(contextActivity).execute(
                requestUrl, "send", "createOrgFromPurchase");


    }

    /**
     * Hides the loading dialog, then branches on the raw reply. A reply of "0" or empty, when no
     * purchase is marked done, saves the request URL, a timestamp, the device and the event name
     * to the "saveddata" preferences and shows a success dialog that finishes the screen. When a
     * purchase is marked done, it shows a not-online notice. Any other reply shows the
     * already-registered dialog with the login-info message.
     */
    public static void handleRegistrationResponse(String  response) {
        loadingDialog.hide();
        Log.e("registering", "Req--->" + response);

        // matches needs the whole string to be "0", so a reply of "10" goes to the else branch.
        if (response.matches("0") || (response.isEmpty())) {
            if (!purchaseDone) {
                String purchaseUrl = RegisterNewOrgByPayment.requestUrl;
                String purchaseEvent = RegisterNewOrgByPayment.purchaseEvent;
                // hh is a 12-hour field with no AM/PM marker, so 14:05:09 on 3 March is stored as
                // "03-03-yyyy 02:05:09".
                final String purchaseTime = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss").format(Calendar.getInstance().getTime());
                SharedPreferences pref = contextActivity.getSharedPreferences("saveddata", 0);
                SharedPreferences.Editor editor = pref.edit();
                // Overwrites any earlier saved URL; apply writes to disk in the background.
                editor.putString("purchases", purchaseUrl);
                editor.putString("purchaseTime", purchaseTime);
                editor.putString("purchaseDevice", Build.MANUFACTURER + "-" + Build.DEVICE);
                editor.putString("purchaseEvent", purchaseEvent);
                editor.apply();

                String statusTitle = contextActivity.getResources().getString(R.string.payment_success);

                String status = contextActivity.getResources().getString(R.string.bill_generated);
                showResultDialog(statusTitle, android.R.drawable.ic_dialog_alert, status, true);
            } else {
                showResultDialog(contextActivity.getResources().getString(R.string.information), android.R.drawable.ic_dialog_alert, contextActivity.getResources().getString(R.string.not_online), false);
            }

        } else {
            // Any reply other than "0" or empty counts as a completed registration, and orgEmail
            // is shown as the address the login info went to.
            String statusTitle = contextActivity.getResources().getString(R.string.registered_already);
            String status = contextActivity.getResources().getString(R.string.login_info_sent) + " : " + orgEmail
                    + "\n\n" + contextActivity.getResources().getString(R.string.check_mail_inbox);
            showResultDialog(statusTitle, R.drawable.tick, status, false);
        }


    }

    /**
     * Shows email availability on the hidden field. "0" sets the already-registered error, an
     * empty reply changes nothing, and any other text is shown in green with a tick icon.
     */
    public static void showEmailStatus(final String status) {
        if (status.matches("0") || (status.isEmpty())) {
            if (status.matches("0")) {
                hiddenStatusField.setError(contextActivity.getResources().getString(R.string.email_registered));
            }

        } else {
            // The icon size resource is truncated to whole pixels and used for both width and
            // height of the tick.
            final int iconSize = (int) contextActivity.getResources().getDimension(R.dimen.icon_size);
            final Drawable dr = contextActivity.getResources().getDrawable(R.drawable.tick);
            try {
                dr.setBounds(0, 0, iconSize, iconSize);
                // The server text is placed inside the HTML unescaped; the NullPointerException
                // catch covers a missing drawable.
                hiddenStatusField.setError(Html.fromHtml("<font color='green'>" + status + "</font>"), dr);
            } catch (NullPointerException np) {
                np.printStackTrace();
            }
        }
    }

    /**
     * "0" means the login id is taken and an empty reply means the server was unreachable; both
     * clear loginIdValid. "1" shows a green OK and sets loginIdValid. Any other non-empty text
     * leaves both the error and the flag as they were.
     */
    public static void showLoginIdStatus(final String status) {
        if (status.matches("0") || (status.isEmpty())) {
            if (status.matches("0")) {
                loginIdInput.setError(contextActivity.getResources().getString(R.string.loginid_registered));
            } else {
                loginIdInput.setError(contextActivity.getResources().getString(R.string.not_online));
            }
            loginIdValid = false;
        } else {
            final int iconSize = (int) contextActivity.getResources().getDimension(R.dimen.icon_size);
            final Drawable dr = contextActivity.getResources().getDrawable(R.drawable.tick);
            try {
                dr.setBounds(0, 0, iconSize, iconSize);
                if (status.matches("1")) {
                    String msg = contextActivity.getResources().getString(R.string.loginIdOK);
                    loginIdInput.setError(Html.fromHtml("<font color='green'>" + msg + "</font>"), dr);
                    loginIdValid = true;
                }
            } catch (NullPointerException np) {
                np.printStackTrace();
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_by_payment);
        // The static references are assigned before any listener is created, because the listeners
        // and static callbacks read them.
        loadingDialog = new LoadingIndicator(0);
        contextActivity = this;
        selfActivity = this;
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                // Turns the network ISO code into a display name in the default locale, e.g. "in"
                // becomes "India" in English. An empty code gives an empty name, so no country is
                // preselected later.
                Locale loc = new Locale("", telephonyManager.getNetworkCountryIso());
                country = loc.getDisplayCountry();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {

            // getSupportActionBar can return null, which the NullPointerException catch absorbs.
            contextActivity.getSupportActionBar().setTitle( contextActivity.getResources().getString(R.string.orgRegistration) );
            contextActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            contextActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            contextActivity.getSupportActionBar().setIcon(R.drawable.ic_back);

        } catch (NullPointerException nl) {
            nl.printStackTrace();
        }

        regionList = new ArrayList();

        stateList = new ArrayList();

        codeList = new ArrayList();


        orgNameLayout = (TextInputLayout) findViewById(R.id.text_input_layout3);
        emailLayout = (TextInputLayout) findViewById(R.id.text_input_layout1);

        orgNameField = (EditText) findViewById(R.id.edittext_org_name);
        userNameField = (EditText) findViewById(R.id.edittext_user_name_fillup);
        // Shows the username error up front, before anything is typed.
        userNameField.setError(contextActivity.getResources().getString(R.string.userNameError));
        refCodeField = (EditText) findViewById(R.id.edittext_ref_code);
        phoneField = (EditText) findViewById(R.id.editText_phone);
        loginIdInput = (EditText) findViewById(R.id.editText_login_id);

        CharFilterProvider filterProvider = new CharFilterProvider();
        // Usernames get a character filter plus a 50-character cap; the reference code and phone
        // fields get the provider's filters for 50 characters.
        userNameField.setFilters(new InputFilter[]{new CharacterFilter(filterProvider, 1), new InputFilter.LengthFilter(50)});
        refCodeField.setFilters(filterProvider.createInputFilters(50));
        phoneField.setFilters(filterProvider.createInputFilters(50));

        loginIdInput.addTextChangedListener(new PaymentTextWatcher(this, 1));
        handler = new Handler();
        loginCheckRunnable = new AvailabilityCheckRunnable(this, 0);

        hiddenStatusField = (EditText) findViewById(R.id.hidden_status_field);
        // Kept out of the layout; it only anchors the error popup for email availability.
        hiddenStatusField.setVisibility(View.GONE);
        hiddenStatusField.addTextChangedListener(new PaymentTextWatcher(this, 2));
        orgCheckRunnable = new AvailabilityCheckRunnable(this, 1);

        Button previousButton = (Button) this.findViewById(R.id.button_previous_to_payment);

        previousButton.setOnClickListener(new PaymentClickListener(this, 0));
        Button nextButton = (Button) this.findViewById(R.id.button_next_to_main);

        nextButton.setOnClickListener(new PaymentClickListener(this, 1));

        countrySpinner = (Spinner) this.findViewById(R.id.spinnerCountry);
        countrySpinner.setOnItemSelectedListener(new OrgPaymentSpinnerListener(this, 0));
        countryNames = new ArrayList();
        countryCodesList = new ArrayList();
        countryAdapter = new ArrayAdapter(this, R.layout.spinner_item, countryNames);
        countryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);
        String regionCodeString;
        String mobileCodeString;
        String regionName;
        countryAdapter.notifyDataSetChanged();
        // Each entry is split on commas, with the calling code first and the region code second;
        // "+91,IN" adds "India" to the names and "+91" to the codes. An entry without a comma
        // throws.
        String[] android_os = getResources().getStringArray(R.array.country);
        for (int i = 0; i < android_os.length; i++) {
            // This local shadows the static country field only inside the loop.
            String country = android_os[i];
            String[] regCodeArray = country.split(",");
            regionCodeString = regCodeArray[1];
            mobileCodeString = regCodeArray[0];

            Locale loc = new Locale("", regionCodeString);
            regionName = loc.getDisplayCountry();
            countryNames.add(regionName);
            countryCodesList.add(mobileCodeString);

        }

        countryAdapter.notifyDataSetChanged();

        // A non-empty detected country selects its index in the names. A null country selects
        // India. An empty country keeps the spinner's default.
        if (country != null) {
            if (!country.isEmpty()) {
                countrySpinner.setSelection(countryNames.indexOf(country));
            }
        } else {
            countrySpinner.setSelection(countryNames.indexOf("India"));
        }

        TextView titleView3 = (TextView) this.findViewById(R.id.textView_user);

        planSpinner = (Spinner) this.findViewById(R.id.spinnerUserCount);
        planSpinner.setOnItemSelectedListener(new OrgPaymentSpinnerListener(this, 1));

        userCountSpinner = (Spinner) this.findViewById(R.id.spinnerPlanDetails);
        userCountSpinner.setOnItemSelectedListener(new OrgPaymentSpinnerListener(this, 2));

        Button registerButton = (Button) this.findViewById(R.id.button_proceed_registration);

        registerButton.setOnClickListener(new PaymentClickListener(this, 2));


        planNames = new ArrayList();

        planAdapter = new ArrayAdapter(this, R.layout.spinner_item, planNames);
        planAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        planSpinner.setAdapter(planAdapter);
        planAdapter.notifyDataSetChanged();

        // Plan names are copied in resource order, so spinner positions match the planname array
        // indexes.
        String[] planArray = getResources().getStringArray(R.array.planname);
        for (int i = 0; i < planArray.length; i++) {
            String plan = planArray[i];
            planNames.add(plan);
        }

        planAdapter.notifyDataSetChanged();


        orgNameField.addTextChangedListener(new PaymentTextWatcher(this, 0));


        // Create the helper, passing it our context and the key from resources
        String base64EncodedPublicKey = getResources().getString(R.string.app_name);

        // Setup is asynchronous, and its outcome goes to the CallbackHandler.
        billingHelper = new DataLoader(this, base64EncodedPublicKey);
        billingHelper.startSetup(new CallbackHandler(this, 17));


        // Opens the pricing screen straight away on top of this form, which stays underneath in
        // the back stack.
        startActivity(new Intent(contextActivity, PricingActivity.class));

    }

}
