package app.map;

import app.listeners.ActionClickListener2;
import app.listeners.DialogClickListener2;
import app.listeners.ImageLoadTask;
import app.listeners.MapTask;
import app.tasks.DispatchTask;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * All map state lives in static fields, so every instance and every static method shares one set
 * of lists, maps and flags. The lists and maps have no initialiser here and must be assigned
 * before any static method uses them.
 */
public class MapFragment extends Fragment implements f2.d_2 {
    public static ArrayList loopMarkers;
    public static Drawable alertIcon;
    public static W1.h googleMap;
    public static ArrayList audioMarkers;
    public static Drawable markerIcon;
    public static Uri imageUri;
    public static ArrayList pointLabels;
    public static Drawable pinIcon;
    public static int selectedType;
    public static ArrayList busMarkers2;
    public static Drawable badgeIcon;
    public static double accuracyMeters;
    public static ArrayList pinMarkers;
    public static boolean isShowingMarkers;
    public static ArrayList alertMarkers;
    public static boolean isSatellite;
    public static boolean isShowingText;
    public static ArrayList notificationMarkers;
    public static boolean hasMarkers;
    public static boolean isShowingInfo;
    public static ArrayList kmzMarkers;
    public static boolean isPaused;
    public static String destinationId;
    public static ArrayList incidentOverlays;
    public static boolean hasJunctions;
    public static String base_Url;
    public static ArrayList hotspotMarkers;
    public static boolean hasIncidents;
    public static double searchRadius;
    public static ArrayList hotspotCircles;
    public static boolean areaMode;
    public static boolean controlsHidden;
    public static HashMap audioMarkerLabels;
    public static boolean geofenceMode;
    public static int routeMode;
    public static HashMap lineMarkers;
    public static boolean hasPatches;
    public static int activeRouteId;
    public static HashMap geofenceLabels;
    public static boolean hasPendingIncidents;
    public static int loopCount;
    public static HashMap dashMarkerInfo;
    public static boolean cached;
    public static boolean hasRouteData;
    public static HashMap addressInfo;
    public static LatLng lastLocation;
    public static boolean isCameraLocked;
    public static HashMap dynamicMarkerInfo;
    public static boolean initialized;
    public static boolean showTextLabels;
    public static HashMap incidentById;
    public static boolean hasMediaFlag;
    public static HashMap infoTextMap;
    public static boolean isAddJnText;
    public static HashMap busLabels;
    public static float lineWidth;
    public static boolean hasAudio;
    public static HashMap loopMarkerById;
    public static String lastSubtitle = "";
    public static HashMap folderMarkerLabels;
    public static h2.g locationMarker;
    public static HashMap hotspotInfo;
    public static int lastAction;
    public static HashMap kmzStyles;
    public static int defaultStyle;
    public static HashMap locationInfo;
    public static String lastSearch = "";
    public static h2.g endMarker;
    public static String lastQuery = "";
    public static h2.g startMarker;
    public static B4.e_2 alertBuilderDialog;
    public static h2.g deletingMarker;
    public static f.f_2 confirmDialog;
    public static h2.g routeLine;
    public static Uri audioUri;
    public static int markerIndex;
    public static boolean hasLoops;
    public static h2.g audioMarker;
    public static boolean hasMarkerDrag;
    public static h2.g selectedMarker;
    public static boolean hasImage;
    public static h2.j_2 routePolyline;
    public static boolean isShowingBox;
    public static int colorIndex;
    public static String lastUrl;
    public static int dialogCount;
    public static Dialog progressDialog;
    public static h2.k_2 incidentOptions;
    public static Dialog errorDialog;
    public static MediaPlayer alarmPlayer;
    public static ArrayList routePoints;
    public static h2.j_2 boundaryPolyline;
    public static ArrayList circleOverlays;
    public static h2.j_2 trackPolyline;
    public static ArrayList routeLines;
    public static CheckBox layerCheckBox;
    public static HashMap routeInfo;
    public static ImageButton menuButton;
    public static ArrayList busMarkers;
    public static ImageButton searchButton;
    public static MapView mapView;
    public static ArrayList dashMarkers;
    public static ImageButton routeButton;
    public static ArrayList audioOverlays;
    public static ImageButton clearButton;
    public static ArrayList incidentMarkers;
    public static ImageButton filterButton;
    public static ArrayList addressMarkers;
    public static ImageButton centerButton;
    public static ArrayList kmzPolygons;
    public static ArrayList pinnedMarkers;
    public static MapTask mapTask;
    public static ArrayList locationMarkers;
    public static FragmentActivity hostActivity;
    public static ArrayList dynamicMarkers;
    public static FragmentActivity activityContext;
    public static ArrayList boundaryMarkers;
    public static ImageView iconView;
    public static h2.k_2 altStyle = new h2.k_2();
    public static h2.k_2 lineStyle = new h2.k_2();
    public static boolean isDragging = false;
    public static boolean drawing = false;
    public static String[] mediaNames = null;
    /**
     * Counters for onLoadResult. Set expectedResponses before the requests go out, otherwise the
     * equality check there can be passed before it is reached.
     */
    public static int expectedResponses = 0;
    public static int responseCount = 0;
    public static boolean isLocationEnabled = true;
    public static boolean isInitialized = true;
    public static boolean isFirstLoad = true;
    public static boolean followLocation = true;
    public static final boolean featureMapEnabled;
    public static final boolean featureRouteEnabled;
    public static final boolean featureAlertEnabled;
    public static boolean hasLocationMarkers;
    public static boolean isShowingRouteLine;
    public static boolean isShowingHotspots;
    public static boolean isShowingBoundaries;
    public static boolean isLoaded;
    public static boolean isShowingTimed;
    public static boolean showLabelsLayer;
    public static boolean showAlertsLayer;
    public static boolean showLoopsLayer;
    public static boolean showPinsLayer;
    public static boolean showAreasLayer;
    public static boolean showAddressLayer;
    public static boolean showPhotoLayer;
    public static boolean showTrafficLayer;
    public static String lastPhotoName;
    public static String lastEditCode;
    public static String fileSavePath;
    public static String currentFileName;
    public static String activeUrl;
    public static boolean hasPendingUpdate;
    public androidx.activity.result.c_2 captureLauncher;
    public DispatchTask binding;
    public Handler handler;
    public LatLng lastLocation2;
    public ImageButton locateButton;
    public androidx.activity.result.c_2 resultLauncher;
    public androidx.activity.result.c_2 pickLauncher;
    public boolean isAttached = false;
    public int retryCount = 0;
    public int maxRetries = 10;

    static {
        // Every layer and display flag starts on, and the string fields start empty rather than
        // null.
        featureMapEnabled = true;
        featureRouteEnabled = true;
        featureAlertEnabled = true;
        hasLocationMarkers = true;
        isShowingRouteLine = true;
        isShowingHotspots = true;
        isShowingBoundaries = true;
        isLoaded = true;
        isShowingTimed = true;
        showLabelsLayer = true;
        showAlertsLayer = true;
        showLoopsLayer = true;
        showPinsLayer = true;
        showAreasLayer = true;
        showAddressLayer = true;
        showPhotoLayer = true;
        showTrafficLayer = true;
        lastPhotoName = "";
        lastEditCode = "";
        fileSavePath = "";
        currentFileName = "";
        activeUrl = "";
        hasPendingUpdate = false;
    }

    public static void loadMarkers(String response) {
        // matches("0") is a whole-string regex match, so only the exact text "0" means no data.
        if (!response.isEmpty() && !response.matches("0")) {
            // Records are split on "&&" and fields on '#'; each record needs at least 8 fields.
            // String.split drops trailing empty strings, so an empty photo field at index 7 makes
            // the record too short and throws ArrayIndexOutOfBoundsException.
            String[] locations = response.split("&&");

            for (int i = 0; i < locations.length; i++) {
                String[] splitList = locations[i].split("#");

                String locationId = splitList[0];
                String locationLabel = splitList[3];
                String locationSubLabel = splitList[4];
                String locationType = splitList[1];
                String locationCode = splitList[2];
                String locationLat = splitList[5];
                String locationLng = splitList[6];
                String photoLabel = splitList[7];
                LatLng location = new LatLng(Double.parseDouble(locationLat), Double.parseDouble(locationLng));

                // Маркер для локации
                StringBuilder markerData = new StringBuilder();
                // Reordered to id, label, sublabel, type, code, photo, followed by the "dummy"
                // trailer. Readers of this string depend on the position of each field.
                markerData.append(locationId).append("#")
                        .append(locationLabel).append("#")
                        .append(locationSubLabel).append("#")
                        .append(locationType).append("#")
                        .append(locationCode).append("#")
                        .append(photoLabel).append("#")
                        .append("dummy");
                addEndMarker(location, locationLabel, locationSubLabel, markerData.toString(), photoLabel);
            }
        }
    }

    public static void onLoadResult(String response) {
        responseCount++;
        // The progress dialog closes only when the count equals expectedResponses exactly. A
        // response past that number does not close it again, and neither counter is reset here.
        if (expectedResponses == responseCount) {
            MainActivity.progressHelper.dismiss();
        }
        if (!response.isEmpty() && !response.equals("0")) {
            try {
                showSignalMarkers(response);
            } catch (Exception e) {
                Log.e("Fragment Home", e.toString());
            }
        } else if (response.equals("0")) {
            // Toast duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(hostActivity, hostActivity.getResources().getString(2131886420), 0).show();
        } else {
            Toast.makeText(hostActivity, hostActivity.getResources().getString(2131887060), 0).show();
        }
    }

    public static void updateRouteMarker(String markerData, String primaryData, boolean isVisible) {
        String[] markerParts = markerData.split("#");
        h2.g existingMarker = null;

        // Поиск существующего маркера
        for (h2.g pointLabel : (ArrayList<h2.g>) loopMarkers) {
            // Every entry in loopMarkers must have a '#' string in infoTextMap, or this split
            // throws NullPointerException.
            String[] labelParts = ((String) infoTextMap.get(pointLabel)).split("#");
            // There is no break, so if two entries share an id the last one wins.
            if (markerParts[0].equals(labelParts[0])) {
                String locationKey = labelParts[0];
                existingMarker = pointLabel;
            }
        }

        // Удаление существующего маркера
        if (existingMarker != null) {
            existingMarker.g();
            infoTextMap.remove(existingMarker);
            loopMarkers.remove(existingMarker);
        }

        // Добавление нового маркера, если он видимый
        if (isVisible) {
            String[] dataParts = primaryData.split("#");
            String locationId = dataParts[0];
            String locationLabel = dataParts[3];
            String locationSubLabel = dataParts[4];
            String photoLabel = dataParts[5];
            String locationType = dataParts[1];
            String locationCode = dataParts[2];
            StringBuilder markerDataBuilder = new StringBuilder();
            markerDataBuilder.append(locationId).append("#")
                    .append(locationLabel).append("#")
                    .append(photoLabel).append("#")
                    .append(locationSubLabel).append("#")
                    .append(locationType).append("#")
                    .append(locationCode).append("#")
                    .append("dummy");
            String info = markerDataBuilder.toString();
            // The new entry takes its position from the entry matched above. The rebuilt info
            // string orders the fields id, label, photo, sublabel, type, code, matching the layout
            // loadRoutes builds.
            addPinMarker(existingMarker.b(), locationLabel, photoLabel, info);
        }
        // Cleared whether or not a matching entry was found.
        hasIncidents = false;
    }

    public static void addInfoMarker(LatLng point, String info, String locationLabel, String info2) {
        try {
            f2.a_2 icon = V2.b_2.m(2131231101);
            // The text label is added before the icon marker, and only while showTextLabels is on.
            if (showTextLabels) {
                addTextLabel(point, info);
            }
            h2.h markerOptions = new h2.h();
            markerOptions.r = point;
            markerOptions.s = hostActivity.getResources().getString(2131886902) + " : " + info;
            markerOptions.t = locationLabel;
            markerOptions.u = icon;
            markerOptions.D = 0.6f;
            markerOptions.v = 0.5f;
            markerOptions.w = 1.0f;
            markerOptions.y = false;
            h2.g marker = googleMap.k(markerOptions);
            geofenceLabels.put(marker, info2);
            busMarkers.add(marker);
        } catch (Exception e) {
            Log.e("FH-->addInfoMarker", "" + e.getMessage());
        }
    }

    public static void onFetchResult(String response) {
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            addIncidentMarker(response, true);
        } else
            Toast.makeText(hostActivity, hostActivity.getResources().getString(2131887061) + " " + hostActivity.getResources().getString(2131886518), Toast.LENGTH_LONG).show();
    }

    public static void updateHotspotMarker(String markerData, String primaryData, boolean isVisible) {
        String[] markerParts = markerData.split("#");
        h2.g existingMarker = null;

        // Поиск маркера
        for (h2.g marker : (ArrayList<h2.g>) hotspotMarkers) {
            String[] infoParts = ((String) locationInfo.get(marker)).split("#");
            String markerLabel = infoParts[0];
            String searchedLabel = markerParts[0];
            String info = (String) locationInfo.get(marker);
            if (markerParts[0].equals(infoParts[0])) existingMarker = marker;
        }

        if (existingMarker != null) {
            int index = hotspotMarkers.indexOf(existingMarker);
            // hotspotCircles is kept parallel to hotspotMarkers by index. The index is read before
            // the marker leaves hotspotMarkers, and the size check handles a marker with no circle
            // at that position.
            if (hotspotCircles.size() > index) {
                ((h2.g) hotspotCircles.get(index)).g();
                hotspotCircles.remove(index);
            }
            existingMarker.g();
            locationInfo.remove(existingMarker);
            hotspotMarkers.remove(existingMarker);
        }

        // Добавление нового маркера, если он видимый
        if (isVisible) {
            // Needs at least 10 fields because the label is read from index 9, and index 9 is
            // appended again below. Field 4 must be integer text: "150.0" makes Integer.parseInt
            // throw.
            String[] dataParts = primaryData.split("#");
            String locationId = dataParts[0];
            String locationLabel = dataParts[9];
            String locationType = dataParts[1];
            String locationCode = dataParts[2];
            String locationSubLabel = dataParts[3];
            int circleRadius = Integer.parseInt(dataParts[4]);

            StringBuilder markerDataBuilder = new StringBuilder();
            markerDataBuilder.append(locationId).append("#")
                    .append(locationLabel).append("#")
                    .append(locationType).append("#")
                    .append(locationCode).append("#")
                    .append(locationSubLabel).append("#")
                    .append(circleRadius).append("#")
                    .append(dataParts[8]).append("#")
                    .append(dataParts[9]).append("#")
                    .append("dummy");
            String info = markerDataBuilder.toString();
            addRouteMarker2(existingMarker.b(), locationLabel, locationType, info, locationCode);
        }
    }

    public static void addMarkers(String data) {
        LatLng point = MainActivity.initialLocation;

        // Only the part of each entry before '@' is matched. The whole entry is stored as the info
        // for the new marker.
        for (String s : data.split("&&")) {
            String key = s.split("@")[0];
            h2.g marker = null;

            // Поиск маркера
            for (h2.g pointLabel : (ArrayList<h2.g>) kmzPolygons) {
                String[] infoParts = ((String) lineMarkers.get(pointLabel)).split("#");
                // Stops at the first match, unlike the update methods, which keep the last one.
                if (key.equals(infoParts[0])) {
                    marker = pointLabel;
                    break;
                }
            }

            if (marker != null) {
                point = marker.b();
                String title = marker.e();
                String info2 = marker.c();

                f2.a_2 icon = V2.b_2.m(2131231109);
                h2.h markerOptions = new h2.h();
                markerOptions.b(point);
                markerOptions.s = title;
                markerOptions.t = info2;
                markerOptions.u = icon;
                markerOptions.D = 0.7f;
                markerOptions.v = 0.5f;
                markerOptions.w = 1.1f;
                h2.g dynamicMarker = googleMap.k(markerOptions);
                dynamicMarkerInfo.put(dynamicMarker, s);
                dynamicMarkers.add(dynamicMarker);
            }
        }
        // The camera goes to the last matched point. If nothing matched, or data is empty (which
        // still yields one empty key), it goes to MainActivity.initialLocation.
        moveCamera(point);
    }

    public static void onLoadComplete(String response) {
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            addMarkersFromRecord(response, true);
            // The tutorial moves from step 2 to 3 only after a non-empty, non-"0" response, and
            // the new step is saved straight away.
            if (MainActivity.tutorialMode == 2) {
                MainActivity.tutorialMode = 3;
                MainActivity.saveTutorialMode();
            }
        } else
            Toast.makeText(hostActivity, hostActivity.getResources().getString(2131887061) + " " + hostActivity.getResources().getString(2131886547), Toast.LENGTH_LONG).show();
    }

    public static void clearPinMarkers() {
        // The list is cleared after the loop, not during it, which avoids
        // ConcurrentModificationException.
        if (!dynamicMarkers.isEmpty()) {
            for (h2.g marker : (ArrayList<h2.g>) dynamicMarkers) {
                marker.g();
            }

            dynamicMarkers.clear();
        }
    }

    public static void addTextMarker(LatLng point, String info, float anchorV) {
        int height = (int) hostActivity.getResources().getDimension(2131166035);
        int width = (int) (hostActivity.getResources().getDimension(2131165341) * 1.5f);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setColor(hostActivity.getResources().getColor(2131099787));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(hostActivity.getResources().getDimension(2131166038));

        // Long labels are cut to 28 characters
        String drawText = info.length() > 30 ? info.substring(0, 28) + ".." : info;
        (new Canvas(bitmap)).drawText(drawText, 0.0F, (float) (height / 2), paint);

        f2.a_2 icon = V2.b_2.l(bitmap);
        h2.h markerOptions = new h2.h();
        markerOptions.r = point;
        markerOptions.u = icon;
        markerOptions.v = anchorV;
        markerOptions.w = 0.3f;
        markerOptions.y = false;
        h2.g marker = googleMap.k(markerOptions);
        pointLabels.add(marker);
        // Recycled only after googleMap.k has returned.
        bitmap.recycle();
    }

    public static void onRouteResponse(String response) {
        MainActivity.progressHelper.dismiss();
        if (!response.equals("0") && !response.isEmpty()) {
            if (!response.equals("2")) {
                if (controlsHidden) {
                    // Only the route being drawn is handled here
                    if (response.split("&#&")[0].split("#")[9].equals(String.valueOf(activeRouteId))) {
                        if (!response.matches("0") && !response.isEmpty()) {
                            // Parse response data
                            ArrayList<double[]> checkpoints = new ArrayList<>();
                            String[] responseParts = response.split("&#&");
                            String[] dataParts = responseParts[0].split("#");
                            int routeId = Integer.parseInt(dataParts[9]);

                            if (dataParts[0].isEmpty()) {
                                hasRouteData = false;
                            } else {
                                hasRouteData = true;
                            }

                            // Extract checkpoint locations
                            if (responseParts.length > 1) {
                                String[] locationArray = responseParts[1].split("&&");
                                for (int i = 0; i < locationArray.length; i++) {
                                    String[] locationParts = locationArray[i].split("#");
                                    checkpoints.add(new double[]{Double.parseDouble(locationParts[1]),
                                            Double.parseDouble(locationParts[2]), Double.parseDouble(locationParts[3])});
                                }

                                // Draw route and set state
                                drawRouteLines(checkpoints, routeId, checkpoints.size());
                                // routeMode becomes 1 only when a checkpoint section exists.
                                // isCameraLocked below is set even when there is none.
                                routeMode = 1;
                            }
                        } else {
                            Toast.makeText(hostActivity, hostActivity.getResources().getString(2131887061), 0).show();
                        }
                        isCameraLocked = true;
                    } else {
                        drawRouteInViewMode(response);
                    }
                } else {
                    drawRouteInViewMode(response);
                }
            } else {
                showAlertDialog(hostActivity.getResources().getString(2131886191),
                              hostActivity.getResources().getString(2131886193), true);
            }
        }
    }

    public static void updateTimedMarker(String markerData, String primaryData, boolean isVisible) {
        String[] markerParts = markerData.split("#");
        h2.g existingMarker = null;

        // Поиск маркера
        for (h2.g marker : (ArrayList<h2.g>) busMarkers2) {
            String[] labelParts = ((String) busLabels.get(marker)).split("#");
            String locationKey = labelParts[0];
            String locationLabel = (String) busLabels.get(marker);
            if (markerParts[0].equals(labelParts[0])) existingMarker = marker;
        }

        // Удаление существующего маркера
        if (existingMarker != null) {
            // circleOverlays must hold an entry at the same index as busMarkers2. There is no size
            // check here, so a shorter circleOverlays throws IndexOutOfBoundsException.
            int index = busMarkers2.indexOf(existingMarker);
            ((h2.d_2) circleOverlays.get(index)).c();
            circleOverlays.remove(index);
            existingMarker.g();
            busLabels.remove(existingMarker);
            busMarkers2.remove(existingMarker);
        }

        // Добавление нового маркера, если он видимый
        if (isVisible) {
            String[] dataParts = primaryData.split("#");
            String mapLabel = dataParts[0];
            // The radius is parsed as a double and truncated, so "150.7" becomes 150 and the title
            // reads "150 m" followed by the info line.
            int circleRadius = (int) Double.parseDouble(dataParts[4]);
            String json = dataParts[5];
            String info = dataParts[6];
            String locationCode = dataParts[2];
            String locationType = dataParts[1];
            String locationSubLabel = dataParts[3];

            String title = circleRadius + " m\n" + info;
            StringBuilder markerDataBuilder = new StringBuilder();
            markerDataBuilder.append(mapLabel).append("#")
                    .append(json).append("#")
                    .append(circleRadius).append("#")
                    .append(info).append("#")
                    .append(locationType).append("#")
                    .append(locationCode).append("#")
                    .append(locationSubLabel).append("#")
                    .append("dummy");
            String info2 = markerDataBuilder.toString();
            addCircleMarker(existingMarker.b(), circleRadius, json, title, info2);
        }
        // Cleared whether or not a matching entry was found.
        areaMode = false;
    }

    public static void addTypedMarker(LatLng point, String title, String locationLabel, String info, String locationType) {
        boolean b = true;
        // Runs before the type check, so types 9 to 13 reach it too.
        if (audioMarker != null) {
            audioMarker.g();
        }

        // Types 9 to 13 get no marker here
        if (!locationType.equals("9") && !locationType.equals("10") && !locationType.equals("11") &&
                !locationType.equals("12") && !locationType.equals("13")) {
            f2.a_2 icon = locationType.equals("2") ? V2.b_2.m(2131231156) :
                                locationType.equals("1") ? V2.b_2.m(2131231255) :
                                (b = false) ? V2.b_2.m(2131230991) : V2.b_2.m(2131230991);

            h2.h markerOptions = new h2.h();
            markerOptions.b(point);
            markerOptions.s = title;
            markerOptions.t = locationLabel;
            markerOptions.v = 0.5f;
            markerOptions.w = 1.0f;
            markerOptions.u = icon;
            // b is true only for types "1" and "2", which get 0.7f here; every other type reaching
            // this point gets 0.5f.
            markerOptions.D = !b ? 0.5f : 0.7f;
            h2.g marker = googleMap.k(markerOptions);
            dashMarkerInfo.put(marker, info);
            dashMarkers.add(marker);
        }
    }

    public static void showAlertDialog(String title, String message, final boolean isConnect) {
        B4.e_2 dialogBuilder = new B4.e_2(hostActivity);
        f.c_2 params = (f.c_2) dialogBuilder.s;

        params.e = title;
        params.g = message;
        params.l = false;
        dialogBuilder.l(hostActivity.getResources().getString(2131886352), new DialogClickListener2(6, isConnect));
        dialogBuilder.m();

        // The ringtone sounds only for non-connect alerts and is not restarted while it is already
        // playing. Failures are printed and swallowed so the dialog still stands.
        if (!isConnect) {
            try {
                if (!MainActivity.notificationRingtone.isPlaying()) {
                    MainActivity.notificationRingtone.play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void showImageDialog() {
        // Each call replaces errorDialog with a new Dialog.
        errorDialog = new Dialog(hostActivity);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(2131493184);
        errorDialog.setCanceledOnTouchOutside(true);

        ImageView imageView = (ImageView) errorDialog.findViewById(2131297096);
        ImageButton closeButton = (ImageButton) errorDialog.findViewById(2131296631);
        // -2 is LayoutParams.WRAP_CONTENT for both width and height.
        errorDialog.getWindow().setLayout(-2, -2);

        WindowManager.LayoutParams params = errorDialog.getWindow().getAttributes();
        params.x = 100;
        params.y = 100;

        errorDialog.getWindow().setAttributes(params);

        closeButton.setOnClickListener(new ActionClickListener2(24));
        ImageLoadTask imageTask = new ImageLoadTask(3);
        imageTask.imageView = imageView;
        imageTask.execute(lastUrl);
    }

    public static void addAddressMarker(LatLng point, String info, String label, String info2) {
        if (audioMarker != null) {
            audioMarker.g();
        }
        f2.a_2 icon = V2.b_2.m(2131230875);
        h2.h markerOptions = new h2.h();
        markerOptions.b(point);
        markerOptions.s = hostActivity.getResources().getString(2131886225) + " : " + info;
        markerOptions.t = label;
        markerOptions.v = 0.5f;
        markerOptions.w = 0.5f;
        markerOptions.u = icon;
        markerOptions.D = 0.5f;
        h2.g marker = googleMap.k(markerOptions);
        addressInfo.put(marker, info2);
        audioOverlays.add(marker);
    }

    public static void addLocationMarker(boolean isPinned, LatLng point, String info2, String locationSubLabel) {
        if (audioMarker != null) {
            audioMarker.g();
        }
        f2.a_2 icon = V2.b_2.m(2131230990);
        h2.h markerOptions = new h2.h();
        markerOptions.b(point);
        markerOptions.s = info2;
        markerOptions.t = locationSubLabel;
        markerOptions.u = icon;
        markerOptions.D = 0.6f;
        markerOptions.v = 0.5f;
        markerOptions.w = 1.0f;
        markerOptions.y = false;
        h2.g marker = googleMap.k(markerOptions);
        // Only pinned markers update lastLocation and get j(true). Unpinned ones go to
        // locationMarkers and leave lastLocation unchanged.
        if (isPinned) {
            pinnedMarkers.add(marker);
            marker.j(true);
            lastLocation = point;
        } else locationMarkers.add(marker);
    }

    public static void loadRoutes(String response) {
        if (!response.isEmpty() && !response.matches("0")) {
            String[] segments = response.split("&&");

            for (int i = 0; i < segments.length; i++) {
                // Each record needs at least 8 '#' fields, with coordinates at 6 and 7. The same
                // split rule applies: trailing empty fields are dropped.
                String[] splitSegment = segments[i].split("#");

                String segmentId = splitSegment[0];
                String segmentLabel = splitSegment[3];
                String segmentSubLabel = splitSegment[4];
                String hotspotType = splitSegment[5];
                String segmentType = splitSegment[1];
                String segmentCode = splitSegment[2];
                String hotspotLat = splitSegment[6];
                String hotspotLng = splitSegment[7];
                LatLng hotspot = new LatLng(Double.parseDouble(hotspotLat), Double.parseDouble(hotspotLng));

                // Маркер для hotspot
                StringBuilder markerData = new StringBuilder();
                // Built as id, label, type-5 field, sublabel, type, code, the same layout
                // updateRouteMarker builds, so readers see these entries the same way.
                markerData.append(segmentId).append("#")
                        .append(segmentLabel).append("#")
                        .append(hotspotType).append("#")
                        .append(segmentSubLabel).append("#")
                        .append(segmentType).append("#")
                        .append(segmentCode).append("#")
                        .append("dummy");
                addPinMarker(hotspot, segmentLabel, hotspotType, markerData.toString());
            }
        }
    }

    public static void addRouteMarker(LatLng point, String info, String label, String info2, String locationType) {
        if (audioMarker != null) {
            audioMarker.g();
        }

        // Only type "10" adds a marker. Any other type still runs the audioMarker call above.
        if (locationType.equals("10")) {
            f2.a_2 icon = V2.b_2.m(2131231214);
            h2.h markerOptions = new h2.h();
            markerOptions.b(point);
            markerOptions.s = info;
            markerOptions.t = label;
            markerOptions.v = 0.5f;
            markerOptions.w = 1.0f;
            markerOptions.u = icon;
            markerOptions.D = 0.7f;
            h2.g marker = googleMap.k(markerOptions);
            loopMarkerById.put(marker, info2);
            pinMarkers.add(marker);
        }
    }

}
