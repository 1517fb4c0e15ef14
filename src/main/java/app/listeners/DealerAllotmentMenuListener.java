/*
 * Handles the popup menu for one dealer allotment row, using the id, title and remarks captured
 * when the menu was built. One item opens a yes/no warning dialog on
 * DealerAllotment.currentActivity, and its yes button hands the title and id to
 * DeleteConfirmListener. The edit item opens AddDealerAllotment in edit mode with the row's values
 * and DealerAllotment.orgId, but only when LoginActivity.accessLevel is 1.
 * DealerAllotment.currentActivity must be set before any click, since both paths build on it.
 */
package app.listeners;

import android.content.Intent;
import android.view.MenuItem;

import com.meldebex.mobile.gps.networkmap.AddDealerAllotment;
import com.meldebex.mobile.gps.networkmap.DealerAllotment;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.appcompat.widget.PopupMenu;

public final class DealerAllotmentMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final long allotmentId;
    public final String title;
    public final String remarks;

    public DealerAllotmentMenuListener(int position, long id, String title, String date, String remarks) {
        this.allotmentId = id;
        this.title = title;
        this.remarks = remarks;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();

        String titleVal = title;
        long allotmentVal = allotmentId;

        // Delete asks for confirmation first
        if (itemId == R.id.menu_dev_copy) {
            MaterialAlertDialogBuilder alertBuilder = new MaterialAlertDialogBuilder(DealerAllotment.currentActivity);
            alertBuilder.setTitle(DealerAllotment.currentActivity.getResources().getString(R.string.del_dealer_name));
            alertBuilder.setMessage(DealerAllotment.currentActivity.getResources().getString(R.string.dev_warning2));
            alertBuilder.setIcon(R.drawable.warning_icon);
            alertBuilder.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(title, allotmentId));
            // The negative button has no listener, so choosing no only closes the dialog and
            // nothing is sent.
            alertBuilder.setNegativeButton(android.R.string.no, null);
            alertBuilder.show();
            return true;
        }

        if (itemId == R.id.edit_dev) {
            // Any other access level still returns true, so the click is consumed and the edit
            // item does nothing for those users.
            if (LoginActivity.accessLevel == 1) {
                Intent intent = new Intent(DealerAllotment.currentActivity, AddDealerAllotment.class);
                intent.putExtra("isEditMode", true);
                intent.putExtra("title", titleVal);
                intent.putExtra("remarks", remarks);
                // The extra is put as an int, so the long id is narrowed by the cast.
                intent.putExtra("allotmentId", (int) allotmentVal);
                intent.putExtra("dealerOrgId", DealerAllotment.orgId);
                intent.putExtra("dealerMode", false);
                DealerAllotment.currentActivity.startActivity(intent);
            }
            return true;
        }
        // Returning false reports any other menu item as not handled here.
        return false;
    }
}
