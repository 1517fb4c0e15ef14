/*
 * Reacts to checkbox changes on the save-path screen. Action 0 toggles a hidden section and, on an
 * early uncheck outside edit mode, loads the cable owner list with a Volley request. Actions 1 to
 * 11 and the default case each pass one colour name and its checkbox to
 * SavePathActivity.toggleColorSelection. The owner ids and names, the layout and the colour
 * checkboxes are static fields on SavePathActivity, while the fetch counter lives on the instance.
 */
package app.listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;

public final class PathColorCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final SavePathActivity activity;

    public PathColorCheckListener(SavePathActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.action) {
            case 0:
                // A checked box hides hiddenLayout; an unchecked box shows it and may start the
                // owner fetch.
                if (isChecked) {
                    SavePathActivity.hiddenLayout.setVisibility(View.GONE);
                } else {
                    SavePathActivity.hiddenLayout.setVisibility(View.VISIBLE);
                    // cableOwnerPosition is raised on every uncheck, so once it reaches 1 later
                    // unchecks skip the fetch. In edit mode the fetch is skipped whatever the
                    // counter holds.
                    if (activity.cableOwnerPosition < 1 && !SavePathActivity.isEditMode) {

                        // Ids and names are cleared together, so both lists are empty and of equal
                        // length before the new owner list is requested.
                        SavePathActivity.cableOwnerIds.clear();
                        SavePathActivity.cableOwnerNames.clear();

                        MainActivity.progressHelper.show(SavePathActivity.screenActivity);
                        var string = MainActivity.baseUrl + "GetCableOwner?orgId=" + MainActivity.orgId;
                        var urlRequested = string.replace(" ", "%20");

                        MainActivity.progressHelper.show(SavePathActivity.screenActivity);
                        // Following StringRequest's listener order, RequestResultHandler(18)
                        // receives the reply and NetworkResponseHandler(19) receives any error.
                        var asynchClass = new StringRequest(
                                Request.Method.GET,
                                urlRequested,
                                new RequestResultHandler(18),
                                new NetworkResponseHandler(19)
                        );
                        AppController.getInstance().addToRequestQueue(asynchClass);

                    }
                    activity.cableOwnerPosition++;
                }
                break;
            case 1:
                // Each colour case passes its own checkbox and name. The mapping runs from 1 Blue
                // to 11 Rose, and every other action value, including 12, falls to Aqua with
                // optionCheckBox12.
                SavePathActivity.toggleColorSelection(this.activity, SavePathActivity.optionCheckBox1, isChecked, "Blue");
                return;
            case 2:
                SavePathActivity.toggleColorSelection(this.activity, SavePathActivity.optionCheckBox2, isChecked, "Orange");
                return;
            case 3:
                SavePathActivity.toggleColorSelection(this.activity, SavePathActivity.optionCheckBox3, isChecked, "Green");
                return;
            case 4:
                SavePathActivity.toggleColorSelection(this.activity, SavePathActivity.optionCheckBox4, isChecked, "Brown");
                return;
            case 5:
                SavePathActivity.toggleColorSelection(this.activity, SavePathActivity.optionCheckBox5, isChecked, "Slate");
                return;
            case 6:
                SavePathActivity.toggleColorSelection(this.activity, SavePathActivity.optionCheckBox6, isChecked, "White");
                return;
            case 7:
                SavePathActivity.toggleColorSelection(this.activity, SavePathActivity.optionCheckBox7, isChecked, "Red");
                return;
            case 8:
                SavePathActivity.toggleColorSelection(this.activity, SavePathActivity.optionCheckBox8, isChecked, "Black");
                return;
            case 9:
                SavePathActivity.toggleColorSelection(this.activity, SavePathActivity.optionCheckBox9, isChecked, "Yellow");
                return;
            case 10:
                SavePathActivity.toggleColorSelection(this.activity, SavePathActivity.optionCheckBox10, isChecked, "Violet");
                return;
            case 11:
                SavePathActivity.toggleColorSelection(this.activity, SavePathActivity.optionCheckBox11, isChecked, "Rose");
                return;
            default:
                SavePathActivity.toggleColorSelection(this.activity, SavePathActivity.optionCheckBox12, isChecked, "Aqua");
        }
    }
}
