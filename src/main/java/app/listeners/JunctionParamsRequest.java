/*
 * A Volley string request whose form fields are read from static DrawingActivity fields when
 * Volley asks for them, not when the request is built. With requestType 0 it sends the junction
 * colours together with the login name and junction name; any other value sends the connections
 * and trace data. Because the values are read late, the DrawingActivity fields must hold the
 * intended data until the request is sent.
 */
package app.listeners;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.Response;

public final class JunctionParamsRequest extends StringRequest {

    // 0 posts the junction colours, any other value the connections and trace data
    public final int requestType;

    public JunctionParamsRequest(int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener, int requestType) {
        super(method, url, responseListener, errorListener);
        this.requestType = requestType;
    }

    @Override
    public final Map getParams() {
        // Volley uses these params as the form body only for POST or PUT requests.
        if (requestType == 0) {
            Map<String, String> params = new HashMap<>();
            // orgId and junctionId are turned into strings by concatenating them with "".
            params.put("orgId", DrawingActivity.orgId + "");
            params.put("jnId", DrawingActivity.junctionId + "");
            params.put("jnColors", DrawingActivity.drawingData);
            params.put("loginId", LoginActivity.username);
            params.put("jnName", DrawingActivity.junctionTitle);
            return params;
        }
        // This branch sends neither loginId nor jnName.
        Map<String, String> params = new HashMap<>();
        params.put("orgId", DrawingActivity.orgId + "");
        params.put("jnId", DrawingActivity.junctionId + "");
        params.put("jnConnections", DrawingActivity.connectionsData);
        params.put("traceData", DrawingActivity.traceData);
        return params;
    }
}
