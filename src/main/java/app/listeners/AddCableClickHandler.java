/*
 * Turns taps on the cable form into one of three actions picked by kind: open the date picker,
 * validate and submit the cable, or close the form. Submission reads form state that is held
 * mostly in static fields of AddCableActivity. It turns three checkbox groups into T/F strings and
 * checks the tube and colour counts, the date and the name. It then builds either an update query
 * or a create query and passes it to ServerRequestTask with the "send" tag and a callback name.
 * Each failed check shows a message and returns before the progress dialog appears.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import java.util.ArrayList;

import com.meldebex.mobile.gps.networkmap.AddCableActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

/**
 * Handler for AddCableActivity click events.
 * kind=0: show the activity's dialog.
 * kind=1: validate all fields and submit cable data to the server.
 * Otherwise: close the activity.
 */
public final class AddCableClickHandler implements View.OnClickListener {

    /**
     * Fixed when the handler is built. Only 0 and 1 have their own branches, and every other value
     * closes the activity.
     */
    public final int kind;
    public final AddCableActivity activity;

    public AddCableClickHandler(AddCableActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // The date chosen here is not read back directly; submission later reads the text
                // of dateInput.
                activity.datePicker.show();
                return;

            case 1:
                // While a renewal is pending nothing is validated or sent, and only the long
                // cannot_edit_cable_marker message is shown.
                if (!activity.renewalPending) {
                    // Only user types 0 and 1 may submit; any higher value gets the not_authorized
                    // message.
                    if (LoginActivity.userType <= 1) {
                        // The number of checked tubes must equal maxSelectable exactly; a count
                        // that is too high fails just like one that is too low, through the else
                        // branch that marks cableCountLabel.
                        if (AddCableActivity.checkedCount == AddCableActivity.maxSelectable) {
                            // Build the comma-separated colour string
                            String colorList = AddCableActivity.checkedLabels.toString();
                            // Drops the first and last characters, which a standard Java list's
                            // toString fills with brackets. For example "[Red, Blue]" becomes
                            // "Red, Blue", and the next line turns it into "Red,Blue". An empty
                            // list "[]" gives "". Spaces inside a label are removed too.
                            colorList = colorList.substring(1, colorList.length() - 1);
                            activity.outerColor = colorList.replace(" ", "");

                            String colorCodes = "";
                            // Counts the checked primary boxes so the total can be compared with
                            // colorCount below, separately from the checkedCount test above.
                            int matchCount = 0;
                            // Writes one character per checkbox in list order, so three boxes with
                            // the first and third checked give "TFT". The server can only tell the
                            // boxes apart by their position, so the list order must stay stable.
                            for (CheckBox cb : (ArrayList<CheckBox>) AddCableActivity.primaryChecks) {
                                if (cb.isChecked()) {
                                    colorCodes = colorCodes + "T";
                                    matchCount++;
                                } else {
                                    colorCodes = colorCodes + "F";
                                }
                            }

                            String useStat = "";
                            // Uses the same one-letter-per-box encoding as colorCodes, here for
                            // userStatus.
                            for (CheckBox cb : (ArrayList<CheckBox>) AddCableActivity.secondaryChecks) {
                                if (cb.isChecked()) {
                                    useStat = useStat + "T";
                                } else {
                                    useStat = useStat + "F";
                                }
                            }

                            String intUse = "";
                            // Uses the same encoding again, here for internetUseStatus.
                            for (CheckBox cb : (ArrayList<CheckBox>) AddCableActivity.tertiaryChecks) {
                                if (cb.isChecked()) {
                                    intUse = intUse + "T";
                                } else {
                                    intUse = intUse + "F";
                                }
                            }

                            // Returns before the date and name checks run, so a colour mismatch is
                            // reported first.
                            if (matchCount != AddCableActivity.colorCount) {
                                Toast.makeText(activity,
                                        activity.getResources().getString(R.string.select_all_colors),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }

                            String cableName = AddCableActivity.cableNameField.getText().toString();
                            String remarks = AddCableActivity.notesInput.getText().toString();
                            // The static selectedType is overwritten with the date text here, and
                            // it is what goes out as installationDate.
                            AddCableActivity.selectedType =
                                    AddCableActivity.dateInput.getText().toString();

                            String isSelf = "F";
                            String ownerId = "";

                            // When ownerCheck is checked, ownerId stays empty. Otherwise the
                            // spinner position indexes routeOwnerIds, so both must stay aligned.
                            // With no owners ownerId also stays empty.
                            if (AddCableActivity.ownerCheck.isChecked()) {
                                isSelf = "T";
                            } else if (AddCableActivity.routeOwnerIds.size() > 0) {
                                ownerId = (String) AddCableActivity.routeOwnerIds.get(
                                        AddCableActivity.routeSpinner.getSelectedItemPosition());
                            }

                            // Stays "0" when extraCheck is unchecked or its text is empty, so
                            // customLoss always has a value.
                            String customLoss = "0";
                            if (AddCableActivity.extraCheck.isChecked()) {
                                String otherText = AddCableActivity.extraInput.getText().toString();
                                customLoss = otherText.isEmpty() ? "0" : otherText;
                            }

                            // The date is checked before the name, so with both missing only the
                            // date message appears.
                            if (AddCableActivity.selectedType.isEmpty()) {
                                Toast.makeText(activity,
                                        activity.getResources().getString(R.string.select_date),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Sets an inline error on the field and also shows a toast with the
                            // same text.
                            if (cableName.isEmpty()) {
                                AddCableActivity.cableNameField.setError(
                                        activity.getResources().getString(R.string.enter_name));
                                Toast.makeText(activity,
                                        activity.getResources().getString(R.string.enter_name),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Shown only after every check has passed. No early return follows, so
                            // a request is always started once the dialog is up.
                            MainActivity.progressHelper.show(activity);
                            String apiUrl;
                            // Only the three free-text values are URI-encoded. The outer colour,
                            // date, ids and login name go in as they are, apart from the space
                            // escaping below.
                            cableName = Uri.encode(cableName);
                            remarks = Uri.encode(remarks);
                            customLoss = Uri.encode(customLoss);

                            // Both queries carry the same cable fields. The update also names
                            // routeCableId and identifies the call by it, and the create starts
                            // from orgId and routeId.
                            if (AddCableActivity.isEditMode) {
                                apiUrl = "UpdateRouteCable?routeCableId="
                                        + AddCableActivity.routeCableId
                                        + "&cableCode=" + cableName
                                        + "&cableOuterColor=" + activity.outerColor
                                        + "&remarks=" + remarks
                                        + "&ownCable=" + isSelf
                                        + "&cableType=" + activity.cableId
                                        + "&installationDate=" + AddCableActivity.selectedType
                                        + "&colorCodes=" + colorCodes
                                        + "&userStatus=" + useStat
                                        + "&internetUseStatus=" + intUse
                                        + "&customLoss=" + customLoss
                                        + "&loginId=" + LoginActivity.username
                                        + "&orgId=" + AddCableActivity.orgId
                                        + "&nooftubes=" + AddCableActivity.maxSelectable
                                        + "&routeId=" + AddCableActivity.routeId
                                        + "&cableOwnerId=" + ownerId;
                            } else {
                                apiUrl = "SetCableToRoute?orgId=" + AddCableActivity.orgId
                                        + "&routeId=" + AddCableActivity.routeId
                                        + "&cableCode=" + cableName
                                        + "&cableOuterColor=" + activity.outerColor
                                        + "&remarks=" + remarks
                                        + "&ownCable=" + isSelf
                                        + "&cableType=" + activity.cableId
                                        + "&installationDate=" + AddCableActivity.selectedType
                                        + "&colorCodes=" + colorCodes
                                        + "&userStatus=" + useStat
                                        + "&internetUseStatus=" + intUse
                                        + "&customLoss=" + customLoss
                                        + "&loginId=" + LoginActivity.username
                                        + "&nooftubes=" + AddCableActivity.maxSelectable
                                        + "&cableOwnerId=" + ownerId;
                            }

                            // Free-text fields are already encoded and remaining spaces are
                            // escaped, e.g. cable name "Line A" is sent as cableCode=Line%20A.
                            apiUrl = (MainActivity.baseUrl + apiUrl).replace(" ", "%20");
                            // Holds the URL, the "send" direction and one callback name, which is
                            // the same for a create and an update.
                            String[] contextInfo = new String[]{apiUrl, "send", "setCabletoRoute"};
                            new ServerRequestTask(activity).execute(contextInfo);

                        } else {
                            // This message is fixed text, while the other messages come from
                            // string resources.
                            Toast.makeText(AddCableActivity.contextRef,
                                    "Please Select the Tube Colours", Toast.LENGTH_SHORT).show();
                            AddCableActivity.cableCountLabel.setError(
                                    "Select " + AddCableActivity.maxSelectable + " color");
                        }
                    } else {
                        Toast.makeText(AddCableActivity.contextRef,
                                AddCableActivity.contextRef.getResources().getString(R.string.not_authorized),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddCableActivity.contextRef,
                            activity.getResources().getString(R.string.cannot_edit_cable_marker),
                            Toast.LENGTH_LONG).show();
                }
                return;

            default:
                // Reached for any kind other than 0 or 1.
                activity.finish();
                return;
        }
    }
}
