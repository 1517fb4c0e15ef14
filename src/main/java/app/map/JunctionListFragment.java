/*
 * Lists the organisation's junctions, keeping the list view, adapter, search box and sort and
 * filter values in static fields shared by the static methods and outside handlers. onCreateView
 * resets that state, starts loadJunctions through a ServerRequestTask, and queues a Volley request
 * for all devices. onJunctionsReceived turns the text reply into DeviceItem rows and installs a
 * fresh adapter with click handlers, or shows a footer when the reply is 0. onDeleteResult reports
 * a delete outcome and reloads when the reply is neither empty nor 0. applyFilter and applySort
 * read searchBox and adapter, so resetList must have run first.
 */
package app.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.listeners.ApiResponseHandler;
import app.listeners.ClickHandler;
import app.listeners.DeviceItem;
import app.listeners.DeviceListAdapter2;
import app.listeners.DialogButtonListener;
import app.listeners.ItemClickDispatcher;
import app.listeners.ListLongClickHandler;
import app.listeners.ServerRequestTask;
import app.listeners.RecordParser;
import app.listeners.ResponseHandler;
import app.listeners.SearchTextWatcher;
import app.maps.listener.UrlBuilder;
import app.util.MessageUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.util.ArrayList;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class JunctionListFragment extends Fragment {
    public static ArrayList items;

    public static ListView listView;
    public static FrameLayout headerView;
    public static FrameLayout footerView;
    public static TextView emptyView;
    public static RelativeLayout container;
    public static EditText searchBox;
    /**
     * Type names from a string array resource, indexed by the numeric type field of each junction
     * row.
     */
    public static String[] labels;
    public static boolean active;

    /**
     * onCreateView starts sortField at -1, sortOrder at 1 and filterMode at 0; applySort and
     * applyFilter change them.
     */
    public static int sortField;
    public static int sortOrder;
    public static int mode;
    public static int filterMode;
    public static String filterText;
    public static DeviceListAdapter2 adapter;
    public static FragmentActivity hostActivity;
    public static FragmentActivity hostContext;

    /**
     * Stores the index as sortOrder and as the adapter's choiceMode, and the filter as filterMode
     * and as the adapter's position. It then re-runs the adapter filter on the current search text
     * and has the activity rebuild its menu.
     */
    public static void applyFilter(int selectedDeviceIndex, int filterMode) {
        JunctionListFragment. sortOrder = selectedDeviceIndex;
        JunctionListFragment. filterMode = filterMode;

        adapter . position = filterMode;
        adapter . choiceMode = selectedDeviceIndex;

        String input = JunctionListFragment.searchBox.getText().toString();
        adapter.filter.filter(input);
        hostActivity.invalidateOptionsMenu();
    }
    /**
     * First calls applyFilter(1, 0), which sets sortOrder and choiceMode to 1 and filters once. It
     * then sets sortField and selectedIndex to index, overwrites filterMode and position with
     * sort, and filters again. Example: applySort(3, 2) leaves sortOrder 1, sortField 3,
     * filterMode 2, choiceMode 1, selectedIndex 3 and position 2.
     */
    public static void applySort(int index,int sort) {
        applyFilter(1, 0);
        JunctionListFragment. sortField = index;
        JunctionListFragment. filterMode = sort;

        adapter . selectedIndex = index;
        adapter . position = sort;

        String input = JunctionListFragment.searchBox.getText().toString();
        adapter.filter.filter(input);
        hostActivity.invalidateOptionsMenu();
    }

    public JunctionListFragment() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container2, Bundle bundle) {
        // The statics outlive the fragment, so each new view resets them; filterText is left as it
        // is until onJunctionsReceived clears it.
        hostActivity = getActivity();
        hostContext = getActivity();
        active = true;
        items = new ArrayList();
        this.sortField = -1;
        this.sortOrder = 1;
        this.filterMode = 0;
        labels = hostContext.getResources().getStringArray(2130903058);

        View rootView = inflater.inflate(2131493050, container2, false);
        listView = (ListView) rootView.findViewById(R.id.list);

        listView.setLongClickable(true);
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        Button menu = (Button) rootView.findViewById(R.id.menu);
        menu.setOnClickListener(new ClickHandler(this, 25));
        container = (RelativeLayout) rootView.findViewById(R.id.container);
        // Junctions go through ServerRequestTask while the device list below goes through the
        // shared Volley queue; both are started before the view is returned.
        loadJunctions();
        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, "GetAllDevices?orgId=" + MainActivity.orgId, " ", "%20");
        items.clear();
        // StringRequest takes the success listener first, so ResponseHandler(21) handles the
        // device list and ApiResponseHandler(20) handles any error.
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, url, new ResponseHandler(21), new ApiResponseHandler(20)));

        return rootView;
    }

    public static void loadJunctions() {
        // beginRequest gets the progress helper and the activity and returns a StringBuilder that
        // the org id is appended to. The task receives the full URL plus the strings receive and
        // alljunctions.
        String path = MessageUtils.beginRequest(MainActivity.progressHelper, hostActivity, "GetJunctions?orgId=") . append(MainActivity.orgId) . toString();
        new ServerRequestTask(hostContext).execute(UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, path), "receive", "alljunctions");

    }

    public static void onJunctionsReceived(String json) {
        // Starts from an empty adapter and a single search header, so a failed or empty reply
        // never leaves old rows visible.
        resetList();
        filterText = null;

        MainActivity.progressHelper.hide();
        // matches needs the whole string to equal 0. A reply of exactly 0 means no junctions, an
        // empty reply falls to the error toast, and anything else, even 00, is parsed.
        if (!json.matches("0") && !json.isEmpty()) {
            Object dateFormat = RecordParser.DATE_FORMAT;
            FragmentActivity context = hostContext;
            // Records are separated by "&&", their fields by "#"
            String[] rows = json.split("&&");
            // One slot per row, so item numbers i+1 follow row order; only rows with more than 10
            // fields get an item.
            DeviceItem[] objectItems=new DeviceItem[rows.length];

            for (int i = 0; i < rows.length; i++) {
                String[] fields = rows[i].split("#");
                if (fields.length > 10) {
                    String addr = "";
                    String type = "";
                    String desc = "";
                    String forgId = "";
                    int typeIndex = 0;
                    int count = 1;
                    int revShape = 0;
                    // The defaults stand in for fields that fail. With exactly 11 fields, reading
                    // fields[11] throws ArrayIndexOutOfBoundsException and the outer catch takes
                    // it, so revShape stays 0 while type, count and the rest are kept. A type
                    // index beyond labels also lands there, leaving type as the raw text and count
                    // at 1.
                    try {
                        addr = fields[3];
                        type = fields[2];
                        String list = fields[5];
                        // With pageStart 4, fields[9] is added on a new line at the end of the
                        // details; otherwise nothing is added.
                        forgId = LoginActivity.pageStart == 4 ? "\n" + fields[9] : "";
                        // Puts a space after each comma, so a,b,c shows as a, b, c.
                        desc = list.replaceAll(",", ", ");
                        try {
                            typeIndex = Integer.parseInt(type);
                            type = labels[typeIndex];
                            count = Integer.parseInt(fields[10]);
                            revShape = Integer.parseInt(fields[11]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }catch (ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                    }
                    // These parse outside the try blocks. A non-numeric id or fields[8] therefore
                    // throws NumberFormatException out of this method, and the list keeps the
                    // empty adapter from resetList.
                    int id = Integer.parseInt(fields[0]);
                    String name = fields[1];
                    String phone = fields[4];
                    StringBuilder builder = new StringBuilder();
                    // details holds three label : value lines: the type name, the unit list, and
                    // addr under a third string resource followed by forgId.
                    MessageUtils.appendLabeled(context, R.string.label_type, builder, " : ", type);
                    String details = MessageUtils.concat(builder.append("\n").append(context.getResources().getString(R.string.label_unit))
                            .append(" : ").append(desc).append("\n").append(context.getResources().getString(2131886333)),
                            " : ", addr, forgId);
                    objectItems[i]= new DeviceItem(id, i+1, name, phone, details, Integer.parseInt(fields[8]), fields[9], typeIndex, count, revShape);
                }
            }

            Object checked = DeviceListAdapter2.selectedPositions;
            adapter=new DeviceListAdapter2(hostContext,objectItems);
            // Item click and long-click handlers are set on this path; the 0 path does not set
            // them.
            listView.setOnItemClickListener(new ItemClickDispatcher(19));
            listView.setOnItemLongClickListener(new ListLongClickHandler(10));
            listView.setAdapter(adapter);
            adapter.clearSelection();
        } else if (json.matches("0")) {
            resetList();
            // Adds the footer only when none is attached, so repeated 0 replies keep one footer;
            // the empty adapter is set inside the same check.
            if(listView.getFooterViewsCount()<1 ) {
                footerView = (FrameLayout) hostActivity.getLayoutInflater().inflate(2131493065, null);
                listView.addFooterView(footerView, null, false);
                Object checked = DeviceListAdapter2.selectedPositions;
                adapter=new DeviceListAdapter2(hostContext,new DeviceItem[]{});
                listView.setAdapter(adapter);
            }
        } else {
            // Reached only for an empty reply.
            MessageUtils.showToast(hostContext, 2131887061, hostContext, Toast.LENGTH_LONG);
        }
    }

    public static void resetList() {
        // Adds the search header only when the list has none, so repeated resets keep one header
        // and one text watcher.
        if (listView.getHeaderViewsCount()<1){
            headerView=(FrameLayout) hostActivity.getLayoutInflater().inflate(2131493066, null);
            listView.addHeaderView(headerView,null,false);
            searchBox =(EditText) headerView.findViewById(R.id.searchtext);
            searchBox.addTextChangedListener(new SearchTextWatcher(8));
        }
        adapter = new DeviceListAdapter2(hostContext, new DeviceItem[]{});
        listView.setAdapter(adapter);
        adapter.clearSelection();
        // Removes the footer only when one is attached and the stored reference is set, since
        // removeFooterView needs the view that was added.
        if(listView.getFooterViewsCount()>0 && footerView!=null) {
            listView.removeFooterView(footerView);
        }
    }
    /**
     * Handles the reply to a delete. An empty reply shows a toast; 0 shows an alert that only its
     * OK button closes; anything else shows a toast and reloads the list.
     */
    public static void onDeleteResult(String res) {
        MainActivity.progressHelper.hide();
        if(res.isEmpty()){
            MessageUtils.showToast(hostContext, 2131886430, hostContext, Toast.LENGTH_LONG);
        }else if(res.equals("0")){
            String title=hostContext.getResources().getString(2131886420);
            String msg=hostContext.getResources().getString(2131886192);
            MaterialAlertDialogBuilder builder=new MaterialAlertDialogBuilder(hostContext);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(title);
            builder.setMessage(msg);
            // Not cancelable, so back or an outside tap does not dismiss it.
            builder.setCancelable(false);
            builder.setPositiveButton(hostContext.getResources().getString(R.string.button_ok_label), new DialogButtonListener(18));
            builder.show();
        }else{
            Toast.makeText(hostContext, hostContext.getResources().getString(2131887003), Toast.LENGTH_LONG).show();
            // Starts a fresh fetch so the list matches the server after the delete.
            loadJunctions();
        }
    }
}
