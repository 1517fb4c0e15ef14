/*
 * Collects a title and description for a network design and handles the server's reply to saving
 * it. onCreate copies the intent extras into fields, fills the inputs in edit mode and wires both
 * buttons to SaveDesignClickListener. The static onSaveResponse later reports the outcome through
 * the static instance references. On success it reloads the design list and closes both this
 * screen and the NetworkDesign activity.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.CharFilterProvider;
import app.listeners.SaveDesignClickListener;

import app.map.NetworkDesignFragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Activity for saving a network design.
 * Collects title and description from user and saves via server request.
 */
public class SaveNetworkDesign extends Activity {

    /**
     * Static handles set in onCreate so the static onSaveResponse can reach this screen; onCreate
     * must have run before a response arrives.
     */
    public static SaveNetworkDesign currentActivity; 
    public static SaveNetworkDesign instance;
    /**
     * Static, so a launch without an "orgId" extra keeps the value left by the previous launch.
     */
    public static int orgId;
    
    public EditText titleInput;
    public EditText descriptionInput;
    public long networkId;
    public boolean isEditMode;
    public String designData = null;
    public String title;
    public String description;

    /**
     * Handles the response from the server after saving a design.
     * Displays appropriate Toast messages based on the response.
     *
     * @param response The server response string.
     */
    public static void onSaveResponse(String response) {
        
    	MainActivity.progressHelper.hide();
    	
        // matches tests the whole string against the pattern, so this holds only for exactly "0"
        // or an empty reply. "0" shows the login-taken message, an empty reply shows the
        // connection error, and any other text counts as success.
        if (response.matches("0") || response.isEmpty()) {
            if (response.matches("0")) {
                Toast.makeText(
                        instance,
                        instance.getResources().getString(R.string.error_login_taken),
                        Toast.LENGTH_LONG
                ).show();
            } else {
                Toast.makeText(
                        instance,
                        instance.getResources().getString(R.string.unable_to_connect),
                        Toast.LENGTH_LONG
                ).show();
            }
        } else {
        	
            Toast.makeText(
                    instance,
                    instance.getResources().getString(R.string.message_save_sucessfull),
                    Toast.LENGTH_LONG
            ).show();

            // The design list is refreshed first so it reflects the new save once both screens
            // close.
            NetworkDesignFragment.loadAllDesigns();
            NetworkDesign.activityInstance.finish();
            currentActivity.finish();
        }
    }

    /**
     * Called when the activity is created.
     * Initializes input fields, loads intent extras, and sets listeners.
     *
     * @param savedInstanceState Bundle containing the activity's previous state.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_design);
        
        currentActivity=this;
		instance = this;

        // Each key is optional; a missing key leaves its field at the default (null, false or 0).
        // The bundle itself is expected to be present.
        Bundle extras = getIntent().getExtras();

        if (extras.containsKey("designData")) {
            designData = extras.getString("designData", null);
        }
        if (extras.containsKey("title")) {
            title = extras.getString("title", null);
        }
        if (extras.containsKey("des")) {
            description = extras.getString("des", null);
        }
        if (extras.containsKey("isEditMode")) {
            isEditMode = extras.getBoolean("isEditMode", false);
        }
        if (extras.containsKey("nId")) {
            networkId = extras.getLong("nId", 0);
        }
        if (extras.containsKey("orgId")) {
            orgId = extras.getInt("orgId");
        }
        if (extras.containsKey("orgName")) {
            extras.getString("orgName");
        }

        titleInput = (EditText) findViewById(R.id.design_title_txt);
        descriptionInput = (EditText) findViewById(R.id.design_desc_txt);
        CharFilterProvider forbiddenChars = new CharFilterProvider();
        titleInput.setFilters(forbiddenChars.createInputFilters(50));
        descriptionInput.setFilters(forbiddenChars.createInputFilters(400));

        Button saveButton = (Button) findViewById(R.id.save);
        // Both buttons get the same listener class, differing only in the integer passed along
        // with this activity.
        saveButton.setOnClickListener(new SaveDesignClickListener(this, 0));

        Button cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new SaveDesignClickListener(this, 1));

        // Only edit mode prefills the inputs; otherwise the title and description extras are read
        // but the fields start empty.
        if (isEditMode) {
            titleInput.setText(title);
            descriptionInput.setText(description);
        }
    }
}
