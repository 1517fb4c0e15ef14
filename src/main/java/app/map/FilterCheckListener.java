/*
 * Applies the layer-filter dialog: on click, each of eighteen check boxes is copied into a static
 * show flag on MapFragment in constructor order, box1 to showPoles through box18 to showSites. It
 * then sets MapFragment.autoCenter from whether every layer flag is on, asks the activity to
 * rebuild its options menu, and closes the dialog.
 */
package app.map;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

public final class FilterCheckListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public final CheckBox box1;
    public final CheckBox box2;
    public final CheckBox box3;
    public final CheckBox box4;
    public final CheckBox box5;
    public final CheckBox box6;
    public final CheckBox box7;
    public final CheckBox box8;
    public final CheckBox box9;
    public final CheckBox box10;
    public final CheckBox box11;
    public final CheckBox box12;
    public final CheckBox box13;
    public final CheckBox box14;
    public final CheckBox box15;
    public final CheckBox box16;
    public final CheckBox box17;
    public final CheckBox box18;

    /**
     * Argument position decides which MapFragment flag each CheckBox drives, so swapping two
     * arguments silently swaps two layers.
     */
    public FilterCheckListener(AlertDialog dialog, CheckBox box1, CheckBox box2, CheckBox box3,
                               CheckBox box4, CheckBox box5, CheckBox box6, CheckBox box7, CheckBox box8,
                               CheckBox box9, CheckBox box10, CheckBox box11, CheckBox box12, CheckBox box13,
                               CheckBox box14, CheckBox box15, CheckBox box16, CheckBox box17, CheckBox box18) {
        this.dialog = dialog;
        this.box1 = box1;
        this.box2 = box2;
        this.box3 = box3;
        this.box4 = box4;
        this.box5 = box5;
        this.box6 = box6;
        this.box7 = box7;
        this.box8 = box8;
        this.box9 = box9;
        this.box10 = box10;
        this.box11 = box11;
        this.box12 = box12;
        this.box13 = box13;
        this.box14 = box14;
        this.box15 = box15;
        this.box16 = box16;
        this.box17 = box17;
        this.box18 = box18;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog dialog = this.dialog;
        MapFragment.showPoles = this.box1.isChecked();
        MapFragment.showChambers = this.box2.isChecked();
        MapFragment.showCustomers = this.box3.isChecked();
        MapFragment.showLandmarks = this.box4.isChecked();
        MapFragment.showOlts = this.box5.isChecked();
        MapFragment.showOnts = this.box6.isChecked();
        MapFragment.showCabinets = this.box7.isChecked();
        MapFragment.showOtherEquipment = this.box8.isChecked();
        MapFragment.showRouters = this.box9.isChecked();
        MapFragment.showSwitches = this.box10.isChecked();
        MapFragment.showRepeaters = this.box11.isChecked();
        MapFragment.showFaults = this.box12.isChecked();
        MapFragment.showLabels = this.box13.isChecked();
        MapFragment.showCoverage = this.box14.isChecked();
        MapFragment.showTowers = this.box15.isChecked();
        MapFragment.showOdfs = this.box16.isChecked();
        MapFragment.showRacks = this.box17.isChecked();
        MapFragment.showSites = this.box18.isChecked();
        // The check covers twenty-one flags, including showStraightJoints, showOtherJoints and
        // showBranchJoints, which this dialog does not set, so autoCenter is false only when those
        // three are already true and all eighteen boxes are checked. Example: every box checked
        // except box5 makes showOlts false and autoCenter true.
        if (MapFragment.showPoles && MapFragment.showChambers && MapFragment.showCustomers && MapFragment.showLandmarks &&
                MapFragment.showStraightJoints && MapFragment.showOtherJoints && MapFragment.showBranchJoints && MapFragment.showOlts &&
                MapFragment.showOnts && MapFragment.showCabinets && MapFragment.showOtherEquipment && MapFragment.showRouters &&
                MapFragment.showSwitches && MapFragment.showRepeaters && MapFragment.showFaults && MapFragment.showLabels &&
                MapFragment.showCoverage && MapFragment.showTowers && MapFragment.showOdfs &&
                MapFragment.showRacks && MapFragment.showSites) {
            MapFragment.autoCenter = false;
        } else {
            MapFragment.autoCenter = true;
        }
        // invalidateOptionsMenu makes the activity prepare its options menu again, so menu items
        // can reflect the new flags.
        MapFragment.activityContext.invalidateOptionsMenu();
        // The dialog closes only after every flag has been written.
        dialog.dismiss();
    }
}
