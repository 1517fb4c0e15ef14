/*
 * Form screen for creating or editing a user of an organization. onCreate resets the static state,
 * reads the mode flags from the launch extras and starts loading user types. onUserTypesLoaded
 * fills the parallel name and id lists behind the type spinner and, in edit mode, requests the
 * user's record, which loadUserForEdit copies into the fields. save validates the inputs, builds
 * an add or update URL that depends on whether the login is an organization login, and sends it;
 * onUserSaved reports the outcome and refreshes the user or organization lists. The username-check
 * result gates save through a static flag, and loadLimits keeps remaining counts in static fields.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ActionClickListener2;
import app.listeners.CharFilterProvider;
import app.listeners.ClickHandler;
import app.listeners.ServerRequestTask;
import app.listeners.SpinnerSelectionHandler;
import app.listeners.TextChangeWatcher;
import app.graphics.ResponseHandler;
import app.maps.listener.UrlBuilder;
import app.purchase.PurchaseResponseHandler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.util.MessageUtils;

public class AddUserActivity extends Activity {

	public static AddUserActivity context;
	public static AddUserActivity activity;

	public static Spinner userTypeSpinner, userModeSpinner;
	/**
	 * Static flags outlive the activity, so onCreate resets them on every launch.
	 */
	public static boolean editMode;
	public static boolean webUser;
	/**
	 * Cleared by a failed username check; save refuses to submit while it is false.
	 */
	public static boolean usernameAvailable;

	public static int userId = 0;
	/**
	 * Outside an organization login it picks the title when adding: 1 web user, 0 app user, 2
	 * designer; save sends it as webAllowed when adding.
	 */
	public static int userMode = 0;
	public static int orgId = 0;
	public static String orgName;

	/**
	 * Parallel lists: index i of userTypeIds is the id of the type named at index i of
	 * userTypeNames, and the spinner position indexes both.
	 */
	public static ArrayList userTypeNames;
	public static ArrayList userTypeIds;

	public static EditText userNameInput;
	public static EditText loginNameInput;
	public static EditText passwordInput;
	public static TextView nameLabel;
	public static TextView passwordLabel;
	public TextView titleView;
	public static ArrayAdapter userTypeAdapter;
	
	public static EditText noOfDaysInput; 

	public Handler handler;
	public app.tasks.ClickHandler refreshTask;
	/**
	 * Filled by loadLimits; each remaining value is the matching limit minus its used count.
	 */
	public static int userLimit = 0, appLimit = 0, userCount = 0,
			appCount = 0, webLimit = 0, remainingUsers = 0, remainingApps = 0,
			remainingWebUsers = 0;
	public RelativeLayout webAllowedLayout; 
	public TextInputLayout daysInputLayout ;
	public static int noOfDays = 0;
	public int pendingCount = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_user);
		this.setFinishOnTouchOutside(false);
		context = this;
		activity = this;

		editMode = false;
		webUser = false;
		userMode = 0;
		usernameAvailable = true;
		userLimit = 0;
		appLimit = 0;
		webLimit = 0;
		userCount = 0;
		appCount = 0;
		remainingUsers = 0;
		remainingApps = 0;
		remainingWebUsers = 0;
		pendingCount = 0;
		noOfDays = 0;

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras.containsKey("isEditMode")) {

			editMode = extras.getBoolean("isEditMode");
		}
		if (extras.containsKey("isWebUser")) {
			webUser = extras.getBoolean("isWebUser");
		}
		if (extras.containsKey("userId")) {

			userId = extras.getInt("userId");
		}
		if (extras.containsKey("orgId")) {

			orgId = extras.getInt("orgId");
		}
		// orgName defaults to the logged-in username unless orgNameS is supplied.
		orgName = LoginActivity.username;
		if (extras.containsKey("orgNameS")) {

			orgName = extras.getString("orgNameS");
		}

		if (extras.containsKey("userMode")) {

			userMode = extras.getInt("userMode");
		}

		if (extras.containsKey("allowedUsers")) {
			int allowedUsers = extras.getInt("allowedUsers");
		
		}

		if (extras.containsKey("createdUsers")) {
			int createdUsers = extras.getInt("createdUsers");
		
		}

		userTypeNames = new ArrayList<String>();
		userTypeIds = new ArrayList<String>();

		titleView = (TextView) findViewById(R.id.title);
		nameLabel = (TextView) findViewById(R.id.userNameLabel);
		passwordLabel = (TextView) findViewById(R.id.passwordLabel);
		webAllowedLayout = (RelativeLayout) findViewById(R.id.webLayout);
		userModeSpinner = (Spinner) findViewById(R.id.webAllowedSpinner);
		TextView webAllowedLabel = (TextView) findViewById(R.id.webAllowedLabel);
		daysInputLayout = (TextInputLayout) findViewById(R.id.noOfDays);
		noOfDaysInput = (EditText) findViewById(R.id.daysInput);
noOfDaysInput.setText("365");


		webAllowedLayout.setVisibility(View.GONE);
		// For an organization login userMode is forced to 0, so onUserTypesLoaded lists every type
		// unless webUser is set; when adding, the web-allowed spinner is shown in place of the
		// title.
		if (LoginActivity.isOrgLogin) {
			if (!editMode) {

				titleView.setVisibility(View.INVISIBLE);
				webAllowedLayout.setVisibility(View.VISIBLE);
			}

			userMode = 0;

			// User counts are requested only when an organization id is known, through a Volley
			// request handed to MessageUtils.addRequest.
			if (orgId != 0) {
				MainActivity.progressHelper.show(activity);
				String url = "GetUserCountByOrgId?orgId=" + orgId;
				StringRequest get = new StringRequest(StringRequest.Method.GET,
						UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20"),
						new ResponseHandler(16),
						new PurchaseResponseHandler(16));
				MessageUtils.addRequest(0, -1, 1, get, get);

			}

		} else {

			if ((!editMode) && (userMode == 1)) {

				titleView.setText("Add WEB User");

			} else if ((!editMode) && (userMode == 0)) {

				titleView.setText("Add APP User");

			} else if ((!editMode) && (userMode == 2)) {

				titleView.setText("Add Designer");
			}
		}

		// loadUserTypes is called before userTypeAdapter is created below; the adapter wraps the
		// same userTypeNames list that onUserTypesLoaded fills, so its notify shows the loaded
		// entries.
		loadUserTypes();
		if (editMode) {
			nameLabel.setVisibility(View.GONE);
			passwordLabel.setVisibility(View.GONE);
			titleView.setText(getResources().getString(R.string.title_edit_user));

		}

		userTypeSpinner = (Spinner) findViewById(R.id.userTypeSpinner);
		userTypeAdapter = new ArrayAdapter(this,
				R.layout.pingfang_font_for_spinner_item, userTypeNames);

		userTypeAdapter
				.setDropDownViewResource(R.layout.pingfang_font_spinner_item);
		userTypeSpinner.setAdapter(userTypeAdapter);

		userNameInput = (EditText) findViewById(R.id.userNameInput);
		loginNameInput = (EditText) findViewById(R.id.loginNameInput);
		// In edit mode the user name and login name stay fixed.
		if (editMode) {
			userNameInput.setEnabled(false);
			loginNameInput.setEnabled(false);
		}
		passwordInput = (EditText) findViewById(R.id.passwordInput);

		userModeSpinner.setOnItemSelectedListener(new SpinnerSelectionHandler(this,4));
		InputFilter[] inputFilters = new CharFilterProvider().createInputFilters(50);

		userNameInput.setFilters(inputFilters);
		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new ActionClickListener2(0));
		Button saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new ClickHandler(this, 2));

		loginNameInput.addTextChangedListener(new TextChangeWatcher(this, 2));

		handler = new Handler();
		refreshTask = new app.tasks.ClickHandler(this, 2);

	}

	/**
	 * Fills the form from a '#'-delimited record: field 1 user name, 2 login name, 3 password, 4
	 * user type id; records with fewer than five fields are ignored. The type id is looked up in
	 * userTypeIds, which onUserTypesLoaded filled before requesting this record. Example:
	 * "17#Ann#ann01#pw#3" with ids ["2","3"] selects spinner position 1.
	 */
	public static void loadUserForEdit(String json) {

		MainActivity.progressHelper.hide();

		if (json.matches("0") || json.isEmpty()) {

			Toast.makeText(context,
					context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT)
					.show();
		} else {
			String result[] = json.split("#");
			if (result.length > 4) {

				try {
					String userName = result[1];
					userNameInput.setText(userName);
					String loginName = result[2];
					loginNameInput.setText(loginName);
					String password = result[3];
					passwordInput.setText(password);

					String userTypeId = result[4];
					int position = userTypeIds.indexOf(userTypeId);
					userTypeSpinner.setSelection(position);
				} catch (ArrayIndexOutOfBoundsException e) {
					Log.e("Error" ,"In AddUserActivity.class"+e.getMessage());
				}
			}

		}

	}

	/**
	 * Both lists are cleared first so a repeated load does not duplicate entries; outside an
	 * organization login the organization id is taken from MainActivity.
	 */
	public static void loadUserTypes() {

		userTypeIds.clear();
		userTypeNames.clear();

		MainActivity.progressHelper.show(activity);
		if (!LoginActivity.isOrgLogin) {
			orgId = MainActivity.orgId;

		}

		ServerRequestTask loadingUserDetailsTask = new ServerRequestTask(context);
		String url = "GetUserType?orgId=" + orgId;
		loadingUserDetailsTask.execute(
				UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20"),
				"receive", "populateSpinnerUserTypes");

	}

	/**
	 * Each '&&' record is "id#name". The first record is skipped when webUser is set, or when
	 * userMode is 1 or 2; otherwise all are kept. Example: "1#Admin&&2#Driver&&3#Viewer" with
	 * userMode 1 gives names [Driver, Viewer] and ids ["2","3"].
	 */
	public static void onUserTypesLoaded(String s) {

		MainActivity.progressHelper.hide();
		if (s.matches("0") || s.isEmpty()) {
			Toast.makeText(context,
					context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT)
					.show();
		} else {
			String records[] = s.split("&&");

			for (int i = 0; i < records.length; i++) {

				String result[] = records[i].split("#");
				if (!webUser) {
					if ((userMode == 1) || (userMode == 2)) {
						if (i > 0) {
							userTypeNames.add(result[1]);
							userTypeIds.add(result[0]);
						}
					} else {
						userTypeNames.add(result[1]);
						userTypeIds.add(result[0]);
					}
				} else {
					if (i > 0) {
						userTypeNames.add(result[1]);
						userTypeIds.add(result[0]);
					}
				}

			}
			userTypeAdapter.notifyDataSetChanged();

			// The user record is requested only after the types are in place, so loadUserForEdit
			// can map its type id to a spinner position.
			if (editMode) {

				MainActivity.progressHelper.show(activity);
				ServerRequestTask task = new ServerRequestTask(context);
				String url = "GetOneUser?orgId=" + orgId
						+ "&userId=" + userId + "&sessionId="
						+ LoginActivity.sessionId + "&loginId="
						+ LoginActivity.username;

				task.execute(
						UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20"),
						"receive", "getUserDataEdit");
			}

		}

	}

	/**
	 * A reply of "1" marks the name available with a green message and check icon. "0" or an empty
	 * reply sets an error and marks it unavailable. Other non-empty replies change nothing, and a
	 * NullPointerException while building the message is caught, leaving the flag as it was.
	 */
	public static void onUsernameChecked(String s) {

		if (!s.matches("0") && !s.isEmpty()) {

			// The icon is given explicit bounds of the check_circular_icon size because setError
			// with a drawable draws it at its bounds.
			int drawableLength = (int) context.getResources().getDimension(
					R.dimen.check_circular_icon);
			Drawable d = context.getResources().getDrawable(
					R.drawable.ic_check_circle_green_24dp);
			try {

				d.setBounds(0, 0, drawableLength, drawableLength);

				if (s.matches("1")) {
					loginNameInput
							.setError(
									Html.fromHtml("<font color='green'>"
											+ context
													.getResources()
													.getString(
															R.string.username_available)
											+ "</font>"), d);
					usernameAvailable = true;

				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

		} else {
			if (s.matches("0")) {
				loginNameInput.setError(context.getResources().getString(
						R.string.username_exits));
			} else {
				loginNameInput.setError(context.getResources().getString(
						R.string.username_not_available));
			}
			usernameAvailable = false;
		}

	}
	/**
	 * Expects six '#'-separated integers: user limit, app limit, user count, app count, web limit
	 * and web users. Example: "10#5#4#2#3#1" gives remainingUsers 6, remainingApps 3,
	 * remainingWebUsers 2. An empty reply only shows a toast.
	 */
	public static void loadLimits(String s){
		
		 MainActivity.progressHelper.hide();

		 if (s.isEmpty()) {

				Toast.makeText(context,
						"Unable to load Data",
						Toast.LENGTH_SHORT).show();
			} else {
				String result[] = s.split("#");
				userLimit = Integer.parseInt(result[0]);
				appLimit = Integer.parseInt(result[1]);
				userCount = Integer.parseInt(result[2]);
				appCount = Integer.parseInt(result[3]);
				webLimit = Integer.parseInt(result[4]);
				int totalWebUsers = Integer.parseInt(result[5]);

				remainingApps = appLimit - appCount;
				remainingUsers = userLimit - userCount;
				remainingWebUsers = webLimit - totalWebUsers;

			}

		
	}

	/**
	 * "-1" means the login name is taken and marks the login field; "0" or empty is a generic
	 * failure; both keep the form open. Any other reply finishes the screen after a refresh. A
	 * non-organization login reloads the user list. An organization login reloads the organization
	 * list, and also the user list if that screen is open and not finishing.
	 */
	public static void onUserSaved(String json) {

		MainActivity.progressHelper.hide();
		if (json.matches("0") || json.isEmpty() || json.matches("-1")) {
			if (json.matches("-1")) {

				Toast.makeText(context,
						context.getResources().getString(R.string.username_exits1),
						Toast.LENGTH_LONG).show();
				loginNameInput
						.setError(context
								.getResources()
								.getString(R.string.username_exits1));
			} else {

				Toast.makeText(context,
						context.getResources().getString(R.string.unable_to_save),
						Toast.LENGTH_LONG).show();
			}
		} else {

			Toast.makeText(context,
					context.getResources().getString(R.string.saved_changes),
					Toast.LENGTH_LONG).show();
			if (!LoginActivity.isOrgLogin) {
				ManageUsers.getAllUsers();
			} else {
				ManageOrganizations.loadOrganizations();
				if (ManageUsers.activity != null && !ManageUsers.activity.isFinishing())
					ManageUsers.getAllUsers();
			}

			activity.finish();

		}

	}

	/**
	 * Clears old errors, then checks in order: a type is selected, name is non-empty, login name
	 * is non-empty and at least 4 characters, password is non-empty and at least 4 characters, and
	 * the username is still available. The first failure sets one message and stops, and nothing
	 * is sent.
	 */
	public static void save(AddUserActivity activity) {
		passwordInput.setError(null);
		loginNameInput.setError(null);
		String name = userNameInput.getText().toString();
		String loginName = loginNameInput.getText().toString();
		String password = passwordInput.getText().toString();
		int position = userTypeSpinner.getSelectedItemPosition();
		// A negative position means no type is selected, for example before the type list has
		// loaded; returning here keeps it from being used as an index into userTypeIds.
		if (position < 0) {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.unable_to_save),
					Toast.LENGTH_LONG).show();
			return;
		}
		int userType = Integer.parseInt((String) userTypeIds.get(position));

		if (name.isEmpty()) {

			userNameInput.setError(activity.getResources().getString(
					R.string.empty_field));
		} else if (loginName.isEmpty()) {
			loginNameInput.setError(activity.getResources().getString(
					R.string.empty_field));

		} else if (loginName.length() < 4) {

			loginNameInput.setError(activity.getResources().getString(
					R.string.invalid_username));
		} else if (password.isEmpty()) {
			passwordInput.setError(activity.getResources().getString(
					R.string.empty_field));
		} else if (password.length() < 4) {

			passwordInput.setError(activity.getResources().getString(
					R.string.invalid_password));

		}
        else if (!usernameAvailable) {

			loginNameInput.setError(activity.getResources().getString(R.string.username_exits));

		} else {

			String url = "";

			MainActivity.progressHelper.show(activity);

			// A non-organization login uses MainActivity.orgId and the logged-in username. An
			// organization login uses the orgId and orgName from the launch and takes userMode
			// from the web-allowed spinner position.
			if (!LoginActivity.isOrgLogin) {
				orgId = MainActivity.orgId;
				orgName = LoginActivity.username;
				if ((!editMode)) {
					url = "SetUserToOrg?orgId=" + orgId + "&userName=" + encodeParam(name)
							+ "&loginName=" + encodeParam(loginName) + "&password="
							+ encodeParam(password) + "&userTypeId=" + userType
							+ "&loginId=" + encodeParam(orgName) + "&webAllowed=" + userMode;

				} else {
					// Updates send no webAllowed value.
					url = "UpdateUser?orgId=" + MainActivity.orgId + "&userId="
							+ userId + "&userName=" + encodeParam(name) + "&loginName="
							+ encodeParam(loginName) + "&password=" + encodeParam(password)
							+ "&userTypeId=" + userType + "&loginId="
							+ encodeParam(LoginActivity.username);

				}

			} else {
				userMode = userModeSpinner.getSelectedItemPosition();

				if ((!editMode)) {
					
					// Only this add request carries noOfDays.
					url = "SetUserToOrg?orgId=" + orgId + "&userName=" + encodeParam(name)
							+ "&loginName=" + encodeParam(loginName) + "&password="
							+ encodeParam(password) + "&userTypeId=" + userType
							+ "&loginId=" + encodeParam(orgName) + "&webAllowed=" + userMode +"&noOfDays=" +noOfDays;

				} else {
					url = "UpdateUser?orgId=" + orgId + "&userId=" + userId
							+ "&userName=" + encodeParam(name) + "&loginName=" + encodeParam(loginName)
							+ "&password=" + encodeParam(password) + "&userTypeId="
							+ userType + "&loginId=" + encodeParam(LoginActivity.username);

				}

			}

			ServerRequestTask addUserTask = new ServerRequestTask(activity);
			addUserTask.execute(
					UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl,
							url, " ", "%20"), "send",
					"saveUser");

		}

	}

	/**
	 * Returns "null" for a null value. URLEncoder form encoding writes spaces as '+', which is
	 * turned into '%20'; a literal '+' is already '%2B', so the replace leaves it alone. Example:
	 * "Ann Lee+1" becomes "Ann%20Lee%2B1". If UTF-8 were unsupported, the raw value is returned.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return String.valueOf(value);
		}
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

}
