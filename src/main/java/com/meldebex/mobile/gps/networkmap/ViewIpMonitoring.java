/*
 * Shows the monitored IP entries for one junction, or for every junction when opened from the
 * drawer, and lets the user locate the checked entries on the map. onCreate stores the instance
 * and the intent extras in static fields and then calls fetchMonitoredIpDetails, which queues a
 * Volley GET with handlers built on code 3. parseIpDetails turns a response string into
 * IpMonitorItem rows, builds a fresh adapter and clears any earlier selection. The static methods
 * read state that onCreate sets, so they need a created instance. setMonitoredIpStatus sends
 * status changes with handlers built on code 4.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.ApiResponseHandler;
import app.listeners.DeferredTask2;
import app.listeners.IpMonitorItem;
import app.listeners.IpMonitoringAdapter;
import app.listeners.ItemClickDispatcher;
import app.listeners.ListLongClickHandler;
import app.listeners.ResponseHandler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ViewIpMonitoring extends AppCompatActivity {

    /**
     * Set to the current instance in onCreate, so static callbacks can reach the activity.
     * contextRef always holds the same object.
     */
    public static ViewIpMonitoring activityRef;
    public static ViewIpMonitoring contextRef;
    /**
     * When true, the fetch asks for junction id 0 and the add menu item is hidden.
     */
    public static boolean fromDrawer;

    /**
     * Replaced each time parseIpDetails gets at least one record; the locate menu reads its items
     * list.
     */
    public static IpMonitoringAdapter monitoringAdapter;
    public static ListView monitorListView;

    /**
     * Reset to an empty string in onCreate, then taken from the "jnid" extra when present.
     */
    public static String junctionId;

    /**
     * Comma-separated ids of the checked rows. parseIpDetails and each locate action reset it to
     * null first.
     */
    public static String selectedIds;

    /**
     * The progress indicator shown here is hidden in parseIpDetails. For example, orgId 7 and
     * junctionId "12" give "GetMonitoredIPDetails?orgid=7&junctionid=12"; from the drawer the last
     * part is "junctionid=0".
     */
    public static void fetchMonitoredIpDetails() {
        MainActivity.progressHelper.show(activityRef);

        String reqURL;
        if (!fromDrawer)
            reqURL = MainActivity.baseUrl + "GetMonitoredIPDetails?orgid=" + MainActivity.orgId + "&junctionid=" + junctionId;
        else
            reqURL = MainActivity.baseUrl + "GetMonitoredIPDetails?orgid=" + MainActivity.orgId + "&junctionid=" + 0;

        StringRequest req = new StringRequest(Request.Method.GET, reqURL, new ApiResponseHandler(3), new ResponseHandler(3));

        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Records are separated by "&&" and fields by "#". A response of exactly "0" (matches is a
     * full regex match) shows "Nothing Found", an empty one shows the okResponse text, and
     * anything else is parsed.
     */
    public static void parseIpDetails(String response) {
        selectedIds = null;

        MainActivity.progressHelper.hide();

        if (!response.matches("0") && !response.isEmpty()) {
            String[] ipDetails = response.split("&&");
            IpMonitorItem[] items = new IpMonitorItem[ipDetails.length];

            for (int i = 0; i < ipDetails.length; i++) {
                // Padding keeps trailing empty fields from being dropped by split
                String[] details = (ipDetails[i] + "#dummy").split("#");

                // A record that splits into 12 or fewer pieces leaves a null slot in items, and
                // that null still goes into ipList.
                if (details.length > 12) {
                    String ipAddress = details[0];
                    String ipNetworkName = details[1];
                    // parseInt throws NumberFormatException if this field, or field 6 below, is
                    // not an integer.
                    int ipID = Integer.parseInt(details[2]);
                    String ipNetworkType = details[3];
                    String adminStatus = details[4];
                    String deviceName = details[5];
                    int monitorStatus = Integer.parseInt(details[6]);
                    String addedOn = details[7];
                    String modifiedOn = details[8];
                    String monitorName = details[9];
                    String monitoredOn = details[10];
                    String monitoredName = details[11];
                    String monitoredType = details[12];

                    // Packs fields 7 to 9 into one comma-joined string; dateModified packs fields
                    // 10 to 12 the same way. For example "a","b","c" becomes "a,b,c".
                    String dateAdded = addedOn + "," + modifiedOn + "," + monitorName;
                    String dateModified = monitoredOn + "," + monitoredName + "," + monitoredType;

                    IpMonitorItem item = new IpMonitorItem();
                    item.ip = ipAddress;
                    item.name = ipAddress;
                    item.ipId = ipID;
                    item.status = monitorStatus;
                    // serialNo is 1-based and follows the record's position in the response, null
                    // slots included.
                    item.serialNo = i + 1;
                    // remark and contact2 both get dateModified, and name repeats the IP address.
                    item.remark = dateModified;
                    item.description = deviceName;
                    item.contact1 = dateAdded;
                    item.contact2 = dateModified;
                    // Field 3 is stored here, and the locate menu later parses it as an integer
                    // id.
                    item.networkType = ipNetworkType;

                    items[i] = item;
                }
            }

            ArrayList<IpMonitorItem> ipList = new ArrayList<>();
            // ipList keeps one entry per record, so its size equals the number of "&&"-separated
            // pieces.
            ipList.addAll(Arrays.asList(items));

            if (ipList.size() > 0) {
                IpMonitoringAdapter adapter = new IpMonitoringAdapter(contextRef, 0, ipList);
                adapter.items = new ArrayList<>();
                adapter.filteredItems = new ArrayList<>();
                adapter.owner = contextRef;
                for (int i = 0; i < ipList.size(); i++)
                    adapter.items.add(ipList.get(i));
                // filteredItems and items are the same list object after this line.
                adapter.filteredItems = adapter.items;
                // Each new adapter gets its own empty checkedMap.
                adapter.checkedMap = new HashMap<>();

                monitoringAdapter = adapter;
                monitorListView.setAdapter(adapter);
            }

            // The click listeners are set even when no new adapter was built.
            monitorListView.setOnItemClickListener(new ItemClickDispatcher(17));
            monitorListView.setOnItemLongClickListener(new ListLongClickHandler(8));

            // Clear any previous selection
            SparseBooleanArray checked = IpMonitoringAdapter.checkedItems;
            if (checked.size() > 0)
                checked.clear();
            // This refers to the adapter just built, or to the previous one if ipList was empty.
            monitoringAdapter.checkedMap.clear();
        } else if (response.matches("0"))
            Toast.makeText(contextRef, "Nothing Found", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(contextRef, contextRef.getResources().getString(R.string.okResponse), Toast.LENGTH_LONG).show();

    }

    /**
     * The status is inverted before it is sent: 1 becomes 0 and any other value becomes 1. It is
     * added to the URL only when action is "D", in any case. For example, status 1 with action "d"
     * sends "&ACTION=d&...&status=0".
     */
    public static void setMonitoredIpStatus(int status, String ipId, String jnInfo, String action) {
        int currentStatus;

        if (status == 1)
            currentStatus = 0;
        else
            currentStatus = 1;

        String reqURL;

        MainActivity.progressHelper.show(activityRef);

        if (action.equalsIgnoreCase("D"))
            reqURL = MainActivity.baseUrl + "SetMonitoredIPDetails?orgid=" + MainActivity.orgId + "&jnid=" + jnInfo + "&mdid=" + ipId + "&ACTION=" + action + "&loginid=" + LoginActivity.username + "&status=" + currentStatus;
        else
            reqURL = MainActivity.baseUrl + "SetMonitoredIPDetails?orgid=" + MainActivity.orgId + "&jnid=" + jnInfo + "&mdid=" + ipId + "&ACTION=" + action + "&loginid=" + LoginActivity.username;

        StringRequest req = new StringRequest(Request.Method.GET, reqURL, new ApiResponseHandler(4), new ResponseHandler(4));
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Expects the launching intent to carry extras, since getExtras is dereferenced directly.
     */
    @Override
    public final void onCreate(Bundle param) {
        super.onCreate(param);

        setContentView(R.layout.activity_ip_monitoring);

        monitorListView = findViewById(R.id.lvMonitorDetails);

        activityRef = this;
        contextRef = this;

        junctionId = "";
        fromDrawer = false;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle.containsKey("jnid"))
            junctionId = bundle.getString("jnid");

        if (bundle.containsKey("isFromDrawer"))
            fromDrawer = bundle.getBoolean("isFromDrawer");

        // getSupportActionBar can return null; the catch lets the screen load without a styled
        // bar.
        try {
            getSupportActionBar().setTitle(contextRef.getResources().getString(R.string.mnuIpmTitle));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setIcon(R.mipmap.ic_ip_monitor_24dp);
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Runs last, because the request URL depends on junctionId and fromDrawer set above.
        fetchMonitoredIpDetails();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu paramMenu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.network_button, paramMenu);

        // Adding needs a specific junction, so the add item is hidden in the drawer view.
        if (fromDrawer)
            paramMenu.findItem(R.id.mnu_network_add).setVisible(false);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.mnu_network_add) {
            // Only user types 0 and 1 may add entries; others get the managerAccess toast.
            if (LoginActivity.userType <= 1) {
                Intent intent = new Intent(this, AddIpDetails.class);
                intent.putExtra("jnid", junctionId);

                startActivity(intent);
            } else
                Toast.makeText(contextRef, getResources().getString(R.string.managerAccess), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.mnu_network_locate) {
            // Builds a comma-separated list of the checked rows' junction ids (networkType). For
            // example, rows 0 and 2 with junctions 5 and 9 give "5,9". Null rows are skipped.
            int size = monitoringAdapter.items.size();
            selectedIds = null;

            SparseBooleanArray checked = IpMonitoringAdapter.checkedItems;
            for (int i = 0; i < size; i++) {
                IpMonitorItem item1 = (IpMonitorItem) monitoringAdapter.items.get(i);
                if ((item1 != null) && (checked.get(i))) {
                    // Throws NumberFormatException if a checked row's networkType is not numeric.
                    int itemId = Integer.parseInt(item1.networkType);

                    if (selectedIds != null)
                        selectedIds = selectedIds + "," + itemId;
                    else
                        selectedIds = Integer.toString(itemId);
                }
            }

            if (selectedIds != null) {
                Intent intent = new Intent(contextRef, MainActivity.class);
                // DeferredTask2(11) is posted 100 ms later on this thread's looper, before
                // MainActivity starts; it runs after the launch call returns.
                new Handler().postDelayed(new DeferredTask2(11), 100L);
                contextRef.startActivity(intent);
            } else
                Toast.makeText(contextRef, contextRef.getResources().getString(R.string.deviceor), Toast.LENGTH_SHORT).show();
        } else
            return super.onOptionsItemSelected(item);

        // Returning true marks the add and locate items as handled; other items go to the
        // superclass.
        return true;
    }

}
