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
                if(!response.isEmpty() && !response.equals("0")) {
                    String[] orgList = response.split("&&");
                    for (int i = 0; i < orgList.length; i++) {
                        String[] values = orgList[i].split("#");
                        customers.orgNameList.add(values[1]);
                        customers.orgIdList.add(values[0]);
                        customers.orgAdapter.notifyDataSetChanged();
                    }
                    if(customers.isEditMode == true) {
                        String key;
                        try {
                            key = customers.selectedOrgId;
                            int spinnerPosition = customers.orgIdList.indexOf(key);
                            customers.orgSpinner.setSelection(spinnerPosition);
                            customers.orgNameList.toArray().toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            default:
                response = (String) o;
                MainActivity.progressHelper.hide();
                int errorno = AddCustomers.errorNo;
                customers.getClass();
                if (response != null && !response.isEmpty()) {
                    String spaceArray[] = response.split("#");
                    try {
                        int id = Integer.parseInt(spaceArray[0]);
                        int index;
                        customers.customerId = id;
                        customers.nameInput.setText(spaceArray[1]);
                        customers.selectedOrgId = spaceArray[2];
                        customers.phoneInput.setText(spaceArray[4]);
                        customers.emailInput.setText(spaceArray[5]);
                        customers.categorySpinner.setSelection(Integer.parseInt(spaceArray[6]));
                        int position = Integer.parseInt(spaceArray[7]);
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
                        customers.addressInput.setText(spaceArray[8]);
                        customers.remarksInput.setText(spaceArray[9]);

                    } catch (Exception e) {
                        Log.e("loadCustomerDataEdit", e.toString());
                        Toast.makeText(customers.context, customers.getResources().getString(R.string.network_error_consult_administrator), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }

    }
}
