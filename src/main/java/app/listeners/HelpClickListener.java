/*
 * Handles taps on the design help screen. Kind 0 closes the activity. Any other kind shows the
 * progress indicator and asks the server for a video URL, passing "receive" and the tag
 * "getAdvDesignVideo" along with the URL to ServerRequestTask.
 */
package app.listeners;

import android.view.View;

import com.meldebex.mobile.gps.networkmap.DesignHelpActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;

public final class HelpClickListener implements View.OnClickListener {
    public final int kind;
    public final DesignHelpActivity activity;

    public HelpClickListener(DesignHelpActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DesignHelpActivity act = activity;
        switch (kind) {
            case 0:
                act.finish();
                break;
            default:
                DesignHelpActivity current = DesignHelpActivity.instance;
                MainActivity.progressHelper.show(act);
                String videoUrl = new StringBuilder()
                        .append(MainActivity.baseUrl)
                        .append("GetVideoURL?id=")
                        .append(4)
                        .toString();
                // The task is given the static DesignHelpActivity.instance rather than the
                // activity field, so it is bound to whichever help screen is stored there when the
                // tap happens.
                new ServerRequestTask(DesignHelpActivity.instance)
                        .execute(videoUrl, "receive", "getAdvDesignVideo");
                break;
        }
    }
}
