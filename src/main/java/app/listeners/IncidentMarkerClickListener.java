/*
 * Routes taps on the incident viewer's buttons by `action`. Action 0 asks for confirmation before
 * deleting, 1 opens AddMarkerActivity to edit the incident, and 2 opens ChangeIncidentStatus
 * preset to "Resolved". Any other value selects the incident's track on the map and closes the
 * viewer. Every branch runs only when LoginActivity.userType is at most 1; for example userType 2
 * just gets a no-rights toast. The incident data comes from static fields of ViewIncidentMarker
 * (markerId, markerMapString, orgId, orgName, currentActivity), which must be filled before a
 * click.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.map.MapFragment;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.ChangeIncidentStatus;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewIncidentMarker;

public final class IncidentMarkerClickListener implements View.OnClickListener {

    /**
     * Viewer activity used as the dialog and intent context; it is finished after the edit and
     * track-selection branches.
     */
    public final ViewIncidentMarker marker;
    public final int action;

    public IncidentMarkerClickListener(ViewIncidentMarker marker, int action) {
        this.action = action;
        this.marker = marker;
    }

    @Override
    public final void onClick(View v) {
        if (action == 0) {
            if (LoginActivity.userType <= 1) {
                // The static int id is widened to long for the confirmation listener.
                long markerId = ViewIncidentMarker.markerId;
                MaterialAlertDialogBuilder deleteMarkerBuilder = new MaterialAlertDialogBuilder(marker);
                String title = ViewIncidentMarker.currentActivity.getResources()
                        .getString(R.string.warning);
                // title, message and icon are set on the builder's dialog parameters
                deleteMarkerBuilder.setTitle(title);
                deleteMarkerBuilder.setMessage(ViewIncidentMarker.currentActivity
                        .getResources().getString(
                                R.string.delete_msg));
                deleteMarkerBuilder.setIcon(R.drawable.ic_delete);
                // Passing the viewer as target with action 0 matches the ViewIncidentMarker cast
                // in DeleteMarkerConfirmListener's incident branch.
                deleteMarkerBuilder.setPositiveButton(android.R.string.yes, new DeleteMarkerConfirmListener(marker, markerId, 0));
                // A null listener means "No" just closes the dialog without sending anything.
                deleteMarkerBuilder.setNegativeButton(android.R.string.no, null);
                deleteMarkerBuilder.show();
            } else
                Toast.makeText(ViewIncidentMarker.currentActivity, ViewIncidentMarker.currentActivity.getResources()
                        .getString(R.string.no_rights_msg), Toast.LENGTH_SHORT).show();
        } else if (action == 1) {
            if (LoginActivity.userType <= 1) {
                int markerId = ViewIncidentMarker.markerId;
                Intent markerIntent = new Intent(marker,
                        AddMarkerActivity.class);
                // These extras open the add-marker screen in edit mode for this incident; the same
                // map string and organisation fields are carried over so the edit screen can
                // rebuild its context.
                markerIntent.putExtra("isEditMode", true);
                markerIntent.putExtra("markertype", 3);
                markerIntent.putExtra("incidentId", markerId);
                markerIntent.putExtra("isMapVisible", true);
                markerIntent.putExtra("markermapstring", ViewIncidentMarker.markerMapString);
                markerIntent.putExtra("orgId", ViewIncidentMarker.orgId);
                markerIntent.putExtra("orgName", ViewIncidentMarker.orgName);
                marker.startActivity(markerIntent);
                // The viewer finishes right after starting the editor, so going back does not
                // return to its old data.
                marker.finish();
            } else
                Toast.makeText(
                        ViewIncidentMarker.currentActivity,
                        ViewIncidentMarker.currentActivity.getResources().getString(
                                R.string.no_rights_msg),
                        Toast.LENGTH_SHORT).show();
        } else if (action == 2) {
            if (LoginActivity.userType <= 1) {
                int markerId = ViewIncidentMarker.markerId;
                Intent markerIntent = new Intent(
                        ViewIncidentMarker.currentActivity,
                        ChangeIncidentStatus.class);
                markerIntent.putExtra("isMapVisible", true);
                markerIntent.putExtra("incidentId", markerId);
                // The status screen opens preset to "Resolved"; the viewer is not finished, so it
                // stays beneath it.
                markerIntent.putExtra("incidentStatus", "Resolved");
                markerIntent.putExtra("markermapstring", ViewIncidentMarker.markerMapString);
                markerIntent.putExtra("orgId", ViewIncidentMarker.orgId);
                markerIntent.putExtra("orgName", ViewIncidentMarker.orgName);
                // Logs the passed values at error level.
                Log.e("Values pass Actual", markerId + "-->"
                        + "Resolved" + "-->" + ViewIncidentMarker.markerMapString
                        + "-->" + ViewIncidentMarker.orgId
                        + "--->" + ViewIncidentMarker.orgName);
                ViewIncidentMarker.currentActivity.startActivity(markerIntent);
            } else
                Toast.makeText(
                        ViewIncidentMarker.currentActivity,
                        ViewIncidentMarker.currentActivity.getResources().getString(
                                R.string.no_rights_msg),
                        Toast.LENGTH_SHORT).show();
        } else if (LoginActivity.userType <= 1) {
            // Selects the incident's track by its map string on the map, then closes the viewer to
            // return to it.
            MapFragment.selectTrack(ViewIncidentMarker.markerMapString);
            marker.finish();
        } else
            Toast.makeText(ViewIncidentMarker.currentActivity,
                    ViewIncidentMarker.currentActivity.getResources().getString(
                            R.string.no_rights_msg),
                    Toast.LENGTH_SHORT).show();
    }
}
