/*
 * Handles a click on an alert dialog button, choosing what to do from an integer kind fixed at
 * construction. Most kinds only dismiss or cancel the dialog. Others act on static state of other
 * screens: they detach or delete the selected element in the network design view, query purchase
 * inventory again, clear saved drawings or the drawing canvas, delete the selected game node, or
 * start another screen. Several kinds do nothing, and kinds 19 and 28 fall through into an empty
 * case after starting their screen.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.provider.Settings;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AdvDesignView;
import com.meldebex.mobile.gps.networkmap.AdvancedNetworkDesign;
import com.meldebex.mobile.gps.networkmap.BuyExtraUsers;
import com.meldebex.mobile.gps.networkmap.BuyExtraWebLicense;
import com.meldebex.mobile.gps.networkmap.BuyOrRenewWebUserPricingPlan;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.DrawingView;
import com.meldebex.mobile.gps.networkmap.FolderDrawingActivity2;
import com.meldebex.mobile.gps.networkmap.GameView;
import com.meldebex.mobile.gps.networkmap.LicenseDetails;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageUsers;
import com.meldebex.mobile.gps.networkmap.R;

import java.util.ArrayList;

public final class AlertDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Action selector read by onClick on each click; values with no case of their own reach the
     * default branch, which dismisses the dialog.
     */
    public final int kind;
    public AlertDialogClickListener(int action) {
        this.kind = action;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.kind) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                break;
            case 2:

                // Outside place mode the button detaches the selected terminal.
                // selectedTerminalPos is 1-based and 0 means none is selected, so position 3
                // clears slot 2 of each parallel per-terminal list of the selected sprite.
                if(!AdvDesignView.placeMode)
                {

                    if(AdvDesignView.selectedTerminalPos != 0)
                    {
                        AdvDesignView.selectedSprite.linkEndPositions.set(AdvDesignView.selectedTerminalPos -1,null);
                        AdvDesignView.selectedSprite.linkIndices.set(AdvDesignView.selectedTerminalPos -1,null);
                        AdvDesignView.selectedSprite.distanceLabels.set(AdvDesignView.selectedTerminalPos -1,0.0f);
                        AdvDesignView.selectedSprite.nodeNames.set(AdvDesignView.selectedTerminalPos -1,"");
                        // The line color is reset to this fixed value rather than removed, so the
                        // lists keep their size and the other slots keep their indices.
                        AdvDesignView.selectedSprite.lineColors.set(AdvDesignView.selectedTerminalPos -1, -16702794);
                        // A linked diagram has its totalValue zeroed before the link to it is
                        // dropped.
                        if(AdvDesignView.selectedSprite.linkedDiagrams.get(AdvDesignView.selectedTerminalPos -1) != null)
                        {
                            AdvDesignView.selectedSprite.linkedDiagrams.get(AdvDesignView.selectedTerminalPos -1).totalValue =0.0f;
                            AdvDesignView.selectedSprite.linkedDiagrams.set(AdvDesignView.selectedTerminalPos -1,null);
                        }
                        // Redraws after the change, then clears the selection so the next click
                        // must pick a terminal again.
                        AdvancedNetworkDesign.refreshDesign();
                        AdvDesignView.selectedTerminalPos = 0;
                        AdvDesignView.terminalSelected = false;
                    }else
                        Toast.makeText(AdvDesignView.appContext, AdvDesignView.appContext.getResources().getString(R.string.short_click_to_select_terminal), Toast.LENGTH_SHORT).show();
                }
                // In place mode the button deletes the selected sprite, unless its note is "-999",
                // in which case a toast asks for a device to be chosen.
                if(AdvDesignView.placeMode) {
                    if (AdvDesignView.selectedSprite != null) {
                        if(!AdvDesignView.selectedSprite.note.equals("-999")) {
                            // Before removal, links on other sprites that point at the selected
                            // sprite are cleared: for each slot i of a sprite that links to it,
                            // the slot's end position is compared with each of the selected
                            // sprite's node positions using ==, so only the same object matches.
                            for (LinkDiagramRenderer current : AdvDesignView.sprites) {
                                for(int i=0 ; i<current.linkedDiagrams.size() ; i++) {
                                    if (current.linkedDiagrams.contains(AdvDesignView.selectedSprite)) {
                                        for(int k=0 ; k<AdvDesignView.selectedSprite.nodePositions.size() ; k++)
                                        {
                                            if(current.linkEndPositions.get(i) == AdvDesignView.selectedSprite.nodePositions.get(k))
                                            {
                                                current.linkedDiagrams.toString();
                                                current.linkedDiagrams.set(i,null);
                                                // Index and end position are cleared only when an
                                                // index is stored; the diagram slot is cleared in
                                                // any case.
                                                if(current.linkIndices.get(i) != null) {
                                                    current.linkIndices.set(i, null);
                                                    current.linkEndPositions.set(i, null);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The sprite leaves the shared list only after the unlinking pass, and
                            // the drag flag is cleared with it.
                            AdvDesignView.sprites.remove(AdvDesignView.selectedSprite);
                            AdvDesignView.spriteDragged = false;

                        }else
                            Toast.makeText(AdvDesignView.appContext, AdvDesignView.appContext.getResources().getString(R.string.short_select_a_device_to_delete), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 3:

                // Purchase kinds query that screen's inventory again with its helper and listener,
                // then close the dialog.
                BuyExtraUsers.billingHelper.queryInventoryAsync(null, BuyExtraUsers.responseListener);
                dialog.dismiss();
                break;
            case 4:

                BuyExtraWebLicense.billingHelper.queryInventoryAsync(null, BuyExtraWebLicense.responseListener);
                dialog.dismiss();
                break;
            case 5:

                BuyOrRenewWebUserPricingPlan.billingHelper.queryInventoryAsync(null, BuyOrRenewWebUserPricingPlan.responseListener);
                dialog.dismiss();
                break;
            case 6:
                dialog.dismiss();
                break;
            case 7:
                // Clears stored drawing data, then closes the dialog.
                DrawingActivity.clearSavedData();
                dialog.dismiss();
                break;
            case 8:
                DrawingView drawingView = FolderDrawingActivity2.drawingView;
                // Color 0 with CLEAR mode sets every pixel of the drawing canvas to transparent;
                // invalidate makes the view redraw with the blank canvas.
                drawingView.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                drawingView.invalidate();
                dialog.dismiss();
                break;
            case 9:
                // cancel rather than dismiss, so the dialog's cancel listener, if one is set, also
                // runs.
                dialog.cancel();
                break;
            case 10:
                // Deletes the selected node without closing the dialog from here.
                GameView.deleteSelectedNode();
                break;
            case 11:
                dialog.dismiss();
                break;
            case 12:
                dialog.dismiss();
                break;
            case 13:
                dialog.dismiss();
                break;
            case 14:
                dialog.dismiss();
                break;
            case 15:
                // Same pattern as the purchase kinds, using the license screen's helper and
                // listener.
                LicenseDetails.mediaPicker.queryInventoryAsync(null, LicenseDetails.fileTaskFactory);
                dialog.dismiss();
                break;

            case 28:
                // Opens the license details screen from the user management context, then falls
                // through to kind 27's break without dismissing.
                ManageUsers.currentContext.startActivity(new Intent(ManageUsers.currentContext, LicenseDetails.class));
            case 27:
                break;
            case 25:
                dialog.dismiss();
                break;
            case 26:
                dialog.dismiss();
                break;
            case 20:
                dialog.dismiss();
                break;
            case 23:
            case 24:
            case 22:
            case 21:
                dialog.dismiss();
                break;

            case 19:

                // Opens the system location settings, then falls through to the empty kind 18.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                MainActivity.activityInstance.startActivity(intent);

            case 18:
                break;
            case 17:
                break;
            // Kinds 1, 16 to 18 and 27 leave the dialog as it is.
            case 16:
                break;
            default:
                dialog.dismiss();
                break;
        }

    }
}
