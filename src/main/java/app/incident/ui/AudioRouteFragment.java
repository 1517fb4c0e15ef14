package app.incident.ui;

import app.listeners.ActionClickListener2;
import app.listeners.ActionRunnable2;
import app.listeners.ApiResponseHandler;
import app.listeners.CharFilterProvider;
import app.listeners.ClickHandler;
import app.listeners.DialogButtonListener;
import app.listeners.ItemSelectionHandler;
import app.listeners.ResponseHandler;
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

// Custom fragment for capturing audio attachments for routes
public class AudioRouteFragment extends Fragment{

     //ui elements
     public static EditText commentInput, noteInput;
     public static Spinner routeSpinner;
     /**
      * Both fields hold the same host activity, set in onCreateView; the static methods below need
      * a view to have been created first.
      */
     public static FragmentActivity activity;
     public static FragmentActivity context;
     public static ArrayList<String> routeIds, routeNames;
     public static ArrayAdapter routeAdapter;
     public static String audioFolder, pendingText, selectedRoute, savedRoute;
     public static Double latitude, longitude;
     //server urls
     public static final String AUDIO_UPLOAD_FOLDER=MainActivity.baseUrl+"UploadFolderAudio";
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
        // The folder path is copied when the view is created, so later changes to fileSavePath are
        // not seen until the view is rebuilt.
        audioFolder= AddMarkerActivity.fileSavePath;
        // Fresh lists on every view creation; the adapter below wraps routeNames itself, so code
        // must mutate that list, not reassign it.
        routeIds= new ArrayList<>();
        routeNames= new ArrayList<>();
        selectedRoute = null; // the route an earlier form picked; this form may list none

        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_audio, container, false);

        commentInput=view.findViewById(R.id.editTextWildcard);
        noteInput=view.findViewById(R.id.editText_note);
        noteInput.setFilters(new CharFilterProvider().createInputFilters(400));
        routeSpinner=view.findViewById(R.id.spinnerRoutes);

        routeSpinner.setOnItemSelectedListener(new ItemSelectionHandler(2));

        Button buttonUpload=(Button)view.findViewById(R.id.buttonUploadAttachment1);
        buttonUpload.setOnClickListener(new ClickHandler(this, 15));

        Button buttonCancel=(Button)view.findViewById(R.id.buttonCancelAttachment2);
        buttonCancel.setOnClickListener(new ActionClickListener2(13));

        //create adapter and bind to spinner
        routeAdapter= new ArrayAdapter(context,R.layout.spinnerviewkc, routeNames);
        routeAdapter.setDropDownViewResource(R.layout.spinnerviewkc2);
        // The spinner lists routeNames as its items, not routeIds.
        routeSpinner.setAdapter(routeAdapter);
        //apply binding
        routeAdapter.notifyDataSetChanged();

        // In edit mode no routes are fetched here.
        if(!AddMarkerActivity.editMode){
            loadRoutes(MainActivity.routeIdsInMap);
        }

        return view;
    }

    //loads the routes with the given ids
    public static void loadRoutes(String routeIds){

        // Both lists are cleared first, so a null or empty argument leaves the spinner empty.
        // The parameter shadows the static field, hence the class-qualified name.
        AudioRouteFragment.routeIds.clear();
        AudioRouteFragment.routeNames.clear();

        if(routeIds!=null){

            // Empty pieces are skipped below; "4,,7" gives three entries and only two requests.
            String[] routeIdArray=routeIds.split(",");

            for (int i=0;i<routeIdArray.length;i++) {

                if(routeIdArray[i].length()>0){

                    // Progress is shown once, on the final id; split drops trailing empty pieces,
                    // so the last element is empty only when the whole string is.
                    if(i==(routeIdArray.length-1)){
                        MainActivity.progressHelper.show(activity);
                    }

                    String url=MainActivity.baseUrl + "GetOneRoute?" + "orgId=" + MainActivity.orgId + "&routeId=" +routeIdArray[i];
                    // Only spaces are escaped; other characters in orgId or the id go into the URL
                    // unchanged.
                    url=url.replace(" ","%20");

                    StringRequest objectRequest = new StringRequest(Request.Method.GET,
                            url, new ResponseHandler(9),
                            new ApiResponseHandler(10));

                    AppController.getInstance().addToRequestQueue(objectRequest);
                }
            }
        }
    }

    //handle saving the audio to the server
    public static void submitAudio(String resp){

        // Failure is exactly "0" or empty; matches is a whole-string test, so "00" or " 0" count
        // as success.
        if(!(resp.matches("0")) && !(resp.isEmpty())){

            try{

                // The catch covers only submitting the task to the executor, not errors raised
                // while it runs.
                ExecutorHolder.EXECUTOR.execute(new ActionRunnable2(audioFolder,22));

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

    //A method to display the alert dialog
    public static void showAlert(String title, String message) {
        // Needs the static context set in onCreateView; the dialog is not cancelable, so only OK
        // closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setTitle(title).setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.button_ok), new DialogButtonListener(13));
        AlertDialog alert=builder.create();
        alert.show();
    }
}
