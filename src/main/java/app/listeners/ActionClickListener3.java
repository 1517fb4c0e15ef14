/*
 * Handles two kinds of button click, chosen by the action code given at construction. Action 0
 * reads a network design's name and description from two text fields into the static fields of
 * AdvancedNetworkDesign and checks the name. Unless a subscription renewal is pending, it then
 * sends a save or update request to the server, and it dismisses the design dialog. Any other
 * action checks the storage read and write permissions. With both held it creates the manual
 * folder if it is missing and shows the download dialog; otherwise it shows a rationale toast or
 * asks for the permissions.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.AdvancedNetworkDesign;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.UserManualDownloadActivity;

import app.maps.listener.UrlBuilder;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import java.io.File;

public final class ActionClickListener3 implements View.OnClickListener {
    /**
     * For action 0 this holds the description EditText. For any other action it is cast to the
     * Dialog to show, so callers must pass the type that matches the action.
     */
    public final KeyEvent.Callback callback;
    public final Activity activity;
    /**
     * The name EditText for action 0, or the manual folder File for any other action; the cast in
     * onClick fails if the wrong type is passed.
     */
    public final Object target;
    public final int action;

    public ActionClickListener3(Activity activity, Object object, KeyEvent.Callback callback, int action) {
        this.action = action;
        this.activity = activity;
        this.target = object;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action){
            case 0:
                final EditText editText = (EditText)((this.target));
                // Both texts are stored in the shared static fields before validation, so an empty
                // name still overwrites the previous values.
                AdvancedNetworkDesign.designName = editText.getText().toString();
                AdvancedNetworkDesign.designDescription = ((EditText)this.callback).getText().toString();
                AdvancedNetworkDesign activity = (AdvancedNetworkDesign)((this.activity));
                // An empty name marks the field with an error and leaves through break. That skips
                // the request and keeps the dialog open so the user can correct the name.
                if (AdvancedNetworkDesign.designName.isEmpty()) {
                    editText.setError(activity.getResources().getString(R.string.requiredMsg));
                    break;
                }
                // While a renewal is pending no request is made and only the expiry toast is
                // shown. In both branches the dialog is dismissed afterwards.
                if(!LoginActivity.renewalPending) {
                    MainActivity.progressHelper.show(AdvancedNetworkDesign.activity);
                    String url = "SetNDAdetails?orgId=" + AdvancedNetworkDesign.orgId + "&name=" + Uri.encode(AdvancedNetworkDesign.designName) + "&description=" + Uri.encode(AdvancedNetworkDesign.designDescription) + "&loginId=" + LoginActivity.username;

                    // Edit mode switches to the update endpoint with ndaId. Name and description
                    // go into the query encoded.
                    if (AdvancedNetworkDesign.isEditMode) {
                        url = "UpdateNDAdetails?orgId=" + AdvancedNetworkDesign.orgId + "&ndaId=" + AdvancedNetworkDesign.designId + "&name=" + Uri.encode(AdvancedNetworkDesign.designName) + "&description=" + Uri.encode(AdvancedNetworkDesign.designDescription) + "&loginId=" + LoginActivity.username;
                    }

                    String action = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20");
                    Log.e("saveDesignNameAndDes", "FirstCall" + action);
                    // The task gets three strings: the full URL, the mode "send" and a tag naming
                    // this save call.
                    new ServerRequestTask(AdvancedNetworkDesign.context).execute(new String[]{action, "send", "saveNetworkDesignNameAndDes"});
                } else {
                    Toast.makeText(AdvancedNetworkDesign.context, activity.getResources().getString(R.string.subscriptionExpired), Toast.LENGTH_LONG).show();
                }
                final AlertDialog alertDialog = activity.dialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    break;
                }
                break;
            default:
                ImageButton imageButton = UserManualDownloadActivity.viewManualButton;
                int permissionCheckWriteStorage = ContextCompat.checkSelfPermission(UserManualDownloadActivity.context, "android.permission.WRITE_EXTERNAL_STORAGE");
                int permissionCheckReadStorage = ContextCompat.checkSelfPermission(UserManualDownloadActivity.context, "android.permission.READ_EXTERNAL_STORAGE");
                // Zero is PackageManager.PERMISSION_GRANTED, so the folder and dialog path runs
                // only when both storage permissions are held.
                if (permissionCheckWriteStorage == 0 && permissionCheckReadStorage == 0) {
                    try {
                        File f = (File) (this.target);
                        boolean exist = f.exists();

                            if (!exist) {
                                // mkdirs also creates any missing parent folders. The dialog is
                                // shown whether or not the folder had to be made.
                                f.mkdirs();
                                ((Dialog) this.callback).show();
                            } else {
                                ((Dialog) this.callback).show();
                            }
                    } catch (Exception e) {

                    }
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(UserManualDownloadActivity.instance, "android.permission.WRITE_EXTERNAL_STORAGE") && ActivityCompat.shouldShowRequestPermissionRationale(UserManualDownloadActivity.instance, "android.permission.READ_EXTERNAL_STORAGE")) {
                    // The toast appears only when the rationale flag is set for both permissions;
                    // in every other case the permissions are requested again.
                    Toast.makeText(UserManualDownloadActivity.context, "Please Give Storage access Permission to Download User Manual", 0).show();
                } else {
                    // Both permissions are requested together with request code 1, which comes
                    // back to the activity's permission result callback.
                    ActivityCompat.requestPermissions(UserManualDownloadActivity.instance, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
                }
        }
    }
}
