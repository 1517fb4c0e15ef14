/*
 * Handles the edit and delete buttons on the patrol marker view, and both need
 * LoginActivity.userType to be 1 or lower. Kind 0 opens AddPatrolMarkerActivity in edit mode with
 * the marker's map string, route ids and coordinates. Any other kind asks for confirmation and
 * passes the deletion to DeleteMarkerConfirmListener. Users above that level only see a
 * restricted-access toast.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AddPatrolMarkerActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewPatrolMarker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class PatrolMarkerClickListener implements View.OnClickListener {

    public final int kind;
    public final ViewPatrolMarker marker;

    public PatrolMarkerClickListener(ViewPatrolMarker marker, int kind) {
        this.kind = kind;
        this.marker = marker;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                if (LoginActivity.userType <= 1) {
                    Intent i = new Intent(this.marker,
                            AddPatrolMarkerActivity.class);
                    i.putExtra("isEditMode", true);
                    i.putExtra("markermapstring", this.marker.markerMapString);
                    // The extra keys differ from the field names: patrolStatus is sent under
                    // "routeIdsInMap".
                    i.putExtra("routeIdsInMap", this.marker.patrolStatus);
                    i.putExtra("isMapVisible", true);
                    i.putExtra("lat", this.marker.latitude);

                    i.putExtra("lng", this.marker.longitude);
                    this.marker.startActivity(i);

                } else {
                    Toast.makeText(this.marker.self,
                            this.marker.self.getResources().getString(R.string.obstrictedaccess),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                if (LoginActivity.userType <= 1) {
                    // id is read from the static ViewPatrolMarker.id when the button is pressed,
                    // so it is whatever that field holds at that moment.
                    // DeleteMarkerConfirmListener receives it with kind 2.
                    final long id = ViewPatrolMarker.id;
                    final ViewPatrolMarker viewMarker = this.marker;
                    final MaterialAlertDialogBuilder deleteDialog = new MaterialAlertDialogBuilder(viewMarker);
                    String title = viewMarker.self.getResources().getString(R.string.delete_incident);
                    deleteDialog.setTitle(title);
                    deleteDialog.setMessage(viewMarker.self.getResources().getString(R.string.delete_sure));
                    deleteDialog.setIcon(R.drawable.ic_alert);
                    deleteDialog.setPositiveButton(android.R.string.yes,
                            new DeleteMarkerConfirmListener(viewMarker, id, 2));

                    // With a null listener, "no" only closes the dialog.
                    deleteDialog.setNegativeButton(android.R.string.no, null);
                    deleteDialog.show();
                } else {
                    final ViewPatrolMarker viewMarker = this.marker;
                    Toast.makeText(viewMarker.self, viewMarker.self.getResources().getString(R.string.obstrictedaccess), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
