/*
 * Handles the buttons of the drawing viewer, with action choosing between opening the drawing
 * editor, editing the marker, deleting it and selecting it on the map. Opening the editor needs
 * both storage permissions; without them it requests permissions with code 25 and opens nothing.
 * The other three branches each require LoginActivity.userType of 1 or less and otherwise show a
 * short toast. Edit uses marker type 8, delete shows a confirmation dialog, and select passes the
 * description fields to MapFragment.selectZone.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.FolderDrawingActivity2;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewDrawingActivity;

import app.map.MapFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class DrawingClickListener implements View.OnClickListener {
    /**
     * 0 opens the drawing editor, 1 edits the marker, 2 deletes it and any other value selects it
     * on the map.
     */
    public final int action;
    public final ViewDrawingActivity drawing;

    public DrawingClickListener(ViewDrawingActivity viewDrawingActivity, int i) {
        this.action = i;
        this.drawing = viewDrawingActivity;
    }

    public final void onClick(View view) {
        int i = this.action;
        ViewDrawingActivity viewDrawingActivity = this.drawing;
        switch (i) {
            case 0:
                // checkSelfPermission returns 0, PackageManager.PERMISSION_GRANTED, when the
                // permission is held; only the two storage results are compared below.
                int check = ContextCompat.checkSelfPermission(MapFragment.hostActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
                int check2 = ContextCompat.checkSelfPermission(MapFragment.hostActivity, "android.permission.READ_EXTERNAL_STORAGE");
                ContextCompat.checkSelfPermission(MapFragment.hostActivity, "android.permission.CAMERA");
                ContextCompat.checkSelfPermission(MapFragment.hostActivity, "android.permission.RECORD_AUDIO");
                // Both read and write must be granted; if either is missing, the request below
                // runs instead.
                if (check == 0 && check2 == 0) {
                    // Storage folders are prepared before the editor starts with the existing
                    // drawing's file name, server path, title and id.
                    MapFragment.ensureStorageDirs();
                    Intent intent = new Intent(ViewDrawingActivity.activityContext, FolderDrawingActivity2.class);
                    // markerId is sent as a String here, but as an int incidentId in the edit
                    // branch.
                    intent.putExtra("markerId", String.valueOf(ViewDrawingActivity.markerId));
                    intent.putExtra("isDrawingEditMode", true);
                    intent.putExtra("existingFileName", ViewDrawingActivity.drawingFileName);
                    intent.putExtra("serverPath", ViewDrawingActivity.drawingUrl);
                    intent.putExtra("title", ViewDrawingActivity.markerTitle);
                    intent.putExtra("drawingId", ViewDrawingActivity.drawingId);
                    viewDrawingActivity.startActivity(intent);
                    return;
                }
                // Asks for read, write and MANAGE_DOCUMENTS with request code 25, and the answer
                // goes to MapFragment.activityContext; this click does not open the editor, so the
                // user must tap again after granting.
                ActivityCompat.requestPermissions(MapFragment.activityContext, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MANAGE_DOCUMENTS"}, 25);
                return;
            case 1:
                if (LoginActivity.userType <= 1) {
                    viewDrawingActivity.shouldRefresh = true;
                    Intent intent = new Intent(ViewDrawingActivity.activityContext, AddMarkerActivity.class);
                    intent.putExtra("isEditMode", true);
                    intent.putExtra("markertype", 8);
                    // ViewDrawingActivity.markerId is narrowed to int for the incidentId extra.
                    intent.putExtra("incidentId", (int) ViewDrawingActivity.markerId);
                    intent.putExtra("isMapVisible", true);
                    intent.putExtra("markermapstring", viewDrawingActivity.markerMapString);
                    viewDrawingActivity.startActivity(intent);
                    return;
                }
                // Toast duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(ViewDrawingActivity.activityContext, ViewDrawingActivity.activityContext.getResources().getString(R.string.problemWhileLocationSmsLyI), 0).show();
                return;
            case 2:
                if (LoginActivity.userType <= 1) {
                    ViewDrawingActivity viewDrawingActivity2 = ViewDrawingActivity.activity;
                    // The dialog is built on this listener's drawing activity, so it appears over
                    // the viewer.
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(viewDrawingActivity);
                    String string = ViewDrawingActivity.activityContext.getResources().getString(2131886291);
                    alertDialogBuilder.setTitle(string);
                    alertDialogBuilder.setMessage(ViewDrawingActivity.activityContext.getResources().getString(R.string.msg_confirm_delete));
                    alertDialogBuilder.setIcon(R.drawable.alert);
                    // Uses DialogButtonListener(9). The audio screen uses 8 for its alert.
                    alertDialogBuilder.setPositiveButton(17039379, new DialogButtonListener(9));
                    alertDialogBuilder.setNegativeButton(17039369, null);
                    alertDialogBuilder.show();
                    return;
                }
                Toast.makeText(ViewDrawingActivity.activityContext, ViewDrawingActivity.activityContext.getResources().getString(R.string.problemWhileLocationSmsLyI), 0).show();
                return;
            default:
                if (LoginActivity.userType <= 1) {
                    // Fields are joined in the order 0, 3, 4, 1, 2 with '#' between them, so
                    // description needs at least five elements; for {a,b,c,d,e} the string is
                    // a#d#e#b#c.
                    MapFragment.selectZone(ViewDrawingActivity.description[0] + "#" + ViewDrawingActivity.description[3] + "#" + ViewDrawingActivity.description[4] + "#" + ViewDrawingActivity.description[1] + "#" + ViewDrawingActivity.description[2]);
                    // finish runs after selectZone, so the map already has the zone when the
                    // viewer closes.
                    viewDrawingActivity.finish();
                    return;
                }
                Toast.makeText(ViewDrawingActivity.activityContext, ViewDrawingActivity.activityContext.getResources().getString(R.string.problemWhileLocationSmsLyI), 0).show();
                return;
        }
    }
}
