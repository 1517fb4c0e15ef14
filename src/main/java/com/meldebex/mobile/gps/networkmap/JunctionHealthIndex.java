/*
 * Shows the organisation's junctions, fetched from the server, in a checkable list with a search
 * header, and hands back the ids the user picks. The static fields let the static response
 * callback fill the list for whichever instance is current, and onDestroy clears them. resetList
 * installs the header once and empties the adapter before each reply is applied. Confirming with
 * the tick action builds a comma-separated id string, schedules a deferred task 400 ms later and
 * closes the screen.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.RecordParser;
import app.listeners.SelectableArrayAdapter;
import app.listeners.ItemClickDispatcher;
import app.listeners.SearchTextWatcher;
import app.listeners.DeferredTask2;
import app.listeners.ServerRequestTask;
import app.listeners.JunctionItem;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class JunctionHealthIndex extends AppCompatActivity
{
	public static SelectableArrayAdapter adapter;
	public static ListView listView;
	/**
	 * Comma-separated junction ids chosen with the tick action, or null when none is chosen.
	 */
	public static String selectedIds;
	public static FrameLayout headerLayout, footerLayout;
	public static JunctionHealthIndex activity;
    public static JunctionHealthIndex instance;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.junction_health_index);
        instance=this;
		activity=this;
		try
		{
			getSupportActionBar().setTitle(getResources().getString(R.string.network_map_junctions));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setIcon(R.drawable.ic_action_bars_custom);
		}catch (NullPointerException npe)
		{
			npe.printStackTrace();
		}
		listView = (ListView) findViewById(R.id.listView1);
        MainActivity.progressHelper.show(instance);
		new ServerRequestTask(activity).execute(MainActivity.baseUrl+"GetJunctionHealthIndex?orgId="+MainActivity.orgId,"receive","junctionHealth");
	}
	
	@Override
	protected void onDestroy()
	{
		// A newer instance may already own the static fields, so only the current instance clears
		// them.
		if(instance == this)
		{
			adapter = null;
			listView = null;
			headerLayout = null;
			footerLayout = null;
			activity = null;
			instance = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.action_bar_list_menu, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    int id = item.getItemId();
	    switch(id)
	    {
            case R.id.action_tick:
				int len = adapter.allItems.size();
				SparseBooleanArray checked = adapter.checkedPositions;
				// Positions in checkedPositions line up with allItems. For example, with positions
				// 0 and 2 checked and ids 4 and 9, selectedIds becomes "4,9".
				for(int j=0; j<len; j++)
				{
					JunctionItem i = (JunctionItem) adapter.allItems.get(j);
					if(i != null)
					{
						if (checked.get(j))
						{
							if(selectedIds != null)
							selectedIds = selectedIds + "," + i.id;
							else
							selectedIds = Integer.toString(i.id);
						}
					}
				}
                // The deferred task is posted before finish(), so it runs 400 ms after this screen
                // starts closing.
                if(selectedIds != null)
				{
					Handler h = new Handler();
					h.postDelayed(new DeferredTask2(2), 400);
					instance.finish();
				}
				else
                {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_junction_selected_info), Toast.LENGTH_SHORT).show();
                }
				return true;
	    }
	    return super.onOptionsItemSelected(item);
	}

	public static void onJunctionHealthResponse(String response)
	{
		// A reply that arrives after this screen is gone only hides the progress indicator.
		if(activity == null)
		{
			MainActivity.progressHelper.hide();
			return;
		}
		resetList();
		selectedIds = null;
		MainActivity.progressHelper.hide();
		if(response.isEmpty()){
			Toast.makeText(activity, activity.getResources().getString(R.string.unable_to_connect_to_network), Toast.LENGTH_LONG).show();
		}else if(response.matches("0"))
		{
			resetList();
			if(listView.getFooterViewsCount() < 1)
			{
				footerLayout = (FrameLayout) instance.getLayoutInflater().inflate(R.layout.empty_view_linear, null);
				listView.addFooterView(footerLayout, null, false);
				adapter = new SelectableArrayAdapter(activity, R.layout.junction_item2, new JunctionItem[0]);
				listView.setAdapter(adapter);
			}
		}
		else
		{
			RecordParser recordParser = new RecordParser();
			// Each record ("@"-separated) holds an id followed by "&&"-separated groups of the
			// form name#a#b. For example, "12&&North#3#5&&North#1#2" gives id 12, name North and a
			// device text of "3 (5)\n1 (2)".
			String[] records = response.split("@");
			recordParser.secondaryItems=new JunctionItem[records.length];
			for(int i=0; i<records.length; i++)
			{
				String[] fields = records[i].split("&&");
				String junctionName = "";
				String devicesCount = "";
				int junctionId = 0;
				// An empty id field is left as 0.
				if(fields[0].length() > 0)
					junctionId=Integer.parseInt(fields[0]);
				for (int j=1;j<fields.length;j++)
				{
					String[] subFields = fields[j].split("#");
					if (devicesCount.isEmpty())
					{
						devicesCount=subFields[1] + " (" + subFields[2] + ")";
					}
					else
					{
						devicesCount=devicesCount + "\n" + subFields[1] + " (" + subFields[2] + ")";
					}
					// Each group overwrites the name, so the item shows the name from the last
					// group.
					junctionName = subFields[0];
				}
				// i + 1 numbers the items from 1 in reply order.
				JunctionItem item = new JunctionItem(junctionId,i+1,junctionName,"",devicesCount);
				recordParser.secondaryItems[i]=item;
			}
			adapter = new SelectableArrayAdapter(activity, R.layout.junction_item2, recordParser.secondaryItems);
			listView.setOnItemClickListener(new ItemClickDispatcher(7));
			listView.setAdapter(adapter);
			adapter.clearSelection();
		}
	}
	
	public static void resetList()
	{
		// The search header is added only on the first call, so repeated replies do not stack
		// headers.
		if(listView.getHeaderViewsCount() < 1)
		{
			headerLayout = (FrameLayout) instance.getLayoutInflater().inflate(R.layout.search_header_linear, null);
			listView.addHeaderView(headerLayout, null, false);
			EditText et = (EditText) headerLayout.findViewById(R.id.search_box1);
			et.addTextChangedListener(new SearchTextWatcher(3));
		}
		adapter = new SelectableArrayAdapter(activity, R.layout.junction_item2, new JunctionItem[0]);
		listView.setAdapter(adapter);
		adapter.clearSelection();
		// Removes any empty-view footer from an earlier "0" reply so it does not sit below new
		// results.
		if(listView.getFooterViewsCount() > 0 && footerLayout != null)
		{
			listView.removeFooterView(footerLayout);
		}
    }
}
