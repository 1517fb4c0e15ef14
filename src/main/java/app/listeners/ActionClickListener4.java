/*
 * Handles a click in one of many dialogs. The constructor fixes an integer kind and a target
 * object, and onClick switches on kind, casts target to the type that branch expects and runs that
 * dialog's action. Most branches reach their data through static fields on activities and
 * fragments rather than through the target. The network branches show MainActivity.progressHelper
 * and hand a ServerRequestTask a three-element array of URL, "send" and an operation tag. The
 * picture branches start camera or gallery intents whose results return to the launching
 * activity's onActivityResult.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.map.AboutFragment;
import app.map.DashboardFragment;
import app.map.MapFragment;
import app.map.NetworkDesignFragment;
import app.maps.listener.UrlBuilder;
import com.meldebex.mobile.gps.networkmap.AddDealerAllotment;
import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;
import com.meldebex.mobile.gps.networkmap.BroadcastMessage;
import com.meldebex.mobile.gps.networkmap.FolderDrawingActivity2;
import com.meldebex.mobile.gps.networkmap.LicenseDetails;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ManageIncidentTypes;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.TextInputActivity;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.maps.model.Marker;
import o1.AppContainer;
import s1.ActionHolder;
import s1.ActivityLauncher;
import s1.Refreshable;
import com.google.android.gms.maps.GoogleMap;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance serves one kind: kinds 0 to 14 each have a branch, and every other value falls to
 * the default branch, which casts target to ActionHolder. A target of the wrong type for its kind
 * throws ClassCastException when the dialog is clicked.
 */
public final class ActionClickListener4 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener4(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * For list dialogs i is the clicked item index, which the picture branches read as 0 for
     * camera, 1 for gallery and 2 for delete; button clicks pass Android's negative BUTTON_
     * constants, which those branches ignore.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String[] strArr;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                AddDealerAllotment addDealerAllotment = (AddDealerAllotment) obj;
                // Starts an inventory query through the static resultHandler with null as its
                // first argument, and the target's listResponseListener receives the outcome; the
                // dialog is dismissed without waiting for the query.
                AddDealerAllotment.resultHandler.queryInventoryAsync(null, addDealerAllotment.listResponseListener);
                dialogInterface.dismiss();
                return;
            case 1:
                boolean hasImage = AddDeviceDecription.imageUrl != null;
                AddDeviceDecription addDeviceDescription = (AddDeviceDecription) obj;
                MainActivity.progressHelper.show(addDeviceDescription);
                String imageUrl = AddDeviceDecription.imageUrl;
                // The static imageUrl, orgId and current username go into the query string without
                // encoding, and UrlBuilder.build joins them onto MainActivity.baseUrl.
                strArr = new String[]{UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, "DeleteImage?imgFile=" + imageUrl + "&orgId=" + AddDeviceDecription.orgId + "&loginId=" + LoginActivity.username, " ", "%20"), "send", "deleteImage"};
                // Nothing in this branch hides the progress shown above.
                new ServerRequestTask(addDeviceDescription).execute(strArr);
                return;
            case 2:
                BroadcastMessageClickListener broadcastMessageClickListener = (BroadcastMessageClickListener) obj;
                if (i == 0) {
                    AppCompatActivity activity = broadcastMessageClickListener.activity;
                    // A userType of 1 or less may attach a picture; a higher value gets the
                    // no_perm toast instead.
                    if (LoginActivity.userType <= 1) {
                        Context context = broadcastMessageClickListener.activity;
                        // Returns without action when the device reports no camera or
                        // checkMediaPermissions(209) is false.
                        if (BroadcastMessage.activeContext.getPackageManager().hasSystemFeature("android.hardware.camera.any") && MainActivity.checkMediaPermissions(209)) {
                            try {
                                BroadcastMessage.ensureImageDirectory();
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                String absolutePath = BroadcastMessage.imageDirectory.getAbsolutePath();
                                // Every capture targets the same bcastcpture.png, so a new capture
                                // replaces the previous file; the Uri is kept in the static
                                // cameraImageUri so the result handler can find the picture.
                                BroadcastMessage.cameraImageUri = FileProvider.getUriForFile(BroadcastMessage.activeContext, context.getString(R.string.authority), new File(absolutePath, "bcastcpture.png"));
                                intent.putExtra("output", BroadcastMessage.cameraImageUri);
                                // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which grants
                                // the receiving app read access to the FileProvider Uri.
                                intent.addFlags(1);
                                BroadcastMessage.activity.startActivityForResult(intent, 100);
                                return;
                            } catch (Exception e) {
                                // A failure while building the Uri or starting the camera is only
                                // logged, and the user sees no message.
                                Log.e("Error is", "captureImage" + e.getMessage());
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        Toast.makeText(BroadcastMessage.activeContext, activity.getResources().getString(R.string.no_perm), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (i == 1) {
                    AppCompatActivity activity2 = broadcastMessageClickListener.activity;
                    // The gallery choice follows the same userType rule; a false
                    // checkMediaPermissions(211) returns without action.
                    if (LoginActivity.userType <= 1) {
                        AppCompatActivity context2 = broadcastMessageClickListener.activity;
                        if (MainActivity.checkMediaPermissions(211)) {
                            BroadcastMessage.ensureImageDirectory();
                            Intent intent2 = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent2.setType("image/*");
                            intent2.setAction("android.intent.action.GET_CONTENT");
                            intent2.addFlags(1);
                            // The picked image returns with request code 200, which keeps it apart
                            // from the camera's 100.
                            BroadcastMessage.activity.startActivityForResult(Intent.createChooser(intent2, context2.getResources().getString(R.string.select_app)), 200);
                            return;
                        }
                        return;
                    }
                    Toast.makeText(BroadcastMessage.activeContext, activity2.getResources().getString(R.string.no_perm), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    return;
                }
            case 3:
                ((FolderDrawingActivity2) obj).finish();
                return;
            case 4:
                LicenseDetailsClickListener licenseDetailsClickListener = (LicenseDetailsClickListener) obj;
                if (i == 0) {
                    AppCompatActivity activity3 = licenseDetailsClickListener.details;
                    if (LoginActivity.userType <= 1) {
                        LicenseDetails licenseDetails = licenseDetailsClickListener.details;
                        // Follows the same camera flow as kind 2, but checks
                        // ensureStoragePermission("CAM") and writes to profilePictureFile(1),
                        // whose Uri is kept in the static cropSourceUri.
                        if (LicenseDetails.activityContext.getPackageManager().hasSystemFeature("android.hardware.camera.any") && LicenseDetails.ensureStoragePermission("CAM")) {
                            Intent intent3 = new Intent("android.media.action.IMAGE_CAPTURE");
                            LicenseDetails.cropSourceUri = FileProvider.getUriForFile(LicenseDetails.activityContext, licenseDetails.getString(R.string.authority), LicenseDetails.profilePictureFile(1));
                            intent3.putExtra("output", LicenseDetails.cropSourceUri);
                            intent3.addFlags(1);
                            licenseDetails.startActivityForResult(intent3, 100);
                            return;
                        }
                        return;
                    }
                    Toast.makeText(LicenseDetails.activityContext, activity3.getResources().getString(R.string.no_perm), Toast.LENGTH_SHORT).show();
                    return;
                } else if (i == 1) {
                    AppCompatActivity activity4 = licenseDetailsClickListener.details;
                    if (LoginActivity.userType <= 1) {
                        LicenseDetails licenseDetails2 = licenseDetailsClickListener.details;
                        // The gallery path checks "RW" rather than "CAM"; the intent and request
                        // code 200 match kind 2.
                        if (LicenseDetails.ensureStoragePermission("RW")) {
                            Intent intent4 = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent4.setType("image/*");
                            intent4.setAction("android.intent.action.GET_CONTENT");
                            intent4.addFlags(1);
                            licenseDetails2.startActivityForResult(Intent.createChooser(intent4, licenseDetails2.getResources().getString(R.string.select_app)), 200);
                            return;
                        }
                        return;
                    }
                    Toast.makeText(LicenseDetails.activityContext, activity4.getResources().getString(R.string.no_perm), Toast.LENGTH_SHORT).show();
                    return;
                } else if (i == 2) {
                    // A delete is sent only while LicenseDetails.captureInProgress is true, by
                    // calling uploadProfileImage("DEL"); otherwise a fixed "Not Found..!" toast
                    // appears.
                    if (LicenseDetails.captureInProgress) {
                        licenseDetailsClickListener.details.uploadProfileImage("DEL");
                        return;
                    } else {
                        Toast.makeText(LicenseDetails.activityContext, "Not Found..!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    return;
                }
            case 5:
                // The JunctionItem target supplies the incident type's id and name; progress shows
                // over ManageIncidentTypes.hostActivity while the task runs with
                // ManageIncidentTypes.activity.
                String[] strArr2 = new String[3];
                JunctionItem cableItem = (JunctionItem) obj;
                long incidentTypeId = cableItem.id;
                String incidentTypeName = cableItem.name;
                SimpleItemAdapter adapter = ManageIncidentTypes.adapter;
                MainActivity.progressHelper.show(ManageIncidentTypes.hostActivity);
                StringBuilder builder = new StringBuilder("DeleteIncidentTypesById?orgId=");
                builder.append(MainActivity.orgId);
                builder.append("&incidentTypeId=");
                // The long id is narrowed to int, so 42 is sent as 42, but a value beyond the int
                // range would be sent as its low 32 bits.
                builder.append((int) incidentTypeId);
                builder.append("&loginId=");
                builder.append(LoginActivity.username);
                builder.append("&incidentTypeName=");
                // Only the name passes through Uri.encode; for example, "Cable cut" becomes
                // "Cable%20cut".
                builder.append(Uri.encode(incidentTypeName));
                strArr2[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, builder.toString(), " ", "%20");
                strArr2[1] = "send";
                strArr2[2] = "deleteIncidentType";
                new ServerRequestTask(ManageIncidentTypes.activity).execute(strArr2);
                return;
            case 6:
                // Saves the route from the id, code, name and remarks held in SavePathActivity's
                // static fields, so those must be set before this dialog is shown.
                EditText editText = SavePathActivity.routeNameInput;
                try {
                    MainActivity.contextHelper.saveRouteDetails(SavePathActivity.tempSaveId, SavePathActivity.routeCodeText, SavePathActivity.routeNameText, SavePathActivity.remarksText);
                    Toast.makeText(SavePathActivity.appContext, SavePathActivity.appContext.getResources().getString(R.string.actn_successfully), Toast.LENGTH_LONG).show();
                    // On success a toast confirms the save and the screen closes; on any exception
                    // the screen stays open and shows the error_save_path alert. The dialog is
                    // dismissed in both cases.
                    SavePathActivity.screenActivity.finish();
                } catch (Exception e) {
                    SavePathActivity.showAlert(SavePathActivity.appContext.getResources().getString(R.string.alert_header_station), SavePathActivity.appContext.getResources().getString(R.string.error_save_path));
                }
                dialogInterface.dismiss();
                return;
            case 7:
                ((TextInputActivity) obj).finish();
                return;
            case 8:
                AboutFragment aboutFragment = (AboutFragment) obj;
                try {
                    // ACTION_DIAL opens the dialer with the admin_mobile number filled in and
                    // places no call; a device without a dialer throws ActivityNotFoundException,
                    // which leads to the NoSimCard toast.
                    aboutFragment.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + aboutFragment.getResources().getString(R.string.admin_mobile))));
                } catch (ActivityNotFoundException e3) {
                    Toast.makeText(aboutFragment.getContext(), aboutFragment.getResources().getString(R.string.NoSimCard), Toast.LENGTH_SHORT).show();
                    e3.printStackTrace();
                }
                return;
            case 9:
                DashboardFragment dashboardFragment = (DashboardFragment) obj;
                try {
                    dashboardFragment.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + dashboardFragment.getResources().getString(R.string.admin_mobile))));
                    return;
                } catch (ActivityNotFoundException e2) {
                    // Same as kind 8, except that the toast uses the static
                    // DashboardFragment.context rather than the fragment's own context.
                    Toast.makeText(DashboardFragment.context, DashboardFragment.context.getResources().getString(R.string.NoSimCard), Toast.LENGTH_SHORT).show();
                    e2.printStackTrace();
                    return;
                }
            case 10:
                SQLiteOpenHelper helper = MainActivity.contextHelper;
                Marker mapItem = (Marker) obj;
                // The marker's tag must be a Long holding its database id. Another tag type throws
                // ClassCastException, and a null tag throws NullPointerException, before anything
                // is deleted.
                long longValue = ((Long) mapItem.getTag()).longValue();
                SQLiteDatabase readableDatabase = helper.getWritableDatabase();
                // The id is bound as a string argument, so a tag of 17 passes "17"; if no row
                // matches, nothing is deleted and no error is raised.
                readableDatabase.delete("MARKERS", "markerid = ?", new String[]{String.valueOf(longValue)});
                readableDatabase.close();
                // The marker leaves the map and then incidentMarkers only after the delete
                // returns, so a delete that throws leaves both untouched.
                mapItem.remove();
                MapFragment.incidentMarkers.remove(mapItem);
                return;
            case 11:
                GoogleMap mapController = MapFragment.googleMap;
                MapFragment.clearMarkers();
                // Clears markers first, then removes the route stored under the current colorIndex.
                MainActivity.contextHelper.deleteRoute(MapFragment.colorIndex, true);
                return;
            case 12:
                MenuItemActionListener menuItemActionListener = (MenuItemActionListener) obj;
                // Asks the server to copy the network design named by the target's entityId and
                // orgId; progress shows over NetworkDesignFragment.layoutActivity while the task
                // runs with hostActivity.
                MainActivity.progressHelper.show(NetworkDesignFragment.layoutActivity);
                long entityId = menuItemActionListener.entityId;
                int orgId = menuItemActionListener.orgId;
                String baseUrl = "SetNDACopy?orgId=" + orgId + "&ndaId=" + entityId + "&loginId=" + LoginActivity.username;
                String[] strArr3 = {UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, baseUrl, " ", "%20"), "send", "saveCopyNetworkDesignNameAndDes"};
                Log.e("save as data", "is" + orgId + LoginActivity.username);
                new ServerRequestTask(NetworkDesignFragment.hostActivity).execute(strArr3);
                return;
            // Stores the clicked index in the shared AtomicInteger, so any holder of the same
            // instance can read the choice later; a button click stores its negative constant.
            case 13:
                ((AtomicInteger) obj).set(i);
                return;
            case 14:
                ((Refreshable) obj).refresh();
                return;
            // Kinds above 14 land here, and the target's action is passed to
            // ActivityLauncher.openUri together with a fixed help-page Uri.
            default:
                ActivityLauncher launcher = AppContainer.container.launcher;
                ActivityLauncher.openUri(((ActionHolder) obj).action, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                return;
        }
    }
}
