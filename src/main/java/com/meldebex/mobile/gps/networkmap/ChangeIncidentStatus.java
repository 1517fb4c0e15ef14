/*
 * Screen for changing an incident's status. onCreate reads the incident and organisation from the
 * intent extras and fires two ServerRequestTask calls: "incidentPopulateStatusChange", whose
 * response goes to loadIncident, and "populateSpinnerChangeStatusUser", whose response goes to
 * loadUsers. loadIncident stores the incident date, time, assigned user and text in static fields.
 * getStartCalendar and elapsedSince then turn that date and time into the duration shown.
 * onStatusChanged handles the update result, refreshes either the map or the incident list and
 * closes the screen.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.CharFilterProvider;
import app.listeners.ClickHandler;
import app.listeners.ServerRequestTask;
import app.listeners.SpinnerSelectionHandler;
import app.map.IncidentListFragment;
import app.map.MapFragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChangeIncidentStatus extends Activity {
	public static ChangeIncidentStatus instance;
	public static ChangeIncidentStatus instanceForStatus;
	public static String incidentId;
	public static String markerMapString;
	public static boolean isMapVisible;
	/**
	 * Set false on every onCreate and true only when the extra says so.
	 */
	public static boolean isFromInfoButton;
	public static boolean isResolved;
	public static int orgIdValue;
	public TextView statusLabel;
	public static EditText startDateField;
	public static EditText startTimeField;
	public static EditText durationField;
	public static EditText descriptionField;
	public static Spinner userSpinner;
	public static String selectedUserId;
	public static ArrayList userNames;
	public static ArrayList userIds;
	public static ArrayAdapter userAdapter;
	public static String startDateText = "";
	public static String startTimeText = "";
	public static String durationText;
	public static String selectedStatus;
	public static Calendar startCalendarValue;
	public static String incidentDate;
	public static String incidentTime;
	public String statusText;
	public static String incidentStatusText;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_incident_status);

		instance = this;
		instanceForStatus = this;
		isResolved = false;
		isFromInfoButton = false;

		// The intent must carry extras, and an incidentStatus string must be available, because
		// both are dereferenced below without a null check.
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("isMapVisible")) {
			isMapVisible = extras.getBoolean("isMapVisible");
		}
		if (extras.containsKey("isFromInfoButton")) {
			isFromInfoButton = extras.getBoolean("isFromInfoButton");
		}
		if (extras.containsKey("incidentId")) {
			incidentId = String.valueOf(extras.getInt("incidentId"));
		}
		if (extras.containsKey("incidentStatus")) {
			incidentStatusText = extras.getString("incidentStatus");
		}
		if (extras.containsKey("markermapstring")) {
			markerMapString = extras.getString("markermapstring");
		}
		if (extras.containsKey("orgId")) {
			orgIdValue = extras.getInt("orgId");
		}
		if (extras.containsKey("orgName")) {
			extras.getString("orgName");
		}
		userNames = new ArrayList();
		userIds = new ArrayList();

		statusLabel = findViewById(R.id.statusLabel);
		// matches requires the whole status string to equal "Resolved".
		if (incidentStatusText.matches("Resolved")) {
			statusLabel.setText(getResources().getString(R.string.common_resolved));
			isResolved = true;
		}

		userSpinner = findViewById(R.id.userSpinner);
		userSpinner.setOnItemSelectedListener(new SpinnerSelectionHandler(this, 7));
		startDateField = findViewById(R.id.startDateEditText);
		startTimeField = findViewById(R.id.startTimeEditText);
		durationField = findViewById(R.id.durationEditText);
		descriptionField = findViewById(R.id.incidentDescription);
		// A separate filter array is built for each field, with the values 20, 20, 50 and 400.
		CharFilterProvider charFilterProvider = new CharFilterProvider();
		InputFilter[] allowedChars = charFilterProvider.createInputFilters(20);
		startDateField.setFilters(allowedChars);
		allowedChars = charFilterProvider.createInputFilters(20);
		startTimeField.setFilters(allowedChars);
		allowedChars = charFilterProvider.createInputFilters(50);
		durationField.setFilters(allowedChars);
		allowedChars = charFilterProvider.createInputFilters(400);
		descriptionField.setFilters(allowedChars);

		Button changeStatusBtn = findViewById(R.id.changeStatusBtn);
		changeStatusBtn.setOnClickListener(new ClickHandler(this, 4));

		userAdapter = new ArrayAdapter(instance, R.layout.spinner_item, userNames);
		userAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		userSpinner.setAdapter(userAdapter);
		userAdapter.notifyDataSetChanged();

		// Both requests show the progress indicator, and each loader hides it when its own
		// response arrives.
		MainActivity.progressHelper.show(this);
		String requestUrl = MainActivity.baseUrl + "GetIncidentsByIncidentId?orgId=" + orgIdValue + "&incidentId=" + incidentId;
		requestUrl = requestUrl.replaceAll(" ", "%20");
		new ServerRequestTask(this).execute(requestUrl, "receive", "incidentPopulateStatusChange");

		userIds.clear();
		userNames.clear();
		MainActivity.progressHelper.show(this);
		String apiUser = MainActivity.baseUrl + "GetAllUsers?orgId=" + orgIdValue;
		apiUser = apiUser.replaceAll(" ", "%20");
		new ServerRequestTask(this).execute(apiUser, "receive", "populateSpinnerChangeStatusUser");

		// The start date and time fields stay visible only for resolved incidents.
		if(!isResolved){
			startDateField.setVisibility(View.GONE);
			startTimeField.setVisibility(View.GONE);
		}
	}

	/**
	 * "0" or empty is reported as invalid; otherwise the "#"-separated record needs at least 17
	 * fields. Fields 7 and 8 give the incident date and time, field 14 the assigned user ID, and
	 * field 16 the text placed in the description field. Both branches compute the duration from
	 * the incident start to now. The resolved branch also fills the start date and time fields
	 * with the current date and time.
	 */
	public static void loadIncident(String responseText) {
		MainActivity.progressHelper.hide();

		if (responseText.matches("0") || responseText.isEmpty()) {
			Toast.makeText(instance, instance.getResources().getString(R.string.common_server_returned_invalid_response), Toast.LENGTH_SHORT).show();
		} else {
			String[] parts = responseText.split("#");

			if (parts.length > 16) {
				String latitude = parts[1];
				String longitude = parts[2];
				String address = parts[3];
				String dateTime = parts[4];
				String district = parts[5];
				incidentDate = parts[7];
				incidentTime = parts[8];
				String phone = parts[9];

				String checkMarker = parts[10];
				String sources = parts[11];

				selectedUserId = parts[14];
				selectedStatus = parts[16];

				descriptionField.setText(selectedStatus);

				if (isResolved) {
					Calendar calendar = Calendar.getInstance();
					String date_format = "dd-MM-yyyy";
					SimpleDateFormat sdf = new SimpleDateFormat(date_format);
					String timeFormat = "hh:mm a";
					// "hh:mm a" is a 12-hour time with an AM/PM marker, the same pattern
					// getStartCalendar parses.
					SimpleDateFormat stf = new SimpleDateFormat(timeFormat);
					startDateText = sdf.format(calendar.getTime());
					startDateField.setText(startDateText);
					startTimeText = stf.format(calendar.getTime());
					startTimeField.setText(startTimeText);
					startCalendarValue = getStartCalendar();
					durationText = elapsedSince(calendar);
					durationField.setText(durationText);
				} else {
					startDateText = startTimeText = "";
					startDateField.setText("");
					startTimeField.setText("");
					startCalendarValue = getStartCalendar();
					Calendar calendar = Calendar.getInstance();
					durationText = elapsedSince(calendar);
					durationField.setText(durationText);
				}
			}
		}
	}

	/**
	 * Each "&&" record is split on "#", with [0] the user ID and [1] the display name. The two
	 * lists stay index-aligned, so a spinner position maps to an ID. The stored user is
	 * preselected only if loadIncident has already set selectedUserId, so the selection depends on
	 * which response arrives first.
	 */
	public static void loadUsers(String responseText) {
		MainActivity.progressHelper.hide();

		if (responseText.matches("0") || responseText.isEmpty()) {
			Toast.makeText(instance, instance.getResources().getString(R.string.common_server_returned_invalid_response), Toast.LENGTH_SHORT).show();
		} else {
			String[] segments = responseText.split("&&");

			for (int i = 0; i < segments.length; i++) {
				String[] parts = segments[i].split("#");

				String fullName = parts[1];
				String linkId = parts[0];

				userNames.add(fullName);
				userIds.add(linkId);
				userAdapter.notifyDataSetChanged();
			}
			if (selectedUserId != null) {
				int index = userIds.indexOf(selectedUserId);
				if (index >= 0) {
					userSpinner.setSelection(index);
				}
			}
		}
	}

	/**
	 * Parses incidentDate and incidentTime, joined by a space, as "dd-MM-yyyy hh:mm a" in English.
	 * The calendar is reset to now before parsing, so a parse failure is only logged and leaves
	 * the current time, which gives a zero duration. An empty incidentDate also yields now;
	 * incidentDate must not be null.
	 */
	public static Calendar getStartCalendar() {
		if (incidentDate.length() > 0) {
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
				startCalendarValue = Calendar.getInstance();
				Date startCalendarDate = formatter.parse(incidentDate + " " + incidentTime);
				startCalendarValue.setTime(startCalendarDate);
				startCalendarValue.getTime().toString();
			} catch (Exception e) {
				Log.e("LoadDate", e.toString());
			}
		} else {
			startCalendarValue = Calendar.getInstance();
		}
		return startCalendarValue;
	}

	/**
	 * Splits the milliseconds from startCalendarValue to value into whole days, hours and minutes,
	 * dropping seconds. For example, 90,061,000 ms gives 1 day (86,400,000), then 1 hour from the
	 * remaining 3,661,000, then 1 minute from 61,000: "1 days 1 hr 1 min". Without a start value
	 * it returns all zeros.
	 */
	public static String elapsedSince(Calendar value) {
		if (startCalendarValue != null) {
			long date = startCalendarValue.getTimeInMillis();
			long currentTime = value.getTimeInMillis();

			long diff = currentTime - date;

			long days = diff / (24 * 60 * 60 * 1000);
			diff -= days * (24 * 60 * 60 * 1000);
			long hours = diff / (60 * 60 * 1000);
			diff -= hours * (60 * 60 * 1000);
			long minutes = diff / (60 * 1000);

			return days + " days " + hours + " hr " + minutes + " min";
		} else {
			return "0 days 0 hr 0 min";
		}
	}

	/**
	 * "0" or empty counts as failure and keeps the screen open. On success with the map visible,
	 * the marker screen is closed unless this screen was opened from its info button. The old
	 * marker is then removed by its key and the incident is reloaded by ID; otherwise the response
	 * goes to the incident list.
	 */
	public static void onStatusChanged(String responseText) {
		MainActivity.progressHelper.hide();

		if (responseText.matches("0") || responseText.isEmpty()) {
			Toast.makeText(instance, instance.getResources().getString(R.string.incident_failed_to_change_status), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(instance, instance.getResources().getString(R.string.common_updated_successfully), Toast.LENGTH_LONG).show();
			if (isMapVisible) {
				if (!isFromInfoButton) {
					ViewIncidentMarker.self.finish();
				}
				MapFragment.removeRouteMarker(markerMapString);
				MapFragment.loadIncidentsById(incidentId);
			} else {
				IncidentListFragment.onIncidentDeleted(responseText);
			}
			instanceForStatus.finish();
		}
	}
}
