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

        String valStr = details.valueInput.getText().toString();
        if (valStr.isEmpty())
            valStr = "0";

        String lossStr = details.lossInput.getText().toString();
        String revLossStr = details.secondInput.getText()
                .toString();
        float loss = 0;
        if (!lossStr.isEmpty())
            try {
                loss = Float.parseFloat(lossStr);
                if (details.secondCheck.isChecked()) {
                    details.lossValue = Float.parseFloat(revLossStr);
                } else {
                    details.lossValue = -1.0f;
                }
            } catch (NumberFormatException e) {
                Toast.makeText(
                        details.context,
                        details.getResources()
                                .getString(
                                        R.string.invalid_data),
                        Toast.LENGTH_LONG).show();
            }

        String label = details.labelInput.getText()
                .toString();
        int spinnerPosition = details.slotSpinner.getSelectedItemPosition();
        int drawableResourceId = AdvancedNetworkDesign.iconResIds[spinnerPosition];

        int editingIndex = details.editingIndex;
        if (editingIndex >= 0) {
            int editingSlot = details.editingSlot;
            float revLossValue = details.lossValue;
            DesignNode sprite = (DesignNode) AdvDesignView.sprites.get(editingIndex);
            if (editingIndex >= 0 && sprite != null) {
                sprite.labels.remove(editingSlot - 1);
                sprite.labels.add(editingSlot - 1,
                        label);

                sprite.values1.remove(editingSlot - 1);
                sprite.values1.add(editingSlot - 1, loss);
                sprite.values2.remove(editingSlot - 1);
                sprite.values2.add(editingSlot - 1,
                        revLossValue);

                try {
                    sprite.value = Float.parseFloat(valStr);
                } catch (NumberFormatException e) {
                    sprite.value = 0F;
                    Toast.makeText(
                            AdvDesignView.appContext,
                            AdvDesignView.appContext.getResources()
                                    .getString(
                                            R.string.invalid_data),
                            Toast.LENGTH_LONG).show();
                }
                sprite.iconIds.remove(editingSlot - 1);
                sprite.iconIds.add(editingSlot - 1,
                        drawableResourceId);
                sprite.recalculate();
                AdvDesignView.selectedTerminalPos = 0;
                AdvDesignView.selectedSprite = null;
                AdvDesignView.connectedSprite = null;
                AdvDesignView.terminalSelected = false;
                AdvancedNetworkDesign.refreshDesign();
            }
        } else {
            float revLossValue = details.lossValue;
            if (AdvDesignView.terminalSelected
                    && AdvDesignView.selectedSprite != null) {
                AdvDesignView.selectedSprite
                        .labels.remove(AdvDesignView.selectedTerminalPos - 1);
                AdvDesignView.selectedSprite.labels.add(
                        AdvDesignView.selectedTerminalPos - 1, label);
                AdvDesignView.selectedSprite.values1
                        .remove(AdvDesignView.selectedTerminalPos - 1);
                AdvDesignView.selectedSprite.values1.add(
                        AdvDesignView.selectedTerminalPos - 1,
                        loss);
                AdvDesignView.selectedSprite.values2
                        .remove(AdvDesignView.selectedTerminalPos - 1);
                AdvDesignView.selectedSprite.values2.add(
                        AdvDesignView.selectedTerminalPos - 1,
                        revLossValue);
                try {
                    AdvDesignView.selectedSprite.value = Float
                            .parseFloat(valStr);
                } catch (NumberFormatException e) {
                    AdvDesignView.selectedSprite.value = 0F;
                    Toast.makeText(
                            AdvDesignView.appContext,
                            AdvDesignView.appContext.getResources()
                                    .getString(
                                            R.string.invalid_data),
                            Toast.LENGTH_LONG).show();
                }
                AdvDesignView.selectedSprite.iconIds
                        .remove(AdvDesignView.selectedTerminalPos - 1);
                AdvDesignView.selectedSprite.iconIds.add(
                        AdvDesignView.selectedTerminalPos - 1,
                        drawableResourceId);
                AdvDesignView.selectedSprite.recalculate();
                AdvDesignView.selectedTerminalPos = 0;
                AdvDesignView.selectedSprite = null;
                AdvDesignView.connectedSprite = null;
                AdvDesignView.terminalSelected = false;
                AdvancedNetworkDesign.refreshDesign();
            }
        }
        AdvancedNetworkDesign.dontShowLineDialog = details.dontShowCheck.isChecked();
        SharedPreferences preferences = details.getSharedPreferences(
                "saveddata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("dontShowLineDes", AdvancedNetworkDesign.dontShowLineDialog);
        editor.apply();
        details.finish();
    }
}
