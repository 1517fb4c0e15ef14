/*
 * Popup menu listener for a route row that acts only on the delete entry: it loads the localized
 * delete-route title and passes the organisation id, route name and that title to
 * RouteListFragment.showDeleteConfirm, returning true. Any other item returns false, leaving it
 * unhandled here.
 */
package app.map;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.meldebex.mobile.gps.networkmap.R;

/**
 * Popup menu handler that asks to confirm deleting a route.
 */
public final class RouteDeleteMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final int orgId;
    public final String routeName;

    public RouteDeleteMenuListener(int orgId, String routeName) {
        this.orgId = orgId;
        this.routeName = routeName;
    }

    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.route_menu_delete:
                String deleteRouteHeader = RouteListFragment.context.getResources().getString(R.string.delete_route);
                RouteListFragment.showDeleteConfirm(orgId, routeName, deleteRouteHeader);
                return true;
            default:
                return false;
        }
    }
}
