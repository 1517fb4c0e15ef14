/*
 * Shows one patch marker's details from intent extras: its title, description, due date, and one
 * read-only check box and label for each 'T' in a definition string. The static fields keep the
 * open screen and its details so that the static submitPatch callback can reach them after a
 * request returns, which means onCreate must run before submitPatch. Three buttons hand this
 * activity to PatchMarkerClickHandler with codes 0, 1 and 2. On a successful response, submitPatch
 * rebuilds the '#'-joined description, passes it to MapFragment.updateRouteMarker and closes the
 * screen.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.PatchMarkerClickHandler;

import app.map.MapFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class ViewPatchMarker extends AppCompatActivity
{
	/**
	 * Both this field and contextActivity are set to the current screen in onCreate; they are
	 * static so that submitPatch can show toasts and call finish without an instance.
	 */
	public static ViewPatchMarker instance;
	public static ViewPatchMarker contextActivity;
	
	/**
	 * Read by onCreate at indexes 1 to 3 and by submitPatch at indexes 0 to 6, so a successful
	 * submit needs at least seven entries.
	 */
	public static String[] patchDetails;
	public static String patchTitle;
	public static long patchId;
	public String markerMapString;
		
	/**
	 * Raw lists in layout order: position i holds CheckBox i+1 and label i+1, so a character index
	 * in the definition string selects both at once.
	 */
	public ArrayList checkBoxes;
	public ArrayList labelViews;
	
	public CheckBox checkBoxOne;
	public CheckBox checkBoxTwo;
	public CheckBox checkBoxThree;	
	public CheckBox checkBoxFour;	
	public CheckBox checkBoxFive;	
	public CheckBox checkBoxSix;	
	public CheckBox checkBoxSeven;	
	public CheckBox checkBoxEight;	
	public CheckBox checkBoxNine;	
	public CheckBox checkBoxTen;	
	public CheckBox checkBoxEleven;	
	public CheckBox checkBoxTwelve;	

	
	public TextView labelOne;
	public TextView labelTwo;
	public TextView labelThree;
	public TextView labelFour;
	public TextView labelFive;
	public TextView labelSix;
	public TextView labelSeven;
	public TextView labelEight;
	public TextView labelNine;
	public TextView labelTen;
	public TextView labelEleven;
	public TextView labelTwelve;
	
	/**
	 * Hides the progress indicator first, so it clears on failure as well as on success.
	 * matches("0") tests the whole string, so "0" and "" count as failure, while "00" or "10"
	 * count as success.
	 */
	public static void submitPatch(String response){
		
		  MainActivity.progressHelper.hide();
		  
		  if(response.matches("0") || response.isEmpty()){
				Toast.makeText(contextActivity, contextActivity.getResources().getString(R.string.errorRequest), Toast.LENGTH_LONG).show();
		    }else{
		    	Toast.makeText(contextActivity, contextActivity.getResources().getString(R.string.submitted), Toast.LENGTH_LONG).show();
		    	
		    	// join the first seven detail fields with '#'
		    	int idx = 0;
		    	String compoundDescription ="";	    		    	
		    	// For example, details {a,b,c,d,e,f,g,h} give "a#b#c#d#e#f#g". Entries after index
		    	// 6 are dropped, and fewer than seven entries throw
		    	// ArrayIndexOutOfBoundsException.
		    	compoundDescription = patchDetails[idx++] + "#";
		    	compoundDescription += patchDetails[idx++] +"#";
		    	compoundDescription += patchDetails[idx++] +"#";
		    	compoundDescription += patchDetails[idx++] + "#";
			    compoundDescription += patchDetails[idx++] + "#";
			    compoundDescription += patchDetails[idx++] + "#";
			    compoundDescription += patchDetails[idx++] ;
	    		    	
				MapFragment.updateRouteMarker(compoundDescription, "", false);
					        	
				// Finishes only on success; after a failure the screen stays open.
				instance.finish();
		    }
		  
		
		}

	
	
	 @Override    
	public final void onCreate(Bundle icicle) 
	 {
		 super.onCreate(icicle);
		        
		 setContentView(R.layout.patch_item_view);    
		    
		 instance = this;		     
		 contextActivity = this;		
		    
		 checkBoxes =new ArrayList();
		 labelViews =new ArrayList();
		    
		 Bundle extras = getIntent().getExtras();
		 // Each key is read only if it is present, so a missing key leaves the static value from a
		 // previously opened marker in place.
		 if (extras.containsKey("title"))
		 {
			 patchTitle= extras.getString("title");
		 }
		 
		 if (extras.containsKey("description"))
		 {
			 patchDetails= extras.getStringArray("description");
		 }
		 
		 if (extras.containsKey("id"))
		 {
			 // The id arrives as a string and is parsed to a long; a non-numeric value throws
			 // NumberFormatException.
			 patchId=Long.parseLong(extras.getString("id"));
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
			 // getSupportActionBar returns null when the theme has no action bar; the catch lets
			 // the screen continue without a title or icon.
			 getSupportActionBar().setTitle(getResources().getString(R.string.patch));
			 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			 getSupportActionBar().setDisplayShowHomeEnabled(true);
			 getSupportActionBar().setIcon(R.drawable.icon_patch_48);
		    	
		    	}catch (NullPointerException e1){
		    		e1.printStackTrace();
		    	}

		  TextView nameText =(TextView) findViewById(R.id.title_text);
			nameText.setText(patchTitle);
			
			TextView descText =(TextView) findViewById(R.id.desc_text);
			// Index 1 is read without a length check, so the array needs at least two entries.
			descText.setText(patchDetails[1]);
			
			TextView duedateText =(TextView) findViewById(R.id.duedate_text);
			String patchDefinition = "";
			// With three or fewer entries, the due date stays unset and patchDefinition stays
			// empty. The loop below then does not run, and every box keeps its layout visibility.
			if (patchDetails.length > 3){			
			 duedateText.setText(patchDetails[2]);
			 patchDefinition = patchDetails[3];
			}	
			
			Button completeButton =(Button) findViewById(R.id.complete_btn);		
			// The second argument tells the shared handler which button was pressed: 0 complete, 1
			// details, 2 delete.
			completeButton.setOnClickListener(new PatchMarkerClickHandler(this, 0));		
			
			Button detailButton =(Button) findViewById(R.id.details_btn);
			detailButton.setOnClickListener(new PatchMarkerClickHandler(this, 1));		
			
			Button deleteButton =(Button) findViewById(R.id.delete_btn);
			deleteButton.setOnClickListener(new PatchMarkerClickHandler(this, 2));
						
			checkBoxOne =(CheckBox) findViewById(R.id.CheckBox01);
			checkBoxTwo =(CheckBox) findViewById(R.id.CheckBox02);
			checkBoxThree =(CheckBox) findViewById(R.id.CheckBox03);
			checkBoxFour =(CheckBox) findViewById(R.id.CheckBox04);
			checkBoxFive =(CheckBox) findViewById(R.id.CheckBox05);
			checkBoxSix =(CheckBox) findViewById(R.id.CheckBox06);
			checkBoxSeven =(CheckBox) findViewById(R.id.CheckBox07);
			checkBoxEight =(CheckBox) findViewById(R.id.CheckBox08);
			checkBoxNine =(CheckBox) findViewById(R.id.CheckBox09);
			checkBoxTen =(CheckBox) findViewById(R.id.CheckBox10);
			checkBoxEleven =(CheckBox) findViewById(R.id.CheckBox11);
			checkBoxTwelve =(CheckBox) findViewById(R.id.CheckBox12);
			
			
			
			
			
			checkBoxes.add(checkBoxOne);
			checkBoxes.add(checkBoxTwo);
			checkBoxes.add(checkBoxThree);
			checkBoxes.add(checkBoxFour);
			checkBoxes.add(checkBoxFive);
			checkBoxes.add(checkBoxSix);
			checkBoxes.add(checkBoxSeven);
			checkBoxes.add(checkBoxEight);			
			checkBoxes.add(checkBoxNine);
			checkBoxes.add(checkBoxTen);
			checkBoxes.add(checkBoxEleven);
			checkBoxes.add(checkBoxTwelve);
			
			
			
			
			labelOne =(TextView) findViewById(R.id.label01);
			labelTwo =(TextView) findViewById(R.id.label02);
			labelThree =(TextView) findViewById(R.id.label03);
			labelFour =(TextView) findViewById(R.id.label04);
			labelFive =(TextView) findViewById(R.id.label05);
			labelSix =(TextView) findViewById(R.id.label06);
			labelSeven =(TextView) findViewById(R.id.label07);
			labelEight =(TextView) findViewById(R.id.label08);
			labelNine =(TextView) findViewById(R.id.label09);
			labelTen =(TextView) findViewById(R.id.label10);
			labelEleven =(TextView) findViewById(R.id.label11);
			labelTwelve =(TextView) findViewById(R.id.label12);

			
			labelViews.add(labelOne);
			labelViews.add(labelTwo);
			labelViews.add(labelThree);
			labelViews.add(labelFour);
			labelViews.add(labelFive);
			labelViews.add(labelSix);
			labelViews.add(labelSeven);
			labelViews.add(labelEight);
			labelViews.add(labelNine);
			labelViews.add(labelTen);
			labelViews.add(labelEleven);
			labelViews.add(labelTwelve);
			
			// each 'T' shows the matching check box (read-only) and label
			for (int i = 0; i < patchDefinition.length(); i++) 
			{
				char c = patchDefinition.charAt(i);
				if(c == 'T')
				{
					((CheckBox) checkBoxes.get(i)).setEnabled(false);
					((CheckBox) checkBoxes.get(i)).setVisibility(View.VISIBLE);
					((TextView) labelViews.get(i)).setVisibility(View.VISIBLE);
				}else{
					((CheckBox) checkBoxes.get(i)).setVisibility(View.GONE);
					((TextView) labelViews.get(i)).setVisibility(View.GONE);
				}      
			}	

	 }

}
