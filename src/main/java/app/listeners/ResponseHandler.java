/*
 * Sends Volley callbacks and popup-menu clicks on to other screens, taking the branch from the
 * kind fixed at construction. onResponse reads most bodies as strings in which "0" or an empty
 * body means refusal, and on success updates static state of the note, audio, map and
 * junction-list screens. Kinds 8 and 24 send a follow-up request whose success callback is a new
 * instance with kind 10 or 25. onErrorResponse logs every failure, and for some kinds it also
 * hides progress or shows a toast. onMenuItemClick turns menu item ids into list sort and filter
 * calls.
 */
package app.listeners;

import android.os.Handler;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import app.incident.ui.AudioRouteFragment;
import app.incident.ui.DrawingRouteFragment;
import app.map.CustomerListFragment;
import app.map.JunctionListFragment;
import app.map.MapFragment;
import app.util.MessageUtils;

import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.ViewAudioMarker;
import com.meldebex.mobile.gps.networkmap.ViewImageActivity;
import com.meldebex.mobile.gps.networkmap.ViewIpMonitoring;
import com.meldebex.mobile.gps.networkmap.ViewNoteMarker;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.io.File;
import java.io.IOException;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.gms.maps.GoogleMap;

public final class ResponseHandler implements Response.ErrorListener, Response.Listener, PopupMenu.OnMenuItemClickListener {
    /**
     * Kinds are read separately by each callback. For example, 10 means submitAudio in onResponse
     * but plain logging in onErrorResponse.
     */
    public final int kind;

    public ResponseHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Reports whether both files sit in the same directory by comparing their canonical parents. A
     * new name whose ".." or separators move it elsewhere gives false, as do an IOException or a
     * missing parent. Example: audio/a and audio/b give true, while audio/a and audio/sub/b give
     * false.
     */
    private static boolean isInSameFolder(File original, File renamed) {
        try {
            File dir = original.getCanonicalFile().getParentFile();
            File target = renamed.getCanonicalFile().getParentFile();
            return dir != null && dir.equals(target);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Every kind logs the error text through VolleyLog under "Result". Kinds 0, 1, 6 and 12 to 19
     * seed the message with MessageUtils.startMessage and the progress helper; the others start
     * from a plain "Error: " builder.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        int i = kind;
        if (i == 0) {
            String msg = MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: "));
            VolleyLog.d("Result", msg);
        } else if (i == 1) {
            String msg = MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: "));
            VolleyLog.d("Result", msg);
        } else if (i == 2) {
            // Kind 2 first hands the image screen an empty string as its result, then logs.
            ViewImageActivity.handleImageResponse("");
            String msg = MessageUtils.errorText(error, new StringBuilder("Error: "));
            VolleyLog.d("Result", msg);
        } else if (i == 3) {
            String msg = MessageUtils.errorText(error, new StringBuilder("Error: "));
            VolleyLog.d("Result", msg);
            // Kinds 3 and 4 act the same: they hide progress and show a short toast on
            // ViewIpMonitoring.contextRef, which must be set or the resource lookup throws.
            MainActivity.progressHelper.hide();
            AppCompatActivity vm = ViewIpMonitoring.contextRef;
            String text = vm.getResources().getString(2131887060);
            Toast.makeText(vm, text, Toast.LENGTH_SHORT).show();
        } else if (i == 4) {
            String msg = MessageUtils.errorText(error, new StringBuilder("Error: "));
            VolleyLog.d("Result", msg);
            MainActivity.progressHelper.hide();
            AppCompatActivity vm = ViewIpMonitoring.contextRef;
            String text = vm.getResources().getString(2131887060);
            Toast.makeText(vm, text, Toast.LENGTH_SHORT).show();
        } else if (i == 6) {
            String msg = MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: "));
            VolleyLog.d("Result", msg);
        } else if (i == 7) {
            String msg = MessageUtils.errorText(error, new StringBuilder("Error: "));
            VolleyLog.d("Result", msg);
            // Kind 7 only hides the progress indicator, with no message to the user.
            MainActivity.progressHelper.hide();
        } else if (i == 12) {
            String msg = MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: "));
            VolleyLog.d("Result", msg);
        } else if (i == 13) {
            String msg = MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: "));
            VolleyLog.d("Result", msg);
        } else if (i == 14) {
            String msg = MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: "));
            VolleyLog.d("Result", msg);
        } else if (i == 15) {
            String msg = MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: "));
            VolleyLog.d("Result", msg);
        } else if (i == 16) {
            String msg = MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: "));
            VolleyLog.d("Result", msg);
        } else if (i == 17) {
            String msg = MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: "));
            VolleyLog.d("Result", msg);
        } else if (i == 18) {
            String msg = MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: "));
            VolleyLog.d("Result", msg);
        } else if (i == 19) {
            String msg = MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: "));
            VolleyLog.d("Result", msg);
        } else if (i == 23) {
            String msg = MessageUtils.errorText(error, new StringBuilder("Error: "));
            VolleyLog.d("Result", msg);
        } else if (i != 28) {
            String msg = MessageUtils.errorText(error, new StringBuilder("Error: "));
            VolleyLog.d("Result", msg);
        } else {
            // Kind 28 passes an empty string to MapFragment.onIncidentDeleted before logging, so
            // the map still gets a result on failure.
            MapFragment.onIncidentDeleted("");
            String msg = MessageUtils.errorText(error, new StringBuilder("Error: "));
            VolleyLog.d("Result", msg);
        }
    }

    /**
     * Returns true only for an id matched below and false otherwise. Some ids share a call:
     * 2131296914 and 2131296916 give identical arguments in both lists.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItemArg) {
        int i = kind;
        // Kind 20 serves the junction list menu, every other kind the customer list menu
        if (i != 20) {
            switch (menuItemArg.getItemId()) {
                // The customer branch uses the three-argument applySelection and applySortFilter.
                // Ids 2131296911, 2131296935 and 2131296936 are not handled here and return false.
                case 2131296909:
                    CustomerListFragment.applySelection(-1, 0, 0);
                    return true;
                case 2131296914:
                    CustomerListFragment.applySortFilter(2, 0, 0);
                    return true;
                case 2131296915:
                    CustomerListFragment.applySelection(0, 0, 0);
                    return true;
                case 2131296916:
                    CustomerListFragment.applySortFilter(2, 0, 0);
                    return true;
                case 2131296917:
                    CustomerListFragment.applySortFilter(2, 3, 0);
                    return true;
                case 2131296918:
                    CustomerListFragment.applySortFilter(2, 2, 0);
                    return true;
                case 2131296919:
                    CustomerListFragment.applySortFilter(2, 0, 1);
                    return true;
                case 2131296920:
                    CustomerListFragment.applySortFilter(2, 0, 2);
                    return true;
                case 2131296921:
                    CustomerListFragment.applySortFilter(2, 1, 0);
                    return true;
                case 2131296922:
                    CustomerListFragment.applySortFilter(0, 0, 0);
                    return true;
                case 2131296923:
                    CustomerListFragment.applySortFilter(0, 3, 0);
                    return true;
                case 2131296924:
                    CustomerListFragment.applySortFilter(0, 2, 0);
                    return true;
                case 2131296925:
                    CustomerListFragment.applySortFilter(0, 0, 1);
                    return true;
                case 2131296926:
                    CustomerListFragment.applySortFilter(0, 0, 2);
                    return true;
                case 2131296927:
                    CustomerListFragment.applySortFilter(0, 1, 0);
                    return true;
                case 2131296928:
                    CustomerListFragment.applySelection(0, 0, 0);
                    return true;
                case 2131296929:
                    CustomerListFragment.applySelection(0, 3, 0);
                    return true;
                case 2131296930:
                    CustomerListFragment.applySelection(0, 2, 0);
                    return true;
                case 2131296931:
                    CustomerListFragment.applySelection(0, 0, 1);
                    return true;
                case 2131296932:
                    CustomerListFragment.applySelection(0, 0, 2);
                    return true;
                case 2131296933:
                    CustomerListFragment.applySelection(0, 1, 0);
                    return true;
                case 2131296934:
                    CustomerListFragment.applySortFilter(0, 0, 0);
                    return true;
                default:
                    return false;
            }
        }
        // The junction branch uses the two-argument applySort and applyFilter. It has no case for
        // 2131296919, 2131296920, 2131296925, 2131296926, 2131296931 or 2131296932, so those ids
        // return false when kind is 20.
        switch (menuItemArg.getItemId()) {
            case 2131296909:
                JunctionListFragment.applySort(-1, 0);
                return true;
            case 2131296911:
                JunctionListFragment.applySort(3, 0);
                return true;
            case 2131296914:
                JunctionListFragment.applyFilter(2, 0);
                return true;
            case 2131296915:
                JunctionListFragment.applySort(0, 0);
                return true;
            case 2131296916:
                JunctionListFragment.applyFilter(2, 0);
                return true;
            case 2131296917:
                JunctionListFragment.applyFilter(2, 3);
                return true;
            case 2131296918:
                JunctionListFragment.applyFilter(2, 2);
                return true;
            case 2131296921:
                JunctionListFragment.applyFilter(2, 1);
                return true;
            case 2131296922:
                JunctionListFragment.applyFilter(0, 0);
                return true;
            case 2131296923:
                JunctionListFragment.applyFilter(0, 3);
                return true;
            case 2131296924:
                JunctionListFragment.applyFilter(0, 2);
                return true;
            case 2131296927:
                JunctionListFragment.applyFilter(0, 1);
                return true;
            case 2131296928:
                JunctionListFragment.applySort(0, 0);
                return true;
            case 2131296929:
                JunctionListFragment.applySort(0, 3);
                return true;
            case 2131296930:
                JunctionListFragment.applySort(0, 2);
                return true;
            case 2131296933:
                JunctionListFragment.applySort(0, 1);
                return true;
            case 2131296934:
                JunctionListFragment.applyFilter(0, 0);
                return true;
            case 2131296935:
                JunctionListFragment.applySort(2, 0);
                return true;
            case 2131296936:
                JunctionListFragment.applySort(1, 0);
                return true;
            default:
                return false;
        }
    }

    /**
     * Bodies are cast to String unchecked, so every kind expects a StringRequest. The "0" tests
     * use String.matches, which must match the whole body, so "10" or "0#x" count as success.
     */
    @Override
    public void onResponse(Object responseObj) {
        int ctype = kind;
        if (ctype == 5) {
            String msg = (String) responseObj;
            ViewNoteMarker activityRef = ViewNoteMarker.activityRef;
            // Kind 5 hides progress before reading the body, so progress ends on both outcomes.
            MainActivity.progressHelper.hide();
            if (!msg.matches("0") && !msg.isEmpty()) {
                Toast.makeText(ViewNoteMarker.contextRef,
                        ViewNoteMarker.contextRef.getResources().getString(2131887003), Toast.LENGTH_LONG).show();
                // The note key is rebuilt from noteDetails in the order 0, 3, 4, 1, 2 joined by
                // "#". For example, {a, b, c, d, e} gives "a#d#e#b#c". It is passed to
                // replaceStoredSite with an empty second argument, and then the screen is
                // finished.
                String oldName = ViewNoteMarker.noteDetails[0] + "#" + ViewNoteMarker.noteDetails[3]
                        + "#" + ViewNoteMarker.noteDetails[4] + "#"
                        + ViewNoteMarker.noteDetails[1] + "#" + ViewNoteMarker.noteDetails[2];
                MapFragment.replaceStoredSite(oldName, "", false);
                ViewNoteMarker.activityRef.finish();
            } else {
                Toast.makeText(ViewNoteMarker.contextRef,
                        ViewNoteMarker.contextRef.getResources().getString(2131886430), Toast.LENGTH_LONG).show();
            }
        } else if (ctype == 8) {
            String response = (String) responseObj;
            EditText noteInput = AudioRouteFragment.noteInput;
            if (!response.matches("0") && !response.isEmpty()) {
                // The body must hold at least four "#"-separated fields. Field 0 serves as the
                // location marker id and field 3 as the file name.
                AudioRouteFragment.pendingText = response;
                final String[] parts = response.split("#");
                // flagPendingSubMarker runs in both add and edit mode, before the branch below.
                AddMarkerActivity.flagPendingSubMarker();
                if (!AddMarkerActivity.editMode) {
                    // The "renamehere" placeholder is replaced by the server's marker id, so
                    // "renamehere_1" with field 0 "57" becomes "57_1".
                    // AddMarkerActivity.uniqueName itself keeps the placeholder.
                    String uniqueName = AddMarkerActivity.uniqueName.
                            replace("renamehere", parts[0]);
                    // Both paths are built from the old audioFolder, which is reassigned only
                    // after the rename.
                    File folder = new File(AudioRouteFragment.audioFolder + AddMarkerActivity.uniqueName);
                    File newName = new File(AudioRouteFragment.audioFolder + uniqueName);
                    // If the new name resolves outside the original folder, nothing is renamed and
                    // the upload stops with an error toast.
                    if (!isInSameFolder(folder, newName)) {
                        MainActivity.progressHelper.hide();
                        FragmentActivity ctx = AudioRouteFragment.context;
                        MessageUtils.showToast(ctx, 2131887064, ctx, 0);
                        return;
                    }
                    folder.renameTo(newName);
                    AudioRouteFragment.audioFolder = AudioRouteFragment.audioFolder + uniqueName;
                    String route = "SetFolderData?orgId=" + MainActivity.orgId +
                            "&fileType=4&fileName=" +
                            parts[3] + "&locationMarkerId=" +
                            parts[0] + "&fileUniqueName=" +
                            uniqueName + "&loginId=" +
                            LoginActivity.username + "&fileSize=" +
                            AddMarkerActivity.fileSize;
                    String url = (MainActivity.baseUrl + route).replace(" ", "%20");
                    // The SetFolderData request reports the file with fileType 4. On success it
                    // reaches kind 10, which passes the body to submitAudio; on failure it reaches
                    // ApiResponseHandler kind 11.
                    StringRequest apiResult = new StringRequest(0, url,
                            new ResponseHandler(10),
                            new ApiResponseHandler(11));
                    MessageUtils.addRequest(0, -1, 1.0F, apiResult, apiResult);
                } else {
                    // Edit mode renames and uploads nothing. It closes the viewing screen unless
                    // the edit came from the info button, and hands the body to ActionRunnable2
                    // kind 12 after 400 ms.
                    MainActivity.progressHelper.hide();
                    if (!AddMarkerActivity.isFromInfoButton)
                        ViewAudioMarker.activity.finish();
                    // Handler() binds to the calling thread's looper, and Volley delivers
                    // responses on the main thread, so the runnable runs there after finish()
                    // below has been called.
                    new Handler().postDelayed(new ActionRunnable2(response, 12), 400);
                    AudioRouteFragment.activity.finish();
                }
            } else {
                MainActivity.progressHelper.hide();
                FragmentActivity ctx = AudioRouteFragment.context;
                MessageUtils.showToast(ctx, 2131887064, ctx, 0);
            }
        } else if (ctype == 9) {
            String response = (String) responseObj;
            MainActivity.progressHelper.hide();
            // Kind 9 hides progress on both outcomes. Each successful body appends one route,
            // using field 0 as the id and field 3 as the name, with no duplicate check.
            if (!response.matches("0") && !response.isEmpty()) {
                AudioRouteFragment.routesLoaded = true;
                String parts[] = response.split("#");
                AudioRouteFragment.routeIds.add(parts[0]);
                AudioRouteFragment.routeNames.add(parts[3]);
                AudioRouteFragment.routeAdapter.notifyDataSetChanged();
                // In edit mode, the spinner moves to the saved route once a response containing it
                // arrives, and selectedRoute is set to match.
                if (AddMarkerActivity.editMode) {
                    if (AudioRouteFragment.routeIds.contains(AudioRouteFragment.savedRoute)) {
                        AudioRouteFragment.routeSpinner.setSelection(AudioRouteFragment.routeIds.indexOf(AudioRouteFragment.savedRoute));
                        AudioRouteFragment.selectedRoute = AudioRouteFragment.savedRoute;
                    }
                }
            } else {
                FragmentActivity ctx = AudioRouteFragment.context;
                MessageUtils.showToast(ctx, 2131887061, ctx, 0);
            }
        } else if (ctype == 10) {
            // Kind 10 is the success callback of the SetFolderData request that kind 8 sends; the
            // body is passed on without a "0" check.
            AudioRouteFragment.submitAudio((String) responseObj);
        } else if (ctype == 11) {
            DrawingRouteFragment.submitDrawing((String) responseObj);
        } else if (ctype != 21) {
            if (ctype != 24) {
                if (ctype != 25) {
                    // Kind 26 and every kind without its own branch both hand the body unchanged
                    // to MapFragment.showGeofences.
                    if (ctype != 26) {
                        String response = (String) responseObj;
                        MapFragment.showGeofences(response);
                    } else {
                        String infoResult = (String) responseObj;
                        MapFragment.showGeofences(infoResult);
                    }
                } else {
                    // Kind 25 answers the removal request sent by kind 24. On success,
                    // lastEditCode picks which markers to update: "A" folder, "D" photo, "I"
                    // audio. Any other code gets only the toast.
                    String response = (String) responseObj;
                    GoogleMap map = MapFragment.googleMap;
                    MainActivity.progressHelper.hide();
                    if (!response.matches("0") && !response.isEmpty()) {
                        MessageUtils.showToast(MapFragment.hostActivity,
                                2131887003, MapFragment.hostActivity, 1);
                        if (MapFragment.lastEditCode.equals("A"))
                            MapFragment.updateFolderMarker(MapFragment.lastSubtitle, "", false);
                        if (MapFragment.lastEditCode.equals("D"))
                            MapFragment.updatePhotoMarker(MapFragment.lastSubtitle, "", false);
                        if (MapFragment.lastEditCode.equals("I"))
                            MapFragment.updateAudioMarker(MapFragment.lastSubtitle, "", false);
                    } else {
                        MessageUtils.showToast(MapFragment.hostActivity,
                                2131886430, MapFragment.hostActivity, 1);
                    }
                }
            } else {
                String response = (String) responseObj;
                GoogleMap googleMap = MapFragment.googleMap;
                if (!response.matches("0") && !response.isEmpty()) {
                    // The marker id is read from MapFragment.defaultStyle and the name from
                    // lastSearch at the moment this reply arrives.
                    int markerId = MapFragment.defaultStyle;
                    if (MapFragment.confirmDialog.isShowing()) {
                        MapFragment.confirmDialog.dismiss();
                    }
                    // beginRequest receives the progress helper, the map context and the start of
                    // the path; the rest of the query is appended to the builder it returns.
                    StringBuilder action = MessageUtils.beginRequest(MainActivity.progressHelper,
                            MapFragment.activityContext, "RemoveLocationMarkerById?orgId=");
                    action.append(MainActivity.orgId);
                    action.append("&locationMarkerId=");
                    action.append(markerId);
                    action.append("&loginId=");
                    action.append(LoginActivity.username);
                    action.append("&locMarkerName=");
                    action.append(MapFragment.lastSearch);
                    String url = (MainActivity.baseUrl + action.toString()).replace(" ", "%20");
                    // Unlike kind 8, this request goes straight to AppController's queue, and its
                    // success arrives at kind 25.
                    StringRequest apiResult = new StringRequest(0, url,
                            new ResponseHandler(25),
                            new ApiResponseHandler(26));
                    AppController.getInstance().addToRequestQueue(apiResult);
                } else {
                    // A refused reply hides progress and shows the error toast without sending the
                    // removal.
                    MainActivity.progressHelper.hide();
                    MessageUtils.showToast(MapFragment.hostActivity,
                            2131886430, MapFragment.hostActivity,
                            1);
                }
            }
        } else {
            String body3 = (String) responseObj;
            // Kind 21 skips "0" and the empty body by exact match, since a switch on String
            // compares with equals.
            switch (body3) {
                case "0":
                case "":
                    break;
                default:
                    try {
                        // Other bodies are split on "&&" and appended to
                        // JunctionListFragment.items in order. For example, "a&&b&&c" adds three
                        // items, "a&&&&b" adds "a", "" and "b", and trailing separators add
                        // nothing.
                        String[] tokens = body3.split("&&");
                        int i = 0;
                        while (true) {
                            if (i >= tokens.length)
                                break;
                            JunctionListFragment.items.add(tokens[i]);
                            i++;
                        }
                    } catch (Exception e) {
                        e.toString();
                    }
                    break;
            }
        }
    }
}
