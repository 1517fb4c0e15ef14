/*
 * Shows a form for adding or editing a customer, with junction, device, organisation and customer
 * ids copied from intent extras into public fields; this activity is handed to the click and
 * response listeners. In edit mode the fields are filled in one of three ways: a Volley request by
 * customer id, a request by junction id when isJnEditMode is set, or parsing a '#'-separated
 * customerData string passed in directly. Whatever the mode, onCreate ends by binding the
 * still-empty msoNames list to the MSO spinner and queueing a GetMsoList request, whose reply goes
 * to CustomerDataResponseListener with code 0.
 */
package com.meldebex.mobile.gps.networkmap;

import app.graphics.ResponseHandler;
import app.listeners.AddCustomersClickListener;
import app.listeners.CharFilterProvider;
import app.listeners.CustomerDataResponseListener;
import app.listeners.CustomerSaveResponseListener;
import app.maps.listener.UrlBuilder;
import app.purchase.PurchaseResponseHandler;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.util.ArrayList;

public class AddCustomers extends Activity {

	public static final int DEFAULT_CODE = 0;
	public String junctionId;
	public String deviceId;
	public String deviceUid;
	
	
	public ArrayAdapter mArrayAdapter;
	
//EDIT MODE VARIABLES
	public int orgId = 0;
	public int customerId = 0;
	public boolean isEditMode = false;
	public boolean isJnEditMode = false;
	public String customerData;
	
//ACTIVITY ALIAS
	public AddCustomers activityInstance;
	
//USER INTERFACE ELEMENTS
	public EditText customerNameInput;
	public EditText addressInput;
	public EditText phoneInput;
	public EditText contactInput;
	public EditText notesInput;
	public Spinner typeSpinner;
	public Spinner statusSpinner;
	public Spinner msoSpinner;
	
	public TextView headerText;
	
	public ArrayList pendingList;
	
	public String statusCode = "0";
	public String draftNote = "";
	
	public String draftOne;
	public String draftTwo;
	public String draftThree;
	
//LOCAL LISTS
	public ArrayList msoNames;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_dialog_add_customers);
		
		activityInstance = this;
		
//FETCH PASSED DATA
		Bundle passedData = getIntent().getExtras();
		
		// The intent must carry extras; every key is optional, and a missing one leaves the
		// field's default, such as orgId 0 or customerData null.
		if (passedData.containsKey("jnId")){
			junctionId = passedData.getString("jnId");
		}
		
		if (passedData.containsKey("deviceId")){
			deviceId = passedData.getString("deviceId");
		}
		
		if (passedData.containsKey("deviceUid")){
			deviceUid = passedData.getString("deviceUid");
		}
		
		if (passedData.containsKey("orgId")){
			orgId = passedData.getInt("orgId");
		}
		
		if (passedData.containsKey("isEditMode")){
			isEditMode = passedData.getBoolean("isEditMode");
		}
		
		if (passedData.containsKey("customerId")){
			customerId = passedData.getInt("customerId");
		}
		
		if (passedData.containsKey("customerData")){
			customerData = passedData.getString("customerData");
		}
		
		if (passedData.containsKey("isJnEditMode")){
			isJnEditMode = passedData.getBoolean("isJnEditMode");
		}
		
//INITIALIZE LISTS
		pendingList = new ArrayList();
		
		msoNames = new ArrayList();
		
//DECLARE LAYOUT ELEMENTS
		headerText = (TextView)findViewById(R.id.addCusHeaderTextView);
		customerNameInput = (EditText)findViewById(R.id.addCusNameInput);
		addressInput = (EditText)findViewById(R.id.addCusAddressInput);
		phoneInput = (EditText)findViewById(R.id.addCusStdCodeInput);
		contactInput = (EditText)findViewById(R.id.addCusContactInput);
		notesInput = (EditText)findViewById(R.id.addCusNotesInput);
		
		CharFilterProvider filterProvider = new CharFilterProvider();
		
		// The contact input is the only text field left without a filter; the others get 50 passed
		// to the provider, or 100 for notes.
		customerNameInput.setFilters(filterProvider.createInputFilters(50));
		addressInput.setFilters(filterProvider.createInputFilters(50));
		phoneInput.setFilters(filterProvider.createInputFilters(50));
		notesInput.setFilters(filterProvider.createInputFilters(100));
		
		msoSpinner = (Spinner)findViewById(R.id.addCusMsoSpinner);
// DROP DOWNS
		typeSpinner = (Spinner)findViewById(R.id.addCusTypeSpinner);
		ArrayAdapter<CharSequence> typeSpinnerAdapter = ArrayAdapter.createFromResource(activityInstance, 
				R.array.add_dealer_type, 
				R.layout.layout_spinner_item);
		
		typeSpinnerAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_dropdown);
		typeSpinner.setAdapter(typeSpinnerAdapter);
		// New customers start on the third type entry; in edit mode the parsed type index replaces
		// it.
		typeSpinner.setSelection(2);
		
		statusSpinner = (Spinner)findViewById(R.id.addCusStatus);
		ArrayAdapter<CharSequence> statusAdapter = ArrayAdapter.createFromResource(activityInstance, 
				R.array.add_cable_user_status, 
				R.layout.layout_spinner_item);
		
		statusAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_dropdown);
		statusSpinner.setAdapter(statusAdapter);
		
//DECLARE & SET LISTENERS
		Button cancelButton = (Button)findViewById(R.id.cancelAddCusBtn);
		cancelButton.setOnClickListener(new AddCustomersClickListener(activityInstance, 0));
		
		Button submitButton = (Button)findViewById(R.id.submitAddCusBtn);
		submitButton.setOnClickListener(new AddCustomersClickListener(activityInstance, 1));
		
//CHANGE FORM FOR EDIT MODE
		if (isEditMode){
			headerText.setText(activityInstance.getResources().
					getString(R.string.string_header_edit_customer));
			
//FETCH CUSTOMER DATA
			if (customerData == null && !isJnEditMode){
				MainActivity.progressHelper.show(this);
				
				String urlData = "GetCustomerDetailsById?orgId=" + orgId + "&cusId=" + customerId;
				String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, urlData, " ", "%20");
				
				StringRequest sr = new StringRequest(StringRequest.Method.GET, url, 
						new CustomerDataResponseListener(this, 1), 
						new ResponseHandler(6));
				
				AppController.getInstance().addToRequestQueue(sr);
			} else if (customerData == null && isJnEditMode){
				MainActivity.progressHelper.show(this);
				
				// This request takes the organisation id from MainActivity, while the customer and
				// MSO requests use the orgId extra.
				String urlData = "GetJunctionByJnId?orgId=" + MainActivity.orgId + 
						"&jnId=" + junctionId;
				
				String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, urlData, " ", "%20");
				
				StringRequest sr = new StringRequest(StringRequest.Method.GET, url, 
						new CustomerSaveResponseListener(this, 1), 
						new ResponseHandler(5));
				
				AppController.getInstance().addToRequestQueue(sr);
			} else if (customerData != null && !customerData.isEmpty()){
				
//PROCESS CUSTOMER DATA
				String[] data = customerData.split("#");
				
				try {
					customerId = Integer.parseInt(data[0]);
					customerNameInput.setText(data[1]);
					statusCode = data[2];
					addressInput.setText(data[4]);
					phoneInput.setText(data[5]);
					typeSpinner.setSelection(Integer.parseInt(data[6]));
					
					int statusId = Integer.parseInt(data[7]);
					// Status ids map to spinner positions: 0 to 1, 1 to 0, and any other value to
					// 2. So "1" in part 7 selects the first status entry.
					int position = 2;
					
					switch (statusId){
					case 0:
						position = 1;
						break;
					case 1:
						position = 0;
						break;
					}
					
					statusSpinner.setSelection(position);
					notesInput.setText(data[8]);
					contactInput.setText(data[9]);
				} catch (Exception e){
					Toast.makeText(activityInstance, 
							getResources().getString(R.string.string_something_wrong),
							Toast.LENGTH_LONG)
							.show();
				}
			}
		}
		
		// ArrayAdapter keeps the msoNames list itself, so names later added to that list appear
		// once notifyDataSetChanged is called again.
		mArrayAdapter = new ArrayAdapter(AddCustomers.this, R.layout.layout_spinner_item, 
				msoNames);
		mArrayAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_dropdown);
		msoSpinner.setAdapter(mArrayAdapter);
		
		mArrayAdapter.notifyDataSetChanged();
		
//FETCH MSO LIST
		String data = "GetMsoList?orgId=" + orgId;
		String finalUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, data, " ", "%20");
		
		StringRequest jsonObjectRequest = new StringRequest(StringRequest.Method.GET, finalUrl, 
				new CustomerDataResponseListener(AddCustomers.this, 0), 
				new PurchaseResponseHandler(5));
		
		AppController.getInstance().addToRequestQueue(jsonObjectRequest);
	}
}
