/*
 * Lists patrol entries for chosen users, a date and a severity. onCreate reads these filters and
 * the parallel user id and name lists from the extras, then fetchPatrols sends a GET through the
 * Volley queue with CallbackHandler code 22. onPatrolsLoaded parses the response into
 * JunctionItems shown by a SelectableArrayAdapter. From the menu, select-all toggles the checks,
 * and plot joins the checked ids with commas, posts them to ActionRunnable2 code 11 after 300 ms
 * and closes the screen. The static refreshPending flag triggers a new fetch on the next resume.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.SelectableArrayAdapter;
import app.listeners.ItemClickDispatcher2;
import app.listeners.ListItemLongClickListener;
import app.listeners.ApiResponseHandler;
import app.listeners.ActionRunnable2;
import app.listeners.TextChangeWatcher;
import app.listeners.JunctionItem;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.net.errors.CallbackHandler;

public class ViewPatrolingAsList extends AppCompatActivity
{
	public ViewPatrolingAsList context;
	public ViewPatrolingAsList activity;
	public ListView listView;
	/**
	 * userNames and userIdList are parallel: the name at position k belongs to the id at position
	 * k, and onPatrolsLoaded finds a logger's name this way.
	 */
	public ArrayList userNames = new ArrayList();;
	public ArrayList userIdList = new ArrayList();;
	
	/**
	 * Maps each patch id to its raw '#'-separated entry from the last response.
	 */
	public HashMap entriesById;
	public SelectableArrayAdapter adapter;
	public String userIdsArg;
	public String patrolDate;
	public int severity;
	public String[] severityNames;
	
	/**
	 * The state the next select-all tap applies. It starts true, so the first tap checks
	 * everything, and it flips after each tap.
	 */
	public boolean allSelected;
	public FrameLayout headerView;
	public FrameLayout footerView;
	
	public static boolean refreshPending = false;
	
	/**
	 * Adds the filter header only when none is present, so repeated calls never stack headers. It
	 * then swaps in an empty adapter and removes any empty-list footer.
	 */
	public final void resetList(){
		
		if(listView.getHeaderViewsCount() < 1){
			headerView =(FrameLayout) activity.getLayoutInflater().inflate(R.layout.filter_list, null);	
			listView.addHeaderView(headerView, null, false);
			
			EditText editText = (EditText) headerView.findViewById(R.id.filter_edittext);
			editText.addTextChangedListener(new TextChangeWatcher(this, 6));
		}
		adapter = new SelectableArrayAdapter(context, R.layout.device_list_item, new JunctionItem[0]);
		listView.setAdapter(adapter);
				
		if(listView.getFooterViewsCount() > 0)
		{
			if(footerView != null) listView.removeFooterView(footerView);
		}
		
	}
	
	public final void onPatrolsLoaded(String result){
		
		resetList();
		
		// An empty body or exactly "0" is treated as no patrols.
		if (result.isEmpty() || result.matches("0")){
			resetList();
			
			// The footer is added only when none is present, so the empty-list message appears
			// once.
			if (listView.getFooterViewsCount() <1){
			footerView =(FrameLayout) activity.getLayoutInflater().inflate(R.layout.empty_list_message, null);	
				
			listView.addFooterView(footerView, null, false);
			adapter = new SelectableArrayAdapter(context, R.layout.device_list_item, new JunctionItem[0]);
			listView.setAdapter(adapter);
			}		
		}else{
			
			entriesById = new HashMap();
			String splitter = "&&";
	    	String dataSplitter = "#";
			// Entries are separated by "&&" and fields by "#". An entry needs at least eleven
			// fields: id, name, severity, description, logger, a skipped field, upgrade,
			// completed, a skipped field, display name and timestamp.
			String data[] = result.split(splitter);
			
			JunctionItem[] list = new JunctionItem[data.length];
			 
			 int patchID;
	    	 String patchName;
	    	 String patchDesc;
	    	 int severity;
	    	 String severityString;	    	 
	    	 String completed; 
	    	 String logger;
	    	 String loggerUsername;
	    	 String toUpgrade;
	    	 String name;
	    	 String timeStamp;
	    	 String compoundDesc;
	    	
			for(int i= 0; i < data.length; i++)
			{
				String patchString = data[i];
				String[] patchAttributes = patchString.split(dataSplitter);
				// fields 5 and 8 of an entry are not used here
				int idx = 0;
				patchID = Integer.parseInt(patchAttributes[idx++]);
				patchName = patchAttributes[idx++];
				severity = Integer.parseInt(patchAttributes[idx++]);
				// The severity number indexes R.array.patch_severity, so a value outside that
				// array throws.
				severityString = severityNames[severity];
				patchDesc = patchAttributes[idx++];
				logger = patchAttributes[idx++];
				idx++;
				// The logger id is boxed to an Integer so indexOf can match the Integer list. An
				// id that is not in the list gives -1, and get(-1) throws.
				loggerUsername = (String) userNames.get(userIdList.indexOf(Integer.parseInt(logger)));
				toUpgrade = patchAttributes[idx++];
				completed = patchAttributes[idx++];
				idx++;
				name = patchAttributes[idx++];
				timeStamp = patchAttributes[idx++];
				
				// A repeated patch id replaces the earlier raw string here, but both items still
				// appear in the list.
				entriesById.put(Integer.valueOf(patchID), data[i]);
				
				compoundDesc = getResources().getString(R.string.desc) + " : " + patchName + "\n";
				compoundDesc += getResources().getString(R.string.severity) + " : " + severityString + "\n";
				compoundDesc += getResources().getString(R.string.timestamp) + " : " + timeStamp;
		    	
		    	// The second argument i+1 is the one-based position of the entry in the response.
		    	list[i] = new JunctionItem(patchID,  i+1,  name,  loggerUsername,  compoundDesc);
		    	
				
				  
			}
		
			// The list of data uses the checkable item layout, while empty lists use
			// device_list_item.
			adapter = new SelectableArrayAdapter(context, R.layout.checkable_list_item, list);
			listView.setOnItemClickListener(new ItemClickDispatcher2(this, 4));
			listView.setOnItemLongClickListener(new ListItemLongClickListener(this, 4));
			listView.setAdapter(adapter);
			
			adapter.filterActive = true;
			adapter.clearSelection();
					
		}	
	}
	
	   public final void fetchPatrols(String userIdsArg, String date, String severity)
       {
		     // For orgId 3, users "1,2", severity "0" and date d, the path is
		     // "GetPatrol?orgId=3&userId=1,2&severity=0&rDate=d".
		     StringBuilder url = new StringBuilder("GetPatrol?orgId=");
		     url.append(MainActivity.orgId);
		     url.append("&userId=");
		     url.append(userIdsArg);
		     url.append("&severity=");
		     url.append(severity);
		     url.append("&rDate=" + date);
		     
			 String urlString = MainActivity.baseUrl + url.toString();	
				   // Only spaces are escaped; any other character goes into the URL as is.
				   urlString = urlString.replace(" ", "%20");
				   
	       	 StringRequest request = new StringRequest(Request.Method.GET, urlString,                               
		               new CallbackHandler(this, 22),
		               new ApiResponseHandler(7));
		   
				AppController.getInstance().addToRequestQueue(request);
		 }

	
	@Override    
	public final void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		        
		setContentView(R.layout.list_view_layout);    
		    
		
		Bundle extras = getIntent().getExtras();
		 if (extras.containsKey("userIds"))
		 {
			 userIdsArg = extras.getString("userIds", "");
		 }
		 
		 if (extras.containsKey("date"))
		 {
			 patrolDate = extras.getString("date", "");
		 }
		 if (extras.containsKey("severity"))
		 {
			 severity = extras.getInt("severity", 0);
		 }
		 
		 if (extras.containsKey("userNameList"))
		 {
			 userNames = extras.getStringArrayList("userNameList");
		 } 
		 if (extras.containsKey("userIdList"))
		 {
			 userIdList = extras.getIntegerArrayList("userIdList");
		 }
		
		 //Context of this Object
		 context = this;
		 
		 activity = this;
		     
		 allSelected = true;  
		    	    
		 try{
			 getSupportActionBar().setTitle(getResources().getString(R.string.patrol) + " : " + patrolDate);
			 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			 getSupportActionBar().setDisplayShowHomeEnabled(true);
			 getSupportActionBar().setIcon(R.drawable.icon_patrols_48);
		    	
		    	}catch (NullPointerException e1){
		    		e1.printStackTrace();
		    	}	
		 
		 severityNames = getResources().getStringArray(R.array.patch_severity);
		 
		 listView = (ListView) findViewById(R.id.list_view);
		 listView.setLongClickable(true);
		 
		  
		 
	     // The int severity is turned into a string by concatenation to fit the String parameter.
	     fetchPatrols(userIdsArg, patrolDate, "" + severity);      
	}
	
	@Override
public final boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.select_menu, menu);
		return true;
	}
	

	@Override    
public final boolean onOptionsItemSelected(MenuItem item) 
{
	  switch (item.getItemId()) 
	  {
	 
	      // Sets every visible item to allSelected, both in checkedMap by item and in
	      // checkedPositions by the item's index in allItems. The first tap checks all visible
	      // items, the second unchecks them, and so on.
	      case R.id.menu_selectAll:
	    	  
	    	  if(adapter != null)
	    	  {
		    	  if(adapter.isEmpty()){
		    		  Toast.makeText(context, context.getResources().getString(R.string.noneSelected), Toast.LENGTH_LONG).show();
		    	  }else{
		  			Iterator it =  adapter.visibleItems.iterator();
					while (it.hasNext()) 
					{
						JunctionItem key = (JunctionItem) it.next();
						int index = adapter.allItems.indexOf(key);
						adapter.checkedMap.put(key, allSelected);
						if(allSelected) {
							adapter.checkedPositions.put(index, allSelected);
						}else{
							adapter.checkedPositions.delete(index);
						}
						adapter.notifyDataSetChanged();
					}
					allSelected = !allSelected;
		    	  }
	    	   }
			return true;
	      case R.id.menu_plot:
		  		if(adapter == null) return true;
		  		String selectedEntry = null;
		  		// Walks allItems by position and reads checkedPositions at the same index. Checked
		  		// positions 0 and 2 with ids 12 and 40 give "12,40".
		  		int listSize = adapter.allItems.size();
				SparseBooleanArray checkedPositions = adapter.checkedPositions;
				for(int count = 0; count < listSize; count++)
				{
					JunctionItem item1 = (JunctionItem) adapter.allItems.get(count);
					boolean isChecked = checkedPositions.get(count);
					String listEntry = item1.name;
				    if(isChecked)
				    {
				    	int patchId = item1.id;
				    	if(selectedEntry != null){
				    		selectedEntry += "," + patchId;
				    	}else{
				    		selectedEntry = Integer.toString(patchId);
				    	}
				    }
				}
				
				if(selectedEntry != null)
				{
					// The runnable is posted before finish and runs 300 ms later, after this
					// screen has closed.
					new Handler().postDelayed(new ActionRunnable2(selectedEntry, 11), 300);
					finish();
				}else{
					Toast.makeText(context, getResources().getString(R.string.noneSelected), Toast.LENGTH_LONG).show();
				}
			    
					return true;
			default:
	            return super.onOptionsItemSelected(item);
	  }
}

	@Override
	public final void onResume()
	{
		super.onResume();
		// The flag is cleared before fetching, so one request gives exactly one reload.
		if(refreshPending)
		{
			refreshPending = false;
			fetchPatrols(userIdsArg, patrolDate, "" + severity);
		}
	}

}
