/*
 * Shows one wifi marker's name, range in metres, encryption and date from intent extras, and wires
 * delete, edit and zoom buttons to WifiMarkerClickListener with codes 0, 1 and 2. The static
 * instance and activeActivity fields keep the open screen reachable from other code.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.WifiMarkerClickListener;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ViewWifiMarker extends AppCompatActivity
{
	public static ViewWifiMarker instance;
	public static ViewWifiMarker activeActivity;
	public static String[] description;
	public static String title;
	
	public static long id;
	public String markerMapString;
	
	@Override    
	public final void onCreate(Bundle icicle) 
	 {
		 super.onCreate(icicle);
		        
		 setContentView(R.layout.wifi_item_view);    
		    
		 instance = this;		     
		 activeActivity = this;
		 
		 Bundle extras = getIntent().getExtras();
		 // Keys that are absent leave the static title and description from a previously opened
		 // marker in place.
		 if (extras.containsKey("title"))
		 {
			 title= extras.getString("title");
		 }
		 
		 if (extras.containsKey("description"))
		 {
			 description= extras.getStringArray("description");
			 // Logs entries 0 to 4 by index, so a description array with fewer than five entries
			 // throws here.
			 Log.e("------>bundle", "Marker0" + description[0]);
			 Log.e("------>bundle", "Marker1" + description[1]);
			 Log.e("------>bundle", "Marker2" + description[2]);
			 Log.e("------>bundle", "Marker3" + description[3]);
			 Log.e("------>bundle", "Marker4" + description[4]);
		 }
		 
		 if (extras.containsKey("id"))
		 {
			 // The id arrives as a string; a non-numeric value throws NumberFormatException.
			 id=Long.parseLong(extras.getString("id"));
		 }
		 if (extras.containsKey("latitude"))
		 {
			 extras.getDouble("latitude");
		 }
		 if (extras.containsKey("longitude"))
		 {
			 extras.getDouble("longitude");			
		 }
		 if (extras.containsKey("markermapstring"))
		 {
			 markerMapString= extras.getString("markermapstring");			
		 }
		
		 try{
			 // getSupportActionBar returns null without an action bar; the catch lets the screen
			 // continue without a title or icon.
			 getSupportActionBar().setTitle(getResources().getString(R.string.wifi));
			 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			 getSupportActionBar().setDisplayShowHomeEnabled(true);
			 getSupportActionBar().setIcon(R.drawable.icon_wifi_48);
		    	
		    	}catch (NullPointerException e1){
		    		e1.printStackTrace();
		    	}

		  TextView nameText =(TextView) findViewById(R.id.wifiName);
			nameText.setText(title);
			
			TextView rangeText =(TextView) findViewById(R.id.range_text);						
			// The range is shown with a metre suffix, so "30" displays as "30m".
			rangeText.setText(description[2] + "m");
						
			TextView dateText =(TextView) findViewById(R.id.date_text);
			dateText.setText(description[4]);
			
			TextView encryptionText =(TextView) findViewById(R.id.encryption_text);			
			encryptionText.setText(description[3]);			
						
			
			Button deleteButton =(Button) findViewById(R.id.wifi_delete_btn);
			// The second argument tells the shared listener which button was pressed: 0 delete, 1
			// edit, 2 zoom.
			deleteButton.setOnClickListener(new WifiMarkerClickListener(this, 0));			
						
			
			Button editButton =(Button) findViewById(R.id.edit_btn);
			editButton.setOnClickListener(new WifiMarkerClickListener(this, 1));		
			
			Button zoomButton =(Button) findViewById(R.id.zoom_btn);
			zoomButton.setOnClickListener(new WifiMarkerClickListener(this, 2));

	 }

}
