/*
 * Runnable that rebuilds the activity's options menu, draws route lines from the stored items over
 * the start to end range, and then stores mode in MapFragment.loopCount. All its inputs are fixed
 * at construction.
 */
package app.listeners;

import app.map.MapFragment;
import com.meldebex.mobile.gps.networkmap.MainActivity;

import java.util.ArrayList;

public final class MenuRefreshRunnable implements Runnable {
    public final MainActivity activity;
    public final int start;
    public final int end;
    public final ArrayList items;
    public final int mode;


    public MenuRefreshRunnable(MainActivity activity, int start, int end, ArrayList items, int mode) {

        super();
        this.activity = activity;
        this.start = start;
        this.end = end;
        this.items = items;
        this.mode = mode;

    }


    @Override
    public final void run() {
        this.activity.invalidateOptionsMenu();
        MapFragment.drawRouteLines(this.items, this.start, this.end);
        MapFragment.loopCount = this.mode;
    }
}
