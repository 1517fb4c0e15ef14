/*
 * Lists help entries for the current organisation in a dialog and keeps video links alongside
 * them. onCreate resets the static lists, builds a progress dialog and a list dialog bound to
 * pdfTitles, then sends a GetHelpURL request through Volley. parseManualList handles the reply
 * text, refilling the lists in place so the adapter shows the new titles. Item clicks go to an
 * ItemClickListener holding a DownloadImportTask and the list dialog. Static fields let listener
 * classes and the reply handling reach this activity and its data, so onCreate must run before any
 * reply is parsed.
 */
package com.meldebex.mobile.gps.networkmap;

import app.listeners.AlertButtonListener;
import app.listeners.CancelListener;
import app.listeners.DownloadImportTask;
import app.listeners.NetworkResponseHandler;
import app.listeners.RequestResultHandler;
import app.listeners.ActionClickListener3;
import app.listeners.ItemClickListener;
import app.listeners.ClickHandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.toolbox.StringRequest;


import java.io.File;
import java.util.ArrayList;

import app.util.MessageUtils;

public class UserManualDownloadActivity extends Activity {
    public static UserManualDownloadActivity instance;
    public static boolean isDownloading;
    public static UserManualDownloadActivity context;
    public static ImageButton viewManualButton;
    public static ImageButton closeButton;

    public static ListView manualListView;

    /**
     * pdfIds and pdfTitles are parallel: the title at a given position in pdfTitles has its id at
     * the same position in pdfIds.
     */
    public static ArrayList pdfIds;
    public static ArrayList videoUrls;
    public static ArrayList videoTitles;
    public static ArrayList pdfTitles;

    public static ArrayAdapter listAdapter;

    public static String manualDirectory;

    public ProgressDialog progressDialog;

    /**
     * Clears the PDF lists first so a repeated reply does not duplicate rows, and hides the
     * progress indicator that onCreate showed. Each "&&" entry is split on '#': field 1 is the
     * type, 2 the id or video key, 3 the title. For example, "1#PDF#42#Guide&&2#VIDEO#abc#Intro"
     * adds "Guide" with id "42" and a watch URL ending in v=abc. Every entry needs at least two
     * fields, and PDF or VIDEO entries need four.
     */
    public static void parseManualList(String textResult)
    {
        pdfTitles.clear();
        pdfIds.clear();

        MainActivity.progressHelper.hide();
        // An empty reply shows the reload dialog and leaves the PDF lists empty.
        if (textResult.equals("") || (textResult.isEmpty())) {
            showMessage(context.getResources().getString(R.string.reload), context.getResources().getString(R.string.update_error));
        } else {
            String[] surveyList = textResult.split("&&");
            for (int i = 0; i < surveyList.length; i++) {
                String surveyEntry = surveyList[i];
                String[] survey = surveyEntry.split("#");
                if(survey[1].equals("PDF"))
                {
                    String manualName = survey[3];
                    pdfTitles.add(manualName);
                    String manualFile = survey[3];
                    pdfIds.add(survey[2]);
                    listAdapter.notifyDataSetChanged();
                }
                // Video entries are listed by the second button (ClickHandler 13); this adapter lists only
                // pdfTitles. These lists are reset only by onCreate.
                if(survey[1].equals("VIDEO"))
                {
                    String videoUrl = survey[2];
                    String vidUrl = "https://www.youtube.com/watch?v="+videoUrl;
                    videoUrls.add(vidUrl);
                    videoTitles.add(survey[3]);
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Builds on the static context, so it needs onCreate to have run.
     */
    public static void showMessage(String title, String message){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting OK Button
        alertDialog.setButton(context.getResources().getString(R.string.dialog_ok), new AlertButtonListener(alertDialog,6));

        // Showing Alert Message
        alertDialog.show();
    }

        @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manual_download);
        setFinishOnTouchOutside(true);

        instance = this;
        context = this;

        viewManualButton = (ImageButton) findViewById(R.id.viewManualButton);
        closeButton = (ImageButton) findViewById(R.id.closeButton);
        // Recreated on every launch; pdfTitles is created further down, just before the adapter.
        pdfIds = new ArrayList();
        videoUrls = new ArrayList();
        videoTitles = new ArrayList();

            Context appContext = getApplicationContext();
            Context contextThemeWrapper = new androidx.appcompat.app.AlertDialog.Builder(appContext).getContext();

            LayoutInflater inflate = (LayoutInflater) contextThemeWrapper.getSystemService (Context.LAYOUT_INFLATER_SERVICE);

        Environment.getExternalStorageDirectory().toString();
        // Only a path; creating the File object does not create the directory. It is handed to the
        // view button's listener.
        manualDirectory = Environment.getExternalStorageDirectory()+"/NetworkMap/UserManual";
        File pdfDir  = new File(manualDirectory);


            // Set progress dialog
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading..");
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIcon(R.drawable.download_icon);
            progressDialog.setCancelable(true);

            // The progress dialog's cancel starts on this task; each list pick runs a task of its own and points the cancel at it.
            final DownloadImportTask downloadTask = new DownloadImportTask(UserManualDownloadActivity.this,UserManualDownloadActivity.this);

            // Back still cancels, which fires the CancelListener, but touches outside the dialog
            // do not.
            progressDialog.setCanceledOnTouchOutside(false);

            // Set On CancelListener for the ProgressDialog
            progressDialog.setOnCancelListener(new CancelListener(downloadTask, 0));


            // The list dialog is not shown here; it is passed to the item and view-button
            // listeners.
            Dialog dialog = new Dialog(this);

            dialog.setTitle(context.getResources().getString(R.string.download_manual_helptext));
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.manual_list_layout);
        manualListView = (ListView) dialog.findViewById(R.id.FileLists);

        // The adapter keeps this list object, so parseManualList clears and refills it in place
        // rather than replacing it.
        pdfTitles = new ArrayList();

        listAdapter = new ArrayAdapter<String>(context, R.layout.manual_list_item_layout, pdfTitles);

        manualListView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();

        // Hidden again at the start of parseManualList.
        MainActivity.progressHelper.show(instance);

        String parameters = "orgId="+ MainActivity.orgId + "&urltype=PDF";

        String receiveMessageUrl = MainActivity.baseUrl + "GetHelpURL"+ "?" +parameters;
        // Method 0 is Volley's GET; only spaces are percent-encoded in the URL.
        StringRequest manualListRequest = new StringRequest(0,(receiveMessageUrl).replaceAll(" ","%20"), new NetworkResponseHandler(24),new RequestResultHandler(24));
        MessageUtils.addRequest(0, -1, 1.0f, manualListRequest, manualListRequest);

        manualListView.setOnItemClickListener(new ItemClickListener(downloadTask, dialog));

        viewManualButton.setOnClickListener(new ActionClickListener3(instance, pdfDir, dialog, 1));
        closeButton.setOnClickListener(new ClickHandler(instance, 13));


    }
}
