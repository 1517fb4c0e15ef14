/*
 * Builds the junction entry form and keeps its route and form state in static fields, so the
 * static reply handlers here and JunctionClickListener can reach them without an instance. When
 * the map is visible, onCreateView clears the route state and requests each route shown on the
 * map. appendRoute and appendRouteString fold route replies into routeString, an "&&"-joined list
 * of "#"-separated records, and appendRoute also collects display names in routeNamesText. The MSO
 * list is fetched through Volley, and handleJunctionSaved closes the form once the server accepts
 * a save.
 */
package app.incident.ui;

import app.listeners.ActionClickListener2;
import app.listeners.ActionRunnable2;
import app.listeners.CharFilterProvider;
import app.listeners.ServerRequestTask;
import app.listeners.ResponseHandler;
import app.listeners.DeferredTask2;
import app.listeners.SpinnerSelectionHandler;

import app.net.errors.CallbackHandler;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.util.ArrayList;

public class JunctionFragment extends Fragment {

    public static EditText nameField, locationField, descriptionField, macField, contactField,
            routeField, custCodeField;
    public TextView statusText;
    public RelativeLayout formLayout;

    /**
     * Holds route records joined by "&&". Null means none are loaded yet, which the append methods
     * check before joining.
     */
    public static String routeString;//holds data for routes
    public static String routeNamesText;
    public static String defaultRouteId = "0";
    public static String routeIdValue, zoneIdValue, nameValue;
    public static int connectionType;
    /**
     * selectedRouteIds stays null until routes are chosen, and JunctionClickListener refuses to
     * save while it is null.
     */
    public static String locationValue, descriptionValue, custCodeValue, mapX, mapY, msoValue, selectedRouteIds;
    public static FragmentActivity hostActivity, contextActivity;
    /**
     * msoIds and msoNames are parallel lists, and the MSO spinner position indexes both.
     */
    public ArrayList msoIds;

    public static Spinner zoneSpinner,msoSpinner, connectionSpinner, endConnectionSpinner;
    /**
     * When true, the save button only shows a renewal message.
     */
    public boolean readOnly = false;
    public ArrayList msoNames;
    public ArrayAdapter msoAdapter;

    /**
     * Adds one route record to routeString and its name to the routes field. The record needs at
     * least four "#" fields, with the name in field 3. Example: with routeString null, reply R1
     * sets it to R1, then reply R2 gives "R1&&R2" and routeNamesText "N1, N2". The duplicate check
     * is a substring test against the whole joined string.
     */
    public static void appendRoute(String response) {
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            if (routeString==null){
                routeString = response;
            } else {
                if (!(routeString.contains(response))) {//to avoid adding duplicate route when user choose same route again
                    routeString = routeString + "&&" + response;
                }
            }
            String [] read = response.split("#");
            if (routeNamesText==null){
                routeNamesText = read[3];
            } else {
                routeNamesText = routeNamesText + ", " + read[3];
            }
            // The field shows the names only; the full records stay in routeString for
            // RouteSelector.
            routeField.setText(routeNamesText);

        } else {
            Toast.makeText(JunctionFragment.contextActivity, JunctionFragment.contextActivity.getResources().getString(R.string.input_missing_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like appendRoute, but it joins every reply with "&&" without a duplicate check and
     * leaves routeNamesText and the routes field unchanged.
     */
    public static void appendRouteString(String response){
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            String [] read = response.split("#");
            if (routeString==null){
                routeString = response;
            } else {
                routeString = routeString + "&&" + response;
            }
        } else {
            Toast.makeText(JunctionFragment.contextActivity, JunctionFragment.contextActivity.getResources().getString(R.string.input_missing_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Success is any reply other than exactly "0" or empty. The reply is handed to ActionRunnable2
     * with code 15, posted 400 ms later on a Handler bound to the calling thread's Looper. It
     * therefore runs after hostActivity.finish() below has been requested.
     */
    public static void handleJunctionSaved(String response){
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            Toast.makeText(contextActivity,contextActivity.getResources().getString(R.string.data_saved),Toast.LENGTH_SHORT).show();
            Handler handler = new Handler();
            handler.postDelayed(new ActionRunnable2(response,15), 400);
            AddMarkerActivity.flagPendingSubMarker();//Add junction/route sub markers if pending
            hostActivity.finish();
        } else {
            Toast.makeText(JunctionFragment.contextActivity, JunctionFragment.contextActivity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Order matters: the MSO lists are created before msoAdapter wraps msoNames, and the views are
     * found before the listeners and static handlers use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostActivity = this.getActivity();
        contextActivity = this.getActivity();
        msoIds = new ArrayList();
        msoNames = new ArrayList();
        //the form is never read-only while editing
        readOnly = LoginActivity.renewalPending;
        if (AddMarkerActivity.editMode){
            readOnly = false;
        }
        View root = inflater.inflate(R.layout.fragment_junction, container, false);

        zoneSpinner = (Spinner) root.findViewById(R.id.zone_spinner);
        ArrayAdapter<CharSequence> tempStatusAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.yes_no, R.layout.spinner_item);
        // Specify the layout to use when the list of choices appears
        tempStatusAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        // Apply the adapter to the spinner
        zoneSpinner.setAdapter(tempStatusAdapter);
        zoneSpinner.setOnItemSelectedListener(new SpinnerSelectionHandler(this,10));
        nameField = (EditText) root.findViewById(R.id.junN_field);
        locationField = (EditText) root.findViewById(R.id.junLoc_field);
        descriptionField = (EditText) root.findViewById(R.id.junDesc_field);

        // JunctionClickListener turns this spinner's position into the jnActive flag of an update.
        endConnectionSpinner = (Spinner) root.findViewById(R.id.connect_spinner);
        ArrayAdapter<CharSequence> tempStatusAdapter2 = ArrayAdapter.createFromResource(getActivity(),
                R.array.active_status, R.layout.spinner_item);
        // Specify the layout to use when the list of choices appears
        tempStatusAdapter2.setDropDownViewResource(R.layout.spinner_item_dropdown);
        // Apply the adapter to the spinner
        endConnectionSpinner.setAdapter(tempStatusAdapter2);
        statusText = (TextView) root.findViewById(R.id.status_txt);
        // This spinner's position is sent as endConnection in the save request.
        connectionSpinner = (Spinner) root.findViewById(R.id.junctconnect_spinner);
        ArrayAdapter<CharSequence> tempStatusAdapter3 = ArrayAdapter.createFromResource(getActivity(),
                R.array.junction_type, R.layout.spinner_item);
        // Specify the layout to use when the list of choices appears
        tempStatusAdapter3.setDropDownViewResource(R.layout.spinner_item_dropdown);
        // Apply the adapter to the spinner
        connectionSpinner.setAdapter(tempStatusAdapter3);
        formLayout = (RelativeLayout) root.findViewById(R.id.junFormLayout);

        custCodeField = (EditText) root.findViewById(R.id.junCode_field);
        macField = (EditText) root.findViewById(R.id.junMac_field);
        contactField = (EditText) root.findViewById(R.id.junContact_field);
        msoSpinner = (Spinner) root.findViewById(R.id.msoJunction_spinner);

        // msoAdapter wraps msoNames itself, so entries added to that list show once the adapter is
        // notified.
        msoAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, msoNames);
        msoAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        msoSpinner.setAdapter(msoAdapter);
        msoAdapter.notifyDataSetChanged();

        CharFilterProvider provider = new CharFilterProvider();
        nameField.setFilters(provider.createInputFilters(50));
        locationField.setFilters(provider.createInputFilters(100));
        descriptionField.setFilters(provider.createInputFilters(400));
        custCodeField.setFilters(provider.createInputFilters(50));
        macField.setFilters(provider.createInputFilters(50));




        Button button = (Button) root.findViewById(R.id.add_junction);

        // Action 0 validates and saves; the routes field below uses action 1 to open the route
        // picker.
        button.setOnClickListener(new JunctionClickListener(this,0));

        Button cancelButton = (Button) root.findViewById(R.id.cancel_junction);
        cancelButton.setOnClickListener(new ActionClickListener2(17));


        routeField = (EditText) root.findViewById(R.id.junRoutes_field);
        routeField.setOnClickListener(new JunctionClickListener(this,1));


        if(AddMarkerActivity.mapVisible){
            String routeIdString  = MainActivity.routeIdsInMap;//ids of all routes on the map
            // These fields are static and outlive the fragment, so they are reset here to drop
            // routes from an earlier form before the map's routes load again.
            routeString = null;
            selectedRouteIds = null;
            routeNamesText = null;

            if (routeIdString!=null){
                // String.split drops trailing empty pieces, so "4,8," gives two ids; empty inner
                // pieces, as in "4,,8", are skipped below.
                String [] routeIds = routeIdString.split(",");
                for (int i=0; i < routeIds.length; i++){
                    if (!(routeIds[i].isEmpty())) {
                        // The progress indicator is shown once, when the request for the last id
                        // goes out.
                        if (i == routeIds.length-1) {
                            MainActivity.progressHelper.show(hostActivity);
                        }
                        String url = MainActivity.baseUrl+"GetOneRoute?orgId="+AddMarkerActivity.orgId+"&routeId="+routeIds[i];
                        url = url.replaceAll(" ","%20");
                        new ServerRequestTask(contextActivity).execute(url,"receive","populateJunctionRoutes");
                    }
                }
            }
        }


        // For a new junction with a sub-marker type set, DeferredTask2 with code 14 runs 300 ms
        // later, after this method has returned the view.
        if(!(AddMarkerActivity.subMarkerType==0)&&(!AddMarkerActivity.editMode)){
            Handler handler = new Handler();
            handler.postDelayed(new DeferredTask2(14), 300L);

        }

        MainActivity.progressHelper.show(hostActivity);
        String msoUrl = "GetMsoList?orgId="+AddMarkerActivity.orgId;
        msoUrl = (MainActivity.baseUrl + msoUrl).replaceAll(" ","%20");
        // The reply goes to CallbackHandler with code 25, which receives this fragment; failures
        // go to ResponseHandler with code 14.
        CallbackHandler connector = new CallbackHandler(this,25);
        ResponseHandler errorListener = new ResponseHandler(14);
        StringRequest msoRequest = new StringRequest(Request.Method.GET,
                msoUrl, connector, errorListener);
        // AppController holds the app-wide Volley queue, and Volley delivers the response on the
        // main thread.
        AppController.getInstance().addToRequestQueue(msoRequest);



        return root;

    }
}
