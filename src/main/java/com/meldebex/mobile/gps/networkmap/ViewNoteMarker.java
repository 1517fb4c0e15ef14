/*
 * Shows one note marker's title, description and optional note text from intent extras, with edit,
 * locate and delete buttons handled by ViewNoteMarkerClickHandler codes 0 to 2. deleteNoteById
 * queues a Volley GET to remove the note. onResume can post a deferred task when pendingRefresh is
 * set and sub-markers are enabled. Static fields set in onCreate carry the title, id, details and
 * activity reference for the static delete call.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ApiResponseHandler;
import app.listeners.DeferredTask2;
import app.listeners.ResponseHandler;
import app.listeners.ViewNoteMarkerClickHandler;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

public class ViewNoteMarker extends AppCompatActivity {

    public static ViewNoteMarker activityRef;
    public static ViewNoteMarker contextRef;

    /**
     * Kept as a field so the note text view stays reachable after onCreate.
     */
    public TextView noteTextView;

    public static String noteTitle;
    public static long noteId;

    /**
     * Description array from the intent; index 1 is the description and index 2 the optional note
     * text.
     */
    public static String[] noteDetails;
    /**
     * Reset to false in each onCreate and checked in onResume.
     */
    public boolean pendingRefresh;

    public String noteMapString;

    /**
     * Notes are removed through the same RemoveLocationMarkerById endpoint as location markers,
     * with the note id sent as locationMarkerId. ResponseHandler(5) is the success listener and
     * ApiResponseHandler(6) the error listener. The login id and marker name are URL-encoded.
     */
    public static void deleteNoteById(long noteId) {
        MainActivity.progressHelper.show(activityRef);

        // The method parameter noteId, not the static field, goes into the URL. Spaces are
        // replaced after building it, as with the other marker screens.
        String reqURL = MainActivity.baseUrl + "RemoveLocationMarkerById?orgId=" + MainActivity.orgId + "&locationMarkerId=" + noteId + "&loginId=" + Uri.encode(LoginActivity.username) + "&locMarkerName=" + Uri.encode(noteTitle);
        StringRequest req = new StringRequest(Request.Method.GET, reqURL.replace(" ", "%20"), new ResponseHandler(5), new ApiResponseHandler(6));

        AppController.getInstance().addToRequestQueue(req);
    }

    @Override
    public final void onCreate(Bundle param) {
        super.onCreate(param);

        setContentView(R.layout.activity_view_note_marker);

        activityRef = this;
        contextRef = this;

        pendingRefresh = false;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle.containsKey("title"))
            noteTitle = bundle.getString("title");

        if (bundle.containsKey("description"))
            noteDetails = bundle.getStringArray("description");

        // parseLong throws NumberFormatException on a non-numeric id string.
        if (bundle.containsKey("id"))
            noteId = Long.parseLong(bundle.getString("id"));

        // Latitude and longitude are read but not stored.
        if (bundle.containsKey("latitude"))
            bundle.getDouble("latitude");

        if (bundle.containsKey("longitude"))
            bundle.getDouble("longitude");

        if (bundle.containsKey("markermapstring"))
            noteMapString = bundle.getString("markermapstring");

        try {
            getSupportActionBar().setTitle(contextRef.getResources().getString(R.string.dlgNoteTitle));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.mipmap.ic_notes_note_24dp);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }

        TextView tvTitle = findViewById(R.id.tvNoteTitle);
        tvTitle.setText(noteTitle);

        TextView tvDescription = findViewById(R.id.tvNoteDescription);
        tvDescription.setText(noteDetails[1]);

        noteTextView = findViewById(R.id.tvNoteText);
        // setPadding takes pixel values, so the padding does not scale with screen density.
        noteTextView.setPadding(10, 5, 10, 5);

        // The note text is set only when the array has a third entry.
        if (noteDetails.length > 2)
            noteTextView.setText(noteDetails[2]);

        Button editButton = findViewById(R.id.btnNoteEdit);
        editButton.setOnClickListener(new ViewNoteMarkerClickHandler(this, 0));

        Button locateButton = findViewById(R.id.btnNoteLocate);
        locateButton.setOnClickListener(new ViewNoteMarkerClickHandler(this, 1));

        Button deleteButton = findViewById(R.id.btnNoteDelete);
        deleteButton.setOnClickListener(new ViewNoteMarkerClickHandler(this, 2));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // DeferredTask2(13) runs 400 ms later on this thread's looper, only when both flags are
        // true.
        if (pendingRefresh && AddMarkerActivity.subMarkerEnabled)
            new Handler().postDelayed(new DeferredTask2(13), 400);
    }

}
