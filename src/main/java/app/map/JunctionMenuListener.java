/*
 * Handles the popup menu of one junction row, holding its id, title, organization id and
 * organization name. Edit opens AddMarkerActivity in edit mode, delete opens a password prompt
 * whose yes button is a DeleteConfirmListener, and edit map opens DrawingActivity. Edit and delete
 * need LoginActivity.userType 0 or 1 and otherwise show the clusterOnDeleteAdmin toast, while edit
 * map has no role check. Everything goes through the static JunctionListFragment.hostContext and
 * hostActivity.
 */
package app.map;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;


import androidx.appcompat.widget.PopupMenu;

import app.util.MessageUtils;

public final class JunctionMenuListener implements PopupMenu.OnMenuItemClickListener {


    public final long junctionId;
    public final String title;
    public final int orgId;
    public final String orgName;

    public JunctionMenuListener(long junctionId, String title, String orgName, int orgId) {
        this.junctionId = junctionId;
        this.title = title;
        this.orgName = orgName;
        this.orgId = orgId;
    }

    /**
     * Sets the same four fields as the other constructor; only the order of the int and String
     * parameters differs, so callers may pass either order.
     */
    public JunctionMenuListener(long junctionId, String title, int orgId, String orgName) {
        this.junctionId = junctionId;
        this.title = title;
        this.orgId = orgId;
        this.orgName = orgName;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.operatorList_edit:
                if (LoginActivity.userType <= 1) {
                    Intent i = new Intent(JunctionListFragment.hostContext, AddMarkerActivity.class);
                    MainActivity.routeIdsInMap = null;
                    i.putExtra("isEditMode", true);
                    i.putExtra("markertype", 2);
                    // The long id is cast to int, so ids above Integer.MAX_VALUE become a
                    // different number in this extra.
                    i.putExtra("incidentId", (int) junctionId);
                    i.putExtra("isMapVisible", false);
                    i.putExtra("orgId", orgId);
                    i.putExtra("orgName", orgName);
                    JunctionListFragment.hostContext.startActivity(i);
                } else
                    MessageUtils.showToast(JunctionListFragment.hostContext, R.string.clusterOnDeleteAdmin, JunctionListFragment.hostContext, Toast.LENGTH_SHORT);
                // Returns true to mark the item as handled, even when the toast was shown instead.
                return true;
            case R.id.operatorList_delete:
                if (LoginActivity.userType <= 1) {
                    MaterialAlertDialogBuilder builderDialog = new MaterialAlertDialogBuilder(JunctionListFragment.hostContext);
                    View view = JunctionListFragment.hostActivity.getLayoutInflater().inflate(R.layout.layout_alert_input, null);
                    EditText editText = (EditText) view.findViewById(R.id.editTextPass);
                    builderDialog.setView(view);
                    builderDialog.setTitle(JunctionListFragment.hostContext.getResources().getString(R.string.clusterRequestTitle));
                    builderDialog.setIcon(R.drawable.deletebig);
                    builderDialog.setMessage(JunctionListFragment.hostContext.getResources().getString(R.string.deleteJunctionMessage));
                    builderDialog.setNegativeButton(android.R.string.no, null);
                    // The listener gets the password field and this junction's title, which
                    // becomes the name sent with the delete request.
                    builderDialog.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(editText, this.junctionId, this.title, this.orgId, this.orgName));
                    builderDialog.create().show();
                } else
                    MessageUtils.showToast(JunctionListFragment.hostContext, R.string.clusterOnDeleteAdmin, JunctionListFragment.hostContext, Toast.LENGTH_SHORT);
                return true;
            case R.id.edit_map:
                Intent intent = new Intent(JunctionListFragment.hostContext, DrawingActivity.class);
                // The id goes in here as a long, unlike the int extra used for the edit screen.
                intent.putExtra("junctionId", this.junctionId);
                intent.putExtra("title", this.title);
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", orgName);
                JunctionListFragment.hostContext.startActivity(intent);
                return true;
            default:
                // Unknown items return false, so other handlers may process them.
                return false;
        }
    }
}
