/*
 * Handles buttons on the info-marker screen; the mode given at construction picks the action. Mode
 * 0 opens the path editor for the shown route, mode 1 lists the cables under it, mode 2 opens the
 * measure screen, and any other mode returns to the main map. Mode 0 and the default are allowed
 * only when LoginActivity.userType is 1 or lower; other users get a toast. Route id, title and org
 * data come from static fields of ViewInfoMarker, and the description lines come from the marker
 * instance.
 */
package app.listeners;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.tasks.ClickHandler;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.MeasureActivity;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.ViewCablesUnderRoute;
import com.meldebex.mobile.gps.networkmap.ViewInfoMarker;

public final class ViewInfoMarkerClickListener implements View.OnClickListener {

    public final int mode;
    public final ViewInfoMarker marker;

    public ViewInfoMarkerClickListener(ViewInfoMarker marker, int mode) {
        this.mode = mode;
        this.marker = marker;
    }

    @Override
    public final void onClick(View view) {
        // Negative values and values above 2 all fall into the default branch.
        switch (mode) {
            case 0: {
                // userType 0 or 1 may edit; higher values only see the message toast.
                if (LoginActivity.userType <= 1) {
                    Intent intent = new Intent(ViewInfoMarker.currentActivity, SavePathActivity.class);
                    intent.putExtra("isEditMode", true);
                    intent.putExtra("routeEditMode", false);
                    intent.putExtra("routeIdEdit", ViewInfoMarker.markerId);
                    intent.putExtra("isMapVisible", true);
                    // Only the description lines come from the instance given at construction; the
                    // route id comes from the static markerId.
                    intent.putExtra("markerDescription", marker.descriptionLines);
                    ViewInfoMarker.currentActivity.startActivity(intent);
                } else
                    Toast.makeText(ViewInfoMarker.currentActivity, ViewInfoMarker.currentActivity.getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                break;

            }

            case 1: {
                int routeId = ViewInfoMarker.markerId;
                String title = ViewInfoMarker.title;
                Intent in = new Intent(ViewInfoMarker.currentActivity, ViewCablesUnderRoute.class);
                in.putExtra("routeId", routeId);
                in.putExtra("title", title);
                in.putExtra("orgId", ViewInfoMarker.orgId);
                in.putExtra("orgName", ViewInfoMarker.orgName);
                in.putExtra("isMapVisible", true);
                ViewInfoMarker.currentActivity.startActivity(in);
                break;
            }

            case 2: {
                Intent intent = new Intent(ViewInfoMarker.currentActivity, MeasureActivity.class);
                intent.putExtra("routeId", ViewInfoMarker.markerId);
                // Started from the marker instance rather than ViewInfoMarker.currentActivity,
                // unlike cases 0 and 1.
                marker.startActivity(intent);
                break;
            }

            default: {
                if (LoginActivity.userType <= 1) {
                    Intent in = new Intent(ViewInfoMarker.currentActivity, MainActivity.class);
                    // ClickHandler runs with code 13 about 400 ms later, after MainActivity has
                    // been asked to start, on the looper of the thread handling the click.
                    new Handler().postDelayed(new ClickHandler(this, 13), 400);
                    marker.startActivity(in);
                } else
                    Toast.makeText(ViewInfoMarker.currentActivity, ViewInfoMarker.currentActivity.getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

}
