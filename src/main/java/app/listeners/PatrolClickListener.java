/*
 * Handles the two buttons of the patrol-marker form: action 0 saves and any other value closes the
 * form. Saving reads the remarks, route, priority, location and current date and time. It builds a
 * '#'-joined marker string and a query for SetPatrol, or UpdatePatrol in edit mode, then queues a
 * GET StringRequest through AppController. The response goes to a handler built with the activity
 * and the marker string, and errors go to PurchaseResponseHandler(15). Nothing is sent when the
 * remarks field is empty.
 */
package app.listeners;

import android.view.View;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.AddPatrolMarkerActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import app.purchase.PurchaseResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class PatrolClickListener implements View.OnClickListener {
    public final int action;
    public final AddPatrolMarkerActivity activity;

    public PatrolClickListener(AddPatrolMarkerActivity addpatrolmarkeractivity, int i) {
        this.action = i;
        this.activity = addpatrolmarkeractivity;
    }

    /**
     * String.valueOf turns null into the text "null", so a null username is sent as that text
     * instead of throwing.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void onClick(View view) {
        int i2 = this.action;
        AddPatrolMarkerActivity addPatrolMarkerActivity = this.activity;
        switch (i2) {
            case 0:
                String obj = addPatrolMarkerActivity.nameField.getText().toString();
                // The value at routeSpinner's position is sent as routeId. If nothing is
                // selected the position is -1 and get throws.
                String str = (String) addPatrolMarkerActivity.routeItems.get(addPatrolMarkerActivity.routeSpinner.getSelectedItemPosition());
                Calendar instance = Calendar.getInstance();
                // Gives a date such as 05-03-2024 and a 12-hour time such as 03:45 PM;
                // Locale.ENGLISH keeps the AM/PM text the same on every device.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                String format = simpleDateFormat.format(instance.getTime());
                String format2 = simpleDateFormat2.format(instance.getTime());
                // Spinner positions start at 0, so severity is 1-based: the first entry sends 1.
                int selectedItemPosition = addPatrolMarkerActivity.priorparticitySpinner.getSelectedItemPosition() + 1;
                StringBuilder sb = new StringBuilder();
                sb.append(obj);
                sb.append("#");
                sb.append(selectedItemPosition);
                sb.append("#");
                sb.append(str);
                sb.append("#");
                sb.append(LoginActivity.resultCode);
                sb.append("#");
                sb.append(LoginActivity.accessLevel);
                sb.append("#");
                sb.append(addPatrolMarkerActivity.latitude);
                sb.append("#");
                sb.append(addPatrolMarkerActivity.longitude);
                sb.append("#");
                sb.append(format);
                sb.append("#");
                sb.append(format2);
                // The order is remarks, severity, route, resultCode, accessLevel, latitude,
                // longitude, date, time; remarks "Cut" with the second priority on route "12"
                // gives Cut#2#12#… ending with the date and time.
                String markerString = sb.toString();
                // Empty remarks end the click here, with no request and no message.
                if (!obj.isEmpty()) {
                    MainActivity.progressHelper.show(addPatrolMarkerActivity);
                    String url;
                    // New markers send the current date and time; edit mode instead sends the
                    // stored markerCategory and markerDescription as rDate and rTime, and
                    // markerGroup as userId in place of the login's resultCode.
                    if (!addPatrolMarkerActivity.editMode) {
                        StringBuilder sb2 = new StringBuilder("SetPatrol?orgId=");
                        sb2.append(MainActivity.orgId);
                        sb2.append("&routeId=");
                        sb2.append(str);
                        sb2.append("&severity=");
                        sb2.append(selectedItemPosition);
                        sb2.append("&remarks=");
                        // Only remarks and loginId are encoded; the other values go into the query
                        // unchanged.
                        sb2.append(encodeParam(obj));
                        sb2.append("&rDate=");
                        sb2.append(format);
                        sb2.append("&rTime=");
                        sb2.append(format2);
                        // x carries the latitude and y the longitude.
                        sb2.append("&x=");
                        sb2.append(addPatrolMarkerActivity.latitude);
                        sb2.append("&y=");
                        sb2.append(addPatrolMarkerActivity.longitude);
                        sb2.append("&loginId=");
                        sb2.append(encodeParam(LoginActivity.username));
                        sb2.append("&userId=");
                        sb2.append(LoginActivity.resultCode);
                        url = sb2.toString();
                    } else {
                        StringBuilder sb3 = new StringBuilder("UpdatePatrol?orgId=");
                        sb3.append(MainActivity.orgId);
                        sb3.append("&id=");
                        sb3.append(addPatrolMarkerActivity.markerId);
                        sb3.append("&routeId=");
                        sb3.append(str);
                        sb3.append("&severity=");
                        sb3.append(selectedItemPosition);
                        sb3.append("&remarks=");
                        sb3.append(encodeParam(obj));
                        sb3.append("&rDate=");
                        sb3.append(addPatrolMarkerActivity.markerCategory);
                        sb3.append("&rTime=");
                        sb3.append(addPatrolMarkerActivity.markerDescription);
                        sb3.append("&loginId=");
                        sb3.append(encodeParam(LoginActivity.username));
                        sb3.append("&userId=");
                        sb3.append(addPatrolMarkerActivity.markerGroup);
                        url = sb3.toString();
                    }
                    // Method 0 is Request.Method.GET in Volley, and any space left in the joined
                    // URL is replaced with %20 before the request is queued.
                    AppController.getInstance().addToRequestQueue(new StringRequest(0, (MainActivity.baseUrl + url).replaceAll(" ", "%20"),
                            new com.google.android.gms.internal.measurement.g1_2(addPatrolMarkerActivity, markerString, 4, false),
                            new PurchaseResponseHandler(15)));
                    return;
                }
                return;
            default:
                // Closing the form sends nothing.
                addPatrolMarkerActivity.finish();
                return;
        }
    }
}
