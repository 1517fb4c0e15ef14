/*
 * Builds a Volley POST request that sends junction data as form parameters, with requestType
 * choosing which parameter set getParams returns. Type 0 sends colors with a name and login. Every
 * other type sends connections with trace data. Both carry the organization and junction ids, read
 * from static fields.
 */
package app.listeners;

import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;

import java.util.HashMap;
import java.util.Map;
import com.android.volley.Response;

public final class JunctionSaveRequest extends com.android.volley.toolbox.StringRequest {
   public final int requestType;
   public final Long junctionId;
   public final String payload;
   public final String detail;

   @Override
   public final Map getParams() {
      // Only 0 selects the color set; every other value, negative ones included, falls to the
      // connection set.
      switch (this.requestType) {
         case 0:
            HashMap colorParams = new HashMap();
            colorParams.put("orgId", "" + DrawingActivity.orgId);
            // String concatenation turns a null junctionId into the text null rather than leaving
            // the parameter empty.
            colorParams.put("jnId", "" + this.junctionId);
            colorParams.put("jnColors", this.payload);
            colorParams.put("loginId", LoginActivity.username);
            colorParams.put("jnName", this.detail);
            return colorParams;
         default:
            HashMap connectionParams = new HashMap();
            connectionParams.put("orgId", "" + DrawingActivity.orgId);
            connectionParams.put("jnId", "" + this.junctionId);
            connectionParams.put("jnConnections", this.payload);
            connectionParams.put("traceData", this.detail);
            return connectionParams;
      }
   }

   public JunctionSaveRequest(String url, Response.Listener responseListener, Response.ErrorListener errorListener, Long id, String payloadValue, String detailValue, int type) {
      // method 1 is POST
      super(1, url, responseListener, errorListener);
      this.requestType = type;
      this.junctionId = id;
      this.payload = payloadValue;
      this.detail = detailValue;
   }
}
