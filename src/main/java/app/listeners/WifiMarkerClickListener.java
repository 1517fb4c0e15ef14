/*
 * Handles three buttons on the Wi-Fi marker view, each open only to users whose userType is 1 or
 * lower; others get a restricted-access toast on ViewWifiMarker.activeActivity. Kind 0 opens
 * AddMarkerActivity in edit mode for marker type 6. Kind 1 asks for confirmation and passes
 * deletion to DeleteMarkerConfirmListener with kind 3. Any other kind hands the marker description
 * to MapFragment.selectBus and closes the view. The id and description come from ViewWifiMarker
 * static fields, not from the instance.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.map.MapFragment;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewWifiMarker;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class WifiMarkerClickListener implements View.OnClickListener {

    public final int kind;
    public final ViewWifiMarker marker;

    public WifiMarkerClickListener(ViewWifiMarker marker, int kind) {
        this.kind = kind;
        this.marker = marker;
    }

    @Override
    public final void onClick(View view) {
        AppCompatActivity activity;
        switch (this.kind) {
            case 0:
                if (LoginActivity.userType <= 1) {
                    Intent i = new Intent(this.marker,
                            AddMarkerActivity.class);
                    i.putExtra("isEditMode", true);
                    i.putExtra("markertype", 6);
                    // The long id is cast to int for the incidentId extra, so a value beyond int
                    // range wraps around.
                    i.putExtra("incidentId", (int) ViewWifiMarker.id);
                    i.putExtra("isMapVisible", true);
                    i.putExtra("markermapstring", this.marker.markerMapString);
                    this.marker.startActivity(i);

                } else {
                    activity = ViewWifiMarker.activeActivity;
                    Toast.makeText(activity, activity.getResources().getString(R.string.obstrictedaccess), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (LoginActivity.userType <= 1) {
                    // id is read from the static field when the button is pressed, and that value
                    // is what DeleteMarkerConfirmListener deletes if the user confirms.
                    final long id = ViewWifiMarker.id;
                    final ViewWifiMarker wifiMarker = this.marker;
                    final MaterialAlertDialogBuilder deleteDialog = new MaterialAlertDialogBuilder(wifiMarker);
                    String title = ViewWifiMarker.activeActivity.getResources().getString(R.string.delete_incident);
                    deleteDialog.setTitle(title);
                    deleteDialog.setMessage(ViewWifiMarker.activeActivity.getResources().getString(R.string.delete_sure));
                    deleteDialog.setIcon(R.drawable.ic_alert);
                    deleteDialog.setPositiveButton(android.R.string.yes,
                            new DeleteMarkerConfirmListener(wifiMarker, id, 3));

                    deleteDialog.setNegativeButton(android.R.string.no, null);
                    deleteDialog.show();
                } else {
                    activity = ViewWifiMarker.activeActivity;
                    Toast.makeText(activity, activity.getResources().getString(R.string.obstrictedaccess), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                if (LoginActivity.userType <= 1) {
                    // Joins description entries 0 through 7 with "#", so the array needs at least
                    // eight entries. Eight entries a to h become "a#b#c#d#e#f#g#h". The view is
                    // closed only after selectBus returns.
                    MapFragment.selectBus(ViewWifiMarker.description[0] + "#" + ViewWifiMarker.description[1] + "#" + ViewWifiMarker.description[2] + "#" + ViewWifiMarker.description[3] + "#"
                            + ViewWifiMarker.description[4] + "#" + ViewWifiMarker.description[5] + "#" + ViewWifiMarker.description[6] + "#" + ViewWifiMarker.description[7]);
                    this.marker.finish();
                } else {
                    activity = ViewWifiMarker.activeActivity;
                    Toast.makeText(activity, activity.getResources().getString(R.string.obstrictedaccess), Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }
}
