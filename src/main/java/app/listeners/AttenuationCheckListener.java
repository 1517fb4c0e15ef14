/*
 * Handles the check button on the attenuation screen. It reads a loss typed by the user and works
 * out the attenuation still available on the selected input from values the activity holds. It
 * then searches the activity's device list for the splitter output whose attenuation best matches
 * what is left. A match within 1 dB, excluding an exact zero gap, fills the result panel and shows
 * an HTML message naming the splitter and outlet. Otherwise the input gets an error and the panel
 * is hidden. All data come from fields of AdvancedDesignDeviceDetails, which must be filled before
 * the button is pressed.
 */
package app.listeners;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AdvancedDesignDeviceDetails;
import com.meldebex.mobile.gps.networkmap.R;

public final class AttenuationCheckListener implements View.OnClickListener
{
    /**
     * Source of lossString, inputLoss, deviceListString and resources; its fields are read on each
     * click rather than at construction.
     */
    public final AdvancedDesignDeviceDetails activity;
    public final EditText inputField;
    public final RadioGroup radioGroup;
    public final TextView messageView;
    public final TextView attenuationView;
    public final RelativeLayout resultPanel;

    public AttenuationCheckListener(AdvancedDesignDeviceDetails activity, EditText inputField, RadioGroup radioGroup, TextView messageView, TextView attenuationView, RelativeLayout resultPanel)
    {
        this.activity = activity;
        this.inputField = inputField;
        this.radioGroup = radioGroup;
        this.messageView = messageView;
        this.attenuationView = attenuationView;
        this.resultPanel = resultPanel;
    }

    @Override
    public final void onClick(View v)
    {
        AdvancedDesignDeviceDetails activity = this.activity;
        EditText inputField = this.inputField;
        float loss, currentAttn, splitterLoss, matchedAttn;
        int selectedIdx;
        String targetName;
        String targetOutlet;
        String deviceStr;
        String entry, portStr;
        String[] portArr;
        float diffVal;

        // An empty input does nothing: no error is set and the panel keeps its current visibility.
        if (!inputField.getText().toString().isEmpty())
        {
            // valid records whether the typed loss parsed. A bad number sets the field error, and
            // the code still computes currentAttn but skips the splitter search.
            boolean valid = true;
            try
            {
                loss = Float.parseFloat(inputField.getText().toString());
            } catch (NumberFormatException nfe) {
                inputField.setError(activity.getResources().getString(R.string.att_validation));
                loss = 0;
                valid = false;
            }

            RadioGroup radioGroup = this.radioGroup;
            // The checked radio button id is used directly as the index into the comma-separated
            // loss list. With no children, or nothing checked (-1), index 0 is used.
            selectedIdx = 0;
            if (radioGroup.getChildCount() > 0) {
                selectedIdx = radioGroup.getCheckedRadioButtonId();
            }
            if (selectedIdx < 0) {
                selectedIdx = 0;
            }

            // With an empty lossString the click has no further effect, even when the number is
            // valid.
            if (!activity.lossString.isEmpty())
            {
                String[] lossArray = activity.lossString.split(",");
                try {
                    // Available attenuation is the input loss minus the selected entry, e.g.
                    // inputLoss 20 and entry 3.5 give 16.5. A parse failure shows a toast and sets
                    // the budget to 0, so any positive loss then fails the maximum check below.
                    currentAttn = activity.inputLoss - Float.parseFloat(lossArray[selectedIdx]);
                } catch (NumberFormatException nfe) {
                    Toast.makeText(activity.self, activity.getResources().getString(R.string.comman_error), Toast.LENGTH_LONG).show();
                    currentAttn = 0;
                }
                if (valid)
                {
                    String noSplitterMsg = activity.getResources().getString(R.string.no_splitter_msg);
                    // splitterLoss holds the smallest gap found so far, starting far above the 1
                    // dB limit applied after the loop. targetName and targetOutlet stay null
                    // unless a candidate is taken.
                    splitterLoss = 1000;
                    matchedAttn = 0;
                    targetName = null;
                    targetOutlet = null;
                    RelativeLayout resultPanel = this.resultPanel;
                    // The typed loss may not exceed the budget; the error appends the budget to
                    // two decimals, e.g. "16.50 dB".
                    if (loss > currentAttn)
                    {
                        inputField.setError(activity.getResources().getString(R.string.maximum_value) + " " + String.format("%.2f dB", (currentAttn)));
                        resultPanel.setVisibility(View.GONE);
                    }
                    else
                    {
                        // diffVal is the attenuation a splitter output has to absorb; e.g. a
                        // budget of 16.5 and a loss of 4 leave 12.5.
                        diffVal = currentAttn - loss;
                        deviceStr = activity.deviceListString;
                        String[] spltDevices = deviceStr.split("&&");
                        // Pieces are separated by "&&", and only indices 0, 2, 4 and so on are
                        // examined. Each examined entry is split on "#" and needs at least seven
                        // fields: name at 1, ports at 4, attenuations at 5 and the angle flag at
                        // 6.
                        for (int i = 0; i < spltDevices.length; i += 2)
                        {
                            entry = spltDevices[i];
                            String[] spltStr = entry.split("#");
                            String angle, spltattn;
                            angle = spltStr[6];
                            spltattn = spltStr[5];
                            String[] spltAttnArr = spltattn.split(",");
                            // Only entries whose angle field is "0" and whose first attenuation is
                            // non-empty are candidates. A non-numeric attenuation here throws
                            // NumberFormatException out of onClick.
                            if (angle.equals("0") && !spltAttnArr[0].isEmpty())
                            {
                                portStr = spltStr[4];
                                portArr = portStr.split(",");
                                float spltVal1 = Float.parseFloat(spltAttnArr[0]);
                                float spltDiff1 = diffVal - spltVal1;
                                // The first output is taken if its gap is strictly smaller than
                                // the best so far and not exactly zero, so a perfect match is
                                // never chosen. E.g. diffVal 12.5 and attenuation 12 give gap 0.5,
                                // outlet portArr[1] and matchedAttn 16.5 - 12 = 4.5.
                                if (Math.abs(spltDiff1) < splitterLoss && Math.abs(spltDiff1) > 0)
                                {
                                    splitterLoss = Math.abs(spltDiff1);
                                    targetOutlet = portArr[1];
                                    targetName = spltStr[1];
                                    matchedAttn = currentAttn - spltVal1;
                                }
                                // A second attenuation maps to the port at index 2. It replaces a
                                // candidate only with a strictly smaller nonzero gap, so on a tie
                                // the earlier one wins.
                                if (spltAttnArr.length > 1)
                                {
                                    float spltVal2 = Float.parseFloat(spltAttnArr[1]);
                                    float spltDiff2 = diffVal - spltVal2;
                                    if (Math.abs(spltDiff2) < splitterLoss && Math.abs(spltDiff2) > 0)
                                    {
                                        splitterLoss = Math.abs(spltDiff2);
                                        targetOutlet = portArr[2];
                                        targetName = spltStr[1];
                                        matchedAttn = currentAttn - spltVal2;
                                    }
                                }

                            }

                        }
                        // Only a best gap under 1 dB counts as a match; otherwise the default
                        // no-splitter message remains.
                        if (splitterLoss < 1)
                        {
                            noSplitterMsg = activity.getResources().getString(R.string.attenuation_present_under_splitter_name) + " <b>" + targetName + "</b><br>" + activity.getResources().getString(R.string.on_port_outlet) + ".<br>" +
                                    activity.getResources().getString(R.string.to_cable_to_core) + " <b>" + targetOutlet + "</b>";
                            // The panel shows the attenuation left after the matched output, not
                            // the gap itself.
                            deviceStr = String.format("%.2f dB", (matchedAttn));
                            attenuationView.setText(deviceStr);
                            resultPanel.setVisibility(View.VISIBLE);
                            // The keyboard is hidden only on success. A null service raises
                            // NullPointerException, which is caught and printed.
                            try {
                                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
                            }catch (NullPointerException npe){npe.printStackTrace();}

                        }
                        else
                        {
                            inputField.setError(activity.getResources().getString(2131886752));
                            resultPanel.setVisibility(View.GONE);
                        }
                    }
                    // The message view is set on every valid path, including the over-maximum and
                    // no-match cases, where it gets the plain no-splitter text. fromHtml renders
                    // the bold text and line breaks of the success message.
                    Spanned sp = Html.fromHtml(noSplitterMsg);
                    messageView.setText(sp);
                }

            }
        }
    }
}
