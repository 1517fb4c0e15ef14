/*
 * Shows a form for creating or editing a cable type. The activity and its five input fields are
 * kept in static fields so that the static reply handlers onCableTypeLoaded and onCableTypeSaved
 * can reach the screen. In edit mode onCreate shows the progress helper and queues a
 * GetOneCableType request tagged "getCableTypeData"; the loaded handler fills the fields from a
 * '#'-separated reply. Submitting is handled by AddCableTypeClickListener, and after a successful
 * save the saved handler reloads ManageCableType's list and closes this activity.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.AddCableTypeClickListener;
import app.listeners.CharFilterProvider;
import app.listeners.ServerRequestTask;
import app.listeners.TextChangeWatcher;
import app.maps.listener.UrlBuilder;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class AddCableType extends Activity {
	
	public static AddCableType activityInstance;
	
//EDIT MODE VARIABLES
	public boolean isEditMode = false;
	public int cableTypeId = 0;
	
//USER INTERFACE ELEMENTS
	public static AddCableType context;
	
	public static EditText codeInput;
	public static EditText nameInput;
	public static EditText remarksInput;
	public int selectedIndex = 0;
	public static EditText pricingInput;
	public static EditText extraInput;

//POPULATE CABLE TYPE DATA
	public static void onCableTypeLoaded(String data){
        MainActivity.progressHelper.hide();
        
        // A reply of exactly "0", or an empty reply, counts as failure and only shows a toast; the
        // progress helper is hidden first in both cases.
        if (!data.matches("0") && !data.isEmpty()){
        
//RESPONSE DATA
            String[] responseData = data.split("#");
            
            // At least six '#'-separated parts are needed, and part 0 is not shown. For example,
            // "7#FO12#Fiber#note#15#x" puts FO12, Fiber, note, 15 and x into the code, name,
            // remarks, pricing and extra fields. A shorter reply leaves the fields untouched and
            // shows no message.
            if (responseData.length > 5){
	            
            	try {
	//POPULATE FIELDS
		            codeInput.setText(responseData[1]);
		            nameInput.setText(responseData[2]);
		            remarksInput.setText(responseData[3]);
		            pricingInput.setText(responseData[4]);
		            extraInput.setText(responseData[5]);
            	} catch (ArrayIndexOutOfBoundsException e){
            		e.printStackTrace();
            	}
            }
        } else {
        	Toast.makeText(context, 
        			context.getResources().getString(R.string.string_something_wrong), 
        			Toast.LENGTH_SHORT)
        			.show();
        }
	}
	
//SAVE CABLE TYPE DATA
	public static void onCableTypeSaved(String data){
        MainActivity.progressHelper.hide();
        
        if (!data.matches("0") && !data.isEmpty()){
        	Toast.makeText(AddCableType.context, 
        			context.getResources().getString(R.string.string_save_success), 
        			Toast.LENGTH_LONG)
        			.show();
        	
        	// The list is refreshed before this form is finished, through the static instance set
        	// in onCreate.
        	ManageCableType.loadCableTypes();
        	
        	activityInstance.finish();
        	
        } else {
        	Toast.makeText(AddCableType.context, 
        			context.getResources().getString(R.string.string_save_fail), 
        			Toast.LENGTH_LONG)
        			.show();
        }
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_add_cable_type);
		this.setFinishOnTouchOutside(false);

		context = this;
		activityInstance = this;
		
//FETCH PASSED DATA
		Bundle extras = this.getIntent().getExtras();
		
		if (extras.containsKey("isEditMode")){
			isEditMode = extras.getBoolean("isEditMode");
		}
		
		if (extras.containsKey("cableTypeId")){
			cableTypeId = extras.getInt("cableTypeId");
		}
		
//FETCH CABLE TYPE DATA
		if (isEditMode){
			TextView headerView = (TextView)findViewById(R.id.addCableTypeHeaderView);
			headerView.setText(getResources().getString(R.string.string_header_edit_cable_type));
			
			MainActivity.progressHelper.show(this);
			
			// The organisation id comes from MainActivity, not from the intent extras.
			String promptUrl = "GetOneCableType?orgId=" + MainActivity.orgId + "&cableTypeId=" + 
					cableTypeId;
			
			// The static input fields are only assigned below, after this request is queued, so
			// the reply handler must not run before onCreate has finished.
			new ServerRequestTask(this).execute(UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, 
					promptUrl, 
					" ", "%20"), 
					"receive", 
					"getCableTypeData");
		}
		
//DECLARE LAYOUT ELEMENTS
		codeInput = (EditText)findViewById(R.id.catCodeInput);
		nameInput = (EditText)findViewById(R.id.catNameInput);
		remarksInput = (EditText)findViewById(R.id.catRemarkInput);
		pricingInput = (EditText)findViewById(R.id.pricingPerMeterInput);
		extraInput = (EditText)findViewById(R.id.extraInput);
		
		// Only the code, name and remarks fields get length filters, with 13, 50 and 400 passed to
		// the provider; the pricing field instead gets a TextChangeWatcher with code 0.
		CharFilterProvider filterProvider = new CharFilterProvider();
        
        codeInput.setFilters(filterProvider.createInputFilters(13));
        nameInput.setFilters(filterProvider.createInputFilters(50));
        remarksInput.setFilters(filterProvider.createInputFilters(400));
		
//SET TEXT CHANGE LISTENER
        pricingInput.addTextChangedListener(new TextChangeWatcher(this, 0));
        
//DECLARE & SET LISTENERS
        Button cancelButton = (Button)findViewById(R.id.cancelAddCableTypeBtn);
        cancelButton.setOnClickListener(new AddCableTypeClickListener(this, 1));
        
        Button submitButton = (Button)findViewById(R.id.submitAddCableTypeBtn);
        // Code 0 marks the submit button and code 1 the cancel button for the shared listener
        // class.
        submitButton.setOnClickListener(new AddCableTypeClickListener(this, 0));
	}
}
