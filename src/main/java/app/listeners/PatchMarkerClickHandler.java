/*
 * Handles clicks on the buttons of the patch-marker viewer, with action choosing what a click
 * does. Action 0 opens AddMarkerActivity in edit mode for this patch, 1 asks for confirmation
 * before deleting it, and any other value sends the patch details to MapFragment.selectTarget and
 * closes the viewer. Each action goes ahead only when LoginActivity.userType is at most 1;
 * otherwise a short permission toast is shown. Patch values are read from static fields on
 * ViewPatchMarker, so they reflect whichever patch that viewer last loaded.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewPatchMarker;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.map.MapFragment;

public final class PatchMarkerClickHandler implements View.OnClickListener {
    public final int action;
    /**
     * The viewer activity, which serves as the Intent and dialog context and is finished by the
     * default action.
     */
    public final ViewPatchMarker marker;

    public PatchMarkerClickHandler(ViewPatchMarker viewPatchMarker, int i) {
        this.action = i;
        this.marker = viewPatchMarker;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                if (LoginActivity.userType <= 1) {
                    ViewPatchMarker viewPatchMarker = this.marker;
                    // Opens the editor with edit mode on, map-visible on, marker type 5 and the
                    // marker's map string. patchId is a long, and the cast to int keeps only its
                    // low 32 bits.
                    Intent intent = new Intent(viewPatchMarker, (Class<?>) AddMarkerActivity.class);
                    intent.putExtra("isEditMode", true);
                    intent.putExtra("markertype", 5);
                    intent.putExtra("incidentId", (int) ViewPatchMarker.patchId);
                    intent.putExtra("isMapVisible", true);
                    intent.putExtra("markermapstring", viewPatchMarker.markerMapString);
                    viewPatchMarker.startActivity(intent);
                    return;
                }
                // Toast duration 0 is LENGTH_SHORT.
                Toast.makeText(ViewPatchMarker.contextActivity, ViewPatchMarker.contextActivity.getResources().getString(R.string.postPermissionString), 0).show();
                return;
            case 1:
                if (LoginActivity.userType <= 1) {
                    // The patch id is read when the dialog is built and handed to
                    // DeleteConfirmListener, type 5, which runs when the user confirms.
                    long jJ = ViewPatchMarker.patchId;
                    ViewPatchMarker viewPatchMarker2 = this.marker;
                    viewPatchMarker2.getClass();
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(viewPatchMarker2);
                    alertDialogBuilder.setTitle(ViewPatchMarker.contextActivity.getResources().getString(R.string.app_deleteAlert));
                    alertDialogBuilder.setMessage(ViewPatchMarker.contextActivity.getResources().getString(R.string.app_deleteAlertMessage));
                    alertDialogBuilder.setIcon(R.drawable.ic_alert);
                    DeleteConfirmListener actionClickListener2 = new DeleteConfirmListener(5, jJ);
                    alertDialogBuilder.setPositiveButton(android.R.string.yes, actionClickListener2);
                    // The No button has no listener, so tapping it only dismisses the dialog.
                    alertDialogBuilder.setNegativeButton(android.R.string.no, null);
                    alertDialogBuilder.show();
                    return;
                }
                Toast.makeText(ViewPatchMarker.contextActivity, ViewPatchMarker.contextActivity.getResources().getString(R.string.postPermissionString), 0).show();
                return;
            default:
                if (LoginActivity.userType <= 1) {
                    // Joins entries 0 to 6 of patchDetails with '#'. For example, values a to g
                    // become "a#b#c#d#e#f#g". The array therefore needs at least seven entries.
                    StringBuilder sb = new StringBuilder();
                    sb.append(ViewPatchMarker.patchDetails[0]);
                    sb.append("#");
                    sb.append(ViewPatchMarker.patchDetails[1]);
                    sb.append("#");
                    sb.append(ViewPatchMarker.patchDetails[2]);
                    sb.append("#");
                    sb.append(ViewPatchMarker.patchDetails[3]);
                    sb.append("#");
                    sb.append(ViewPatchMarker.patchDetails[4]);
                    sb.append("#");
                    sb.append(ViewPatchMarker.patchDetails[5]);
                    sb.append("#");
                    sb.append(ViewPatchMarker.patchDetails[6]);
                    MapFragment.selectTarget(sb.toString());
                    // The viewer closes after the selection has been passed to the map.
                    this.marker.finish();
                    return;
                }
                Toast.makeText(ViewPatchMarker.contextActivity, ViewPatchMarker.contextActivity.getResources().getString(R.string.postPermissionString), 0).show();
                return;
        }
    }
}
