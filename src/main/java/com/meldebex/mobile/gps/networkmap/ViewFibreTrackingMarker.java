/*
 * Shows fibre tracking data for a marker as a list of two-column rows. onCreate sets the title,
 * then splits markerData into groups on "&&" and each group on "@". The remaining parts of a group
 * are taken in pairs, and each pair makes one row. Each part is a #-separated record of name,
 * colour, id, description, length and a start/end flag. addRow inflates a row, fills both columns
 * and appends it to the container. When a pair has no second part, the right column is empty.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ClickHandler;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewFibreTrackingMarker extends Activity
{
    /**
     * onCreate splits this without a null check, so an intent lacking markerData ends in a
     * NullPointerException.
     */
    public String markerData;
    public String title;
    public ViewFibreTrackingMarker context;
    /**
     * addRow appends every row here, so onCreate assigns it before the first addRow.
     */
    public LinearLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_fibre_tracking_marker);

        context = ViewFibreTrackingMarker.this;

        // get value from the intent object
        Bundle bundle = getIntent().getExtras();

        if ( bundle.containsKey("markerData") )
        {
            markerData = bundle.getString("markerData");
        }



        if ( bundle.containsKey("title") )
        {
            title = bundle.getString("title");
        }

        TextView markerTitle = (TextView) findViewById(R.id.title);
        // Without a title extra, the layout's own text stays.
        if ( title != null )
        {
            markerTitle.setText(title);
        }

        Button closeBtn = findViewById(R.id.close_btn);
        // Code 14 selects ClickHandler's action for the close button.
        closeBtn.setOnClickListener(new ClickHandler(context, 14));

        container = (LinearLayout) findViewById(R.id.container);

        String[] markerDataArray = markerData.split("&&");

        for (int i = 0; i < markerDataArray.length; i++)
        {
            // Example: "hdr@A#5#0#d#1.5#0@B##2#e#2#1" gives m of length 3, so j takes only the
            // value 1 and one row is added.
            String[] m = markerDataArray[i].split("@");

            String fLName1 = "", fLName2 = "", fLDesc1 = "", fLDesc2 = "", fLLength1 = "", fLLength2 = "", fLStartEnd1 = "", fLStartEnd2 = "";
            String fLColor1 = "0", fLColor2 = "0";
            int fLId1 = 0, fLId2 = 0;

            // m[0] is overwritten by the first pair, so it reaches a row only through no path: a
            // group with no further parts adds nothing.
            fLName1 = m[0];

            // j steps by 2, so m[j] fills the left column and m[j+1] the right one. An odd number
            // of parts after the first leaves the last pair without a right side.
            for ( int j = 1; j < m.length; j+=2 )
            {
                // Fiber line 1
                String[] details = m[j].split("#");

                fLName1 = details[0];
                fLColor1 = details[1];

                // An empty colour falls back to 0
                if(fLColor1.isEmpty())
                {
                    fLColor1 = "0";
                }

                // The displayed id is the stored value plus one, so 0 shows as (1). A non-numeric
                // id throws NumberFormatException here, outside the try, and that ends onCreate.
                fLId1 = Integer.parseInt(details[2]) + 1;
                fLDesc1 = details[3];
                fLLength1 = details[4];
                fLStartEnd1 = details[5];

                // Fiber line 2
                if ((j + 1) < m.length)
                {
                    String[] details2 = m[j + 1].split("#");

                    fLName2 = details2[0];
                    fLColor2 = "0";

                    String fLColor2Str = details2[1];

                    if(!fLColor2Str.isEmpty())
                    {
                        fLColor2 = fLColor2Str;
                    }

                    fLId2 = Integer.parseInt(details2[2]) + 1;
                    fLDesc2 = details2[3];
                    fLLength2 = details2[4];
                    fLStartEnd2 = details2[5];
                }
                else
                {
                    // The missing right side gets length "0" so that the Float parse inside the
                    // try succeeds and the row is still added.
                    fLName2 = "";
                    fLColor2 = "0";
                    fLId2 = 0;
                    fLDesc2 = "";
                    fLLength2 = "0";
                    fLStartEnd2 = "";
                }

                // Colour and length are parsed inside the try, so a bad value skips only this row,
                // and the error is logged.
                try
                {
                    addRow(fLName1, Integer.parseInt(fLColor1), Float.parseFloat(fLLength1), fLId1, fLDesc1, fLStartEnd1, fLName2, Integer.parseInt(fLColor2), Float.parseFloat(fLLength2), fLId2, fLDesc2, fLStartEnd2);
                }
                catch (Exception ex)
                {
                    Log.e("ViewFibreTrackingMarker", ex.toString());
                }
            }
        }

    }

    /**
     * inflate attaches the row to the new wrapper and returns that wrapper, so view is the wrapper
     * and the lookups search inside it.
     */
    public void addRow(String fLName1, int fLColor1, float fLLength1, int fLId1, String fLDesc1, String fLStartEnd1,
                        String fLName2, int fLColor2, float fLLength2, int fLId2, String fLDesc2, String fLStartEnd2)
    {



        LinearLayout layout = new LinearLayout(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.fiber_line_tracking_row, layout, true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView text1 = (TextView) view.findViewById(R.id.column1);
        ImageView color1 = (ImageView) view.findViewById(R.id.colorImage1);
        TextView desc1 = (TextView) view.findViewById(R.id.column1b);
        TextView text2 = (TextView) view.findViewById(R.id.column2);
        ImageView color2 = (ImageView) view.findViewById(R.id.colorImage2);
        TextView desc2 = (TextView) view.findViewById(R.id.column2b);
        TextView length1 = (TextView) view.findViewById(R.id.startend1);
        TextView length2 = (TextView) view.findViewById(R.id.startend2);

        // A start/end flag of "1" shows the bare name with no description. Any other value adds
        // the id and the description, for example "A (1)".
        if ( fLStartEnd1.equals("1"))
        {
            text1.setText(fLName1);
            desc1.setText("");
        }
        else
        {
            text1.setText(fLName1 + " (" + fLId1 + ")");
            desc1.setText(fLDesc1);
        }

        // The int is used directly as an ARGB colour, so 0 is fully transparent.
        color1.setBackgroundColor(fLColor1);
        // The length is formatted to three decimals, so 1.5 becomes "1.500". String.format follows
        // the default locale, which decides the decimal separator.
        length1.setText(String.format("%.3f", fLLength1));

        if ( fLStartEnd2.equals("1"))
        {
            text2.setText(fLName2);
            desc2.setText("");
        }
        else
        {
            text2.setText(fLName2 + " (" + fLId2 + ")");
            desc2.setText(fLDesc2);
        }

        color2.setBackgroundColor(fLColor2);
        length2.setText(String.format("%.3f", fLLength2));

        container.addView(view, params);

    }
}
