/*
 * Lists one organization's dealer allotments from the server and offers an action to add one.
 * onCreate reads orgId, title and dealerMode from the launch extras, keeps this activity in static
 * fields and calls loadAllotments, which shows the progress indicator and sends a "receive"
 * request. showAllotments turns response text into list rows, and handleDeleteResponse reloads the
 * list after a successful delete. The static methods read the static activity, list and adapter
 * fields, so they need onCreate to have run first.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.JunctionItem;
import app.listeners.ListLongClickHandler;
import app.listeners.ServerRequestTask;
import app.listeners.RecordParser;
import app.listeners.SimpleItemAdapter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.maps.listener.UrlBuilder;

public class DealerAllotment extends AppCompatActivity {

	/**
	 * Static handle the static methods use for toasts, resources and the request context; onCreate
	 * sets it together with activityInstance.
	 */
	public static DealerAllotment currentActivity;
	public static DealerAllotment activityInstance;
	public static JunctionItem[] items;
	public static int orgId;
	/**
	 * Passed unchanged to the add screen; being static, it keeps its earlier value when the extra
	 * is absent.
	 */
	public static boolean dealerMode = true;
	public static FrameLayout footerView;
	public static ListView listView;
	public static SimpleItemAdapter adapter;

	public static void handleDeleteResponse(String response){

		MainActivity.progressHelper.hide();
		// An empty text or exactly "0" counts as a failed delete; any other text counts as success
		// and reloads the list.
		if (response.equals("0") || response.isEmpty()) {
			Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.save_failure), Toast.LENGTH_SHORT).show();
		} else {
			// deletion succeeded
			Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.deleted_successfully), Toast.LENGTH_SHORT).show();
			loadAllotments();
		}

	}

	/**
	 * Installs an empty adapter and detaches the empty-message footer if one is attached, so each
	 * new result starts from a blank list.
	 */
	public static void clearList() {

		adapter = new SimpleItemAdapter(currentActivity, R.layout.activity_first_level_items, new JunctionItem[0]);
		listView.setAdapter(adapter);

		if (listView.getFooterViewsCount() > 0 && footerView != null) {
			listView.removeFooterView(footerView);
		}
	}

	public static void loadAllotments() {
		MainActivity.progressHelper.show(activityInstance);
		String url = UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, "getDLRAllotmenntByOrgId?orgId=" + orgId);
		new ServerRequestTask(currentActivity).execute(url, "receive", "DealerAllotmentMaster");
	}

	public static void showAllotments(String response) {

		clearList();
		MainActivity.progressHelper.hide();

		// "0" means there are no allotments and shows the empty-message footer; an empty string
		// means a bad response and only raises a toast.
		if (response.matches("0") || response.isEmpty()) {
			if (response.matches("0")){
				clearList();
				// The footer is added only when none is attached, so repeated empty results don't
				// stack messages; an empty adapter is then set again.
				if (listView.getFooterViewsCount() < 1) {
					footerView = (FrameLayout) activityInstance.getLayoutInflater().inflate(R.layout.empty_message, null);
					listView.addFooterView(footerView, null, false);
					adapter = new SimpleItemAdapter(currentActivity, R.layout.activity_first_level_items, new JunctionItem[0]);
					listView.setAdapter(adapter);
				}
			} else {
				Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.invalid_response), Toast.LENGTH_LONG).show();
			}
		} else if (response.length() > 0) {
			int id = 0;

			RecordParser parser = new RecordParser();
			Resources resources = currentActivity.getResources();
			// Records are separated by "&&" and fields by "#": field 0 is the numeric id, 2 the
			// name, 3 the plate count, 4 the decorative-plate count and 5 an optional extra line.
			String[] table = response.split("&&");
			parser.primaryItems = new JunctionItem[table.length];
			for (int i = 0; i < table.length; i++) {
				String[] record = table[i].split("#");
				// A record with fewer than four fields creates no item, and its array slot stays
				// unset.
				if (record.length>3) {

					id = i + 1;
					String countDescription = "";

					// Zero counts are left out. For example "12#x#North#3#0#note" gives the plate
					// label with " : 3", no decorative line, then "note" on a new line, and an
					// item with id 12, position 1 and name "North".
					if (!record[3].equals("0")){
						countDescription = resources.getString(R.string.plate) + " : " + record[3];
					}

					if (record.length>4 && !record[4].equals("0")){
						if (countDescription.isEmpty()){
							countDescription = resources.getString(R.string.decorative_plates) + " : " + record[4];
						} else {
							countDescription = countDescription+"\n" + resources.getString(R.string.decorative_plates) + " : " + record[4];
						}
					}

					if (record.length>5) {
						countDescription = countDescription + "\n" + record[5];
					}

					// Integer.parseInt throws NumberFormatException when field 0 is not a whole
					// number, and this method does not catch it.
					JunctionItem tempItem = new JunctionItem(Integer.parseInt(record[0]), id, record[2], "", countDescription);
					parser.primaryItems[i] = tempItem;
				}

			}
			items = parser.primaryItems;

			adapter = new SimpleItemAdapter(currentActivity, R.layout.activity_first_level_items, items);
			listView.setOnItemLongClickListener(new ListLongClickHandler(0));
			listView.setAdapter(adapter);

		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dealer_allotments);
		currentActivity = this;
		activityInstance = this;

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String title = "Dealer name";


		if (bundle.containsKey("orgId")) {
			orgId = bundle.getInt("orgId", 0);
		}

		if (bundle.containsKey("title")) {
			title = bundle.getString("title", "Dealer name");
		}

		if (bundle.containsKey("dealerMode")) {
			dealerMode = bundle.getBoolean("dealerMode", true);
		}

		// A missing action bar only prints the stack trace; the rest of setup still runs.
		try {
			getSupportActionBar().setTitle(title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setIcon(R.drawable.ic_back_arrow);
		} catch (NullPointerException nullException) {
			nullException.printStackTrace();
		}

		listView = (ListView) findViewById(R.id.activity_dealer_allotments_list);
		listView.setLongClickable(true);

		// get data
		loadAllotments();

	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_parent_item_list, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {

			// Opens AddDealerAllotment in create mode for this organization and passes dealerMode
			// along.
			case R.id.action_param_settings:

				Intent intent = new Intent(this, AddDealerAllotment.class);
				intent.putExtra("isEditMode", false);
				intent.putExtra("dealerOrgId", orgId);
				intent.putExtra("dealerMode", dealerMode);
				startActivity(intent);

				return true;

		}

		return super.onOptionsItemSelected(item);
	}
}
