package app.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ViewImageActivity;

/**
 * Reply to the DeleteFolderFile request of ViewImageActivity. Once the file is gone the image's
 * location marker is removed too, as ViewAudioMarker does for an audio file.
 */
public final class ImageResponseListener implements Response.Listener<String> {
    public final int mode;

    public ImageResponseListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onResponse(String response) {
        // "0" or an empty reply means the file was not deleted; progress stays up otherwise until
        // the marker removal answers.
        if (response.matches("0") || response.isEmpty()) {
            MainActivity.progressHelper.hide();
            ViewImageActivity activity = ViewImageActivity.currentActivity;
            Toast.makeText(activity, activity.getResources().getString(2131886430), Toast.LENGTH_LONG).show();
        } else {
            ViewImageActivity.removeMarkerById(ViewImageActivity.imageId);
        }
    }
}
