/*
 * Handles the buttons of the audio-marker screen, with action choosing between edit, delete and
 * select. Each branch first requires LoginActivity.userType to be 1 or less; otherwise it only
 * shows the same short toast. Edit opens AddMarkerActivity in edit mode with marker type 10, and
 * delete asks for confirmation in a Material dialog. Select joins the marker's description fields
 * and passes them to MapFragment.selectMeasure before closing the screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewAudioMarker;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.map.MapFragment;

public final class AudioMarkerClickListener implements View.OnClickListener {
    /**
     * 0 edits, 1 deletes and any other value selects the marker on the map.
     */
    public final int action;
    public final ViewAudioMarker marker;

    public AudioMarkerClickListener(ViewAudioMarker viewAudioMarker, int i) {
        this.action = i;
        this.marker = viewAudioMarker;
    }

    public final void onClick(View view) {
        int i = this.action;
        ViewAudioMarker viewAudioMarker = this.marker;
        switch (i) {
            case 0:
                // The same userType check guards all three branches, so users above 1 never reach
                // the editor, the dialog or the map.
                if (LoginActivity.userType <= 1) {
                    viewAudioMarker.shouldRefresh = true;
                    Intent intent = new Intent(ViewAudioMarker.activityContext, AddMarkerActivity.class);
                    intent.putExtra("isEditMode", true);
                    intent.putExtra("markertype", 10);
                    // The static ViewAudioMarker.id is narrowed to int for the incidentId extra.
                    intent.putExtra("incidentId", (int) ViewAudioMarker.id);
                    intent.putExtra("isMapVisible", true);
                    // The current markerMapString is passed so the editor opens with this marker's
                    // map data.
                    intent.putExtra("markermapstring", viewAudioMarker.markerMapString);
                    viewAudioMarker.startActivity(intent);
                    return;
                }
                // Toast duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(ViewAudioMarker.activityContext, ViewAudioMarker.activityContext.getResources().getString(R.string.problemWhileLocationSmsLyI), 0).show();
                return;
            case 1:
                if (LoginActivity.userType <= 1) {
                    ViewAudioMarker viewAudioMarker2 = ViewAudioMarker.activity;
                    // The dialog is built on this listener's marker activity, so it appears over
                    // that screen.
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(viewAudioMarker);
                    String string = ViewAudioMarker.activityContext.getResources().getString(2131886291);
                    alertDialogBuilder.setTitle(string);
                    alertDialogBuilder.setMessage(ViewAudioMarker.activityContext.getResources().getString(R.string.msg_confirm_delete));
                    alertDialogBuilder.setIcon(R.drawable.alert);
                    // Only the positive button has a listener, DialogButtonListener(8). The
                    // negative button passes null.
                    alertDialogBuilder.setPositiveButton(17039379, new DialogButtonListener(8));
                    alertDialogBuilder.setNegativeButton(17039369, null);
                    alertDialogBuilder.show();
                    return;
                }
                Toast.makeText(ViewAudioMarker.activityContext, ViewAudioMarker.activityContext.getResources().getString(R.string.problemWhileLocationSmsLyI), 0).show();
                return;
            default:
                if (LoginActivity.userType <= 1) {
                    // Fields are joined in the order 0, 3, 4, 1, 2 with '#' between them, so
                    // description needs at least five elements; for {a,b,c,d,e} the string is
                    // a#d#e#b#c.
                    MapFragment.selectMeasure(ViewAudioMarker.description[0] + "#" + ViewAudioMarker.description[3] + "#" + ViewAudioMarker.description[4] + "#" + ViewAudioMarker.description[1] + "#" + ViewAudioMarker.description[2]);
                    // finish runs after selectMeasure, so the map already has the selection when
                    // the screen closes.
                    viewAudioMarker.finish();
                    return;
                }
                Toast.makeText(ViewAudioMarker.activityContext, ViewAudioMarker.activityContext.getResources().getString(R.string.problemWhileLocationSmsLyI), 0).show();
                return;
        }
    }
}
