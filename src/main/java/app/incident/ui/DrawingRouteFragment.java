package app.incident.ui;

import app.listeners.ActionClickListener2;
import app.listeners.ActionRunnable2;
import app.listeners.CharFilterProvider;
import app.listeners.ClickHandler;
import app.listeners.DialogButtonListener;
import app.listeners.ItemSelectionHandler;
import app.listeners.ServerRequestTask;
import app.util.MessageUtils;
import app.uploader.ExecutorHolder;

import android.app.AlertDialog;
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

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.util.ArrayList;

// Custom fragment for capturing drawing attachments for routes
public class DrawingRouteFragment extends Fragment{

     //ui elements
     public static EditText commentInput, noteInput;
     public static Spinner routeSpinner;
     public static FragmentActivity context;
     public static FragmentActivity activity;
     public static ArrayList<String> routeIds, routeNames;
     public static ArrayAdapter routeAdapter;
     public static String drawingFolder, blankText, selectedRoute,savedRoute;
     public static Double latitude, longitude;
     //server urls
     public static final String DRAWING_UPLOAD_FOLDER= MainActivity.baseUrl+"UploadFolderDrawing";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // Both fields hold the same host activity; the static methods below need the view to have
        // been created.
        activity=getActivity();
        context=getActivity();
        blankText="";
        // Uses the same save path as the audio fragment, copied at view creation.
        drawingFolder= AddMarkerActivity.fileSavePath;
        // New lists each time; the adapter wraps routeNames, so it must be mutated in place, never
        // reassigned.
        routeIds= new ArrayList<>();
        routeNames= new ArrayList<>();
        selectedRoute = null; // the route an earlier form picked; this form may list none

        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_audio, container, false);

        commentInput=view.findViewById(R.id.editTextWildcard);
        noteInput=view.findViewById(R.id.editText_note);
        noteInput.setFilters(new CharFilterProvider().createInputFilters(400));
        routeSpinner=view.findViewById(R.id.spinnerRoutes);

        routeSpinner.setOnItemSelectedListener(new ItemSelectionHandler(3));

        Button buttonUpload=(Button)view.findViewById(R.id.buttonUploadAttachment1);
        buttonUpload.setOnClickListener(new ClickHandler(this, 16));

        Button buttonCancel=(Button)view.findViewById(R.id.buttonCancelAttachment2);
        buttonCancel.setOnClickListener(new ActionClickListener2(14));

        //create adapter and bind to spinner
        routeAdapter= new ArrayAdapter(context,R.layout.spinnerviewkc, routeNames);
        routeAdapter.setDropDownViewResource(R.layout.spinnerviewkc2);
        // The spinner shows routeNames, while preselection below searches routeIds.
        routeSpinner.setAdapter(routeAdapter);
        //Apply binding
        routeAdapter.notifyDataSetChanged();

        if (!AddMarkerActivity.editMode){
            loadRouteDrawings(MainActivity.routeIdsInMap);
        }

        return view;
    }

    //loads the routes with the given ids
    public static void loadRouteDrawings(String routeIds){

        // Both lists are cleared first, so a null or empty argument leaves the spinner empty.
        DrawingRouteFragment.routeIds.clear();
        DrawingRouteFragment.routeNames.clear();

        if(routeIds!=null){

            // "4,,7" yields three entries; the empty middle one sends no request.
            String[] routeIdArray=routeIds.split(",");

            for (int i=0;i<routeIdArray.length;i++) {

                if(routeIdArray[i].length()>0){

                    // Progress shows once, on the last id; split drops trailing empty pieces, so
                    // that element is empty only for an empty string.
                    if(i==(routeIdArray.length-1)){
                        MainActivity.progressHelper.show(activity);
                    }

                    String url=MainActivity.baseUrl + "GetOneRoute?"
                            + "orgId=" + MainActivity.orgId
                            + "&routeId=" + routeIdArray[i];
                    // Only spaces are escaped in the URL.
                    url=url.replace(" ","%20");

                    new ServerRequestTask(context).execute(
                            url, "receive", "populateDrawingMarkerRoutes"
                    );
                }
            }
        }

    }

    //add route names to the spinner
    public static void addRouteItem(String result){

        // Progress is hidden on every reply, so with several ids it disappears after the first one
        // arrives.
        MainActivity.progressHelper.hide();

        if(!(result.matches("0")) && !(result.isEmpty())){

            // Reply is '#'-separated, field 0 the id and field 3 the name; "12#a#b#Main" adds
            // "12" and "Main". Fewer than four fields throws ArrayIndexOutOfBoundsException.
            String[] routeRtn = result.split("#");

            // Names and ids are appended together so the same index refers to the same route in
            // both lists.
            routeIds.add(routeRtn[0]);
            routeNames.add(routeRtn[3]);

            //refresh the list
            routeAdapter.notifyDataSetChanged();

            //edit mode, preselect item
            if(AddMarkerActivity.editMode && routeIds.contains(savedRoute)){
                // The index in routeIds equals the spinner position because both lists grow in
                // step.
                routeSpinner.setSelection(routeIds.indexOf(savedRoute));
                selectedRoute=savedRoute;
            }

        }else{
            MessageUtils.showToast(context,2131887061,context,0);
        }

    }

    //handle saving the drawing to the server
    public static void submitDrawing(String resp){

        // Failure is exactly "0" or empty; "00" counts as success.
        if(!(resp.matches("0")) && !(resp.isEmpty())){

            try{

                // The catch covers only submitting the task, not errors inside it.
                ExecutorHolder.EXECUTOR.execute(new ActionRunnable2(drawingFolder,24));

            }catch(Exception e){
                e.printStackTrace();
            }

        }else{
            // Only the failure path hides the progress indicator here.
            MainActivity.progressHelper.hide();
            showAlert(context.getResources().getString(R.string.dialog_message_response_error),
                    context.getResources().getString(R.string.dialog_message_server_error));
        }
    }

    //alert dialog
    public static void showAlert(String title, String message) {
        // Needs the static context; the dialog is not cancelable, so only OK closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setTitle(title).setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.button_ok), new DialogButtonListener(14));
        AlertDialog alert=builder.create();
        alert.show();
    }
}
