/*
 * Builds the photo attachment form and keeps its widgets, lists and context in static fields, so
 * static callbacks elsewhere can reach them. onCreateView must run first, because loadRoutes,
 * submitImage and showAlert all use the lists, adapter and context it sets. For a new marker,
 * loadRoutes sends one Volley GET per route id and hands each reply to ApiResponseHandler and
 * ResponseHandler. submitImage then acts on the server's reply: any reply other than empty or "0"
 * queues ActionRunnable2 with the image folder on the shared executor. An empty or "0" reply shows
 * an error dialog instead.
 */
package app.incident.ui;

import app.listeners.ActionClickListener2;
import app.listeners.ActionRunnable2;
import app.listeners.ApiResponseHandler;
import app.listeners.CharFilterProvider;
import app.listeners.ClickHandler;
import app.listeners.DialogButtonListener;
import app.listeners.ItemSelectionHandler;
import app.listeners.ResponseHandler;
import storage.StoragePaths;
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

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.util.ArrayList;

// Custom fragment for capturing photo attachments for routes
public class ImageRouteFragment extends Fragment{
     /**
      * Every onCreateView overwrites these static references, so only the most recently created
      * view's widgets can be reached.
      */
     public static EditText commentInput, noteInput;
     public static Spinner routeSpinner;
     public static FragmentActivity context;
     public static FragmentActivity activity;

     /**
      * These stay null until onCreateView runs, so calling loadRoutes earlier throws
      * NullPointerException.
      */
     public static ArrayList<String> routeIds, routeNames;
     public static ArrayAdapter routeAdapter;
     public static String imageFolder, pendingText, selectedRoute, savedRoute;
     public static Double latitude, longitude;
     //server urls
     public static final String IMAGE_UPLOAD_FOLDER= MainActivity.baseUrl+"UploadFolderImage";
     public static boolean routesLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        activity=getActivity();
        context=getActivity();
        pendingText="";
        imageFolder= StoragePaths.imageDirectory.getAbsolutePath();
        // New lists each time; the adapter wraps routeNames, so mutate it in place rather than
        // reassign.
        routeIds= new ArrayList<>();
        routeNames= new ArrayList<>();
        selectedRoute = null; // the route an earlier form picked; this form may list none

        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_audio, container, false);
        commentInput=view.findViewById(R.id.editTextWildcard);
        noteInput=view.findViewById(R.id.editText_note);
        noteInput.setFilters(new CharFilterProvider().createInputFilters(400));
        routeSpinner=view.findViewById(R.id.spinnerRoutes);

        routeSpinner.setOnItemSelectedListener(new ItemSelectionHandler(4));

        Button buttonUpload=(Button)view.findViewById(R.id.buttonUploadAttachment1);
        buttonUpload.setOnClickListener(new ClickHandler(this, 17));

        Button buttonCancel=(Button)view.findViewById(R.id.buttonCancelAttachment2);
        buttonCancel.setOnClickListener(new ActionClickListener2(15));

        //initialise adapter to bind to spinner
        routeAdapter= new ArrayAdapter(context,R.layout.spinnerviewkc, routeNames);
        routeAdapter.setDropDownViewResource(R.layout.spinnerviewkc2);
        // The spinner shows routeNames, so a spinner position only indexes routeIds while both
        // lists grow in step.
        routeSpinner.setAdapter(routeAdapter);
        //apply binding
        routeAdapter.notifyDataSetChanged();

        // In edit mode nothing is loaded here, so the spinner stays empty until something calls
        // loadRoutes.
        if(!AddMarkerActivity.editMode){
            loadRoutes(MainActivity.routeIdsInMap);
        }

        return view;
    }

    //loads the routes with the given ids
    public static void loadRoutes(String routeIds){

        // The parameter hides the static lists, so the class name is needed to reach them.
        ImageRouteFragment.routeIds.clear();
        ImageRouteFragment.routeNames.clear();

        if(routeIds!=null){

            // Empty entries are skipped below, and split drops trailing empties, so "12,,7," gives
            // ["12","","7"] and sends two requests.
            String[] routeIdArray=routeIds.split(",");

            for (int i=0;i<routeIdArray.length;i++) {

                if(routeIdArray[i].length()>0){

                    // The dialog is shown once, just before the last request. For "5,9" it appears
                    // at i=1, because with trailing empties dropped the last element is non-empty.
                    if(i==(routeIdArray.length-1)){
                        MainActivity.progressHelper.show(activity);
                    }

                    String url=MainActivity.baseUrl + "GetOneRoute?"
                            + "orgId=" + MainActivity.orgId + "&routeId=" +routeIdArray[i];
                    // Only spaces are escaped; other characters in orgId or the id go into the URL
                    // as they are.
                    url=url.replace(" ","%20");

                    StringRequest objectRequest = new StringRequest(Request.Method.GET,
                            url, new ApiResponseHandler(13),
                            new ResponseHandler(13));

                    // Requests run on the shared Volley queue and may finish in any order, so
                    // routes can arrive out of id order.
                    AppController.getInstance().addToRequestQueue(objectRequest);
                }
            }
        }
    }

    public static void submitImage(String result){

        // The progress dialog is hidden before the reply is checked, so it closes on both success
        // and failure.
        MainActivity.progressHelper.hide();

        // matches("0") needs the whole reply to be "0": "17" queues the upload, while "0" or ""
        // shows the alert.
        if(!(result.matches("0")) && !(result.isEmpty())){

            try{

                ExecutorHolder.EXECUTOR.execute(new ActionRunnable2(imageFolder,23));

            }catch(Exception e){
                // An exception thrown while queuing is only printed, so the user gets no dialog in
                // that case.
                e.printStackTrace();
            }

        }else{
            showAlert(context.getResources().getString(R.string.dialog_message_response_error),
                    context.getResources().getString(R.string.dialog_message_server_error));
        }
    }

    //alert dialog
    public static void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the dialog closes only through the OK button, whose click goes to
        // DialogButtonListener(15).
        builder.setMessage(message).setTitle(title).setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.button_ok), new DialogButtonListener(15));
        AlertDialog alert=builder.create();
        alert.show();
    }
}
