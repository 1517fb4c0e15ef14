/*
 * Lets the user tick devices to assign to an organisation role and sends the selection to the
 * server. Two requests are chained: onCreate requests every device of the organisation;
 * loadDevicesByRole parses the reply into the list and then asks which devices the role already
 * holds; applyDeviceSelection pre-ticks those by name. The save menu item collects checked
 * positions from the adapter's static checkedPositions and sends their ids, and onAssignResult
 * closes the screen on success. The static handlers work through static fields that onCreate
 * points at the current instance.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.SelectableArrayAdapter;
import app.listeners.ItemClickDispatcher;
import app.listeners.JunctionItem;
import app.listeners.ServerRequestTask;
import app.listeners.RecordParser;

import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

	public class AssignDeviceToOrgType extends AppCompatActivity {
		public  static JunctionItem [] devices;
		public static SelectableArrayAdapter adapter;
		public static AssignDeviceToOrgType context;
		public static AssignDeviceToOrgType activity;
		/**
		 * Static, so a value from an earlier launch stays when the "type" extra is absent.
		 */
		public static int orgRole = 1;
		
		public static ArrayList deviceNameList;
		
		public static ListView deviceList;
		public static FrameLayout footerView;
		public String selectedDeviceNames=null, selectedIds=null;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.assign_device);
			
			Bundle extras = getIntent().getExtras();
			String title="Operator or Distributor";
			if (extras.containsKey("type"))
			{
				orgRole = extras.getInt("type");
			}
			if (extras.containsKey("title"))
			{
				title = extras.getString("title");
			}
			context= this;
			activity = this;
			deviceNameList =new ArrayList();
			try
			{
			// getSupportActionBar() may return null; that case is caught so the screen still
			// loads.
			getSupportActionBar().setTitle(getResources().getString(R.string.assign_device) +" " + title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setIcon(R.drawable.ic_assign_device);
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
			deviceList = (ListView) findViewById(R.id.listViewDevices);
			MainActivity.progressHelper.show(activity);
			String url = MainActivity.baseUrl+"GetAllDevices?orgId="+MainActivity.orgId;
				// The third argument names which response handling the task should run for this
				// reply.
				new ServerRequestTask(context).execute(url, "receive", "populateDevicesMasterListForType");
		}
		/**
		 * Resets the device list to an empty adapter and removes the empty-list footer.
		 * */
		public static void setupDeviceList(final ListView listDevices) 
		{
			adapter = new SelectableArrayAdapter(context,R.layout.simple_list_item_multiple_choice, new JunctionItem[0]);
			listDevices.setAdapter(adapter);
			if(listDevices.getFooterViewsCount()>0){
				listDevices.removeFooterView(footerView);
			}
		}
		public static void loadDevicesByRole(String result) 
		{
			// Starting from an empty adapter means a failed or empty reply leaves no stale rows.
			setupDeviceList(deviceList);
			String responseStr = result;
			MainActivity.progressHelper.hide();

			// A reply of "0" means no devices and gets the empty footer; an empty reply falls
			// through to the server-error toast.
			if (!responseStr.matches("0") && !responseStr.isEmpty()) 
			{
				if (responseStr.length() > 0) 
				{
					RecordParser recordParser= new RecordParser();
					devices = recordParser.parseSecondaryItems(responseStr, context);
					adapter = new SelectableArrayAdapter(context,R.layout.simple_list_item_multiple_choice, devices);
					deviceList.setOnItemClickListener(new ItemClickDispatcher(3));
					deviceList.setAdapter(adapter);
					if (adapter != null) 
					{
						// Selection is cleared before the second request, so pre-ticks reflect
						// only the role's current devices.
						adapter.clearSelection();
						adapter.notifyDataSetChanged();
					}
					// The role query is sent only after devices is filled, because
					// applyDeviceSelection iterates that array.
					MainActivity.progressHelper.show(activity);
					String url = MainActivity.baseUrl+"GetDeviceByRole?orgId="+MainActivity.orgId+"&role="+orgRole;
						new ServerRequestTask(context).execute(url, "receive", "populateDevicesOfOrgType");
				}
			}
			else if(responseStr.matches("0")){
				
				setupDeviceList(deviceList);
				// The footer is added only once. The adapter is set again afterwards so the list
				// is rebuilt with it.
				if(deviceList.getFooterViewsCount()<1){
					footerView=(FrameLayout)activity.getLayoutInflater().inflate(R.layout.list_empty_view_layout,null);
					deviceList.addFooterView(footerView,null,false);
					adapter = new SelectableArrayAdapter(context,R.layout.simple_list_item_multiple_choice, new JunctionItem[0]);
					deviceList.setAdapter(adapter);
					}
				
				
			}
			else 
			{
				Toast
					.makeText(context, context.getResources().getString(R.string.pit_server_error), Toast.LENGTH_LONG)
					.show();
			}
	
		}
		public static void applyDeviceSelection(String result)
		{
			deviceNameList.clear();
			String responseStr = result;
			if (!responseStr.matches("0") && !responseStr.isEmpty()) 
			{
                if(responseStr.length()>0){
                    String[] allDevices = responseStr.split("&&");
                    for (int i = 0; i < allDevices.length; i++) {
                        // Only field 1, the device name, of each "#"-separated record is used for
                        // matching.
                        String[] detailsStr = allDevices[i].split("#");
                        String item = detailsStr[1];
                        deviceNameList.add(item);
                    }

                    // Matching is by name, not id. toggleSelection runs once per match, so a name
                    // listed twice in the reply is toggled twice.
                    for (int i = 0; i < devices.length; i++) {

                        for (Object obj : deviceNameList) {
                            if (devices[i].name.equals(obj)) {
                                adapter.toggleSelection(devices[i]);
                            }
                        }
                    }


                } 
			}
			else if (!responseStr.matches("0")) {
				Toast.makeText(context, context.getResources().getString(R.string.pit_server_error), Toast.LENGTH_LONG).show();
			}
			MainActivity.progressHelper.hide();
		}
		
		public static void onAssignResult(String result)
		{
			MainActivity.progressHelper.hide();
			String responseStr = result;
			if (!responseStr.matches("0") && !responseStr.isEmpty()) 
			{

				Toast.makeText(context, context.getResources().getString(R.string.name_added_successfull), Toast.LENGTH_LONG).show();

				// Success closes the screen; failure keeps it open so the user can retry.
				activity.finish();
			}
			else 
			{
				Toast.makeText(context, context.getResources().getString(R.string.name_added_failed), Toast.LENGTH_LONG).show();
			}
		}
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		  
			  getMenuInflater().inflate(R.menu.assign, menu);
		    
		    return true;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) 
		{

			switch (item.getItemId())
			{
				case R.id.menu_save:
					selectedDeviceNames = null;
					String name = null;
					selectedIds=null;
					SparseBooleanArray checkedItems = null;
					int count =deviceList.getCount();
					if(adapter!=null){
						// Checked state is keyed by list position, which is matched to
						// getItemAtPosition(i).
						checkedItems=SelectableArrayAdapter.checkedPositions;
						for (int i = 0; i < count; i++)
						{
							JunctionItem employee = (JunctionItem) deviceList.getItemAtPosition(i);
							boolean checked = checkedItems.get(i);
							if (checked)
							{
								if (selectedIds != null)
								{
									// Example: checking ids 4 and 9 named A and B yields "4,9" and
									// "A, B".
									selectedIds = selectedIds + "," + employee.id;
								} 
								else 
								{
									selectedIds = Integer.toString(employee.id);
								}
								name = employee.name;
								if (selectedDeviceNames != null)
								{
									selectedDeviceNames = selectedDeviceNames + ", "
															+ name;
								} 
								else 
								{
									selectedDeviceNames = name;
								}
							}
						}
						
						if (selectedIds!=null) 
						{
									MainActivity.progressHelper.show(activity);
									String url = MainActivity.baseUrl+"AssginDeviceToBaseList?orgId="+MainActivity.orgId+"&role="+orgRole+"&deviceId="+selectedIds+"&loginId="+Uri.encode(LoginActivity.username);
									 // The login name is percent-encoded, and any remaining spaces are encoded before sending.
									 new ServerRequestTask(context).execute(url.replaceAll(" ", "%20"), "send", "assignDevicesToOrgType");
							
						} 
						else 
						{
							Toast.makeText(context, context.getResources().getString(R.string.devices_not_selected), Toast.LENGTH_LONG).show();
						}
					}
					// The item is consumed whether or not a request was sent.
					return true;
				
				default:
					return super.onOptionsItemSelected(item);

			}
		}
}
