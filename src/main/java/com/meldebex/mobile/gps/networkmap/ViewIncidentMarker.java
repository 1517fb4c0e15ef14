/*
 * Shows an incident marker's details from intent extras and wires the edit, cancel, action and
 * remove buttons to IncidentMarkerClickListener with codes 0 to 3. Entry 3 of descriptionLines is
 * compared with the closed_state string to choose the action bar icon and to hide the action
 * button. Entries 2 to 11 fill the detail views when the array has more than eleven entries. The
 * two static response handlers hide progress and report the result. On success they also remove
 * the marker from the map by markerMapString and finish the latest instance.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.IncidentMarkerClickListener;

import app.map.MapFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ViewIncidentMarker extends AppCompatActivity {

    /**
     * These are static, so an intent missing a key keeps the previous marker's value; title starts
     * as "Title".
     */
    public static String title = "Title";
    public static String[] descriptionLines;
    public static int  markerId, orgId;
    public static String markerMapString;
    public static String orgName = "";
    public Button actionButton;
    public static ViewIncidentMarker self;
    public static ViewIncidentMarker currentActivity;

    public static void handleDeleteResponse(String response)
    {
        MainActivity.progressHelper.hide();
        if (!(response.matches("0") || response.isEmpty()))
        {
            Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.incident_close_success), Toast.LENGTH_LONG).show();

            // Uses the static markerMapString, which belongs to the most recently opened incident.
            MapFragment.removeRouteMarker(markerMapString);

            // self is the latest instance; it is finished after the map update.
            self.finish();
        }
        else
        {
            Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.operation_failed), Toast.LENGTH_LONG).show();
        }
    }

    public static void handleRemoveResponse(String response)
    {
        MainActivity.progressHelper.hide();
        if (!(response.matches("0") || response.isEmpty()))
        {
            Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.removal_success), Toast.LENGTH_LONG).show();

            MapFragment.removeRouteMarker(markerMapString);

            self.finish();
        }
        else
        {
            Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.invalid_operation), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_incident_marker);
        self = this;
        currentActivity = this;

        // get value from the intent object
        Bundle bundle = getIntent().getExtras();
        if ( bundle.containsKey("title") )
        {
            title = bundle.getString("title");
        }
        if ( bundle.containsKey("description") )
        {
            descriptionLines = bundle.getStringArray("description");
        }
        if ( bundle.containsKey("id") )
        {
            // The id extra is a string; a non-numeric value throws NumberFormatException.
            markerId = Integer.parseInt(bundle.getString("id"));
        }
        if ( bundle.containsKey("latitude"))
        {
            double latitude = bundle.getDouble("latitude");
        }
        if ( bundle.containsKey("longitude"))
        {
            double longitude = bundle.getDouble("longitude");
        }
        if ( bundle.containsKey("markermapstring"))
        {
            markerMapString = bundle.getString("markermapstring");
        }
        if ( bundle.containsKey("orgId") )
        {
            orgId = bundle.getInt("orgId");
        }
        if ( bundle.containsKey("orgName") )
        {
            orgName = bundle.getString("orgName");
        }

        // descriptionLines needs at least four entries. An intent without a description leaves the
        // previous static array, or null on first use.
        String markerType = descriptionLines[3];
        String closedState = getResources().getString(R.string.closed_state);

        try {
            getSupportActionBar().setTitle(currentActivity.getResources().getString(R.string.splicing));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // A state equal to closed_state gets the close icon; any other state gets the open
            // icon.
            if(descriptionLines[3].equals(currentActivity.getResources().getString(R.string.closed_state))){
                getSupportActionBar().setIcon(R.drawable.actionbar_image_close);
            }else{
                getSupportActionBar().setIcon(R.drawable.actionbar_image_open);
            }


        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        TextView titleView = (TextView) findViewById(R.id.incident_marker_view_title);
        titleView.setText(title);

        // An array of length 12 or more fills all ten views. A shorter one leaves them at their
        // layout defaults.
        if(descriptionLines.length > 11){
            TextView viewType = (TextView) findViewById(R.id.incident_marker_view_marker_type);
            viewType.setText(descriptionLines[2]);

            TextView viewState = (TextView) findViewById(R.id.incident_marker_view_state);
            viewState.setText(descriptionLines[3]);

            TextView viewAssetName = (TextView) findViewById(R.id.incident_marker_view_asset_name);
            viewAssetName.setText(descriptionLines[4]);

            TextView viewStartDate = (TextView) findViewById(R.id.incident_marker_view_start_date);
            viewStartDate.setText(descriptionLines[5]);

            TextView viewType2 = (TextView) findViewById(R.id.incident_marker_view_type_of_incident);
            viewType2.setText(descriptionLines[6]);

            TextView viewEndDate = (TextView) findViewById(R.id.incident_marker_view_end_date);
            viewEndDate.setText(descriptionLines[7]);

            TextView viewFaultDeclared = (TextView) findViewById(R.id.incident_marker_view_fault_decleared);
            viewFaultDeclared.setText(descriptionLines[8]);

            TextView viewCategory = (TextView) findViewById(R.id.incident_marker_view_category);
            viewCategory.setText(descriptionLines[9]);

            TextView viewLastContacted = (TextView) findViewById(R.id.incident_marker_view_last_contacted);
            viewLastContacted.setText(descriptionLines[10]);

            TextView viewDescription = (TextView) findViewById(R.id.incident_marker_view_description);
            viewDescription.setText(descriptionLines[11]);
        }


        Button editBtn = (Button) findViewById(R.id.edit_button);
        editBtn.setOnClickListener(new IncidentMarkerClickListener(ViewIncidentMarker.this, 0));

        Button cancelBtn = (Button) findViewById(R.id.incident_marker_view_cancel_button);
        cancelBtn.setOnClickListener(new IncidentMarkerClickListener(ViewIncidentMarker.this, 1));

        actionButton = (Button) findViewById(R.id.action_button);
        actionButton.setOnClickListener(new IncidentMarkerClickListener(ViewIncidentMarker.this, 2));

        Button removeBtn = (Button) findViewById(R.id.incident_marker_view_remove_button);
        removeBtn.setOnClickListener(new IncidentMarkerClickListener(ViewIncidentMarker.this, 3));

        // For closed incidents the action button is hidden; View.GONE also removes the space it
        // took.
        if(descriptionLines[3].equals(currentActivity.getResources().getString(R.string.closed_state))){
            actionButton.setVisibility(View.GONE);
        }

    }
}
