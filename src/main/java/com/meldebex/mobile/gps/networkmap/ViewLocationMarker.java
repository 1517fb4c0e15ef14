/*
 * Shows one location marker's title, location and optional address from intent extras, with edit,
 * locate and delete buttons handled by LocationMarkerClickListener codes 0 to 2. deleteMarkerById
 * sends the removal through ServerRequestTask. onMarkerRemoved handles the result by updating the
 * dashboard marker and closing the screen. Static fields carry the marker name, id, details and
 * the activity reference between these static methods and the instance.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.DeferredTask2;
import app.listeners.LocationMarkerClickListener;
import app.listeners.ServerRequestTask;

import app.map.MapFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ViewLocationMarker extends AppCompatActivity {

    public static ViewLocationMarker activityRef;
    public static ViewLocationMarker contextRef;

    /**
     * Taken from the "title" extra; also sent, encoded, as locMarkerName on delete.
     */
    public static String markerName;
    public static long markerId;

    /**
     * Description array from the intent; index 1 is the location, index 2 the optional address.
     * onMarkerRemoved reads indexes 0 to 4.
     */
    public static String[] markerDetails;
    /**
     * Reset to false in each onCreate; onResume posts a deferred task only while it is true.
     */
    public boolean pendingRefresh;

    public String markerMapString;

    /**
     * A response of exactly "0" or an empty one shows deleteFailed. Otherwise the dashboard marker
     * is updated and the activity finishes.
     */
    public static void onMarkerRemoved(String response) {
        MainActivity.progressHelper.hide();

        if (!response.matches("0") && !response.isEmpty()) {
            Toast.makeText(contextRef, contextRef.getResources().getString(R.string.sucDelLoc), Toast.LENGTH_LONG).show();

            // Reorders details as 0,3,4,1,2 joined by "#". For example {"A","B","C","D","E"} gives
            // "A#D#E#B#C".
            String strdetails = markerDetails[0] + "#" + markerDetails[3] + "#" + markerDetails[4] + "#" + markerDetails[1] + "#" + markerDetails[2];
            MapFragment.updateDashMarker(strdetails, "", false);

            activityRef.finish();
        } else
            Toast.makeText(contextRef, contextRef.getResources().getString(R.string.deleteFailed), Toast.LENGTH_LONG).show();

    }

    /**
     * The parameter hides the static markerId. The login and marker names are encoded, and spaces
     * in the URL are encoded before it is passed to NetworkTask with the "send" and
     * "deleteLocationFromMap" tags.
     */
    public static void deleteMarkerById(long markerId) {
        MainActivity.progressHelper.show(activityRef);

        String reqURL = MainActivity.baseUrl + "RemoveLocationMarkerById?orgId=" + MainActivity.orgId + "&locationMarkerId=" + markerId + "&loginId=" + Uri.encode(LoginActivity.username) + "&locMarkerName=" + Uri.encode(markerName);
        new ServerRequestTask(contextRef).execute(reqURL.replace(" ", "%20"), "send", "deleteLocationFromMap");
    }

    @Override
    public final void onCreate(Bundle param) {
        super.onCreate(param);

        setContentView(R.layout.activity_view_location_marker);

        activityRef = this;
        contextRef = this;

        pendingRefresh = false;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle.containsKey("title"))
            markerName = bundle.getString("title");

        if (bundle.containsKey("description"))
            markerDetails = bundle.getStringArray("description");

        // parseLong throws NumberFormatException on a non-numeric id string.
        if (bundle.containsKey("id"))
            markerId = Long.parseLong(bundle.getString("id"));

        // Latitude and longitude are read but not stored.
        if (bundle.containsKey("latitude"))
            bundle.getDouble("latitude");

        if (bundle.containsKey("longitude"))
            bundle.getDouble("longitude");

        if (bundle.containsKey("markermapstring"))
            markerMapString = bundle.getString("markermapstring");

        try {
            getSupportActionBar().setTitle(contextRef.getResources().getString(R.string.dlgTitLocMarker));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.mipmap.ic_contact_marker_24dp);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }

        TextView tvTitle = findViewById(R.id.tvLMarkerTitle);
        tvTitle.setText(markerName);

        TextView tvDescription = findViewById(R.id.tvLMarkerLocation);
        tvDescription.setText(markerDetails[1]);

        TextView tvAddress = findViewById(R.id.tvLMarkerAddress);

        // The address is optional and shown only when the array has a third entry.
        if (markerDetails.length > 2)
            tvAddress.setText(markerDetails[2]);

        Button editButton = findViewById(R.id.btnLMarkerEdit);
        editButton.setOnClickListener(new LocationMarkerClickListener(this, 0));

        Button locateButton = findViewById(R.id.btnLMarkerLocate);
        locateButton.setOnClickListener(new LocationMarkerClickListener(this, 1));

        Button deleteButton = findViewById(R.id.btnLMarkerDelete);
        deleteButton.setOnClickListener(new LocationMarkerClickListener(this, 2));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Both conditions must hold; DeferredTask2(12) then runs 400 ms later on this thread's
        // looper.
        if (pendingRefresh && AddMarkerActivity.subMarkerEnabled)
            new Handler().postDelayed(new DeferredTask2(12), 400);
    }

}
