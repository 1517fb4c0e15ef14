/*
 * Screen for buying a web user. On creation it asks the server's GetPackages endpoint for package
 * type P through the Volley request queue, and it wires a spinner, an input filter and a password
 * watcher to the form. A password strength status comes back through the static
 * showPasswordStatus, which sets the passwordValid flag. buyClick checks that flag before it
 * builds an UpdateOrgOnWebPayment request. The form fields and lists are static and assigned in
 * onCreate, so the static methods act on the instance created last and must not run before
 * onCreate.
 */
package com.meldebex.mobile.gps.networkmap;

import app.callbacks.CallbackDispatcher;
import app.listeners.CharFilterProvider;
import app.listeners.SpinnerSelectionHandler;
import app.listeners.TextChangeWatcher;
import app.listeners.RequestResultHandler;
import app.purchase.PurchaseResponseHandler;
import app.tasks.ClickHandler;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class BuyWebUserSA extends AppCompatActivity {
	public static EditText orgIdField;
	public static EditText loginIdField;
	public static EditText passwordField;
	public static String orgId;
	public ClickHandler passwordWatcher;
	public static BuyWebUserSA instanceForPassword;
	public static BuyWebUserSA instance;
	/**
	 * Set true only when showPasswordStatus receives "1" and false on "0" or empty; buyClick will
	 * not send the purchase request while it is false.
	 */
	public static boolean passwordValid;
	public static Spinner packageSpinner;
	public ArrayAdapter packageAdapter;
	/**
	 * Day count appended unchanged to the purchase request; onCreate does not reassign it, so as a
	 * static it keeps its value across instances.
	 */
	public static int noOfDays = 30;
	public static ArrayList purchaseUsersList;
	public static ArrayList purchasePlansList;
	public static ArrayList packageNames;
	public static ArrayList packageIds;
	public static ArrayList packagePrices;
	public Handler uiHandler;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_web_user);

		packageSpinner = findViewById(R.id.packageSpinner);
		packageNames = new ArrayList();
		packagePrices = new ArrayList();
		packageIds = new ArrayList();

		purchasePlansList = new ArrayList();
		purchaseUsersList = new ArrayList();

		orgId = "";
		instanceForPassword = this;
		instance = this;

		orgIdField = findViewById(R.id.orgIdEditText);
		passwordField = findViewById(R.id.passwordEditText);
		loginIdField = findViewById(R.id.loginIdEditText);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("orgid")) {
				orgId = bundle.getString("orgid");
			}
			if (bundle.containsKey("userid")) {
				bundle.getString("userid");
			}
		}
		// The progress indicator shown here is left to the response handlers to hide.
		MainActivity.progressHelper.show(instanceForPassword);
		String url = MainActivity.baseUrl + "GetPackages?packageType=P";
		url = url.replaceAll(" ", "%20");

		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new CallbackDispatcher(this, 8), new RequestResultHandler(25));
		AppController.getInstance().addToRequestQueue(stringRequest);

		packageSpinner.setOnItemSelectedListener(new SpinnerSelectionHandler(this, 6));

		CharFilterProvider charFilterProvider = new CharFilterProvider();
		// The filters from createInputFilters(50) go on the organisation ID field only; the
		// password and login fields get none.
		InputFilter[] allowedChars = charFilterProvider.createInputFilters(50);
		orgIdField.setFilters(allowedChars);
		passwordField.addTextChangedListener(new TextChangeWatcher(this, 4));

		uiHandler = new Handler();
		passwordWatcher = new ClickHandler(this, 4);
	}

	/**
	 * A status of "0" marks the password very weak, and an empty status shows a generic retry
	 * error; both clear passwordValid. A status of "1" shows a green "very strong" message with
	 * the info icon and sets passwordValid. Any other value leaves the field's error and the flag
	 * as they were.
	 */
	public static void showPasswordStatus(String status) {
		if (status.matches("0") || status.isEmpty()) {
			if (status.matches("0")) {
				passwordField.setError(instance.getResources().getString(R.string.password_strength_very_weak));
			} else {
				passwordField.setError(instance.getResources().getString(R.string.common_something_went_wrong_try_again));
			}
			passwordValid = false;
		} else {
			// The icon gets explicit bounds because setError with a Drawable draws it at the
			// bounds it already has.
			int iconSize = (int) instance.getResources().getDimension(R.dimen.editTextErrorIconSize);
			Drawable infoIcon = instance.getResources().getDrawable(R.drawable.info_icon);
			try {
				infoIcon.setBounds(0, 0, iconSize, iconSize);
				if (status.matches("1")) {
					String successText = instance.getResources().getString(R.string.password_strength_very_strong);
					Spanned coloredMessage = Html.fromHtml("<font color='green'>" + successText + "</font>");
					passwordField.setError(coloredMessage, infoIcon);
					passwordValid = true;
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clears old errors, then checks the fields in a fixed order and stops at the first failure,
	 * so only one error shows at a time. The order is: organisation ID not empty, password not
	 * empty and at least 4 characters, login ID not empty and at least 4 characters, then
	 * passwordValid. For example, a 3-character password with an empty login shows only the
	 * password length error.
	 */
	public void buyClick(View v) {
		loginIdField.setError(null);
		passwordField.setError(null);

		String org = orgIdField.getText().toString();
		String pass = passwordField.getText().toString();
		String login = loginIdField.getText().toString();

		if (org.isEmpty()) {
			orgIdField.setError(instance.getResources().getString(R.string.common_invalid));
		} else if (pass.isEmpty()) {
			passwordField.setError(instance.getResources().getString(R.string.common_invalid));
		} else if (pass.length() < 4) {
			passwordField.setError(instance.getResources().getString(R.string.password_must_be_min_4_chars));
		} else if (login.isEmpty()) {
			loginIdField.setError(instance.getResources().getString(R.string.common_invalid));
		} else if (login.length() < 4) {
			loginIdField.setError(instance.getResources().getString(R.string.error_too_short));
		} else if (!passwordValid) {
			passwordField.setError(instance.getResources().getString(R.string.password_strength_very_weak));
		} else {
			loginIdField.setError(null);
			passwordField.setError(null);

			String userName = orgIdField.getText().toString();
			String password = passwordField.getText().toString();
			String loginId = loginIdField.getText().toString();

			MainActivity.progressHelper.show(instanceForPassword);
			// The string values go through encodeQueryValue so characters such as & or # cannot
			// split the query; the replaceAll that follows can then only change spaces in the base
			// URL.
			String requestUrl = MainActivity.baseUrl + "UpdateOrgOnWebPayment?orgId=" + encodeQueryValue(orgId) + "&userName=" + encodeQueryValue(userName) + "&loginId=" + encodeQueryValue(password) + "&password=" + encodeQueryValue(loginId) + "&noOfDays=" + noOfDays;
			requestUrl = requestUrl.replaceAll(" ", "%20");

			StringRequest stringRequest = new StringRequest(Request.Method.GET,
					requestUrl, new PurchaseResponseHandler(25), new RequestResultHandler(26));
			AppController.getInstance().addToRequestQueue(stringRequest);
		}
	}

	public void cancelBtnClick(View v) {
		finish();
	}

	/**
	 * Percent-encodes one query value as UTF-8. URLEncoder writes a space as "+" and a literal "+"
	 * as "%2B", so the later replace turns only spaces into "%20". For example, "a b+c" becomes
	 * "a+b%2Bc" and then "a%20b%2Bc". A null value is encoded as the text "null", and if UTF-8
	 * were unsupported the raw text is returned.
	 */
	private static String encodeQueryValue(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
