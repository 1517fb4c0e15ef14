/*
 * Shows one patrol marker's title, text and due date from intent extras, and wires a complete
 * button and a delete button to PatrolMarkerClickListener with codes 0 and 1. The static
 * finishOnResume flag lets other code ask this screen to close the next time it returns to the
 * foreground.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.PatrolMarkerClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class ViewPatrolMarker extends Activity
{
	public ViewPatrolMarker self;
	public static String[] description;
	public static String title;
	
	public static long id;
	/**
	 * Cleared before finish so that a later instance of this screen is not closed as soon as it
	 * resumes.
	 */
	public static boolean finishOnResume;
	public String markerMapString;
	public double latitude;
	public double longitude;
	
	/**
	 * Keeps "0" until onCreate replaces it with description[4].
	 */
	public String patrolStatus = "0";
	 
	 @Override    
	public final void onCreate(Bundle icicle) 
	 {
		 super.onCreate(icicle);
		        
		 setContentView(R.layout.patrol_item_view);    
		    
		 self = this;		     
		    
		 
		 Bundle extras = getIntent().getExtras();
		 if (extras.containsKey("title"))
		 {
			 title= extras.getString("title");
		 }
		 
		 if (extras.containsKey("description"))
		 {
			 description= extras.getStringArray("description");
			 
		 }
		 
		 if (extras.containsKey("id"))
		 {
			 id=Long.parseLong(extras.getString("id"));
		 }
		 
		 if (extras.containsKey("latitude"))
		 {
			 latitude= extras.getDouble("latitude");
		 }
		 if (extras.containsKey("longitude"))
		 {
			 longitude= extras.getDouble("longitude");			
		 }
		 if (extras.containsKey("markermapstring"))
		 {
			 markerMapString= extras.getString("markermapstring");			
		 }
		 		
		 
		 
		  TextView nameText =(TextView) findViewById(R.id.patrol_title_text);
			nameText.setText(title);
			
			TextView descText =(TextView) findViewById(R.id.patrol_desc_text);
			// Index 6 is read before any length check, so the array needs at least seven entries;
			// the check below guards only the due date.
			descText.setText(description[6]);
			
			TextView duedateText =(TextView) findViewById(R.id.patrol_duedate_text);
			if (description.length > 2){			
			 duedateText.setText(description[2]);
			
			}	
			
			// Reads index 4, which holds the patrol status for this marker.
			patrolStatus =description[4];
			
			
		
			
			Button completeButton =(Button) findViewById(R.id.patrol_complete_btn);		
			completeButton.setOnClickListener(new PatrolMarkerClickListener(this, 0));		
			
			
			Button deleteButton =(Button) findViewById(R.id.patrol_delete_btn);
			deleteButton.setOnClickListener(new PatrolMarkerClickListener(this, 1));
			

	 }
	 
	 @Override
		public final void onResume(){
			super.onResume();
			if(finishOnResume)
			{
				finishOnResume = false;
				finish();
			}		
		}

	
}
