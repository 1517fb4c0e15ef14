/*
 * Form for adding or editing a monitored IP entry: a description, a status checkbox and two
 * contacts, each with a name, mobile and email. An action extra of "M" switches to edit mode and
 * pre-fills the form from the popdata string array. onClickAddButton checks the IP, builds a
 * SetMonitoredIPDetails GET URL from the fields and queues it through Volley. CallbackHandler
 * receives the response and ResponseHandler the error.
 */
package com.meldebex.mobile.gps.networkmap;

import app.graphics.ResponseHandler;

import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.net.errors.CallbackHandler;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import androidx.appcompat.app.AppCompatActivity;

public class AddIpDetails extends AppCompatActivity {

    public static EditText ipInput, descriptionInput;
    public static AddIpDetails activity;
    public static AddIpDetails context;
    public int status;
    public String jnId, action, mdId = "";
    public String[] popData = null;
    public static EditText contactPerson1, contactPerson2, mobile1, mobile2, email1, email2;
    public CheckBox statusCheckBox;
    public static TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ip_details);

        activity = this;
        context = this;

        titleView = (TextView) findViewById(R.id.ipDetailsTitle);
        ipInput = (EditText) findViewById(R.id.ipInput);
        descriptionInput = (EditText) findViewById(R.id.descInupt);
        contactPerson1 = (EditText) findViewById(R.id.contactPerson1);
        contactPerson2 = (EditText) findViewById(R.id.contactPerson2);
        mobile1 = (EditText) findViewById(R.id.mobileNo1);
        mobile2 = (EditText) findViewById(R.id.mobileNo2);
        email1 = (EditText) findViewById(R.id.emailText1);
        email2 = (EditText) findViewById(R.id.emailText2);
        statusCheckBox = (CheckBox) findViewById(R.id.usedCheckBox);

        mobile1.setInputType(InputType.TYPE_CLASS_PHONE);
        mobile2.setInputType(InputType.TYPE_CLASS_PHONE);
        email1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        jnId = "";
        action = "";
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("jnid")) {
            jnId = extras.getString("jnid");
        }
        if (extras.containsKey("action")) {
            action = extras.getString("action");
        }
        if (extras.containsKey("mdid")) {
            mdId = extras.getString("mdid");
        }
        if (extras.containsKey("popdata")) {
            popData = extras.getStringArray("popdata");
        }
        // Edit mode needs popdata with five entries: IP, description, "1" to tick the checkbox,
        // then two contact strings of the form "name,mobile,email".
        if (action.equalsIgnoreCase("M")) {
            titleView.setText("EDIT");
            ipInput.setText("" + popData[0]);
            descriptionInput.setText("" + popData[1]);
            
            if(popData[2].equalsIgnoreCase("1")){
                statusCheckBox.setChecked(true);
            }
            else{
                statusCheckBox.setChecked(false);
            }
            
            // The -1 limit keeps trailing empty fields, so "Ann,," splits into {"Ann","",""} and
            // index 2 exists; the default split would drop them and return a single element.
            contactPerson1.setText("" + popData[3].split(",", -1)[0]);
            mobile1.setText("" + popData[3].split(",", -1)[1]);
            email1.setText("" + popData[3].split(",", -1)[2]);

            contactPerson2.setText("" + popData[4].split(",", -1)[0]);
            mobile2.setText("" + popData[4].split(",", -1)[1]);
            email2.setText("" + popData[4].split(",", -1)[2]);

        }

    }

    public void onClickAddButton(View v) {
        String params = "";
        // A blank IP stops the save before any progress dialog or request.
        if (!ipInput.getText().toString().trim().isEmpty()) {
            MainActivity.progressHelper.show(activity);
            //get checkbox status
            status = 0;
            if (statusCheckBox.isChecked()) {
                status = 1;
            }
            // User-entered text and the login name go through enc, while action, jnId and mdId are
            // added exactly as they came from the intent extras.
            params = "SetMonitoredIPDetails?orgid=" + MainActivity.orgId
                    + "&ACTION=" + action + "&jnid=" + jnId + "&mdid=" + mdId + "&ip=" + enc(ipInput.getText()) + "&descr=" + enc(descriptionInput.getText())
                    + "&status=" + status + "&loginid=" + enc(LoginActivity.username)
                    + "&contactperson1=" + enc(contactPerson1.getText()) + "&mob1=" + enc(mobile1.getText()) + "&email1=" + enc(email1.getText())
                    + "&contactperson2=" + enc(contactPerson2.getText()) + "&mob2=" + enc(mobile2.getText()) + "&email2=" + enc(email2.getText());

        } else {
            ipInput.setError("Enter IP");
            Toast.makeText(context, "Enter Ip", Toast.LENGTH_LONG).show();
            return;
        }

        // enc has already turned spaces in the fields into %20, so this replacement only affects
        // the unencoded parts, such as baseUrl and the extras.
        String url = (MainActivity.baseUrl + params).replace(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new CallbackHandler(this, 6), new ResponseHandler(8));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    public void onClickCancelBtn(View v) {
        finish();
    }

    /**
     * String.valueOf renders an Editable as its text, and Uri.encode then percent-encodes it; for
     * example "a b&c" becomes "a%20b%26c".
     */
    private static String enc(Object value) {
        return Uri.encode(String.valueOf(value));
    }
}
