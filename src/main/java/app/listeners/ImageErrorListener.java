package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.meldebex.mobile.gps.networkmap.MainActivity;

/**
 * Failure of the DeleteFolderFile request of ViewImageActivity: logs it and hides the progress
 * that the delete showed.
 */
public final class ImageErrorListener implements Response.ErrorListener {
    public final int mode;

    public ImageErrorListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d("Result", "Error: " + error.getMessage());
        MainActivity.progressHelper.hide();
    }
}
