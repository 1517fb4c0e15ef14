/*
 * Closes the help screen for kind 0; any other kind shows progress and asks the server for the
 * drawing video URL, handing the reply to the "getDrawingVideo" callback.
 */
package app.listeners;

import android.view.View;

import com.meldebex.mobile.gps.networkmap.DrawingHelpActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;

/**
 * Handler for button clicks in DrawingHelpActivity.
 * kind=0: close the activity. Otherwise: request the drawing video URL from the server.
 */
public final class HelpClickHandler implements View.OnClickListener {

    public final int kind;
    public final DrawingHelpActivity activity;

    public HelpClickHandler(DrawingHelpActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                activity.finish();
                return;

            default:
                DrawingHelpActivity helpActivity = DrawingHelpActivity.instance;
                MainActivity.progressHelper.show(activity);
                // The id is fixed at 3, and the task is built on the static
                // DrawingHelpActivity.instance rather than on the activity field.
                String apiUrl = MainActivity.baseUrl + "GetVideoURL?id=3";
                String[] params = new String[]{apiUrl, "receive", "getDrawingVideo"};
                new ServerRequestTask(DrawingHelpActivity.instance).execute(params);
                return;
        }
    }
}
