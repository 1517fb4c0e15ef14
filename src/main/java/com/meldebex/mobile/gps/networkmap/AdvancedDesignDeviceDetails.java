/*
 * Lets the user pick a replacement device for the diagram element currently selected in the design
 * view, and edit its loss values. onCreate reads the intent extras and parses deviceListString:
 * records are separated by "&&" and fields by "#". It keeps only devices whose value list fits the
 * terminal count and fills a spinner, whose positions must stay aligned with the parallel
 * deviceIds and deviceEntries lists. The two dialog methods build terminal radio buttons from
 * lossString and hand the work to listener objects. applySelectedDevice copies the chosen record
 * onto AdvDesignView.selectedSprite and refreshes the design.
 */
package com.meldebex.mobile.gps.networkmap;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.listeners.AttenuationCheckListener;
import app.listeners.ActionClickListener5;
import app.listeners.CheckedChangeHandler;
import app.listeners.DeviceDetailsClickListener;
import app.listeners.DialogActionListener2;
import app.listeners.EditorActionHandler;
import app.listeners.LinkDiagramRenderer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Locale;

public class AdvancedDesignDeviceDetails extends Activity
{
	public String deviceHeading;
	public String deviceId;
	public String deviceListString;
	/**
	 * Stays 0 when the extra is absent; the filter in onCreate then needs -1 values, so no device
	 * qualifies.
	 */
	public int terminalCount = 0;
	public String lossString="";
	public Spinner deviceSpinner;
	//device details
	public ArrayList deviceIds;
	/**
	 * deviceNames backs the spinner adapter; deviceEntries keeps each raw record string at the
	 * same index as its id in deviceIds.
	 */
	public ArrayList deviceNames, deviceEntries;
	public String[] lossValues;
	public ArrayList extraList;
	public ArrayList terminalNames;
	public float inputLoss = 0.0f;
	
	public ArrayAdapter deviceAdapter;
	public LinearLayout containerLayout;
	public String customLoss="";
	public CheckBox customLossCheck;
	/**
	 * updateLossViews writes to indexes 1 through lossValues.length, so index 0 is never written
	 * there.
	 */
	public ArrayList valueViews;
	/**
	 * Built by updateLossViews as the total followed by one comma-separated value per terminal.
	 */
	public String lossSummary="";
	
	public AdvancedDesignDeviceDetails self;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advanced_design_device_details);
		
		self = this;
		// The launching intent must carry extras; getExtras() returns null otherwise and the
		// containsKey calls would fail.
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("deviceHeading"))
		{
			deviceHeading = extras.getString("deviceHeading");
		}
		if (extras.containsKey("deviceId"))
		{
			// Because containsKey is checked first, the "0" default only applies when the key maps
			// to null.
			deviceId = extras.getString("deviceId", "0");
		}
		if (extras.containsKey("deviceListString"))
		{
			deviceListString = extras.getString("deviceListString");
		}
		if (extras.containsKey("terminalcount"))
		{
			terminalCount = extras.getInt("terminalcount");
		}

		if(extras.containsKey("lossString"))
		{
			lossString  = extras.getString("lossString");
		}
		if (extras.containsKey("terminalNames"))
		{
			terminalNames = extras.getStringArrayList("terminalNames");
		}
		if (extras.containsKey("input"))
		{
			inputLoss = extras.getFloat("input",0.0f);
		}
		
		if(extras.containsKey("customLoss")){
			customLoss = extras.getString("customLoss", "");
		}
		deviceIds = new ArrayList();
		deviceEntries=new ArrayList();
		deviceNames = new ArrayList();
	
		deviceSpinner = (Spinner) findViewById(R.id.spinnerDevice);
		deviceAdapter = new ArrayAdapter(this,
				R.layout.custom_spinner_layout, deviceNames);
		deviceAdapter
				.setDropDownViewResource(R.layout.custom_spinner_dropdown_selected);
		deviceSpinner.setAdapter(deviceAdapter);
				// Clearing before parsing removes any stale names before the filtered list is
				// added.
				deviceAdapter.clear();
				deviceAdapter.notifyDataSetChanged();
		// deviceListString has no default, so the "deviceListString" extra is required here.
		if (!deviceListString.isEmpty())
		{
			String[] deviceSplitStr = deviceListString.split("&&");

			for (String string : deviceSplitStr)
			{
				// Fields used below: 0 id, 1 name, 2 header colour number, 3 comma-separated
				// colour indexes, 4 comma-separated labels, 5 comma-separated values; every record
				// needs at least six fields.
				String[] detailsStr = string.split("#");
				
				// only those devices are allowed to connect which not having empty port or that number of port is allowed to connect
				
				String[] extraStr = detailsStr[5].split(",");
				
				// Example: with terminalCount 3, field 5 "1.5,2.0" splits into 2 entries and is
				// kept. An empty field 5 still splits into one empty string, so the isEmpty test
				// is what rejects it when terminalCount is 2.
				if(extraStr.length==terminalCount-1 && !detailsStr[5].isEmpty()){
					deviceIds.add(detailsStr[0]);	
					deviceNames.add(detailsStr[1]);
					deviceEntries.add(string);
					
				}
			}
			deviceAdapter.notifyDataSetChanged();
			
			// Preselects the device the element already uses, if it survived the filter.
			if(deviceIds.contains(deviceId)){
				int pos = deviceIds.indexOf(deviceId);
				deviceSpinner.setSelection(pos);
			}
		}
		final TextView head = (TextView) findViewById(R.id.textViewDiviceHead);
		head.setText(deviceHeading);
		
			
		containerLayout = (LinearLayout) findViewById(R.id.layout_container);
		
		customLossCheck = (CheckBox) findViewById(R.id.checkBox_customloss);
		customLossCheck.setOnCheckedChangeListener(new CheckedChangeHandler(this, 2));
		// The listener is registered first, so this setChecked(true) also fires it.
		if(!customLoss.isEmpty()){
			customLossCheck.setChecked(true);
		}
		
		Button cancel = (Button)findViewById(R.id.button_cancel_savemode);
		cancel.setOnClickListener(new DeviceDetailsClickListener(this, 0));
		
		Button done = (Button)findViewById(R.id.button_done_device);
		done.setOnClickListener(new DeviceDetailsClickListener(this, 1));

		((Button) findViewById(2131297860)).setOnClickListener(new DeviceDetailsClickListener(this, 2));
		((Button) findViewById(2131297935)).setOnClickListener(new DeviceDetailsClickListener(this, 3));
	}

	public final void showRadioLossDialog()
	{

        	MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(this);

			LayoutInflater mInflater = getLayoutInflater() ;
			View convertView = mInflater.inflate(R.layout.select_radio_dialog, null);
			final RadioGroup group = (RadioGroup) convertView.findViewById(R.id.radiogroup);
			
			// Radios are added before the dialog is shown; the group may stay empty (see
			// populateTerminalRadios).
			populateTerminalRadios(group);			 

			final TextView lossView = (EditText) convertView.findViewById(R.id.editText_loss);
			lossView.setText("0");

			alertDialog.setView(convertView);
			alertDialog.setTitle(deviceHeading);
			alertDialog.setIcon(R.drawable.icon);
			alertDialog.setNegativeButton(android.R.string.cancel, null);
			alertDialog.setPositiveButton(R.string.dialog_ok, new DialogActionListener2(this,lossView,group,0));
			alertDialog.create().show();
	}

	public final void populateTerminalRadios(final RadioGroup group)
	{
		// Radios are added only for two or more values whose first two differ. For example,
		// "3.5,3.5" adds none, while "3.5,7.0" adds two radios labelled terminalNames[1] and
		// terminalNames[2]. terminalNames therefore needs at least splitStr.length + 1 entries.
		final String[] splitStr = lossString.split(",");
			if (splitStr.length > 1)
			{
				if (!splitStr[0].equals(splitStr[1]))
				{
					for (int i = 0; i < splitStr.length; i++)
					{
						RadioButton rdbtn = new RadioButton(this);
						rdbtn.setText((CharSequence) terminalNames.get(i + 1));
						rdbtn.setTextColor(getResources().getColor(R.color.common_text_color));
						// The radio id equals its value index, so the checked id maps back to a
						// position in lossString; the first radio starts checked.
						rdbtn.setId(i);
						if (i == 0)
						{
							rdbtn.setChecked(true);
						}
						group.addView(rdbtn);
					}
					
				}
			}	
	}
	
	public final void showCustomLossDialog()
	{

        	MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(this);

			LayoutInflater mInflater = getLayoutInflater() ;
			View convertView = mInflater.inflate(R.layout.custom_loss_dialog, null);
			final RadioGroup group = (RadioGroup) convertView.findViewById(R.id.radiogroup);
			populateTerminalRadios(group);
			final EditText lossEdit = (EditText) convertView.findViewById(R.id.editText_loss);
			final TextView result = (TextView) convertView.findViewById(R.id.textViewResult);
			final RelativeLayout layoutResult = (RelativeLayout) convertView.findViewById(R.id.layout_result);
			
			final TextView note = (TextView) convertView.findViewById(R.id.textView_inputlosstitle);
			Button check = (Button) convertView
					.findViewById(R.id.button_check);

			// The check button gets the edit field, the radio group and the result views, and
			// computes the result from them.
			check.setOnClickListener(new AttenuationCheckListener(this,lossEdit,group,result,note,layoutResult));
			
			// The keyboard action on the loss field is forwarded to the check button.
			lossEdit.setOnEditorActionListener(new EditorActionHandler(check, 0));
			
			lossEdit.setText("0");

			alertDialog.setView(convertView);
			alertDialog.setTitle(deviceHeading);
			alertDialog.setIcon(R.drawable.icon);
			
			// The dialog is created before the custom done button is wired, because that listener
			// receives the dialog instance.
			final Dialog dialog1 = alertDialog.create();
			Button done= (Button)convertView.findViewById(R.id.button_done);
			done.setOnClickListener(new ActionClickListener5(1,this,dialog1));			
			dialog1.show();
	}

	public static void updateLossViews(AdvancedDesignDeviceDetails self,double totalAttenuation, String[] lossValues)
	{
		self.lossSummary = totalAttenuation+"";
	
		for (int i = 0; i < lossValues.length; i++) {
			// Each shown value is the total minus that terminal's loss. Example: total 10.0 with
			// lossValues {"3.5","2"} gives "6.500" and "8.000", and lossSummary becomes
			// "10.0,6.500,8.000". Locale.US keeps the dot as the decimal separator.
			double newValue = totalAttenuation-Double.parseDouble(lossValues[i]);
			String text = String.format(Locale.US, "%.3f", newValue);
			((TextView)self.valueViews.get(i+1)).setText(text);
			self.lossSummary = self.lossSummary+","+text;
		}		
	}
	
	public static void applySelectedDevice(AdvancedDesignDeviceDetails self) {
			// get the selected device 
			int deviceIndex = self.deviceSpinner.getSelectedItemPosition();
			// Relies on the spinner position indexing deviceIds and deviceEntries, so a device
			// must be selected.
			String id= (String)self.deviceIds.get(deviceIndex);
			String devData = (String)self.deviceEntries.get(deviceIndex);
			
			String[] extraStr = devData.split("#");
			
			
			// The target is the design view's static selection; nothing changes when it is null.
			LinkDiagramRenderer device = AdvDesignView.selectedSprite;

			if(device!=null){

				device.note = id;
				device.title = extraStr[1];

				ArrayList extraViews = new ArrayList();

				String[] splitStr = extraStr[4].split(",");
				for (String s : splitStr)
				{
					if (s!= null)
					{
						extraViews.add(s);
					}
					else
					{
						extraViews.add(" ");
					}
				}

				device.nodeLabels = extraViews;
				device.valuesText = extraStr[5];

			// to check if the custom loss was selected for this gem or not
			
			if (self.customLossCheck.isChecked())
			{
				device.overrideValuesText = self.customLoss;
			} else 
			{
				device.overrideValuesText = "";
			}
			
			// Field 2 is used both to look up the header image and as the stored padding value, so
			// it must parse as an int.
			int headColor = Integer.parseInt(extraStr[2]);

			int headBackground = AdvancedNetworkDesign.iconForId(headColor);
			
			device.padding = headColor;
			
			device.backgroundBitmap = BitmapFactory.decodeResource(self.getResources(), headBackground);
			
			ArrayList nodeColors = new ArrayList();
			int[] colors = self.getResources().getIntArray(R.array.device_connections_color_array);
			
			
			// Each entry of field 3 indexes the colour resource array and must be within its
			// bounds.
			String[] untoSplit  = extraStr[3].split(",");
									
			for (String string : untoSplit)
			{
				int colorIndex = Integer.parseInt(string);
				nodeColors.add(colors[colorIndex]);
			}
			
			device.nodeColors = nodeColors;
			// Formatting runs only after labels, values, override and colours are all set, then
			// the whole design is redrawn.
			device.formatValues();
			
			AdvancedNetworkDesign.refreshDesign();
			}
	}
}
