/*
 * Dispatches taps on the junction details screen by the opt code given at construction: open IP
 * monitoring, edit the junction marker, open the junction drawing, select the junction's path on
 * the map, or set its active status. Every action except the drawing (opt 2) requires
 * LoginActivity.userType at most 1; for higher values it shows the not-allowed toast instead. The
 * junction's id, name and organization are read from static fields of ViewJunctionActivity rather
 * than from the activity instance.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.map.MapFragment;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewIpMonitoring;
import com.meldebex.mobile.gps.networkmap.ViewJunctionActivity;

public final class JunctionActionListener implements View.OnClickListener {
    public final int opt;
    public final ViewJunctionActivity activity;

    public JunctionActionListener(ViewJunctionActivity activity, int opt) {
        this.opt = opt;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (opt) {
            case 0: // IP monitoring
                if (LoginActivity.userType <= 1) {
                    Intent i = new Intent(this.activity, ViewIpMonitoring.class);
                    // IP monitoring receives the junction id converted to a String under "jnid",
                    // unlike the other screens, which get it as a number.
                    i.putExtra("jnid", String.valueOf(ViewJunctionActivity.junctionId));
                    this.activity.startActivity(i);
                } else {
                    // The toast uses the static contextRef, which must be set even though
                    // this.activity is at hand.
                    Context context = ViewJunctionActivity.contextRef;
                    Toast.makeText(context, context.getResources().getString(R.string.not_allowed), Toast.LENGTH_SHORT).show();
                }
                break;

            case 1: // Edit junction marker
                if (LoginActivity.userType <= 1) {
                    Intent i2 = new Intent(this.activity, AddMarkerActivity.class);
                    i2.putExtra("isEditMode", true);
                    i2.putExtra("markertype", 2);
                    // The marker editor opens in edit mode with markertype 2 and the junction id
                    // cast to int under incidentId, while the drawing screen gets it without a
                    // cast.
                    i2.putExtra("incidentId", (int) ViewJunctionActivity.junctionId);
                    i2.putExtra("isMapVisible", true);
                    i2.putExtra("orgId", ViewJunctionActivity.orgId);
                    i2.putExtra("orgName", ViewJunctionActivity.orgName);
                    this.activity.startActivity(i2);
                } else {
                    Context context = ViewJunctionActivity.contextRef;
                    Toast.makeText(context, context.getResources().getString(R.string.not_allowed), Toast.LENGTH_SHORT).show();
                }
                break;

            // No permission check here, so any user type can open the drawing.
            case 2: // Junction drawing
                Intent connectIntent = new Intent(this.activity, DrawingActivity.class);
                connectIntent.putExtra("junctionId", ViewJunctionActivity.junctionId);
                connectIntent.putExtra("title", ViewJunctionActivity.junctionName);
                connectIntent.putExtra("orgId", ViewJunctionActivity.orgId);
                connectIntent.putExtra("orgName", ViewJunctionActivity.orgName);
                this.activity.startActivity(connectIntent);
                break;

            case 3:
                if (LoginActivity.userType <= 1) {
                    // The junction id is turned into a String and handed to MapFragment before
                    // this screen finishes; a refused user keeps the screen open.
                    MapFragment.selectPath("" + ViewJunctionActivity.junctionId);
                    this.activity.finish();
                } else {
                    Context context = ViewJunctionActivity.contextRef;
                    Toast.makeText(context, context.getResources().getString(R.string.not_allowed), Toast.LENGTH_SHORT).show();
                }
                break;

            // Opts 4, 5 and any other value set the active status to 1, 0 and 2 respectively
            // through ViewJunctionActivity.updateActiveStatus.
            case 4:
                if (LoginActivity.userType <= 1) {
                    ViewJunctionActivity.updateActiveStatus(this.activity, 1);
                } else {
                    Context context = ViewJunctionActivity.contextRef;
                    Toast.makeText(context, context.getResources().getString(R.string.not_allowed), Toast.LENGTH_SHORT).show();
                }
                break;

            case 5:
                if (LoginActivity.userType <= 1) {
                    ViewJunctionActivity.updateActiveStatus(this.activity, 0);
                } else {
                    Context context = ViewJunctionActivity.contextRef;
                    Toast.makeText(context, context.getResources().getString(R.string.not_allowed), Toast.LENGTH_SHORT).show();
                }
                break;

            // Example: opt 7 lands here and requests status 2, the same as opt 6.
            default:
                if (LoginActivity.userType <= 1) {
                    ViewJunctionActivity.updateActiveStatus(this.activity, 2);
                } else {
                    Context context = ViewJunctionActivity.contextRef;
                    Toast.makeText(context, context.getResources().getString(R.string.not_allowed), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
