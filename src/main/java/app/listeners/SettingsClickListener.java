/*
 * Handles the save and close buttons on the one-time settings screen. Kind 0, for users whose
 * userType is 1 or lower, writes the checkbox, spinner and seek bar values to the "saveddata"
 * preferences. It then sends the cable and patch loss values to the SetGeneralLossVal endpoint
 * through ServerRequestTask. Any other kind closes the screen. Users above that level get a
 * restricted-access toast, and nothing is saved locally or sent.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.OneTimeSettings;
import com.meldebex.mobile.gps.networkmap.R;
import androidx.appcompat.app.AppCompatActivity;

public final class SettingsClickListener implements View.OnClickListener {

    public final int kind;
    public final OneTimeSettings settings;

    public SettingsClickListener(OneTimeSettings settings, int kind) {
        this.kind = kind;
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                if (LoginActivity.userType <= 1) {
                    final boolean addInfoChecked = this.settings.addInfoCheckBox.isChecked();
                    final boolean addJnChecked = this.settings.addJnCheckBox.isChecked();
                    // The zoom spinner starts at 9, so position 0 stores 9 and position 3 stores
                    // 12. The sensitivity spinner and the range seek bar store raw position and
                    // progress.
                    final int markerZoomValue = this.settings.markerZoomSpinner.getSelectedItemPosition() + 9;
                    final int gpsSensitivityValue = this.settings.gpsSensitivitySpinner.getSelectedItemPosition();
                    final int nearbyRangeValue = this.settings.nearByRangeSeekBar.getProgress();
                    final SharedPreferences.Editor editor = OneTimeSettings.appContext
                            .getSharedPreferences("saveddata", 0).edit();
                    editor.putBoolean("isAddInfoTextMarker", addInfoChecked);
                    editor.putBoolean("isAddJnTextMarker", addJnChecked);
                    editor.putInt("markerZoom", markerZoomValue);
                    editor.putInt("gpsSensitivity", gpsSensitivityValue);
                    editor.putInt("nearByRange", nearbyRangeValue);
                    editor.apply();
                    String patchLoss = OneTimeSettings.secondaryField.getText().toString();
                    String cableLoss = OneTimeSettings.primaryField.getText().toString();
                    // An empty field is sent as "0", so neither loss parameter reaches the query
                    // blank. Any other text is sent as typed.
                    if (patchLoss.isEmpty()) {
                        patchLoss = "0";
                    }

                    if (cableLoss.isEmpty()) {
                        cableLoss = "0";
                    }

                    MainActivity.progressHelper.show(this.settings);
                    final StringBuilder query = new StringBuilder();
                    query.append("SetGeneralLossVal?orgId=");
                    query.append(MainActivity.orgId);
                    query.append("&cableLoss=");
                    query.append(cableLoss);
                    query.append("&patchLoss=");
                    query.append(patchLoss);
                    query.append("&loginId=");
                    query.append(LoginActivity.username);
                    // Spaces in the joined URL become %20. "send" and "saveGeneralSettings" are
                    // the task's second and third parameters.
                    final String[] params = new String[]{
                            (MainActivity.baseUrl + query.toString()).replace(" ", "%20"),
                            "send", "saveGeneralSettings"};
                    final ServerRequestTask networkTask = new ServerRequestTask(this.settings);
                    networkTask.execute(params);
                } else {
                    final AppCompatActivity context = OneTimeSettings.appContext;
                    Toast.makeText(context, context.getResources().getString(R.string.obstrictedaccess), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                this.settings.finish();
                break;
        }

    }
}
