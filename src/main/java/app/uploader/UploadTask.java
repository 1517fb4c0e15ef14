/*
 * Routes the server's reply to an upload back to the screen that started it, picking the branch by
 * kind: 0 for UploadImage, 1 for the image route, 2 for the drawing route and any other value for
 * audio. Everything it reads and changes lives in static fields of those screens and of
 * MainActivity, so they must already be set before run executes. The route branches count a reply
 * longer than one character as success. On success they post a delayed follow-up, refresh the
 * total file size and close the screen. On failure they remove the pending marker and show an
 * error.
 */
package app.uploader;

import app.listeners.ActionRunnable2;
import app.listeners.ServerRequestTask;
import app.listeners.UrlCheckThread;
import app.listeners.CanvasNode;
import app.incident.ui.ImageRouteFragment;
import app.incident.ui.AudioRouteFragment;
import app.incident.ui.DrawingRouteFragment;
import app.map.MapFragment;
import app.maps.listener.UrlBuilder;

import android.os.Handler;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.meldebex.mobile.gps.networkmap.AddDeviceDecription;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.BroadcastMessage;
import com.meldebex.mobile.gps.networkmap.DrawingActivity;
import com.meldebex.mobile.gps.networkmap.GameView;
import com.meldebex.mobile.gps.networkmap.LicenseDetails;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.UploadImage;

import app.util.MessageUtils;

public final class UploadTask implements Runnable {

    /**
     * Selects the branch in run; only 0, 1 and 2 are matched explicitly, and every other value
     * goes to the audio branch.
     */
    public final int kind;
    /**
     * Raw server reply; it may be null, which the route branches treat as failure.
     */
    public final String response;

    public UploadTask(String response, int kind) {
        this.kind = kind;
        this.response = response;
    }

    @Override
    public final void run() {
        final String result = this.response;
        // Kind 0 treats a null response as a failure before result.contains is called on it.
        // Kinds 1, 2 and the default branch check for null first.
        switch (this.kind) {
            // Kind 0 splits on UploadImage.isProfilePic. A regular image's reply is checked and
            // logged here, while the profile path never looks at the reply and only starts a
            // UrlCheckThread.
            case 0:
                if (!UploadImage.isProfilePic) {
                    if (result != null && result.contains("/home/examplevendor/webapps/data")) {
                        // Takes the part after the first "/data/" as the stored relative path, so
                        // a reply ending in "/data/img/a.jpg" yields "img/a.jpg"; with a second
                        // "/data/", as in "a/data/b/data/c", only "b" is kept.
                        String[] separated = result.split("/data/");
                        // If the marker is present but never followed by "/data/", there is no
                        // second part and nothing is saved or logged, yet the success alert below
                        // still shows.
                        if (separated.length > 1) {
                            String saveImagePath = separated[1];
                            AddDeviceDecription.imageUrl = saveImagePath;
                            // The path is written into the selected node's prefix before
                            // DrawingActivity.saveJunction is called, so the save runs after the
                            // node holds the new value.
                            if (GameView.hasSelection) {
                                CanvasNode klist = GameView.selectedNode;
                                if (klist != null) {
                                    klist.prefix = saveImagePath;
                                    DrawingActivity.saveJunction();
                                }
                            }
                            AddDeviceDecription.imageClearButton.setEnabled(true);
                            // Progress is shown on the last description screen before the log
                            // request is sent, and this branch does not hide it.
                            MainActivity.progressHelper.show(AddDeviceDecription.lastInstance);
                            // The query carries orgId, the logged-in username and the saved path
                            // as its orgId, loginId and filePath parameters.
                            String url = MessageUtils.concat(new StringBuilder("ImageSaveLog?orgId=").append(AddDeviceDecription.orgId)
                                    .append("&loginId="), LoginActivity.username, "&filePath=", saveImagePath);
                            String finalUrl = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, url, " ", "%20");
                            new ServerRequestTask(AddDeviceDecription.currentInstance).execute(finalUrl, "send", "imageLog");
                        }
                        // Both alerts take their title and message from string resources of
                        // UploadImage.activity.
                        UploadImage.showAlert(UploadImage.activity.getResources().getString(2131887001), UploadImage.activity.getResources().getString(2131886514));
                    } else {
                        UploadImage.showAlert(UploadImage.activity.getResources().getString(2131886407), UploadImage.activity.getResources().getString(2131886984));
                    }
                    // Returning here keeps the regular-image path from finishing
                    // UploadImage.instance, unlike the profile path below.
                    return;
                }
                MainActivity.progressHelper.hide();
                if (UploadImage.isBroadcastImage) {
                    BroadcastMessage broadcastMessage = BroadcastMessage.activity;
                    MainActivity.progressHelper.show(BroadcastMessage.activity);
                    new UrlCheckThread(0).start();
                } else {
                    // Cleared before start, so under Java's rule that Thread.start happens-before
                    // the new thread's actions, the thread already sees it false.
                    LicenseDetails.uploadPending = false;
                    new UrlCheckThread(1).start();
                }
                // Both profile paths close the upload screen right after their check thread is
                // started.
                UploadImage.instance.finish();
                break;
            case 1:
                EditText editText = ImageRouteFragment.noteInput;
                MainActivity.progressHelper.hide();
                if (result == null) {
                    // Failure removes the marker keyed by pendingText and shows the alert on the
                    // fragment.
                    AddMarkerActivity.removeMarker(ImageRouteFragment.pendingText);
                    ImageRouteFragment.showAlert("Error","Error Uploading file");
                } else if (result.length() > 1) {
                    FragmentActivity host = ImageRouteFragment.context;
                    MessageUtils.showToast(host, 2131887001,host,0);
                    // new Handler() binds to the calling thread's Looper and throws if there is
                    // none, so run must execute on a Looper thread such as the main thread. The
                    // ActionRunnable2 with mode 14 runs 400 ms later, after finish has been
                    // requested below.
                    new Handler().postDelayed(new ActionRunnable2(ImageRouteFragment.pendingText, 14), 400L);
                    MapFragment.fetchTotalFileSize();
                    ImageRouteFragment.activity.finish();
                }else {
                    AddMarkerActivity.removeMarker(ImageRouteFragment.pendingText);
                    ImageRouteFragment.showAlert("Error","Error Uploading file");
                }
                break;
            // Same contract as kind 1, using the drawing fragment's blankText and mode 13, but
            // with no toast on success.
            case 2:
                EditText editText2 = DrawingRouteFragment.noteInput;
                MainActivity.progressHelper.hide();
                if (result == null) {
                    AddMarkerActivity.removeMarker(DrawingRouteFragment.blankText);
                    DrawingRouteFragment.showAlert("Error","Error Uploading file");
                } else if (result.length() > 1) {
                    String markerPrefix = DrawingRouteFragment.blankText;
                    new Handler().postDelayed(new ActionRunnable2(markerPrefix, 13), 400L);
                    MapFragment.fetchTotalFileSize();
                    DrawingRouteFragment.activity.finish();
                }else {
                    AddMarkerActivity.removeMarker(DrawingRouteFragment.blankText);
                    DrawingRouteFragment.showAlert("Error","Error Uploading file");
                }
                break;
            // Audio dismisses progress first. A null or short response removes the marker and
            // shows an alert.
            default:
                MainActivity.progressHelper.hide();
                if (result == null) {
                    AddMarkerActivity.removeMarker(AudioRouteFragment.pendingText);
                    AudioRouteFragment.showAlert("Error","Error Uploading file");
                } else {
                    EditText editText3 = AudioRouteFragment.noteInput;
                    if (result.length() > 1) {
                        MainActivity.progressHelper.hide();
                        // Audio posts mode 12, where images post 14 and drawings 13; the 400 ms
                        // delay is the same.
                        new Handler().postDelayed(new ActionRunnable2(AudioRouteFragment.pendingText, 12), 400L);
                        MapFragment.fetchTotalFileSize();
                        AudioRouteFragment.activity.finish();
                    } else {
                        AddMarkerActivity.removeMarker(AudioRouteFragment.pendingText);
                        AudioRouteFragment.showAlert("Error","Error Uploading file");
                    }
                }
                break;
        }
    }
}
