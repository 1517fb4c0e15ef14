/*
 * Handles the incident popup menu. Each action first checks LoginActivity.userType; when it is 1
 * or lower, the action opens the status screen, the edit screen or a delete confirmation, and
 * otherwise a permission-denied toast is shown.
 */
package app.map;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;
import app.util.MessageUtils;

public final class IncidentMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final int incidentId;
    public final int orgId;
    public final String orgName;
    public final String incidentName;

    /**
     * The first argument is stored as orgName, not incidentName;
     * IncidentListFragment.showIncidentMenu passes the organisation name there.
     */
    public IncidentMenuListener(String name, int incidentId, String incidentName, int orgId) {
        this.incidentId = incidentId;
        this.orgId = orgId;
        this.orgName = name;
        this.incidentName = incidentName;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        String name = this.orgName;
        int orgId = this.orgId;
        int incidentId = this.incidentId;
        switch (id) {
            // Resolve and attend both go through openChangeStatus and differ only in the target
            // status string.
            case R.id.incidentStatus: {
                // A userType of 0 or 1 passes and any higher value is refused. The same check
                // guards all four actions.
                if (LoginActivity.userType <= 1) {
                    IncidentListFragment.openChangeStatus("Resolved", incidentId, name, orgId);
                } else {
                    MessageUtils.showToast(IncidentListFragment.hostActivity, R.string.permission_denied, IncidentListFragment.hostActivity, 0);
                }
                break;
            }
            // Opens AddMarkerActivity in edit mode for this incident, with markertype 3 and the
            // map hidden.
            case R.id.editIncident: {
                if (LoginActivity.userType <= 1) {
                    Intent intent = new Intent(IncidentListFragment.hostActivity, AddMarkerActivity.class);
                    intent.putExtra("isEditMode", true);
                    intent.putExtra("markertype", 3);
                    intent.putExtra("incidentId", incidentId);
                    intent.putExtra("isMapVisible", false);
                    intent.putExtra("orgId", orgId);
                    intent.putExtra("orgName", name);
                    IncidentListFragment.hostActivity.startActivity(intent);
                } else {
                    MessageUtils.showToast(IncidentListFragment.hostActivity, R.string.permission_denied, IncidentListFragment.hostActivity, 0);
                }
                break;
            }
            case R.id.attendIncident: {
                if (LoginActivity.userType <= 1) {
                    IncidentListFragment.openChangeStatus("Attended", incidentId, name, orgId);
                } else {
                    MessageUtils.showToast(IncidentListFragment.hostActivity, R.string.permission_denied, IncidentListFragment.hostActivity, 0);
                }
                break;
            }
            // Deletion takes a second step. Yes hands the incident and organisation details to
            // DeleteConfirmListener2; No has no listener and just closes the dialog.
            case R.id.deleteIncident: {
                if (LoginActivity.userType <= 1) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(IncidentListFragment.hostActivity);
                    String title = IncidentListFragment.hostActivity.getResources().getString(R.string.delete_incident_confirmation_dialog_title);
                    builder.setTitle(title);
                    builder.setMessage(IncidentListFragment.hostActivity.getResources().getString(R.string.delete_incident_confirmation_dialog_message));
                    builder.setIcon(R.drawable.delete_alarm);
                    builder.setPositiveButton(android.R.string.yes, new DeleteConfirmListener2(this.incidentName, incidentId, name, orgId));
                    builder.setNegativeButton(android.R.string.no, null);
                    builder.show();
                } else {
                    MessageUtils.showToast(IncidentListFragment.hostActivity, R.string.permission_denied, IncidentListFragment.hostActivity, 0);
                }
                break;
            }
            // Returning false leaves an unknown item unhandled. Every handled case returns true,
            // even when permission is denied.
            default:
                return false;
        }
        return true;
    }
}
