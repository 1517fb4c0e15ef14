/*
 * Shows a form that adds or edits a unit allotment for a dealer organisation. onCreate reads ids,
 * the edit flag, title, remarks and dealer mode from intent extras. It queues a GetOrgValidity
 * request, whose reply onCreditBalanceLoaded turns into an unused-units summary, and sets up a
 * static DataLoader whose activity results arrive through onActivityResult. AllotmentClickListener
 * drives the buttons; saveAllotment builds a SetDLRAllotmennt or UpdateDLRAllotmennt request from
 * the form, and onAllotmentSaved reports the result, reloads DealerAllotment's list and finishes.
 * The static references are overwritten on each onCreate, so the static handlers act on the most
 * recently created form.
 */
package com.meldebex.mobile.gps.networkmap;

import app.callbacks2.ListResponseListener;

import app.listeners.AllotmentCallback;
import app.listeners.AllotmentClickListener;
import app.listeners.CharFilterProvider;
import app.listeners.ServerRequestTask;

import billing.DataLoader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.maps.listener.UrlBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.net.errors.CallbackHandler;

public class AddDealerAllotment extends Activity {
	
//ACTIVITY ALIASES
	public static AddDealerAllotment finishingActivity;
	public static AddDealerAllotment activityInstance;
	
	public static TextView allotmentSummary;
	
	public static String corpOrgKey = "networkmap_allot_org_corp";
	
//ID VARIABLES
	public int dealerOrgId = 0;
	public int allotmentId = 0;
	
//EDIT MODE VARIABLES
	public boolean isEditMode = false;
	
//ALLOTMENT DETAIL VARIABLES
	public Calendar selectedDate;
	public String titleText;
	public String remarks;
	public boolean dealerMode = true;
	
//USER INTERFACE ELEMENTS
	public Spinner unitSpinner;
	
	public EditText orgUnitsInput;
	public EditText remarksInput;
	
	public TextView titleView;
	public Button submitButton;
	
	public boolean saveInProgress = false;
	
	public final CallbackHandler callbackHandler = new CallbackHandler(this, 4);
	public final ListResponseListener listResponseListener = new ListResponseListener(this, 4);
	public final AllotmentCallback allotmentCallback = new AllotmentCallback(this);
	
//DATA LOADER
	public static DataLoader resultHandler;
	
//LOCAL REFERENCES
	public ArrayList allotmentKeys;
	
	public static void onCreditBalanceLoaded(String data){
		MainActivity.progressHelper.hide();
		
		if (!data.matches("0") && !data.isEmpty()){
//SPLIT ORG VALIDITY
			String[] validity = data.split("#");
			
			// The reply must have at least nine '#'-separated parts: part 7 is shown as unused
			// units and part 8 as units of this network. For example, parts 7 and 8 holding "40"
			// and "12" give "40" plus the unused text on one line and "12" plus the network text
			// on the next. A reply of exactly "0", or an empty one, leaves the summary as it is
			// and shows a toast.
			allotmentSummary.setText(new StringBuilder().append(validity[7])
					.append(" ")
					.append(activityInstance.getResources().
							getString(R.string.string_text_unused))
					.append("\n")
					.append(validity[8])
					.append(" ")
					.append(activityInstance.getResources().
							getString(R.string.string_unit_of_this_network))
					.toString());
		} else {
			Toast.makeText(activityInstance, 
					activityInstance.getResources().
							getString(R.string.string_something_wrong),
					Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	public static void onAllotmentSaved(String data){
		MainActivity.progressHelper.hide();
		
		if (!data.matches("0") && !data.isEmpty()){
			Toast.makeText(activityInstance, 
					activityInstance.getResources().getString(R.string.string_save_success), 
					Toast.LENGTH_LONG)
					.show();
			
			// On success the list is reloaded before the form is finished; on failure the form
			// stays open for another attempt.
			DealerAllotment.loadAllotments();
			finishingActivity.finish();
		} else {
			Toast.makeText(activityInstance, 
					activityInstance.getResources().getString(R.string.string_save_fail), 
					Toast.LENGTH_LONG)
					.show();
		}
	}
	
//SAVE DEALER ALLOTMENT
	public static void saveAllotment(AddDealerAllotment activity){
		
		// selectedDate is reset to the current time on every save, so a new allotment is always
		// dated the day it is submitted, formatted day-month-year in the English locale.
		activity.selectedDate = Calendar.getInstance();
		
		String allotmentDate = new SimpleDateFormat("dd-MM-yyyy", 
				Locale.ENGLISH)
				.format(activity.selectedDate.getTime());
		
		String corpUnits = "0";
		String dealerUnits = "0";
		
		// Spinner position 0 sends the entered number as organisation units, and any other
		// position sends it as user units; the other value stays "0". With position 1 and input
		// "5", the URL carries aOrgUnits=0 and aUserUnits=5.
		switch (activity.unitSpinner.getSelectedItemPosition()){
		case 0:
			corpUnits = activity.orgUnitsInput.getText().toString();
			break;
		default:
			dealerUnits = activity.orgUnitsInput.getText().toString();
			break;
		}
		
		String activityRemarks = activity.remarksInput.getText().toString();
		
		// An empty unit field only sets an error on it: no progress dialog is shown and no request
		// is sent.
		if (activity.orgUnitsInput.getText().toString().isEmpty()){
			activity.orgUnitsInput.setError(activity.getResources().getString
					(R.string.string_enter_unit_number));
		} else {
		
			MainActivity.progressHelper.show(activity);
			
			String urlData = "";
			
			// Edit mode sends the passed title, encoded, as the date, together with the allotment
			// id; a new allotment sends today's date without encoding and no id. In both cases
			// loginId and masterOrgId come from LoginActivity, the latter from its accessLevel.
			if (activity.isEditMode){
				urlData = "UpdateDLRAllotmennt?orgId=" + activity.dealerOrgId + 
						"&aId=" + 
						activity.allotmentId + "&aDate=" + Uri.encode(activity.titleText) + 
						"&aOrgUnits=" + 
						Uri.encode(corpUnits) + "&aUserUnits=" + Uri.encode(dealerUnits) + 
						"&remarks=" + Uri.encode(activityRemarks) + 
						"&loginId=" + LoginActivity.username + 
						"&masterOrgId=" + LoginActivity.accessLevel;
			} else {
				urlData = "SetDLRAllotmennt?orgId=" + activity.dealerOrgId + 
						"&aDate=" + allotmentDate + 
						"&aOrgUnits=" + Uri.encode(corpUnits) + "&aUserUnits=" + Uri.encode(dealerUnits) +
						"&remarks=" + Uri.encode(activityRemarks) + "&loginId=" + LoginActivity.username + 
						"&masterOrgId=" + LoginActivity.accessLevel;
			}
			
			String allotmentUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, urlData, " ", "%20");
			
			new ServerRequestTask(activity).execute(allotmentUrl, 
					"send",
					"setDealerAllotment");
		}
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data){
		
		// resultHandler is created in onCreate; any result it does not consume goes to the default
		// handling.
		if (!resultHandler.handleActivityResult(requestCode, resultCode, data)){
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_dealer_allotment);
		
//ACTIVITY ALIASES
		activityInstance = this;
		finishingActivity = this;
		
//GET PASSED DATA
		Bundle extras = getIntent().getExtras();
		
		if (extras.containsKey("allotmentId")){
			allotmentId = extras.getInt("allotmentId", 0);
		}
		
		if (extras.containsKey("dealerOrgId")){
			dealerOrgId = extras.getInt("dealerOrgId", 0);
		}
		
		if (extras.containsKey("isEditMode")){
			isEditMode = extras.getBoolean("isEditMode", false);
		}
		
		if (extras.containsKey("title")){
			titleText = extras.getString("title", "");
		}
		
		if (extras.containsKey("remarks")){
			remarks = extras.getString("remarks", "");
		}
		
		if (extras.containsKey("dealerMode")){
			dealerMode = extras.getBoolean("dealerMode", true);
		}
		
//INITIALIZE ALLOTMENT HIERARCHY
		allotmentKeys = new ArrayList();
		
		// A pageStart of 3 selects the to-dealer allotment keys; any other value selects the
		// corporate keys.
		if (LoginActivity.pageStart == 3){
			allotmentKeys.add("networkmap_allot_org_todealer");
			allotmentKeys.add("networkmap_allot_user_todealer");
		} else {
			allotmentKeys.add("networkmap_allot_org_corp");
			allotmentKeys.add("networkmap_allot_user_corp");
		}
		
//DECLARE LAYOUT ELEMENTS
		titleView = (TextView)findViewById(R.id.addAllotNetworkName);
		allotmentSummary = (TextView)findViewById(R.id.deallotview_networkname);
		
		unitSpinner = (Spinner)findViewById(R.id.add_allotment_unit_spinner);
		
		ArrayAdapter unitSpinnerAdapter = ArrayAdapter.createFromResource(this,
				R.array.allotment_units,
				R.layout.layout_spinner_item);
		
		unitSpinnerAdapter.setDropDownViewResource(R.layout.layout_custom_spinner_dropdown);
		unitSpinner.setAdapter(unitSpinnerAdapter);
		
		orgUnitsInput = (EditText)findViewById(R.id.add_allot_corp_unit_input);
		remarksInput = (EditText)findViewById(R.id.add_allot_remark_input);
		
//INPUT FILTERS
		CharFilterProvider filterProvider = new CharFilterProvider();
		
		remarksInput.setFilters(filterProvider.createInputFilters(400));
		
		submitButton = (Button)findViewById(R.id.addallotmentsubmitBtn);
		submitButton.setOnClickListener(new AllotmentClickListener(this, 0));
		
		Button cancelButton = (Button)findViewById(R.id.cancelAddAllotBtn);
		cancelButton.setOnClickListener(new AllotmentClickListener(this, 1));
		
		// dealerMode is true unless the extra says otherwise. In dealer mode the unit count is
		// fixed at 2, the field is disabled and the submit button shows the renew text.
		if (dealerMode){
			orgUnitsInput.setText("2");
			orgUnitsInput.setEnabled(false);
			
			submitButton.setText(getResources().getString(R.string.string_subscribe_modal_renew));
		}
		
//FETCH ORG VALIDITY
		MainActivity.progressHelper.show(finishingActivity);		
		
		String validityUrl = "GetOrgValidity?orgId=" + dealerOrgId;
		
		new ServerRequestTask(activityInstance).execute(UrlBuilder.build(new StringBuilder(), 
				MainActivity.baseUrl, 
				validityUrl, 
				" ", "%20"), 
				"receive", 
				"getCreditBalanceAddAllotment");
		
//SETUP DATA LOADER
		String pickerTitle = getResources().getString(R.string.string_date_hint);
		
		// The DataLoader receives the date-hint string as its picker title and is then started
		// with a fresh AllotmentCallback for this activity.
		resultHandler = new DataLoader(this, 
				pickerTitle);
		
//SET CALLBACK
		resultHandler.startSetup(new AllotmentCallback(this));
		
//EDIT MODE INTERFACE CHANGES
		if (isEditMode){
			titleView.setText("Edit Allotment");
			
			// Edit mode needs the "remarks" extra, since a missing one leaves remarks null.
			if (!remarks.isEmpty()){
				String[] fields = remarks.split("\n");
				
				if (fields.length > 0){
					// The first remarks line is read as a label, " : ", then the unit count, and
					// an optional second line is the remark. For example, a first line "X : 25"
					// and a second line "note" fill in 25 and note.
					String[] units = fields[0].split(" : ");
					
					if (units.length > 1){
						orgUnitsInput.setText(units[1]);
						// the row's label tells which units it holds: web user units are the spinner's second entry
						unitSpinner.setSelection(units[0].equals(getResources().getString(R.string.decorative_plates)) ? 1 : 0);
					}
					
					if (fields.length > 1){
						remarksInput.setText(fields[1]);
					}
				}
			}
		}
	}
}
