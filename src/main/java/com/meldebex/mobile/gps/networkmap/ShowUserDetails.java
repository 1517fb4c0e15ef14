/*
 * Shows a list of users for a date range and lets a row's phone number be opened in a messaging
 * app. onCreate builds a Volley GET whose endpoint depends on viewAllMode. The request's listeners
 * then turn the reply into items with buildUserItems or buildDetailedUserItems and show them
 * through showUserList or showEmptyList. Each item's details text puts the phone number on its
 * fifth line, which openContactApp reads back.
 */
package com.meldebex.mobile.gps.networkmap;

import app.callbacks2.ListResponseListener;

import app.listeners.SelectableArrayAdapter;
import app.listeners.ListItemLongClickListener;
import app.listeners.JunctionItem;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

import app.net.errors.CallbackHandler;

public class ShowUserDetails extends AppCompatActivity {
    public static final int defaultValue=0;
    public ListView listView;
    public ShowUserDetails activity;
    public SelectableArrayAdapter adapter;
    public FrameLayout  footerView;
    /**
     * Chooses the endpoint: true asks for the login list, false for the demo registration log.
     */
    public boolean viewAllMode;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_user_details);
        activity=this;
        viewAllMode=false;
        // Expects extras; without them containsKey throws NullPointerException. Missing date keys
        // leave empty strings in the query.
        Bundle bab = this.getIntent().getExtras();
        String activityTitle="Title", fromDate="", toDate="";
        if(bab.containsKey("title")){
            activityTitle= bab.getString("title");
        }
        if(bab.containsKey("fromDate")){
            fromDate= bab.getString("fromDate");
        }
        if(bab.containsKey("toDate")){
            toDate= bab.getString("toDate");
        }
        if(bab.containsKey("viewAllMode")){
            viewAllMode= bab.getBoolean("viewAllMode", false);
        }
        try {
            getSupportActionBar().setTitle(activityTitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.drawable.ic_app_logo);
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
        listView=(ListView)findViewById(2131298239);
        //Enable contextmenu on longclick to list items
        listView.setLongClickable(true);
        MainActivity.progressHelper.show(this);
        String detailsUrl="GetLoginListByDate?orgId="+MainActivity.orgId+"&fromDate="+fromDate+"&toDate="+toDate;
        if(!viewAllMode){
            detailsUrl="GetDemoRegLog?orgId="+MainActivity.orgId+"&fromDate="+fromDate+"&toDate="+toDate;
        }
        // Only spaces are escaped; other characters in the dates are sent as given.
        String url = (MainActivity.baseUrl + detailsUrl).replace(" ", "%20");
        // By Volley's constructor order, CallbackHandler is the response listener and
        // ListResponseListener the error listener; method 0 is GET.
        StringRequest objectRequest = new StringRequest(0, url, new CallbackHandler(this, 19), new ListResponseListener(this, 16));
        AppController.getInstance().addToRequestQueue(objectRequest);
    }

    /**
     * Each call replaces the adapter, so earlier rows and selections are dropped.
     */
    public final void showUserList(JunctionItem[] secondaryItems){
        adapter = new SelectableArrayAdapter(activity, 2131493005, secondaryItems);
        listView.setOnItemLongClickListener(new ListItemLongClickListener(this, 3));
        listView.setAdapter(adapter);
        adapter.clearSelection();
    }

    /**
     * Sets an empty adapter and removes the footer only when footerView is non-null.
     */
    public final void showEmptyList(){
        JunctionItem[] secondaryItems = new JunctionItem[0];
        adapter = new SelectableArrayAdapter(activity, 2131493005, secondaryItems);
        listView.setAdapter(adapter);
        adapter.clearSelection();
        if(listView.getFooterViewsCount()>0){
            if(footerView!=null) {
                listView.removeFooterView(footerView);
            }
        }
    }

    /**
     * Both item ids and serials come from record position: the third record gets id 2 and serial
     * 3.
     */
    public static JunctionItem[] buildUserItems(ShowUserDetails activity, String responseText){
        //Split the response into records and build a list item for each
        String[] responsePart=responseText.split("&&");
        JunctionItem[] secondaryItems = new JunctionItem[responsePart.length];
        for(int i=0; i<responsePart.length; i++) {
            // Without a limit, trailing empty fields are dropped. A record ending in empty fields
            // then has fewer than 8 parts and throws ArrayIndexOutOfBoundsException.
            String[] labels = responsePart[i].split("#");
            // Lines are: login, fields 6 and 7 joined with no separator, field 5, email, phone;
            // openContactApp depends on the phone being at line index 4.
            String desc= "Login Id : " + labels[1] + "\n" + labels[6] + labels[7] + "\n" + labels[5] + "\nEmail : " + labels[2] + "\nPhone No : " + labels[3];
            secondaryItems[i] = new JunctionItem(i, i + 1, labels[0], labels[4], desc);
        }
        return  secondaryItems;
    }

    /**
     * Reads the text after " : " on line index 4 of the details. With an empty phone field, split
     * drops the trailing empty part, so index 1 throws and the catch shows its toast. Only the
     * exact type strings "Telegram" and "Whatsap" do anything.
     */
    public static void openContactApp(ShowUserDetails activity, JunctionItem lItem, String type){
        String[] desc= lItem.details.split("\n");
        //Get the contact no available with the selected item
        String phoneNo="";
        try {
            phoneNo = desc[4].split(" : ")[1];
            if(!phoneNo.isEmpty()) {
                if ("Telegram".equals(type)) {
                    new ListResponseListener(activity.activity, 24).openTelegram(phoneNo);
                } else if ("Whatsap".equals(type)) {
                    new ListResponseListener(activity.activity, 24).shareWhatsApp(phoneNo);
                }
            }
            else{
                Toast.makeText(activity.activity, "Phone number not available", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e){
            e.toString();
            Toast.makeText(activity.activity, "Unable to fetch phone number", Toast.LENGTH_LONG).show();
        }
    }

    public static JunctionItem[] buildDetailedUserItems(ShowUserDetails activity, String responseText){
        //Split the response into records and build a detailed list item for each
        String[] responsePart=responseText.split("&&");
        JunctionItem[] secondaryItems = new JunctionItem[responsePart.length];
        for(int i=0; i<responsePart.length; i++) {
            String[] labels = responsePart[i].split("#");
            //Extract contact details
            String userType="";
            // Only an eighth field of exactly "T" adds the trial line; it becomes a sixth line, so
            // the phone stays at index 4.
            if(labels[7].equals("T")){
                //This is a demo user
                userType="\n(Trial)";
            }
            String details = "Login Id : " + labels[0] + "\nLogin Date : " + labels[1] + "\nCountry : " + labels[3] + "\nEmail : " + labels[5] + "\nPhone No : " + labels[6] + userType;
            secondaryItems[i] = new JunctionItem(i, i + 1, labels[2], labels[4], details);
        }
        return  secondaryItems;
    }
}
