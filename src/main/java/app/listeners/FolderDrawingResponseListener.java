/*
 * Receives the Volley result of a request made by FolderDrawingActivity2. A string reply is handed
 * to onDeleteResponse. A failure calls onSaveResponse with an empty string and then logs the error
 * text at debug level.
 */
package app.listeners;

import com.meldebex.mobile.gps.networkmap.FolderDrawingActivity2;

import com.android.volley.VolleyLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import app.util.MessageUtils;

public final class FolderDrawingResponseListener implements Response.Listener, Response.ErrorListener {
    public final FolderDrawingActivity2 activity;

    public FolderDrawingResponseListener(FolderDrawingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String result = (String) response;
        activity.onDeleteResponse(result);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On failure the activity gets an empty string instead of a reply, before the error is
        // logged.
        activity.onSaveResponse("");
        VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
    }
}
