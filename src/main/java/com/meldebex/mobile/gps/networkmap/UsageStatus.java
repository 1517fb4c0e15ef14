/*
 * Shows usage figures and activity or user logs for one organisation over a from–to range entered
 * as dd-MM-yyyy text. onCreate reads the title, orgId and userMode extras, wires each clickable
 * view to a UsageStatusClickListener with its own action code, and fills the range with yesterday
 * to today. loadLogs turns the range into a GetActivityLog or GetLogList request sent through
 * ServerRequestTask, and the static handle methods process replies, where exactly "0" means a
 * server-side failure and an empty string a failed connection. Views, the current instance and the
 * last query's settings live in static fields so listeners and handlers reach them directly; every
 * handler needs onCreate to have run.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.UsageStatusClickListener;
import app.listeners.DateSetListener;
import app.listeners.ServerRequestTask;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class UsageStatus extends AppCompatActivity {
	/**
	 * The offset last applied by loadLogs, stored only when both dates parse.
	 */
	public static int dayOffset;
	public EditText fromDateField;
	public EditText toDateField;
	/**
	 * Read by showDatePicker; onCreate does not assign it, so it must be set before that call.
	 */
	public EditText dateField;
	public String title = "Org";
	/**
	 * Stays 0 when the orgId extra is absent; it is sent as the orgId query parameter.
	 */
	public int orgId;
	/**
	 * True, the default, hides the day-stepping buttons and the two log-type views.
	 */
	public boolean userMode = true;

	public static TextView logCountView;
	public static TextView activityCountView;
	public static TextView secondValueView;
	public static TextView firstValueView;
	public static TextView distanceView;
	public static TextView detailView;
	public static TextView mapLinkView;
	public static TextView headerLabel;
	public static TextView headerLabel2;
	public static TextView activityLogView;
	public static TextView userLogView;
	public static RelativeLayout mapLayout;
	/**
	 * Set by showDatePicker to the parsed field date, or to now.
	 */
	public static Calendar calendar;
	public static DatePickerDialog datePickerDialog;
	/**
	 * logType and dateRangeLabel remember the last loadLogs call whose dates parsed;
	 * populateEntries uses them for its heading.
	 */
	public static String logType;
	public static UsageStatus instance;
	public static String dateRangeLabel;

	public static LinearLayout resultsLayout;

	public Button prevDayButton;
	public Button nextDayButton;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usage_status);
		instance = this;

		// Every extra is optional; missing keys leave the field defaults above.
		Bundle extras = getIntent().getExtras();
		if(extras.containsKey("title"))
			title = extras.getString("title");


		if(extras.containsKey("orgId"))
			orgId = extras.getInt("orgId");

		if(extras.containsKey("userMode"))
			userMode = extras.getBoolean("userMode",true);

		// getSupportActionBar returns null when the theme has no action bar; catching the
		// exception lets the rest of setup continue.
		try{
			getSupportActionBar().setTitle(title +" - Usage");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setIcon(R.drawable.icon);
		}
		catch (NullPointerException ne) {
			ne.printStackTrace();
		}

		detailView = findViewById(R.id.UITextViewGridBuilderDetail);
		mapLinkView = findViewById(R.id.UITextViewMapLink);
		mapLayout = findViewById(R.id.UITextViewMapRelativeLayout);
		fromDateField = findViewById(R.id.UIFromDate);
		toDateField =  findViewById(R.id.UIToDate);
		// The integer passed to each UsageStatusClickListener selects its action; codes 0 to 12
		// are each used once in this method.
		fromDateField.setOnClickListener(new UsageStatusClickListener(this,4));
		toDateField.setOnClickListener(new UsageStatusClickListener(this,5));

		Button viewButton= findViewById(R.id.UIButtonView);
		viewButton.setOnClickListener(new UsageStatusClickListener(this,6));

		prevDayButton= (Button) findViewById(R.id.UIButtonPrevDate);
		prevDayButton.setOnClickListener(new UsageStatusClickListener(this,7));

		nextDayButton= findViewById(R.id.UIButtonNextDate);
		nextDayButton.setOnClickListener(new UsageStatusClickListener(this,8));

		logCountView = findViewById(R.id.UITextViewSecondLabel);
		logCountView.setOnClickListener(new UsageStatusClickListener(this,9));
		activityCountView = findViewById(R.id.UITextViewLabel);
		activityCountView.setOnClickListener(new UsageStatusClickListener(this,10));


		TextView datePickerButton= findViewById(R.id.UITextViewSetDate);
		datePickerButton.setOnClickListener(new UsageStatusClickListener(this,11));

		TextView getRecentLogsButton= findViewById(R.id.UITextViewGetRecentLogs);
		getRecentLogsButton.setOnClickListener(new UsageStatusClickListener(this,12));

		activityLogView = findViewById(R.id.UITextViewActivityLog);
		activityLogView.setOnClickListener(new UsageStatusClickListener(this,0));

		userLogView = findViewById(R.id.UITextViewUserLog);
		userLogView.setOnClickListener(new UsageStatusClickListener(this, 1));

		if(userMode) {
			prevDayButton.setVisibility(View.GONE);
			nextDayButton.setVisibility(View.GONE);
			activityLogView.setVisibility(View.GONE);
			userLogView.setVisibility(View.GONE);
		}

		secondValueView = findViewById(R.id.UIUsageTotal);
		firstValueView = findViewById(R.id.UIUsageUsed);
		distanceView = findViewById(R.id.UIUsageRemaining);

		resultsLayout = findViewById(R.id.resultLayout);

		headerLabel = findViewById(R.id.UITextViewHeader1label);
		headerLabel.setOnClickListener(new UsageStatusClickListener(this,2));

		headerLabel2 = findViewById(R.id.UITextViewHeader3label);
		headerLabel2.setOnClickListener(new UsageStatusClickListener(this,3));

		// Default range: from one day before now to now, both formatted as dd-MM-yyyy.
		try {
			SimpleDateFormat simpleDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
			Calendar cal = Calendar.getInstance();
			Calendar cal1 = Calendar.getInstance();
			cal1.add(Calendar.DAY_OF_YEAR,-1);
			toDateField.setText(simpleDate.format(cal.getTime()));
			fromDateField.setText(simpleDate.format(cal1.getTime()));
		} catch (Exception e) {
			Log.e("LoadDate", e.toString());
		}
	}

	/**
	 * Opens the picker at the field's date. calendar is set to now before parsing, so empty text
	 * or a parse failure leaves the current date. Calendar months are 0-based, which is what
	 * DatePickerDialog expects. The dialog is built here but not shown.
	 */
	public static void showDatePicker(UsageStatus instance) {
		String currentDate1 = instance.dateField.getText().toString();
		int length = currentDate1.length();
		if (length > 0) {
			try {
				SimpleDateFormat simpleDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
				calendar = Calendar.getInstance();
				calendar.setTime(simpleDate.parse(instance.dateField.getText().toString()));
				calendar.getTime().toString();
			} catch (Exception e) {
				Log.e("LoadDate", e.toString());
			}
		} else {
			calendar = Calendar.getInstance();
		}

		int day = calendar.get(Calendar.DATE);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		datePickerDialog = new DatePickerDialog(instance,new DateSetListener(instance,2), year, month, day);
	}


	/**
	 * Returns early if either field is empty. Both dates are shifted by the same dateOffset, so
	 * the span stays the same; an offset of -1 moves the whole range back one day.
	 */
	public static void loadLogs(UsageStatus instance, String logType, int dateOffset) {
		String fromDate = instance.fromDateField.getText().toString();
		String toDate = instance.toDateField.getText().toString();

		if(fromDate.isEmpty() || toDate.isEmpty())
			return;

		int userLogCount = 0;
		int activityLogCount = 0;

		// Falls back to the entered dates when they cannot be parsed
		String newFromDate = fromDate;
		String newToDate = toDate;

		String query = "GetActivityLog";

		try {
			SimpleDateFormat simpleDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

			Calendar cal = Calendar.getInstance();
			Calendar cal1 = Calendar.getInstance();

			cal.setTime(simpleDate.parse(instance.fromDateField.getText().toString()));
			cal1.setTime(simpleDate.parse(instance.toDateField.getText().toString()));

			cal.add(Calendar.DAY_OF_YEAR,dateOffset);
			cal1.add(Calendar.DAY_OF_YEAR,dateOffset);
			dayOffset = dateOffset;
			// The parameter shadows the static field of the same name, so the class name is needed
			// to store it.
			UsageStatus.logType = logType;
			newFromDate = simpleDate.format(cal.getTime());
			newToDate = simpleDate.format(cal1.getTime());
			dateRangeLabel = newFromDate + " to "+ newToDate;

			long diff = cal1.getTimeInMillis() - cal.getTimeInMillis();
			long days = (cal1.getTimeInMillis() - cal.getTimeInMillis()) / (1000 * 60 * 60 * 24);
			// Counts come from the view texts, which handleSummaryResponse fills; non-numeric text
			// throws and is caught below.
			activityLogCount = Integer.parseInt(activityCountView.getText().toString());
			userLogCount = Integer.parseInt(logCountView.getText().toString());

		} catch (Exception e) {
			// Any failure leaves both counts at 0 and, if it came from the date parse, the
			// unshifted dates and older static values, so the request below still goes out.
			Log.e("LoadDate", e.toString());
		}
		// Matching the localized activity_log_info string selects the activity log; any other
		// logType requests the user log list.
		if (logType.equals(instance.getResources().getString(R.string.activity_log_info))) {
			query = "GetActivityLog";
			// A count of 200 or more skips the request and shows retrieve_large_amount instead;
			// e.g. 199 loads, 200 does not.
			if(activityLogCount < 200) {
				MainActivity.progressHelper.show(instance);

				// Builds baseUrl + query + ?orgId=..&fromDate=..&toDate=.. with the shifted dates.
				String parameters = "orgId="+ instance.orgId + "&fromDate="+newFromDate+"&toDate="+newToDate;

				String url = MainActivity.baseUrl + query + "?" +parameters;

				new ServerRequestTask(instance).execute(url, "receive", "loadOrgActivityLog");
			}else
				Toast.makeText(UsageStatus.instance,
						UsageStatus.instance.getResources().getString(R.string.retrieve_large_amount), Toast.LENGTH_LONG).show();
		} else {
			query = "GetLogList";
			if(userLogCount < 200) {
				MainActivity.progressHelper.show(instance);
				String parameters = "orgId="+ instance.orgId + "&fromDate="+newFromDate+"&toDate="+newToDate;

				String url = MainActivity.baseUrl + query + "?" +parameters;

				new ServerRequestTask(instance).execute(url, "receive", "loadOrgUserLog");
			}else
				Toast.makeText(UsageStatus.instance,
						UsageStatus.instance.getResources().getString(R.string.retrieve_large_amount), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Whole days from the from field to the to field, truncated toward zero. A from date after the
	 * to date gives a negative count, and a parse failure returns 0. For example, two consecutive
	 * dates at midnight differ by 86,400,000 ms, which gives 1.
	 */
	public static int daysBetween(UsageStatus instance) {
		SimpleDateFormat simpleDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		int day =0;
		String fromDate = instance.fromDateField.getText().toString();
		String toDate = instance.toDateField.getText().toString();
		try {
			Calendar sDate = Calendar.getInstance();
			Calendar eDate = Calendar.getInstance();
			sDate.setTime(simpleDate.parse(fromDate));
			eDate.setTime(simpleDate.parse(toDate));
			long diff = eDate.getTimeInMillis() - sDate.getTimeInMillis();
			day = (int) (diff / (1000 * 60 * 60 * 24));
		}catch (ParseException e) {
			e.printStackTrace();
		}
		return  day;
	}

	/**
	 * matches is a full-string regex match, so only a reply of exactly "0" counts as a failure. A
	 * non-empty reply is not parsed, only acknowledged with the load_context toast;
	 * handleUsageResponse behaves the same way.
	 */
	public static void handleLogResponse(String result) {
		MainActivity.progressHelper.hide();
		if ((result.matches("0")) || (result.isEmpty())) {
			if (result.matches("0"))
				Toast.makeText(instance, "Unable to load",
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(instance, "Unable to connect to server",
						Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(instance, instance.getResources().getString(R.string.load_context),
						Toast.LENGTH_LONG).show();
		}
	}

	public static void handleUsageResponse(String result) {
		MainActivity.progressHelper.hide();
		if ((result.matches("0")) || (result.isEmpty())) {
			if (result.matches("0"))
				Toast.makeText(instance, "Unable to load",
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(instance, "Unable to connect to server",
						Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(instance, instance.getResources().getString(R.string.load_context),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Same failure checks with resource strings; any other reply is rendered as log rows.
	 */
	public static void handleListResponse(String result) {
		MainActivity.progressHelper.hide();
		if ((result.matches("0")) || (result.isEmpty())) {
			if (result.matches("0"))
				Toast.makeText(instance, instance.getResources().getString(R.string.update_error), Toast.LENGTH_LONG).show();
			else
				Toast.makeText(instance, instance.getResources().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
		} else {
			populateEntries(result);
		}
	}

	public static void handleSummaryResponse(String result) {
		MainActivity.progressHelper.hide();
		if ((result.matches("0")) || (result.isEmpty())) {
			if (result.matches("0"))
				Toast.makeText(instance, instance.getResources().getString(R.string.update_error), Toast.LENGTH_LONG).show();
			else
				Toast.makeText(instance, instance.getResources().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
		} else {
			// A reply "a#b" or "a#b#c" puts a in logCountView, b in secondValueView and c, if
			// present, in activityCountView; e.g. "12#30#7". With fewer than two parts nothing
			// changes.
			String[] parts = result.split("#");
			if(parts.length > 1){
				logCountView.setText(parts[0]);
				secondValueView.setText(parts[1]);
				if(parts.length > 2)
					activityCountView.setText(parts[2]);
			}
		}
	}
	public static void handleDetailsResponse(String result) {
		MainActivity.progressHelper.hide();
		Log.e("Resonse","Usage"+ result);
		if ((result.matches("0")) || (result.isEmpty())) {
			if (result.matches("0"))
				Toast.makeText(instance, instance.getResources().getString(R.string.login_error), Toast.LENGTH_LONG).show();
			else
				Toast.makeText(instance, instance.getResources().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
		} else {
			// The map views are hidden first so a reply without the marker never leaves them
			// showing from an earlier one.
			mapLinkView.setVisibility(View.INVISIBLE);
			mapLayout.setVisibility(View.INVISIBLE);
			String[] parts = result.split("#");
			// Needs at least three parts: first value, distance and detail text. A leading '*' on
			// the distance marks an available map: "5#*12.4#text" shows "12.4 Km" and the map
			// views. replace removes every '*'.
			if(parts.length > 2){
				firstValueView.setText(parts[0]);
				String distance=parts[1];
				if(distance.startsWith("*")){
					distance = parts[1].replace("*", "");
					mapLinkView.setVisibility(View.VISIBLE);
					mapLayout.setVisibility(View.VISIBLE);
				}
				distanceView.setText(distance+" Km");
				detailView.setText(parts[2]);
			}
		}
	}

	public static void handleEntriesResponse(String result) {
		MainActivity.progressHelper.hide();
		if ((result.matches("0")) || (result.isEmpty())) {
			if (result.matches("0"))
				Toast.makeText(instance, instance.getResources().getString(R.string.update_error), Toast.LENGTH_LONG).show();
			else
				Toast.makeText(instance, instance.getResources().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
		} else {
			populateEntries(result);
		}
	}

	/**
	 * Rebuilds the results list from scratch: a heading with logType and dateRangeLabel, then one
	 * row per "&&" record. Each record is "date#entity" with an optional "#message"; e.g.
	 * "d1#e1#m1&&d2#e2" gives two rows, the second with an empty message. Every record needs at
	 * least two fields.
	 */
	public static void populateEntries(String textResult){
		resultsLayout.removeAllViews();
		resultsLayout.setVisibility(View.VISIBLE);


		headerLabel.setVisibility(View.VISIBLE);
		headerLabel2.setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		columnParams.setMargins(2, 2, 2, 2);
		columnParams.weight = 1.0f;

		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		headerParams.setMargins(5, 2, 2, 2);
		headerParams.weight = 0.33f;

		LinearLayout.LayoutParams headerParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		headerParams2.setMargins(5, 2, 2, 2);
		headerParams2.weight = 0.37f;
		headerParams2.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,                        instance.getResources().getDimension(R.dimen.list_entry_width),instance.getResources().getDisplayMetrics());

		LinearLayout.LayoutParams headerParams3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		headerParams3.setMargins(5, 2, 2, 2);
		headerParams3.weight = 0.25f;
		headerParams3.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,                        instance.getResources().getDimension(R.dimen.welcome_org_width),instance.getResources().getDisplayMetrics());

		float textSize2 = instance.getResources().getDimension(R.dimen.list_entry_text_size);

		// getDimension already returns pixels and COMPLEX_UNIT_PX leaves the value unchanged, so
		// this only truncates to int.
		int textSize3 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,                        instance.getResources().getDimension(R.dimen.list_text_size),instance.getResources().getDisplayMetrics());

		TextView dateLabel = new TextView(instance);

		dateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
		dateLabel.setSingleLine(true);
		dateLabel.setText(logType +" "+dateRangeLabel);

		dateLabel.setGravity(Gravity.CENTER);

		resultsLayout.addView(dateLabel,headerParams);

		String[] results = textResult.split("&&");
		for (int index = 0; index < results.length; index++) {
			String details = results[index];
			String[] detailsList = details.split("#");
			RelativeLayout entryLayout = new RelativeLayout(instance);
			LayoutInflater inflater = LayoutInflater.from(instance);
			// With attachToRoot true, inflate returns entryLayout itself, so record is the wrapper
			// holding the inflated row and the lookups below search inside it.
			View record = inflater.inflate(R.layout.secondary_log_entry, entryLayout, true);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			TextView dateLabelView = (TextView)record.findViewById(R.id.UITextViewList1Entry);
			dateLabelView.setText(detailsList[0]);

			TextView entityLabel = (TextView)record.findViewById(R.id.UITextViewListSubEntry1);
			entityLabel.setText(detailsList[1]);

			TextView messageLabel = (TextView)record.findViewById(R.id.UITextListEntry);
			if(detailsList.length > 2)
				messageLabel.setText(detailsList[2]);
			else
				messageLabel.setText("");

			resultsLayout.addView(record,layoutParams);
		}
	}
}
