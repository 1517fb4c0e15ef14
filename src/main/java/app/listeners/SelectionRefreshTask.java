/*
 * Adds one route id to the comma-separated MainActivity.routeIdsInMap and brings the map up to
 * date. Nothing happens while that list is empty. Otherwise, "3,5" with menuId 7 becomes "3,5,7",
 * the map page is shown or reset, and the options menu is rebuilt. ActionRunnable2 mode 6 then
 * runs 400 ms later with the new list.
 */
package app.listeners;

import android.os.Handler;

import com.meldebex.mobile.gps.networkmap.MainActivity;

import app.map.MapFragment;

public final class SelectionRefreshTask implements Runnable {

    public final int menuId;

    public SelectionRefreshTask(int menuId) {
        this.menuId = menuId;
    }

    @Override
    public final void run() {
        int index = menuId;
        if (!MainActivity.routeIdsInMap.isEmpty()) {
            String updatedIds = MainActivity.routeIdsInMap + "," + index;
            MainActivity.routeIdsInMap = updatedIds;
            if (MainActivity.currentPage != 1) {
                MainActivity.showFragment(1);
            } else {
                MapFragment.resetState();
            }
            MainActivity.currentActivity.invalidateOptionsMenu();
            new Handler().postDelayed(new ActionRunnable2(updatedIds, 6), 400);
        }
    }
}
