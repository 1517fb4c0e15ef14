/*
 * Lists cable health records for the current organisation and lets the user pick several of them.
 * onCreate starts a ServerRequestTask tagged "cableHealth", and the response text goes to the
 * static loadCables, which rebuilds the list through resetCableList and fills cableNamesById. The
 * Done menu action reads the checked positions, joins the chosen IDs into selectedIds and the
 * distinct names into a comma list. It then posts that list to run 400 ms later and closes the
 * screen. All views and the adapter are static and set by the latest onCreate.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ActionRunnable2;
import app.listeners.ItemClickDispatcher;
import app.listeners.JunctionItem;
import app.listeners.ServerRequestTask;
import app.listeners.SearchTextWatcher;
import app.listeners.SelectableArrayAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CableHealthIndex extends AppCompatActivity {
	public static CableHealthIndex instance;
	public static ListView cableListView;
	public static FrameLayout headerView;
	public static FrameLayout footerView;
	public static CableHealthIndex instanceForList;
	public static SelectableArrayAdapter cableAdapter;
	/**
	 * Maps a cable ID string to the first field of its record; the Done action uses it to turn
	 * checked items back into names.
	 */
	public static HashMap cableNamesById;
	public static String selectedIds;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cable_health);

		instance = this;
		instanceForList = this;

		cableNamesById = new HashMap();

		try {
			getSupportActionBar().setTitle(getResources().getString(R.string.actionbar_cable_health_index));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setIcon(R.drawable.select_item_menu_icon);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		cableListView = findViewById(R.id.cableList);
		MainActivity.progressHelper.show(instance);
		String requestUrl = MainActivity.baseUrl + "GetCableHealthIndex?orgId=" + MainActivity.orgId;
		new ServerRequestTask(instanceForList).execute(requestUrl, "receive", "cableHealth");
	}

	/**
	 * Treats "0" as an empty result and shows a "no items" footer once; an empty string is
	 * reported as an invalid response. Otherwise each "&&"-separated record needs at least seven
	 * "#" fields: [0] name kept in cableNamesById, [1] passed through to the item, [2] distance,
	 * [3] integer ID, [4] title, [5] capacity, [6] health. For example, "N#x#2.5#12#T#48#Good"
	 * becomes item 12 at position 1, titled T, with "2.5 Km", capacity 48 and health Good in its
	 * detail text.
	 */
	public static void loadCables(String responseText) {
		resetCableList();
		MainActivity.progressHelper.hide();

		if (responseText.matches("0") || responseText.isEmpty()) {
			if (responseText.matches("0")) {
				resetCableList();
				if (cableListView.getFooterViewsCount() < 1) {
					footerView = (FrameLayout) instance.getLayoutInflater().inflate(R.layout.list_footer_no_items_to_show, null);
					cableListView.addFooterView(footerView, null, false);
					cableAdapter = new SelectableArrayAdapter(instanceForList, R.layout.select_item_dialog, new JunctionItem[0]);
					cableListView.setAdapter(cableAdapter);
				}
			} else {
				Toast.makeText(instanceForList, instanceForList.getResources().getString(R.string.common_server_returned_invalid_response), Toast.LENGTH_LONG).show();
			}
		} else {
			// Records are separated by "&&", their fields by "#"
			String[] segments = responseText.split("&&");
			JunctionItem[] items = new JunctionItem[segments.length];

			// Cleared so that IDs from an earlier response do not remain mapped.
			cableNamesById.clear();
			for (int i = 0; i < segments.length; i++) {
				String[] details = segments[i].split("#");
				String name = details[4];
				String id = details[3];
				String distance = details[2];
				cableNamesById.put(id, details[0]);

				// Positions are one-based while the item array is zero-based.
				int position = i + 1;
				items[i] = new JunctionItem(Integer.parseInt(id), position, name, details[1], instanceForList.getResources().getString(R.string.cable_label_distance) + " : " + distance + " Km\n" + instanceForList.getResources().getString(R.string.cable_label_capacity) + " : " + details[5] + "\n" + instanceForList.getResources().getString(R.string.cable_label_health) + " : " + details[6]);
			}
			if (segments.length > 0) {
				cableAdapter = new SelectableArrayAdapter(instanceForList, R.layout.select_item_dialog, items);
				cableListView.setOnItemClickListener(new ItemClickDispatcher(4));
				cableListView.setAdapter(cableAdapter);
				cableAdapter.clearSelection();
			}
		}
	}

	/**
	 * Adds the search bar header only on the first call, so repeated reloads never stack headers.
	 * It then swaps in an empty adapter and removes the "no items" footer if one was added.
	 */
	public static void resetCableList() {
		if (cableListView.getHeaderViewsCount() < 1) {
			headerView = (FrameLayout) instance.getLayoutInflater().inflate(R.layout.search_bar, null);
			cableListView.addHeaderView(headerView, null, false);
			EditText searchField = headerView.findViewById(R.id.searchField);
			searchField.addTextChangedListener(new SearchTextWatcher(1));
		}

		cableAdapter = new SelectableArrayAdapter(instanceForList, R.layout.select_item_dialog, new JunctionItem[0]);
		cableListView.setAdapter(cableAdapter);
		cableAdapter.clearSelection();

		if (cableListView.getFooterViewsCount() > 0) {
			if (footerView != null) {
				cableListView.removeFooterView(footerView);
			}
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_settings, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// Walks every adapter item and joins the IDs of checked positions with commas. Names are
		// joined too, but each name appears only once. For example, checked IDs 5 and 7 both named
		// A plus ID 9 named B give selectedIds "5,7,9" and names "A,B". With nothing checked, a
		// toast asks for a selection and the screen stays open.
		if (id == R.id.action_done) {
			int altitude = cableAdapter.allItems.size();
			selectedIds = null;
			String selectedNames = null;

			ArrayList autoValue = new ArrayList();

			SparseBooleanArray checkedItems = SelectableArrayAdapter.checkedPositions;
			for (int i = 0; i < altitude; i++) {
				JunctionItem network = (JunctionItem) cableAdapter.allItems.get(i);

				if (network != null) {

					boolean checked = checkedItems.get(i);
					String trace = (String) cableNamesById.get(String.valueOf(network.id));

					if (checked) {
						if (selectedIds != null) {
							selectedIds = selectedIds + "," + network.id;
							if (!autoValue.contains(trace)) {
								selectedNames = selectedNames + "," + trace;
								autoValue.add(trace);
							}
						} else {
							selectedIds = Integer.toString(network.id);
							autoValue.add(trace);
							selectedNames = trace;
						}
					}
				}
			}
			if (selectedIds == null || selectedNames == null) {
				Toast.makeText(instanceForList, instanceForList.getResources().getString(R.string.select_cable_to_continue), Toast.LENGTH_SHORT).show();
			} else {
				final String name = selectedNames;
				Handler handler = new Handler();
				// The name list is handed over after a 400 ms delay, while this activity finishes
				// right away.
				handler.postDelayed(new ActionRunnable2(name, 1), 400);
				instance.finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
