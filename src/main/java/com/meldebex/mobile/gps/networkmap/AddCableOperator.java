/*
 * Shows a dialog form for entering a new cable operator name or editing an existing one. onCreate
 * copies the edit flag, operator id and name from the launching intent's extras into public fields
 * and applies CharFilterProvider filters to the name field. Both buttons get a
 * CableOwnerClickListener holding this activity, with code 0 for submit and 1 for cancel. In edit
 * mode the header reads "Edit Cable Operator" and the name field starts with the passed name.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.CableOwnerClickListener;
import app.listeners.CharFilterProvider;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class AddCableOperator extends Activity {

	public AddCableOperator selfActivity;
	public EditText nameInput;

	public AddCableOperator selfReference;
	
	//VARIABLE FOR EDIT MODE
	public boolean isEditMode = false;
	public long operatorId = 0;
	public String operatorName = "";

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_add_cable_operator);
		// Tapping outside the dialog-styled window does not close it, so only the two buttons end
		// the form.
		this.setFinishOnTouchOutside(false);

		selfActivity = this;
        selfReference = this;
        
//FETCH PASSED DATA
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras returns null without them;
        // each key is optional, and a missing key leaves the field at its default.
        if (extras.containsKey("isEditMode")){
        	isEditMode = extras.getBoolean("isEditMode");
        }
        
        if (extras.containsKey("operatorId")){
        	operatorId = extras.getInt("operatorId");
        }
        
        if (extras.containsKey("operatorName")){
        	operatorName = extras.getString("operatorName");
        }
        
        
//DECLARE LAYOUT ELEMENTS
		nameInput = (EditText)findViewById(R.id.orgNameInputFld);
		
//INPUT FILTERS
        CharFilterProvider filterProvider = new CharFilterProvider();
        
        nameInput.setFilters(filterProvider.createInputFilters(50));
        
//DECLARE & SET LISTENERS
        Button cancelButton = (Button)findViewById(R.id.cancelAddCableOperatorBtn);
        cancelButton.setOnClickListener(new CableOwnerClickListener(selfReference, 1));
        
        Button submitButton = (Button)findViewById(R.id.submitAddCableOperatorBtn);
        submitButton.setOnClickListener(new CableOwnerClickListener(selfReference, 0));
        
//CHANGE UI FOR EDIT MODE
        if (isEditMode){
        	TextView headerView = (TextView)findViewById(R.id.addCableOperatorHeaderView);
        	headerView.setText("Edit Cable Operator");
        	
//SET NAME
        	nameInput.setText(operatorName);
        	
        }
	}
}
