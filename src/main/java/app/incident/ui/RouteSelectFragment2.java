package app.incident.ui;

import app.listeners.ActionClickListener2;
import app.listeners.ApiResponseHandler;
import app.listeners.CharFilterProvider;
import app.listeners.ClickHandler;
import app.listeners.ItemSelectionHandler;
import app.listeners.NetworkResponseHandler;
import app.listeners.SpinnerSelectionHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.util.ArrayList;

/**
 * Wi-Fi marker form (AddMarkerActivity tab 6): route and cable pickers, description, location and
 * range. All fields are static and rebound by each onCreateView; the replies are handled by
 * ApiResponseHandler 18 (one route) and 17 (the route's cables), the save by ClickHandler 23.
 */
public class RouteSelectFragment2 extends Fragment {
    public static FragmentActivity activity, hostActivity;
    public static ArrayList routeIdList;
    public static ArrayList routeNameList;
    public static ArrayList stopIdList;
    public static ArrayList stopNameList;
    public static ArrayAdapter routeAdapter;
    public static ArrayAdapter stopAdapter;
    public static Spinner routeSpinner;
    public static Spinner stopSpinner;
    // routeName is the route picked in the route spinner, stopName the cable picked in the cable
    // spinner. In edit mode selectedRoute and selectedRouteId hold the stored route and cable.
    public static String routeName;
    public static String stopName;
    public static String selectedRoute;
    public static String selectedRouteId = "0";
    public static boolean routesLoaded;
    public static EditText nameEdit;
    public static EditText noteEdit;
    public static EditText latitudeEdit;
    public static Double latitude;
    public static Double longitude;

    /**
     * Same per-id scheme as the other marker forms: the route lists are cleared, one GetOneRoute
     * request goes out per non-empty comma entry, and progress is shown at the last entry.
     */
    public static void fetchRoutes(String ids) {
        routeIdList.clear();
        routeNameList.clear();
        if (ids != null) {
            String[] parts = ids.split(",");
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].length() > 0) {
                    if (i == parts.length - 1) {
                        MainActivity.progressHelper.show(activity);
                    }
                    String url = (MainActivity.baseUrl + "GetOneRoute?orgId=" + MainActivity.orgId + "&routeId=" + parts[i]).replace(" ", "%20");
                    StringRequest request = new StringRequest(0, url, new ApiResponseHandler(18), new NetworkResponseHandler(18));
                    AppController.getInstance().addToRequestQueue(request);
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        activity = getActivity();
        hostActivity = getActivity();
        routeIdList = new ArrayList();
        routeNameList = new ArrayList();
        stopIdList = new ArrayList();
        stopNameList = new ArrayList();
        stopName = null; // the cable an earlier form picked; this form's route may have none

        View inflate = layoutInflater.inflate(R.layout.fragment_wifi_marker, viewGroup, false);
        CharFilterProvider charFilterProvider = new CharFilterProvider();
        nameEdit = inflate.findViewById(R.id.wifiMarker_name);
        nameEdit.setFilters(charFilterProvider.createInputFilters(400));
        noteEdit = inflate.findViewById(R.id.wifiMarker_location);
        noteEdit.setFilters(charFilterProvider.createInputFilters(400));
        latitudeEdit = inflate.findViewById(R.id.wifiMarker_range);

        routeSpinner = inflate.findViewById(R.id.wifiMarker_routeSpinner);
        routeSpinner.setOnItemSelectedListener(new SpinnerSelectionHandler(RouteSelectFragment2.this, 13));
        stopSpinner = inflate.findViewById(R.id.wifiMarker_cableSpinner);
        stopSpinner.setOnItemSelectedListener(new ItemSelectionHandler(9));

        Button submit = inflate.findViewById(R.id.route_submit);
        submit.setOnClickListener(new ClickHandler(this, 23));
        Button reset = inflate.findViewById(R.id.route_reset);
        reset.setOnClickListener(new ActionClickListener2(22));

        routeAdapter = new ArrayAdapter(activity, R.layout.spinner_text, routeNameList);
        routeAdapter.setDropDownViewResource(R.layout.spinner_text_dropdown);
        routeSpinner.setAdapter(routeAdapter);
        stopAdapter = new ArrayAdapter(activity, R.layout.spinner_text, stopNameList);
        stopAdapter.setDropDownViewResource(R.layout.spinner_text_dropdown);
        stopSpinner.setAdapter(stopAdapter);
        // In edit mode the routes are requested once the stored marker has been read.
        if (!AddMarkerActivity.editMode) {
            fetchRoutes(MainActivity.routeIdsInMap);
        }
        return inflate;
    }
}
