/*
 * Maps the three view-mode popup items to MapFragment.showEditDialog: type1 passes 0, type2 passes
 * 2 and type3 passes 1, so the numbers do not follow item order.
 */
package app.map;

import android.view.MenuItem;

import com.meldebex.mobile.gps.networkmap.R;

import androidx.appcompat.widget.PopupMenu;

public final class ViewModeMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final MapFragment owner;

    public ViewModeMenuListener(MapFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        boolean handled = true;

        // Returning false for any other item tells PopupMenu the click was not consumed.
        if (itemId != R.id.type1) {
            if (itemId != R.id.type2) {
                if (itemId != R.id.type3) {
                    handled = false;
                } else {
                    this.owner.showEditDialog(1);
                }
            } else {
                this.owner.showEditDialog(2);
            }
        } else {
            this.owner.showEditDialog(0);
        }

        return handled;
    }


}
