/*
 * Reacts to two spinners of SavePathActivity, chosen by mode, and keeps the cable code text and
 * colour label in step with them through static fields. Mode 0 is the cable type spinner: it reads
 * the spare count from the chosen entry and shows or hides the options panel. Any other mode is
 * the required selection count spinner: it clears the chosen colours when they outnumber the new
 * count. Both then derive colorOption as spareCounter divided by requiredSelectionCount and write
 * the result to the label and the code field.
 */
package app.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;

public final class SpinnerSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {

    public final int mode;
    public final SavePathActivity activity;

    public SpinnerSelectionListener(SavePathActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    private void onSpinnerAttached(AdapterView parent) {
    }

    private void onSpinnerDetached(AdapterView parent) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int pos, long id) {
        switch (mode)
        {
            case 0:
            {
                // cable type chosen: entries are "#"-separated, the fifth value is the spare count
                String selectedcatageory;
                // Position 0 counts as no cable type: the panel and the own-cable checkbox are
                // hidden and the count goes back to 1.
                if (parent.getSelectedItemPosition() > 0) {
                    selectedcatageory = (String) SavePathActivity.cableTypeList.get(parent.getSelectedItemPosition());
                    String value[] = selectedcatageory.split("#");
                    String selectedcatagoryId = value[1];
                    SavePathActivity.spareCounter = Integer.parseInt(value[4]);
                    SavePathActivity.optionsPanel.setVisibility(View.VISIBLE);
                    SavePathActivity.ownCableCheckBox.setVisibility(View.VISIBLE);
                    // Integer division: 12 spares with a count of 4 give colorOption 3 and the
                    // text "12F(3Fx4T)". requiredSelectionCount must not be 0 here.
                    SavePathActivity.colorOption = SavePathActivity.spareCounter / SavePathActivity.requiredSelectionCount;
                    String colorOptionReplaced = SavePathActivity.spareCounter + "F(" + SavePathActivity.colorOption + "Fx" + SavePathActivity.requiredSelectionCount + "T)";
                    // The panel was made visible just above, so selectColorCount runs on this
                    // path.
                    if(SavePathActivity.optionsPanel.getVisibility() == View.VISIBLE) {
                        SavePathActivity.selectColorCount(activity, SavePathActivity.colorOption);
                    }
                    // When the spares split evenly, the label turns black and shows the colour
                    // count, and the code is plain "12F" when either factor is 1, else the
                    // composite form. With 12 spares and a count of 5 the split is uneven
                    // (colorOption 2), so the label turns red with the spare error and the code is
                    // "12F".
                    if (SavePathActivity.spareCounter % SavePathActivity.requiredSelectionCount == 0)
                    {
                        SavePathActivity.typeSpinnerLabel.setTextColor(Color.BLACK);
                        SavePathActivity.typeSpinnerLabel.setText(SavePathActivity.appContext.getResources().getString(R.string.availcolors_colon)+SavePathActivity.colorOption);
                        if(SavePathActivity.colorOption == 1 || SavePathActivity.requiredSelectionCount == 1) {
                            SavePathActivity.cableCodeInput.setText(SavePathActivity.spareCounter+"F");
                        }else {
                            SavePathActivity.cableCodeInput.setText(colorOptionReplaced);
                        }
                    } else {
                        SavePathActivity.typeSpinnerLabel.setTextColor(Color.RED);
                        SavePathActivity.typeSpinnerLabel.setText(SavePathActivity.appContext.getResources().getString(R.string.spareerrormsg));
                        SavePathActivity.cableCodeInput.setText(SavePathActivity.spareCounter+"F");
                    }
                }else
                {
                    SavePathActivity.optionsPanel.setVisibility(View.GONE);
                    SavePathActivity.requiredSelectionCount = 1;
                    SavePathActivity.ownCableCheckBox.setVisibility(View.GONE);
                }
            }
            break;
            default:
            {
                // required selection count changed: reset the colour choice when it shrinks below the chosen ones
                SavePathActivity.requiredSelectionCount = Integer.parseInt((String) parent.getSelectedItem());
                // Example: with three colours already chosen and the count lowered to 2, all
                // twelve colour checkboxes are unchecked and the selection list and counter are
                // emptied, so the user picks again.
                if(SavePathActivity.requiredSelectionCount < SavePathActivity.selectedColors.size())
                {
                    SavePathActivity.optionCheckBox1.setChecked(false);
                    SavePathActivity.optionCheckBox2.setChecked(false);
                    SavePathActivity.optionCheckBox3.setChecked(false);
                    SavePathActivity.optionCheckBox11.setChecked(false);
                    SavePathActivity.optionCheckBox10.setChecked(false);
                    SavePathActivity.optionCheckBox4.setChecked(false);
                    SavePathActivity.optionCheckBox5.setChecked(false);
                    SavePathActivity.optionCheckBox6.setChecked(false);
                    SavePathActivity.optionCheckBox7.setChecked(false);
                    SavePathActivity.optionCheckBox12.setChecked(false);
                    SavePathActivity.optionCheckBox9.setChecked(false);
                    SavePathActivity.optionCheckBox8.setChecked(false);
                    SavePathActivity.selectedColors.clear();
                    SavePathActivity.selectedColorCount = 0;
                }
                SavePathActivity.colorOption = SavePathActivity.spareCounter / SavePathActivity.requiredSelectionCount;
                String colorOptionReplaced = SavePathActivity.spareCounter + "F(" + SavePathActivity.colorOption + "Fx" + SavePathActivity.requiredSelectionCount + "T)";

                // Here the panel may be hidden (cable type at position 0); the colour count is
                // then not updated, but the label and code still are.
                if(SavePathActivity.optionsPanel.getVisibility() == View.VISIBLE) {
                    SavePathActivity.selectColorCount(activity, SavePathActivity.colorOption);
                }
                // The same even-split rule as in mode 0 applies: 24 spares with a count of 3 give
                // "24F(8Fx3T)".
                if (SavePathActivity.spareCounter % SavePathActivity.requiredSelectionCount == 0)
                {
                    SavePathActivity.typeSpinnerLabel.setTextColor(Color.BLACK);
                    SavePathActivity.typeSpinnerLabel.setText(SavePathActivity.appContext.getResources().getString(R.string.availcolors_colon)+SavePathActivity.colorOption);
                    if(SavePathActivity.colorOption == 1 || SavePathActivity.requiredSelectionCount == 1) {
                        SavePathActivity.cableCodeInput.setText(SavePathActivity.spareCounter+"F");
                    }else {
                        SavePathActivity.cableCodeInput.setText(colorOptionReplaced);
                    }
                } else {
                    SavePathActivity.typeSpinnerLabel.setTextColor(Color.RED);
                    SavePathActivity.cableCodeInput.setText(SavePathActivity.spareCounter+"F");
                    SavePathActivity.typeSpinnerLabel.setText(SavePathActivity.appContext.getResources().getString(R.string.spareerrormsg));
                }
            }
            break;
        }
    }
    @Override
    public final void onNothingSelected(AdapterView parent) {
        // Nothing happens when the selection is cleared, and the earlier values stay in the static
        // fields.
        int mode = this.mode;
    }
}
