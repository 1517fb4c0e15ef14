/*
 * Handles the two buttons of the terminal-details screen: action 0 simply closes it. Any other
 * action reads the form and writes the label, loss, custom loss, total value and colour into one
 * terminal slot of a LinkDiagramRenderer. It then clears AdvDesignView's selection, refreshes the
 * design, saves the "don't show" choice and closes. The sprite is AdvDesignView.sprites at
 * spritePos when that is zero or more; otherwise it is the currently selected sprite at
 * selectedTerminalPos. Slots are 1-based, so each list is edited at slot minus one.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AdvDesignView;
import com.meldebex.mobile.gps.networkmap.AdvNetworkDesignTerminalDetails;
import com.meldebex.mobile.gps.networkmap.AdvancedNetworkDesign;
import com.meldebex.mobile.gps.networkmap.R;

public final class TerminalDetailsClickListener implements View.OnClickListener {

    public final AdvNetworkDesignTerminalDetails details;
    public final int action;

    public TerminalDetailsClickListener(AdvNetworkDesignTerminalDetails details,
                                        int action) {
        this.action = action;
        this.details = details;
    }

    @Override
    public final void onClick(View v) {
        if (action == 0) {
            details.finish();
            return;
        }

        AdvNetworkDesignTerminalDetails details = this.details;

        String valStr = details.inputValueText.getText().toString();
        // An empty value is treated as "0". Any other text that is not a number is caught later
        // and stored as 0.
        if (valStr.isEmpty())
            valStr = "0";

        // The distance field supplies `loss` and the loss field supplies `customLoss`.
        String lossStr = details.distanceInput.getText().toString();
        String revLossStr = details.lossInput.getText()
                .toString();
        float loss = 0;
            try {
                // An empty loss field leaves loss at 0.
                if (!lossStr.isEmpty())
                    loss = Float.parseFloat(lossStr);
                // customLoss is -1 unless the checkbox is ticked. A ticked box with an empty or
                // non-numeric field throws here, shows a toast and returns, so nothing is changed
                // and the screen stays open.
                if (details.customLossCheckBox.isChecked()) {
                    details.customLoss = Float.parseFloat(revLossStr);
                } else {
                    details.customLoss = -1.0f;
                }
            } catch (NumberFormatException e) {
                Toast.makeText(
                        details.activity,
                        details.getResources()
                                .getString(
                                        R.string.invalid_data),
                        Toast.LENGTH_LONG).show();
                return;
            }

        String label = details.descriptionInput.getText()
                .toString();
        int spinnerPosition = details.colorSpinner.getSelectedItemPosition();
        // The spinner position indexes AdvancedNetworkDesign.sprites to get a drawable resource
        // id, so the spinner and the array must line up.
        int drawableResourceId = AdvancedNetworkDesign.sprites[spinnerPosition];

        int editingIndex = details.spritePos;
        if (editingIndex >= 0) {
            // terminalPos is 1-based; for example slot 3 edits index 2 of every list.
            int editingSlot = details.terminalPos;
            float revLossValue = details.customLoss;
            LinkDiagramRenderer sprite = AdvDesignView.sprites.get(editingIndex);
            if (editingIndex >= 0 && sprite != null) {
                // Removing and then adding at the same index replaces the entry, which keeps the
                // list size and the order of the other terminals.
                sprite.nodeNames.remove(editingSlot - 1);
                sprite.nodeNames.add(editingSlot - 1,
                        label);

                sprite.distanceLabels.remove(editingSlot - 1);
                sprite.distanceLabels.add(editingSlot - 1, loss);
                sprite.tagValues.remove(editingSlot - 1);
                sprite.tagValues.add(editingSlot - 1,
                        revLossValue);

                try {
                    // Unlike an invalid loss, an invalid total value does not abort: it becomes 0
                    // and the edit goes on.
                    sprite.totalValue = Float.parseFloat(valStr);
                } catch (NumberFormatException e) {
                    sprite.totalValue = 0F;
                    Toast.makeText(
                            AdvDesignView.appContext,
                            AdvDesignView.appContext.getResources()
                                    .getString(
                                            R.string.invalid_data),
                            Toast.LENGTH_LONG).show();
                }
                sprite.lineColors.remove(editingSlot - 1);
                sprite.lineColors.add(editingSlot - 1,
                        drawableResourceId);
                // Called after every list is updated, so the formatted values come from the new
                // data.
                sprite.formatValues();
                // Clearing the selection means the next tap on the design starts a new selection.
                AdvDesignView.selectedTerminalPos = 0;
                AdvDesignView.selectedSprite = null;
                AdvDesignView.connectedSprite = null;
                AdvDesignView.terminalSelected = false;
                AdvancedNetworkDesign.refreshDesign();
            }
        } else {
            float revLossValue = details.customLoss;
            // With no selected terminal, nothing is edited, but the preference below is still
            // saved and the screen still closes.
            if (AdvDesignView.terminalSelected
                    && AdvDesignView.selectedSprite != null) {
                AdvDesignView.selectedSprite
                        .nodeNames.remove(AdvDesignView.selectedTerminalPos - 1);
                AdvDesignView.selectedSprite.nodeNames.add(
                        AdvDesignView.selectedTerminalPos - 1, label);
                AdvDesignView.selectedSprite.distanceLabels
                        .remove(AdvDesignView.selectedTerminalPos - 1);
                AdvDesignView.selectedSprite.distanceLabels.add(
                        AdvDesignView.selectedTerminalPos - 1,
                        loss);
                AdvDesignView.selectedSprite.tagValues
                        .remove(AdvDesignView.selectedTerminalPos - 1);
                AdvDesignView.selectedSprite.tagValues.add(
                        AdvDesignView.selectedTerminalPos - 1,
                        revLossValue);
                try {
                    AdvDesignView.selectedSprite.totalValue = Float
                            .parseFloat(valStr);
                } catch (NumberFormatException e) {
                    AdvDesignView.selectedSprite.totalValue = 0F;
                    Toast.makeText(
                            AdvDesignView.appContext,
                            AdvDesignView.appContext.getResources()
                                    .getString(
                                            R.string.invalid_data),
                            Toast.LENGTH_LONG).show();
                }
                AdvDesignView.selectedSprite.lineColors
                        .remove(AdvDesignView.selectedTerminalPos - 1);
                AdvDesignView.selectedSprite.lineColors.add(
                        AdvDesignView.selectedTerminalPos - 1,
                        drawableResourceId);
                AdvDesignView.selectedSprite.formatValues();
                AdvDesignView.selectedTerminalPos = 0;
                AdvDesignView.selectedSprite = null;
                AdvDesignView.connectedSprite = null;
                AdvDesignView.terminalSelected = false;
                AdvancedNetworkDesign.refreshDesign();
            }
        }
        // Stored under the "dontShowLineDes" key in "saveddata"; apply writes it asynchronously.
        AdvancedNetworkDesign.dontShowLineDialog = details.dontShowCheckBox.isChecked();
        SharedPreferences preferences = details.getSharedPreferences(
                "saveddata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("dontShowLineDes", AdvancedNetworkDesign.dontShowLineDialog);
        editor.apply();
        details.finish();
    }
}
