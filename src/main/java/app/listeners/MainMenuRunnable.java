/*
 * Runs one of three main-screen actions chosen by mode. Mode 0 shows fragment 1 and opens the map
 * help screen, mode 1 clears the activity's exitPending flag, and any other value counts up
 * MainActivity.pendingAction.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;

import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.MapHelpActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.UserManualDownloadActivity;

public final class MainMenuRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainMenuRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MainActivity.showFragment(1);
                Context context = activity;
                // Throws NullPointerException here if activity is null, before any intent is
                // built.
                context.getClass();
                context.startActivity(new Intent(MainActivity.activityInstance, MapHelpActivity.class));
                return;
            case 1:
                activity.exitPending = false;
                return;
            default:
                // Counts up only while no user manual download is running and the count is below
                // 5, so a count of 4 reaches 5 and further runs leave it there.
                if (!UserManualDownloadActivity.isDownloading &&
                        MainActivity.pendingAction < 5) {
                    activity.findViewById(R.id.user_manual);
                    MainActivity.pendingAction++;
                }
        }
    }

}
