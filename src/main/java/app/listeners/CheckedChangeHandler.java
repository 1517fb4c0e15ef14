/*
 * Reacts to a compound button being checked or unchecked, with `type` choosing both the class
 * `target` is cast to and the reaction. Cases 0 to 2 rebuild, enable or show loss input rows on
 * device and terminal screens. Cases 3 and 4 swap a loss input area with a trace or confirm button
 * on two fibre tracking screens. Any other value drives the map: it locks or releases screen
 * orientation, resets the static drawing options and buttons of `MapFragment`, and starts a fresh
 * route id in the `MARKERS` table. Several branches write static fields that other screens read,
 * so a toggle here changes state beyond the one view.
 */
package app.listeners;

import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;
import com.meldebex.mobile.gps.networkmap.AdvNetworkDesignTerminalDetails;
import com.meldebex.mobile.gps.networkmap.AdvancedDesignDeviceDetails;
import com.meldebex.mobile.gps.networkmap.FibreTrackingActivity;
import com.meldebex.mobile.gps.networkmap.FibreTrackingFromJn;
import com.meldebex.mobile.gps.networkmap.MainActivity;

import app.map.MapFragment;

import java.util.ArrayList;
import java.util.Iterator;
import com.google.android.gms.maps.model.PolylineOptions;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    /**
     * Values 0 to 4 each have their own branch; every other value, negative ones included, falls
     * to the map branch.
     */
    public final int type;
    /**
     * Cast inside each branch on every call, so a `target` that does not match `type` throws
     * `ClassCastException` at the first toggle rather than at construction.
     */
    public final Object target;

    public CheckedChangeHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean enabled) {
        // Counts positions while case 0 walks the loss inputs, so it starts at 0 to line up with
        // the first input.
        int index = 0;

        Object target = this.target;

        switch (type) {
            case 0: {
                AddDeviceDecription systemView = (AddDeviceDecription) target;

                try {
                    // The rows are touched only when there is a loss string, at least one terminal
                    // and `devOutType` is not 1; in any other state the toggle leaves the screen
                    // as it is.
                    if (!systemView.lossString.isEmpty() && !systemView.terminals.isEmpty() && systemView.devOutType != 1) {
                        if (systemView.lossInputs != null) {
                            // Runs before the loop below reads `lossInputs`, and only when that
                            // list is non-null.
                            systemView.buildLossFields();

                            for (Iterator iterator = systemView.lossInputs.iterator(); iterator.hasNext(); ++index) {
                                EditText lossInput = (EditText) iterator.next();

                                // The input at index 0 is never enabled or disabled by the toggle.
                                // For example, with three inputs and `enabled` true, inputs 1 and
                                // 2 become editable and input 0 keeps its state.
                                if (index > 0)
                                    lossInput.setEnabled(enabled);
                            }

                            if (systemView.firstLossValue != null) {
                                // Non-numeric text throws `NumberFormatException`, which the catch
                                // below logs, leaving the rows already updated as they are.
                                double firstLoss = Double.parseDouble(systemView.firstLossValue);

                                // Values are filled in only when there is exactly one patch panel
                                // input more than cable loss parts, for example 4 inputs and 3
                                // parts.
                                if (systemView.patchPanelInputs.size() == systemView.cableLossParts.length + 1)
                                    AddDeviceDecription.fillLossValues(systemView, firstLoss, systemView.cableLossParts);
                            }
                        }
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Only logged; any inputs enabled before the failure stay enabled.
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    Log.e("AddDeviceDes CustomLoss", e.toString());
                }
                return;
            }
            case 1: {
                AdvNetworkDesignTerminalDetails details = (AdvNetworkDesignTerminalDetails) target;
                // Case 1 changes only visibility; the rows inside the loss layout are kept as they
                // are.
                if( enabled )
                    details.lossLayout.setVisibility(View.VISIBLE);
                else
                    details.lossLayout.setVisibility(View.GONE);

                return;
            }
            case 2: {
                AdvancedDesignDeviceDetails attachTerminal = (AdvancedDesignDeviceDetails) target;

                if( enabled) {
                    attachTerminal.containerLayout.setVisibility(View.VISIBLE);
                    // With no loss string or no terminals, the container is shown but keeps
                    // whatever rows it held before.
                    if( !attachTerminal.lossString.isEmpty() && !attachTerminal.terminalNames.isEmpty()) {
                        attachTerminal.containerLayout.setVisibility(View.VISIBLE);
                        // Clears the old rows first, so switching the toggle on repeatedly
                        // rebuilds the list instead of stacking copies.
                        attachTerminal.containerLayout.removeAllViews();

                        LinearLayout.LayoutParams linearLayoutParams_MM_ = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearLayoutParams_MM_.setMargins(5, 5, 5, 5);
                        linearLayoutParams_MM_.weight = 1.0F;

                        LinearLayout.LayoutParams linearLayoutParams_WW_ = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearLayoutParams_WW_.setMargins(5, 2, 2, 2);
                        LinearLayout.LayoutParams linearLayoutParams_WW_Param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearLayoutParams_WW_Param2.setMargins(5, 2, 2, 2);
                        linearLayoutParams_WW_Param2.weight = 0.45F;
                        linearLayoutParams_WW_Param2.width = (int) TypedValue.applyDimension(0, attachTerminal.getResources().getDimension(2131165341), attachTerminal.getResources().getDisplayMetrics());
                        LinearLayout.LayoutParams linearLayoutParams_WW_Param3_SPACING = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearLayoutParams_WW_Param3_SPACING.setMargins(5, 2, 2, 2);
                        linearLayoutParams_WW_Param3_SPACING.weight = 0.05F;
                        linearLayoutParams_WW_.weight = 0.25F;
                        linearLayoutParams_WW_.width = (int) TypedValue.applyDimension(0, attachTerminal.getResources().getDimension(2131166041), attachTerminal.getResources().getDisplayMetrics());
                        // Rebuilt as new lists so position k in each matches the k-th terminal
                        // name in this pass and holds nothing from an earlier build.
                        attachTerminal.valueViews = new ArrayList<>();
                        attachTerminal.extraList = new ArrayList<>();
                        // The custom-loss box picks the source of the values: the saved custom
                        // string when checked, the default loss string when not.
                        boolean customLoss = attachTerminal.customLossCheck.isChecked();
                        if (customLoss) {
                            // An empty custom string is seeded from the default one, so the first
                            // switch to custom loss starts from the default values.
                            if (attachTerminal.customLoss.isEmpty()) {
                                attachTerminal.customLoss = attachTerminal.lossString;
                            }

                            attachTerminal.lossValues = attachTerminal.customLoss.split(",");
                        } else {
                            attachTerminal.lossValues = attachTerminal.lossString.split(",");
                            // Clearing the custom string here means the next switch to custom loss
                            // starts again from the defaults.
                            attachTerminal.customLoss = "";
                        }

                        // Row index: row 0 has no loss value of its own, and row `i` reads
                        // `lossValues[i - 1]`. `lossValues` must therefore hold at least one entry
                        // fewer than there are terminals, or the read below throws, and nothing
                        // here catches it.
                        int i = 0;

                        for (String terminalName : (ArrayList<String>) attachTerminal.terminalNames) {
                            RelativeLayout relativeLayout = new RelativeLayout(attachTerminal.self);
                            // With `attachToRoot` true, `inflate` returns the `RelativeLayout`
                            // wrapper itself, so `v` is the wrapper and the lookups below search
                            // inside it.
                            View v = LayoutInflater.from(attachTerminal.self).inflate(2131493029, relativeLayout, true);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            TextView textView = v.findViewById(2131297957);
                            textView.setText(terminalName);
                            EditText editText = v.findViewById(2131297301);
                            TextView loss_OUTPUT = v.findViewById(2131297878);
                            attachTerminal.valueViews.add(loss_OUTPUT);
                            attachTerminal.extraList.add(editText);
                            // Without custom loss the values are shown but cannot be edited.
                            if (!customLoss) {
                                editText.setEnabled(false);
                            }

                            if (i > 0) {
                                editText.addTextChangedListener(new DeviceDetailsTextWatcher(attachTerminal, i, customLoss, loss_OUTPUT));
                                // The sign is flipped for display: "-3.5" is shown as "3.5" and
                                // "3.5" as "-3.5". `replaceAll` removes every dash, not just the
                                // leading one.
                                if (attachTerminal.lossValues[i - 1].contains("-")) {
                                    editText.setText(attachTerminal.lossValues[i - 1].replaceAll("-", ""));
                                } else {
                                    editText.setText("-" + attachTerminal.lossValues[i - 1]);
                                }

                                loss_OUTPUT.setOnTouchListener(new TouchDialogListener(3));
                            } else {
                                // The first row is the input side: its field stays empty and
                                // disabled, and its output shows `inputLoss`.
                                editText.setText("");
                                editText.setEnabled(false);
                                loss_OUTPUT.setText("" + attachTerminal.inputLoss);
                            }
                            attachTerminal.containerLayout.addView(v, layoutParams);
                            ++i;
                        }
                    }
                } else
                    attachTerminal.containerLayout.setVisibility(View.GONE);

                return;
            }
            case 3: {
                FibreTrackingActivity systemView = (FibreTrackingActivity) target;

                // Case 3 shows either the loss inputs or the trace button, never both. It also
                // writes the static `lossFactorEnabled`, which is shared by every instance of that
                // screen.
                if (enabled) {
                    systemView.lossLayout.setVisibility(View.VISIBLE);
                    systemView.lossFactorLayout.setVisibility(View.VISIBLE);
                    FibreTrackingActivity.lossFactorEnabled = true;
                    systemView.traceButton.setVisibility(View.GONE);
                } else {
                    // The typed loss value is cleared when the loss area is hidden, so switching
                    // it on again starts from an empty field.
                    systemView.lossValue.setText("");
                    systemView.lossLayout.setVisibility(View.GONE);
                    systemView.lossFactorLayout.setVisibility(View.GONE);
                    FibreTrackingActivity.lossFactorEnabled = false;
                    systemView.traceButton.setVisibility(View.VISIBLE);
                }

                return;
            }
            // Case 4 mirrors case 3 but keeps its flag in an instance field.
            case 4: {
                FibreTrackingFromJn systemView = (FibreTrackingFromJn) target;

                if (enabled) {
                    systemView.valueInputLayout.setVisibility(View.VISIBLE);
                    systemView.lossFactorInputLayout.setVisibility(View.VISIBLE);
                    systemView.lossEnabled = true;
                    systemView.confirmButton.setVisibility(View.GONE);
                } else {
                    systemView.valueEditText.setText("");
                    systemView.valueInputLayout.setVisibility(View.GONE);
                    systemView.lossFactorInputLayout.setVisibility(View.GONE);
                    systemView.lossEnabled = false;
                    systemView.confirmButton.setVisibility(View.VISIBLE);
                }

                return;
            }
            default: {
                MapFragment systemView = (MapFragment) target;
                compoundButton.startAnimation(AnimationUtils.loadAnimation(systemView.getActivity(), 2130771992));
                // The static flag follows the button state, whichever way it was switched.
                MapFragment.isInitialized = enabled;
                // A new options object is stored on every toggle, so the next line drawn uses this
                // colour, width and non-geodesic style, not options left from an earlier route.
                PolylineOptions markerItem = new PolylineOptions();
                markerItem.color(MainActivity.colorTextDark);
                markerItem.width(MapFragment.lineWidth);
                markerItem.geodesic(false);
                MapFragment.incidentOptions = markerItem;
                if (!enabled) {
                    // -1 is `SCREEN_ORIENTATION_UNSPECIFIED`, which releases the lock taken when
                    // the toggle was switched on.
                    systemView.getActivity().setRequestedOrientation(-1);
                    MapFragment.refreshSelectedPolyline();
                    MapFragment.hideLineButtons();
                    MapFragment.deleteButton.setVisibility(View.GONE);
                    MapFragment.locateButton.setVisibility(View.GONE);
                    MapFragment.folderButton.setVisibility(View.VISIBLE);
                    MapFragment.isSearching = false;
                    MapFragment.deleteButton.setAlpha(0.5F);
                    MapFragment.deleteButton.setBackgroundResource(2131230883);
                } else {
                    // 1 is `Configuration.ORIENTATION_PORTRAIT`; any other value, including
                    // undefined (0), locks to landscape.
                    int orientation = systemView.getResources().getConfiguration().orientation;
                    // The orientation is locked to the current one while the toggle is on.
                    if (orientation == 1)
                        systemView.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    else
                        systemView.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    MapFragment.deleteButton.setVisibility(View.VISIBLE);
                    MapFragment.folderButton.setVisibility(View.GONE);
                    // The new route id must be set before the delete below, which uses it.
                    MapFragment.colorIndex = MainActivity.contextHelper.nextRouteId();

                    // Remove any markers stored earlier under the new route id
                    SQLiteOpenHelper helper = MainActivity.contextHelper;
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    writableDatabase.delete("MARKERS", "route_id = ?", new String[] {String.valueOf(MapFragment.colorIndex)});
                    // The database handle is opened and closed around this single delete; it is
                    // not kept open between toggles.
                    writableDatabase.close();
                }

                return;
            }
        }
    }
}
