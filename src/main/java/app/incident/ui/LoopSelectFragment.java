/*
 * Builds a form with name and description fields, a route spinner and a loop spinner, each backed
 * by a pair of parallel static lists (routeIds/routeNames and loopIds/loopLabels) in which index i
 * of the id list matches row i of the spinner. Outside edit mode onCreateView requests each route
 * in MainActivity.routeIdsInMap through ServerRequestTask. onRouteLoaded parses one route record
 * per call, loadLoops parses a loop list, and onSaveResult reacts to a save reply. All of them
 * work on the statics set by the latest onCreateView, so it must run before any of them.
 */
package app.incident.ui;

import app.listeners.ActionClickListener2;
import app.listeners.ActionRunnable2;
import app.listeners.CharFilterProvider;
import app.listeners.ClickHandler;
import app.listeners.ItemSelectionHandler;
import app.listeners.SpinnerSelectionHandler;

import android.os.Bundle;
import android.os.Handler;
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

public class LoopSelectFragment extends Fragment {
    public static FragmentActivity activity;
    public static FragmentActivity context;
    public static String selectedRoute;
    /**
     * Loop id that edit mode tries to preselect in loadLoops; it stays "0" unless other code sets
     * it.
     */
    public static String defaultLoop = "0";
    public static ArrayList routeIds;
    public static ArrayList routeNames;
    public static ArrayList loopIds;
    public static ArrayList loopLabels;
    public static EditText nameEdit;
    public static EditText descriptionEdit;
    public static Spinner routeSpinner;
    public static ArrayAdapter routeAdapter;
    public static ArrayAdapter loopAdapter;
    public static Spinner loopSpinner;
    public static String selectedLoop;
    public static Double latitude;
    public static Double longitude;
    public static boolean loopsLoaded;
    public static String pendingRoute;

    /**
     * Expects records joined by "&&", each with at least three "#" fields: an id, then two label
     * parts. "5#North#12&&6#South#8" appends ids "5" and "6" and labels "North - 12" and "South -
     * 8". Nothing here clears the lists first, so entries are added to whatever they already hold.
     */
    public static void loadLoops(String text) {
        MainActivity.progressHelper.hide();
        // matches("0") is a whole-string regex, so only the exact text "0" counts as a failed
        // fetch; "00" or "10" is parsed as data.
        if (!text.matches("0") && !text.isEmpty()) {
            String[] loops = text.split("&&");
            for (int loopIndex = 0; loopIndex < loops.length; loopIndex++) {
                String[] extract = loops[loopIndex].split("#");
                loopLabels.add(extract[1] + " - " + extract[2]);
                loopIds.add(extract[0]);
                loopAdapter.notifyDataSetChanged();
            }
            // In edit mode selectedLoop becomes defaultLoop when that id is listed, and the
            // spinner moves to it. Otherwise selectedLoop becomes the first loop id and the
            // spinner is left where it is. Outside edit mode selectedLoop is not touched.
            if (AddMarkerActivity.editMode) {
                int index = loopIds.indexOf(defaultLoop);
                if (index >= 0) {
                    loopSpinner.setSelection(index);
                    selectedLoop = defaultLoop;
                } else
                    selectedLoop = (String) loopIds.get(0);
            }

        } else
            Toast.makeText(context, context.getResources().getString(R.string.fetchErrorMessage), Toast.LENGTH_SHORT).show();

    }

    /**
     * Clears the route lists in place, then starts one ServerRequestTask for each non-empty
     * comma-separated id, passing the URL and the strings "receive" and
     * "populateLoopMarkerRoutes". Because split drops trailing empty entries, the indicator is
     * shown once per call, before the last request.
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
                    String productsRequest = "receive", response = "populateLoopMarkerRoutes";
                    new app.listeners.ServerRequestTask(context).execute(urlParams, productsRequest, response);

                }
            }
        }
    }

    /**
     * Reads one route record split on "#": field 0 is the id and field 3 the display name, so the
     * record needs at least four fields. For example, "9#a#b#Main" appends id "9" and name "Main".
     * Each call adds one spinner row and hides the progress indicator.
     */
    public static void onRouteLoaded(String s) {
        MainActivity.progressHelper.hide();
        if (!s.matches("0") && !s.isEmpty()) {
            loopsLoaded = true;
            String[] extract = s.split("#");

            routeIds.add(extract[0]);

            routeNames.add(extract[3]);
            routeAdapter.notifyDataSetChanged();
            // Edit mode selects pendingRoute only once a record with that id has been appended,
            // and then copies the id to selectedRoute.
            if (AddMarkerActivity.editMode && routeIds.contains(pendingRoute)) {
                routeSpinner.setSelection(routeIds.indexOf(pendingRoute));
                selectedRoute = pendingRoute;
                routeIds.indexOf(selectedRoute);
                routeIds.toArray();
            }
        } else
            Toast.makeText(context, context.getResources().getString(R.string.fetchErrorMessage), Toast.LENGTH_SHORT).show();

    }

    /**
     * Any reply other than exactly "0" or empty counts as success. It shows a toast, flags
     * AddMarkerActivity, posts ActionRunnable2 with code 17 to run 400 ms later, then calls
     * finish(). The Handler uses this thread's looper, not the activity, so finish() does not
     * cancel the posted runnable.
     */
    public static void onSaveResult(String response) {
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {

            Toast.makeText(context, context.getResources().getString(R.string.insertSuccessMessage), Toast.LENGTH_SHORT).show();
            AddMarkerActivity.flagPendingSubMarker();
            new Handler().postDelayed(new ActionRunnable2(response, 17), 400);
            activity.finish();

        } else {
            Toast.makeText(context, context.getResources().getString(R.string.insertErrorMessage), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup containerView, Bundle savedInstanceState) {
        activity = getActivity();
        context = getActivity();
        // The lists are recreated for each view before the adapters below wrap routeNames and
        // loopLabels; later loads add to or clear these same objects.
        routeIds = new ArrayList<String>();
        routeNames = new ArrayList();
        loopIds = new ArrayList();
        loopLabels = new ArrayList();
        selectedLoop = null; // the cable an earlier form picked; this form's route may have none

        View viewRoot = inflater.inflate(R.layout.fragment_loop_select, containerView, false);
        descriptionEdit = viewRoot.findViewById(R.id.loopSelect_description);
        nameEdit = viewRoot.findViewById(R.id.loopSelect_name);
        descriptionEdit.setFilters(new CharFilterProvider().createInputFilters(400));
        routeSpinner = viewRoot.findViewById(R.id.loopSelect_routeSpinner);
        routeSpinner.setOnItemSelectedListener(new SpinnerSelectionHandler(LoopSelectFragment.this, 11));
        loopSpinner = viewRoot.findViewById(R.id.loopSelect_cableSpinner);
        loopSpinner.setOnItemSelectedListener(new ItemSelectionHandler(6));

        Button submit = viewRoot.findViewById(R.id.route_submit);
        submit.setOnClickListener(new ClickHandler(LoopSelectFragment.this, 20));
        Button reset = viewRoot.findViewById(R.id.route_reset);
        reset.setOnClickListener(new ActionClickListener2(19));
        routeAdapter = new ArrayAdapter(context, R.layout.spinner_text, routeNames);
        routeAdapter.setDropDownViewResource(R.layout.spinner_text_dropdown);
        routeSpinner.setAdapter(routeAdapter);
        routeAdapter.notifyDataSetChanged();

        loopAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_text, loopLabels);
        loopAdapter.setDropDownViewResource(R.layout.spinner_text_dropdown);
        loopSpinner.setAdapter(loopAdapter);
        loopAdapter.notifyDataSetChanged();
        // Edit mode skips the route fetch, so the route spinner starts empty there.
        if (!AddMarkerActivity.editMode)
            loadRoutes(MainActivity.routeIdsInMap);
        return viewRoot;
    }


}
