/*
 * Handles the buttons of the advanced network design screen, picked by the action code, and each
 * one first plays the same alpha animation on the clicked view. Action 0 asks the user to confirm
 * deleting the selected item after a license check. Action 1 resets the zoom and offset of the
 * design view. Action 2 opens device details for a dragged sprite, or shows terminal details. Any
 * other action dismisses the screen's dialog. The selection, the sprites and the view transform
 * are static fields of AdvDesignView that this listener reads and writes.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.appcompat.app.AlertDialog;

import com.meldebex.mobile.gps.networkmap.AdvDesignView;
import com.meldebex.mobile.gps.networkmap.AdvancedDesignDeviceDetails;
import com.meldebex.mobile.gps.networkmap.AdvancedNetworkDesign;
import com.meldebex.mobile.gps.networkmap.R;

import java.util.ArrayList;

public final class DesignClickListener implements View.OnClickListener {
    public final AdvancedNetworkDesign design;
    /**
     * 0 deletes, 1 resets the view, 2 shows details, and any other value closes the dialog.
     */
    public final int action;

    public DesignClickListener(AdvancedNetworkDesign design, int action) {
        this.action = action;
        this.design = design;
    }

    @Override
    public final void onClick(View v) {
        AdvancedNetworkDesign adv = this.design;
        switch (action){
            case 0:
                final Animation anim = AnimationUtils.loadAnimation(adv.getApplicationContext(), R.anim.alphaanimation);
                v.startAnimation(anim);
                // When checkLicense returns false, the click ends after the animation.
                if(adv.checkLicense()) {
                // Nothing counts as selected only when the terminal position is 0 and no sprite is
                // chosen; either one alone is enough to open the delete prompt.
                if (AdvDesignView.selectedTerminalPos == 0 && AdvDesignView.selectedSprite == null) {
                    Toast.makeText(AdvDesignView.appContext, AdvDesignView.appContext.getResources()
                            .getString(R.string.selectAnyOne), Toast.LENGTH_SHORT).show();
                } else {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(AdvDesignView.appContext);
                    String title = AdvDesignView.appContext.getResources().getString(R.string.delete);
                    builder.setTitle(title);
                    builder.setMessage(AdvDesignView.appContext.getResources().getString(R.string.AreYouSureToDelete));
                    builder.setIcon(R.drawable.queryicon_2);
                    // The delete itself runs in AlertDialogClickListener(2) only after the user
                    // confirms. "No" closes the dialog with no action.
                    builder.setPositiveButton(android.R.string.yes, new AlertDialogClickListener(2));
                    builder.setNegativeButton(android.R.string.no, null);
                    builder.show();
                }
                }
                break;
            case 1:
                Log.e("CallRestView", "OnclickMethod");
                final Animation alpha = AnimationUtils.loadAnimation(adv.getApplicationContext(), R.anim.alphaanimation);
                v.startAnimation(alpha);
                Log.e("CallRestView", "Animation=============");
                Log.e("CallRestView", "calgAdvDesignViewResetView");
                ArrayList list = AdvDesignView.sprites;
                Log.e("CallRestView", "InsideResetView");
                // Reset the view to its default zoom and offset
                AdvDesignView.zoom = 0.8F;
                AdvDesignView.offsetX = 10.0F;
                AdvDesignView.offsetY = 65.0F;
                Log.e("CallRestView", "called");
                break;
            case 2:
                final Animation animation = AnimationUtils.loadAnimation(adv.getApplicationContext(), R.anim.alphaanimation);
                v.startAnimation(animation);
                // Device details can open only after a sprite drag; without one, terminal details
                // are shown with the argument false.
                if (AdvDesignView.spriteDragged) {
                    if (AdvDesignView.spriteDragged) {
                        if (AdvDesignView.selectedSprite != null) {
                            String deviceId = AdvDesignView.selectedSprite.title;
                            String deviceHea = AdvDesignView.selectedSprite.note;
                            // A note of "-999" marks a sprite with no device added, which gets a
                            // toast instead of the details screen.
                            if (!deviceHea.equals("-999")) {
                                Intent i = new Intent(AdvDesignView.appContext, AdvancedDesignDeviceDetails.class);
                                // The extra named deviceId carries the sprite's note and
                                // deviceHeading carries its title, so the receiving screen reads
                                // them under those keys.
                                i.putExtra("deviceId", deviceHea);
                                i.putExtra("deviceHeading", deviceId);
                                i.putExtra("deviceListString", AdvancedNetworkDesign.deviceListString);
                                // terminalcount is the size of nodeLabels, matching the
                                // terminalNames list passed below.
                                i.putExtra("terminalcount", AdvDesignView.selectedSprite.nodeLabels.size());
                                i.putExtra("lossString", AdvDesignView.selectedSprite.valuesText);
                                i.putStringArrayListExtra("terminalNames", AdvDesignView.selectedSprite.nodeLabels);
                                i.putExtra("input", AdvDesignView.selectedSprite.totalValue);
                                i.putExtra("customLoss", AdvDesignView.selectedSprite.overrideValuesText);
                                AdvDesignView.appContext.startActivity(i);
                            } else {
                                Toast.makeText(AdvDesignView.appContext, AdvDesignView.appContext.getResources().getString(R.string.nodadddedmsg), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AdvDesignView.appContext, AdvDesignView.appContext.getResources().getString(R.string.selectAnyOne), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AdvDesignView.appContext, AdvDesignView.appContext.getResources().getString(R.string.selectAnyOne), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AdvDesignView.showTerminalDetails(false);
                }
                break;
            default:
                // When no dialog was created the field is null and the click does nothing.
                final AlertDialog alertDialog = adv.dialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
        }
    }
}
