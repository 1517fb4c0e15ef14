/*
 * Click handler for the device description form, choosing its behaviour from an action number.
 * Action 0 writes the description, image reference, loss values and normalized port text into the
 * selected drawing node, saves it and closes the form. Other actions close the form, take or pick
 * a photo, view or delete the stored image, open the customer screen, or toggle the edit panel and
 * request a cable's usage from the server. isAccessAllowed guards saving, image capture, picking
 * and deletion.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.maps.listener.UrlBuilder;
import com.meldebex.mobile.gps.networkmap.AddCustomers;
import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.GameView;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.util.ArrayList;

public final class DeviceFormClickListener implements View.OnClickListener {

    public final int action;
    public final AddDeviceDecription device;

    public DeviceFormClickListener(AddDeviceDecription device, int action) {
        super();
        this.action = action;
        this.device = device;
    }

    @Override
    public final void onClick(View v) {

        AddDeviceDecription device = this.device;
        switch (action) {

            case 0:

                // When access is refused nothing is saved and the form stays open.
                if (device.isAccessAllowed()) {

                    String description = device.descriptionInput.getText().toString();
                    String portIn = "";
                    final String cableId2 ;
                    String portOut = "";
                    // A heading containing "Patch Panel" selects the panel inputs and the
                    // pendingText field; any other heading uses the static portInputs and
                    // cableDesString. Both branches then write the node the same way.
                    if (AddDeviceDecription.deviceHeading.contains("Patch Panel")) {
                        cableId2 = AddDeviceDecription.imageUrl;
                        portIn = device.calculatedLoss;
                        // Reset so the loop builds a fresh join instead of appending to earlier
                        // text.
                        device.pendingText = null;


                        for (EditText input : (ArrayList<EditText>) device.patchPanelInputs) {
                            if (input != null) {
                                // Each input is tidied: ",," becomes ",", then one leading and one
                                // trailing comma are dropped. Example: "1,,2," becomes "1,2" and
                                // ",3" becomes "3". The single pass turns ",,," into ",," rather
                                // than ",".
                                portOut = input.getText().toString().replaceAll(",,", ",");

                                if (!portOut.isEmpty() && portOut.endsWith(",")) portOut = portOut.substring(0, portOut.length() - 1);
                                if (!portOut.isEmpty() && portOut.startsWith(",")) portOut = portOut.substring(1, portOut.length());

                                // Inputs are joined with ",,", so the two above give "1,2,,3".
                                // Null inputs are skipped and, if none exist, the text stays null;
                                // an empty input still adds an empty segment.
                                if (device.pendingText == null) {
                                    device.pendingText = portOut;
                                } else {
                                    device.pendingText = device.pendingText + ",," + portOut;
                                }
                            }
                        }
                        String joinedText = device.pendingText;
                        String loss = device.customLoss;

                        // The node is written only when a selection exists and the selected node
                        // is non-null; otherwise the form still closes without saving.
                        if (GameView.hasSelection){

                            CanvasNode junction;
                            junction = GameView.selectedNode;

                            if(junction != null) {
                                // Mapping: detailLine gets the description, prefix the static
                                // imageUrl, primaryText calculatedLoss, secondaryText the joined
                                // port text and imageUrl customLoss.
                                junction.detailLine = description;
                                junction.prefix = cableId2;
                                junction.primaryText = portIn;
                                junction.secondaryText = joinedText;
                                junction.imageUrl = loss;
                                // Persists the changed node through DrawingActivity.
                                DrawingActivity.saveJunction();
                            }
                        }



                    } else {
                        cableId2 = AddDeviceDecription.imageUrl;
                        portIn = device.calculatedLoss;
                        device.cableDesString = null;


                        for (EditText input : (ArrayList<EditText>) AddDeviceDecription.portInputs) {
                            if (input != null) {
                                portOut = input.getText().toString().replaceAll(",,", ",");

                                if (!portOut.isEmpty() && portOut.endsWith(",")) portOut = portOut.substring(0, portOut.length() - 1);
                                if (!portOut.isEmpty() && portOut.startsWith(",")) portOut = portOut.substring(1, portOut.length());

                                if (device.cableDesString == null) {
                                    device.cableDesString = portOut;
                                } else {
                                    device.cableDesString = device.cableDesString + ",," + portOut;
                                }
                            }
                        }
                        String joinedText = device.cableDesString;
                        String loss = device.customLoss;

                        if (GameView.hasSelection) {
                            CanvasNode junction;
                            junction = GameView.selectedNode;

                            if(junction != null) {
                                junction.detailLine = description;
                                junction.prefix = cableId2;
                                junction.primaryText = portIn;
                                junction.secondaryText = joinedText;
                                junction.imageUrl = loss;
                                DrawingActivity.saveJunction();
                            }
                        }
                    }
                    device.finish();
                }
                break;
            case 1:
                device.finish();
                break;
            case 2:

                // Only one image per device: a non-empty imageUrl shows an error instead of
                // opening the camera.
                if (AddDeviceDecription.imageUrl.isEmpty()) {
                    if (device.isAccessAllowed()) {
                        device.launchCamera();
                    }

                } else {
                    AddDeviceDecription.showAlertDialog(device, device.getResources().getString(R.string.error_alert), device.getResources().getString(R.string.error_alert_image1));
                }
                break;


            case 3:

                if (device.isAccessAllowed()) {
                    if (AddDeviceDecription.imageUrl.isEmpty()) {
                        // Permission is checked with request code 211; when the check returns
                        // false, nothing is launched here.
                        if (MainActivity.checkMediaPermissions(211)){
                        final Intent f = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        f.setType("image/*");
                        // setAction replaces ACTION_PICK with ACTION_GET_CONTENT, keeping the
                        // gallery URI and image type; the chooser result returns with request code
                        // 200.
                        f.setAction(Intent.ACTION_GET_CONTENT);
                        f.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        device.startActivityForResult(Intent.createChooser(f, device.getResources().getString(R.string.select_image)), 200);
                    }                    }else {
                        AddDeviceDecription.showAlertDialog(device, device.getResources().getString(R.string.error_alert), device.getResources().getString(R.string.error_alert_image1));
                    }

                }
                break;
            case 4:
                String deviceHint = LoginActivity.username;
                String imageDir = AddDeviceDecription.imageUrl;
                String url="http://images.example/data/"+imageDir;
                Log.e("IMage Url", "-------------------"+url);
                // The viewer opens only when an image reference exists; its URL is the fixed base
                // followed by imageUrl.
                if(!imageDir.isEmpty()) {
                    Intent n = new Intent();
                    n.setAction(Intent.ACTION_VIEW);
                    n.setDataAndType(Uri.parse(url), "image/*");
                    device.startActivity(n);
                }
                break;

            case 5:
                if (device.isAccessAllowed()) {
                    if (!AddDeviceDecription.imageUrl.isEmpty()) {
                        String errorHeading = device.getResources().getString(R.string.delete_image);
                        String message = device.getResources().getString(R.string.delete_image1);

                        AlertDialog.Builder builder = new AlertDialog.Builder(device);
                        // Not cancelable, so a button must be chosen: the negative one uses
                        // AlertDialogClickListener kind 0, which dismisses, and the positive one
                        // hands deletion to ActionClickListener4 with action 1.
                        builder.setMessage(message)
                                .setTitle(errorHeading)
                                .setCancelable(false)
                                .setNegativeButton(device.getResources().getString(R.string.message_set_no), new AlertDialogClickListener(0))
                                .setPositiveButton(device.getResources().getString(R.string.delete), new ActionClickListener4(device,1));
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }else{
                        Toast.makeText(AddDeviceDecription.currentInstance, device.getResources().getString(R.string.error_alert_image), Toast.LENGTH_SHORT).show();
                    }
                }


                break;
            case 6:
                Intent intent = new Intent(AddDeviceDecription.currentInstance, AddCustomers.class);
                intent.putExtra("jnId", AddDeviceDecription.jnId);
                intent.putExtra("orgId", AddDeviceDecription.orgId);
                intent.putExtra("deviceId", device.deviceId);
                intent.putExtra("deviceUid", device.deviceUid);
                // The extras are added first, but the screen starts only when both device id and
                // uid are non-null.
                if (device.deviceId != null && device.deviceUid != null)
                    device.startActivity(intent);

                break;
            default:


                // Works as a toggle: a visible edit panel is hidden, while a hidden one leads to a
                // server request, but only for a non-empty cableId.
                if (AddDeviceDecription.editPanelLayout.getVisibility() == View.GONE) {
                    if (!device.cableId.isEmpty()) {
                        MainActivity.progressHelper.show(device);
                        String[] params = new String[3];

                        String query = new StringBuilder("GetOneRouteCable?")
                                .append("orgId=")
                                .append(AddDeviceDecription.orgId)
                                .append("&")
                                .append("routeCableId=")
                                .append(device.cableId).toString();
                        params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, query, " ", "%20");
                        // The task gets the URL in slot 0 and two fixed strings in slots 1 and 2;
                        // the progress indicator shown above is not hidden here.
                        params[1] = "receive";
                        params[2] = "getCableUsageStatus";
                        new ServerRequestTask(device).execute(params);

                    }
                } else {
                    AddDeviceDecription.editPanelLayout.setVisibility(View.GONE);
                }
                break;

        }
    }
}
