/*
 * Builds a form with name and description fields and a route spinner, and outside edit mode sends
 * one GET request for each route id in MainActivity.routeIdsInMap. Every field is static, so the
 * Volley handlers and click listeners reach the current form through the class, and each
 * onCreateView overwrites whatever an earlier view left there. The spinner's adapter wraps
 * cableList itself, so code that adds to cableList must call cableAdapter.notifyDataSetChanged
 * before the spinner shows the new rows.
 */
package app.incident.ui;

import app.listeners.ActionClickListener2;
import app.listeners.ApiResponseHandler;
import app.listeners.CharFilterProvider;
import app.listeners.ClickHandler;
import app.listeners.ItemSelectionHandler;
import app.listeners.ResponseHandler;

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

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.util.ArrayList;

public class CableSelectFragment extends Fragment {
    public static FragmentActivity activity;
    public static FragmentActivity context;
    public static ArrayList cableIds;
    public static ArrayList cableList;
    public static EditText nameEdit;
    public static EditText descriptionEdit;
    public static Spinner cableSpinner;
    public static String pendingCable;
    public static ArrayAdapter cableAdapter;
    public static boolean cablesLoaded;
    public static Double latitude;
    public static Double longitude;
    public static String selectedCable;

    /**
     * Clears both lists in place, so cableAdapter keeps its backing list, then splits the
     * comma-separated ids and queues a GET for each non-empty one. For "12,,7" the split gives
     * ["12", "", "7"], and two requests go out. A null id sends nothing, and so does "", which
     * splits to [""].
     */
    public static void loadCables(String id) {
        cableIds.clear();
        cableList.clear();
        if (id != null) {
            String[] ids = id.split(",");
            for (int s = 0; s < ids.length; s++) {
                if (ids[s].length() > 0) {
                    // String.split drops trailing empty entries, so the last entry is non-empty
                    // whenever any request is sent, and the indicator is shown once per call, just
                    // before the final request.
                    if (s == ids.length - 1) {
                        MainActivity.progressHelper.show(activity);
                    }
                    String actionUrl = "GetOneRoute?orgId=" + MainActivity.orgId + "&routeId=" + ids[s];
                    // Only spaces are escaped; the id goes into the query otherwise unchanged.
                    String urlParams = (MainActivity.baseUrl + actionUrl).replace(" ", "%20");
                    int requestMethod = Request.Method.GET;
                    StringRequest request = new StringRequest(requestMethod, urlParams,
                            new ApiResponseHandler(15),
                            new ResponseHandler(15));

                    // The shared queue runs requests asynchronously, so replies can arrive in any
                    // order and after this method has returned.
                    AppController.getInstance().addToRequestQueue(request);

                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getArguments();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup containerView, Bundle savedInstanceState) {
        activity = getActivity();
        context = getActivity();
        // New lists for each view; loadCables later clears these same objects rather than
        // replacing them, so the adapter built below keeps seeing them.
        cableIds = new ArrayList<>();
        cableList = new ArrayList<>();
        pendingCable = null; // the route an earlier form picked; this form may list none

        View viewRoot = inflater.inflate(R.layout.fragment_cable_select, containerView, false);
        descriptionEdit = viewRoot.findViewById(R.id.cableSelect_description);
        nameEdit = viewRoot.findViewById(R.id.cableSelect_name);
        nameEdit.setFilters(new CharFilterProvider().createInputFilters(4000));
        cableSpinner = viewRoot.findViewById(R.id.cableSelect_routeSpinner);
        cableSpinner.setOnItemSelectedListener(new ItemSelectionHandler(7));
        Button submit = viewRoot.findViewById(R.id.cable_submit);
        submit.setOnClickListener(new ClickHandler(this, 21));
        Button reset = viewRoot.findViewById(R.id.cable_reset);
        reset.setOnClickListener(new ActionClickListener2(20));
        cableAdapter = new ArrayAdapter(context, R.layout.spinner_text, cableList);
        cableAdapter.setDropDownViewResource(R.layout.spinner_text_dropdown);
        cableSpinner.setAdapter(cableAdapter);
        cableAdapter.notifyDataSetChanged();
        // Edit mode fetches nothing here, so the spinner stays empty unless other code fills
        // cableList.
        if (!AddMarkerActivity.editMode) {
            loadCables(MainActivity.routeIdsInMap);
        }
        return viewRoot;
    }
}
