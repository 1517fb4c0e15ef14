/*
 * Holds one string parameter and an integer action code, and run() branches on the code to drive
 * the map screen or to upload a file. Codes 0 to 21 read and write static state shared with
 * MainActivity, MapFragment, AddMarkerActivity and several marker viewer activities, so they
 * expect those screens to be set up. Codes 22 and 23, and any code with no case of its own, send
 * the file at the path in param as a multipart POST and post the response text, or null, to
 * UploadTask on the main looper. Codes 1, 10 and 11 schedule follow-up work 400 ms later, and code
 * 11 does it by posting a new instance with code 3. The upload branches call execute(), which
 * blocks whatever thread runs this Runnable until the server answers.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import okhttp3.MultipartBody;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.AdvancedNetworkDesign;
import com.meldebex.mobile.gps.networkmap.CableHealthIndex;
import com.meldebex.mobile.gps.networkmap.FibreTrackingActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.ViewImageActivity;
import com.meldebex.mobile.gps.networkmap.ViewInfoMarker;
import com.meldebex.mobile.gps.networkmap.ViewJunctionActivity;
import com.meldebex.mobile.gps.networkmap.ViewLocationMarker;
import com.meldebex.mobile.gps.networkmap.ViewLoopMarker;
import com.meldebex.mobile.gps.networkmap.ViewNoteMarker;
import com.meldebex.mobile.gps.networkmap.ViewPatchMarker;
import com.meldebex.mobile.gps.networkmap.ViewWifiMarker;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import tasks.DelayedRefreshTask;
import app.incident.ui.AudioRouteFragment;
import app.incident.ui.DrawingRouteFragment;
import app.incident.ui.ImageRouteFragment;
import app.incident.ui.JunctionFragment;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.MultipartBody;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import app.map.CallbackDispatcher;
import app.map.JunctionListFragment;
import app.map.MapFragment;
import app.map.RequestHelper;
import com.google.android.gms.maps.GoogleMap;
import okhttp3.Request;
import app.tasks.ClickHandler;
import app.uploader.UploadTask;
import app.maps.listener.UrlBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import com.android.volley.toolbox.StringRequest;

public final class ActionRunnable2 implements Runnable {
    /**
     * Selects the branch in run(). 22 uploads audio, 23 uploads an image, and any value without
     * its own case uploads a drawing.
     */
    public final int action;
    /**
     * What this holds depends on the action. For code 3 it is the id list sent to GetPatrolById,
     * and for the upload codes it is a local file path. For codes 12 to 20 it is handed to
     * MapFragment, and code 20 logs it as the response.
     */
    public final String param;

    /**
     * The string comes first and the code second, so new ActionRunnable2(ids, 3) runs the
     * patrol-loading branch.
     */
    public ActionRunnable2(String str, int i) {
        this.action = i;
        this.param = str;
    }

    @Override
    public final void run() {
        String str = this.param;
        switch (this.action) {
            case 0:
                try {
                    // Passes param to ServerRequestTask together with the "send" and
                    // "saveNetworkDesignDevices" arguments. If the thread is interrupted, the
                    // stack trace is printed and the branch ends.
                    new ServerRequestTask(AdvancedNetworkDesign.context).execute(str, "send", "saveNetworkDesignDevices");
                    Thread.sleep(0L);
                    return;
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                    return;
                }
            case 1:
                // selectedIds is read now, before the delay. The refresh started 400 ms later
                // therefore uses this value even if the field is reassigned in the meantime.
                String str2 = CableHealthIndex.selectedIds;
                // If page 1 is not showing, it is shown. If it already is, only the map state is
                // reset. The options menu is rebuilt in both cases.
                if (MainActivity.currentPage != 1) {
                    MainActivity.showFragment(1);
                } else {
                    MapFragment.resetState();
                }
                MainActivity.currentActivity.invalidateOptionsMenu();
                // DelayedRefreshTask runs with code 5, param and the captured ids, on the looper
                // of the thread running this code, after 400 ms.
                new Handler().postDelayed(new DelayedRefreshTask(5, str, str2), 400L);
                return;
            case 2:
                // Opens the route editor for param with the tracking-loss URL and the loss-factor
                // flag. It then closes the tracking activity, and also the info-marker viewer
                // unless tracking was opened from the info button.
                boolean z = FibreTrackingActivity.lossFactorEnabled;
                MainActivity.openRouteEditor(str, FibreTrackingActivity.trackingLossUrl, z);
                if (!FibreTrackingActivity.fromInfoButton) {
                    ViewInfoMarker.currentActivity.finish();
                }
                FibreTrackingActivity.activity.finish();
                return;
            case 3:
                // Clears the current route list before loading the patrols of the comma list of ids.
                MainActivity.routeIdsInMap = null;
                GoogleMap mapController = MapFragment.googleMap;
                // For example, a param of "4,9" gives the path "GetPatrolById?id=4,9", which is
                // joined to baseUrl.
                String path = "GetPatrolById?id=".concat(str);
                String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
                // Volley method 0 is GET. RequestHelper(4) receives the response text and
                // CallbackDispatcher(5) receives the error, and the request is added to the
                // app-wide queue.
                StringRequest volleyRequest = new StringRequest(0, url, new RequestHelper(4), new CallbackDispatcher(5));
                AppController.getInstance().addToRequestQueue(volleyRequest);
                return;
            case 4:
                // Draws the route given by param in view mode.
                MapFragment.drawRouteInViewMode(str);
                return;
            case 5:
                // Code 5 makes param the current route list and then loads each map layer for
                // those routes. Code 6 does the same, except that the last two location-marker
                // loads run in the opposite order.
                MainActivity.routeIdsInMap = str;
                MapFragment.loadRouteDetails(str);
                MapFragment.loadIncidentsByRoute(str);
                MapFragment.loadJunctionsByRoute(str);
                MapFragment.loadPatchesByRoute(str);
                MapFragment.loadWiFiMarkersByRoute(str);
                MapFragment.loadLocationMarkersOfRoute(str);
                MapFragment.loadLocationMarkersByRoute(str);
                MapFragment.loadLocationMarkersOnRoute(str);
                MapFragment.loadLocationMarkersForRoute(str);
                return;
            case 6:
                MainActivity.routeIdsInMap = str;
                MapFragment.loadRouteDetails(str);
                MapFragment.loadIncidentsByRoute(str);
                MapFragment.loadJunctionsByRoute(str);
                MapFragment.loadPatchesByRoute(str);
                MapFragment.loadWiFiMarkersByRoute(str);
                MapFragment.loadLocationMarkersOfRoute(str);
                MapFragment.loadLocationMarkersByRoute(str);
                MapFragment.loadLocationMarkersForRoute(str);
                MapFragment.loadLocationMarkersOnRoute(str);
                return;
            case 7:
                String str3 = MainActivity.baseUrl;
                // Loads incidents for the id in param.
                MapFragment.loadIncidentsById(str);
                return;
            case 8:
                // Sets isTracking before the junction load, so the load runs with tracking on.
                MapFragment.isTracking = true;
                MapFragment.loadJunctionsById(str);
                return;
            case 9:
                // Adds param to the comma-separated route list. A null or empty list is replaced
                // by param. Otherwise ",param" is appended unless a route is being edited; for
                // example "5,7" plus "9" becomes "5,7,9", but in route-edit mode the list stays
                // "5,7". The map is then reset with the resulting list.
                String str4 = MainActivity.routeIdsInMap;
                if (str4 != null) {
                    if (!str4.isEmpty()) {
                        if (!SavePathActivity.isRouteEdit) {
                            MainActivity.routeIdsInMap += "," + str;
                        }
                    } else {
                        MainActivity.routeIdsInMap = str;
                    }
                } else {
                    MainActivity.routeIdsInMap = str;
                }
                MapFragment.resetMap(MainActivity.routeIdsInMap);
                return;
            case 10:
                // Switches to page 1 without checking the current page. ClickHandler, code 10,
                // receives this runnable and runs 400 ms later.
                MainActivity.showFragment(1);
                new Handler().postDelayed(new ClickHandler(this, 10), 400L);
                return;
            case 11:
                // Performs the same page switch or reset and menu rebuild as code 1.
                if (MainActivity.currentPage != 1) {
                    MainActivity.showFragment(1);
                } else {
                    MapFragment.resetState();
                }
                MainActivity.currentActivity.invalidateOptionsMenu();
                // Posts itself again as action 3 with the same param, so the patrols load 400 ms
                // after the page switch or reset.
                new Handler().postDelayed(new ActionRunnable2(str, 3), 400L);
                return;
            case 12:
                // Codes 12 to 20 follow one pattern. When the map is visible and edit mode is on,
                // the marker named by markerMapString is updated with param. When the map is
                // visible or edit mode is off, a load or draw runs with param. When the map is
                // hidden and edit mode is on, nothing happens, except for code 15.
                if (AddMarkerActivity.mapVisible && AddMarkerActivity.editMode) {
                    MapFragment.updateFolderMarker(AddMarkerActivity.markerMapString, str, true);
                    return;
                }
                // This is reached only when the map is not visible with edit mode on. The
                // condition is therefore false only when the map is hidden and edit mode is on,
                // and in that case the branch returns without doing anything.
                if (AddMarkerActivity.mapVisible || !AddMarkerActivity.editMode) {
                    MapFragment.restoreFolderMarkers(str);
                    return;
                }
                return;
            case 13:
                if (AddMarkerActivity.mapVisible && AddMarkerActivity.editMode) {
                    MapFragment.updatePhotoMarker(AddMarkerActivity.markerMapString, str, true);
                    return;
                }
                if (AddMarkerActivity.mapVisible || !AddMarkerActivity.editMode) {
                    MapFragment.drawStartMarkers(str);
                    return;
                }
                return;
            case 14:
                if (AddMarkerActivity.mapVisible && AddMarkerActivity.editMode) {
                    // After the update, codes 14 and 16 to 20 close their own viewer activity
                    // unless the editor was opened from the info button. Codes 12 and 13 close
                    // nothing.
                    MapFragment.updateAudioMarker(AddMarkerActivity.markerMapString, str, true);
                    if (!AddMarkerActivity.isFromInfoButton) {
                        ViewImageActivity.currentActivity.finish();
                        return;
                    }
                    return;
                }
                if (AddMarkerActivity.mapVisible || !AddMarkerActivity.editMode) {
                    MapFragment.loadMarkers(str);
                    return;
                }
                return;
            case 15:
                if (AddMarkerActivity.mapVisible && AddMarkerActivity.editMode) {
                    // Builds a '#'-separated string of seven values in a fixed order: the incident
                    // id, then location, connection type, route names, description, name and
                    // selected route ids from JunctionFragment. That string goes to
                    // removePointMarker, and the junctions for the same incident id are then
                    // reloaded.
                    MapFragment.removePointMarker(AddMarkerActivity.incidentId + "#" + JunctionFragment.locationValue + "#" + JunctionFragment.connectionType + "#" + JunctionFragment.routeNamesText + "#" + JunctionFragment.descriptionValue + "#" + JunctionFragment.nameField + "#" + JunctionFragment.selectedRouteIds);
                    MapFragment.loadJunctionsById("" + AddMarkerActivity.incidentId);
                    if (!AddMarkerActivity.isFromInfoButton) {
                        ViewJunctionActivity.activityRef.finish();
                        return;
                    }
                    return;
                }
                // With the map hidden and edit mode on, the junction list is reloaded. In every
                // other case hasMediaFlag is set and the junctions for param are loaded.
                if (!AddMarkerActivity.mapVisible && AddMarkerActivity.editMode) {
                    JunctionListFragment.loadJunctions();
                    return;
                } else {
                    MapFragment.hasMediaFlag = true;
                    MapFragment.loadJunctionsById(str);
                    return;
                }
            case 16:
                if (AddMarkerActivity.mapVisible && AddMarkerActivity.editMode) {
                    MapFragment.updateDashMarker(AddMarkerActivity.markerMapString, str, true);
                    if (!AddMarkerActivity.isFromInfoButton) {
                        ViewLocationMarker.activityRef.finish();
                        return;
                    }
                    return;
                }
                if (AddMarkerActivity.mapVisible || !AddMarkerActivity.editMode) {
                    MapFragment.drawRouteSegments(str);
                    return;
                }
                return;
            case 17:
                if (AddMarkerActivity.mapVisible && AddMarkerActivity.editMode) {
                    MapFragment.updateSegmentMarker(AddMarkerActivity.markerMapString, str, true);
                    if (!AddMarkerActivity.isFromInfoButton) {
                        ViewLoopMarker.activityRef.finish();
                        return;
                    }
                    return;
                }
                if (AddMarkerActivity.mapVisible || !AddMarkerActivity.editMode) {
                    MapFragment.drawSegmentLabels(str);
                    return;
                }
                return;
            case 18:
                if (AddMarkerActivity.mapVisible && AddMarkerActivity.editMode) {
                    MapFragment.replaceStoredSite(AddMarkerActivity.markerMapString, str, true);
                    if (!AddMarkerActivity.isFromInfoButton) {
                        ViewNoteMarker.activityRef.finish();
                        return;
                    }
                    return;
                }
                if (AddMarkerActivity.mapVisible || !AddMarkerActivity.editMode) {
                    MapFragment.showRoutes(str);
                    return;
                }
                return;
            case 19:
                if (AddMarkerActivity.mapVisible && AddMarkerActivity.editMode) {
                    MapFragment.updateRouteMarker(AddMarkerActivity.markerMapString, str, true);
                    if (!AddMarkerActivity.isFromInfoButton) {
                        ViewPatchMarker.instance.finish();
                        return;
                    }
                    return;
                }
                if (AddMarkerActivity.mapVisible || !AddMarkerActivity.editMode) {
                    MapFragment.loadRoutes(str);
                    return;
                }
                return;
            case 20:
                if (AddMarkerActivity.mapVisible && AddMarkerActivity.editMode) {
                    // Both branches log param under an error tag, tagged by whether the map was
                    // visible.
                    Log.e("InAddWiFiToMapVis", AddMarkerActivity.markerMapString + "--Response--" + str);
                    MapFragment.updateTimedMarker(AddMarkerActivity.markerMapString, str, true);
                    if (!AddMarkerActivity.isFromInfoButton) {
                        ViewWifiMarker.instance.finish();
                        return;
                    }
                    return;
                }
                if (AddMarkerActivity.mapVisible || !AddMarkerActivity.editMode) {
                    Log.e("InAddWiFiToMapElse", "--Response--" + str);
                    MapFragment.showGeofences(str);
                    return;
                }
                return;
            case 21:
                // Passes param to the route-response handler.
                MapFragment.onRouteResponse(str);
                return;
            case 22:
                EditText editText = AudioRouteFragment.noteInput;
                OkHttpClient httpClient = new OkHttpClient();
                File file = new File(str);
                String strG = null;
                // If the file is missing, no request is made, strG stays null, and UploadTask is
                // still posted with null.
                if (!file.exists()) {
                    Log.e("Upload Error", "File does not exist: " + str);
                } else {
                    MediaType contentType = null;
                    try {
                        contentType = MediaType.parse("audio/mpeg");
                    } catch (IllegalArgumentException e3) {
                        // an unparsable type leaves the content type unset
                    }
                    // The file becomes the request body. If the content type could not be parsed
                    // it is null, and the part is sent without one.
                    RequestBody fileContent = RequestBody.create(contentType, file);
                    MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                    formBuilder.setType(MultipartBody.FORM);
                    // The file goes in the "my_file" field under its own name. Four text fields
                    // follow: a fixed comment, orgId taken from accessLevel, loginId, and gps as
                    // "lat,lon". For example, a latitude of 12.5 and a longitude of 77.3 give
                    // "12.5,77.3".
                    MultipartBody.Part part = MultipartBody.Part.createFormData("my_file", file.getName(), fileContent);
                    formBuilder.addPart(part);
                    formBuilder.addFormDataPart("fileup1", "Acme First Comment");
                    formBuilder.addFormDataPart("orgId", String.valueOf(LoginActivity.accessLevel));
                    formBuilder.addFormDataPart("loginId", LoginActivity.username);
                    formBuilder.addFormDataPart("gps", MainActivity.latitude + "," + MainActivity.longitude);
                    MultipartBody multipartForm = formBuilder.build();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(AudioRouteFragment.AUDIO_UPLOAD_FOLDER);
                    requestBuilder.method("POST", multipartForm);
                    Request httpRequest = requestBuilder.build();
                    try {
                        // Runs the call synchronously on the current thread.
                        Response response = httpClient.newCall(httpRequest).execute();
                        try {
                            if (response.isSuccessful()) {
                                ResponseBody body = response.body();
                                // A 2xx response has its whole body read as text, and a missing
                                // body yields the placeholder text. Any other status is logged
                                // with its code and leaves strG null.
                                strG = body != null ? body.string() : "No response body";
                            } else {
                                Log.e("Upload Error", "Request failed with code: " + response.code());
                            }
                        } catch (Throwable th) {
                            // If reading fails, the response is closed before the failure is
                            // rethrown, and a failure while closing is attached as suppressed. An
                            // IOException then reaches the outer catch.
                            try {
                                response.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        // On the normal path the response is closed after its body has been read.
                        response.close();
                    } catch (IOException e4) {
                        // A network or read failure is logged and produces a null result for
                        // UploadTask.
                        Log.e("Upload Error", "Error during file upload", e4);
                        strG = null;
                    }
                }
                // The result goes to the main looper with code 3 (UploadTask's audio branch). Image
                // uploads use 1 and drawing uploads use 2.
                new Handler(Looper.getMainLooper()).post(new UploadTask(strG, 3));
                return;
            case 23:
                EditText editText2 = ImageRouteFragment.noteInput;
                OkHttpClient httpClient2 = new OkHttpClient();
                File file2 = new File(str);
                MultipartBody.Builder formBuilder2 = new MultipartBody.Builder();
                formBuilder2.setType(MultipartBody.FORM);
                String name2 = file2.getName();
                MediaType contentType2 = null;
                try {
                    contentType2 = MediaType.parse("image/*");
                } catch (IllegalArgumentException e5) {
                    // an unparsable type leaves the content type unset
                }
                MultipartBody.Part part2 = MultipartBody.Part.createFormData("my_file", name2, RequestBody.create(contentType2, file2));
                formBuilder2.addPart(part2);
                formBuilder2.addFormDataPart("fileup1", "Acme First Comment");
                formBuilder2.addFormDataPart("orgId", String.valueOf(LoginActivity.accessLevel));
                formBuilder2.addFormDataPart("loginId", LoginActivity.username);
                formBuilder2.addFormDataPart("gps", MainActivity.latitude + "," + MainActivity.longitude);
                MultipartBody multipartForm2 = formBuilder2.build();
                Request.Builder requestBuilder2 = new Request.Builder();
                requestBuilder2.url(ImageRouteFragment.IMAGE_UPLOAD_FOLDER);
                requestBuilder2.method("POST", multipartForm2);
                Request httpRequest2 = requestBuilder2.build();
                String strG2 = null;
                try {
                    Response response2 = httpClient2.newCall(httpRequest2).execute();
                    try {
                        if (response2.isSuccessful()) {
                            ResponseBody body2 = response2.body();
                            strG2 = body2 != null ? body2.string() : "No response body";
                        } else {
                            Log.e("Upload Error", "Request failed with code: " + response2.code());
                        }
                    } catch (Throwable th3) {
                        try {
                            response2.close();
                        } catch (Throwable th4) {
                            th3.addSuppressed(th4);
                        }
                        throw th3;
                    }
                    response2.close();
                } catch (IOException e6) {
                    Log.e("Upload Error", "Error during file upload", e6);
                    strG2 = null;
                }
                // The image result is posted with UploadTask code 1.
                new Handler(Looper.getMainLooper()).post(new UploadTask(strG2, 1));
                return;
            // Every code not matched above, including negative values, takes this drawing upload.
            // It uses the same form as code 23, but sends it to the drawing upload URL.
            default:
                EditText editText3 = DrawingRouteFragment.noteInput;
                OkHttpClient httpClient3 = new OkHttpClient();
                File file3 = new File(str);
                MultipartBody.Builder formBuilder3 = new MultipartBody.Builder();
                formBuilder3.setType(MultipartBody.FORM);
                String name3 = file3.getName();
                MediaType contentType3 = null;
                try {
                    contentType3 = MediaType.parse("image/*");
                } catch (IllegalArgumentException e7) {
                    // an unparsable type leaves the content type unset
                }
                MultipartBody.Part part3 = MultipartBody.Part.createFormData("my_file", name3, RequestBody.create(contentType3, file3));
                formBuilder3.addPart(part3);
                formBuilder3.addFormDataPart("fileup1", "Acme First Comment");
                formBuilder3.addFormDataPart("orgId", String.valueOf(LoginActivity.accessLevel));
                formBuilder3.addFormDataPart("loginId", LoginActivity.username);
                formBuilder3.addFormDataPart("gps", MainActivity.latitude + "," + MainActivity.longitude);
                MultipartBody multipartForm3 = formBuilder3.build();
                Request.Builder requestBuilder3 = new Request.Builder();
                requestBuilder3.url(DrawingRouteFragment.DRAWING_UPLOAD_FOLDER);
                requestBuilder3.method("POST", multipartForm3);
                Request httpRequest3 = requestBuilder3.build();
                String strG3 = null;
                try {
                    Response response3 = httpClient3.newCall(httpRequest3).execute();
                    try {
                        if (response3.isSuccessful()) {
                            ResponseBody body3 = response3.body();
                            strG3 = body3 != null ? body3.string() : "No response body";
                        } else {
                            Log.e("Upload Error", "Request failed with code: " + response3.code());
                        }
                    } catch (Throwable th5) {
                        try {
                            response3.close();
                        } catch (Throwable th6) {
                            th5.addSuppressed(th6);
                        }
                        throw th5;
                    }
                    response3.close();
                } catch (IOException e8) {
                    Log.e("Upload Error", "Error during file upload", e8);
                    strG3 = null;
                }
                // The drawing result is posted with UploadTask code 2.
                new Handler(Looper.getMainLooper()).post(new UploadTask(strG3, 2));
                return;
        }
    }
}
