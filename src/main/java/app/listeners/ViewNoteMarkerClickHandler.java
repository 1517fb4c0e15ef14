/*
 * Handles the note view's three buttons, each allowed only for user types 0 and 1; other users get
 * the not_authorized message. Kind 0 opens AddMarkerActivity to edit the current note, and kind 1
 * asks for confirmation before a delete listener acts on the note id. Any other kind builds a
 * '#'-joined key from the note details, passes it to MapFragment.selectStop and closes the view.
 * Note id, details and context come from static fields of ViewNoteMarker, so they must be set
 * before a click.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.map.MapFragment;

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewNoteMarker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Handler for ViewNoteMarker button clicks.
 * kind=0: open AddMarkerActivity in edit mode.
 * kind=1: show a delete-confirmation dialog for the note.
 * Otherwise: pass the note details to the MapFragment and close.
 */
public final class ViewNoteMarkerClickHandler implements View.OnClickListener {

    public final int kind;
    public final ViewNoteMarker marker;

    public ViewNoteMarkerClickHandler(ViewNoteMarker marker, int kind) {
        this.kind = kind;
        this.marker = marker;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                if (LoginActivity.userType <= 1) {
                    // The marker's flag is raised before the editor starts.
                    marker.pendingRefresh = true;
                    Intent intent = new Intent(
                            ViewNoteMarker.contextRef, AddMarkerActivity.class);
                    intent.putExtra("isEditMode", true);
                    intent.putExtra("markertype", 7);
                    // The long note id is narrowed to int, so ids beyond the int range would wrap.
                    intent.putExtra("incidentId", (int) ViewNoteMarker.noteId);
                    intent.putExtra("isMapVisible", true);
                    intent.putExtra("markermapstring", marker.noteMapString);
                    marker.startActivity(intent);
                } else {
                    Toast.makeText(ViewNoteMarker.contextRef,
                            ViewNoteMarker.contextRef.getResources().getString(
                                    R.string.not_authorized),
                            Toast.LENGTH_SHORT).show();
                }
                return;

            case 1:
                if (LoginActivity.userType <= 1) {
                    // The id is captured when the tap happens, so the dialog acts on the note
                    // shown then even if the static noteId changes before Yes is pressed.
                    long noteIdToDelete = ViewNoteMarker.noteId;

                    marker.getClass();

                    MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(marker);
                    String title = ViewNoteMarker.contextRef.getResources().getString(
                            R.string.app_confirm);
                    dialogBuilder.setTitle(title);
                    dialogBuilder.setMessage(ViewNoteMarker.contextRef
                            .getResources().getString(R.string.delete_warning));
                    dialogBuilder.setIcon(R.drawable.ic_delete_dialog);

                    // Only the Yes button carries an action. No has a null listener, so the dialog
                    // just closes.
                    dialogBuilder.setPositiveButton(android.R.string.yes,
                            new DeleteConfirmListener(4, noteIdToDelete));

                    dialogBuilder.setNegativeButton(android.R.string.no, null);
                    dialogBuilder.show();
                } else {
                    Toast.makeText(ViewNoteMarker.contextRef,
                            ViewNoteMarker.contextRef.getResources().getString(
                                    R.string.not_authorized),
                            Toast.LENGTH_SHORT).show();
                }
                return;

            default:
                if (LoginActivity.userType <= 1) {
                    // Joins the entries in the order 0, 3, 4, 1, 2, so {"A","B","C","D","E"}
                    // becomes "A#D#E#B#C". noteDetails needs at least five entries.
                    String selKey = ViewNoteMarker.noteDetails[0] + "#"
                            + ViewNoteMarker.noteDetails[3] + "#"
                            + ViewNoteMarker.noteDetails[4] + "#"
                            + ViewNoteMarker.noteDetails[1] + "#"
                            + ViewNoteMarker.noteDetails[2];
                    MapFragment.selectStop(selKey);
                    // Closes only after the key has been handed to the map.
                    marker.finish();
                } else {
                    Toast.makeText(ViewNoteMarker.contextRef,
                            ViewNoteMarker.contextRef.getResources().getString(
                                    R.string.not_authorized),
                            Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
