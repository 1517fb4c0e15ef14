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
        switch (mode) {
            case 0: {
                if (LoginActivity.userType <= 1) {
                    Intent intent = new Intent(ViewInfoMarker.activity, SavePathActivity.class);
                    intent.putExtra("isEditMode", true);
                    intent.putExtra("routeEditMode", false);
                    intent.putExtra("routeIdEdit", ViewInfoMarker.routeId);
                    intent.putExtra("isMapVisible", true);
                    intent.putExtra("markerDescription", marker.description);
                    ViewInfoMarker.activity.startActivity(intent);
                } else
                    Toast.makeText(ViewInfoMarker.activity, ViewInfoMarker.activity.getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                break;

            }

            case 1: {
                int routeId = ViewInfoMarker.routeId;
                String title = ViewInfoMarker.title;
                Intent in = new Intent(ViewInfoMarker.activity, ViewCablesUnderRoute.class);
                in.putExtra("routeId", routeId);
                in.putExtra("title", title);
                in.putExtra("orgId", ViewInfoMarker.orgId);
                in.putExtra("orgName", ViewInfoMarker.orgName);
                in.putExtra("isMapVisible", true);
                ViewInfoMarker.activity.startActivity(in);
                break;
            }

            case 2: {
                Intent intent = new Intent(ViewInfoMarker.activity, MeasureActivity.class);
                intent.putExtra("routeId", ViewInfoMarker.routeId);
                marker.startActivity(intent);
                break;
            }

            default: {
                if (LoginActivity.userType <= 1) {
                    Intent in = new Intent(ViewInfoMarker.activity, MainActivity.class);
                    new Handler().postDelayed(new ClickHandler(this, 13), 400);
                    marker.startActivity(in);
                } else
                    Toast.makeText(ViewInfoMarker.activity, ViewInfoMarker.activity.getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

}
