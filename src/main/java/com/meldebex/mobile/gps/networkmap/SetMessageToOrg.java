/*
 * Lets the user set a message and a date for each of three groups of an organisation and submit
 * them. onCreate wires the views into static fields, prepares a date picker, shows progress and
 * requests the stored messages. onLoadMessagesResponse fills the three message/date pairs from the
 * reply, and onAssignResult reports the submission and closes the screen on success. Both handlers
 * hide the shared progress indicator and rely on instance having been set in onCreate.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ActionClickListener2;
import app.listeners.ClickHandler;
import app.listeners.DateSetListener2;
import app.listeners.CharFilterProvider;
import app.listeners.InputWatcher2;
import app.listeners.ServerRequestTask;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SetMessageToOrg extends AppCompatActivity{
	/**
	 * Static defaults used when the extras lack "orgId" or "title"; otherwise a value from an
	 * earlier launch persists until it is overwritten.
	 */
	public static int orgId=0;
	public static String orgTitle="Org";
	/**
	 * Views are held in static fields so the static response handlers and initDatePicker can reach
	 * them without an activity reference.
	 */
	public static EditText group1Date,group2Date,group3Date;
	public static CheckBox checkBox;
	public static EditText group1Message,group2Message,group3Message;
	public static SetMessageToOrg instance, activity;
    /**
     * dateInput selects which date field initDatePicker reads its starting date from; datePicker
     * and dateCalendar hold the dialog and its parsed date.
     */
    public static DatePickerDialog datePicker;
    public static EditText dateInput;
    public static Calendar dateCalendar;

	public static void onAssignResult(String serverResponse){
		MainActivity.progressHelper.hide();
		// Exactly "0" or an empty reply means failure, and the screen stays open for another
		// attempt.
		if(serverResponse.matches("0") || serverResponse.isEmpty()){
            Toast.makeText(instance,"Failed to assign messages", Toast.LENGTH_LONG).show();
        }
		else{
			Toast.makeText(instance,"Success", Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}
	
	public static void onLoadMessagesResponse(String serverResponse){
		MainActivity.progressHelper.hide();
		if(serverResponse.matches("0") || serverResponse.isEmpty()){
			if(serverResponse.matches("0")){
                Toast.makeText(instance,"Unable to load", Toast.LENGTH_LONG).show();
            }
			else{
                Toast.makeText(instance,"Unable to connect to server", Toast.LENGTH_LONG).show();
            }
		}
		else{
			// All three groups start as an empty array, so a reply with fewer sections leaves the
			// missing groups untouched.
			String[] dev = new String[0];
			String[] users =dev;
			String[] admin =dev;
			// The reply holds up to three "&&"-separated sections, one per group, each split on
			// "#". Field 1 is the message and field 2 the date, field 0 is unused, and sections
			// past the third are ignored. For example "5#Hi#X&&6#Yo#Y" fills groups 1 and 2 and
			// leaves group 3 as it was.
			String[] messageParts = serverResponse.split("&&");
			for(int i=0; i<messageParts.length; i++){
				if(i==0){
					dev = messageParts[i].split("#");
				}
				if(i==1){
					users = messageParts[i].split("#");
				}
				if(i==2){
					admin = messageParts[i].split("#");
				}
			}
			// A section needs at least three fields; shorter ones are skipped rather than partly
			// applied.
			if(dev.length>2) {
                group1Message.setText(dev[1]);
                group1Date.setText(dev[2]);
            }
			if(users.length>2) {
                group2Message.setText(users[1]);
                group2Date.setText(users[2]);
            }
			if(admin.length>2) {
                group3Message.setText(admin[1]);
                group3Date.setText(admin[2]);
            }
		}
	}
    public static void initDatePicker() {
        Calendar defaultCalendar;
        // The text must be in dd-MM-yyyy form. dateCalendar is created with the current time
        // before parsing, so a parse failure is only logged and the picker opens on today, as it
        // does for an empty field.
        if(!dateInput.getText().toString().equals("")&& dateInput.getText().toString().length()>0){
            try{
                DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                dateCalendar = Calendar.getInstance();
                String currentDate = dateInput.getText().toString();
                Date parsed = formatter.parse(currentDate);
                dateCalendar.setTime(parsed);
                dateCalendar.getTime().toString();
            }catch(Exception e){
                Log.e("LoadDate",e.toString());
            }
            defaultCalendar = dateCalendar;
        }
        else {
            dateCalendar = Calendar.getInstance();
            defaultCalendar = dateCalendar;
        }
        int defaultDay = defaultCalendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no adjustment
        // is needed.
        int defaultMonth = defaultCalendar.get(Calendar.MONTH);
        int defaultYear = defaultCalendar.get(Calendar.YEAR);
        DateSetListener2 myDateListener = new DateSetListener2(0);
        datePicker = new DatePickerDialog(instance, myDateListener, defaultYear, defaultMonth, defaultDay);
    }
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_org);
		instance = this;
		activity = this;
		
		Bundle bundle = getIntent().getExtras();
		
		if(bundle.containsKey("title")){
			orgTitle = bundle.getString("title");
		}
		if(bundle.containsKey("orgId")){
			orgId = bundle.getInt("orgId");
		}
		// When the theme supplies no action bar, getSupportActionBar returns null; catching the
		// exception lets setup continue without the title.
		try{
			getSupportActionBar().setTitle("Msg to "+ orgTitle);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setIcon(R.drawable.back);
        }catch(NullPointerException e){
        	e.printStackTrace();
        }
		group1Message = (EditText)findViewById(R.id.group1Msg);
		group1Message.addTextChangedListener(new InputWatcher2(group1Message,0));
		group2Message = (EditText)findViewById(R.id.group2Msg);
		group2Message.addTextChangedListener(new InputWatcher2(group2Message,0));
		group3Message = (EditText)findViewById(R.id.group3Msg);
		group3Message.addTextChangedListener(new InputWatcher2(group3Message,0));
        CharFilterProvider forbiddenChars = new CharFilterProvider();
        group1Message.setFilters(forbiddenChars.createInputFilters(400));
        group2Message.setFilters(forbiddenChars.createInputFilters(400));
        group3Message.setFilters(forbiddenChars.createInputFilters(400));

		group1Date = (EditText) findViewById(R.id.group1Date);
		group2Date = (EditText) findViewById(R.id.group2Date);
		group3Date = (EditText) findViewById(R.id.group3Date);
		
		checkBox = (CheckBox) findViewById(R.id.showPopup);
		
		group1Date.setOnClickListener(new ActionClickListener2(6));
		group2Date.setOnClickListener(new ActionClickListener2(7));
		group3Date.setOnClickListener(new ActionClickListener2(8));
		
		Button assignBtn = (Button) findViewById(R.id.assign);
		assignBtn.setOnClickListener(new ActionClickListener2(9));
		Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(new ClickHandler(this, 11));

        // The picker is first prepared against group 1's date field.
        dateInput = group1Date;
        initDatePicker();
		
		// The shared progress indicator stays visible until a handler such as
		// onLoadMessagesResponse hides it.
		MainActivity.progressHelper.show(this);
		String url =MainActivity.baseUrl+"GetUserTypeMessage?orgId="+orgId;
		new ServerRequestTask(this).execute(url,"receive","loadOrgMsgs");
		
	}
}
