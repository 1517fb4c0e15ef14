/*
 * One TextWatcher shared by several screens, where mode selects the host's activity type and the
 * logic that runs. Only afterTextChanged does work: it derives cable fields from a fiber count,
 * fills loss fields from a first value, restarts a two-second delayed task on three screens, or
 * passes the text to a list filter. The host must be the activity type that matches its mode, or
 * the cast throws ClassCastException.
 */
package app.listeners;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AddCableType;
import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;
import com.meldebex.mobile.gps.networkmap.AddUserActivity;
import com.meldebex.mobile.gps.networkmap.BuyExtraWebLicense;
import com.meldebex.mobile.gps.networkmap.BuyWebUserSA;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ShowJunctionsUnderCluster;
import com.meldebex.mobile.gps.networkmap.ViewPatrolingAsList;

/**
 * Shared runtime callbacks for selected search-and-form activities.
 */
public final class TextChangeWatcher implements TextWatcher {
    /**
     * 0 AddCableType, 1 AddDeviceDecription, 2 AddUserActivity, 3 BuyExtraWebLicense, 4
     * BuyWebUserSA, 5 ShowJunctionsUnderCluster, any other value ViewPatrolingAsList.
     */
    public final int mode;
    public final Activity host;

    public TextChangeWatcher(Activity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Does nothing in every mode; only afterTextChanged acts.
        switch (mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 0:
                AddCableType cableActivity = (AddCableType) host;
                // In edit mode typing leaves the derived fields untouched.
                if (!cableActivity.isEditMode) {
                    if (s.toString() != "" && !s.toString().isEmpty() && s.toString() != null) {
                        // Non-integer text makes parseInt throw, and nothing here catches it.
                        // Counts above 96 show a warning and clear all four fields.
                        if (Integer.parseInt(s.toString()) > 96) {
                            Toast.makeText(AddCableType.context, cableActivity.getResources().getString(R.string.cable_warn_max_count), Toast.LENGTH_LONG).show();
                            AddCableType.codeInput.getText().clear();
                            AddCableType.nameInput.getText().clear();
                            AddCableType.extraInput.getText().clear();
                            AddCableType.remarksInput.getText().clear();
                        } else {
                            // Derived from the count: "24" becomes code "24F", name "24 Fiber",
                            // selectedIndex 8 and remarks "24 Fiber Cable".
                            AddCableType.codeInput.setText(s.toString() + "F");
                            AddCableType.nameInput.setText(s.toString() + " Fiber");
                            // Above 12 maps to 8, 6 to 12 maps to 6, and below 6 maps to 4; for
                            // example 12 gives 6 and 5 gives 4.
                            if (Integer.parseInt(String.valueOf(s)) > 12) cableActivity.selectedIndex = 8;
                            if (Integer.parseInt(String.valueOf(s)) >= 6 && Integer.parseInt(String.valueOf(s)) <= 12) cableActivity.selectedIndex = 6;
                            if (Integer.parseInt(String.valueOf(s)) < 6) cableActivity.selectedIndex = 4;
                            AddCableType.extraInput.setText("" + cableActivity.selectedIndex);
                            AddCableType.remarksInput.setText(s.toString() + " Fiber Cable");
                        }
                    } else {
                        AddCableType.codeInput.getText().clear();
                        AddCableType.nameInput.getText().clear();
                        AddCableType.extraInput.getText().clear();
                        AddCableType.remarksInput.getText().clear();
                    }
                }
                break;
            case 1:
                String firstInput = s.toString();
                AddDeviceDecription deviceActivity = (AddDeviceDecription) host;
                if (!firstInput.isEmpty()) {
                    try {
                        // Any parse or fill failure is only printed, and the fields keep their
                        // previous values.
                        double inputValue = Double.parseDouble(firstInput);
                        deviceActivity.firstLossValue = firstInput;
                        // Fills only when there is one patch panel input per loss part plus the
                        // first field.
                        if (deviceActivity.patchPanelInputs.size() == deviceActivity.cableLossParts.length + 1)
                            AddDeviceDecription.fillLossValues(deviceActivity, inputValue, deviceActivity.cableLossParts);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // Empty input clears calculatedLoss and every input after the first, indices 1
                    // to cableLossParts.length.
                    int i = 0;
                    String text = "";
                    deviceActivity.calculatedLoss = text;
                    while (i < deviceActivity.cableLossParts.length) {
                        ((EditText) deviceActivity.patchPanelInputs.get(i + 1)).setText(text);
                        i++;
                    }
                }
                break;
            case 2:
                if (!AddUserActivity.editMode) {
                    AddUserActivity addUserActivity = (AddUserActivity) host;
                    // Debounce: removing the pending run before reposting means the task runs 2
                    // seconds after the last change. This happens only outside edit mode.
                    addUserActivity.handler.removeCallbacks(addUserActivity.refreshTask);
                    addUserActivity.handler.postDelayed(addUserActivity.refreshTask, 2000);
                }
                break;
            case 3:
                BuyExtraWebLicense buyExtraWebLicense = (BuyExtraWebLicense) host;
                buyExtraWebLicense.handler.removeCallbacks(buyExtraWebLicense.dismissTask);
                buyExtraWebLicense.handler.postDelayed(buyExtraWebLicense.dismissTask, 2000);
                break;
            case 4:
                BuyWebUserSA buyWebUserSA = (BuyWebUserSA) host;
                buyWebUserSA.uiHandler.removeCallbacks(buyWebUserSA.passwordWatcher);
                buyWebUserSA.uiHandler.postDelayed(buyWebUserSA.passwordWatcher, 2000);
                break;
            case 5:
                ShowJunctionsUnderCluster junctionsActivity = (ShowJunctionsUnderCluster) host;
                // Filtering uses the full current text on every change.
                junctionsActivity.junctionAdapter.filter.filter(s);
                break;
            default:
                ViewPatrolingAsList patrolListActivity = (ViewPatrolingAsList) host;
                patrolListActivity.adapter.filter.filter(s);
                break;
        }
    }
}
