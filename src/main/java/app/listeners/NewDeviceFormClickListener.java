/*
 * Click handler for the add-device form: action 0 checks the form and sends an add or update
 * request, and any other action closes the activity. A LoginActivity.userType above 1 gets a
 * refusal toast instead. The form's static field lists on AddNewDevices are joined into three
 * comma-separated strings, which are stored back on AddNewDevices. These are built into a query
 * appended to MainActivity.baseUrl and handed to a ServerRequestTask; the activity's editMode
 * chooses UpdateDevice with editingDeviceId over SetDeviceByDeviceId.
 */
package app.listeners;

import android.net.Uri;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AddNewDevices;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;

import java.util.ArrayList;

public final class NewDeviceFormClickListener implements View.OnClickListener {
    public final int action;
    public final AddNewDevices activity;


    public NewDeviceFormClickListener(AddNewDevices activity, int id) {
        super();
        this.action = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AddNewDevices context = this.activity;
        switch (this.action) {
            case 0:

                if (LoginActivity.userType <= 1) {
                    Spinner spinner = AddNewDevices.modelSpinner;
                    // The CSV fields are reset on each submit, so nothing from an earlier click is
                    // appended to.
                    AddNewDevices.deviceNamesCsv = null;
                    AddNewDevices.deviceSerialsCsv = null;
                    AddNewDevices.deviceTypesCsv = null;
                    int filledCount = 0;

                    for (EditText field : (ArrayList<EditText>) AddNewDevices.selectedIds) {
                        if (field.getText().toString().isEmpty()) {
                            continue;
                        }
                        filledCount++;
                    }

                    boolean valid;
                    // The serial fields must be either all but one filled or none filled; anything
                    // in between shows a toast and stops the request. Example: with 4 fields, a
                    // filledCount of 3 or 0 passes, while 1 or 2 fails.
                    if (AddNewDevices.selectedIds.size() - 1 == filledCount || filledCount <= 0) {
                        valid = true;
                    } else {
                        Toast.makeText(context, context.getResources().getString(2131887136), 0).show();
                        valid = false;
                    }

                    // An empty deviceNames list also skips the request, with no message.
                    int count = AddNewDevices.deviceNames.size();
                    if (count > 0 && valid) {
                        for (int index = 0; index < count; ++index) {
                            String name = ((EditText) AddNewDevices.deviceNames.get(index)).getText().toString();
                            // Null marks the first element, so no leading comma is written.
                            // Example: names A, B and C give "A,B,C".
                            if (AddNewDevices.deviceNamesCsv == null) {
                                AddNewDevices.deviceNamesCsv = name;
                            } else {
                                AddNewDevices.deviceNamesCsv = AddNewDevices.deviceNamesCsv + "," + name;
                            }

                            // Index 0 of selectedIds is never read, and serials are read only when
                            // at least one is filled, so deviceSerialsCsv holds entries from index
                            // 1 on. selectedIds must be at least as long as deviceNames.
                            if (index > 0 && filledCount > 0) {
                                String serial = ((EditText) AddNewDevices.selectedIds.get(index)).getText().toString();
                                if (AddNewDevices.deviceSerialsCsv == null) {
                                    AddNewDevices.deviceSerialsCsv = serial;
                                } else {
                                    AddNewDevices.deviceSerialsCsv = AddNewDevices.deviceSerialsCsv + "," + serial;
                                }
                            }

                            // Stores each type spinner's selected position, not its text.
                            String type = String.valueOf(((Spinner) AddNewDevices.deviceTypes.get(index)).getSelectedItemPosition());
                            if (AddNewDevices.deviceTypesCsv == null) {
                                AddNewDevices.deviceTypesCsv = type;
                            } else {
                                AddNewDevices.deviceTypesCsv = AddNewDevices.deviceTypesCsv + "," + type;
                            }
                        }

                        AddNewDevices.deviceTypeIndex = AddNewDevices.deviceSpinner.getSelectedItemPosition();
                        String deviceName = AddNewDevices.deviceNameField.getText().toString();
                        String custDP;
                        if (AddNewDevices.activeCheckBox.isChecked()) {
                            custDP = "1";
                        } else {
                            custDP = "0";
                        }

                        // When no serial was read the field is still null; it becomes an empty
                        // string so the loss parameter is sent empty.
                        if (AddNewDevices.deviceSerialsCsv == null) {
                            AddNewDevices.deviceSerialsCsv = "";
                        }

                        // An empty device name sets an error on the name field instead of sending
                        // anything.
                        if (!deviceName.isEmpty()) {
                            MainActivity.progressHelper.show(context);
                            // Name, names list and serials are percent-encoded, while
                            // deviceTypesCsv holds only digits and commas and is sent as is.
                            String encName = Uri.encode(deviceName);
                            String encTerms = Uri.encode(AddNewDevices.deviceNamesCsv);
                            String encSerials = Uri.encode(AddNewDevices.deviceSerialsCsv);
                            String url_options = "SetDeviceByDeviceId?orgId=" + MainActivity.orgId + "&devName=" + encName + "&" + "devColor=" + context.spinnerPosition + "&" + "devTermText=" + AddNewDevices.deviceTypesCsv + "&" + "devTermColor=" + encTerms + "&" + "loss=" + encSerials + "&" + "devType=" + AddNewDevices.deviceTypeIndex + "&" + "custDP=" + custDP + "&" + "loginId=" + LoginActivity.username;
                            // The update request has the same parameters plus deviceId.
                            if (context.editMode) {
                                url_options = "UpdateDevice?orgId=" + MainActivity.orgId + "&deviceId=" + context.editingDeviceId + "&devName=" + encName + "&" + "devColor=" + context.spinnerPosition + "&" + "devTermText=" + AddNewDevices.deviceTypesCsv + "&" + "devTermColor=" + encTerms + "&" + "loss=" + encSerials + "&" + "devType=" + AddNewDevices.deviceTypeIndex + "&" + "custDP=" + custDP + "&" + "loginId=" + LoginActivity.username;
                            }
                            String url = MainActivity.baseUrl + url_options;

                            // Any remaining spaces become %20.
                            url = url.replace(" ", "%20");
                            String[] params = new String[]{url, "send", "AddNewDevice"};
                            ServerRequestTask task = new ServerRequestTask(context);
                            task.execute(params);
                        } else {
                            AddNewDevices.deviceNameField.setError(context.getResources().getString(2131886886));
                        }
                    }
                } else {
                    // The refusal toast uses the static addDeviceContext rather than this
                    // listener's activity.
                    Context cxt = AddNewDevices.addDeviceContext;
                    String msg = cxt.getResources().getString(2131886114);
                    Toast.makeText(cxt, msg, 0).show();
                }
                return;
            default:
                // Any action other than 0 closes the form without saving.
                context.finish();
                return;
        }

    }
}
