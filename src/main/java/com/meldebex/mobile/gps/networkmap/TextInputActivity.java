/*
 * Collects text to upload and registers the uploaded file with the server. onCreate stores the
 * instance in statics and wires the send and cancel buttons. uploadFolderData then queues a
 * SetFolderData GET and disables sending. onUploadResponse receives the reply: failure ("0" or
 * empty) shows an alert, and success starts an UploadTask. The static fields are set only in
 * onCreate, so uploadFolderData needs an instance created first.
 */
package com.meldebex.mobile.gps.networkmap;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.listeners.TextInputClickListener;
import app.listeners.UploadTask;
import app.listeners.DialogButtonListener;
import app.listeners.ActionClickListener4;

import app.callbacks.CallbackDispatcher;

import android.net.Uri;
import android.content.Context;
import android.os.Bundle;

import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.toolbox.StringRequest;

import androidx.appcompat.app.AppCompatActivity;

import app.net.errors.CallbackHandler;

import app.util.MessageUtils;

public class TextInputActivity extends AppCompatActivity {
    /**
     * Static handles to the latest instance, used for the progress dialog, focus lookup and
     * resource strings.
     */
    public static TextInputActivity primaryActivity;
    public EditText textInput;
    public Button cancelButton;
    public static Button sendButton;
    public static TextInputActivity currentActivity;
    public String recordId;
    public static String fileSize;
    /**
     * Built once per instance from baseUrl as it stands when the activity object is constructed.
     */
    public final String uploadFolderPath = MainActivity.baseUrl +"UploadFolderText";
    /**
     * Null unless other code assigns it; getPendingText returns it as is.
     */
    public String pendingText = null;

    /**
     * Registers an uploaded text file with fileType fixed at 1. Name, marker and login values are
     * URL-encoded, and fileSize is whatever the static holds at call time.
     */
    public final void uploadFolderData(String fileName, String fileUniqueName, String markerId) {
        MainActivity.progressHelper.show(primaryActivity);
        StringBuilder urlBuilder = new StringBuilder("SetFolderData?orgId=");
        urlBuilder.append(MainActivity.orgId)
                .append("&fileType=1")
                .append("&fileName=").append(encodeParam(fileName))
                .append("&locationMarkerId=").append(encodeParam(markerId))
                .append("&fileUniqueName=").append(encodeParam(fileUniqueName))
                .append("&loginId=").append(encodeParam(LoginActivity.username))
                .append("&fileSize=").append(fileSize);
        // Encoded parts already contain no spaces, so this only affects raw values such as orgId
        // or fileSize.
        String url = (MainActivity.baseUrl + urlBuilder.toString()).replace(" ", "%20");
        Log.e("api_req", url);
        // In Volley's order, CallbackDispatcher gets the response and CallbackHandler the error;
        // method 0 is GET.
        StringRequest stringRequest = new StringRequest(
                0,
                url,
                new CallbackDispatcher(this, 18),
                new CallbackHandler(this, 20)
        );
        MessageUtils.addRequest(0, -1, 1.0F, stringRequest, stringRequest);
        // Disabled after queuing so another tap cannot send a second registration.
        sendButton.setEnabled(false);
        // Hide the keyboard if a view currently has focus
        View focusedView = primaryActivity.getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE); // Use activity context
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * A null value becomes the text "null" before encoding. Uri.encode turns "a b&c" into
     * "a%20b%26c".
     */
    private static String encodeParam(Object value) {
        return Uri.encode(String.valueOf(value));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_input);
        //Initialize static variable
        primaryActivity =this;
        currentActivity =this;
        textInput=(EditText)findViewById(2131298206);
        sendButton=(Button)findViewById(2131297818);
        cancelButton=(Button)findViewById(2131296590);
        // Missing keys give null from getString; the title, folders, coordinates and marker string
        // are read here but not stored.
        Bundle bab = this.getIntent().getExtras();
        String activityTitle= bab.getString("title");
        String[] folders= bab.getStringArray("description");
        recordId= bab.getString("id");
        String latitude= bab.getString("latitude");
        String longitude= bab.getString("longitude");
        String extras= bab.getString("markermapstring");
        //Button or menu selection to 'Send' the text input
        sendButton.setOnClickListener(new TextInputClickListener(this, 0));
        //Button or menu selection to 'Cancel' the view and leave
        cancelButton.setOnClickListener(new TextInputClickListener(this, 1));
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap; only the OK button, handled by
     * ActionClickListener4 code 7, closes it.
     */
    public final void showAlert(String title, String message){
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this);
        alert.setMessage(message);
        alert.setTitle(title);
        alert.setCancelable(false);
        alert.setPositiveButton(getResources().getString(R.string.button_ok_text), new ActionClickListener4(this, 7));
        alert.create().show();
    }

    /**
     * Exactly "0" or an empty reply means the registration failed; any other text starts the
     * upload.
     */
    public final void onUploadResponse(String response) {
        MainActivity.progressHelper.hide();
        if(response.matches("0") || response.isEmpty()) {
            showAlert(currentActivity.getResources().getString(2131886407), currentActivity.getResources().getString(2131887064));
        } else {
            try {
                Log.e("Response me", " is" + response);
                // A new task each time, since an AsyncTask-style task can be executed only once.
                UploadTask uploadTask =new UploadTask(this);
                uploadTask.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same non-cancelable layout as showAlert, but OK goes to DialogButtonListener code 7 without
     * a reference to the activity.
     */
    public static void showConfirmDialog(TextInputActivity activity, String title, String message) {
        // Use the Builder class for convenient dialog construction
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getResources().getString(R.string.button_ok_text), new DialogButtonListener(7));
        // Create the dialog and show it
        builder.create().show();
    }

    public static String getPendingText(TextInputActivity activity) {
        return activity.pendingText;
    }
}
