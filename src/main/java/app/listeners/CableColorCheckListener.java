/*
 * Reacts to checkbox changes on the cable form, and the kind fixed at construction decides what a
 * change means. Kinds 0 to 11 each pair one of the activity's static color checkboxes with a color
 * label, and pass both with the new checked state to AddCableActivity.toggleColorSelection. Any
 * other kind treats the box as the switch for the extra section: checking hides it, unchecking
 * shows it, and each uncheck is counted in the activity's selectionIndex.
 */
package app.listeners;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.meldebex.mobile.gps.networkmap.AddCableActivity;

/**
 * kind is read on every callback, so one class serves all twelve color boxes and the extra-section
 * switch. A kind outside 0 to 11 always lands in the default branch.
 */
public final class CableColorCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final AddCableActivity activity;

    public CableColorCheckListener(AddCableActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The box passed on is the activity's static field for that color, not the button
        // argument, so the static field must already refer to a checkbox when the callback fires.
        CheckBox box;
        switch (this.kind) {
            case 0:
                box = AddCableActivity.colorBlue;
                AddCableActivity.toggleColorSelection(this.activity, box, isChecked, "Blue");
                break;
            case 1:
                box = AddCableActivity.colorOrange;
                AddCableActivity.toggleColorSelection(this.activity, box, isChecked, "Orange");
                break;
            case 2:
                box = AddCableActivity.colorGreen;
                AddCableActivity.toggleColorSelection(this.activity, box, isChecked, "Green");
                break;
            case 3:
                box = AddCableActivity.colorBrown;
                AddCableActivity.toggleColorSelection(this.activity, box, isChecked, "Brown");
                break;
            case 4:
                box = AddCableActivity.colorSlate;
                AddCableActivity.toggleColorSelection(this.activity, box, isChecked, "Slate");
                break;
            case 5:
                box = AddCableActivity.colorWhite;
                AddCableActivity.toggleColorSelection(this.activity, box, isChecked, "White");
                break;
            case 6:
                box = AddCableActivity.colorRed;
                AddCableActivity.toggleColorSelection(this.activity, box, isChecked, "Red");
                break;
            case 7:
                box = AddCableActivity.colorBlack;
                AddCableActivity.toggleColorSelection(this.activity, box, isChecked, "Black");
                break;
            case 8:
                box = AddCableActivity.colorYellow;
                AddCableActivity.toggleColorSelection(this.activity, box, isChecked, "Yellow");
                break;
            case 9:
                box = AddCableActivity.colorViolet;
                AddCableActivity.toggleColorSelection(this.activity, box, isChecked, "Violet");
                break;
            case 10:
                box = AddCableActivity.colorRose;
                AddCableActivity.toggleColorSelection(this.activity, box, isChecked, "Rose");
                break;
            case 11:
                box = AddCableActivity.colorAqua;
                AddCableActivity.toggleColorSelection(this.activity, box, isChecked, "Aqua");
                break;
            default:
                // Trace: the first uncheck outside edit mode, with selectionIndex at 0, shows the
                // section, calls getCableOwners and raises the index to 1. A second uncheck only
                // shows the section and raises the index to 2.
                if (isChecked) {
                    AddCableActivity.extraSection.setVisibility(View.GONE);
                } else {
                    AddCableActivity.extraSection.setVisibility(View.VISIBLE);
                    AddCableActivity cableActivity = this.activity;
                    // Owners load only on the first uncheck and never in edit mode. selectionIndex
                    // rises on every uncheck, so later unchecks reuse the list already loaded.
                    if (cableActivity.selectionIndex < 1 && !AddCableActivity.isEditMode) {
                        AddCableActivity.getCableOwners();
                    }

                    ++cableActivity.selectionIndex;
                }
        }

    }
}
