/*
 * Builds the add-device form and, in edit mode, refills it from the server's record for one
 * device. onCreate binds the views to static fields, wires the group and model spinners and the
 * two buttons to listener objects told apart by an index, and in edit mode sends a
 * GetDeviceByDeviceId request tagged "loadExistingDevice". The static response methods reach the
 * screen only through addDeviceContext, addDeviceActivity and the static view fields, so they work
 * only after onCreate has stored them. onLoadDeviceResponse keeps the parsed CSV strings, type
 * index and device count in static fields and passes the per-device arrays to a DeferredTask.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.DeferredTask;
import app.listeners.NewDeviceFormClickListener;
import app.listeners.DeviceSelectionListener;
import app.listeners.ServerRequestTask;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class AddNewDevices extends Activity {

	public static ArrayList selectedIds;
	public static CheckBox activeCheckBox;
	public ImageView photoView;
	public ArrayList groupItems;
	public ArrayAdapter groupAdapter;
	public static EditText deviceNameField;
	public static int deviceTypeIndex, deviceCount;
	public static String deviceNamesCsv, deviceTypesCsv, deviceSerialsCsv;
	public static ArrayList deviceTypes;
	public static ArrayList deviceList;
	public boolean editMode = false;
	public static AddNewDevices addDeviceActivity;
	public static AddNewDevices addDeviceContext;
	public long editingDeviceId;
	public static Spinner deviceSpinner;
	public static Spinner groupSpinner;
	public static Spinner modelSpinner;
	public LinearLayout formLayout;
	public int spinnerPosition;
	public static ArrayList deviceNames;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devices_popup);
		// Both static references point at the live activity so the static callbacks below can show
		// toasts, read resources and finish it.
		addDeviceContext = this;
		addDeviceActivity = this;

		Bundle bundle = getIntent().getExtras();
		// getExtras is used without a null check, so the launching intent must carry an extras
		// bundle, even if it is empty.
		if (bundle.containsKey("isEditMode")) {
			editMode = bundle.getBoolean("isEditMode");
		}
		if (bundle.containsKey("deviceId")) {
			editingDeviceId = bundle.getLong("deviceId");
		}
		if (bundle.containsKey("userMode")) {
			bundle.getBoolean("userMode", true);
		}

		groupItems = new ArrayList<>();
		deviceList = new ArrayList<>();

		formLayout = (LinearLayout) findViewById(R.id.deviceForm);

		groupSpinner = (Spinner) findViewById(R.id.addNewDeviceSelectOrSpinner);
		// The same listener class serves both spinners, with index 0 for the group spinner and 1
		// for the model spinner.
		groupSpinner.setOnItemSelectedListener(new DeviceSelectionListener(this, 0));


		modelSpinner = (Spinner) findViewById(R.id.modelSpinner);
		ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter
				.createFromResource(this, R.array.device_types,
						R.layout.simple_spinner);
		modelSpinner.setAdapter(spinnerAdapter);
		spinnerAdapter.setDropDownViewResource(R.layout.simple_checked_item);
		modelSpinner.setOnItemSelectedListener(new DeviceSelectionListener(this, 1));

		// The group spinner's adapter is backed by groupItems, which starts empty, so any entries
		// must be added to that list and followed by notifyDataSetChanged.
		groupAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner,
				groupItems);
		groupAdapter
				.setDropDownViewResource(R.layout.simple_checked_item);
		groupSpinner.setAdapter(groupAdapter);
		groupAdapter.notifyDataSetChanged();

		deviceNameField = (EditText) findViewById(R.id.addNewDeviceName);
		activeCheckBox = (CheckBox) findViewById(R.id.ckeckBox);

		Button addDeviceButton = (Button) findViewById(R.id.addDeviceButton);
		addDeviceButton
				.setOnClickListener(new NewDeviceFormClickListener(this, 0));

		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new NewDeviceFormClickListener(this, 1));

		photoView = (ImageView) findViewById(R.id.devicethumbnail);

		if (editMode) {
			TextView topLabel = (TextView) this
					.findViewById(R.id.addNewDeviceLabel);
			topLabel.setText(getResources().getString(R.string.edit_device));
			MainActivity.progressHelper.show(this);
			String url = MainActivity.baseUrl
					+ "GetDeviceByDeviceId?orgId="
					+ MainActivity.orgId
					+ "&deviceId=" + editingDeviceId;
			new ServerRequestTask(this).execute(url, "receive",
					"loadExistingDevice");
		}
	}

	public static void onAddDeviceResponse(String response) {
		MainActivity.progressHelper.hide();

		// String.matches tests the whole string, so matches("0") is true only for a response of
		// exactly "0", and anything else that is not empty counts as a successful save.
		if (response.matches("0") || response.isEmpty()) {
			if (response.matches("0")) {
				Toast.makeText(addDeviceContext,
						addDeviceContext.getResources()
								.getString(
										R.string.s_devicenotsavedbecauseofANRproblemPleasetryagain),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(
						addDeviceContext,
						addDeviceContext.getResources().getString(
								R.string.connectionerror), Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(
					addDeviceContext,
					addDeviceContext.getResources().getString(
							R.string.s_devicesuccessfullysaved),
					Toast.LENGTH_LONG).show();
			ManageDevices.loadDevices();
			addDeviceActivity.finish();
		}
	}

	public static void onLoadDeviceResponse(String response) {
		MainActivity.progressHelper.hide();

		if (!response.matches("0") && !response.isEmpty()) {
			// The record is '#'-separated: field 1 is the device name, 2 the group id, 3 the types
			// CSV, 4 the names CSV, 5 the serials CSV, 6 an integer type index and 7 the active
			// flag, so at least eight fields are needed.
			String[] fields = response.split("#");
			String deviceName = fields[1];
			String groupId = fields[2];
			deviceNamesCsv = fields[4];
			deviceTypesCsv = fields[3];
			deviceSerialsCsv = fields[5];
			deviceTypeIndex = Integer.parseInt(fields[6]);
			String active = fields[7];

			// An empty serials field marks the record as an integrated device; split still returns
			// one empty element for it, so serials has length 1.
			boolean isIntegrateDevice = deviceSerialsCsv.isEmpty();
			String[] names = deviceNamesCsv.split(",");
			String[] types = deviceTypesCsv.split(",");
			String[] serials = deviceSerialsCsv.split(",");

			deviceCount = names.length;

			deviceNameField.setText(deviceName);
			// The model spinner position is the device count minus one, so a names field of
			// "a,b,c" gives deviceCount 3 and selects position 2.
			modelSpinner.setSelection(deviceCount - 1);

			// Only the exact value "1" ticks the box; any other value leaves the checkbox in its
			// layout default.
			if (active.equals("1")) {
				activeCheckBox.setChecked(true);
			}

			// The group, names, serials, types and integrated flag go to a DeferredTask posted 200
			// ms later on the current thread's looper, so it runs after this callback and the
			// spinner selection above have returned.
			new Handler().postDelayed(new DeferredTask(groupId, names, serials, isIntegrateDevice, types, 0), 200);

		} else {
			if (response.matches("0")) {
				Toast.makeText(
						addDeviceContext,
						addDeviceContext.getResources().getString(
								R.string.s_unabletoretrievefromdb),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(
						addDeviceContext,
						addDeviceContext.getResources().getString(
								R.string.connectionerror), Toast.LENGTH_LONG)
						.show();
			}
		}

	}
}
