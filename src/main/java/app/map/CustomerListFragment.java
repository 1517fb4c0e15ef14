/*
 * Shows the organisation's customers in a list. The list view, adapter, search box and the sort
 * and filter values are held in static fields, so other handlers can reach them without holding
 * the fragment. onCreateView resets that state and inflates the layout. It then asks the server
 * for customer details through loadCustomers, and for all devices, with both requests on the
 * shared Volley queue. applySortFilter and applySelection read searchBox and adapter, which this
 * class assigns in resetAdapter, so resetAdapter must have run first. onResume reloads the
 * customers only while needsRefresh is set.
 */
package app.map;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.listeners.ApiResponseHandler;
import app.listeners.ClickHandler;
import app.listeners.DealerItem;
import app.listeners.ItemListAdapter;
import app.listeners.LoadingIndicator;
import app.listeners.ResponseHandler;
import app.listeners.SearchTextWatcher;
import app.maps.listener.UrlBuilder;
import app.callbacks2.ListResponseListener;
import app.util.MessageUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.util.ArrayList;

public class CustomerListFragment extends Fragment {

    public static ItemListAdapter adapter;
    /**
     * Index of the chosen customer. onCreateView starts it at -1, and applySelection replaces it
     * and also hands it to the adapter as selectedIndex.
     */
    public static int selectedCustomerId;


    public static ListView listView;
    public static FrameLayout headerView;
    public static FrameLayout footerView;
    public static RelativeLayout container;
    public static boolean active;
    /**
     * When true, the next onResume calls loadCustomers, which sets it back to false; onCreateView
     * starts it false.
     */
    public static boolean needsRefresh;
    /**
     * hostActivity and hostContext both hold the same activity from onCreateView. They are static
     * so the static methods and CustomerMenuListener can use it.
     */
    public static FragmentActivity hostActivity;
    public static FragmentActivity hostContext;

    public static ArrayList items;


    public static EditText searchBox;
    public static int sortField;
    public static int sortOrder;
    public static int filterMode;
    public static String filterText;

    public CustomerListFragment() {
    }


    /**
     * Runs applySortFilter(1, 0, sub) first, which sets sortField and adapter.tempIndex to 1 and
     * filters once. It then overwrites sortOrder and adapter.tempCount with selectedFilterIndex,
     * sets the selected index, and filters again. Example: applySelection(5, 2, 3) ends with
     * sortField 1, sortOrder 2, filterMode 3, selectedCustomerId 5 and tempFlag 3.
     */
    public static void applySelection(int selectedDeviceIndex, int selectedFilterIndex, int selectedSubFilterIndex) {
        applySortFilter(1, 0, selectedSubFilterIndex);
        selectedCustomerId = selectedDeviceIndex;
        CustomerListFragment.sortOrder = selectedFilterIndex;
        filterMode = selectedSubFilterIndex;

        adapter . tempCount = selectedFilterIndex;
        adapter . selectedIndex = selectedDeviceIndex;
        String input = searchBox.getText().toString();
        adapter.filter.filter(input);
        hostActivity.invalidateOptionsMenu();
    }

    /**
     * Copies the three menu choices into the static fields and the adapter's temp fields. It then
     * re-runs the adapter's filter on whatever is typed in searchBox, so the rows follow the new
     * sort and filter at once, and has the activity rebuild its options menu.
     */
    public static void applySortFilter(int parentIndex, int subMenuIndex, int deviceFlagSubFilterVal) {
        sortField = parentIndex;
        sortOrder = subMenuIndex;
        filterMode = deviceFlagSubFilterVal;

        adapter . tempCount = subMenuIndex;
        adapter.tempFlag = deviceFlagSubFilterVal;
        adapter . tempIndex = parentIndex;
        String input = searchBox.getText().toString();
        adapter.filter.filter(input);
        hostActivity.invalidateOptionsMenu();
    }


    @Override
    public final void onResume() {
        super.onResume();
        if(needsRefresh){
            loadCustomers();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container2, Bundle bundle) {
        // The statics outlive any one fragment instance, so each new view resets them to defaults;
        // filterMode and filterText are not reset here.
        hostActivity = getActivity();
        hostContext = getActivity();
        this.active=true;
        items=new ArrayList();
        selectedCustomerId=-1;
        this.sortField=1;
        this.sortOrder = 0;
        this.needsRefresh=false;

        String[] labels = hostContext.getResources().getStringArray(2130903058);
        View rootView2 = inflater.inflate(2131493048, container2, false);
        listView = (ListView) rootView2.findViewById(R.id.list);
        listView.setLongClickable(true);
        TextView emptyView = (TextView) rootView2.findViewById(R.id.empty);
        Button search =(Button) rootView2.findViewById(R.id.menu);
        search.setOnClickListener(new ClickHandler(this, 26));
        container = (RelativeLayout) rootView2 .findViewById(R.id.container);

        // The customer load is queued first and shows the progress indicator; the device request
        // below goes onto the same queue.
        loadCustomers();


        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, "GetAllDevices?orgId=" + MainActivity.orgId, " ", "%20");
        items.clear();
        // Volley's StringRequest takes the success listener before the error listener, so
        // ApiResponseHandler(23) gets the device list and ResponseHandler(23) gets any error.
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, url, new ApiResponseHandler(23), new ResponseHandler(23)));

        return rootView2;
    }

    public final void loadCustomers() {
        LoadingIndicator progressHelper = MainActivity.progressHelper;
        // beginRequest receives the progress helper and the activity and returns a StringBuilder;
        // the org id is appended to it, and the result is joined to MainActivity.baseUrl.
        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, (MessageUtils.beginRequest(progressHelper, hostActivity, "GetAllCustomerDetails?orgId=") . append(MainActivity.orgId)) . toString(), " ", "%20");
        progressHelper.show(getActivity());
        // ListResponseListener(this, 23) receives the customer list and ApiResponseHandler(24)
        // receives any error. Clearing needsRefresh after queuing keeps onResume from requesting
        // again until the flag is set anew.
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET, url, new ListResponseListener(this, 23), new ApiResponseHandler(24)));
        needsRefresh=false;
    }

    public static void resetAdapter() {

        // Adds the search header only when the list has none, so repeated resets keep one header
        // and one text watcher.
        if (listView.getHeaderViewsCount()<1){
            headerView=(FrameLayout) hostActivity.getLayoutInflater().inflate(2131493066, null);
            listView.addHeaderView(headerView,null,false);
            searchBox =(EditText) headerView.findViewById(R.id.searchtext);
            searchBox.addTextChangedListener(new SearchTextWatcher(9));
        }
        // An empty adapter makes the old rows disappear until new data is installed.
        adapter = new ItemListAdapter(hostContext, new DealerItem[]{});

        listView.setAdapter(adapter);
        // selectedPositions is static on ItemListAdapter, so it belongs to the class rather than
        // the new adapter. It is cleared here along with the adapter's checkedItems.
        SparseBooleanArray checked = ItemListAdapter.selectedPositions;
        if (checked.size() > 0) {
            checked.clear();
        }
        adapter.checkedItems.clear();
        // Removes the footer only when one is attached and the stored reference is set, since
        // removeFooterView needs the view that was added.
        if(listView.getFooterViewsCount()>0 && footerView!=null) {
            listView.removeFooterView(footerView);
        }
    }
}
