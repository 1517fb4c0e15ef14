package com.meldebex.mobile.gps.networkmap;

import app.listeners.CharFilterProvider;
import app.listeners.IncidentTypeClickListener;
import app.listeners.ServerRequestTask;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class AddIncidentType extends Activity{

    public static AddIncidentType context;
    public static AddIncidentType activity;
    public boolean editMode = false;
    public long incidentTypeId = 0;
    public static EditText nameInput;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_incident_type);
        
        //disable dismissing the alert when touched outside
        setFinishOnTouchOutside(false);
        
        //init variables and objects
        context = this;
        activity = this;
        
        //get passed params if any
        Bundle extras = getIntent().getExtras();
        
        if(extras.containsKey("isEditMode")){
            editMode = extras.getBoolean("isEditMode");
        }
        
        if(extras.containsKey("incidentTypeId")){
            incidentTypeId = extras.getLong("incidentTypeId");
        }
        
        //determine intent context
        if(editMode){
            TextView title = (TextView)findViewById(R.id.activityTitle);
            title.setText(getResources().getString(R.string.edit) + " " + getResources().getString(R.string.incident_type));
            
            //attempt to fetch details from the server
            MainActivity.progressHelper.show(this);//display progress
            String url= MainActivity.baseUrl+"GetIncidentTypesById?orgId="+MainActivity.orgId+"&incidentTypeId="+incidentTypeId;
            url = url.trim();
            url = url.replaceAll(" ", "%20");
            new ServerRequestTask(this).execute(url, "receive", "getIncidentTypeData");
        }
        
        //get objects
        nameInput = (EditText) findViewById(R.id.nameInput);
        //set filter
        CharFilterProvider filterProvider = new CharFilterProvider();
        InputFilter[] filters = filterProvider.createInputFilters(50);
        nameInput.setFilters(filters);
        
        //get buttons
        Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
        Button saveBtn = (Button) findViewById(R.id.saveBtn);
        
        //set click listeners
        cancelBtn.setOnClickListener(new IncidentTypeClickListener(this, 0));
        saveBtn.setOnClickListener(new IncidentTypeClickListener(this, 1));
        
    }
    
    /**
     * Process incident type details received from the server
     * @param response 
     */
    public static void populateIncidentType(String response){
        //hide progress
        MainActivity.progressHelper.hide();
        //check if the response is empty
        if(response.matches("0") || response.isEmpty()){
            Toast.makeText(context, context.getResources().getString(R.string.no_response_msg), Toast.LENGTH_SHORT).show();
        } else {
            //get fields
            String[] arr = response.split("#");
            //set the name input field
            if(arr.length > 1){
                try{
                    nameInput.setText(arr[2]);//name is the third field
                } catch(ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }
                
        }
    }

    /**
     * process response from the server after an attempt to save the incident type.
     * @param response 
     */
    public static void handleSaveResult(String response) {
        //hide progress
        MainActivity.progressHelper.hide();
        
        if(response.matches("0") || response.isEmpty()){
            Toast.makeText(context, context.getResources().getString(R.string.failed), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.success), Toast.LENGTH_LONG).show();
            //reload the incident types list
            ManageIncidentTypes.loadIncidentTypes();
            //kill self
            activity.finish();
        }
    }
    
}
