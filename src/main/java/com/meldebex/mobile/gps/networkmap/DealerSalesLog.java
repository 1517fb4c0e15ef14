/*
 * Lists a dealer organization's sales under a search box and lets a user with access level 1 mark
 * the checked sales as paid. onCreate reads dealerMode, dealerOrgId and title from the extras,
 * keeps this activity in static fields and calls loadSales. showSales parses the response into
 * rows, and handlePaymentResponse reloads after a successful payment update. Row selection lives
 * in the static DealerSalesAdapter.checkedStates and in the adapter's selectionMap; resetList and
 * showSales clear both, so checks from an earlier load don't carry over.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.DealerSalesAdapter;
import app.listeners.ItemClickDispatcher;
import app.listeners.JunctionItem;
import app.listeners.ServerRequestTask;
import app.listeners.RecordParser;
import app.listeners.SearchTextWatcher;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.maps.listener.UrlBuilder;

public class DealerSalesLog extends AppCompatActivity {

	public static int orgId;
	public static DealerSalesLog currentActivity;
	public static DealerSalesLog activityInstance;

	public static ListView listView;
	public static DealerSalesAdapter adapter;
	/**
	 * Unlike the static fields, this one is per instance; when it is true, the menu hides the
	 * mark-paid action.
	 */
	public boolean dealerMode = true;
	public static FrameLayout footerView;
	public static FrameLayout headerView;

	/**
	 * The search header is inflated and given its text watcher only on the first call, because the
	 * header count then stays at one. Every call installs an empty adapter, clears both selection
	 * stores and detaches the empty-message footer.
	 */
	public static void resetList() {

		if (listView.getHeaderViewsCount() < 1) {
			headerView = (FrameLayout) activityInstance.getLayoutInflater().inflate(R.layout.layout_search, null);
			listView.addHeaderView(headerView, null, false);
			EditText searchField = (EditText) headerView.findViewById(R.id.search_text_field);
			searchField.addTextChangedListener(new SearchTextWatcher(2));
		}
		adapter = new DealerSalesAdapter(currentActivity, new JunctionItem[0]);
		listView.setAdapter(adapter);
		// drop any previous selection
		SparseBooleanArray checkedStates = DealerSalesAdapter.checkedStates;
		if (checkedStates.size() > 0) {
			checkedStates.clear();
		}
		adapter.selectionMap.clear();
		if (listView.getFooterViewsCount() > 0 && footerView != null) {
			listView.removeFooterView(footerView);
		}
	}

	public static void loadSales() {
		MainActivity.progressHelper.show(activityInstance);
		String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, "GetAllDLR_Sales?orgId=" + orgId, " ", "%20");
		new ServerRequestTask(currentActivity).execute(url, "receive", "loadDealerSales");
	}

	public static void showSales(String response) {

		resetList();
		MainActivity.progressHelper.hide();

		// "0" means no sales and shows the empty-message footer; an empty string is a bad response
		// and only raises a toast.
		if (response.matches("0") || response.isEmpty()) {
			if (response.matches("0")) {
				resetList();
				// The search header is subtracted from the count, so the footer is added only when
				// no data rows are left.
				if (listView.getCount() - listView.getHeaderViewsCount() < 1) {
					footerView = (FrameLayout) activityInstance.getLayoutInflater().inflate(R.layout.empty_message, null);
					listView.addFooterView(footerView);
					adapter = new DealerSalesAdapter(currentActivity, new JunctionItem[0]);
					listView.setAdapter(adapter);
				}
			} else {
				Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.invalid_response), Toast.LENGTH_SHORT).show();
			}
		} else if (response.length() > 0) {

			int id = 0;
			String countDescription = "";

			RecordParser parser = new RecordParser();
			Resources resources = currentActivity.getResources();
			// Records are split on "&&" and fields on "#". A record needs at least ten fields: 0
			// id, 3 name, 4 sale date, 5 plate count, 6 decorative count, 7 a text line, 8 the
			// paid flag and 9 the payment date.
			String[] table = response.split("&&");
			parser.secondaryItems = new JunctionItem[table.length];
			for (int i = 0; i < table.length; i++) {
				countDescription = "";
				String status = "";
				String[] record = table[i].split("#");
				if (record.length > 9) {

					id = i + 1;
					try {

						// Example: fields 5="2", 6="0", 7="note", 8="1", 9="P" give "2" and the
						// plate label, then "note", then "Sold on : " with field 4 and "Paid on :
						// P", with the status "Paid".
						if (!record[5].equals("0")) {
							countDescription = record[5] + " " + resources.getString(R.string.plate);
						}

						if (!record[6].equals("0")) {
							if (countDescription.isEmpty()) {
								countDescription = record[6] + " " + resources.getString(R.string.decorative_plates);
							} else {
								countDescription = countDescription + "\n" + record[6] + " " + resources.getString(R.string.decorative_plates);
							}
						}

						countDescription = countDescription + "\n" + record[7];
						String soldOn = record[4];
						String paidOn = record[9];
						// The paid-on line is added only when field 9 is non-empty.
						if (!paidOn.isEmpty()) {
							countDescription = countDescription + "\n" +
									"Sold on : " + soldOn + "\n" + "Paid on : " + paidOn;
						} else {
							countDescription = countDescription + "\n" +
									"Sold on : " + soldOn;
						}

						// Only the exact flag "1" counts as paid; any other value shows "Not
						// Paid".
						if (record[8].equals("1")) {
							status = "Paid";
						} else {
							status = "Not Paid";
						}

					} catch (ArrayIndexOutOfBoundsException arrayException) {
						arrayException.printStackTrace();
					}

					JunctionItem tempItem = new JunctionItem(Integer.parseInt(record[0]), id, record[3], status, countDescription);
					parser.secondaryItems[i] = tempItem;
				}

			}
			JunctionItem[] items = parser.secondaryItems;

			adapter = new DealerSalesAdapter(currentActivity, items);
			listView.setOnItemClickListener(new ItemClickDispatcher(5));
			listView.setAdapter(adapter);

			// Both selection stores are cleared again after the new adapter is set, and the
			// adapter is then told to redraw.
			if (adapter != null) {
				SparseBooleanArray checkedStates = DealerSalesAdapter.checkedStates;
				if (checkedStates.size() > 0) {
					checkedStates.clear();
				}
				adapter.selectionMap.clear();
				adapter.notifyDataSetChanged();
			}

		}

	}

	public static void handlePaymentResponse(String response) {
		MainActivity.progressHelper.hide();
		// "0" or empty means the payment update failed; otherwise the list is reloaded so the new
		// paid flags appear.
		if (response.matches("0") || response.isEmpty()) {
			Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
			loadSales();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dealer_sales_log);
		currentActivity = this;
		activityInstance = this;

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String title = "Sales Log";

		if (bundle.containsKey("dealerMode")) {
			dealerMode = bundle.getBoolean("dealerMode", true);
		}

		if (bundle.containsKey("dealerOrgId")) {
			orgId = bundle.getInt("dealerOrgId", 0);
		}

		if (bundle.containsKey("title")) {
			title = bundle.getString("title", "Sales Log");
		}

		try {
			getSupportActionBar().setTitle(title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			// The back icon depends on whether the login screen's pageStart is 4.
			if (LoginActivity.pageStart == 4) {
				getSupportActionBar().setIcon(R.drawable.ic_back_arrow);
			} else {
				getSupportActionBar().setIcon(R.drawable.ic_parent_back_arrow);
			}
		} catch (NullPointerException nullException) {
			nullException.printStackTrace();
		}

		listView = (ListView) findViewById(R.id.activity_dealer_sales_item_list);
		listView.setLongClickable(true);

		loadSales();

	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_dealer_sales_log, menu);
		// In dealer mode the mark-paid action is hidden, so only non-dealer mode can reach it.
		if (dealerMode) {
			MenuItem addItem = menu.findItem(R.id.action_param_settings);
			addItem.setVisible(false);
		}
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {

			case R.id.action_param_settings:
				// Only access level 1 sends anything; other levels just consume the click.
				if (LoginActivity.accessLevel == 1) {
					int totalCount = adapter.originalItems.size();
					SparseBooleanArray checkedStates = DealerSalesAdapter.checkedStates;

					String builder = null;
					// The check state is read at the same index i as originalItems. Checked
					// positions 0 and 2 with ids 7 and 9 give "7,9".
					for (int i = 0; i < totalCount; i++) {
						JunctionItem item_i = adapter.originalItems.get(i);
						boolean checked = checkedStates.get(i);
						String cost = item_i.name;

						if (checked) {
							int id_i = item_i.id;
							if (builder != null) {
								builder = builder + "," + id_i;
							} else {
								builder = Integer.toString(id_i);
							}
						}
					}

					// Nothing is sent when no row is checked, because builder stays null.
					if (builder != null && !builder.isEmpty()) {
						// The id list, organization and logged-in username go out in a "send"
						// request tagged "setPaymentStatus".
						String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, "UpdateDLRPaymentFlag?dlrSId=" + builder + "&orgId=" +
								orgId + "&loginId=" + LoginActivity.username, " ", "%20");

						MainActivity.progressHelper.show(activityInstance);
						new ServerRequestTask(this).execute(url, "send", "setPaymentStatus");
					}
				}

				return true;

		}

		return super.onOptionsItemSelected(item);
	}
}
