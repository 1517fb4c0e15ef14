/*
 * Handles the three kinds of button on a location marker screen, chosen by opt: edit the marker,
 * confirm and delete it, or select it as a geofence on the map and close. Each action is refused
 * with a not-allowed toast unless LoginActivity.userType is at most 1.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.map.MapFragment;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewLocationMarker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class LocationMarkerClickListener implements View.OnClickListener {
    public final int opt;
    public final ViewLocationMarker marker;

    public LocationMarkerClickListener(ViewLocationMarker marker, int opt) {
        this.opt = opt;
        this.marker = marker;
    }

    @Override
    public final void onClick(View v) {
        switch (opt) {
            case 0:
                if (LoginActivity.userType <= 1) {
                    // pendingRefresh is set on this screen instance before the editor starts; the
                    // editor gets markertype 1, the id cast to int and the marker's map string.
                    marker.pendingRefresh = true;
                    Intent i = new Intent(marker, AddMarkerActivity.class);
                    i.putExtra("isEditMode", true);
                    i.putExtra("markertype", 1);
                    i.putExtra("incidentId", (int) ViewLocationMarker.markerId);
                    i.putExtra("isMapVisible", true);
                    i.putExtra("markermapstring", marker.markerMapString);
                    marker.startActivity(i);
                } else {
                    Context context = ViewLocationMarker.contextRef;
                    Toast.makeText(context, context.getResources().getString(R.string.not_allowed), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (LoginActivity.userType <= 1) {
                    // The id is captured when the dialog is built, so DeleteConfirmListener (kind
                    // 2) receives that id even if the static markerId changes before the user
                    // answers.
                    long deleteMarkerId = ViewLocationMarker.markerId;
                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(marker);
                    String title = ViewLocationMarker.contextRef.getResources().getString(R.string.deleteuser);
                    dialogBuilder.setTitle(title);
                    dialogBuilder.setMessage(ViewLocationMarker.contextRef.getResources().getString(R.string.deletemarkerwarningtext));
                    dialogBuilder.setIcon(R.drawable.delete_junction);
                    dialogBuilder.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(2, deleteMarkerId));
                    // A null negative listener just lets the No button close the dialog.
                    dialogBuilder.setNegativeButton(android.R.string.no, null);
                    dialogBuilder.show();
                } else {
                    Context context = ViewLocationMarker.contextRef;
                    Toast.makeText(context, context.getResources().getString(R.string.not_allowed), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                if (LoginActivity.userType <= 1) {
                    // Fields are reordered as indices 0, 3, 4, 1, 2 joined by '#': for details {A,
                    // B, C, D, E} the string is "A#D#E#B#C"; markerDetails needs at least five
                    // entries.
                    MapFragment.selectGeofence(ViewLocationMarker.markerDetails[0]
                            + "#"
                            + ViewLocationMarker.markerDetails[3]
                            + "#"
                            + ViewLocationMarker.markerDetails[4]
                            + "#"
                            + ViewLocationMarker.markerDetails[1]
                            + "#"
                            + ViewLocationMarker.markerDetails[2]);
                    // The screen closes only after the selection is handed to MapFragment.
                    this.marker.finish();
                } else {
                    Context context = ViewLocationMarker.contextRef;
                    Toast.makeText(context, context.getResources().getString(R.string.not_allowed), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
