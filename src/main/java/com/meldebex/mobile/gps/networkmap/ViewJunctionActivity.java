/*
 * Shows one junction's details from intent extras and wires its buttons to listeners that share
 * one class and differ by action code. onCreate fills static and instance fields from the bundle
 * and fills the text views from the description array. It then picks which of the activate,
 * deactivate and delete buttons to show, based on the link and active flags in that array.
 * updateActiveStatus sends a new active flag through Volley. onStatusUpdated handles a delete
 * result by removing the junction's map marker and closing the screen.
 */
package com.meldebex.mobile.gps.networkmap;

import app.callbacks2.ListResponseListener;

import app.listeners.ActionClickListener2;
import app.listeners.ApiResponseHandler;
import app.listeners.JunctionActionListener;

import app.map.MapFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

public class ViewJunctionActivity extends AppCompatActivity {

    /**
     * Both hold the current instance, set in onCreate, so the static methods can show toasts and
     * finish it.
     */
    public static ViewJunctionActivity activityRef;
    public static ViewJunctionActivity contextRef;

    public static String junctionName;
    public static int orgId;
    public static String orgName = "";
    /**
     * Parsed from the "id" extra, which arrives as a string; used in requests and as the map
     * marker key.
     */
    public static long junctionId;

    /**
     * Description array from the intent. Indexes 1 to 4 fill the text views, 9 is the active flag
     * and 10 is the link flag, so it needs at least 11 entries.
     */
    public String[] details;

    /**
     * Both default to "0" and are overwritten from details in onCreate.
     */
    public String activeStatus = "0";
    public String linkStatus = "0";

    public Button activateButton;
    public Button deleteButton;
    public Button deactivateButton;

    /**
     * A response of exactly "0" or an empty one shows deleteFailed. Any other response removes the
     * marker and finishes the activity.
     */
    public static void onStatusUpdated(String response) {
        MainActivity.progressHelper.hide();

        if (!response.matches("0") && !response.isEmpty()) {
            Toast.makeText(contextRef, contextRef.getResources().getString(R.string.sucDelLoc), Toast.LENGTH_LONG).show();

            // The marker key is the junction id as a decimal string, for example 42 becomes "42".
            MapFragment.removePointMarker("" + junctionId);

            activityRef.finish();
        } else
            Toast.makeText(contextRef, contextRef.getResources().getString(R.string.deleteFailed), Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the new active flag for the current junction. The junction name is escaped before it
     * goes into the query, and spaces are encoded. The result goes to ListResponseListener with
     * code 18.
     */
    public static void updateActiveStatus(ViewJunctionActivity activity, int status) {
        MainActivity.progressHelper.show(activity);

        String reqURL = MainActivity.baseUrl + "UpdateJunctionActiveStatus?orgId=" + MainActivity.orgId + "&jnId=" + junctionId + "&jnActive=" + status + "&jnName=" + Uri.encode(junctionName) + "&loginId=" + LoginActivity.username;
        // Uri.encode already escapes the name; replacing spaces also covers the other parts, such
        // as the username, which are not encoded.
        StringRequest req = new StringRequest(Request.Method.GET, reqURL.replace(" ", "%20"), new ListResponseListener(activity, 18), new ApiResponseHandler(5));

        AppController.getInstance().addToRequestQueue(req);
    }

    @Override
    public final void onCreate(Bundle param) {
        super.onCreate(param);

        setContentView(R.layout.activity_view_junction);

        activityRef = this;
        contextRef = this;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle.containsKey("title"))
            junctionName = bundle.getString("title");

        if (bundle.containsKey("description"))
            details = bundle.getStringArray("description");

        // Long.parseLong throws NumberFormatException if the id extra is not numeric.
        if (bundle.containsKey("id"))
            junctionId = Long.parseLong(bundle.getString("id"));

        // Latitude and longitude are read but not stored.
        if (bundle.containsKey("latitude"))
            bundle.getDouble("latitude");

        if (bundle.containsKey("longitude"))
            bundle.getDouble("longitude");

        if (bundle.containsKey("orgId"))
            orgId = bundle.getInt("orgId");

        if (bundle.containsKey("orgName"))
            orgName = bundle.getString("orgName");

        try {
            getSupportActionBar().setTitle(contextRef.getResources().getString(R.string.title_activity_view_junction));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.mipmap.ic_box_kit_24dp);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }

        TextView tvTitle = findViewById(R.id.tvJunctionTitle);
        tvTitle.setText(junctionName);

        TextView tvDescription = findViewById(R.id.tvJunctionDescription);
        tvDescription.setText(details[1]);

        TextView tvLatitude = findViewById(R.id.tvJunctionLatitude);
        tvLatitude.setText(details[2]);

        TextView tvLongitude = findViewById(R.id.tvJunctionLongitude);
        tvLongitude.setText(details[3]);

        TextView tvAddress = findViewById(R.id.tvJunctionAddress);
        tvAddress.setText(details[4]);

        Button editButton = findViewById(R.id.btnJnEdit);
        activeStatus = details[9];
        linkStatus = details[10];

        // The codes 0 to 6 tell the shared listener which action its button performs.
        editButton.setOnClickListener(new JunctionActionListener(this, 0));

        Button locateButton = findViewById(R.id.btnJnLocate);
        locateButton.setOnClickListener(new ActionClickListener2(12));

        Button entityButton = findViewById(R.id.btnJnEntity);
        entityButton.setOnClickListener(new JunctionActionListener(this, 1));

        Button createNetworkButton = findViewById(R.id.btnJnNetworkEntity);
        createNetworkButton.setOnClickListener(new JunctionActionListener(this, 2));

        Button deviceButton = findViewById(R.id.btnJnDevice);
        deviceButton.setOnClickListener(new JunctionActionListener(this, 3));

        deactivateButton = findViewById(R.id.btnJnDeactivate);
        deactivateButton.setOnClickListener(new JunctionActionListener(this, 4));

        activateButton = findViewById(R.id.btnJnActivate);
        activateButton.setOnClickListener(new JunctionActionListener(this, 5));

        deleteButton = findViewById(R.id.btnJnDelete);
        deleteButton.setOnClickListener(new JunctionActionListener(this, 6));

        // Unlinked and active "0": delete and deactivate show. Active "1": delete and activate
        // show. Any other value: activate and deactivate show, without delete. A linked junction
        // hides all three; two stay INVISIBLE and keep their layout space, while deactivate is
        // GONE.
        if (linkStatus.equals("0")) {
            if (activeStatus.equals("0")) {
                deleteButton.setVisibility(View.VISIBLE);
                activateButton.setVisibility(View.GONE);
                deactivateButton.setVisibility(View.VISIBLE);
            } else if (activeStatus.equals("1")) {
                deleteButton.setVisibility(View.VISIBLE);
                activateButton.setVisibility(View.VISIBLE);
                deactivateButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.GONE);
                activateButton.setVisibility(View.VISIBLE);
                deactivateButton.setVisibility(View.VISIBLE);
            }
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
            activateButton.setVisibility(View.INVISIBLE);
            deactivateButton.setVisibility(View.GONE);
        }
    }

}
