/*
 * Handles server replies for saving a customer in AddCustomers, choosing by mode. Mode 0 treats
 * "0" or an empty reply as a failed insert. On success it raises a reload flag for the screen that
 * opened the form and then closes the form. Any other mode copies a longer "#"-separated record
 * into the form fields and four draft fields, and sets the customer id to 0.
 */
package app.listeners;

import android.util.Log;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AddCustomers;
import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import app.map.CustomerListFragment;
import com.android.volley.Response;

public final class CustomerSaveResponseListener implements Response.Listener {

    public final int mode;
    public final AddCustomers customers;

    public CustomerSaveResponseListener(AddCustomers customers, int mode) {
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
            {
                String response = (String) o;
                MainActivity.progressHelper.hide();
                // The reply is compared with "0" before the empty check, so it must be a non-null
                // String here.
                if (response.equals("0") || response.isEmpty()) {
                    Toast.makeText(customers.activityInstance, customers.getResources().getString(R.string.unable_to_insert_data), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(customers.activityInstance, customers.getResources().getString(R.string.inserted_successfully), Toast.LENGTH_LONG).show();

                    // tell the screen that opened this one to reload: a device's details (added or edited there), else the list
                    if (customers.deviceId != null) {
                        // drawingUpdatePending is raised only when AddDeviceDecription has no
                        // fetches outstanding; reloadPending is raised either way.
                        if (AddDeviceDecription.pendingFetchCount == 0) {
                            AddDeviceDecription.drawingUpdatePending = true;
                        }
                        AddDeviceDecription.reloadPending = true;
                    } else {
                        CustomerListFragment.needsRefresh = true;
                    }
                    // The form closes only on success, so after a failed insert it stays open with
                    // its input for another try.
                    customers.finish();
                }
            }
            break;
            default: {
                String response = (String) o;
                MainActivity.progressHelper.hide();
                int errorno = AddCustomers.DEFAULT_CODE;
                customers.getClass();
                if (response != null && !response.isEmpty()) {
                    // This layout differs from CustomerDataResponseListener's: 1 name, 3 draftOne,
                    // 4 notes, 5 draftNote, 6 draftTwo, 7 draftThree, 11 status, 12 type position,
                    // 13 status code, 14 address, 15 phone, 16 contact. At least seventeen fields
                    // are needed; a shorter record throws part way through, after the earlier
                    // fields are set.
                    String spaceArray[] = response.split("#");
                    try {
                        int index;
                        int id = 0;
                        // The id is set to 0 here rather than read from field 0.
                        customers.customerId = id;
                        customers.customerNameInput.setText(spaceArray[1]);
                        customers.statusCode = spaceArray[13];
                        customers.addressInput.setText(spaceArray[14]);
                        customers.phoneInput.setText(spaceArray[15]);
                        customers.typeSpinner.setSelection(Integer.parseInt(spaceArray[12]));
                        int position = Integer.parseInt(spaceArray[11]);
                        // The same status mapping as the data listener: value 0 selects item 1, 1
                        // selects item 0, and anything else, such as 3, selects item 2.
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
                        customers.notesInput.setText(spaceArray[4]);
                        customers.contactInput.setText(spaceArray[16]);
                        customers.draftOne = spaceArray[3];
                        customers.draftNote = spaceArray[5];
                        customers.draftTwo = spaceArray[6];
                        customers.draftThree = spaceArray[7];

                    } catch (Exception e) {
                        // Parse failures and short records end up here with a log entry and a
                        // network-error toast.
                        Log.e("loadCustomerDataEdit", e.toString());
                        Toast.makeText(customers.activityInstance, customers.getResources().getString(R.string.network_error_consult_administrator), Toast.LENGTH_LONG).show();
                    }
                }
            }
            break;
        }

    }
}
