/*
 * Shows one loop segment's name, length, description and address from intent extras, with edit,
 * locate and delete buttons handled by LoopMarkerClickListener codes 0 to 2. onLoopRemoved handles
 * a delete result: on success it rebuilds the segment's "#"-joined record from the stored details,
 * passes it to MapFragment.updateSegmentMarker and finishes. The static fields set in onCreate let
 * that static callback reach the activity and its data.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.LoopMarkerClickListener;

import app.map.MapFragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ViewLoopMarker extends AppCompatActivity {

    public static ViewLoopMarker activityRef;
    public static ViewLoopMarker contextRef;

    /**
     * Name and id from the "title" and "id" extras; the id string is parsed as a long.
     */
    public static String loopName;
    public static long loopId;

    /**
     * Description array from the intent; index 1 is the length in metres and index 2 the
     * description.
     */
    public static String[] loopDetails;

    public String loopMapString;

    /**
     * A response of exactly "0" or an empty one shows deleteFailed. Otherwise the segment record
     * is rebuilt and the activity finishes.
     */
    public static void onLoopRemoved(String response) {
        MainActivity.progressHelper.hide();

        if (!response.matches("0") && !response.isEmpty()) {
            Toast.makeText(contextRef, contextRef.getResources().getString(R.string.sucDelLoc), Toast.LENGTH_LONG).show();

            // Joins entries 0 to 7 in order with "#", so the array needs at least eight entries.
            // For example {"1","20",…} starts "1#20#…".
            String listInfo = loopDetails[0] + "#" + loopDetails[1] + "#" + loopDetails[2] + "#" + loopDetails[3] + "#" + loopDetails[4] + "#" + loopDetails[5] + "#" + loopDetails[6] + "#" + loopDetails[7];

            MapFragment.updateSegmentMarker(listInfo, "", false);

            activityRef.finish();
        } else
            Toast.makeText(contextRef, contextRef.getResources().getString(R.string.deleteFailed), Toast.LENGTH_LONG).show();

    }

    @Override
    public final void onCreate(Bundle param) {
        super.onCreate(param);

        setContentView(R.layout.activity_view_loop_marker);

        activityRef = this;
        contextRef = this;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle.containsKey("title"))
            loopName = bundle.getString("title");

        if (bundle.containsKey("description"))
            loopDetails = bundle.getStringArray("description");

        if (bundle.containsKey("id"))
            loopId = Long.parseLong(bundle.getString("id"));

        // Latitude and longitude are read but not stored.
        if (bundle.containsKey("latitude"))
            bundle.getDouble("latitude");

        if (bundle.containsKey("longitude"))
            bundle.getDouble("longitude");

        if (bundle.containsKey("markermapstring"))
            loopMapString = bundle.getString("markermapstring");

        try {
            getSupportActionBar().setTitle(getResources().getString(R.string.dlgSegmentTitle));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.mipmap.ic_edit_loop_24dp);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }

        TextView tvTitle = findViewById(R.id.tvSegmentTitle);
        tvTitle.setText(loopName);

        TextView tvLoopLength = findViewById(R.id.tvSegmentDistance);
        // The length is shown with an "m" suffix, for example "20" becomes "20m".
        tvLoopLength.setText(loopDetails[1] + "m");

        TextView tvDescription = findViewById(R.id.tvSegmentDesc);
        tvDescription.setText(loopDetails[2]);

        TextView tvAddress = findViewById(R.id.tvSegmentAddress);

        if (loopDetails.length > 2)
            tvAddress.setText(loopDetails[4]);

        Button editButton = findViewById(R.id.btnSegmentEdit);
        editButton.setOnClickListener(new LoopMarkerClickListener(this, 0));

        Button locateButton = findViewById(R.id.btnSegmentLocate);
        locateButton.setOnClickListener(new LoopMarkerClickListener(this, 1));

        Button deleteButton = findViewById(R.id.btnSegmentDelete);
        deleteButton.setOnClickListener(new LoopMarkerClickListener(this, 2));
    }

}
