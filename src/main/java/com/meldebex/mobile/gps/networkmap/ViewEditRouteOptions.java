/*
 * Presents options for one route. onCreate reads the tapped index, point, cable flag and route id
 * from the launching intent and hands them to the split and splice button listeners.
 * showRouteDialog builds a dialog whose name, code and note fields are kept in static fields, then
 * requests the route's details from the server. onRouteDetailsReceived is static and later writes
 * to those fields, so showRouteDialog must have run first, and the static activity reference must
 * point at the live instance.
 */
package com.meldebex.mobile.gps.networkmap;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.listeners.CharFilterProvider;
import app.listeners.DialogButtonListener;
import app.listeners.ServerRequestTask;
import app.listeners.RouteOptionClickListener;
import app.listeners.RouteSaveClickListener;
import app.listeners.SplitMarkerClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;


public class ViewEditRouteOptions extends Activity
{


    /**
     * Stays 0 unless the intent carries routeIdBeingEdited; it is sent as routeId in the details
     * request.
     */
    public int routeId;

    /**
     * Both are set to the latest created instance in onCreate. The static callback uses activity
     * for resources, dialogs and toasts, so it acts on whichever instance was created last.
     */
    public static ViewEditRouteOptions activity,self;
    /**
     * Static so that onRouteDetailsReceived can write to them; they stay null until
     * showRouteDialog inflates the dialog.
     */
    public static EditText nameField,codeField,noteField;
    public static String nameText="",typeText="",lengthText="";
    public static boolean optionChecked = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_edit_route_options);
        self=this;

        activity=ViewEditRouteOptions.this;

        routeId = 0;

        // These defaults stand when a key is absent: index 0, point (0,0) and containsCables true.
        Double latitude = 0.0;
        Double longitude = 0.0;
        int index = 0;
        boolean containsCables=true;
        // get value from the intent object
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("index"))
        {
            index = bundle.getInt("index");
        }
        if (bundle.containsKey("latitude"))
        {
            latitude = bundle.getDouble("latitude");
        }
        if (bundle.containsKey("longitude"))
        {
            longitude = bundle.getDouble("longitude");
        }

        if (bundle.containsKey("containsCables"))
        {
            // The true default only applies if the key holds a non-boolean value, because
            // containsKey already rules out a missing key.
            containsCables = bundle.getBoolean("containsCables", true);
        }

        if (bundle.containsKey("routeIdBeingEdited"))
        {
            routeId = bundle.getInt("routeIdBeingEdited");
        }

        final LatLng point = new LatLng(latitude, longitude);

        Button splitRouteButton = (Button) findViewById(R.id.split_route_button);
        // The listener receives the tapped index, the cable flag and the point built above.
        splitRouteButton.setOnClickListener(new RouteOptionClickListener(ViewEditRouteOptions.this, index, containsCables, point));

        Button addSpliceButton = (Button) findViewById(R.id.add_splice_button);
        // The second argument selects the listener's behaviour: 0 here, and 1 for the dialog's
        // cancel button.
        addSpliceButton.setOnClickListener(new RouteSaveClickListener(ViewEditRouteOptions.this, 0));

    }

    // Show the route dialog
    public void showRouteDialog(LatLng point, int index)
    {
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(ViewEditRouteOptions.this);

        View editCable = getLayoutInflater().inflate(R.layout.splice_dialog, null);

        nameField = (EditText) editCable.findViewById(R.id.nameTxt);
        codeField = (EditText) editCable.findViewById(R.id.codeTxt);
        noteField = (EditText) editCable.findViewById(R.id.noteTxt);

        // onRouteDetailsReceived hides this progress indicator before it checks the response, so
        // it is hidden on every outcome.
        MainActivity.progressHelper.show(self);

        // Only spaces in the finished URL are percent-encoded. Other characters in the org id,
        // session or login go into the query unchanged.
        String response = "GetRouteDetails?orgId=" + MainActivity.orgId + "&routeId=" + routeId + "&sessionId=" + LoginActivity.sessionId + "&loginId=" + LoginActivity.username;
        String serverUrl = MainActivity.baseUrl + response;
        serverUrl = serverUrl.replace(" ", "%20");

        // The fields are not filled here; onRouteDetailsReceived fills them from the response.
        new ServerRequestTask(activity).execute(serverUrl,"receive","routeDetailsForSet");

        CharFilterProvider charFilterProvider = new CharFilterProvider();
        // Length caps: code 10, name 50, note 400.
        codeField.setFilters(charFilterProvider.createInputFilters(10));
        nameField.setFilters(charFilterProvider.createInputFilters(50));
        noteField.setFilters(charFilterProvider.createInputFilters(400));

        final CheckBox closeCheck = (CheckBox) editCable.findViewById(R.id.closePreviewCheck);
        Button confirm = (Button) editCable.findViewById(R.id.confirmEditBtn);
        confirm.setText(getResources().getText(R.string.submit));
        final LatLng latLng = point;
        final int index2 = index;
        confirm.setOnClickListener(new SplitMarkerClickListener(ViewEditRouteOptions.this, closeCheck, latLng, index2));

        Button cancel = (Button) editCable.findViewById(R.id.cancelEditBtn);
        cancel.setOnClickListener(new RouteSaveClickListener(ViewEditRouteOptions.this, 1));

        alertDialogBuilder.setView(editCable);
        // With cancelable off, back presses and outside taps do not dismiss the dialog.
        alertDialogBuilder.setCancelable(false);

        Dialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    // Handle callback from route details
    public static void onRouteDetailsReceived(String response)
    {
        // The progress indicator is hidden before branching, so every outcome clears it.
        MainActivity.progressHelper.hide();

        // There are three outcomes. Exactly "0" or an empty response shows an error toast, "2"
        // shows the duplicate-code dialog, and anything else is parsed as details. matches
        // compares the whole string, so "10" counts as details.
        if (!(response.matches("0") || response.isEmpty() || response.matches("2")))
        {
            if (response.length() > 0)
            {
                // Only the first &#&-separated record is used. Its #-separated entries 8, 10 and
                // 11 hold the name, map code and notes, so a record with fewer than 12 entries
                // throws ArrayIndexOutOfBoundsException.
                String[] responseArray = response.split("&#&");

                String[] routeDetailsArray = responseArray[0].split("#");

                String name = routeDetailsArray[8];
                String mapCode = routeDetailsArray[10];
                String notes = routeDetailsArray[11];

                // A "1" is appended to the name, so a route named "North" is prefilled as
                // "North1".
                nameField.setText(name + "1");
                codeField.setText(mapCode);
                noteField.setText(notes);
            }
        }
        else if (response.matches("2"))
        {
            String title = ViewEditRouteOptions.activity.getResources().getString(R.string.fiber_code_title);
            String body = ViewEditRouteOptions.activity.getResources().getString(R.string.duplicate_fiber_code_message);

            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(ViewEditRouteOptions.activity);
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(body);
            alertDialogBuilder.setCancelable(false);
            // Code 10 is passed to DialogButtonListener for the OK button.
            alertDialogBuilder.setPositiveButton(ViewEditRouteOptions.activity.getResources().getString(R.string.ok), new DialogButtonListener(10));
            alertDialogBuilder.show();
        }
        else
        {
            // Reached only for exactly "0" or an empty response.
            Toast.makeText(ViewEditRouteOptions.activity, ViewEditRouteOptions.activity.getResources().getString(R.string.error_handler), Toast.LENGTH_SHORT).show();
        }

    }

}
