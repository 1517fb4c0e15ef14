/*
 * Handles taps on the image-viewing screen's action buttons, with mode picking the action: 0 opens
 * the marker editor on the shown image, 1 asks to confirm deleting it, and any other value sends
 * the image's vehicle description to the map and closes the screen. Each action runs only when
 * LoginActivity.userType is at most 1; any higher type gets a short not-designer toast instead.
 * Data comes from static fields of ViewImageActivity (currentActivity, imageId, descriptionLines)
 * and from the activity held here.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.map.MapFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewImageActivity;

public final class ImageViewClickListener implements View.OnClickListener {
    public final int mode;
    public final ViewImageActivity activity;

    public ImageViewClickListener(ViewImageActivity viewImageActivity, int mode) {
        this.mode = mode;
        this.activity = viewImageActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ViewImageActivity viewImageActivity = this.activity;
        switch (mode) {
            case 0:
                if (LoginActivity.userType <= 1) {
                    // Sets the activity's pendingRefresh flag before leaving for the editor, so it
                    // is already set when the activity comes back.
                    viewImageActivity.pendingRefresh = true;
                    Intent intent = new Intent(ViewImageActivity.currentActivity, AddMarkerActivity.class);
                    intent.putExtra("isEditMode", true);
                    // The editor opens in edit mode with marker type 9 and imageId cast to int as
                    // the incident id, so an id beyond the int range would wrap.
                    intent.putExtra("markertype", 9);
                    intent.putExtra("incidentId", (int) ViewImageActivity.imageId);
                    intent.putExtra("isMapVisible", true);
                    intent.putExtra("markermapstring", viewImageActivity.markerMapString);
                    viewImageActivity.startActivity(intent);
                } else {
                    Toast.makeText(ViewImageActivity.currentActivity, ViewImageActivity.currentActivity.getResources().getString(R.string.toast_not_designer), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if (LoginActivity.userType <= 1) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(viewImageActivity);
                    String title = ViewImageActivity.currentActivity.getResources().getString(R.string.delete_capt);
                    builder.setTitle(title);
                    builder.setMessage(ViewImageActivity.currentActivity.getResources().getString(R.string.delete_capt_alert));
                    builder.setIcon(R.drawable.icon_delete);
                    // Yes hands off to DialogButtonListener with selector 12; No has no listener
                    // and only dismisses the dialog.
                    builder.setPositiveButton(android.R.string.yes, new DialogButtonListener(12));
                    builder.setNegativeButton(android.R.string.no, null);
                    builder.show();
                } else {
                    Toast.makeText(ViewImageActivity.currentActivity, ViewImageActivity.currentActivity.getResources().getString(R.string.toast_not_designer), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                if (LoginActivity.userType <= 1) {
                    // Joins the first five description lines with '#' in the order 0,3,4,1,2: for
                    // lines A,B,C,D,E the string is "A#D#E#B#C". descriptionLines must hold at
                    // least five entries or this throws.
                    MapFragment.selectVehicle(ViewImageActivity.descriptionLines[0] + "#" + ViewImageActivity.descriptionLines[3] + "#" + ViewImageActivity.descriptionLines[4] + "#" + ViewImageActivity.descriptionLines[1] + "#" + ViewImageActivity.descriptionLines[2]);
                    // Closes the viewer after handing the selection to MapFragment.
                    viewImageActivity.finish();
                } else {
                    Toast.makeText(ViewImageActivity.currentActivity, ViewImageActivity.currentActivity.getResources().getString(R.string.toast_not_designer), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
