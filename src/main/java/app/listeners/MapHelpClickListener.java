/*
 * Handles the map help screen's buttons. Action 0 closes the screen. Any other action shows the
 * shared progress indicator and requests the help video's URL from the server, and
 * ServerRequestTask handles the reply under the "getMapHelpVideo" key.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.MapHelpActivity;

import app.maps.listener.UrlBuilder;

public final class MapHelpClickListener implements View.OnClickListener
{
    public final int action;
    public final MapHelpActivity activity;

    public MapHelpClickListener(MapHelpActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = this.activity;
        switch (action)
        {
            case 0:
                activity.finish();
                break;
            default:
                MapHelpActivity mapHelpActivity = MapHelpActivity.mapHelpActivity;

                MainActivity.progressHelper.show(activity);
                String clickReq = UrlBuilder.concat(new StringBuilder(), MainActivity.baseUrl, "GetVideoURL?id=2");
                // The task gets the static MapHelpActivity.mapHelpActivity, not this listener's
                // activity, so that static must be set.
                ServerRequestTask networkTask = new ServerRequestTask(MapHelpActivity.mapHelpActivity);
                networkTask.execute(clickReq, "receive", "getMapHelpVideo");
        }


    }
}
