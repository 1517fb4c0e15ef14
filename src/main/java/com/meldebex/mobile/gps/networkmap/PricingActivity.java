/*
 * Lists pricing plans. onCreate shows a progress dialog and sends a Volley StringRequest for the
 * "S" package list through the app-wide request queue. It also adds one plan row built from string
 * resources. addPlanView inflates a row, fills its three text views, records the third value in
 * planTypes and makes the row clickable through ActionClickListener5.
 */
package com.meldebex.mobile.gps.networkmap;

import billing.DataLoader;

import app.listeners.ActionClickListener5;

import app.maps.listener.UrlBuilder;

import app.net.errors.CallbackHandler;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.internal.measurement.g1_2;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class PricingActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by all instances; each onCreate resets it to 0.
     */
    public  static int selectedIndex;
    public DataLoader pendingRequest;
    public LinearLayout planContainer;
    public PricingActivity instance;
    public ArrayList planIds, planPrices, planNames, planTypes;





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pricing);

        selectedIndex=0;
        try {
            getSupportActionBar().setTitle("Pricing Plans");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.ic_action_pay);
        } catch (NullPointerException n){
            n.printStackTrace();
        }

        planContainer = (LinearLayout) findViewById(R.id.planListContainer);


        instance = this;
        planIds = new ArrayList();
        planPrices = new ArrayList();
        planNames = new ArrayList();
        planTypes = new ArrayList();

        final ProgressDialog pDialog = new ProgressDialog(instance);
        pDialog.setMessage("Loading...");
        pDialog.show();
        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, "GetPackages?packageType=S", " ", "%20");

        // Method 0 is GET in Volley's Request.Method, and the same progress dialog is handed to
        // both the success and the error handler.
        StringRequest jsonObjReq = new StringRequest(0,
                url,
                new g1_2(this, pDialog,6,false), new CallbackHandler(pDialog,16));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);

        String month = getResources().getString(R.string.month);
        String monthly = getResources().getString(R.string.monthly);
        String head = getResources().getString(R.string.plan_type);

        // The arguments land as title, description and price, so the plan_type string is shown in
        // the third view and stored in planTypes.
        addPlanView(month,monthly,head);
    }

    /**
     * Each call appends one row to planContainer in call order. The third argument is shown in the
     * plan-type view, passed to the row's click listener, and is the only value kept in a list.
     */
    public void addPlanView(String title, String description, String price){

       final RelativeLayout parentLayout = new RelativeLayout(this);
       View rowView = LayoutInflater.from(this).inflate(R.layout.child_row_pricing, parentLayout, true);
       RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        TextView titleL = (TextView) rowView.findViewById(R.id.plan_item_title);
        TextView priceL = (TextView) rowView.findViewById(R.id.plan_item_price);

        TextView removeButton = (TextView) rowView.findViewById(R.id.plan_item_type);

        titleL.setText(title);
        priceL.setText(description);
        removeButton.setText(price);



        // planTypes grows by one per row, so its index matches the row order in planContainer.
        planTypes.add(price);

        RelativeLayout displayItem = (RelativeLayout) rowView.findViewById(R.id.planItem);

        displayItem.setOnClickListener(new ActionClickListener5(4, this, price));

        planContainer.addView(rowView, params);



    }



}
