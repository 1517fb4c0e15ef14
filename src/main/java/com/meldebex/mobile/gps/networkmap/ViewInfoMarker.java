/*
 * Shows a cable line marker and drives its delete flow. onCreate fills the name, type, state,
 * length and user from intent extras and attaches the click listeners. handleCountResponse and
 * confirmDeleteRoute turn a #-separated count response into a warning and pass it to
 * showDeleteConfirm, together with an id taken from the response. The dialog's Yes button hands
 * that id to DeleteConfirmListener. handleDeleteResponse then reports the result, refreshes route
 * details, marks the line deleted on the map and closes the screen. Every static method acts on
 * currentActivity, the latest instance created.
 */
package com.meldebex.mobile.gps.networkmap;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.listeners.ActionClickListener2;
import app.listeners.DeleteConfirmListener;
import app.listeners.ViewInfoMarkerClickListener;

import app.map.MapFragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;


public class ViewInfoMarker extends AppCompatActivity {

    public static String title = "Title";
    /**
     * An instance field, unlike the other marker values; onCreate needs at least six entries.
     */
    public String[] descriptionLines;
    /**
     * Parsed from the id extra; handleDeleteResponse uses markerId for the refresh and the map
     * update.
     */
    public static int  markerId, orgId;
    public static String orgName = "";
    public static ViewInfoMarker self;
    public static ViewInfoMarker currentActivity;


    public static void showDeleteConfirm(String message, long cableId)
    {
        // The id is given to DeleteConfirmListener with code 1 and acted on only if Yes is
        // pressed. The No button has a null listener, so it only closes the dialog.
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(currentActivity);
        String title = currentActivity.getResources().getString(R.string.delete_cable);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setIcon(R.drawable.question);

        alertDialogBuilder.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(1, cableId));
        alertDialogBuilder.setNegativeButton(android.R.string.no, null);
        alertDialogBuilder.show();
    }

    public static void handleCountResponse(String response)
    {
        // Every response is logged at error level, including failures.
        Log.e("Delete Cable count", "" + response);
        MainActivity.progressHelper.hide();
        // Only exactly "0" or an empty response skips the parse: "0" shows operation_failed and an
        // empty response shows error_dialog_warning.
        if (!(response.matches("0") || response.isEmpty()))
        {
            try
            {
                // Expected form: cable count, duct count, splice count, id, name. For example,
                // "2#1#0#57#Main" yields 2, 1, 0, id 57 and the name Main.
                String[] temp = response.split("#");

                int ductline = 0, cableline = 0, splicebox = 0, tempCablelineCt = 0;
                cableline = Integer.parseInt(temp[0]);
                ductline = Integer.parseInt(temp[1]);
                splicebox = Integer.parseInt(temp[2]);
                tempCablelineCt = Integer.parseInt(temp[3]);
                String tempName = temp[4];

                String cableString = " " + currentActivity.getResources().getString(R.string.cablelines) + ", ";
                String ductString = " " + currentActivity.getResources().getString(R.string.ductlines) + " ";
                String splicieString = " " + currentActivity.getResources().getString(R.string.splicing) + ".";

                // Only counts above 1 switch to the repeatable wording. In the example, 2 cable
                // lines use the plural, while 1 duct line and 0 splicing keep the singular.
                if ( cableline > 1 )
                {
                    cableString = " " + currentActivity.getResources().getString(R.string.repeatable_cable_lines) + ", ";
                }
                if (ductline > 1)
                {
                    ductString = " " + currentActivity.getResources().getString(R.string.repeatable_duct_lines) + " ";
                }
                if (splicebox > 1)
                {
                    splicieString = " " + currentActivity.getResources().getString(R.string.repeatable_splicing) + ".";
                }

                // The fourth field is not a count; it is the id handed to the confirm dialog.
                showDeleteConfirm(currentActivity.getResources().getString(R.string.delete_dialog_warning) + " : " + tempName + "?\n" + currentActivity.getResources().getString(R.string.delete_dialog_children_warning) + " " + cableline + cableString + ductline + ductString + splicebox + splicieString, tempCablelineCt);
            }
            catch (IndexOutOfBoundsException ex)
            {
                // Only a response that is too short is caught and logged. A non-numeric count
                // throws NumberFormatException out of the method.
                Log.e("ViewInfoMarker", ex.toString());
            }
        }
        else
        {
            if ( response.matches("0"))
            {
                Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.operation_failed), Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.error_dialog_warning), Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * The route's load as RouteListFragment.confirmDeleteRoute reads it ("junctions#clusters#incidents#routeId#name"), in
     * its words, then the delete confirmation of that route.
     */
    public static void confirmDeleteRoute(String response)
    {
        MainActivity.progressHelper.hide();
        // "0" shows msg_no_records and an empty response shows msg_update_failed; both return
        // before parsing.
        if (response.matches("0") || response.isEmpty())
        {
            Toast.makeText(currentActivity, currentActivity.getResources().getString(response.matches("0") ? R.string.msg_no_records
                    : R.string.msg_update_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        // Nothing is caught here, so fewer than five fields or a non-numeric count throws.
        String[] parts = response.split("#");
        int junctions = Integer.parseInt(parts[0]), clusters = Integer.parseInt(parts[1]), incidents = Integer.parseInt(parts[2]);
        android.content.res.Resources res = currentActivity.getResources();
        // Each count above 1 picks the plural word. For example, "1#3#0#12#Ring" reads 1 junction,
        // 3 clusters and 0 with word_incident, and id 12 goes to the dialog.
        showDeleteConfirm(res.getString(R.string.title_delete_route) + " : " + parts[4] + "?\n" + res.getString(R.string.msg_delete_route_contains)
                + " " + junctions + " " + res.getString(junctions > 1 ? R.string.word_junctions : R.string.word_junction) + ", "
                + clusters + " " + res.getString(clusters > 1 ? R.string.word_clusters : R.string.word_cluster) + " "
                + incidents + " " + res.getString(incidents > 1 ? R.string.word_networks : R.string.word_incident) + ".", Integer.parseInt(parts[3]));
    }

    public static void handleDeleteResponse(String response)
    {
        MainActivity.progressHelper.hide();
        // Any response other than exactly "0" or empty counts as success.
        if (!(response.matches("0") || response.isEmpty()))
        {
            Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.removal_success), Toast.LENGTH_LONG).show();

            // Both calls use the static markerId from the latest onCreate.
            MainActivity.fetchRouteDetails(markerId);

            // The line's id is passed as a string together with the state "Deleted".
            MapFragment.updateLineMarker(markerId + "", "Deleted", "", "", true);

            // finish runs last, after the map update.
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

        setContentView(R.layout.activity_view_info_marker);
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
        if ( bundle.containsKey("orgId") )
        {
            orgId = bundle.getInt("orgId");
        }
        if ( bundle.containsKey("orgName") )
        {
            orgName = bundle.getString("orgName");
        }

        try {

            // getSupportActionBar returns null when the theme has no action bar; the catch lets
            // onCreate continue.
            getSupportActionBar().setTitle(getResources().getString(R.string.cable_marker_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.actionbar_lines_close);

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }


        Button removeBtn = (Button) findViewById(R.id.edit_button);
        // edit_button uses ActionClickListener2 code 10; update_cable_location_button uses code 11
        // of the same listener.
        removeBtn.setOnClickListener(new ActionClickListener2(10));

        Button zoomTo = (Button) findViewById(R.id.zoom_to_button);
        // ViewInfoMarkerClickListener codes: 0 for zoom, 1 for action_button, 2 for duct data, 3
        // for closed cables.
        zoomTo.setOnClickListener(new ViewInfoMarkerClickListener(ViewInfoMarker.this, 0));

        Button cancel = (Button) findViewById(R.id.action_button);
        cancel.setOnClickListener(new ViewInfoMarkerClickListener(ViewInfoMarker.this, 1));

        TextView nameText = (TextView) findViewById(R.id.marker_title);
        nameText.setText(title);

        TextView typeText = (TextView) findViewById(R.id.type);
        // Entries 2 to 5 give type, state, length and user, so fewer than six entries throws
        // ArrayIndexOutOfBoundsException.
        typeText.setText(descriptionLines[2]);

        TextView stateText = (TextView) findViewById(R.id.state);
        stateText.setText(descriptionLines[3]);

        TextView length = (TextView) findViewById(R.id.length);
        // The length is shown with a " Km" suffix, so "1.2" becomes "1.2 Km".
        length.setText(descriptionLines[4] + " Km");

        TextView userText = (TextView) findViewById(R.id.user);
        userText.setText(descriptionLines[5]);

        Button fetchData = (Button) findViewById(R.id.fetch_duct_data_button);
        fetchData.setOnClickListener(new ViewInfoMarkerClickListener(ViewInfoMarker.this, 2));

        Button fetchCableLines = (Button) findViewById(R.id.fetch_closed_cables_button);
        fetchCableLines.setOnClickListener(new ViewInfoMarkerClickListener(ViewInfoMarker.this, 3));

        Button updateCableLocation = (Button) findViewById(R.id.update_cable_location_button);
        updateCableLocation.setOnClickListener(new ActionClickListener2(11));
    }
}
