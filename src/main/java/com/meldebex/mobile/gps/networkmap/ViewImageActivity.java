/*
 * Shows one image marker. onCreate reads the title, description lines and id from the intent,
 * fills the header and captions, and queues a Volley request for the marker's folder data.
 * handleImageResponse is static: it parses that data and starts an ImageLoadTask that targets the
 * static imageView. removeMarkerById queues a removal request for a marker. Most state is static,
 * so the callbacks act on the most recently created instance. onResume posts a delayed task when
 * pendingRefresh and sub-markers are both enabled.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ApiResponseHandler;
import app.listeners.DeferredTask2;
import app.listeners.ImageLoadTask;
import app.listeners.ImageViewClickListener;
import app.listeners.ResponseHandler;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

public class ViewImageActivity extends AppCompatActivity {

    /**
     * These are shared by every instance. onCreate resets fileName, imageName and imageUrl, but
     * replaces title only when the intent has one.
     */
    public static String title, imageName, fileName, imageUrl;
    public static String[] descriptionLines;
    public static long imageId;
    public static TextView captionView;
    public static ImageView imageView;
    public static ViewImageActivity currentActivity,current;
    public String markerMapString;
    public boolean pendingRefresh;

    public static void removeMarkerById(long markerId)
    {
        // title is the static value from the latest onCreate. The login and title are encoded in
        // full; elsewhere only spaces are encoded. The request is queued and the method returns
        // without waiting.
        String response = "RemoveLocationMarkerById?orgId=" + MainActivity.orgId + "&locationMarkerId=" + markerId + "&loginId=" + Uri.encode(LoginActivity.username) + "&locMarkerName=" + Uri.encode(title);
        String serverUrl = MainActivity.baseUrl + response;
        serverUrl = serverUrl.replace(" ", "%20");

        // Code 1 tells ApiResponseHandler and ResponseHandler how to handle success and error.
        StringRequest req = new StringRequest(Request.Method.GET, serverUrl, new ApiResponseHandler(1), new ResponseHandler(1));
        AppController.getInstance().addToRequestQueue(req);
    }

    public static void handleImageResponse(String response)
    {
        MainActivity.progressHelper.hide();

        // matches compares the whole string, so only exactly "0" or an empty response counts as no
        // image.
        if (!(response.matches("0") || response.isEmpty()))
        {
            try
            {
                // Records are split on "&&" and their fields on "#". Fields 0, 3, 4 and 5 are
                // read, so a record with fewer than six fields throws, and the catch skips the
                // remaining records.
                String[] temp = response.split("&&");


                // Every record starts a load into the same imageView.
                for ( int x = 0; x < temp.length; x++ )
                {
                    String[] detailTemp = temp[x].split("#");

                    imageName = detailTemp[0];
                    String imageCaption = detailTemp[3];
                    fileName = detailTemp[4];
                    String markerMapString = detailTemp[5];
                    String updateUser = LoginActivity.username;

                    // fileName and imageUrl are static, so after the loop they hold the last
                    // record's values.
                    imageUrl = "http://images.example/fldimage/" + fileName;

                    ImageView iv = imageView;
                    // Code 2 selects the task's mode. The target view is assigned before execute.
                    ImageLoadTask task = new ImageLoadTask(2);
                    task.imageView = iv;
                    String[] params = {imageUrl};
                    task.execute(params);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            // currentActivity must be set; onCreate sets it before queueing the request.
            Toast.makeText(currentActivity, currentActivity.getResources().getString(R.string.invalid_image), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The task needs both pendingRefresh and AddMarkerActivity.subMarkerEnabled. The 400 ms
        // delay runs on the Handler of the calling thread's looper.
        if(pendingRefresh){
            if(AddMarkerActivity.subMarkerEnabled){
                Handler handler = new Handler();
                handler.postDelayed(new DeferredTask2(9), 400);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        current = ViewImageActivity.this;
        currentActivity = this;
        pendingRefresh = false;

        // Cleared on each creation, so values from a previously viewed image do not remain while
        // the new response is pending.
        fileName = "";
        imageName = "";
        imageUrl = "";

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
            // The id extra is a string parsed to long; a non-numeric value throws
            // NumberFormatException.
            imageId = Long.parseLong(bundle.getString("id"));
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

        try {

            // getSupportActionBar returns null when the theme has no action bar; the catch lets
            // onCreate continue.
            getSupportActionBar().setTitle("Image");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.parent);

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }

        String imageIdToUse = String.valueOf(imageId);

        // handleImageResponse hides this indicator when the folder data arrives.
        MainActivity.progressHelper.show(current);

        // Network request to get picture from the marker id
        String response = "GetFolderData?orgId=" + MainActivity.orgId + "&locationMarkerId=" + imageIdToUse;
        String serverUrl = MainActivity.baseUrl + response;
        serverUrl = serverUrl.replace(" ", "%20");

        StringRequest req = new StringRequest(Request.Method.GET, serverUrl, new ApiResponseHandler(2), new ResponseHandler(2));
        // With -1 retries, Volley makes no retry after a failure. The initial timeout is Volley's
        // default.
        req.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1.0F));
        AppController.getInstance().addToRequestQueue(req);

        TextView imageHeader = (TextView) findViewById(R.id.image_header);
        imageHeader.setText(title);

        TextView caption = (TextView) findViewById(R.id.caption);
        // descriptionLines needs at least two entries. A third entry, when present, fills
        // captionView.
        caption.setText(descriptionLines[1]);

        imageView = (ImageView) findViewById(R.id.image_view);

        captionView = (TextView) findViewById(R.id.text_less_image_description);
        captionView.setPadding(10,5,10,5);
        if ( descriptionLines.length > 2 )
        {
            captionView.setText(descriptionLines[2]);
        }

        Button backBtn = (Button) findViewById(R.id.image_view_back_button);
        // Codes 0, 1 and 2 select back, delete and edit handling in ImageViewClickListener.
        backBtn.setOnClickListener(new ImageViewClickListener(ViewImageActivity.this, 0));

        Button deleteBtn = (Button) findViewById(R.id.image_view_delete_button);
        deleteBtn.setOnClickListener(new ImageViewClickListener(ViewImageActivity.this, 1));

        Button editBtn = (Button) findViewById(R.id.image_view_edit_button);
        editBtn.setOnClickListener(new ImageViewClickListener(ViewImageActivity.this, 2));

    }
}
