/*
 * Lists the junction devices of one cluster within an organisation and lets the user filter them,
 * select them and open them on the map. onCreate reads the org and cluster ids, resets the shared
 * static filter state and issues two Volley GET requests. The first fetches the cluster's
 * junctions, whose reply onJunctionsLoaded parses into DeviceItem rows for DeviceListAdapter2. The
 * second fetches all devices of the organisation and feeds deviceFilters for the clusters popup.
 * Filter choices flow through setFilterMode and applyDeviceFilter into the adapter, and then into
 * onCreateOptionsMenu, which picks the filter icon from the same static fields.
 */
package com.meldebex.mobile.gps.networkmap;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;


import app.listeners.RecordParser;
import app.listeners.DeviceListAdapter2;
import app.listeners.ItemClickDispatcher2;
import app.listeners.ListItemLongClickListener;
import app.listeners.NetworkResponseHandler;
import app.listeners.DialogButtonListener;
import app.listeners.ClickHandler;
import app.listeners.RequestResultHandler;
import app.listeners.TextChangeWatcher;
import app.listeners.JunctionFilterMenuListener;
import app.listeners.ClusterMenuListener;
import app.listeners.JunctionResponseListener;
import app.listeners.DeviceItem;

import androidx.appcompat.widget.PopupMenu;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

import app.maps.listener.UrlBuilder;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class ShowJunctionsUnderCluster extends AppCompatActivity{
	public ShowJunctionsUnderCluster activity;
	/**
	 * Static so the comma-separated ids chosen in onOptionsItemSelected stay readable after this
	 * activity starts MainActivity.
	 */
	public static String selectedIds = null;
	public DeviceListAdapter2 junctionAdapter;
	/**
	 * showDeviceFilterPopup reads the entries as "id#label" strings; the list is recreated empty
	 * in each onCreate.
	 */
	public static ArrayList deviceFilters;
	public String title;
	/**
	 * Static filter state shared with the menu. filterMode picks the icon family and filterOption
	 * the variant within it. secondaryFilter (-1 meaning unset) is the sub-filter used in mode 1,
	 * and viewToggle only switches the clusters icon.
	 */
	public static int viewToggle,filterMode, filterOption, secondaryFilter;
	public FrameLayout headerView;
	public EditText searchInput;
	public ListView junctionList;
	public TextView countLabel;
	public ShowJunctionsUnderCluster context;
	public RelativeLayout progressLayout;
	/**
	 * Resource titles indexed by the numeric status field of each junction record.
	 */
	public static String[] statusNames;
	public int orgId;
	public int clusterId;
    public FrameLayout footerView;
	
	public final void onJunctionsLoaded(String serverResponse){
		MainActivity.progressHelper.hide();
		// Clearing first means a failed or empty load never leaves the previous rows on screen.
		// selectedIds is dropped because its positions no longer apply.
		resetList();
		selectedIds = null;
        String[] attributeInfo;
		if(serverResponse.matches("0") || serverResponse.isEmpty()){
			if(serverResponse.matches("0")){
				resetList();
                // resetList has just removed any footer, so the empty-list footer is normally
                // added here and the list shows it with an empty adapter.
                if(junctionList.getFooterViewsCount()<1){
                    footerView = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.list_footer_empty, null);
                    junctionList.addFooterView(footerView, null, false);
                    junctionAdapter = new DeviceListAdapter2(context, new DeviceItem[0]);
                    junctionList.setAdapter(junctionAdapter);
                }
			}
			else{
                Toast.makeText(context, context.getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }
		}
		else{
            Object dateFormat = RecordParser.DATE_FORMAT;
            Resources res = context.getResources();
            // Each "&&" section is one junction whose fields are separated by "#". The array is
            // sized to the section count, so a section with 10 or fewer fields leaves a null slot
            // in it.
            String[] deviceParts = serverResponse.split("&&");
            DeviceItem[] deviceAttributes = new DeviceItem[deviceParts.length];

            for (int d = 0; d < deviceParts.length; d++) {
                attributeInfo = deviceParts[d].split("#");

                if (attributeInfo.length > 10) {
                    String deviceId = attributeInfo[0];
                    String type = attributeInfo[1];
                    String serialNumber = "";
                    String statusName = "";
                    String junction = "";
                    // Fields 0, 4, 8 and 9 are read outside the try, so a record must carry
                    // integers in fields 0 and 8.
                    String parentalId = attributeInfo[4];
                    int attr6 = 0;
                    // defaults kept when a field is missing or not a number
                    int secondaryStatus = 1;
                    int tertiaryStatus = 0;

                    // The steps run in order and stop at the first failure, keeping whatever was
                    // set so far. A non-numeric field 2 leaves its raw text as statusName, with
                    // attr6 0, secondaryStatus 1 and tertiaryStatus 0. An 11-field record whose
                    // field 2 is "1" gets statusNames[1] and field 10 parsed; the missing field 11
                    // then throws and tertiaryStatus stays 0.
                    try {
                        serialNumber = attributeInfo[3];
                        statusName = attributeInfo[2];
                        // Each comma in the junction list gets a following space for display, so
                        // "3,4" becomes "3, 4".
                        junction = attributeInfo[5].replaceAll(",", ", ");
                        attr6 = Integer.parseInt(statusName);
                        statusName = statusNames[attr6];
                        secondaryStatus = Integer.parseInt(attributeInfo[10]);
                        tertiaryStatus = Integer.parseInt(attributeInfo[11]);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }

                    int status = Integer.parseInt(attributeInfo[8]);
                    String curTimeStamp = attributeInfo[9];
                    String devSt = res.getString(R.string.label_device) + " : " + statusName + "\n" + res.getString(R.string.label_maintenance_status) + " : " + junction + "\n" + res.getString(R.string.label_timestamp) + " : " + serialNumber;
                    // Each item carries a one-based position, d + 1, alongside the id parsed from
                    // field 0.
                    DeviceItem device = new DeviceItem(Integer.parseInt(deviceId), d + 1, type, parentalId, devSt, status, curTimeStamp, attr6, secondaryStatus, tertiaryStatus);
                    deviceAttributes[d] = device;
                }
            }
            SparseBooleanArray pos = DeviceListAdapter2.selectedPositions;
            // A new adapter replaces the empty one from resetList, and its selection is cleared so
            // checks from an earlier load do not carry over.
            junctionAdapter = new DeviceListAdapter2(context, deviceAttributes);
            junctionList.setOnItemClickListener(new ItemClickDispatcher2(this, 3));
            junctionList.setOnItemLongClickListener(new ListItemLongClickListener(this, 2));
            junctionList.setAdapter(junctionAdapter);
            junctionAdapter.clearSelection();
        }
    }
	
	public final void applyDeviceFilter(int filter, int filter2){
		// Switching to mode 1 first also resets filterOption to 0; the assignments after it
		// restore the requested option. For example, applyDeviceFilter(0, 2) ends with filterMode
		// 1, secondaryFilter 0 and filterOption 2, so the menu shows the red icon.
		setFilterMode(1,0);
		secondaryFilter = filter;
		filterOption = filter2;
		junctionAdapter.position = filter2;
		junctionAdapter.selectedIndex = filter;
		String rawText = searchInput.getText().toString();
		// Re-running the adapter filter with the current search text applies the new settings, and
		// invalidateOptionsMenu makes onCreateOptionsMenu redraw the filter icon.
		junctionAdapter.filter.filter(rawText);
        activity.invalidateOptionsMenu();
	}
	
	/**
	 * Requires junctionAdapter and searchInput, which are set in resetList. The mode and option
	 * are stored both in the statics the menu reads and in the adapter's fields.
	 */
	public final void setFilterMode(int loadMode, int option){
		filterMode = loadMode;
		filterOption = option;
		junctionAdapter.position = option;
		junctionAdapter.choiceMode = loadMode;
		String rawText = searchInput.getText().toString();
		junctionAdapter.filter.filter(rawText);
        activity.invalidateOptionsMenu();
	}

	public final void onSaveDevicesResult(String response){
		MainActivity.progressHelper.hide();
		// An empty reply means a server problem. Exactly "0" raises a non-cancelable alert whose
		// only button is OK. Any other reply is a success that reloads the list.
		if(response.isEmpty()){
			Toast.makeText(context, context.getResources().getString(R.string.err_server_problem), Toast.LENGTH_LONG).show();
		}
		else if(response.equals("0")){
			String title = context.getResources().getString(R.string.err_not_in_time);
			String message = context.getResources().getString(R.string.msg_not_in_time);
			
			MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(context);
			alert.setIcon(android.R.drawable.ic_dialog_alert);
			alert.setTitle(title);
			alert.setMessage(message);
			alert.setCancelable(false);
			alert.setPositiveButton(context.getResources().getString(R.string.message_ok), new DialogButtonListener(5));
			alert.show();
		}
		else{
			Toast.makeText(context, context.getResources().getString(R.string.message_saved), Toast.LENGTH_LONG).show();
			loadJunctions();
		}
	}

    public final void resetList() {
        // The header with the search box is added only once and reused later, so only one
        // TextChangeWatcher is attached to searchInput.
        if (junctionList.getHeaderViewsCount() < 1) {
            headerView = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.device_list_header, null);
            junctionList.addHeaderView(headerView, null, false);
            searchInput = (EditText) headerView.findViewById(R.id.sr_txt);
            TextChangeWatcher textWatch = new TextChangeWatcher(this, 5);
            searchInput.addTextChangedListener(textWatch);
        }
        // Swaps in an empty adapter and removes the empty-list footer if it was added, leaving the
        // header in place.
        junctionAdapter = new DeviceListAdapter2(context, new DeviceItem[0]);
        junctionList.setAdapter(junctionAdapter);
        junctionAdapter.clearSelection();
        if (junctionList.getFooterViewsCount() > 0) {
            if (footerView != null) {
                junctionList.removeFooterView(footerView);
            }
        }
    }

    public final void loadJunctions() {
        // Shows the shared progress indicator, which onJunctionsLoaded and onSaveDevicesResult
        // hide again. Volley calls ClusterMenuListener on success and JunctionResponseListener on
        // error.
        MainActivity.progressHelper.show(activity);
        String path = "GetJunctionsByClusterId?orgId=" + orgId + "&clusterId=" + clusterId;
        String url = MainActivity.baseUrl + path;
        StringRequest request = new StringRequest(StringRequest.Method.GET, url, new ClusterMenuListener(this), new JunctionResponseListener(this));
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_junction_view);
		
		Bundle bundle = getIntent().getExtras();
		
		if(bundle.containsKey("title")){
			title = bundle.getString("title");
		}
				
		if(bundle.containsKey("clusterId")){
			clusterId = bundle.getInt("clusterId");
		}
		
		if(bundle.containsKey("orgId")){
			orgId = bundle.getInt("orgId");
		}
		
		if(bundle.containsKey("orgName")){
			bundle.getString("orgName");
		}
		
		try{
			getSupportActionBar().setTitle(title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);

			getSupportActionBar().setIcon(R.drawable.arrow_back);
        }catch(NullPointerException e){
        	e.printStackTrace();
        }
		
		// activity and context must be set before loadJunctions, which uses activity for the
		// progress indicator and context when parsing. The filter state is static and so is reset
		// here: no sub-filter, mode 1, option 0.
		activity = this;
		context = this;
		deviceFilters = new ArrayList();
		secondaryFilter = -1;
		filterMode = 1;
        filterOption = 0;
		// Loaded before any request is queued so onJunctionsLoaded can map status numbers to
		// titles.
		statusNames = context.getResources().getStringArray(R.array.pole_status_titles);
        junctionList = (ListView) findViewById(R.id.dev_list);
		junctionList.setLongClickable(true);
		countLabel = (TextView) findViewById(R.id.total_count);
		Button goBtn = (Button) findViewById(R.id.go_btn);
		goBtn.setOnClickListener(new ClickHandler(this, 12));
		progressLayout = (RelativeLayout) findViewById(R.id.progressBar_layout);
		loadJunctions();
		
		String path = "GetAllDevices?orgId="+orgId;
		String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path," ","%20");
		deviceFilters.clear();
		RequestResultHandler resultHandler = new RequestResultHandler(22);
		NetworkResponseHandler errItem = new NetworkResponseHandler(23);
		StringRequest request = new StringRequest(StringRequest.Method.GET, url, resultHandler, errItem);
		AppController.getInstance().addToRequestQueue(request);
	}
	
	@Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_device_list, menu);
        // Mode 1 picks the icon by secondaryFilter; for secondaryFilter 0 it also uses
        // filterOption (0 green, 1 yellow, 2 red, other values green). Modes 0 and 2 pick by
        // filterOption alone, and out-of-range options fall back to the first icon. Combinations
        // not listed keep the icon from the inflated menu.
        if(filterMode == 1){
        	if(secondaryFilter == -1){
            	menu.findItem(R.id.action_filter).setIcon(R.drawable.filter);
            }
            else if(secondaryFilter == 0){
            	if(filterOption == 0){
                	menu.findItem(R.id.action_filter).setIcon(R.drawable.light_green);	
                }
                else if(filterOption == 1){
                	menu.findItem(R.id.action_filter).setIcon(R.drawable.yellow);	
                }
                else if(filterOption == 2){
                	menu.findItem(R.id.action_filter).setIcon(R.drawable.red);	
                }
                else{
                	menu.findItem(R.id.action_filter).setIcon(R.drawable.light_green);	
                }
            }
            else if(secondaryFilter == 1){
            	menu.findItem(R.id.action_filter).setIcon(R.drawable.online);
            }
            else if(secondaryFilter == 2){
            	menu.findItem(R.id.action_filter).setIcon(R.drawable.offline);
            }
            else if(secondaryFilter == 3){
    			menu.findItem(R.id.action_filter).setIcon(R.drawable.generic_pole);	
            }
        }
        else if(filterMode == 0){
        	if(filterOption == 0){
            	menu.findItem(R.id.action_filter).setIcon(R.drawable.active);	
            }
            else if(filterOption == 1){
            	menu.findItem(R.id.action_filter).setIcon(R.drawable.standby);	
            }
            else if(filterOption == 2){
            	menu.findItem(R.id.action_filter).setIcon(R.drawable.fault);	
            }
            else{
            	menu.findItem(R.id.action_filter).setIcon(R.drawable.active);	
            }
        }
        else if(filterMode == 2){
        	if(filterOption == 0){
            	menu.findItem(R.id.action_filter).setIcon(R.drawable.live);	
            }
            else if(filterOption == 1){
            	menu.findItem(R.id.action_filter).setIcon(R.drawable.on);	
            }
            else if(filterOption == 2){
            	menu.findItem(R.id.action_filter).setIcon(R.drawable.off);	
            }
            else{
            	menu.findItem(R.id.action_filter).setIcon(R.drawable.live);	
            }
        }
        
        if(viewToggle == 0){
        	menu.findItem(R.id.action_clusters).setIcon(R.drawable.map_list);
        }
        else{
        	menu.findItem(R.id.action_clusters).setIcon(R.drawable.list_map);
        }
        
        return true;
    }
	
	@Override
    public final boolean onOptionsItemSelected(MenuItem item) {
		
        int id = item.getItemId();
        

        switch(id){
 
        case R.id.action_filter:
			showFilterPopup(findViewById(R.id.action_filter));
			return true;
			
        case R.id.action_clusters:
        	// The clusters item opens the device filter popup, anchored on the filter item's view.
        	showDeviceFilterPopup(findViewById(R.id.action_filter));
			return true;
        
        case R.id.action_on_map:
			// Walks every adapter item and joins the ids of the checked positions, read from the
			// adapter's static selection. For example, checked positions 0 and 2 with ids 15 and
			// 42 give "15,42". Null items are skipped.
			int count = junctionAdapter.allItems.size();
			selectedIds = null;
			SparseBooleanArray positions = DeviceListAdapter2.selectedPositions;
			for(int i=0; i<count; i++){
				DeviceItem device = (DeviceItem) junctionAdapter.allItems.get(i);
				if(device != null && positions.get(i)){
					if(selectedIds != null){
						selectedIds = selectedIds+","+device.id;
					}
					else{
						selectedIds = Integer.toString(device.id);
					}
				}
			}
			if(selectedIds != null){
				Intent mainActivityIntent = new Intent(context, MainActivity.class);
				Handler handler = new Handler(); 
				// The delayed task is posted before MainActivity starts and runs 100 ms later on
				// this thread's looper, after the launch has been requested.
				handler.postDelayed(new app.tasks.ClickHandler(this, 9), 100);
				context.startActivity(mainActivityIntent);
			}
			else{
				Toast.makeText(context, context.getResources().getString(R.string.select_devices_map), Toast.LENGTH_SHORT).show();
			}
        	
        	return true;
        	
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    public void showDeviceFilterPopup(View v){
		PopupMenu popupMenu = new PopupMenu(context, v);
		MenuBuilder menu = (MenuBuilder) popupMenu.getMenu();
		// Item id 0 is the generic clusters entry; each filter entry then adds its parsed id and
		// its label.
		menu.add(0, 0, 100, context.getResources().getString(R.string.clusters));

		Iterator i = deviceFilters.iterator();
		while(i.hasNext()){
			String filter = (String) i.next();
			String[] parts = filter.split("#");
			menu.add(0, Integer.parseInt(parts[0]), 100, parts[1]);
		}
		// The same listener class also serves as the success callback in loadJunctions.
		popupMenu.setOnMenuItemClickListener(new ClusterMenuListener(this));
		popupMenu.show();
	}

	public void showFilterPopup(View v){
		PopupMenu popupMenu = new PopupMenu(context, v);
		popupMenu.setOnMenuItemClickListener(new JunctionFilterMenuListener(this));
		MenuInflater t = popupMenu.getMenuInflater();
		MenuBuilder menu = (MenuBuilder) popupMenu.getMenu();
		t.inflate(R.menu.devices_overview_status_popup, menu);
        // Shown through MenuPopupHelper rather than popupMenu.show() so that setForceShowIcon can
        // make the status icons visible.
        MenuPopupHelper popup = new MenuPopupHelper(context, menu, v);
        popup.setForceShowIcon(true);
		popup.show();
	}
}
