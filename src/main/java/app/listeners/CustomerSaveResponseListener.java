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
                if (response.equals("0") || response.isEmpty()) {
                    Toast.makeText(customers.context, customers.getResources().getString(R.string.unable_to_insert_data), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(customers.context, customers.getResources().getString(R.string.inserted_successfully), Toast.LENGTH_LONG).show();

                    // tell the screen that opened this one to reload
                    if (!customers.openedFromList && customers.deviceDescription != null) {
                        if (AddDeviceDecription.pendingFetchCount == 0) {
                            AddDeviceDecription.drawingUpdatePending = true;
                        }
                        AddDeviceDecription.reloadPending = true;
                    } else {
                        CustomerListFragment.needsRefresh = true;
                    }
                    customers.finish();
                }
            }
            break;
            default: {
                String response = (String) o;
                MainActivity.progressHelper.hide();
                int errorno = AddCustomers.errorNo;
                customers.getClass();
                if (response != null && !response.isEmpty()) {
                    String spaceArray[] = response.split("#");
                    try {
                        int index;
                        int id = 0;
                        customers.customerId = id;
                        customers.nameInput.setText(spaceArray[1]);
                        customers.selectedOrgId = spaceArray[13];
                        customers.phoneInput.setText(spaceArray[14]);
                        customers.emailInput.setText(spaceArray[15]);
                        customers.categorySpinner.setSelection(Integer.parseInt(spaceArray[12]));
                        int position = Integer.parseInt(spaceArray[11]);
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
                        customers.addressInput.setText(spaceArray[4]);
                        customers.remarksInput.setText(spaceArray[16]);
                        customers.customerCode = spaceArray[3];
                        customers.latitude = spaceArray[5];
                        customers.longitude = spaceArray[6];
                        customers.deviceId = spaceArray[7];

                    } catch (Exception e) {
                        Log.e("loadCustomerDataEdit", e.toString());
                        Toast.makeText(customers.context, customers.getResources().getString(R.string.network_error_consult_administrator), Toast.LENGTH_LONG).show();
                    }
                }
            }
            break;
        }

    }
}
