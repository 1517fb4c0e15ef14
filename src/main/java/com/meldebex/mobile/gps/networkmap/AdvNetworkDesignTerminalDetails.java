/*
 * Shows and edits the details of one diagram terminal, filled from the extras that
 * showTerminalDetails puts on the intent. onCreate copies each present extra into a field, keeping
 * that field's default when an extra is absent. It then fills the form: heading, terminal name, a
 * filtered description, distance, colour spinner, custom-loss checkbox and a transmitter-only
 * input value. The checkbox and the clear and cancel buttons get listener objects that receive
 * this activity.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.CharFilterProvider;
import app.listeners.CheckedChangeHandler;
import app.listeners.TerminalDetailsClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public class AdvNetworkDesignTerminalDetails extends Activity {
	
	public EditText inputValueText, descriptionInput, lossInput, distanceInput;
	public TextInputLayout lossLayout;
	public TextView terminalNameView;
	public CheckBox customLossCheckBox;
	public CheckBox dontShowCheckBox;
	public Spinner colorSpinner;
	
	public boolean isTransmitter = false;
	
	public String heading, lineDescription, terminalName;
	
	/**
	 * 1-based terminal position, as passed by the diagram view.
	 */
	public int terminalPos = 0;
	
	public float inputValue = 0;
	
	public float lineDistance = 0;
	
	/**
	 * -1 means no custom loss was given. The custom-loss checkbox is checked only for values of 0
	 * or more.
	 */
	public float customLoss = -1;
	
	public int lineColor = 0;
	
	/**
	 * Stays -1 unless the sender added spritePos, which happens only when the details open right
	 * after a link is made.
	 */
	public int spritePos = -1;
	
	public AdvNetworkDesignTerminalDetails activity;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_adv_network_design_terminal_details);
		activity = this;
		Bundle extras = getIntent().getExtras();
		
		if(extras.containsKey("deviceHeading"))
		{
			heading = extras.getString("deviceHeading");
		}
		if(extras.containsKey("lineDescription"))
		{
			lineDescription = extras.getString("lineDescription");
		}
		if(extras.containsKey("deviceId"))
		{
			extras.getString("deviceId", "0");
		}
		if(extras.containsKey("selectedTerminalPos"))
		{
			terminalPos = extras.getInt("selectedTerminalPos", 0);
		}
		if(extras.containsKey("selectedTerminalName"))
		{
			terminalName = extras.getString("selectedTerminalName", "0");
		}
		if(extras.containsKey("isTransmitter"))
		{
			isTransmitter = extras.getBoolean("isTransmitter", false);
		}
		if(extras.containsKey("inputVal"))
		{
			inputValue = extras.getFloat("inputVal", 0);
		}
		if(extras.containsKey("lineColor"))
		{
			lineColor = extras.getInt("lineColor", 0);
		}
		if(extras.containsKey("lineDistance"))
		{
			lineDistance = extras.getFloat("lineDistance", 0);
		}
		if(extras.containsKey("spritePos"))
		{
			spritePos = extras.getInt("spritePos", -1);
		}
		if(extras.containsKey("customLoss"))
		{
			customLoss = extras.getFloat("customLoss", -1);
		}
		
		colorSpinner = (Spinner) findViewById(R.id.colorSpiner);
	    // Create an ArrayAdapter using the string array and a default spinner layout
	    ArrayAdapter<CharSequence> colorAdapter = ArrayAdapter.createFromResource(this, R.array.curve_colors, R.layout.spinner_text);
	    // Specify the layout to use when the list of choices appears
	    
	    colorAdapter.setDropDownViewResource(R.layout.spinner_dropdown_text);
	    // Apply the adapter to the spinner
	    colorSpinner.setAdapter(colorAdapter);
	    
	    // A lineColor of 0 leaves the spinner at the adapter's default item. Each listed colour
	    // value selects a fixed position in the curve_colors array, and any other non-zero value
	    // selects position 0.
	    if(lineColor != 0)
	    {
	    	switch(lineColor)
	    	{
	    		case -16777216: colorSpinner.setSelection(7);
			    	break;
			    	
			    case -899786: colorSpinner.setSelection(6);
			    	break;
			    	
			    case -14899200: colorSpinner.setSelection(2);
		    		break;
		    	
		    	case -16718337: colorSpinner.setSelection(11);
			    	break;
		    	
		    	case -7763575: colorSpinner.setSelection(4);
		    		break;
			    	
			    case -5091: colorSpinner.setSelection(8);
			    	break;
		    		
			    case -1076480: colorSpinner.setSelection(1);
			    	break;
			    	
			    case -1052689: colorSpinner.setSelection(5);
			    	break;
			    	
			    case -6857699: colorSpinner.setSelection(3);
			    	break;
			    	
			    case -7405214: colorSpinner.setSelection(9);
			    	break;
			    	
			    case -308482: colorSpinner.setSelection(10);
			    	break;
			    	
			    default: colorSpinner.setSelection(0);
	    	}
	    }

		lossLayout = (TextInputLayout) findViewById(R.id.customLossL);
		lossInput = (EditText) findViewById(R.id.customLossT);
		
		customLossCheckBox = (CheckBox) findViewById(R.id.customLossCheckBox);
		customLossCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
		
		// The float is shown as text, so 3.5 becomes "3.5" and 0 becomes "0.0".
		if(customLoss >= 0)
		{
			lossInput.setText(customLoss + "");
			customLossCheckBox.setChecked(true);
		}
		
		dontShowCheckBox = (CheckBox) findViewById(R.id.dontShowCheckbox);
		// Mirrors the shared preference that stops the diagram view from opening this screen after
		// each link.
		dontShowCheckBox.setChecked(AdvancedNetworkDesign.dontShowLineDialog);
		
		TextView headingTV = (TextView) findViewById(R.id.headingText);
		headingTV.setText(heading);
	    	
	    terminalNameView = (TextView) findViewById(R.id.terminal_name);
	    terminalNameView.setText(terminalName);

	    // Hides the name view when the sender did not provide a terminal name.
	    if(terminalName == null)
	    	terminalNameView.setVisibility(View.GONE);
	    
	    inputValueText = (EditText) findViewById(R.id.powerSumText);
	    // The input value is shown and editable only for transmitter terminals.
	    if(isTransmitter)
	    {
	    	inputValueText.setVisibility(View.VISIBLE);
	    	inputValueText.setText(inputValue + "");
	    }
	    else
	    	inputValueText.setVisibility(View.GONE);
	    
	    descriptionInput = (EditText) findViewById(R.id.lineDescriptionText);
	    
	    // Characters not allowed in the line description, at most 400 characters.
	    CharFilterProvider filterProvider = new CharFilterProvider();
	    filterProvider.forbiddenText = ",;#&!@_{}[]\n";
		descriptionInput.setFilters(filterProvider.createInputFilters(400));
	    descriptionInput.setText(lineDescription);
	    
	    distanceInput = (EditText) findViewById(R.id.lineDistance);
	    
	    // Like the loss, the distance is shown in float form; for example, 12 appears as "12.0".
	    distanceInput.setText(lineDistance + "");
	    
	    ((Button) findViewById(R.id.clearBtn)).setOnClickListener(new TerminalDetailsClickListener(this, 0));
	    ((Button) findViewById(R.id.cancelBtn)).setOnClickListener(new TerminalDetailsClickListener(this, 1));
	}
}
