/*
 * Shows a create-or-edit form for an organization and handles the server replies that fill or save
 * it. onCreate reads the edit, orgId and dealer flags from the extras, requests the credit balance
 * in dealer mode, and fills the country spinner from a resource of code pairs, preselecting the
 * device's network country. It picks the organization types from the master or dealer list by
 * login access level. In edit mode it locks the identity fields and requests the existing record.
 * The text watchers and OrgNameCheckTask instances come in pairs, index 0 for the username and 1
 * for the referral code, and uiHandler is created alongside them. The static callbacks update the
 * form through the static field references, so they depend on onCreate having run first.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.CharFilterProvider;
import app.listeners.CharacterFilter;
import app.listeners.DelayedSearchWatcher;
import app.listeners.ServerRequestTask;
import app.listeners.OrgNameCheckTask;
import app.listeners.OrgSubmitListener;
import app.listeners.SpinnerSelectionHandler;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Locale;

public class AddNewOrg extends Activity {


	public boolean editMode = false;

	public long orgId = 0;
	public static AddNewOrg addOrgContext;
	public static AddNewOrg addOrgActivity;
	public static EditText ownerNameField;
	public static EditText orgNameField;
	public static EditText addressField;

	public static EditText phoneField;
	public static EditText emailField;
	public static EditText usernameField;
	public static EditText passwordField;
	public static EditText descriptionField;
	public static EditText referralCodeField;
	public ArrayList typeItems;
	public Spinner typeSpinner;
	public ArrayAdapter typeAdapter;

	public String selectedType;
	public static int availableCredits, usedCredits;
	public static boolean creditsLoaded;
	public static EditText creditField;
	public ArrayList countryNames;
	public ArrayList countryCodes;
	public ArrayAdapter countryAdapter;
	public Spinner countrySpinner;
	public TextInputLayout orgFieldLayout;
	public static TextView creditsLabel;
	public boolean dealerMode = true; //page open in dealeradmin or master mode
	public String countryName = "";



	public OrgNameCheckTask usernameCheckTask;
	public OrgNameCheckTask referralCheckTask;
	public Handler uiHandler;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org_popup);
		this.setFinishOnTouchOutside(false);

		addOrgContext = this;
		addOrgActivity = this;

		Bundle bundle = getIntent().getExtras();
		// Extras are read without a null check, so the launching intent must supply a bundle.
		if (bundle.containsKey("isEditMode")) {
			editMode = bundle.getBoolean("isEditMode");
		}
		if (bundle.containsKey("orgId")) {
			orgId = bundle.getLong("orgId");
		}
		if (bundle.containsKey("dealerMode")) {
			dealerMode = bundle.getBoolean("dealerMode", true);
		}

		TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		if (telephonyManager != null) {
			// Get the iso code of the user's country
			try {
				// The network country ISO code becomes a language-less Locale whose display name
				// is in the default locale; an empty ISO code gives an empty countryName, and any
				// exception leaves the initial empty string.
				Locale loc = new Locale("", telephonyManager.getNetworkCountryIso());
				countryName = loc.getDisplayCountry();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		creditsLabel = (TextView) findViewById(R.id.orgCreditsText);
		// Outside dealer mode the credits label is hidden and no balance request is sent, so the
		// static credit fields keep whatever values they held before.
		if (!dealerMode) {
			creditsLabel.setVisibility(View.GONE);
		} else {
			// The static credit state is reset before the request so an earlier screen's balance
			// is not mistaken for this one's until onCreditResponse sets it.
			availableCredits = 0;
			usedCredits = 0;
			creditsLoaded = false;

			MainActivity.progressHelper.show(addOrgActivity);
			String url = MainActivity.baseUrl + "GetOrgValidity?orgId="
					+ LoginActivity.accessLevel;
			// Only spaces are percent-encoded; other characters in the URL are sent unchanged.
			url = url.replace(" ", "%20");
			new ServerRequestTask(addOrgContext).execute(url, "receive",
					"getCreditBalance");
		}

		orgNameField = (EditText) findViewById(R.id.orgPopupName);
		creditField = (EditText) findViewById(R.id.orgPopupCredits);
		creditField.setText("0");
		addressField = (EditText) findViewById(R.id.orgPopupAddress);
		orgFieldLayout = (TextInputLayout) findViewById(R.id.orgNameLayout);
		emailField = (EditText) findViewById(R.id.orgPopupEmail);
		usernameField = (EditText) findViewById(R.id.orgPopupUsername);
		passwordField = (EditText) findViewById(R.id.orgPopupPassword);
		ownerNameField = (EditText) findViewById(R.id.orgPopupOwnerName);
		phoneField = (EditText) findViewById(R.id.orgPopupPhone);
		descriptionField = (EditText) findViewById(R.id.orgPopupDescription);
		referralCodeField = (EditText) findViewById(R.id.orgPopupReferralCode);

		CharFilterProvider charFilterProvider = new CharFilterProvider();
		// The owner name gets a CharacterFilter from the shared provider plus a hard 50-character
		// LengthFilter, while the other fields take the provider's filter set built with 50, 50
		// and 400.
		ownerNameField.setFilters(new InputFilter[]{new CharacterFilter(charFilterProvider, 1), new InputFilter.LengthFilter(50)});
		orgNameField.setFilters(charFilterProvider.createInputFilters(50));
		emailField.setFilters(charFilterProvider.createInputFilters(50));
		descriptionField.setFilters(charFilterProvider.createInputFilters(400));

		typeSpinner = (Spinner) findViewById(R.id.orgTypeSpinner);



		countrySpinner = (Spinner) findViewById(R.id.orgPopupCountry);
		countrySpinner.setOnItemSelectedListener(new SpinnerSelectionHandler(this, 3));


		if (!editMode) {
			countryNames = new ArrayList<String>();
			countryCodes = new ArrayList<String>();

			countryAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner, countryNames);
			countryAdapter.setDropDownViewResource(R.layout.simple_checked_item);
			countrySpinner.setAdapter(countryAdapter);
			countryAdapter.notifyDataSetChanged();
			// Each countryCodeList entry is "code,region": index 0 goes into countryCodes and
			// index 1 is the ISO region turned into a display name, so the two lists stay parallel
			// and share an index.
			String[] regionCodes =  getResources().getStringArray(R.array.countryCodeList);

			for (int rc = 0; rc < regionCodes.length; rc++) {
				String[] regionCodeRecord = regionCodes[rc].split(",");
				Locale loc = new Locale("", regionCodeRecord[1]);
				countryNames.add(loc.getDisplayCountry());
				countryCodes.add(regionCodeRecord[0]);
			}

			countryAdapter.notifyDataSetChanged();

			// The preselection works only when countryName equals a display name built in the loop
			// above, which holds because both come from Locale.getDisplayCountry in the same
			// default locale; an empty name leaves the spinner at position 0.
			if (countryName != null) {
				if (!countryName.isEmpty())
					countrySpinner.setSelection(countryNames.indexOf(countryName));
			} else {
				countrySpinner.setSelection(countryNames.indexOf("India"));
			}
		}else {
			// In edit mode the country adapter is never created, so the spinner stays empty and is
			// disabled.
			countrySpinner.setEnabled(false);
		}

		Button addOrgButton = (Button) findViewById(R.id.addOrgButton);
		addOrgButton.setOnClickListener(new OrgSubmitListener(this, 0));

		Button cancel = (Button) findViewById(R.id.cancelOrg);
		cancel.setOnClickListener(new OrgSubmitListener(this, 1));

		usernameField
				.addTextChangedListener(new DelayedSearchWatcher(this, 0));
		uiHandler = new Handler();
		usernameCheckTask = new OrgNameCheckTask(this, 0);

		referralCodeField
				.addTextChangedListener(new DelayedSearchWatcher(this, 1));
		referralCheckTask = new OrgNameCheckTask(this, 1);

		typeItems = new ArrayList<String>();

		typeAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner,
				typeItems);
		typeAdapter.setDropDownViewResource(R.layout.simple_checked_item);
		typeSpinner.setAdapter(typeAdapter);
		typeAdapter.notifyDataSetChanged();

		int loginAccessLevel = LoginActivity.accessLevel;

		String[] orgTypeList = getResources().getStringArray(
				R.array.orgtypedealer);

		// Access level 1 switches to the master type list; every other level keeps the dealer
		// list.
		if (loginAccessLevel == 1) {
			orgTypeList = getResources().getStringArray(
					R.array.orgtypemaster);
		}

		for (int j =0; j < orgTypeList.length; ++j) {
			typeItems.add(orgTypeList[j]);
		}

		typeAdapter.notifyDataSetChanged();

		// Editing disables email, username, password, referral code and type so only the other
		// fields can change, then fetches the existing record by orgId.
		if (editMode) {
			TextView titleView = (TextView) findViewById(R.id.addNewOrgLabel);
			titleView.setText("Edit Organization");
			emailField.setEnabled(false);
			usernameField.setEnabled(false);
			passwordField.setEnabled(false);
			referralCodeField.setEnabled(false);
			typeSpinner.setEnabled(false);
			MainActivity.progressHelper.show(this);
			String url = MainActivity.baseUrl
					+ "GetOrganizationById?orgId=" + orgId;
			url = url.replace(" ", "%20");
			new ServerRequestTask(this).execute(url, "receive", "getOrgDataForEdit");
		}

		// This block runs after the edit-mode block, so in dealer mode the name layout, password
		// and referral fields are hidden whether the form is creating or editing.
		if (dealerMode) {
			orgFieldLayout.setVisibility(View.GONE);
			passwordField.setVisibility(View.GONE);
			referralCodeField.setVisibility(View.GONE);
		}
	}

	public static void onCreditResponse(String response) {
		MainActivity.progressHelper.hide();

		// A reply is used only if it is neither exactly "0" nor empty; otherwise a toast is shown
		// and credits stay unloaded.
		if (!response.matches("0") && !response.isEmpty()) {
			try {
				String[] fields = response.split("#");
				// creditsLoaded is set before parsing and put back to false in the catch, so it
				// stays true only when fields 7 and 8 both parse and the label is set;
				// availableCredits may still hold field 7 if field 8 then fails.
				creditsLoaded = true;
				availableCredits = Integer.parseInt(fields[7]);
				usedCredits = Integer.parseInt(fields[8]);
				// For fields 7 = "12" and 8 = "3", the label reads "12 " plus the
				// available-credits text, a newline, then "3 " plus the used-credits text.
				creditsLabel.setText(fields[7]
						+ " " + addOrgContext.getResources().getString(R.string.apcredits) + "\n"
						+ fields[8]
						+ " "
						+ addOrgContext.getResources().getString(
						R.string.usedcredits));
			} catch (Exception e) {
				creditsLoaded = false;
				Log.e("AddNewOrg", e.toString());
			}
		} else {
			Toast.makeText(addOrgContext,
					addOrgContext.getResources().getString(R.string.s_unabletoretrievefromdb), Toast.LENGTH_SHORT).show();
			creditsLoaded = false;
		}

	}

	public static void onOrgDataLoaded(String response) {
		MainActivity.progressHelper.hide();
		if (!response.matches("0") && !response.isEmpty()) {
			String[] fields = response.split("#");
			// More than five fields are required, since field 5 is the last one read; shorter
			// replies leave the form untouched and show no message.
			if (fields.length > 5) {
				try {
					orgNameField.setText(fields[1]);
					ownerNameField.setText(fields[2]);
					phoneField.setText(fields[3]);
					descriptionField.setText(fields[4]);
					// Field 5 is reduced by one and shown as text in the credit field, so a value
					// of "7" shows "6".
					int index = Integer.parseInt(fields[5]) - 1;
					String usertypename = String.valueOf(index);
					creditField.setText(usertypename);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(addOrgContext, "Unable to load data", Toast.LENGTH_SHORT).show();
		}
	}

	public static void onSaveOrgResponse(String response) {
		MainActivity.progressHelper.hide();

		// Any reply other than exactly "0" or empty counts as saved: the organization list is
		// reloaded and this activity finishes.
		if (!response.matches("0") && !response.isEmpty()) {
			Toast.makeText(
					addOrgContext,
					addOrgContext.getResources().getString(R.string.s_devicesuccessfullysaved),
					Toast.LENGTH_LONG).show();
			ManageOrganizations.loadOrganizations();
			addOrgActivity.finish();
		} else {
			// On either failure the username is cleared before the specific toast: "0" means the
			// credits are exhausted and an empty reply means a connection error.
			usernameField.setText("");
			if (response.equals("0")) {
				Toast.makeText(
						addOrgContext,
						addOrgContext.getResources().getString(
								R.string.youhaveexceededavailablecredits),
						Toast.LENGTH_LONG).show();
			}

			if (response.isEmpty()) {
				Toast.makeText(
						addOrgContext,
						addOrgContext.getResources().getString(
								R.string.connectionerror), Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	public static void onReferralChecked(String response) {
		if (!response.matches("0") && !response.isEmpty()) {
			// getDimension returns a float in pixels, and the cast truncates it to set the square
			// bounds of the accept icon.
			int paddingInPx = (int) addOrgContext.getResources().getDimension(R.dimen.extrasmall);
			Drawable errorImage = addOrgContext.getResources().getDrawable(R.drawable.ic_action_accept);

			try {
				errorImage.setBounds(0, 0, paddingInPx, paddingInPx);
				// A valid reply is shown as the field's error text in green with the accept icon;
				// "0" shows a plain error, and an empty reply leaves the field as it was.
				referralCodeField.setError(Html.fromHtml("<font color='green'>" + response + "</font>"),  errorImage);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		} else if (response.matches("0")) {
			referralCodeField.setError("Invalid Referral Code");
		}

	}

	public static void onUsernameChecked(String response) {
		if (!response.matches("0") && !response.isEmpty()) {
			int paddingInPx = (int) addOrgContext.getResources().getDimension(R.dimen.extrasmall);
			Drawable errorImage = addOrgContext.getResources().getDrawable(R.drawable.ic_action_accept);

			try {
				errorImage.setBounds(0, 0, paddingInPx, paddingInPx);
				// Only a reply of exactly "1" marks the username available; other non-zero,
				// non-empty replies change nothing, and "0" shows "Not Available".
				if (response.matches("1")) {
					usernameField.setError(Html.fromHtml("<font color='green'>Available</font>"),  errorImage);
				}

			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		} else if (response.matches("0")) {
			usernameField.setError("Not Available");
		}
	}
}
