package app.map;

import app.listeners.LoopWorkerThread;
import app.listeners.NetworkTask;
import app.maps.listener.MapActionListener;
import app.maps.listener.MarkerIcon;
import app.maps.listener.UrlBuilder;
import bindings.FragmentBinding;
import binder.RemoteProxy;
import mapdelegate.RemoteStub;
import maperror.WrappedRemoteException;
import mapicons.IconResolver;
import mapmodel.MapItem;
import mapmodel.MapOverlay;
import mapmodel.MarkerConfig;
import mapmodel.MarkerItem;
import mapview.MapController;
import tasks.DelayedRefreshTask;
import utils.MessageUtils;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.AudioRecording;
import com.meldebex.mobile.gps.networkmap.FolderDrawingActivity2;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

/*
  MapFragment — map screen: markers, route polylines and KMZ export.
*/

public class MapFragment extends Fragment implements MapActionListener {

    /**
     * This state is static and shared by every static helper. hostActivity and activityContext
     * must be set before any of them runs.
     */
    public static ArrayList loopMarkers;
    public static MapController googleMap;
    public static Uri imageUri;
    public static int cameraZoom;
    public static ArrayList busMarkers;
    public static boolean isTracking;
    public static ArrayList addressMarkers;
    public static boolean filterActive;
    public static ArrayList audioMarkers;
    public static boolean hasPatches;
    public static ArrayList busMarkers2;
    public static String baseUrl;
    public static boolean controlsHidden;
    public static HashMap hotspotInfo;
    public static int loopCount;
    public static HashMap lineMarkers;
    public static boolean hasLocationMarkers;
    public static HashMap incidentById;
    public static boolean hasMarkerDrag;
    public static int errorCount;
    public static HashMap geofenceLabels;
    public static boolean isDragging;
    public static boolean isSatellite;
    public static boolean hasRouteData;
    public static boolean hasRouteModification;
    public static String lastQuery = "";
    public static HashMap folderMarkerLabels;
    public static MapItem selectedMarker;
    public static HashMap audioMarkerLabels;
    public static HashMap iconInfo;
    public static MapItem lastMarker;
    public static String lastSubtitle = "";
    public static MapItem locationMarker;
    public static int lastAction;
    public static MapItem audioMarker;
    public static boolean hasImage;
    public static boolean hasAudio;
    public static MapOverlay routePolyline;
    public static int colorIndex;
    public static int markerIndex;
    public static Dialog progressDialog;
    public static MapOverlay routeLine;
    public static ArrayList circleOverlays;
    public static ArrayList kmzMarkers;
    public static CheckBox followCheck;
    public static HashMap kmzStyles;
    public static ImageButton zoomInButton;
    public static ArrayList audioMarkers2;
    public static ImageButton zoomOutButton;
    public static ArrayList dashMarkers;
    public static ImageButton centerButton;
    public static ArrayList audioOverlays;
    public static ImageButton folderButton;
    public static ArrayList activeMarkers;
    public static ImageButton locateButton;
    public static ArrayList closedMarkers;
    public static ImageButton deleteButton;
    public static ArrayList kmzPolygons;
    public static FragmentActivity hostActivity;
    public static FragmentActivity activityContext;
    public static MarkerItem altStyle = new MarkerItem();
    public static boolean isClusterEnabled = true;
    public static boolean isAddJnText;
    public static boolean cached;
    public static String activeUrl;
    public static String fileSavePath;
    public static boolean isMapReady;
    public androidx.activity.result.c_2 resultLauncher;
    public FragmentBinding binding;
    public Handler handler;
    public LatLng lastLocation;
    public ImageButton toggleButton;
    public androidx.activity.result.c_2 requestLauncher;
    public int retryCount = 0;
    public int maxRetries = 10;

    /** Reloads the points of the selected route polyline when the user may modify facilities. */
    public static void refreshSelectedPolyline() {
        if (routePolyline != null){
            // Only access levels 0 and 1 may reload. Higher levels get the modify-facility message
            // instead.
            if(LoginActivity.accessLevel <= 1) {
                fetchPolylinePoints(routePolyline, true);
            }
            else {
                FragmentActivity activity = hostActivity;
                MessageUtils.showMessage(activity, R.string.modify_facility, activity, Toast.LENGTH_SHORT);
            }
        }
    }

    // Open the marker-specific activity based on type (Audio, Photo, etc.)
    public static void openMarkerActivity(MapItem marker, int markerType, int subMarkerType) {
        // Users with an access level above 1 get no message here, unlike in
        // refreshSelectedPolyline.
        if (LoginActivity.accessLevel <= 1) {
            String userName = MainActivity.userName;
            if (userName == null || userName.isEmpty()) {
                FragmentActivity activity1 = hostActivity;
                MessageUtils.showMessage(activity1, R.string.restart_application, activity1, Toast.LENGTH_SHORT);
            } else if (LoginActivity.isRestricted) {
                FragmentActivity activityx = hostActivity;
                MessageUtils.showMessage(activityx, R.string.permission_denied, activityx, Toast.LENGTH_LONG);
            } else {
                Intent intent = new Intent(hostActivity, AddMarkerActivity.class);

                // Only markerType 1 with subMarkerType 4 or more picks a specific activity. Other
                // types keep AddMarkerActivity. Subtypes above 7 also keep it unless cameraZoom is
                // 0 or less, which cancels the launch.
                if (markerType == 1 && subMarkerType >= 4) {
                    if (cameraZoom > 0) {
                        if (subMarkerType == 4) {
                            intent = new Intent(hostActivity, AddMarkerActivity.class);
                        }

                        if (subMarkerType == 5) {
                            intent = new Intent(hostActivity, FolderDrawingActivity2.class);
                        }

                        // Only subtype 6 carries the save path, activeUrl as "uniqueName", and
                        // file type "I".
                        if (subMarkerType == 6) {
                            intent = new Intent(hostActivity, AddMarkerActivity.class);
                            intent.putExtra("fileSavePath", fileSavePath);
                            intent.putExtra("uniqueName", activeUrl);
                            intent.putExtra("typeOFile", "I");
                        }

                        if (subMarkerType == 7) {
                            intent = new Intent(hostActivity, AudioRecording.class);
                        }
                    } else {
                        intent = null;
                    }
                }

                // These extras are added for every target activity, so each one receives the same
                // marker fields.
                if (intent != null) {
                    intent.putExtra("title", marker.getTitle());
                    intent.putExtra("description", marker.getSnippet());
                    intent.putExtra("id", marker.getId());
                    intent.putExtra("isMapVisible", true);
                    intent.putExtra("latitude", marker.getPosition().latitude);
                    intent.putExtra("longitude", marker.getPosition().longitude);
                    intent.putExtra("orgId", LoginActivity.orgId);
                    intent.putExtra("orgName", LoginActivity.orgName);
                    intent.putExtra("markerTypeFromPopUp", markerType);
                    intent.putExtra("subMarkerTypeFromPopUp", subMarkerType);
                    activityContext.startActivity(intent);
                } else {
                    FragmentActivity activity2 = hostActivity;
                    MessageUtils.showMessage(activity2, R.string.no_java_knowledge, activity2, Toast.LENGTH_LONG);
                }
            }
        }
    }

    /** Resets image and audio related flags back to default state. */
    public static void resetFlags() {
        hasImage = false;
        hasAudio = false;
    }

    /**
     * Generates a KMZ file from various marker and overlay sources,
     * writes doc.kml, copies supporting image assets, packages everything
     * as a KMZ bundle, and hands it off for sharing.
     */
    public static void generateKmzFile() {
        String userName = MainActivity.userName;
        // A null or empty user name blocks the export and asks for a restart.
        if(userName != null && !userName.isEmpty()){
            try {
                // The folder name is "NetworkMap" plus 14 digits (yyyyMMddHHmmss). Two exports in
                // the same second share a folder and a .kmz name. No space can reach the folder or
                // .kmz name.
                String uniqueId = "NetworkMap"+new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                uniqueId =uniqueId.replaceAll(" ","");
                String fileName = File.separator + uniqueId;
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + File.separator + "NetworkMap" + File.separator + "KMZ" + fileName);
                if (!file.exists()) {
                    file.mkdirs();
                    file.exists();
                }
                File docFile = new File(file.getAbsolutePath() + File.separator + "doc.kml");
                // This removes a doc.kml left by an export in the same second before the new one
                // is written.
                if (docFile.exists()) {
                    docFile.delete();
                }
                g1_2 kml = new g1_2(5, false);
                kml.t = "";
                try {
                    FileOutputStream stream = new FileOutputStream(docFile);
                    g1_2.e(hostActivity, stream, kmzStyles, kmzMarkers, incidentById, audioMarkers2, kmzPolygons, lineMarkers, activeMarkers, hotspotInfo, dashMarkers, geofenceLabels, audioOverlays, loopMarkers, busMarkers, circleOverlays);
                    stream.close();
                } catch (IOException e) {
                    Log.e("generateKMZ", e.toString());
                }
                File filesDir = new File(file.getAbsolutePath() + File.separator + "files");

                if (!filesDir.exists()) {
                    filesDir.mkdirs();
                }

                // The names written under files/ are fixed and identical in both network-type
                // branches. Only the drawable source changes.
                g1_2.o(filesDir, "ic_launcher", R.drawable.ic_launcher, hostActivity.getResources());
                g1_2.o(filesDir, "junctrlroommarker", R.drawable.junctrlroommarker, hostActivity.getResources());
                g1_2.o(filesDir, "junlargemarker", R.drawable.junlargemarker, hostActivity.getResources());
                g1_2.o(filesDir, "junmediummarker", R.drawable.junmediummarker, hostActivity.getResources());

                // Network type 2 takes the _net variants of the small junction icons. Every other
                // value takes the plain ones.
                if (LoginActivity.networkType == 2) {
                    g1_2.o(filesDir, "junsmallmarker", R.drawable.junsmallmarker_net, hostActivity.getResources());
                    g1_2.o(filesDir, "junsmallmarker_freeze", R.drawable.junsmallmarker_freeze_net, hostActivity.getResources());
                    g1_2.o(filesDir, "junsmallmarker_disable", R.drawable.junsmallmarker_disable_net, hostActivity.getResources());
                    g1_2.o(filesDir, "junsmallmarker_i", R.drawable.junsmallmarker_i_net, hostActivity.getResources());
                    g1_2.o(filesDir, "junsmallmarker_freeze_i", R.drawable.junsmallmarker_freeze_i_net, hostActivity.getResources());
                    g1_2.o(filesDir, "junsmallmarker_disable_i", R.drawable.junsmallmarker_disable_i_net, hostActivity.getResources());
                    g1_2.o(filesDir, "junsmallmarker_tv", R.drawable.junsmallmarker_tv_net, hostActivity.getResources());
                    g1_2.o(filesDir, "junsmallmarker_freeze_tv", R.drawable.junsmallmarker_freeze_tv_net, hostActivity.getResources());
                    g1_2.o(filesDir, "junsmallmarker_disable_tv", R.drawable.junsmallmarker_disable_tv_net, hostActivity.getResources());
                } else {
                    g1_2.o(filesDir, "junsmallmarker", R.drawable.junsmallmarker, hostActivity.getResources());
                    g1_2.o(filesDir, "junsmallmarker_freeze", R.drawable.junsmallmarker_freeze, hostActivity.getResources());
                    g1_2.o(filesDir, "junsmallmarker_disable", R.drawable.junsmallmarker_disable, hostActivity.getResources());
                    g1_2.o(filesDir, "junsmallmarker_i", R.drawable.junsmallmarker_i, hostActivity.getResources());
                    g1_2.o(filesDir, "junsmallmarker_freeze_i", R.drawable.junsmallmarker_freeze_i, hostActivity.getResources());
                    g1_2.o(filesDir, "junsmallmarker_disable_i", R.drawable.junsmallmarker_disable_i, hostActivity.getResources());
                    g1_2.o(filesDir, "junsmallmarker_tv", R.drawable.junsmallmarker_tv, hostActivity.getResources());
                    g1_2.o(filesDir, "junsmallmarker_freeze_tv", R.drawable.junsmallmarker_freeze_tv, hostActivity.getResources());
                    g1_2.o(filesDir, "junsmallmarker_disable_tv", R.drawable.junsmallmarker_disable_tv, hostActivity.getResources());
                }

                g1_2.o(filesDir, "incidentmarker", R.drawable.incidentmarker, hostActivity.getResources());
                g1_2.o(filesDir, "resolvedmarker", R.drawable.resolvedmarker, hostActivity.getResources());
                g1_2.o(filesDir, "flagmarker", R.drawable.flagmarker, hostActivity.getResources());
                g1_2.o(filesDir, "postmarker", R.drawable.postmarker, hostActivity.getResources());
                g1_2.o(filesDir, "cableloop", R.drawable.cableloop, hostActivity.getResources());
                g1_2.o(filesDir, "patchmarker", R.drawable.patchmarker, hostActivity.getResources());
                g1_2.o(filesDir, "wifimarker", R.drawable.wifimarker, hostActivity.getResources());

                File file1 =  new File(file.getAbsolutePath());
                Log.e("FH-->generateKMZFile", "Check final file existh--->" + file1.getAbsolutePath()+" and isExists-->"+file1.exists());
                String absolutePath = file1.getAbsolutePath();
                // kml.s gets a new list and kml.t the folder path before kml.d and kml.r run. Keep
                // these assignments ahead of those calls.
                kml.s = new ArrayList<>();
                kml.t = absolutePath;
                kml.d(file1);
                // The .kmz sits beside its folder, e.g. .../NetworkMap/KMZ/NetworkMap<14
                // digits>.kmz.
                String kmz_filePath = file1 + ".kmz";
                kml.r(kmz_filePath);
                Log.e("FH-->generateKMZFile", "Kmz Filepath--->" + kmz_filePath);
                // Sharing receives the path before g1_2.c is called on the folder.
                shareKmzFile(kmz_filePath);
                g1_2.c(file1);
            }catch (Exception ex){
                Log.e("FragmentHome Securuity", "Exception Details -->"+ex.getMessage());
            }
        }else{
            FragmentActivity activity = hostActivity;
            MessageUtils.showMessage(activity, R.string.restart_application, activity, Toast.LENGTH_LONG);
        }
    }

    /** Opens the Save Path activity with route/edit metadata passed via Intent extras. */
    public static void openSavePath() {
        Intent intent = new Intent(hostActivity, SavePathActivity.class);
        intent.putExtra("tempSaveId", colorIndex);
        intent.putExtra("isEditMode", false);
        intent.putExtra("routeEditMode", controlsHidden);
        intent.putExtra("routeStatus", loopCount);
        // Edit extras are added only in route-edit mode or when loopCount is 1. The split index
        // and org id are added only when a location marker exists and lastAction is positive.
        if (controlsHidden || loopCount == 1) {
            intent.putExtra("routeIdEdit", colorIndex);

            Objects.toString(locationMarker);

            if (locationMarker != null && lastAction > 0) {
                intent.putExtra("splitIndex",lastAction);
                intent.putExtra("routeOrgIdBeingEdited",errorCount);
            }
        }
        hostActivity.startActivity(intent);
    }

    /** Fetches the server-side total size used by the current organization. */
    public static void fetchTotalFileSize() {
        String urlpicsize = "GetTotalFileSize?orgId="+ MainActivity.orgId;
        urlpicsize = UrlBuilder.buildUrl(new StringBuilder(),MainActivity.baseUrl,urlpicsize," ", "%20");
        // Method 0 is a Volley GET. Both the success and error callbacks carry tag 9.
        StringRequest request = new StringRequest(0, urlpicsize, new CallbackDispatcher(9), new ResponseListener2(9));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     Fetches the points of the given route polyline and, every tenth point or on refresh,
     starts a background thread with them.
     */
    public static void fetchPolylinePoints(MapOverlay polyline, boolean isRefresh) {
        ArrayList polylinePoints;
        try {
            // The handle must be a RemoteStub. The point list comes from transaction code 4, and
            // the reply parcel is recycled only after the list has been copied out of it.
            RemoteProxy service = (RemoteStub) polyline.handle;
            Parcel parcelReply = service.transact(service.obtainData(), 4);
            polylinePoints = parcelReply.createTypedArrayList(LatLng.CREATOR);
            parcelReply.recycle();
        } catch (RemoteException e) {
            // RemoteException is rethrown unchecked, so callers need not declare it. No points are
            // processed after a failed transaction.
            throw new WrappedRemoteException(e);
        }
        int forward = polylinePoints.size();
        // The worker thread starts only when the point count is a multiple of ten (0, 10, 20 and
        // so on) or when isRefresh is true. For example, 23 points without a refresh start
        // nothing.
        if (forward % 10 == 0 || isRefresh) {
            new LoopWorkerThread(forward, polylinePoints, isRefresh).start();
        }
    }

    /** Retrieves folder data for a specific folder icon based on its location marker ID. */
    public static void fetchFolderData(int markerId) {
        String[] request = new String[3];
        StringBuilder query = MessageUtils.beginRequest(MainActivity.progressDialog, activityContext, "GetFolderData?orgId=");
        String urlx = MessageUtils.appendQuery(MainActivity.orgId, markerId, "&locationMarkerId=", query);
        request[0] = UrlBuilder.buildUrl(new StringBuilder(),MainActivity.baseUrl,urlx," ", "%20");
        request[1] = "receive";
        request[2] = "folderdataforinfoicon";
        (new NetworkTask(hostActivity)).execute(request);
    }

    /** Draws route lines between a set of coordinates, either immediately or with a delayed refresh. */
    public static void drawRouteLines(ArrayList points, int newColorIndex, int newMarkerIndex)
    {
        if(!followCheck.isChecked())
            followCheck.setChecked(true);

        colorIndex = newColorIndex;
        markerIndex = newMarkerIndex;
        ArrayList routePoints = new ArrayList<>();
        // With an empty points list this default is never overwritten, and the camera moves to
        // (76.0, 10.0).
        LatLng lastPoint = new LatLng(76.0, 10.0);

        double[] coordinates;
        // The update clause runs after each body, so lastPoint ends as the final pair. Each
        // element must be a double[] holding at least latitude then longitude.
        for(Iterator iterator = points.iterator(); iterator.hasNext(); lastPoint = new LatLng(coordinates[0], coordinates[1]))
        {
            coordinates = (double[])iterator.next();
            routePoints.add(new LatLng(coordinates[0], coordinates[1]));
        }
        // If the map is not ready, one DelayedRefreshTask runs after 1500 ms with the same points.
        // This method does not retry again.
        if(isMapReady) {
            showLocationMarkers(routePoints);
            moveCamera(lastPoint);
        }
        else {
            (new Handler()).postDelayed(new DelayedRefreshTask(9,  routePoints,  lastPoint),1500L);
        }
    }

    /** Removes the folder marker matching the token's id and optionally adds an updated one. */
    public static void updateFolderMarker(String junctionToken, String updateData, boolean shouldAdd) {
        String[] tokens = junctionToken.split("#");
        MapItem marker = null;
        String splitIndex = "";
        Iterator iterator = addressMarkers.iterator();

        MapItem marker2;
        // The loop does not break, so when several labels share the id, the last match wins. Every
        // entry in addressMarkers needs a label in folderMarkerLabels, or split is called on null.
        while(iterator.hasNext()) {
            marker2 = (MapItem)iterator.next();
            splitIndex = (String)folderMarkerLabels.get(marker2);
            String[] routeIdPart = splitIndex.split("#");
            splitIndex = (String)folderMarkerLabels.get(marker2);
            if (tokens[0].equals(routeIdPart[0])) {
                marker = marker2;
            }
        }

        if (marker != null) {
            marker.remove();
            folderMarkerLabels.remove(marker);
            addressMarkers.remove(marker);
        }

        if (shouldAdd) {
            String[] token = updateData.split("#");
            // Fields are reordered as 0, 3, 4, 1, 2, so updateData needs at least eight '#'
            // fields. For example, "1#v#e#Name#Cable#12.5#77.1#13" gives "1#Name#Cable#v#e#"
            // before the group and "#dummy" are added. The title is taken from field 3, the
            // description from field 4 and the group from field 7.
            String key = token[0] + "#" + token[3] + "#" + token[4] + "#" + token[1] + "#" + token[2] + "#";
            key = UrlBuilder.buildKey(new StringBuilder().append(key), token[7], "#dummy");
            // The new marker reuses the removed marker's position, so shouldAdd needs a marker
            // with a matching id to exist.
            addFolderMarker(marker.getPosition(), token[3], token[4], key, token[7]);
        }

        hasLocationMarkers = false;
    }

    /** Clears the previous location and selection markers and draws a marker at the given position. */
    public static void showLocationMarker(LatLng position) {
        if(lastMarker != null)
            lastMarker.remove();

        if (locationMarker != null) {
            locationMarker.remove();
        }

        // The marker is flat, centred on the position and drawn at 30% opacity. Only lastMarker is
        // replaced with the new marker.
        MarkerIcon icon = IconResolver.resolve(R.drawable.markerbaseicon);
        MarkerConfig options = new MarkerConfig();
        options.position(position);
        options.flat = true;
        options.anchorU = 0.5F;
        options.anchorV = 0.5F;
        options.icon = icon;
        options.alpha = 0.3F;
        lastMarker = googleMap.addMarker(options);
    }

    /**
     * Converts a status string to a human-readable label (Unattended, Attended, or Resolved).
     */
    public static String getStatusText(String status) {
        // Matching ignores case. Any status other than "unattended" or "attended", including an
        // unknown one, is shown as Resolved.
        if(status.toLowerCase().equals("unattended"))
            return hostActivity.getResources().getString(R.string.unattended);
        else if(status.toLowerCase().equals("attended"))
            return hostActivity.getResources().getString(R.string.attended);
        else
            return hostActivity.getResources().getString(R.string.resolved);
    }

    /** Removes the marker matching the token's id and optionally adds an updated one. */
    public static void updatePhotoMarker(String junctionToken, String updateData, boolean shouldAdd) {
        String[] tokens = junctionToken.split("#");
        MapItem icon0 = null;
        String splitIndex = "";
        Iterator iterator = busMarkers2.iterator();
        MapItem icon1;
        while(iterator.hasNext()) {
            icon1 = (MapItem)iterator.next();
            splitIndex = (String)iconInfo.get(icon1);
            String[] routeIdPart = splitIndex.split("#");
            // The last marker whose first label field equals the token id is chosen. Each entry in
            // busMarkers2 needs an iconInfo label.
            if(tokens[0].equals(routeIdPart[0])) {
                icon0 = icon1;
            }
        }

        if (icon0 != null) {
            icon0.remove();
            iconInfo.remove(icon0);
            busMarkers2.remove(icon0);
        }

        if(shouldAdd) {
            String[] token = updateData.split("#");
            String key = token[0] + "#" + token[3] + "#" + token[4] + "#" + token[1] + "#" + token[2] + "#";
            key = UrlBuilder.buildKey(new StringBuilder().append(key), token[7], "#dummy");
            // The replacement reuses the removed icon's position, so shouldAdd needs a matching
            // icon.
            addStartMarker(icon0.getPosition(),token[3],token[4],key,token[7]);
        }

        isDragging = false;
    }

    // Placed Marker based on user requirement from popup
    public static void addAudioMarker(MapItem marker) {
        try {
            // When the feature is unavailable, the pending audio marker is removed instead of
            // opening the recorder. Any exception is only logged.
            if (canUseFeature()) {

                openMarkerActivity(marker, 1, 7); //audio

            }
            else{
                if (audioMarker != null) {
                    audioMarker.remove();
                }
            }
        } catch (Exception e) {
            Log.e("Error", "Audio Marker Addition" + e.getMessage());
        }
    }

    /** Builds a unique image file in the marker images folder; null if the folder is missing or the type is unknown. */
    public static File createMarkerImageFile(int fileType) {
        File imageFile = null;
        File imageDir = new File(MessageUtils.joinPath(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), File.separator, "NetworkMap", File.separator, "MarkerImages"));

        // The MarkerImages folder is never created here. If it is absent, null is returned.
        if (!imageDir.exists()) {
            if (!imageDir.exists()) {
                return null;
            }
        }

        String timeStamp = (new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())).format(new Date());
        // Types 1 and 2 give the same name, "<orgId>_renamehere_<14 digits>.JPG". Calls in the
        // same second return the same file. Any other type returns null.
        if (fileType == 1) {
            imageFile = new File(imageDir.getPath() + File.separator + MainActivity.orgId  + "_renamehere_" + timeStamp + ".JPG");
        } else {
            if(fileType != 2)
                return null;

            String photoFileName= MainActivity.orgId  + "_renamehere_" + timeStamp + ".JPG";
            imageFile = new File(imageDir.getPath() + File.separator + photoFileName);
        }

        return imageFile;
    }

    /** Removes the marker matching the token's id and optionally adds an updated one. */
    public static void updateAudioMarker(String junctionToken, String updatedData, boolean shouldAdd) {
        String[] tokens = junctionToken.split("#");
        MapItem icon0 = null;
        String splitIndex="";
        Iterator iterator = audioMarkers.iterator();

        while(iterator.hasNext())
        {
            MapItem candidate = (MapItem)iterator.next();
            splitIndex = (String)audioMarkerLabels.get(candidate);
            String[] routeIdPart = splitIndex.split("#");
            // The last matching candidate wins. Each entry in audioMarkers needs an
            // audioMarkerLabels entry.
            if (tokens[0].equals(routeIdPart[0])) {
                icon0 = candidate;
            }
        }

        if (icon0 != null) {
            icon0.remove();
            audioMarkerLabels.remove(icon0);
            audioMarkers.remove(icon0);
        }

        if(shouldAdd) {
            String[] token = updatedData.split("#");
            String key = token[0] + "#" + token[3] + "#" + token[4] + "#" + token[1] + "#" + token[2] + "#";
            key = UrlBuilder.buildKey(new StringBuilder().append(key), token[7], "#dummy");

            // The end marker is re-added at the removed icon's position, so a match must exist
            // when shouldAdd is true.
            addEndMarker(icon0.getPosition(),token[3],token[4],key,token[7]);
        }

        hasMarkerDrag = false;
    }

    public static void addFolderMarker(LatLng position, String title, String description, String details, String group) {
        if (audioMarker != null) {
            audioMarker.remove();
        }

        // Only group "13" draws a marker. Any other group only clears the pending audioMarker.
        if (group.equals("13")) {
            MarkerIcon iconResource = IconResolver.resolve(R.drawable.foldericon);
            MarkerConfig markerOptions = new MarkerConfig();
            markerOptions.position(position);
            markerOptions.title = title;
            markerOptions.snippet = description;
            markerOptions.anchorU = 0.5F;
            markerOptions.anchorV = 1.0F;
            markerOptions.icon = iconResource;
            markerOptions.alpha = 0.7F;

            MapItem newFolderMarker = googleMap.addMarker(markerOptions);

            // folderMarkerLabels and addressMarkers must stay in step, because updateFolderMarker
            // looks up a label for every list entry.
            folderMarkerLabels.put(newFolderMarker, details);
            addressMarkers.add(newFolderMarker);
        }
    }

    public static void handleSaveResponse(String response) {

        // The dialog is dismissed first so that it closes on both the failure and the success
        // path.
        MainActivity.progressDialog.dismiss();// dismiss progress dialog

        FragmentActivity activity = hostActivity;

        // A response of exactly "0", or an empty one, means the route was not saved. Any other
        // value counts as saved.
        if (response.matches("0") || response.isEmpty()) {
            MessageUtils.showMessage(activity, R.string.route_not_saved, activity, Toast.LENGTH_LONG);

            return;
        }

        MessageUtils.showMessage(activity, R.string.route_saved_success, activity, Toast.LENGTH_LONG);

        // On success, only the marker whose id matches lastSubtitle's first field is removed.
        removeRouteMarker(lastSubtitle);
    }

    /** Removes a specific marker from the map after a successful operation (e.g., move or delete). */
    public static void removeRouteMarker(String token)
    {
        // Matching uses the first '#' field of the token against the first field of each label,
        // and the last match wins. Every active marker needs an entry in hotspotInfo.
        String[] tokens = token.split("#");
        MapItem found = null;
        String label = "";
        Iterator iterator = activeMarkers.iterator();

        while(iterator.hasNext())
        {
            MapItem candidate = (MapItem)iterator.next();
            label = (String)hotspotInfo.get(candidate);
            String[] parts = label.split("#");
            label = (String)hotspotInfo.get(candidate);
            if(tokens[0].equals(parts[0]))
            {
                found = candidate;
            }
        }

        if(found != null)
        {
            found.remove();
            hotspotInfo.remove(found);
            activeMarkers.remove(found);
        }

        hasPatches = false;
    }

    /** Restores saved folder markers from an "&&"-separated list of "#"-separated records. */
    public static void restoreFolderMarkers(String data) {
        // Records are separated by "&&" and fields by '#'. Each record needs eight fields, with
        // latitude at 5 and longitude at 6. A NumberFormatException on one record stops all the
        // records after it. An empty string or exactly "0" restores nothing.
        if(!data.isEmpty() && !data.matches("0")) {
            String[] records = data.split("&&");

            String lat, lng;
            for(int i = 0; i < records.length; ++i) {
                String[] token = records[i].split("#");
                String junction = token[0];
                String junctionName = token[3];
                String cable = token[4];
                String vol = token[1];
                String electrode = token[2];
                lat = token[5];
                lng = token[6];
                String group = token[7];
                // For example, "1#v#e#Name#Cable#12.5#77.1#13" puts a marker titled "Name" at
                // (12.5, 77.1), with a label starting "1#Name#Cable#v#e". The field order matches
                // the key built in updateFolderMarker.
                LatLng position = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                StringBuilder builder = new StringBuilder();
                builder.append(junction);
                builder.append("#");
                builder.append(junctionName);
                builder.append("#");
                builder.append(cable);
                UrlBuilder.appendParts(builder, "#",
                        vol, "#", electrode);
                String description = MessageUtils.joinWithDefault(builder, "#",
                        group, "#dummy");
                addFolderMarker(position, junctionName, cable, description, group);
            }
        }
    }

}
