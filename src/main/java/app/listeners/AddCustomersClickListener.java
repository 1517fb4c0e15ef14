/*
 * Saves a customer or junction from the AddCustomers form with one GET request, or closes the
 * screen. For action 0, onClick reads the inputs and spinners and maps the status spinner to a
 * server code. It then checks required values in a fixed order, URL-encodes the free-text fields
 * with encodeQueryValue, and picks an endpoint from the isEditMode and isJnEditMode flags. The URL
 * is prefixed with MainActivity.baseUrl and a progress indicator is shown. The request is then
 * queued with CustomerSaveResponseListener for the reply and CallbackDispatcher for errors.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.callbacks.CallbackDispatcher;
import app.util.MessageUtils;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.AddCustomers;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

public final class AddCustomersClickListener implements View.OnClickListener {

public final int action;
public final AddCustomers activity;

public AddCustomersClickListener(AddCustomers activity, int action) {
this.action = action;
this.activity = activity;
}

@Override public final void onClick(View view) {
switch (action) {
case 0:
String customerName = activity.customerNameInput.getText().toString();
String address = activity.addressInput.getText().toString();
String mso = "";
// mso stays empty while pendingList has no entries, which the check below reports as still
// fetching; otherwise the spinner position indexes pendingList.
if (!activity.pendingList.isEmpty())
                mso = (String) activity.pendingList.get(activity.msoSpinner.getSelectedItemPosition());
String phone = activity.phoneInput.getText().toString();
String notes = activity.notesInput.getText().toString();
String contact = activity.contactInput.getText().toString();
int status = activity.statusSpinner.getSelectedItemPosition();
// spinner order differs from the server's status codes
int active = 1;
// Worked mapping: spinner position 0 sends 1, position 1 sends 0, and any other position, e.g. 2,
// sends 2.
if (status != 0) {
        if (status == 1) active = 0;
        else active = 2;
        }
int type = activity.typeSpinner.getSelectedItemPosition();
// Only the first failing check reports anything; a junction edit with an empty draftNote stops
// here without a message.
if (customerName.isEmpty()) {
        activity.customerNameInput.setError(activity.getResources().getString(R.string.message_enter_customer));
        } else if (activity.deviceId == null && !activity.isEditMode) {
        Toast.makeText(activity.activityInstance, "No device Id", Toast.LENGTH_SHORT).show();
        } else if (activity.isJnEditMode && activity.draftNote.isEmpty()) {
        } else if (mso.isEmpty()) {
        Toast.makeText(activity.activityInstance, "MSO - " + activity.getResources().getString(R.string.common_action_fetching), Toast.LENGTH_SHORT).show();
        } else {
        // Only free-text values are encoded; ids, type, active, the username and the junction x
        // and y are appended as they are.
        customerName = encodeQueryValue(customerName);
        address = encodeQueryValue(address);
        mso = encodeQueryValue(mso);
        phone = encodeQueryValue(phone);
        notes = encodeQueryValue(notes);
        contact = encodeQueryValue(contact);
        String url;
        // isJnEditMode only counts inside edit mode, where it swaps in UpdateJunctions; a new
        // record always goes to SetCustomerTableDetails. Values use the server's parameter names
        // as they stand, e.g. address as custCode, phone as macId, notes as address.
        if (activity.isEditMode) {
        url = "UpdateCustomerTableDetails?orgId=" + activity.orgId + "&cusId=" + activity.customerId + "&custName=" + customerName
        + "&mso=" + mso + "&custCode=" + address + "&macId=" + phone + "&purpose=" + type + "&status=" + active
        + "&address=" + notes + "&contactNo=" + contact + "&loginId=" + LoginActivity.username;
        if (activity.isJnEditMode)
        url = "UpdateJunctions?orgId=" + activity.orgId + "&jnId=" + activity.junctionId + "&jnName=" + customerName
        + "&jnType=0&endConnection=" + type + "&location=" + notes + "&routes=(" + encodeQueryValue(String.valueOf(activity.draftNote)) + ")"
        + "&description=" + encodeQueryValue(String.valueOf(activity.draftOne)) + "&jnActive=" + active + "&x=" + activity.draftTwo + "&y=" + activity.draftThree
        + "&mso=" + mso + "&custCode=" + address + "&macId=" + phone + "&contactNo=" + contact + "&loginId=" + LoginActivity.username;
        } else
        url = "SetCustomerTableDetails?orgId=" + activity.orgId + "&jnId=" + activity.junctionId + "&deviceId=" + activity.deviceId +"&deviceUId=" + activity.deviceUid + "&custName=" + customerName + "&mso=" + mso + "&custCode=" + address + "&macId=" + phone + "&purpose=" + type + "&status=" + active + "&address=" + notes + "&contactNo=" + contact + "&loginId=" + LoginActivity.username;
        // Replaces spaces left in the unencoded parts such as ids, coordinates and username; encoded
        // values already carry %20.
        url = (MainActivity.baseUrl + url).replace(" ", "%20");
        MainActivity.progressHelper.show(activity);
        // Volley method 0 is GET, so every value travels in the query string.
        StringRequest request = new StringRequest(0, url, new CustomerSaveResponseListener(activity, 0), new CallbackDispatcher(activity, 4));
        MessageUtils.addRequest(0, -1, 1.0f, request, request);
        }
return;
// Any action other than 0 just closes the activity.
default: activity.finish();
        return;
}
        }

private static String encodeQueryValue(String value) {
    try {
        // URLEncoder turns spaces into '+', rewritten here as %20; a literal '+' is already %2B by
        // then and stays. Example: "A B+C" becomes "A%20B%2BC". If UTF-8 were unsupported the raw
        // value would be returned.
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    } catch (UnsupportedEncodingException e) {
        return value;
    }
}}
