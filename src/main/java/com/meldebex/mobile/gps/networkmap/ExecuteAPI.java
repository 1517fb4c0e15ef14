/*
 * Lets a user pick a server API from a spinner, run it and read the raw result. onCreate wires the
 * spinner and the execute button to handlers, then requests the API list. populateApis fills the
 * spinner from that response, and showResult prints a later response into the result view. Names
 * and ids are kept in two parallel static lists, so spinner position i matches apiIds at index i.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ClickHandler;
import app.listeners.ServerRequestTask;
import app.listeners.SpinnerSelectionHandler;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.maps.listener.UrlBuilder;

import java.util.ArrayList;

public class ExecuteAPI extends AppCompatActivity{

	public static ExecuteAPI currentActivity;
	public static ExecuteAPI activityInstance;

	public Spinner spinner;
	public static ArrayList displayNames;
	public static ArrayList apiIds;
	public String selectedId;
	public String selectedName;

	public static ArrayAdapter adapter;

	public static TextView resultView;


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_api);

		try {
			getSupportActionBar().setTitle("Execute API");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setIcon(R.drawable.ic_back_arrow);
		} catch (NullPointerException nullException) {
			nullException.printStackTrace();
		}

		currentActivity = this;
		activityInstance = this;

		apiIds = new ArrayList();
		displayNames = new ArrayList();

		spinner = (Spinner) findViewById(R.id.api_spinner);
		spinner.setOnItemSelectedListener(new SpinnerSelectionHandler(this, 8));

		Button submitButton = (Button) findViewById(R.id.api_execute);
		submitButton.setOnClickListener(new ClickHandler(this, 7));


		resultView = (TextView) findViewById(R.id.api_result_view);


		// The adapter is backed by displayNames itself, so adding to that list and calling
		// notifyDataSetChanged updates the spinner; the clear() below also empties the list.
		adapter = new ArrayAdapter<String>(currentActivity, R.layout.just_item, displayNames);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown);

		spinner.setAdapter(adapter);
		adapter.clear();
		adapter.notifyDataSetChanged();


		MainActivity.progressHelper.show(activityInstance);
		String url = UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, "APIGetAllAPIList");
		new ServerRequestTask(currentActivity).execute(url, "receive", "allExecutableApis");


	}
	public static void populateApis(String response) {
		MainActivity.progressHelper.hide();

		if (response.matches("0") || response.isEmpty()) {
			Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.invalid_response), Toast.LENGTH_SHORT).show();
		} else {

			String displayName = "";
			String apiId = "";

			String[] apiArray = response.split("&&");
			for (int i = 0; i < apiArray.length; i++) {
				// Each record is "id#name"; a record without "#" makes apiParts[1] throw
				// ArrayIndexOutOfBoundsException.
				String[] apiParts = apiArray[i].split("#");

				displayName = apiParts[1];
				apiId = apiParts[0];

				// Both lists grow together and are never cleared here, so a second response is
				// appended after the first.
				displayNames.add(displayName);
				apiIds.add(apiId);

			}

			adapter.notifyDataSetChanged();

		}
	}

	public static void showResult(String response) {
		MainActivity.progressHelper.hide();

		if (response.matches("0") || response.isEmpty()) {
			Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.invalid_response), Toast.LENGTH_SHORT).show();
		} else {
			String result = "";

			String[] apiArray = response.split("&&");
			for (int i = 0; i < apiArray.length; i++) {
				// Records are shown one per paragraph: "a&&b" becomes "a", a blank line, "b" and a
				// trailing blank line.
				result = result + apiArray[i] + "\n\n";
			}
			resultView.setText(result);
		}
	}
}
