/*
 * Builds a route form with name and description fields, a route spinner, and a type spinner filled
 * from the connType array resource. Outside edit mode onCreateView fetches each route in
 * MainActivity.routeIdsInMap through loadRoutes, and onRouteLoaded adds each route record to the
 * parallel routeIds and routeNames lists behind the spinner. onSaveResult reacts to the save
 * reply. Shared state lives in static fields that each onCreateView overwrites, so the static
 * methods must not run before it.
 */
package app.incident.ui;

import app.listeners.ActionClickListener2;
import app.listeners.ActionRunnable2;
import app.listeners.CharFilterProvider;
import app.listeners.ClickHandler;
import app.listeners.DeferredTask2;
import app.listeners.ItemSelectionHandler;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.util.ArrayList;

public class RouteSelectFragment extends Fragment {

    public static FragmentActivity activity, context;
    /**
     * Set by onRouteLoaded in edit mode to the listed route that matches selectedRoute.
     */
    public static String pendingRoute;
    public static ArrayList routeIds;
    public static ArrayList routeNames;

    public static EditText nameEdit;
    public static EditText descriptionEdit;
    public static Spinner routeSpinner;
    public static ArrayAdapter routeAdapter;

    public static Spinner typeSpinner;
    /**
     * The route id that onRouteLoaded looks for in edit mode; here selectedRoute is the input and
     * pendingRoute the result, the reverse of the other route forms.
     */
    public static String selectedRoute;
    public static Double latitude;
    public static Double longitude;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        activity = getActivity();
        context = getActivity();
        routeIds = new ArrayList<String>();
        routeNames = new ArrayList();
        pendingRoute = null; // the route an earlier form picked; this form may list none
        View inflate = layoutInflater.inflate(R.layout.fragment_route_select, viewGroup, false);

        descriptionEdit = inflate.findViewById(R.id.routeSelect_description);
        EditText ne = inflate.findViewById(R.id.routeSelect_routeName);
        nameEdit = ne;
        CharFilterProvider charFilterProvider = new CharFilterProvider();
        ne.setFilters(charFilterProvider.createInputFilters(50));
        descriptionEdit.setFilters(charFilterProvider.createInputFilters(400));

        routeSpinner = inflate.findViewById(R.id.routeSelect_routeSpinner);
        routeSpinner.setOnItemSelectedListener(new ItemSelectionHandler(5));
        typeSpinner = inflate.findViewById(R.id.routeSelect_typeSpinner);
        // Type choices come fixed from resources, unlike the route list, which fills at run time.
        ArrayAdapter typeAdapter = ArrayAdapter.createFromResource(this.getActivity(), R.array.connType, R.layout.spinner_text);
        typeSpinner.setAdapter(typeAdapter);
        typeAdapter.setDropDownViewResource(R.layout.spinner_text_dropdown);

        Button submit = inflate.findViewById(R.id.route_submit);
        submit.setOnClickListener(new ClickHandler(this, 19));
        Button reset = inflate.findViewById(R.id.route_reset);
        reset.setOnClickListener(new ActionClickListener2(18));
        routeAdapter = new ArrayAdapter(context, R.layout.spinner_text, routeNames);
        routeAdapter.setDropDownViewResource(R.layout.spinner_text_dropdown);
        routeSpinner.setAdapter(routeAdapter);
        routeAdapter.notifyDataSetChanged();
        if (!AddMarkerActivity.editMode) {
            loadRoutes(MainActivity.routeIdsInMap);
        }
        // When a sub-marker type is set outside edit mode, DeferredTask2 runs 300 ms later on this
        // thread's looper, after onCreateView has returned.
        if (AddMarkerActivity.subMarkerType != 0 && !AddMarkerActivity.editMode) {
            new Handler().postDelayed(new DeferredTask2(15), 300);
        }

        return inflate;
    }

    /**
     * Clears both lists in place, keeping routeAdapter's backing list, and starts one
     * ServerRequestTask for each non-empty comma-separated id with the strings "receive" and
     * "populateLocationMarkerRoutes". The indicator is shown once, before the last request; an
     * empty string sends nothing.
     */
    public static void loadRoutes(String id) {
        routeIds.clear();
        routeNames.clear();
        if (id != null) {
            String[] ids = id.split(",");
            for (int s = 0; s < ids.length; s++) {
                if (ids[s].length() > 0) {
                    if (s == ids.length - 1) {
                        MainActivity.progressHelper.show(activity);
                    }
                    String actionUrl = "GetOneRoute?orgId=" + MainActivity.orgId + "&routeId=" + ids[s];
                    String urlParams = (MainActivity.baseUrl + actionUrl).replace(" ", "%20");
                    String productsRequest = "receive", response = "populateLocationMarkerRoutes";
                    Log.e("getroute req", urlParams);
                    new app.listeners.ServerRequestTask(context).execute(urlParams, productsRequest, response);

                }
            }
        }
    }

    /**
     * Reads one "#"-separated route record that needs at least four fields; "2#a#b#Ring" appends
     * id "2" and name "Ring". Unlike the other route forms, it sets no loaded flag.
     */
    public static void onRouteLoaded(String s) {
        Log.e("Route Resonse", "is" + s);
        MainActivity.progressHelper.hide();
        if (!s.matches("0") && !s.isEmpty()) {
            String[] extract = s.split("#");

            routeIds.add(extract[0]);

            routeNames.add(extract[3]);
            routeAdapter.notifyDataSetChanged();
            if (AddMarkerActivity.editMode && routeIds.contains(selectedRoute)) {
                routeSpinner.setSelection(routeIds.indexOf(selectedRoute));
                pendingRoute = selectedRoute;
                routeIds.indexOf(pendingRoute);
                routeIds.toArray();
            }
        } else
            Toast.makeText(context, context.getResources().getString(R.string.fetchErrorMessage), Toast.LENGTH_SHORT).show();

    }

    /**
     * Uses the same success rule as the other forms but flags no pending sub-marker on
     * AddMarkerActivity. ActionRunnable2 gets code 16 and runs 400 ms later, after finish() has
     * already been called.
     */
    public static void onSaveResult(String response) {
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {

            Toast.makeText(context, context.getResources().getString(R.string.insertSuccessMessage), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new ActionRunnable2(response, 16), 400);
            activity.finish();

        } else {
            Toast.makeText(context, context.getResources().getString(R.string.insertErrorMessage), Toast.LENGTH_SHORT).show();
        }
    }
}
