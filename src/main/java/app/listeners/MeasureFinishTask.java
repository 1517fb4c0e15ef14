/*
 * Runs after a measurement and moves the app back to the map. It opens page 1, or resets the map
 * if that page is already open. After 400 ms it places the measured location with
 * SetLocationRunnable, and it closes MeasureActivity right away.
 */
package app.listeners;

import android.os.Handler;

import app.map.MapFragment;

import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.MeasureActivity;

/**
 * Runs when measuring completes: shows the map page, schedules
 * SetLocationRunnable after 400 ms and closes MeasureActivity.
 */
public final class MeasureFinishTask implements Runnable {

    public final MeasureActivity activity;
    public final double latitude;
    public final double longitude;

    public MeasureFinishTask(MeasureActivity activity, double lat, double lng) {
        this.activity = activity;
        this.latitude = lat;
        this.longitude = lng;
    }

    @Override
    public void run() {
        // Route and cable are read before finish(), so the delayed runnable keeps them after the
        // activity is gone.
        String route = String.valueOf(activity.routeId);
        String cable = activity.selectedCableId;
        if (MainActivity.currentPage != 1) {
            MainActivity.showFragment(1);
        } else {
            MapFragment.resetState();
        }
        MainActivity.currentActivity.invalidateOptionsMenu();

        MeasureActivity current = this.activity;
        // The delay gives the page switch time to run first. The constructor takes route,
        // latitude, cable and longitude in that order, so swapping them would mix up the values.
        new Handler().postDelayed(
                new SetLocationRunnable(route, latitude, cable, longitude), 400L);

        current.invalidateOptionsMenu();
        current.finish();
    }
}
