/*
 * Shows a popup for adding or editing a patrol marker. onCreate copies the route ids, edit and map
 * flags, coordinates and the marker's '#'-separated record from the extras. It sets up the name
 * filter, the category spinner and the two buttons. For each non-empty route id it queues a Volley
 * GET for that route with a CallbackDispatcher at index 6, which leaves the route spinner empty
 * until routeNames is filled and its adapter notified. In edit mode it copies the marker's id,
 * name, category, description and group from the record.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.CharFilterProvider;
import app.listeners.PatrolClickListener;

import app.graphics.ResponseHandler;

import app.callbacks.CallbackDispatcher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.util.ArrayList;

public class AddPatrolMarkerActivity extends Activity {
	public Spinner routeSpinner, priorparticitySpinner;
	public EditText nameField;
	public ArrayList routeItems;
	public ArrayAdapter routeAdapter;
	public String routeIdsInMap;
	public ArrayList routeNames;
	public String markerGroup, markerId, markerCategory, markerDescription, markerMapString;
	public boolean editMode, mapVisible;
	public double latitude, longitude;
	public String suggestedRouteId;
	public AddPatrolMarkerActivity activeMarkerActivity;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patrol_marker_popup);
		Bundle bundle = getIntent().getExtras();
		// Each value is read only when its key is present, so missing extras leave the Java field
		// defaults: null strings, false flags and zero coordinates.
		if (bundle.containsKey("suggestedRouteId")) {
			suggestedRouteId = bundle.getString("suggestedRouteId", "0");
		}
		if (bundle.containsKey("routeIdsInMap")) {
			routeIdsInMap = bundle.getString("routeIdsInMap", "");
		}
		if (bundle.containsKey("isEditMode")) {
			editMode = bundle.getBoolean("isEditMode", false);
		}
		if (bundle.containsKey("isMapVisible")) {
			mapVisible = bundle.getBoolean("isMapVisible", true);
		}
		if (bundle.containsKey("lat")) {
			latitude = bundle.getDouble("lat", 0);
		}
		if (bundle.containsKey("lng")) {
			longitude = bundle.getDouble("lng", 0);
		}
		if (bundle.containsKey("markermapstring")) {
			markerMapString = bundle.getString("markermapstring", "");
		}

		activeMarkerActivity = this;
		routeItems = new ArrayList<>();
		routeNames = new ArrayList<>();

		nameField = (EditText) findViewById(R.id.addMarkerNameField);
		CharFilterProvider charFilterProvider = new CharFilterProvider();
		nameField.setFilters(charFilterProvider.createInputFilters(50));

		routeSpinner = (Spinner) findViewById(R.id.addMarkerRouteIdSpinner);
		priorparticitySpinner = (Spinner) findViewById(R.id.markerpriorpartispinner);
		ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.createFromResource(this,
				R.array.patrol_markercategorynames, R.layout.simple_spinner);
		categoryAdapter.setDropDownViewResource(R.layout.simple_checked_item);
		priorparticitySpinner.setAdapter(categoryAdapter);

		Button addMarkerButton = (Button) findViewById(R.id.addMarkerButton);
		addMarkerButton.setOnClickListener(new PatrolClickListener(this, 0));

		Button cancel = (Button) findViewById(R.id.addMarkerCancel);
		cancel.setOnClickListener(new PatrolClickListener(this, 1));

		routeAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner, routeNames);
		routeAdapter.setDropDownViewResource(R.layout.simple_checked_item);
		routeSpinner.setAdapter(routeAdapter);
		routeAdapter.notifyDataSetChanged();

		//add route spinner options
		String routeIds = routeIdsInMap;
		routeItems.clear();
		routeNames.clear();
		// String.split drops trailing empty strings, so "12,15," yields two ids, while an empty
		// element inside the list, as in "12,,15", is skipped by the length check below.
		if (routeIds != null) {
			String[] routesInMap = routeIds.split(",");
			for (int r = 0; (r < routesInMap.length); r++) {
				if (routesInMap[r].length() > 0) {
					// The progress indicator is shown once, just before the request for the last
					// id, and only when that last id is non-empty.
					if (r == routesInMap.length - 1) {
						MainActivity.progressHelper.show(this);
					}
					String markerUrl = MainActivity.baseUrl + "GetOneRoute?orgId="
							+ MainActivity.orgId + "&routeId="
							+ routesInMap[r];
					markerUrl = markerUrl.replace(" ", "%20");
					// Method 0 is a Volley GET; replies go to CallbackDispatcher index 6 and
					// errors to ResponseHandler 15.
					StringRequest getOneRouteReq =
							new StringRequest(0, markerUrl,
									new CallbackDispatcher(this, 6),
									new ResponseHandler(15));

					// Adding request to request queue
					AppController.getInstance().addToRequestQueue(getOneRouteReq);
				}
			}
		}

		// Edit mode needs the "markermapstring" extra, because markerMapString is otherwise null
		// here.
		if (editMode && !markerMapString.isEmpty()) {
			// Record layout used here: 0 marker id, 2 name, 3 category number, 5 group, 6 category
			// text, 7 description; field 7 must exist.
			String[] markerFields = markerMapString.split("#");
			markerId = markerFields[0];
			nameField.setText(markerFields[2]);
			markerCategory = markerFields[6];
			markerDescription = markerFields[7];
			markerGroup = markerFields[5];
			int selectedCategory = Integer.parseInt(markerFields[3]);

			// The category number counts from 1, so 3 selects spinner position 2; zero or a
			// negative number leaves the spinner at its first entry.
			if (selectedCategory > 0) {
				priorparticitySpinner.setSelection(selectedCategory - 1);
			}

		}
	}
}
