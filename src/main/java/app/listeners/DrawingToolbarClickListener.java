/*
 * Handles the drawing screen's toolbar buttons, picking the behaviour from the action code fixed
 * at construction: 0 confirms deleting the selection, 1 resets zoom and pan, 2 opens
 * AddDeviceDecription with the selected node's data, and any other code opens FibreTrackingFromJn
 * for the selected node. Each branch reads the selection from GameView's static fields
 * (selectedNode, selectedIndex, hasSelection, linking), so those must match the current touch
 * state when a button is pressed. Every branch first plays the slide-up animation on the pressed
 * button.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.FibreTrackingFromJn;
import com.meldebex.mobile.gps.networkmap.GameView;
import com.meldebex.mobile.gps.networkmap.R;

import java.util.ArrayList;

public final class DrawingToolbarClickListener implements View.OnClickListener {

    public final DrawingActivity activity;
    /**
     * Fixed per button; it alone selects the switch branch in onClick.
     */
    public final int action;

    public DrawingToolbarClickListener(DrawingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // case 1 sits after default, which is harmless in Java: default runs only when no case
        // label matches, so codes 0, 1 and 2 still reach their own branches.
        switch (action) {
            case 0:
                v.startAnimation(AnimationUtils.loadAnimation(
                        activity.getApplicationContext(), R.anim.slide_up_anim));
                // Without edit rights the click does nothing beyond the animation.
                if (activity.canEdit()) {
                    // Something counts as selected when selectedIndex is nonzero or a selectedNode
                    // exists; with neither, a toast asks the user to select a device.
                    if (GameView.selectedIndex != 0
                            || GameView.selectedNode != null) {
                        // a node asks for the user's password before it is deleted
                        if (GameView.selectedNode != null
                                && GameView.selectedNode.ratioText.equals("1")) {
                            // The listener receives the password field itself rather than its
                            // text, because nothing has been typed yet when the dialog is built;
                            // no simply closes the dialog.
                            MaterialAlertDialogBuilder deleteDialog = new MaterialAlertDialogBuilder(
                                    GameView.appContext);
                            // Inflated with no parent because the dialog supplies the container
                            // once setView is called.
                            View deleteDeviceView = DrawingActivity.activity
                                    .getLayoutInflater().inflate(
                                            R.layout.input_box, null);
                            EditText passwordEditText = (EditText) deleteDeviceView
                                    .findViewById(R.id.DeleteUserPassword);
                            deleteDialog.setView(deleteDeviceView);
                            deleteDialog.setTitle(GameView.appContext.getResources()
                                    .getString(
                                            R.string.warning));
                            deleteDialog.setMessage(GameView.appContext
                                    .getResources()
                                    .getString(
                                            R.string.PleaseEnterYourPasswordToProceed));
                            deleteDialog.setIcon(R.drawable.ic_delete);
                            deleteDialog.setNegativeButton(android.R.string.no, null);
                            deleteDialog.setPositiveButton(
                                    android.R.string.yes,
                                    new ConfirmActionClickListener(
                                            passwordEditText, 0)
                            );
                            deleteDialog.create().show();
                        } else {
                            // Anything other than a node whose ratioText is "1" gets a plain
                            // yes/no confirmation, and yes is handed to AlertDialogClickListener
                            // with mode 10.
                            MaterialAlertDialogBuilder addDialog = new MaterialAlertDialogBuilder(
                                    GameView.appContext);
                            String title = GameView.appContext.getResources()
                                    .getString(
                                            R.string.warning);
                            addDialog.setTitle(title);
                            addDialog.setMessage(GameView.appContext
                                    .getResources()
                                    .getString(R.string.delete_msg));
                            addDialog.setIcon(R.drawable.ic_delete);
                            addDialog.setPositiveButton(android.R.string.yes,
                                    new AlertDialogClickListener(10));
                            addDialog.setNegativeButton(android.R.string.no, null);
                            addDialog.show();
                        }
                    } else {
                        Toast.makeText(
                                GameView.appContext,
                                GameView.appContext
                                        .getResources()
                                        .getString(
                                                R.string.you_need_to_select_device),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:
                v.startAnimation(AnimationUtils.loadAnimation(
                        activity.getApplicationContext(), R.anim.slide_up_anim));
                // Both flags must hold, so a selectedNode left over while hasSelection is false
                // still gets the toast.
                if (GameView.hasSelection
                        && GameView.selectedNode != null) {
                    CanvasNode sprit = GameView.selectedNode;
                    String description = sprit.detailLine;
                    String deviceId = sprit.unitText;
                    String imageUrl = sprit.prefix;
                    String calLoss = sprit.primaryText;
                    String cableString = sprit.secondaryText;
                    ArrayList<String> terminals = sprit.labels;
                    String customLoss = sprit.imageUrl;
                    // Extra names differ from the node's field names: primaryText travels as
                    // calculatedLoss, secondaryText as cableDesString, prefix as imageUrl,
                    // imageUrl as customLoss, suffix as lossString and hint as deviceUid.
                    Intent intent = new Intent(GameView.appContext,
                            AddDeviceDecription.class);
                    // Appending an empty string makes the jnId extra a String whatever
                    // junctionId's type, while the default branch passes junctionId unconverted.
                    intent.putExtra("jnId", DrawingActivity.junctionId + "");
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("deviceHeading", sprit.title);
                    intent.putExtra("deviceDescription", description);
                    intent.putExtra("cableId", sprit.statusCode);
                    intent.putExtra("imageUrl", imageUrl);
                    intent.putExtra("lossString", sprit.suffix);
                    intent.putExtra("devOutType", sprit.sizeMode);
                    intent.putExtra("calculatedLoss", calLoss);
                    intent.putStringArrayListExtra("terminals", terminals);
                    intent.putExtra("cableDesString", cableString);
                    intent.putExtra("orgId", DrawingActivity.orgId);
                    intent.putExtra("orgName", DrawingActivity.orgName);
                    intent.putExtra("customLoss", customLoss);
                    intent.putExtra("deviceUid", sprit.hint);
                    intent.putExtra("isNode", sprit.ratioText);
                    GameView.appContext.startActivity(intent);

                } else {
                    Toast.makeText(
                            GameView.appContext,
                            GameView.appContext
                                    .getResources()
                                    .getString(
                                            R.string.you_need_to_select_device),
                            Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                v.startAnimation(AnimationUtils.loadAnimation(
                        activity.getApplicationContext(), R.anim.slide_up_anim));
                float mSpriteMargin = DrawingActivity.spriteMargin;
                if (GameView.selectedNode != null) {
                    Intent deviceIntent = new Intent(activity,
                            FibreTrackingFromJn.class);
                    deviceIntent.putExtra("title",
                            GameView.selectedNode.title);
                    deviceIntent.putExtra("jnId", DrawingActivity.junctionId);
                    deviceIntent.putExtra("deviceId",
                            GameView.selectedNode.unitText);
                    // deviceSerialNo is the node's index in GameView.nodes, or -1 if the selected
                    // node is no longer in that list.
                    deviceIntent.putExtra("deviceSerialNo", GameView.nodes
                            .indexOf(GameView.selectedNode));
                    deviceIntent.putExtra("cableId",
                            GameView.selectedNode.statusCode);
                    deviceIntent.putExtra("combinedStatus",
                            GameView.selectedNode.flags);
                    // The terminal names and their colours go as two parallel lists taken from the
                    // same node.
                    deviceIntent.putStringArrayListExtra("terminalNames",
                            GameView.selectedNode.labels);
                    deviceIntent.putIntegerArrayListExtra("terminalColors",
                            GameView.selectedNode.colors);
                    deviceIntent.putExtra("devOutType",
                            GameView.selectedNode.sizeMode);
                    deviceIntent.putExtra("calculatedOutValues",
                            GameView.selectedNode.primaryText);
                    deviceIntent.putExtra("lossString",
                            GameView.selectedNode.suffix);
                    deviceIntent.putExtra("cableDesString",
                            GameView.selectedNode.secondaryText);
                    // selectedTerminalPos is the selected index only while linking and when that
                    // index is positive; otherwise it falls back to 1. E.g. linking with
                    // selectedIndex 3 sends 3, linking with 0 sends 1, and not linking always
                    // sends 1.
                    if (GameView.linking) {
                        int selectedIndex = GameView.selectedIndex;
                        if (selectedIndex > 0) {
                            deviceIntent.putExtra("selectedTerminalPos",
                                    selectedIndex);
                        } else
                            deviceIntent.putExtra("selectedTerminalPos", 1);
                    } else
                        deviceIntent.putExtra("selectedTerminalPos", 1);
                    activity.startActivity(deviceIntent);
                }

                else {
                    // This branch shows its toast through DrawingActivity.context with the long
                    // duration, unlike the short toasts of cases 0 and 2.
                    Toast.makeText(DrawingActivity.context,
                            activity.getResources()
                                    .getString(
                                            R.string.you_need_to_select_device),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                // Reset zoom and pan to default values
                v.startAnimation(AnimationUtils.loadAnimation(
                        activity.getApplicationContext(), R.anim.slide_up_anim));
                // Fixed values, scale 0.8 and a 10-unit offset on both axes, independent of the
                // current zoom, pan or selection; no edit check applies here.
                GameView.scale = 0.8f;
                GameView.offsetX = 10.0f;
                GameView.offsetY = 10.0f;
                break;
        }
    }
}
