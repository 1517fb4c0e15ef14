/*
 * Keeps the cable form in step with two spinners: kind 0 is the cable-type spinner and any other
 * kind is the tube-count spinner. Both paths derive fibers per tube as colorCount = fiberCount /
 * maxSelectable, pass it to AddCableActivity.checkFirstCount, and rewrite the length label, the
 * color prompt and the suggested cable name. State is shared through AddCableActivity statics and
 * the activity's cableId and fiberCount, so a value set by one spinner feeds the other's next
 * calculation. Outside edit mode every change clears all twelve color boxes and checkedLabels; in
 * edit mode chosen colors are kept where the new layout allows.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.meldebex.mobile.gps.networkmap.AddCableActivity;
import com.meldebex.mobile.gps.networkmap.R;

/**
 * kind is fixed at construction: 0 selects the cable-type handling, any other value the tube-count
 * handling.
 */
public final class CableItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final int kind;
    public final AddCableActivity activity;

    public CableItemSelectedListener(AddCableActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    private final void ignoreSelectionFirst(AdapterView parent) {
    }

    private final void ignoreSelectionSecond(AdapterView parent) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view,
                                     int position, long id) {
        switch (this.kind) {
            case 0: {
                // Cable type spinner
                int cableId = Integer.parseInt((String) AddCableActivity.cableIds.get(position));
                AddCableActivity activity = this.activity;
                activity.cableId = cableId;
                int fiberCount = activity.fiberCount = Integer.parseInt((String) AddCableActivity.cableCodes.get(position));
                if (!AddCableActivity.isEditMode) {
                    // Clear all checkboxes
                    AddCableActivity.colorBlue.setChecked(false);
                    AddCableActivity.colorOrange.setChecked(false);
                    AddCableActivity.colorGreen.setChecked(false);
                    AddCableActivity.colorRose.setChecked(false);
                    AddCableActivity.colorViolet.setChecked(false);
                    AddCableActivity.colorBrown.setChecked(false);
                    AddCableActivity.colorSlate.setChecked(false);
                    AddCableActivity.colorWhite.setChecked(false);
                    AddCableActivity.colorRed.setChecked(false);
                    AddCableActivity.colorAqua.setChecked(false);
                    AddCableActivity.colorYellow.setChecked(false);
                    AddCableActivity.colorBlack.setChecked(false);
                    AddCableActivity.checkedLabels.clear();
                    int fibers = activity.fiberCount;
                    // colorCount is recomputed only when both fiber count and tube count are
                    // positive. Otherwise it keeps its previous value, and the label and name
                    // below use that. Example: 24 fibers on 4 tubes gives colorCount 6.
                    if (fibers > 0) {
                        int tubes = AddCableActivity.maxSelectable;
                        if (tubes > 0) {
                            AddCableActivity.checkFirstCount(activity, AddCableActivity.colorCount = fibers / tubes);
                        }
                    }
                    String fiberLength = AddCableActivity.contextRef.getResources().getString(R.string.fibercable) + AddCableActivity.colorCount;

                    // If already selected cable type
                    if (AddCableActivity.colorCount > 0 && activity.fiberCount % AddCableActivity.maxSelectable == 0) {
                        if (!fiberLength.endsWith("= 0")) {
                            AddCableActivity.cableLengthLabel.setText(fiberLength.concat("F"));
                        }
                    } else {
                        AddCableActivity.cableLengthLabel.setText(AddCableActivity.contextRef.getResources().getString(R.string.fibrerequiredmsg));
                    }
                    // Update the cable name if Color of tubes selected and not edit mode
                    String cableMsgs = activity.fiberCount + "F(" + AddCableActivity.colorCount + "Fx" + AddCableActivity.maxSelectable + "T)";

                    // Prompt and name change only when the fiber count, tube count and split are
                    // all nonzero; a leading "0" in cableMsgs means fiberCount is 0. With a single
                    // tube, the name stays plain, as in "24F".
                    if (!cableMsgs.startsWith("0") && AddCableActivity.maxSelectable != 0 && AddCableActivity.colorCount != 0) {
                        if (AddCableActivity.maxSelectable == 1) {
                            AddCableActivity.cableCountLabel.setText("Select Color of the tube");
                            AddCableActivity.cableNameField.setText(activity.fiberCount + "F");
                        } else {
                            AddCableActivity.cableCountLabel.setText("Select Color of " + AddCableActivity.maxSelectable + " tubes");
                            int colorCount = AddCableActivity.colorCount;
                            if (colorCount != 1 && colorCount != 0 && activity.fiberCount % AddCableActivity.maxSelectable == 0) {
                                AddCableActivity.cableNameField.setText(cableMsgs);
                            } else {
                                AddCableActivity.cableNameField.setText(activity.fiberCount + "F");
                            }
                        }
                    }
                } else if (AddCableActivity.selectedCableTypeIndex != id || AddCableActivity.cableTypeFlag != 1) {
                    // Edit mode: recompute the tube layout without clearing the chosen colors
                    AddCableActivity.cableTypeFlag++;
                    // Same split as the non-edit branch, but the checked colors stay.
                    // checkFirstCount still receives the new colorCount.
                    AddCableActivity.colorCount = fiberCount / AddCableActivity.maxSelectable;
                    String cableMsgs = activity.fiberCount + "F(" + AddCableActivity.colorCount + "Fx" + AddCableActivity.maxSelectable + "T)";
                    String fiberLen = AddCableActivity.contextRef.getResources().getString(R.string.fibercable) + AddCableActivity.colorCount;
                    AddCableActivity.checkFirstCount(activity, AddCableActivity.colorCount);

                    AddCableActivity.cableCountLabel.setText("Select any " + AddCableActivity.maxSelectable + " colors");
                    // On an even split, the length label shows the per-tube count with "F", and
                    // the name takes the full form unless either factor is 1. For example, 12
                    // fibers on 12 tubes gives "12F". An uneven split shows the required message
                    // and the plain name.
                    if (activity.fiberCount % AddCableActivity.maxSelectable == 0) {
                        AddCableActivity.cableLengthLabel.setText(fiberLen + "F");
                        if (AddCableActivity.colorCount != 1 && AddCableActivity.maxSelectable != 1) {
                            AddCableActivity.cableNameField.setText(cableMsgs);
                        } else {
                            AddCableActivity.cableNameField.setText(activity.fiberCount + "F");
                        }
                    } else {
                        AddCableActivity.cableLengthLabel.setText(AddCableActivity.contextRef.getResources().getString(R.string.fibrerequiredmsg));
                        AddCableActivity.cableNameField.setText(activity.fiberCount + "F");
                    }
                }
                break;
            }
            default: {
                // Tube count spinner
                AddCableActivity activity = this.activity;
                if (!AddCableActivity.isEditMode) {
                    // maxSelectable is set to 0 while the boxes are unchecked, so anything reading
                    // it during those resets sees 0. The spinner value replaces it once
                    // checkedLabels is cleared.
                    AddCableActivity.maxSelectable = 0;
                    AddCableActivity.colorBlue.setChecked(false);
                    AddCableActivity.colorOrange.setChecked(false);
                    AddCableActivity.colorGreen.setChecked(false);
                    AddCableActivity.colorRose.setChecked(false);
                    AddCableActivity.colorViolet.setChecked(false);
                    AddCableActivity.colorBrown.setChecked(false);
                    AddCableActivity.colorSlate.setChecked(false);
                    AddCableActivity.colorWhite.setChecked(false);
                    AddCableActivity.colorRed.setChecked(false);
                    AddCableActivity.colorAqua.setChecked(false);
                    AddCableActivity.colorYellow.setChecked(false);
                    AddCableActivity.colorBlack.setChecked(false);

                    // Clear the colors in Update cable name
                    AddCableActivity.checkedLabels.clear();
                    // The spinner item text is parsed as the tube count, and colorCount is the
                    // fiber count divided by it with truncation. Example: 12 fibers on 5 tubes
                    // gives 2.
                    int tubes = AddCableActivity.maxSelectable = Integer.parseInt((String) parent.getItemAtPosition(position));
                    AddCableActivity.checkFirstCount(activity, AddCableActivity.colorCount = activity.fiberCount / tubes);
                    String fiberLength = AddCableActivity.contextRef.getResources().getString(R.string.fibercable) + AddCableActivity.colorCount;

                    // If already selected cable type
                    if (AddCableActivity.colorCount > 0 && activity.fiberCount % AddCableActivity.maxSelectable == 0) {
                        if (!fiberLength.endsWith("= 0")) {
                            AddCableActivity.cableLengthLabel.setText(fiberLength.concat("F"));
                        }
                    } else {
                        AddCableActivity.cableLengthLabel.setText(AddCableActivity.contextRef.getResources().getString(R.string.fibrerequiredmsg));
                    }
                    // Update the cable name if Color of tubes selected and not edit mode
                    AddCableActivity.cableCountLabel.setText("Select any " + AddCableActivity.maxSelectable + " colors");
                    String cableMsgs = activity.fiberCount + "F(" + AddCableActivity.colorCount + "Fx" + AddCableActivity.maxSelectable + "T)";
                    if (!cableMsgs.startsWith("0") && AddCableActivity.maxSelectable != 0 && AddCableActivity.colorCount != 0) {
                        if (AddCableActivity.maxSelectable == 1) {
                            AddCableActivity.cableCountLabel.setText("Select Color of the tube");
                            AddCableActivity.cableNameField.setText(activity.fiberCount + "F");
                        } else {
                            AddCableActivity.cableCountLabel.setText("Select Color of " + AddCableActivity.maxSelectable + " tubes");
                            int colorCount = AddCableActivity.colorCount;
                            // As in the cable-type branch, the full "nF(xFxyT)" name also
                            // requires an even split. With 12 fibers on 5 tubes the name falls
                            // back to "12F".
                            if (colorCount != 1 && colorCount != 0 && activity.fiberCount % AddCableActivity.maxSelectable == 0) {
                                AddCableActivity.cableNameField.setText(cableMsgs);
                            } else {
                                AddCableActivity.cableNameField.setText(activity.fiberCount + "F");
                            }
                        }
                    }
                } else {
                    // In edit mode the existing colors are kept when possible. What happens next
                    // depends on how the new tube limit compares with checkedCount.
                    int tubes = AddCableActivity.maxSelectable = Integer.parseInt((String) parent.getItemAtPosition(position));
                    AddCableActivity.colorCount = activity.fiberCount / tubes;
                    String cableMsgs = activity.fiberCount + "F(" + AddCableActivity.colorCount + "Fx" + AddCableActivity.maxSelectable + "T)";
                    String fiberLength = AddCableActivity.contextRef.getResources().getString(R.string.fibercable) + AddCableActivity.colorCount;
                    // The limit dropped below the colors already picked. Every box is cleared and
                    // checkedCount resets to 0, so the user must choose again.
                    if (AddCableActivity.maxSelectable < AddCableActivity.checkedCount) {
                        AddCableActivity.colorBlue.setChecked(false);
                        AddCableActivity.colorOrange.setChecked(false);
                        AddCableActivity.colorGreen.setChecked(false);
                        AddCableActivity.colorRose.setChecked(false);
                        AddCableActivity.colorViolet.setChecked(false);
                        AddCableActivity.colorBrown.setChecked(false);
                        AddCableActivity.colorSlate.setChecked(false);
                        AddCableActivity.colorWhite.setChecked(false);
                        AddCableActivity.colorRed.setChecked(false);
                        AddCableActivity.colorAqua.setChecked(false);
                        AddCableActivity.colorYellow.setChecked(false);
                        AddCableActivity.colorBlack.setChecked(false);
                        // Clear the selected colors
                        AddCableActivity.checkedLabels.clear();
                        AddCableActivity.checkedCount = 0;
                        AddCableActivity.cableCountLabel.setText("Select any " + AddCableActivity.maxSelectable + " colors");
                        if (AddCableActivity.maxSelectable == 1) {
                            AddCableActivity.cableCountLabel.setText("Select Color of the tube");
                        }

                        if (activity.fiberCount % AddCableActivity.maxSelectable == 0) {
                            AddCableActivity.cableLengthLabel.setText(fiberLength + "F");
                            if (AddCableActivity.colorCount == 1 || AddCableActivity.maxSelectable == 1) {
                                AddCableActivity.cableNameField.setText(activity.fiberCount + "F");
                            } else {
                                AddCableActivity.cableNameField.setText(cableMsgs);
                            }
                        } else {
                            AddCableActivity.cableLengthLabel.setText(AddCableActivity.contextRef.getResources().getString(R.string.fibrerequiredmsg));
                            AddCableActivity.cableNameField.setText(activity.fiberCount + "F");
                        }
                        AddCableActivity.checkFirstCount(activity, AddCableActivity.colorCount);
                    } else if (AddCableActivity.maxSelectable > AddCableActivity.checkedCount) {
                        AddCableActivity.cableCountLabel.setText("Select any " + AddCableActivity.maxSelectable + " colors");
                        AddCableActivity.checkFirstCount(activity, AddCableActivity.colorCount);
                        if (AddCableActivity.maxSelectable == 1) {
                            AddCableActivity.cableCountLabel.setText("Select Color of the tube");
                        }

                        if (activity.fiberCount % AddCableActivity.maxSelectable == 0) {
                            AddCableActivity.cableLengthLabel.setText(fiberLength + "F");
                            if (AddCableActivity.colorCount == 1 || AddCableActivity.maxSelectable == 1) {
                                AddCableActivity.cableNameField.setText(activity.fiberCount + "F");
                            } else {
                                AddCableActivity.cableNameField.setText(cableMsgs);
                            }
                        } else {
                            AddCableActivity.cableLengthLabel.setText(AddCableActivity.contextRef.getResources().getString(R.string.fibrerequiredmsg));
                            AddCableActivity.cableNameField.setText(activity.fiberCount + "F");
                        }
                    } else {
                        AddCableActivity.cableCountLabel.setText("Tube Color(s)");
                        AddCableActivity.cableLengthLabel.setText(fiberLength + "F");
                    }

                }
                break;
            }
        }

    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        int kind = this.kind;
    }
}
