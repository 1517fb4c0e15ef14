/*
 * Button listener for DashboardHelpActivity in which each instance carries a fixed action code.
 * The work goes through static members of MainActivity and the screen's static instance.
 * Restarting the tutorial is persisted through MainActivity before a message is shown. The video
 * branch starts a server request and leaves the screen open.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import com.meldebex.mobile.gps.networkmap.DashboardHelpActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;

/**
 * Action 0 closes the screen, 1 starts the tutorial again from its first step and closes, and any
 * other value requests the help video while staying open.
 */
public final class HelpDialogClickListener implements View.OnClickListener {
    public final int action;
    public final DashboardHelpActivity activity;

    public HelpDialogClickListener(DashboardHelpActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity a = this.activity;
        switch (action) {
            case 0: {
                a.finish();
                break;
            }
            case 1: {
                // tutorialMode is reset to 0 and saved before anything else, so the restart is
                // stored even though the activity finishes right after.
                MainActivity.tutorialMode = 0;
                MainActivity.saveTutorialMode();
                // Only orgId 4 gets the first message string, and every other organisation gets
                // the second.
                if (MainActivity.orgId == 4) {
                    MainActivity.showMessage(DashboardHelpActivity.instance.getResources().getString(2131886489));
                } else {
                    MainActivity.showMessage(DashboardHelpActivity.instance.getResources().getString(2131887123));
                }
                a.finish();
                break;
            }
            default: {
                DashboardHelpActivity ctx = DashboardHelpActivity.instance;
                // The progress indicator is shown on this screen before the request task starts.
                MainActivity.progressHelper.show(a);
                String baseUrl = MainActivity.baseUrl;
                String[] urlParts = new String[3];
                String videoUrl = baseUrl + "GetVideoURL?id=1";
                StringBuilder sb = new StringBuilder();
                sb.append(videoUrl);
                urlParts[0] = sb.toString();
                urlParts[1] = "receive";
                // The task receives three values: the URL, the direction "receive" and the tag
                // "getDashboardVideo".
                urlParts[2] = "getDashboardVideo";
                ServerRequestTask task = new ServerRequestTask(DashboardHelpActivity.instance);
                task.execute(urlParts);
                break;
            }
        }
    }
}
