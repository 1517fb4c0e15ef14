/*
 * Shows a drawing map marker with its stored image. onCreate reads the marker extras, fills the
 * text views, hides the image and delete button, and calls loadFolderData to request GetFolderData
 * for the marker. showDrawing splits a reply into "#"-separated records, builds each drawing's URL
 * and starts an ImageLoadTask aimed at drawingView. deleteDrawingFile sends a DeleteFolderFile
 * request. The static fields carry the activity, views and current drawing between these static
 * methods and the click listeners.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.DrawingClickListener;
import app.listeners.NetworkResponseHandler;
import app.listeners.RequestResultHandler;
import app.listeners.DeferredTask2;
import app.listeners.ImageLoadTask;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

import app.maps.listener.UrlBuilder;

import app.util.MessageUtils;

public class ViewDrawingActivity extends AppCompatActivity
{
    public static ViewDrawingActivity activity;
    public static ViewDrawingActivity activityContext;
    public static String markerTitle;
    public static String[] description;
    public static long markerId;

    public String markerMapString;
    public static Button actionButton;
    public static Button deleteButton;
    public static TextView descriptionView;

    /**
     * These fields are set by showDrawing and cleared in onCreate.
     */
    public static String drawingId;
    public static String drawingFileName;
    public static String drawingUrl;

    /**
     * Starts INVISIBLE in onCreate; this class never makes it visible.
     */
    public static ImageView drawingView;

    /**
     * Set to false in onCreate; onResume acts only when it is true.
     */
    public boolean shouldRefresh;

    public static void deleteDrawingFile(String drawingId)
    {
        MainActivity.progressHelper.show(activity);

        String requestString = "";

        // Sends the file id, org id and login name as query parameters, and sends them as a Volley
        // GET (method 0).
        requestString = "DeleteFolderFile" + "?" + "id="+drawingId + "&orgId="+MainActivity.orgId +  "&loginId=" + LoginActivity.username;

        String url =  UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, requestString, " ", "%20");

        StringRequest request = new StringRequest(0,
                url
                ,
                new NetworkResponseHandler(27),
                new RequestResultHandler(27));

        AppController.getInstance().addToRequestQueue(request);

    }

    public static void showDrawing(String response)
    {
        // The reply must be exactly "0" or empty to count as "no drawing"; either case hides
        // progress and shows a toast.
        if(response.matches("0") || response.isEmpty())
        {
            MainActivity.progressHelper.hide();

            Toast.makeText(activityContext,activityContext.getResources().getString(2131886384),Toast.LENGTH_LONG).show();
        }
        else
        {
            try
            {
                // Records are split on "&&" and fields on "#"; field 0 is the drawing id and field
                // 4 the file name. For "9#x#y#7#plan.png#1" the URL ends in "plan.png". A record
                // with fewer than six fields throws, and the catch only logs it.
                String[] responseLines = response.split("&&");

                for(String line : responseLines)
                {
                    String[] responseTemp = line.split("#");

                    drawingId = responseTemp[0];
                    String locMarkerId = responseTemp[3];
                    drawingFileName = responseTemp[4];
                    String status = responseTemp[5];
                    String userId = LoginActivity.username;


                    String drawingBaseUrl= "http://mapdata.example/flddrawing/";
                    drawingUrl = drawingBaseUrl + drawingFileName;


                    // One task is started per record, and every task targets the same drawingView.
                    ImageLoadTask imageLoadTask = new ImageLoadTask(1);
                    imageLoadTask.imageView = drawingView;
                    imageLoadTask.execute(new String[]{drawingUrl});



                }

            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }



    }

    /**
     * Shows progress and queues the GetFolderData request for the given marker id.
     */
    public static void loadFolderData(String markerIdText)
    {
        MainActivity.progressHelper.show(activity);

        String requestString = MessageUtils.concat(new StringBuilder("GetFolderData?orgId="), MainActivity.orgId, "&locationMarkerId=", markerIdText);

        String url =  UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, requestString, " ", "%20");

        StringRequest request = new StringRequest(0,
                url
                ,
                new NetworkResponseHandler(29),
                new RequestResultHandler(29));

        MessageUtils.addRequest(0, -1, 1.0F, request, request);

    }


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131492972);
        activity = this;
        activityContext = this;

        shouldRefresh = false;


        // The drawing fields are static and survive earlier screens, so they are cleared here.
        drawingFileName = "";
        drawingId = "";
        drawingUrl = "";


        Bundle extras = getIntent().getExtras();
        if(extras.containsKey("title"))
        {
            markerTitle = extras.getString("title");
        }
        if(extras.containsKey("description"))
        {
            description = extras.getStringArray("description");
        }
        if(extras.containsKey("id"))
        {
            // The id extra is a String, and Long.parseLong throws on text that is not numeric.
            markerId = Long.parseLong(extras.getString("id"));
        }
        if(extras.containsKey("latitude"))
        {
            extras.getDouble("latitude");
        }
        if(extras.containsKey("longitude"))
        {
            extras.getDouble("longitude");
        }
        if(extras.containsKey("markermapstring"))
        {
            markerMapString = extras.getString("markermapstring");
        }

        try
        {
            getSupportActionBar().setTitle("Drawing");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setIcon(2131230976);
        }
        catch(NullPointerException exception)
        {
            exception.printStackTrace();
        }

        // The delete button is looked up by a raw id and hidden below, but it still gets a click
        // listener with code 0.
        deleteButton = findViewById(2131296831);

        TextView title_textView = findViewById(R.id.TitleText);
        title_textView.setText(markerTitle);

        TextView desc_textView = findViewById(R.id.CreatedText);
        // Reads index 1 without a length check, so the description extra needs at least two
        // entries.
        desc_textView.setText(description[1]);

        drawingView = findViewById(R.id.image);
        drawingView.setVisibility(View.INVISIBLE);

        descriptionView = findViewById(R.id.DescriptionText);

        int padding1 = 10;
        int padding2 = 5;
        // setPadding takes pixels, so this is 10 px left and right and 5 px top and bottom.
        descriptionView.setPadding(padding1, padding2, padding1, padding2);

        if(description.length > 2)
            descriptionView.setText(description[2]);

        actionButton = findViewById(R.id.Action);

        deleteButton.setVisibility(View.GONE);

        loadFolderData(String.valueOf(markerId));

        // The local names do not decide behaviour; each DrawingClickListener acts on the integer
        // code it is given.
        Button printButton = findViewById(R.id.View);
        Button exportButton = findViewById(R.id.Delete);

        actionButton.setOnClickListener(new DrawingClickListener(this, 1));

        printButton.setOnClickListener(new DrawingClickListener(this, 2));

        exportButton.setOnClickListener(new DrawingClickListener(this, 3));

        deleteButton.setOnClickListener(new DrawingClickListener(this, 0));



    }


    @Override
    public final void onResume()
    {
        super.onResume();

        // A deferred task is posted after 400 ms only when refresh is flagged and sub-markers are
        // enabled.
        if(shouldRefresh == true)
        {
            if(AddMarkerActivity.subMarkerEnabled == true)
            {
                final Handler handler = new Handler();
                handler.postDelayed(new DeferredTask2(8), 400);
            }
        }
    }
}
