package app.map;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.ImageButton;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import app.storage.StoragePaths;
import app.tasks.DispatchTask;
import app.util.GeoUtils;
import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * All map state is kept in static fields, so every static method here works on the same markers,
 * lists and maps whatever fragment instance exists. hostActivity and googleMap must be set before
 * any of them is called.
 */
public class MapFragment extends Fragment implements f2.d_2 {

    public static W1.h googleMap;
    public static ArrayList alertMarkers;
    public static ArrayList pointLabels;
    public static int lastAction;
    public static double accuracyMeters;
    public static boolean filterActive;
    public static boolean hasLoops;
    public static boolean geofenceMode;
    public static ArrayList audioMarkers;
    public static ArrayList busMarkers2;
    public static boolean hasJunctions;
    public static String baseUrl;
    public static boolean isInitialized;
    public static String activeUrl;
    public static ArrayList audioMarkers1;
    public static double searchRadius;
    public static boolean isTracking;
    public static HashMap lineMarkers;
    public static HashMap incidentById;
    public static HashMap geofenceLabels;
    public static HashMap addressInfo;
    public static boolean labelsEnabled;
    public static boolean hasMediaFlag;
    public static float lineWidth;
    public static HashMap audioMarkerLabels;
    public static HashMap iconInfo;
    public static h2.g locationMarker;
    public static h2.g startMarker;
    public static h2.g endMarker;
    public static int colorIndex;
    public static h2.g activeMarker;
    public static h2.j_2 routePolyline;
    public static int currentZoomLevel;
    public static int lastZoomAction;
    public static ArrayList boundaryMarkers;
    public static h2.j_2 routeLine;
    public static h2.j_2 cameraUpdate;
    public static ImageButton zoomInButton;
    public static ArrayList audioMarkers2;
    public static ArrayList dashMarkers;
    public static ImageButton locateButton;
    public static ArrayList audioOverlays;
    public static ImageButton centerButton;
    public static ArrayList kmzPolygons;
    public static ArrayList markerListW;
    public static ArrayList markerListX;
    public static androidx.fragment.app.F_2 hostActivity;
    public static ArrayList hotspotMarkers;
    public static androidx.fragment.app.F_2 activityContext;
    public static ArrayList hotMarkers;
    public static h2.k_2 defaultStyle2 = new h2.k_2();
    public static h2.k_2 altStyle = new h2.k_2();
    public static boolean cached = false;
    public static boolean controlsHidden = false;
    public static boolean isClusterEnabled = true;
    public static boolean initialized = true;
    public static boolean hasEntity;
    public static boolean isSatellite;
    public static boolean isSearching;
    public static boolean isInitialized2;
    public static String headTitle;

    public DispatchTask binding;
    public Handler handler;
    public LatLng lastLocation;
    public ImageButton toggleButton;
    public androidx.activity.result.c_2 permissionLauncher;
    public androidx.activity.result.c_2 gpsLauncher;
    public int retryCount = 0;
    public int maxRetries = 10;

    /**
     * This writes the bitmap as a JPEG at quality 100 into Downloads/NetworkMap, then offers it
     * through a share chooser.
     */
    public static void saveAndShareBitmap(Bitmap bitmap) {
        // The file name is the label, a space, a yyyyMMddHHmmss timestamp and ".jpg", all with
        // spaces removed. One name per second, so a second save within the same second overwrites
        // the file.
        String timestamp= new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        String fileName = hostActivity.getString(R.string.NETWORK_MAP_LABEL) + " " + timestamp + ".jpg";
        // Remove spaces from filename

        fileName = fileName.replaceAll(" ", "");
        String filePath = null;
        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "NetworkMap");
            if (!dir.exists()) {
                dir.mkdirs();
                dir.exists();
            }
            File imageFile = new File(dir.getAbsolutePath() + File.separator + fileName);
            filePath = imageFile.getAbsolutePath();

            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The bitmap is recycled once written, so callers must not draw or reuse it after this
            // call.
            bitmap.recycle();


        } catch (Exception e) {
            e.toString();
            // On any failure filePath becomes null, and nothing is scanned or shared.
            filePath = null;
        }
        if (filePath != null) {
            File file = new File(filePath);
            if (!filePath.equals("")) {
                // The media scanner broadcast makes the new file show up in gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(filePath));
                intent.setData(contentUri);
                hostActivity.sendBroadcast(intent);
                ContentValues contentValues = new ContentValues(2);
                contentValues.put("mime_type", "image/jpeg");
                contentValues.put("_data", filePath);
                // The FileProvider authority comes from R.string.full_fileprovider and must match
                // the provider declared for this app, or getUriForFile throws.
                Uri    uri = FileProvider.getUriForFile(hostActivity, hostActivity.getResources().getString(R.string.full_fileprovider), file);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                hostActivity.startActivity(Intent.createChooser(shareIntent, hostActivity.getResources().getString(R.string.Share_Resource)));
            }
        }
    }

    // Updates title, snippet and text label of the line marker with the given id,
    // or, when selected, removes it and drops its id from the ids shown on the map
    public static void updateLineMarker(String markerKey, String newTitle, String newSnippet,
                                        String newPrios, boolean isSelected) {

        int markerIndex;

        h2.g selectedMarker = null;

        for (h2.g sidewalkMarker : (ArrayList<h2.g>) audioMarkers2) {

            // incidentById values are "#"-separated strings whose field 0 is the id. Every marker
            // with a matching id is updated, and the last match becomes selectedMarker.
            if (markerKey.equals(((String) incidentById.get(sidewalkMarker)).split("#")[0])) {
                if (!isSelected) {

                    String priorityTitle = hostActivity.getResources().getString(R.string.Priority) + " : " + newTitle;
                    b2.c_2 markerDelegate = sidewalkMarker.a;
                    // Title (code 5) and snippet (code 7) go straight to the marker's delegate
                    try {
                        X1.a_2 binder = (b2.a_2) markerDelegate;
                        Parcel parcel = binder.L();
                        parcel.writeString(priorityTitle);
                        binder.c2(parcel, 5);
                    } catch (RemoteException e) {
                        // RemoteException is rethrown wrapped, since this method declares no
                        // checked exceptions.
                        throw new P2.q_2(e);
                    }
                    try {
                        X1.a_2 binder = (b2.a_2) markerDelegate;
                        Parcel parcel = binder.L();
                        parcel.writeString(newSnippet);
                        binder.c2(parcel, 7);
                    } catch (RemoteException e) {
                        throw new P2.q_2(e);
                    }

                    markerIndex = audioMarkers2.indexOf(sidewalkMarker);

                    // alertMarkers holds the text label for audioMarkers2 at the same index. The
                    // size check skips the removal when no label exists at that index.
                    if (alertMarkers.size() > markerIndex) {
                        ((h2.g) alertMarkers.get(markerIndex)).g();
                        alertMarkers.remove(markerIndex);
                    }
                    if (labelsEnabled) {
                        LatLng markerPosition = sidewalkMarker.b();
                        int labelHeight = (int) hostActivity.getResources().getDimension(R.dimen.textheight1);
                        Bitmap labelBitmap = Bitmap.createBitmap((int) (hostActivity.getResources().getDimension(R.dimen.textwidth) * 1.5f),
                                labelHeight, Bitmap.Config.ARGB_8888);
                        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        labelPaint.setColor(hostActivity.getResources().getColor(R.color.colorMuted));
                        labelPaint.setTextAlign(Paint.Align.LEFT);
                        labelPaint.setTextSize(hostActivity.getResources().getDimension(R.dimen.textsize2));
                        Canvas labelCanvas = new Canvas(labelBitmap);
                        String displayTitle = newTitle;
                        // Titles longer than 30 characters are cut to 28 plus "..", giving 30 in
                        // total.
                        if (newTitle.length() > 30)
                            displayTitle = newTitle.substring(0, 28) + "..";
                        // The text baseline sits at half the bitmap height. The bitmap is 1.5 ×
                        // textwidth wide.
                        labelCanvas.drawText(displayTitle, 0, labelHeight / 2, labelPaint);
                        f2.a_2 titleIcon = V2.b_2.l(labelBitmap);
                        h2.h labelOptions = new h2.h();
                        labelOptions.b(markerPosition);
                        labelOptions.u = titleIcon;
                        labelOptions.v = -0.08f;
                        labelOptions.w = 1.0f;
                        labelOptions.y = false;
                        h2.g labelMarker = googleMap.k(labelOptions);
                        // Putting the new label back at the same index keeps the two lists
                        // aligned. The index must not exceed alertMarkers.size(), or add throws
                        // IndexOutOfBoundsException.
                        alertMarkers.add(markerIndex, labelMarker);
                        labelBitmap.recycle();
                    }
                    // Removing then putting replaces the stored string with newPrios, so field 0
                    // should still carry the id for later lookups.
                    incidentById.remove(sidewalkMarker);
                    incidentById.put(sidewalkMarker, newPrios);
                }
                selectedMarker = sidewalkMarker;
            }
        }

        // Removal waits until after the loop, because removing from audioMarkers2 inside the
        // for-each would throw ConcurrentModificationException on the next step.
        if (selectedMarker!=null &&isSelected) {

           selectedMarker.j(false);
            markerIndex = audioMarkers2.indexOf(selectedMarker);
            ((h2.g) alertMarkers.get(markerIndex)).g();
            alertMarkers.remove(markerIndex);
            incidentById.remove(selectedMarker);
            audioMarkers2.remove(selectedMarker);

            // routeIdsInMap is a comma-separated list. The marker's id is dropped from it, and the
            // rest is rebuilt and passed to resetMap.
            String[] routeIdList = MainActivity.routeIdsInMap.split(",");
            String routeIdSelected = null;

                for (int i = 0;i < routeIdList.length;i++) {
                    // String.matches reads markerKey as a regular expression that must match the
                    // whole id.
                    if (!routeIdList[i].matches( markerKey )) {
                        if (routeIdSelected == null)
                            routeIdSelected = routeIdList[i];
                        else
                            routeIdSelected = routeIdSelected + "," + routeIdList[i];
                    }
                }
            // If no other id remains, routeIdSelected stays null, and null is both passed here and
            // stored in routeIdsInMap.
            resetMap(routeIdSelected);
            MainActivity.routeIdsInMap = routeIdSelected;


        }
    }

    public static void addCenterCircle(LatLng position) {
        h2.e_2 circleOptions = new h2.e_2();
        M1.C_2.k(position, "center must not be null.");
        circleOptions.r = position;
        circleOptions.s = 2.0d;
        circleOptions.x = false;
        circleOptions.v = MainActivity.colorMuted;
        circleOptions.t = 1.0f;
        boundaryMarkers.add(googleMap.j(circleOptions));
    }

    /**
     * The input is "&&"-separated records with at least 8 "#"-separated fields, where fields 5 and
     * 6 are latitude and longitude. An empty string or exactly "0" draws nothing. A field that is
     * not a number throws NumberFormatException.
     */
    public static void drawRouteSegments(String kaidaMapString) {
        if (!kaidaMapString.isEmpty()){
                if (!kaidaMapString.matches("0")) {
                        String[] markerDataArray = kaidaMapString.split("&&");

                        String type;
                        String plotId,kaidaUl,kaidaOur,kaidaName, kaidaScoride;
                        String latString, lngString;
                        double lat, lng;
                        LatLng position;

                        for (int i = 0; i < markerDataArray.length; i++) {
                            String[] markerParts = markerDataArray[i].split("#");
                            plotId = markerParts[0];
                            kaidaName = markerParts[3];
                            kaidaOur = markerParts[4];
                            kaidaUl = markerParts[1];
                            kaidaScoride = markerParts[2];
                            latString = markerParts[5];
                            lngString = markerParts[6];
                            type = markerParts[7];

                            lat = Double.parseDouble(latString);
                            lng = Double.parseDouble(lngString);
                            position = new LatLng(lat, lng);

                            // The info string reorders the fields as id#3#4#1#2#type#dummy.
                            addTypedMarker(position, kaidaName ,kaidaOur, plotId + "#" + kaidaName +
                                    "#" + kaidaOur + "#" + kaidaUl + "#" + kaidaScoride +
                                    "#" + type + "#dummy", type);
                        }
            }
        }
    }

    /**
     * Only field 0 of the key is compared. With duplicate ids, the last match in kmzPolygons is
     * the one removed.
     */
    public static void removePointMarker(String pointMarkerKey) {

        hasMediaFlag = true;
        String[] markerKeyParts = pointMarkerKey.split("#");
        h2.g targetMarker = null;
        for (h2.g marker : (ArrayList<h2.g>) kmzPolygons) {
            String[] markerInfo = ((String) lineMarkers.get(marker)).split("#");

            if (markerKeyParts[0].equals(markerInfo[0]))
                targetMarker = marker;
        }
        if (targetMarker!=null) {
            int markerIndex = kmzPolygons.indexOf(targetMarker);
            // pointLabels is parallel to kmzPolygons, so the label is removed by the marker's
            // index before the marker itself leaves the list.
            if (pointLabels.size() > markerIndex) {
                ((h2.g) pointLabels.get(markerIndex)).g();
                pointLabels.remove(markerIndex);
            }
            targetMarker.g();
            lineMarkers.remove(targetMarker);
            kmzPolygons.remove(targetMarker);
        }
        hasLoops = false;
    }

    // Replaces the current marker with a type "11" marker
    public static void startRouteMarker(LatLng position, String title, String snippet, String pressureInfo, String markerType) {
        if (activeMarker != null) {
            activeMarker.g();
        }

        if (markerType.equals("11")) {
            f2.a_2 customIcon = V2.b_2.m(2131230976);
            h2.h routeMarker = new h2.h();
            routeMarker.b(position);
            routeMarker.s = title;
            routeMarker.t = snippet;
            routeMarker.v = 0.5f;
            routeMarker.w = 1.0f;
            routeMarker.u = customIcon;
            routeMarker.D = 0.7f;

            h2.g priorityMarker = googleMap.k(routeMarker);
            // iconInfo keeps the info string for each marker drawn, and busMarkers2 keeps the
            // order in which they were drawn.
            iconInfo.put(priorityMarker, pressureInfo);
            busMarkers2.add(priorityMarker);
        }
    }

    /**
     * The records need 8 fields. Field 2 is compared with baseUrl when filterActive is set, and
     * fields 6 and 7 are latitude and longitude.
     */
    public static void drawSegmentLabels(String kaidaMapString) {

        if (!kaidaMapString.isEmpty()){
                if (!kaidaMapString.matches("0")) {
                        String[] markerDataArray = kaidaMapString.split("&&");

                        String plotId, kaidaUl, kaidaOur, kaidaName, kaidaScoride, kaidaHua, kaidaHonda;
                        String latString, lngString;

                        double lat, lng;
                        LatLng position;

                        for (int i = 0; i < markerDataArray.length; i++) {
                            String[] markerParts = markerDataArray[i].split("#");
                            plotId = markerParts[0];
                            kaidaUl = markerParts[4];
                            kaidaScoride = markerParts[1];
                            // The label joins field 1, a space, field 4 and "m ". For example, "N"
                            // and "120" give "N 120m ".
                            kaidaHua = kaidaScoride + " " + kaidaUl + "m ";
                            kaidaHonda = markerParts[5];
                            kaidaOur = markerParts[3];
                            kaidaName = markerParts[2];
                            latString = markerParts[6];
                            lngString = markerParts[7];

                            lat = Double.parseDouble(latString);
                            lng = Double.parseDouble(lngString);
                            position = new LatLng(lat, lng);

                            String markerInfo = plotId + "#" + kaidaUl + "#" + kaidaScoride + "#" + kaidaHua +
                                    "#" + kaidaHonda + "#" + kaidaOur + "#" + kaidaName + "#dummy";

                            // With filterActive set, only records whose field 2 equals baseUrl get
                            // a marker.
                            if (filterActive) {
                                if (baseUrl.equals(kaidaName))
                                    addAddressMarker(position, kaidaHua, kaidaHonda, markerInfo);
                            } else
                                addAddressMarker(position, kaidaHua, kaidaHonda, markerInfo);

                        }
                }
            }

    }

    // Removes a dash marker and, if asked, adds it again with the new data
    public static void updateDashMarker(String updatedKaidaId, String kaidaValue, boolean isAdd) {
        String[] markerKeyParts = updatedKaidaId.split("#");

        h2.g targetMarker = null;

        for (h2.g marker : (ArrayList<h2.g>) dashMarkers) {
            String[] markerInfo = ((String) geofenceLabels.get(marker)).split("#");

            if (markerKeyParts[0].equals(markerInfo[0]))
                targetMarker = marker;
        }

       if (targetMarker!=null) {
            targetMarker.g();
            geofenceLabels.remove(targetMarker);
            dashMarkers.remove(targetMarker);
        }

        // When isAdd is true, a marker with the same id must already exist, because the new marker
        // takes its position. kaidaValue needs at least 8 fields.
        if (isAdd) {
            String plotId, kaidaUl, kaidaOur, kaidaName, kaidaScoride;
            String otherInfo;

            String[] kaidaParts = kaidaValue.split("#");
            plotId = kaidaParts[0];
            kaidaName = kaidaParts[3];
            kaidaOur = kaidaParts[4];
            kaidaUl = kaidaParts[1];
            kaidaScoride = kaidaParts[2];
            // Field 7 is used both inside the info string and as the marker type.
            otherInfo = kaidaParts[7];

            addTypedMarker(targetMarker.b(), kaidaName, kaidaOur, plotId + "#" + kaidaName +
                    "#" + kaidaOur + "#" + kaidaUl + "#" + kaidaScoride +
                    "#" + otherInfo +
                    "#dummy", kaidaParts[7]);
        }
        hasJunctions = false;
    }

    /**
     * The record format is the same as in drawRouteSegments, but only records of type "11" produce
     * a marker.
     */
    public static void drawStartMarkers(String kaidaMapString) {
        if (!kaidaMapString.isEmpty()){
                if (!kaidaMapString.matches("0")) {
                        String[] markerDataArray = kaidaMapString.split("&&");

                        String type;
                        String plotId,kaidaUl,kaidaOur,kaidaName, kaidaScoride;
                        String latString, lngString;
                        double lat, lng;
                        LatLng position;

                        for (int i = 0; i < markerDataArray.length; i++) {
                            String[] markerParts = markerDataArray[i].split("#");
                            plotId = markerParts[0];
                            kaidaName = markerParts[3];
                            kaidaOur = markerParts[4];
                            kaidaUl = markerParts[1];
                            kaidaScoride = markerParts[2];
                            latString = markerParts[5];
                            lngString = markerParts[6];
                            type = markerParts[7];

                            lat = Double.parseDouble(latString);
                            lng = Double.parseDouble(lngString);
                            position = new LatLng(lat, lng);

                            startRouteMarker(position, kaidaName ,kaidaOur, plotId + "#" + kaidaName +
                                    "#" + kaidaOur + "#" + kaidaUl + "#" + kaidaScoride +
                                    "#" + type + "#dummy", type);
                        }
            }
        }
    }

    /**
     * Failures are swallowed, so the directories may still be missing afterwards.
     */
    public static void ensureStorageDirs() {
        try {
            File baseDir = StoragePaths.baseDir;
            if (!baseDir.exists()) baseDir.mkdirs();

            File imageDir = StoragePaths.imageDir;
            if (!imageDir.exists()) imageDir.mkdirs();

            File cacheDir = StoragePaths.cacheDir;
            if (!cacheDir.exists()) cacheDir.mkdirs();
        } catch (Exception ignored) {
            // keep silent
        }
    }

    // Removes a segment marker and, if asked, adds it again with the new data
    public static void updateSegmentMarker(String updatedKaidaId, String kaidaValue, boolean isAdd) {
        String[] markerKeyParts = updatedKaidaId.split("#");
        h2.g targetMarker = null;
        for (h2.g marker : (ArrayList<h2.g>) audioOverlays) {
            String[] markerInfo = ((String) addressInfo.get(marker)).split("#");

            if (markerKeyParts[0].equals(markerInfo[0]))
                targetMarker = marker;
        }
        if (targetMarker!=null) {
            targetMarker.g();
            addressInfo.remove(targetMarker);
            audioOverlays.remove(targetMarker);
        }

        if (isAdd) {
            String kaidaId, kaidaUl, kaidaOur, kaidaName, kaidaScoride, kaidaHua, kaidaHonda;

            String[] kaidaParts = kaidaValue.split("#");
            kaidaId = kaidaParts[0];
            kaidaUl = kaidaParts[4];
            kaidaScoride = kaidaParts[1];
            kaidaHua = kaidaScoride + " " + kaidaUl + "m ";
            kaidaHonda = kaidaParts[5];
            kaidaOur = kaidaParts[3];
            kaidaName = kaidaParts[2];

            // When isAdd is true, a marker with this id must already exist in audioOverlays,
            // because its position is reused.
            addAddressMarker(targetMarker.b(),
                    kaidaHua, kaidaHonda, kaidaId + "#" + kaidaUl + "#" + kaidaScoride + "#" + kaidaHua +
                            "#" + kaidaHonda +
                            "#" + kaidaOur + "#" + kaidaName + "#dummy");
        }
        isInitialized = false;
    }

    // Replaces the current marker with a type "12" marker
    public static void addEndMarker(LatLng position, String title, String timeInfo, String titleOverride, String markerType) {
        if (activeMarker != null) {
            activeMarker.g();
        }
        if (markerType.equals("12")) {

            f2.a_2 customIcon = V2.b_2.m(2131231087);
            h2.h endMarker1 = new h2.h();
            endMarker1.b(position);
            endMarker1.s = title;
            endMarker1.t = timeInfo;
            endMarker1.v = 0.5f;
            endMarker1.w = 1.0f;
            endMarker1.u = customIcon;
            endMarker1.D = 0.7f;

            h2.g marker = googleMap.k(endMarker1);
            audioMarkerLabels.put(marker, titleOverride);
            audioMarkers.add(marker);

        }

    }

    // Inserts every segment marker at its nearest route point, then draws start and end markers,
    // the distance markers in both directions and the two route lines
    public static void buildRouteMarkers(ArrayList distanceValues, ArrayList routePoints) {
        for (h2.g marker : (ArrayList<h2.g>) audioOverlays) {

            int nearestIndex = 0;
            String[] markerKeyParts = ((String) addressInfo.get(marker)).split("#");
            LatLng markerLocation = marker.b();
            // Field 1 of the addressInfo string holds the value that drawSegmentLabels took from
            // input field 4. Dividing it by 1000 turns "2500" into 2.5, which is then shown with a
            // Km label.
            double segmentDistanceKm = Double.parseDouble(markerKeyParts[1]) / 1000;
            double minDistance = 1;

            for (LatLng routePoint : (ArrayList<LatLng>) routePoints) {
                double currentDistance = GeoUtils.distance(markerLocation.r, markerLocation.s,
                        routePoint.r, routePoint.s);

                // minDistance starts at 1, so only route points closer than 1 in GeoUtils.distance
                // units can win. If none is that close, the marker goes in at index 0. When a
                // LatLng occurs twice, indexOf gives the first occurrence.
                if (currentDistance < minDistance) {
                    nearestIndex = routePoints.indexOf(routePoint);
                    minDistance = currentDistance;
                }
            }

            // Inserting into both lists at the same index keeps distanceValues[i] paired with
            // routePoints[i]. Each segment marker adds one point, so the indexes of all later
            // points shift by one.
            routePoints.add(nearestIndex, markerLocation);
            distanceValues.add(nearestIndex, Double.valueOf(segmentDistanceKm));
        }

        // Removing the old lines and replacing the point collections stops a rebuild from
        // appending to the points of the previous call.
        if (routeLine != null) {
            routeLine.a();
            defaultStyle2 = new h2.k_2();
        }
        if (cameraUpdate != null) {
            cameraUpdate.a();
            altStyle = new h2.k_2();
        }
        int lastIndex = routePoints.size() - 1;

        ArrayList listToUpdate = new ArrayList();
        ArrayList listToCheck = new ArrayList();

        // routePoints must not be empty here, or get(0) throws.
        LatLng startLatLng = (LatLng) routePoints.get(0);

        if (activeMarker != null) {
            activeMarker.g();
        }

        f2.a_2 startIcon = V2.b_2.m(2131230991);
        h2.h startMarker1 = new h2.h();
        startMarker1.b(startLatLng);
        startMarker1.s = hostActivity.getResources().getString(R.string.origin);
        startMarker1.t = hostActivity.getResources().getString(R.string.start_route);
        startMarker1.u = startIcon;
        startMarker1.D = 0.6f;
        startMarker1.v = 0.5f;
        startMarker1.w = 1.0f;

        startMarker = googleMap.k(startMarker1);
        LatLng endLatLng = (LatLng) routePoints.get(lastIndex);
        if (activeMarker != null) {
            activeMarker.g();
        }

        f2.a_2 endIcon = V2.b_2.m(2131230991);
        h2.h endMarker1 = new h2.h();
        endMarker1.b(endLatLng);
        endMarker1.s = hostActivity.getResources().getString(R.string.destination);
        endMarker1.t = hostActivity.getResources().getString(R.string.nearby);
        endMarker1.u = endIcon;
        endMarker1.D = 0.6f;
        endMarker1.v = 0.5f;
        endMarker1.w = 1.0f;

        endMarker = googleMap.k(endMarker1);
        boolean selectAction = false;
        double distanceSum = 0;
        double distanceA = 0;

        for (int i = 0; i < distanceValues.size(); i++) {

            if (searchRadius > 0)
                distanceA = (Double) distanceValues.get(i) * searchRadius;
            else
                distanceA = 0;
            // Each step adds its value plus value × searchRadius. For example, 0.5 with
            // searchRadius 0.2 adds 0.6. A searchRadius of zero or less adds the raw value only.
            distanceSum = ((Double) distanceValues.get(i)) + distanceA + distanceSum;

            // Only the first index whose running total reaches accuracyMeters gets markers. For
            // values 0.4, 0.4, 0.4 with accuracyMeters 1.0 and radius 0, the totals are 0.4, 0.8
            // and 1.2. Index 2 is labelled "1.200 Km" and index 1 "0.800 Km", and only indexes 0
            // and 1 go into listToUpdate.
            if (distanceSum >= accuracyMeters && !selectAction) {
                String markerLabel = String.format("%.3f Km", distanceSum);

                addLocationMarker(true, (LatLng) routePoints.get(i), hostActivity.getResources().getString(R.string.pointlabel) + " : " + markerLabel, hostActivity.getResources().getString(R.string.end_position));

                // The previous point's label is the total without this step's value, plus
                // distanceA. With radius 0 this is simply the total before this step.
                String markerLabel1 = String.format("%.3f Km", distanceSum - ((Double) distanceValues.get(i))+ distanceA );
                if (i > 0) {
                    addLocationMarker(true, (LatLng) routePoints.get(i - 1), hostActivity.getResources().getString(R.string.pointlabel) + " : " + markerLabel1, hostActivity.getResources().getString(R.string.end_position));
                }

                selectAction = true;
            }
            // The point at the threshold index is excluded, because selectAction is already true
            // by the time this check runs.
            if (!selectAction) {
               listToUpdate.add(((LatLng) routePoints.get(i)));
            }
        }

        //Reverse loop
        selectAction = false;

        distanceSum = 0;
        // This mirrors the forward pass from the end of the list, with markers added using false.
        // listToCheck collects points in reverse order, and only those before the threshold.
        for (int i = distanceValues.size() - 1; i >= 0; i--) {

            distanceSum += ((Double) distanceValues.get(i)) + distanceA;

            if (distanceSum >= accuracyMeters && !selectAction) {
                String markerLabel = String.format("%.3f Km", distanceSum);

                addLocationMarker(false, (LatLng) routePoints.get(i), hostActivity.getResources().getString(R.string.pointlabel) + " : " + markerLabel, hostActivity.getResources().getString(2131886646));

                String markerLabel1 = String.format("%.3f Km", distanceSum - ((Double) distanceValues.get(i))+ distanceA );

                if (i < (distanceValues.size() - 1)) {
                    ((LatLng) routePoints.get(i)).toString();
                    ((LatLng) routePoints.get(i + 1)).toString();
                    addLocationMarker(false, (LatLng) routePoints.get(i + 1), hostActivity.getResources().getString(R.string.pointlabel) + " : " + markerLabel1, hostActivity.getResources().getString(2131886646));
                }
                selectAction = true;
            }

            if (!selectAction) {
                listToCheck.add(((LatLng) routePoints.get(i)));
            }
        }

        for (LatLng point : (ArrayList<LatLng>) listToUpdate) {
            defaultStyle2.b(point);
        }
        for (LatLng point : (ArrayList<LatLng>) listToCheck) {
            altStyle.b(point);
        }
        //Style Main Track with Track Color
        defaultStyle2.t = MainActivity.colorBackground;
        defaultStyle2.s = lineWidth * 2;
        defaultStyle2.w = false;
        defaultStyle2.u = 10;

        altStyle.t = defaultStyle2.t;
        altStyle.s = defaultStyle2.s;
        altStyle.w = false;
        altStyle.u = 10;
        altStyle.v= false;
        // Both lines share the colour and width, set at twice lineWidth. defaultStyle2 holds the
        // forward points and altStyle the reverse ones.
        routeLine = googleMap.l(defaultStyle2);
        cameraUpdate = googleMap.l(altStyle);
    }
}
