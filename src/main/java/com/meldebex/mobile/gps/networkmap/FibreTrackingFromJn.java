/*
 * Shows the terminals of a device or cable as radio buttons, each with a matching colour strip,
 * fills a value field for the selected terminal, and sends fibre tracking requests. onCreate
 * copies the launching extras into public fields and sets deviceKind. It then builds one radio
 * button and one indicator view per terminal and queues a request for the general loss values.
 * fetchFibreTracking is static and takes the activity as a parameter, reading its value field,
 * loss flag and jnId. It queues a tracking request and, when loss is enabled, also stores a loss
 * request URL in lossRequestUrl. showCalculatedValue picks the prefilled value from one of three
 * comma-separated strings, chosen by devOutType.
 */
package com.meldebex.mobile.gps.networkmap;

import app.callbacks2.ListResponseListener;

import app.listeners.CheckedChangeHandler;
import app.listeners.NetworkResponseHandler;
import app.listeners.FibreTrackingJnClickListener;
import app.listeners.FibreTrackingRadioListener;

import app.callbacks.CallbackDispatcher;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

import app.maps.listener.UrlBuilder;

import java.util.ArrayList;

import app.net.errors.CallbackHandler;

public class FibreTrackingFromJn extends AppCompatActivity {
	public Button confirmButton;
	public String title;
	public String deviceId;
	/**
	 * Holds one character per terminal position: 'I' gives sky blue indicator text, 'D' gives red,
	 * and any other character gives dark gray. When it is empty, unnamed terminals get no dot.
	 */
	public String combinedStatus = "";
	public String cableId;
	public ArrayList<String> terminalNames;
	public ArrayList<Integer> terminalColors;
	public Long jnId;

	public String[] colorNames;
	public EditText valueEditText;
	public EditText lossFactorEditText;

	public String lossString = "";
	public String calculatedOutValues = "";
	public String cableDesString = "";
	public RadioGroup terminalRadioGroup;
	public LinearLayout terminalColorContainer;
	public CheckBox lossCheckBox;
	public TextInputLayout lossFactorInputLayout;
	public TextInputLayout valueInputLayout;

	public int deviceSerialNo = 0;
	/**
	 * Set in onCreate to 1 when a cableId is given, 2 for a device whose title contains "Patch
	 * Panel", and 0 otherwise.
	 */
	public int deviceKind = 0;
	/**
	 * Selects which string showCalculatedValue reads: 0 reads calculatedOutValues, 1 reads
	 * lossString and -1 reads cableDesString. -1 is also used when the extra is present with no
	 * int value.
	 */
	public int devOutType = 0;
	public boolean lossEnabled;
	public String lossRequestUrl = "";
	/**
	 * One-based position of the terminal checked at start, while radio button ids are zero-based,
	 * so the button whose id is selectedTerminalPos - 1 is checked.
	 */
	public int selectedTerminalPos = 1;

	/**
	 * The value field is required only when loss is enabled; if it is empty in that case, an error
	 * is set on the field and nothing is sent. Otherwise the progress helper is shown and the
	 * query is built from the arguments plus orgId, username and the instance's jnId. Spaces
	 * become %20 through UrlBuilder.build.
	 */
	public static void fetchFibreTracking(FibreTrackingFromJn instance,
										  int deviceTypeId, int deviceTerminalId, int deviceSerialNumber, String cableId, int colorValue, int direction) {
		String valueValue = instance.valueEditText.getText().toString();
		if (valueValue.isEmpty() && instance.lossEnabled) {
			instance.valueEditText.setError(instance.getResources().getString(R.string.please_fill_in_this_field));
		} else {
			MainActivity.progressHelper.show(instance);
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append("GetFibberTracking?orgId=").append(MainActivity.orgId).append("&cableId=")
					.append(cableId).append("&color=").append(colorValue).append("&dir=").append(direction).append("&loginId=")
					.append(LoginActivity.username).append("&devType=").append(deviceTypeId).append("&devTermId=")
					.append(deviceTerminalId).append("&devNo=").append(deviceSerialNumber)
					.append("&jnId=").append(instance.jnId);
			String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, urlBuilder.toString(), " ", "%20");
			// Method 0 is GET in Volley. Responses go to CallbackHandler with code 11 and errors
			// go to NetworkResponseHandler with code 1.
			StringRequest request = new StringRequest(0, url, new CallbackHandler(instance, 11), new NetworkResponseHandler(1));
			AppController.getInstance().addToRequestQueue(request);
			if (instance.lossEnabled) {
				String lossValue = instance.lossFactorEditText.getText().toString();
				// An empty loss factor defaults to "0". The loss value itself is valueValue, which
				// cannot be empty in this branch because the empty case with loss enabled stopped
				// earlier.
				if (lossValue.isEmpty()) {
					lossValue = "0";
				}
				// The loss request is only prepared here and sent later
				StringBuilder lossUrlBuilder = new StringBuilder();
				lossUrlBuilder.append("GetFiberTrackingLoss?orgId=").append(MainActivity.orgId).append("&cableId=")
						.append(cableId).append("&color=").append(colorValue).append("&loss=").append(valueValue)
						.append("&lossFactor=").append(lossValue).append("&devType=").append(deviceTypeId)
						.append("&devTermId=").append(deviceTerminalId).append("&devNo=").append(deviceSerialNumber).append("&jnId=").append(instance.jnId).append("&loginId=")
						.append(LoginActivity.username);
				// Unlike the tracking URL, this string is stored without the base URL and without
				// space replacement.
				instance.lossRequestUrl = lossUrlBuilder.toString();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fibre_tracking_from_jn);
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("title")) {
			title = extras.getString("title");
		}
		if (extras.containsKey("deviceId")) {
			deviceId = extras.getString("deviceId", "0");
		}
		if (extras.containsKey("deviceSerialNo")) {
			deviceSerialNo = extras.getInt("deviceSerialNo", 0);
		}
		if (extras.containsKey("cableId")) {
			cableId = extras.getString("cableId", "0");
		}
		if (extras.containsKey("combinedStatus")) {
			combinedStatus = extras.getString("combinedStatus", "");
		}
		if (extras.containsKey("terminalNames")) {
			terminalNames = extras.getStringArrayList("terminalNames");
		}
		if (extras.containsKey("terminalColors")) {
			terminalColors = extras.getIntegerArrayList("terminalColors");
		}
		if (extras.containsKey("jnId")) {
			jnId = extras.getLong("jnId", 0L);
		}
		if (extras.containsKey("devOutType")) {
			devOutType = extras.getInt("devOutType", -1);
		}
		if (extras.containsKey("calculatedOutValues")) {
			calculatedOutValues = extras.getString("calculatedOutValues", "");
		}
		if (extras.containsKey("lossString")) {
			lossString = extras.getString("lossString", "");
		}
		if (extras.containsKey("cableDesString")) {
			cableDesString = extras.getString("cableDesString", "");
		}
		if (extras.containsKey("selectedTerminalPos")) {
			selectedTerminalPos = extras.getInt("selectedTerminalPos", 1);
		}
		// getSupportActionBar returns null when the theme has no action bar; the resulting
		// NullPointerException is caught so that setup continues.
		try {
			getSupportActionBar().setTitle(title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setIcon(R.drawable.back);
		} catch (NullPointerException errorException) {
			errorException.printStackTrace();
		}
		// Needs the cableId extra to have been supplied, because the field has no default. A
		// non-empty cableId takes precedence over deviceId; if both are empty, deviceKind keeps 0.
		if (!cableId.isEmpty()) {
			deviceKind = 1;
		} else if (!deviceId.isEmpty()) {
            if (title.contains("Patch Panel")) {
                deviceKind = 2;
            } else {
                deviceKind = 0;
            }
		}
		colorNames = getResources().getStringArray(R.array.Shades);
		valueEditText = findViewById(R.id.fibretrackingfromjn_locvalue);
		lossFactorEditText = findViewById(R.id.fibretrackingfromjn_lossfactor);
		lossFactorInputLayout = findViewById(R.id.fibretrackingfromjn_lossfactor_layout);
		valueInputLayout = findViewById(R.id.fibretrackingfromjn_locvalue_layout);
		lossCheckBox = findViewById(R.id.fibretrackingfromjn_loss_checkbox);
		terminalRadioGroup = findViewById(R.id.fibretrackingfromjn_radiogroup);
		terminalColorContainer = findViewById(R.id.color_container);
		Button cancelButton = findViewById(R.id.fibretrackingfromjn_cancelbtn);
		cancelButton.setOnClickListener(new FibreTrackingJnClickListener(this, 0));
		Button upButton = findViewById(R.id.fibretrackingfromjn_upbtn);
		upButton.setOnClickListener(new FibreTrackingJnClickListener(this, 1));
		Button downButton = findViewById(R.id.fibretrackingfromjn_downbtn);
		downButton.setOnClickListener(new FibreTrackingJnClickListener(this, 2));
		confirmButton = findViewById(R.id.fibretrackingfromjn_submitbtn);
		confirmButton.setOnClickListener(new FibreTrackingJnClickListener(this, 3));
		lossCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, 4));
		int buttonHeight = getResources().getDimensionPixelSize(R.dimen.fibretrackingfromjn_indicator_height);
		// applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so textSize is 14, and
		// setTextSize later reads it as sp.
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
				14.0F, getResources().getDisplayMetrics());
		// textColor carries over between loop iterations, so a named terminal's indicator uses the
		// colour last set by an unnamed terminal that had a status.
		int textColor = getResources().getColor(R.color.black);

		LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
		indicatorParams.setMargins(0, 5, 5, 5);
		RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
		radioParams.setMargins(5, 5, 5, 5);
		// Both lists are indexed together, so terminalColors needs at least as many entries as
		// terminalNames.
		if (terminalNames != null && terminalColors != null) {
			for (int i = 0; i < terminalNames.size(); ++i) {
				RadioButton radioButton = new RadioButton(this);
				String terminalText = terminalNames.get(i);
				String terminalSymbol = "";
				if (terminalText.isEmpty() || terminalText.equals(" ")) {
					// Unnamed terminals are labelled with the name of their colour
					int colorValue = terminalColors.get(i);
					int colorIndex = 0;
					// Maps the packed colour int to an index in the Shades array; a value that
					// matches no case leaves index 0.
					switch (colorValue) {
						case -16777216:
							colorIndex = 7;
							break;
						case -16718337:
							colorIndex = 11;
							break;
						case -14899200:
							colorIndex = 2;
							break;
						case -7763575:
							colorIndex = 4;
							break;
						case -7405214:
							colorIndex = 9;
							break;
						case -6857699:
							colorIndex = 3;
							break;
						case -5091:
							colorIndex = 8;
							break;
						case -899786:
							colorIndex = 6;
							break;
						case -1052689:
							colorIndex = 5;
							break;
						case -1076480:
							colorIndex = 1;
							break;
						case -308482:
							colorIndex = 10;
							break;
					}
					terminalText = colorNames[colorIndex];
					if (!combinedStatus.isEmpty()) {
						if (combinedStatus.charAt(i) == 'I') {
							terminalSymbol = " ●";
							textColor = getResources().getColor(R.color.skyblue);
						} else if (combinedStatus.charAt(i) == 'D') {
							terminalSymbol = " ●";
							textColor = getResources().getColor(R.color.red);
						} else {
							terminalSymbol = " ●";
							textColor = getResources().getColor(R.color.darkgray);
						}
					}
				}
				radioButton.setText(terminalText);
				radioButton.setTextColor(getResources().getColor(R.color.navy_blue));
				// The id equals the list position, so a checked id can be used directly as the
				// terminal's position.
				radioButton.setId(i);
				if (i == selectedTerminalPos - 1) {
					radioButton.setChecked(true);
				}
				TextView indicatorTextView = new TextView(this);
				indicatorTextView.setBackgroundColor(terminalColors.get(i));
				indicatorTextView.setText(terminalSymbol);
				indicatorTextView.setTextColor(textColor);
				indicatorTextView.setTextSize(textSize);
				indicatorTextView.setGravity(Gravity.CENTER_VERTICAL);
				terminalRadioGroup.addView(radioButton, radioParams);
				// Radio buttons and indicators are added in the same order with the same height,
				// so row i of each column lines up.
				terminalColorContainer.addView(indicatorTextView, indicatorParams);
			}
			// Prefills the value for the terminal checked at start; for example,
			// selectedTerminalPos 1 gives position 0.
			showCalculatedValue(selectedTerminalPos - 1);
			// The listener is attached after the initial setChecked, so that initial check does
			// not trigger it.
			terminalRadioGroup.setOnCheckedChangeListener(new FibreTrackingRadioListener(this));
		}
		String lossParamsUrl = "GetGeneralLossVal?orgId=" + MainActivity.orgId;
		lossParamsUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, lossParamsUrl, " ", "%20");
		// The response goes to ListResponseListener with code 9 and errors go to
		// CallbackDispatcher with code 10.
		StringRequest lossParamsRequest = new StringRequest(0, lossParamsUrl, new ListResponseListener(this, 9), new CallbackDispatcher(this, 10));
		AppController.getInstance().addToRequestQueue(lossParamsRequest);
	}

	// Fills the value field for the terminal at the given position according to the device output type
	public final void showCalculatedValue(int position) {
		try {
			// Type 0 values are indexed directly: with calculatedOutValues "1.2,3.4", position 1
			// gives "3.4".
			if (devOutType == 0 && !calculatedOutValues.isEmpty()) {
				String[] values = calculatedOutValues.split(",");
				valueEditText.setText(values[position]);
			} else if (devOutType == 1 && !lossString.isEmpty() && position > 0) {
				String[] losses = lossString.split(",");
				valueEditText.setText(losses[position - 1]);
			} else if (devOutType == -1 && !cableDesString.isEmpty()) {
				// Entries are separated by a double comma. A position past the end clears the
				// field, and every character except digits and dots is dropped, so "12.5 m"
				// becomes "12.5".
				String[] descriptions = cableDesString.split(",,");
				if (descriptions.length <= position) {
					valueEditText.setText("");
				} else {
					String distancePart = descriptions[position];
					String distance = distancePart.replaceAll("[^\\.0123456789]", "");
					valueEditText.setText(distance);
				}
			} else {
				valueEditText.setText("");
			}
		} catch (Exception exception) {
			exception.toString();
		}
	}
}
