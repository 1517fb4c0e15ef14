/*
 * Receives the string result of a Volley request for junctions and hands it to
 * ShowJunctionsUnderCluster.onJunctionsLoaded. A network error and an exception thrown while
 * handling the result both reach that same callback as an empty string.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.meldebex.mobile.gps.networkmap.ShowJunctionsUnderCluster;
import com.android.volley.VolleyLog;

public final class JunctionResponseListener implements Response.Listener, Response.ErrorListener {
    public final ShowJunctionsUnderCluster cluster;

    public JunctionResponseListener(ShowJunctionsUnderCluster cluster) {
        this.cluster = cluster;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.d("Result", "Error: " + error.getMessage());
        this.cluster.onJunctionsLoaded("");
    }

    @Override
    public void onResponse(Object response) {
        // The listener is declared raw, so the response arrives as Object; anything other than a
        // String makes this cast throw before the try below.
        String result = (String) response;

        try {
            this.cluster.onJunctionsLoaded(result);
        } catch (Exception ex) {
            VolleyLog.e(ex, "Result: failed to load junctions");
            // An empty string reports failure, as in onErrorResponse.
            this.cluster.onJunctionsLoaded("");
        }

    }
}
