/*
 * Reacts to edits of one loss input field in AdvancedDesignDeviceDetails. An empty field clears
 * the loss summary and the value views. Any other text is read as a number, negated and stored in
 * a 1-based slot of the shared lossValues array. When joinAll is set, all values are also joined
 * into customLoss, and the loss views are refreshed when the view count fits. Only
 * afterTextChanged does any work.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.meldebex.mobile.gps.networkmap.AdvancedDesignDeviceDetails;

public final class DeviceDetailsTextWatcher implements TextWatcher {

    public final AdvancedDesignDeviceDetails details;
    /**
     * 1-based slot number: the value is written to lossValues[index - 1], so 1 fills the first
     * slot; 0 would throw inside the try and only be printed.
     */
    public final int index;
    public final boolean joinAll;
    public final TextView targetView;

    public DeviceDetailsTextWatcher(AdvancedDesignDeviceDetails details, int index, boolean joinAll, TextView targetView) {
        this.details = details;
        this.index = index;
        this.joinAll = joinAll;
        this.targetView = targetView;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // no-op
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public final void afterTextChanged(Editable s) {
        AdvancedDesignDeviceDetails u = details;
        String lossStr = s.toString();
        if (lossStr.isEmpty()) {
            // Only the views are cleared, not lossValues. valueViews must hold at least
            // lossValues.length + 1 entries for this loop.
            int sz = u.lossValues.length;
            u.lossSummary = "";
            // the views after the first one are cleared
            for (int retainedNoun = 0; retainedNoun < sz; ++retainedNoun) {
                ((TextView) u.valueViews.get(retainedNoun + 1)).setText("");
            }
        } else {
            try {
                // The sign is flipped, so typing "3.5" stores "-3.5". Text that does not parse,
                // such as "-" alone, throws and is caught below, and nothing is changed.
                double loss = -1 * Double.parseDouble(lossStr);
                u.lossValues[index - 1] = "" + loss;
                if (joinAll) {
                    String joined = "";
                    if (u.lossValues.length > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (String lp : u.lossValues)
                            sb.append(lp).append(",");
                        // Removes the trailing comma, so ["-1.0","-2.0"] becomes "-1.0,-2.0".
                        // Empty slots are written as "null".
                        sb.deleteCharAt(sb.length() - 1);
                        joined = sb.toString();
                    }
                    u.customLoss = joined;

                    targetView.getText().toString();
                }
                // Refreshes only with exactly one more view than values, the same offset the
                // clearing loop relies on.
                if (u.valueViews.size() == u.lossValues.length + 1) {
                    AdvancedDesignDeviceDetails.updateLossViews(u, u.inputLoss, u.lossValues);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
