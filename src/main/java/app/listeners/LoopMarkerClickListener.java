/*
 * Routes the loop marker screen's buttons by the action code passed in. Action 0 opens the marker
 * editor for the current loop, 1 asks for confirmation before deleting it, and any other value
 * hands the loop's details to the map and closes the screen. Each action first requires
 * LoginActivity.userType to be at most 1; other users get a not-allowed toast. The loop id, its
 * details and the toast context are static fields of ViewLoopMarker, while the Intent and the
 * dialog use the instance given here.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewLoopMarker;

import app.map.MapFragment;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class LoopMarkerClickListener implements View.OnClickListener
{
    public final int action;
    public final ViewLoopMarker marker;

    public LoopMarkerClickListener(ViewLoopMarker marker, int action)
    {
        this.action = action;
        this.marker = marker;
    }

    @Override
    public final void onClick(View v)
    {
        ViewLoopMarker marker;
        switch (action)
        {
            case 0:
                // The editor opens in edit mode with marker type 4 and the map visible. The static
                // long loopId is cast to int for the "incidentId" extra, and the map string comes
                // from this instance.
                if (LoginActivity.userType <= 1) {
                    marker = this.marker;
                    Intent intent = new Intent(marker, AddMarkerActivity.class);
                    intent.putExtra("isEditMode", true);
                    intent.putExtra("markertype", 4);
                    intent.putExtra("incidentId", (int) ViewLoopMarker.loopId);
                    intent.putExtra("isMapVisible", true);
                    intent.putExtra("markermapstring", marker.loopMapString);
                    marker.startActivity(intent);

                } else {
                    AppCompatActivity appActivity = ViewLoopMarker.contextRef;
                    Toast.makeText(appActivity, appActivity.getResources().getString(R.string.not_allowed), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (LoginActivity.userType <= 1) {
                    long loopId = ViewLoopMarker.loopId;
                    marker = this.marker;

                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(marker);
                    String title = ViewLoopMarker.contextRef.getResources().getString(R.string.delete_title_msg);
                    builder.setTitle(title);
                    builder.setMessage(ViewLoopMarker.contextRef.getResources().getString(R.string.delete_confirmation_msg));
                    builder.setIcon(R.drawable.ic_alert);

                    // Only Yes acts, passing 3 and the loop id to DeleteConfirmListener. No has no
                    // listener and just closes the dialog.
                    builder.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(3, loopId));
                    builder.setNegativeButton(android.R.string.no, null);
                    builder.show();

                } else {
                    AppCompatActivity appActivity = ViewLoopMarker.contextRef;
                    Toast.makeText(appActivity, appActivity.getResources().getString(R.string.not_allowed), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                if (LoginActivity.userType <= 1) {
                    // loopDetails needs at least eight elements, joined with "#". The screen
                    // closes once the marker is shown.
                    MapFragment.selectAudio(ViewLoopMarker.loopDetails[0] + "#" + ViewLoopMarker.loopDetails[1] + "#" + ViewLoopMarker.loopDetails[2] + "#" + ViewLoopMarker.loopDetails[3] + "#" + ViewLoopMarker.loopDetails[4] + "#" + ViewLoopMarker.loopDetails[5] + "#" + ViewLoopMarker.loopDetails[6] + "#" + ViewLoopMarker.loopDetails[7]);
                    marker = this.marker;
                    marker.finish();
                } else {
                    AppCompatActivity appActivity = ViewLoopMarker.contextRef;
                    Toast.makeText(appActivity, appActivity.getResources().getString(R.string.not_allowed), Toast.LENGTH_SHORT).show();
                }

        }


    }
}
