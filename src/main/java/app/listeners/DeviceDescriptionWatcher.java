/*
 * Keeps one cable loss entry of a device description in step with an edit field. afterTextChanged
 * strips dashes from the text, parses it and stores it in the device's cableLossParts slot for a
 * 1-based index. It can also rebuild the comma-joined customLoss summary, and it refills loss
 * values when the panel input count matches. Empty text instead clears calculatedLoss and the
 * later input fields. onTextChanged puts a "-" into prefixField whenever the watched text becomes
 * empty. All state lives on the shared device object, so several watchers with different indexes
 * can write into the same array.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;

public final class DeviceDescriptionWatcher implements TextWatcher {
    /**
     * Device whose cableLossParts, customLoss, calculatedLoss and patchPanelInputs this watcher
     * reads and writes.
     */
    public final AddDeviceDecription device;
    public final EditText prefixField;
    /**
     * 1-based position in cableLossParts: index 1 writes slot 0, and a value outside the array
     * throws into the catch below.
     */
    public final int index;
    /**
     * When true, each valid edit also rebuilds customLoss from every part, not just the edited
     * one.
     */
    public final boolean updateSummary;
    public final EditText sourceField;

    public DeviceDescriptionWatcher(AddDeviceDecription device, EditText prefixField, int index, boolean updateSummary, EditText sourceField) {
        this.device = device;
        this.prefixField = prefixField;
        this.index = index;
        this.updateSummary = updateSummary;
        this.sourceField = sourceField;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String newValue = editable.toString();

        // A leading dash makes every dash in the text go away, so "-2.5" is parsed as 2.5.
        if (newValue.startsWith("-")) {
            newValue = newValue.replaceAll("-", "");
        }

        if (!newValue.isEmpty()) {
            try {
                // Text that is not a number, such as "1.2.3", throws here, and the catch below
                // logs it without touching the device.
                double num = Double.parseDouble(newValue);
                double calculatedLoss;
                int lossesCount;

                // Stored in Double's string form, so typing "3" saves "3.0".
                device.cableLossParts[(index - 1)] = ("" + num);

                if (updateSummary) {
                    String summary = "";
                    String[] lossParts = device.cableLossParts;

                    if (lossParts.length > 0) {
                        StringBuilder summaryBuilder = new StringBuilder();
                        int summaryLength = lossParts.length;

                        for (int summaryIndex = 0; summaryIndex < summaryLength; ++summaryIndex) {
                            String value = lossParts[summaryIndex];
                            summaryBuilder.append(value);
                            summaryBuilder.append(",");
                        }

                        // Drops the trailing comma, so parts "0.5" and "3.0" give "0.5,3.0"; the
                        // length check above keeps this from running on an empty builder.
                        summaryBuilder.deleteCharAt(summaryBuilder.length() - 1);
                        summary = summaryBuilder.toString();
                    }

                    device.customLoss = summary;
                    sourceField.getText().toString();
                }

                // Without a firstLossValue, only the part and the summary are updated.
                if (device.firstLossValue != null) {
                    // firstLossValue must parse as a number; if it does not, the exception skips
                    // fillLossValues.
                    calculatedLoss = Double.parseDouble(device.firstLossValue);
                    lossesCount = device.cableLossParts.length;
                    boolean sizeMatches;
                    // The inputs list must hold exactly one field more than there are parts, e.g.
                    // 3 parts need 4 inputs; otherwise nothing is filled.
                    if (device.patchPanelInputs.size() == lossesCount + 1) {
                        sizeMatches = true;
                    } else {
                        sizeMatches = false;
                    }

                    if (sizeMatches) {
                        AddDeviceDecription.fillLossValues(device, calculatedLoss, device.cableLossParts);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Empty text clears calculatedLoss and blanks every input after the first, while
            // cableLossParts keeps its last value.
            int lossesCount = device.cableLossParts.length;
            device.calculatedLoss = "";

            // The list holds one more field than there are loss parts; clear all after the first
            for (int index = 0; index < lossesCount; ++index) {
                ((EditText) device.patchPanelInputs.get(index + 1)).setText("");
            }
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each change; once the text is empty, the prefix field gets "-" with the cursor
        // placed after it.
        if (s.length() == 0) {
            prefixField.setText("-");
            prefixField.setSelection(1);
        }

    }
}
