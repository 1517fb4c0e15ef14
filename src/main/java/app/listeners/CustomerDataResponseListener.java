/*
 * Handles server replies for the AddCustomers form, choosing by mode. Mode 0 fills the
 * msoSpinner's backing lists from an "id#name" list. When editing, it then selects the entry that
 * matches the customer's stored status code. Any other mode hides the progress indicator and
 * copies one "#"-separated customer record into the form fields, including that status code. The
 * edit-mode selection in mode 0 looks up statusCode, which only the other mode sets, so it finds a
 * match only if the customer record was handled first.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AddCustomers;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import com.android.volley.Response;

public final class CustomerDataResponseListener implements Response.Listener {

    public final int mode;
    public final AddCustomers customers;

    public CustomerDataResponseListener(AddCustomers customers, int mode) {
        this.mode = mode;
        this.customers = customers;
    }
    @Override
    public final void onResponse(Object o)
    {
        AddCustomers customers = this.customers;
        switch (mode)
        {
            case 0:

                // entries are separated by "&&", each one is "id#name"
                String response = (String) o;
                // "0" and the empty string both mean there is nothing to add, and neither is
                // split.
                if(!response.isEmpty() && !response.equals("0")) {
                    String[] orgList = response.split("&&");
                    for (int i = 0; i < orgList.length; i++) {
                        String[] values = orgList[i].split("#");
                        // Each name and id are appended at the same position, so an index into
                        // msoNames picks the matching id in pendingList.
                        customers.msoNames.add(values[1]);
                        customers.pendingList.add(values[0]);
                        customers.mArrayAdapter.notifyDataSetChanged();
                    }
                    if(customers.isEditMode == true) {
                        String key;
                        try {
                            key = customers.statusCode;
                            // indexOf returns -1 when statusCode is not among the ids, and
                            // setSelection is then called with -1; any exception from these steps
                            // is printed and ignored.
                            int spinnerPosition = customers.pendingList.indexOf(key);
                            customers.msoSpinner.setSelection(spinnerPosition);
                            customers.msoNames.toArray().toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            default:
                response = (String) o;
                MainActivity.progressHelper.hide();
                int errorno = AddCustomers.DEFAULT_CODE;
                customers.getClass();
                if (response != null && !response.isEmpty()) {
                    // Expected layout: 0 id, 1 name, 2 status code, 4 address, 5 phone, 6 type
                    // position, 7 status, 8 notes, 9 contact; field 3 is not read. A record with
                    // fewer than ten fields throws inside the try after the earlier fields are
                    // already set.
                    String spaceArray[] = response.split("#");
                    try {
                        int id = Integer.parseInt(spaceArray[0]);
                        int index;
                        customers.customerId = id;
                        customers.customerNameInput.setText(spaceArray[1]);
                        customers.statusCode = spaceArray[2];
                        customers.addressInput.setText(spaceArray[4]);
                        customers.phoneInput.setText(spaceArray[5]);
                        customers.typeSpinner.setSelection(Integer.parseInt(spaceArray[6]));
                        int position = Integer.parseInt(spaceArray[7]);
                        // The stored status value is mapped to a spinner position: 0 shows item 1,
                        // 1 shows item 0, and any other number, for example 5, shows item 2.
                        switch (position) {
                            case 0:
                                index = 1;
                                break;
                            case 1:
                                index = 0;
                                break;
                            default:
                                index = 2;
                                break;
                        }
                        customers.statusSpinner.setSelection(index);
                        customers.notesInput.setText(spaceArray[8]);
                        customers.contactInput.setText(spaceArray[9]);

                    } catch (Exception e) {
                        // A non-numeric id, type or status, or a short record, ends up here; it is
                        // logged and reported with a network-error toast.
                        Log.e("loadCustomerDataEdit", e.toString());
                        Toast.makeText(customers.activityInstance, customers.getResources().getString(R.string.network_error_consult_administrator), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }

    }
}
