/*
 * Builds a patch form with a name field, a route spinner, a cable spinner and twelve pair check
 * boxes with labels, all held in static fields that the static callbacks use. Outside edit mode
 * onCreateView requests each route id in MainActivity.routeIdsInMap, and onRouteLoaded adds one
 * route per call. populateCableSpinner fills the cable lists, picks cableId and asks for that
 * cable's data through requestCableData, and applyFeatureFlags shows or hides pairs from a flag
 * string. pairChecks and pairLabels are index-aligned, so flag position i, check box i and label i
 * all describe the same pair.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.util.ArrayList;

public class PatchMarkerFragment extends Fragment {

    public static FragmentActivity activity, context;
    public static ArrayList cableIds;
    public static ArrayList cableLabels;
    public static ArrayList routeIds;
    public static ArrayList routeNames;
    public static EditText nameEdit;
    public static Spinner routeSpinner;
    public static ArrayAdapter routeAdapter;
    public static ArrayAdapter cableAdapter;
    public static boolean routesLoaded;
    public static Double latitude;
    public static Double longitude;
    /**
     * Cable id that edit mode tries to preselect; it stays "0" unless set elsewhere.
     */
    public static String defaultCable = "0";
    public static String pendingRoute;
    public static Spinner cableSpinner;
    /**
     * cableId is the cable whose data requestCableData fetches; routeId is the route that
     * onRouteLoaded picks in edit mode.
     */
    public static String cableId, routeId;
    public static LinearLayout featureLayout;
    public static TextView featureTitle;
    public static CheckBox pairCheck1,
            pairCheck2,
            pairCheck3,
            pairCheck4,
            pairCheck5,
            pairCheck6,
            pairCheck7,
            pairCheck8,
            pairCheck9,
            pairCheck10,
            pairCheck11,
            pairCheck12;
    /**
     * Filled in onCreateView in the order pairCheck1 to pairCheck12, so index 0 is the first pair.
     */
    public static ArrayList<CheckBox> pairChecks;

    public static TextView pairLabel1,

            pairLabel2,
            pairLabel3,
            pairLabel4,
            pairLabel5,
            pairLabel6,
            pairLabel7,
            pairLabel8,
            pairLabel9,
            pairLabel10,
            pairLabel11,
            pairLabel12;
    /**
     * Holds one label per check box, at the same index as that box in pairChecks.
     */
    public static ArrayList pairLabels;

    /**
     * Parses "&&"-separated records of at least three "#" fields (an id, then two label parts) and
     * adds them to cableIds and cableLabels without clearing either list. The chosen id is then
     * passed to requestCableData, so each successful parse ends with a new request and the
     * progress indicator shown again.
     */
    public static void populateCableSpinner(String text) {
        MainActivity.progressHelper.hide();
        if (!text.matches("0") && !text.isEmpty()) {
            String[] cables = text.split("&&");
            for (int cableIndex = 0; cableIndex < cables.length; cableIndex++) {
                String[] extract = cables[cableIndex].split("#");
                cableLabels.add(extract[1] + " - " + extract[2]);
                cableIds.add(extract[0]);
                cableAdapter.notifyDataSetChanged();
            }
            // Edit mode prefers defaultCable and falls back to the first id; outside edit mode the
            // first id is used when the list is not empty. With ids ["4", "7"] and defaultCable
            // "7", edit mode selects row 1 and sets cableId to "7".
            if (AddMarkerActivity.editMode) {
                int index = cableIds.indexOf(defaultCable);
                if (index >= 0) {
                    cableSpinner.setSelection(index);
                    cableId = defaultCable;
                } else
                    cableId = (String) cableIds.get(0);
            } else if (!cableIds.isEmpty())
                cableId = (String) cableIds.get(0);
            requestCableData(cableId);
        } else
            Toast.makeText(context, context.getResources().getString(R.string.fetchErrorMessage), Toast.LENGTH_SHORT).show();

    }

    /**
     * Reads a "#"-separated record that needs at least eight fields, where field 7 holds one flag
     * character per pair. With fewer fields the pair area keeps the visibility it already had.
     */
    public static void applyFeatureFlags(String text) {
        MainActivity.progressHelper.hide();
        if (!text.matches("0") && !text.isEmpty()) {
            String[] extract = text.split("#");
            if (extract.length > 7) {
                featureLayout.setVisibility(View.VISIBLE);
                featureTitle.setVisibility(View.VISIBLE);
                // an 'F' at a position hides the pair check and label at that index
                int length = extract[7].length();
                for (int featureIndex = 0; featureIndex < length; featureIndex++) {
                    if (extract[7].charAt(featureIndex) == 'F') {
                        // Unchecking before hiding means a hidden pair never stays selected, which
                        // matches CheckAllListener clearing hidden boxes.
                        pairChecks.get(featureIndex).setChecked(false);
                        pairChecks.get(featureIndex).setVisibility(View.GONE);
                        ((TextView) pairLabels.get(featureIndex)).setVisibility(View.GONE);
                    } else {
                        pairChecks.get(featureIndex).setVisibility(View.VISIBLE);
                        ((TextView) pairLabels.get(featureIndex)).setVisibility(View.VISIBLE);
                    }
                }
            }

        } else
            Toast.makeText(context, context.getResources().getString(R.string.fetchErrorMessage), Toast.LENGTH_SHORT).show();

    }


    /**
     * Shows the progress indicator and starts one ServerRequestTask for GetOneRouteCable with the
     * given id and the strings "receive" and "getCableDataForPatchMarker"; only spaces in the URL
     * are escaped.
     */
    public static void requestCableData(String id) {
        MainActivity.progressHelper.show(activity);
        String actionUrl = "GetOneRouteCable?orgId=" +
                MainActivity.orgId + "&routeCableId=" + id;
        String urlParams = (MainActivity.baseUrl + actionUrl).replace(" ", "%20");
        String productsMethod = "receive", response = "getCableDataForPatchMarker";
        new app.listeners.ServerRequestTask(context).execute(urlParams, productsMethod, response);
    }

    /**
     * Clears both route lists in place, so routeAdapter keeps its backing list, then starts one
     * request for each non-empty comma-separated id. Because split drops trailing empty entries,
     * "3,8," yields ["3", "8"], and the indicator is shown once, before the request for "8".
     */
    public static void populateRoutes(String id) {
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
                    String productsRequest = "receive", response = "populatePatchMarkerRoutes";
                    new app.listeners.ServerRequestTask(context).execute(urlParams, productsRequest, response);

                }
            }
        }
    }

    /**
     * Takes one route record in which "#"-field 0 is the id and field 3 is the name, so at least
     * four fields are needed. Each call appends one spinner row and hides the indicator.
     */
    public static void onRouteLoaded(String s) {
        MainActivity.progressHelper.hide();
        if (!s.matches("0") && !s.isEmpty()) {
            routesLoaded = true;
            String[] extract = s.split("#");

            routeIds.add(extract[0]);

            routeNames.add(extract[3]);
            routeAdapter.notifyDataSetChanged();
            // Edit mode selects pendingRoute once its id is listed and stores it in routeId.
            if (AddMarkerActivity.editMode && routeIds.contains(pendingRoute)) {
                routeSpinner.setSelection(routeIds.indexOf(pendingRoute));
                routeId = pendingRoute;
                routeIds.indexOf(routeId);
                routeIds.toArray();
            }
        } else
            Toast.makeText(context, context.getResources().getString(R.string.fetchErrorMessage), Toast.LENGTH_SHORT).show();

    }

    /**
     * A reply counts as failed only if it is exactly "0" or empty. On success ActionRunnable2 gets
     * code 19 and runs 400 ms after finish() is called, because it is queued on this thread's
     * looper.
     */
    public static void onSaveResult(String response) {
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {

            Toast.makeText(context, context.getResources().getString(R.string.insertSuccessMessage), Toast.LENGTH_SHORT).show();
            AddMarkerActivity.flagPendingSubMarker();
            new Handler().postDelayed(new ActionRunnable2(response, 19), 400);
            activity.finish();

        } else {
            Toast.makeText(context, context.getResources().getString(R.string.insertErrorMessage), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        activity = getActivity();
        context = getActivity();
        // Every list is recreated before the adapters below wrap routeNames and cableLabels, so
        // the static callbacks must not run before this method.
        routeIds = new ArrayList<String>();
        routeNames = new ArrayList();
        cableIds = new ArrayList();
        cableLabels = new ArrayList();
        cableId = null; // the cable an earlier form picked; this form's route may have none
        pairChecks = new ArrayList<>();
        pairLabels = new ArrayList<>();

        View inflate = layoutInflater.inflate(R.layout.fragment_patch_marker, viewGroup, false);
        featureLayout = inflate.findViewById(R.id.pairLayout);
        featureTitle = inflate.findViewById(R.id.patch_number);
        pairCheck1 = inflate.findViewById(R.id.check_effect1);
        pairCheck2 = inflate.findViewById(R.id.check_effect2);
        pairCheck3 = inflate.findViewById(R.id.check_effect3);
        pairCheck4 = inflate.findViewById(R.id.check_effect4);
        pairCheck5 = inflate.findViewById(R.id.check_effect5);
        pairCheck6 = inflate.findViewById(R.id.check_effect6);
        pairCheck7 = inflate.findViewById(R.id.check_effect7);
        pairCheck8 = inflate.findViewById(R.id.check_effect8);
        pairCheck9 = inflate.findViewById(R.id.check_effect9);
        pairCheck10 = inflate.findViewById(R.id.check_effect10);
        pairCheck11 = inflate.findViewById(R.id.check_effect11);
        pairCheck12 = inflate.findViewById(R.id.check_effect12);
        // The order of these adds fixes each box's index for applyFeatureFlags and
        // CheckAllListener.
        pairChecks.add(pairCheck1);
        pairChecks.add(pairCheck2);
        pairChecks.add(pairCheck3);
        pairChecks.add(pairCheck4);
        pairChecks.add(pairCheck5);
        pairChecks.add(pairCheck6);
        pairChecks.add(pairCheck7);
        pairChecks.add(pairCheck8);
        pairChecks.add(pairCheck9);
        pairChecks.add(pairCheck10);
        pairChecks.add(pairCheck11);
        pairChecks.add(pairCheck12);
        pairLabel1 = inflate.findViewById(R.id.pair_effect1);
        pairLabel2 = inflate.findViewById(R.id.pair_effect2);
        pairLabel3 = inflate.findViewById(R.id.pair_effect3);
        pairLabel4 = inflate.findViewById(R.id.pair_effect4);
        pairLabel5 = inflate.findViewById(R.id.pair_effect5);
        pairLabel6 = inflate.findViewById(R.id.pair_effect6);
        pairLabel7 = inflate.findViewById(R.id.pair_effect7);
        pairLabel8 = inflate.findViewById(R.id.pair_effect8);
        pairLabel9 = inflate.findViewById(R.id.pair_effect9);
        pairLabel10 = inflate.findViewById(R.id.pair_effect10);

        pairLabel11 = inflate.findViewById(R.id.pair_label11);
        pairLabel12 = inflate.findViewById(R.id.pair_label12);
        // A label's position in this list, not its view id, links it to the check box at the same
        // index.
        pairLabels.add(pairLabel1);
        pairLabels.add(pairLabel2);
        pairLabels.add(pairLabel3);
        pairLabels.add(pairLabel4);
        pairLabels.add(pairLabel5);
        pairLabels.add(pairLabel6);
        pairLabels.add(pairLabel7);
        pairLabels.add(pairLabel8);
        pairLabels.add(pairLabel9);
        pairLabels.add(pairLabel10);

        pairLabels.add(pairLabel11);
        pairLabels.add(pairLabel12);

        EditText ne = inflate.findViewById(R.id.patchMarker_name);
        nameEdit = ne;
        CharFilterProvider charFilterProvider = new CharFilterProvider();
        ne.setFilters(charFilterProvider.createInputFilters(400));

        routeSpinner = inflate.findViewById(R.id.patchMarker_routeSpinner);
        routeSpinner.setOnItemSelectedListener(new SpinnerSelectionHandler(PatchMarkerFragment.this, 12));
        cableSpinner = inflate.findViewById(R.id.viewCable_routeSpinner);
        cableSpinner.setOnItemSelectedListener(new ItemSelectionHandler(8));

        Button submit = inflate.findViewById(R.id.route_submit);
        submit.setOnClickListener(new ClickHandler(this, 22));
        Button reset = inflate.findViewById(R.id.route_reset);
        reset.setOnClickListener(new ActionClickListener2(21));
        // Spinner rows follow routeNames, so row i corresponds to routeIds index i.
        routeAdapter = new ArrayAdapter(context, R.layout.spinner_text, routeNames);
        routeAdapter.setDropDownViewResource(R.layout.spinner_text_dropdown);
        routeSpinner.setAdapter(routeAdapter);
        routeAdapter.notifyDataSetChanged();

        cableAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_text, cableLabels);
        cableAdapter.setDropDownViewResource(R.layout.spinner_text_dropdown);
        cableSpinner.setAdapter(cableAdapter);
        cableAdapter.notifyDataSetChanged();
        // Edit mode fetches no routes here, so both spinners stay empty until other code fills
        // them.
        if (!AddMarkerActivity.editMode) {
            populateRoutes(MainActivity.routeIdsInMap);
        }

        // The check-all box iterates pairChecks, so it is wired only after that list holds all
        // twelve boxes.
        CheckBox pair_check_all = inflate.findViewById(R.id.pair_check_all);
        pair_check_all.setOnCheckedChangeListener(new CheckAllListener());
        return inflate;
    }
}
