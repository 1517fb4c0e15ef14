package app.map;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import app.tasks.DispatchTask;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * All map state is static and shared by every instance. The lists and info maps must be assigned
 * before any add or select method runs, because those methods never create them.
 */
public class MapFragment extends Fragment implements f2.d_2 {
    public static ArrayList alertMarkers;
    public static W1.h googleMap;
    public static ArrayList textLabels;
    public static ArrayList shapeOverlays;
    public static int mapState;
    public static ArrayList geofenceMarkers;
    public static ArrayList busMarkers;
    public static boolean mapReady;
    public static ArrayList measureMarkers;
    public static boolean pathSelected;
    public static boolean routeMode;
    public static ArrayList vehicleMarkers;
    public static boolean trackSelected;
    public static boolean fetchEnabled;
    public static ArrayList zoneMarkers;
    public static boolean stopSelected;
    public static String currentId;
    public static ArrayList overlayItems;
    public static boolean audioSelected;
    public static String fetchPath;
    public static ArrayList routeMarkers;
    public static boolean alertSelected;
    public static double searchRadius;
    public static ArrayList routeLabels;
    public static boolean geofenceSelected;
    public static boolean drawingEnabled;
    public static HashMap trackMarkerInfo;
    public static boolean busSelected;
    public static int loopCount;
    public static HashMap pathMarkerInfo;
    public static boolean measureSelected;
    public static int junctionCount;
    public static HashMap pointInfo;
    public static boolean vehicleSelected;
    public static int errorCount;
    public static HashMap stopMarkerInfo;
    public static boolean zoneSelected;
    public static boolean satelliteView;
    public static HashMap audioMarkerInfo;
    public static boolean cameraLocked;
    public static HashMap shapeInfo;
    public static boolean showLabels;
    public static HashMap lineInfo;
    public static boolean clusterEnabled;
    public static HashMap alertMarkerInfo;
    public static boolean trafficEnabled;
    public static HashMap geofenceMarkerInfo;
    public static boolean autoRefresh;
    public static HashMap busMarkerInfo;
    public static HashMap measureMarkerInfo;
    public static h2.g selectedMarker;
    public static HashMap vehicleMarkerInfo;
    public static HashMap zoneMarkerInfo;
    public static HashMap routeMarkerInfo;
    public static h2.g startMarker;
    public static h2.g endMarker;
    public static h2.g currentMarker;
    public static int requestCount;
    public static h2.g droppedMarker;
    public static h2.j_2 mapOverlay;
    public static boolean loaded;
    public static int colorIndex;
    public static int markerIndex;
    public static Dialog errorDialog;
    public static MediaPlayer alarmPlayer;
    public static ArrayList geofenceCircles;
    public static ArrayList lineOverlays;
    public static ArrayList polygonOverlays;
    public static ArrayList stopMarkers;
    public static ArrayList audioMarkers;
    public static ImageButton centerButton;
    public static ArrayList trackMarkers;
    public static ArrayList pathMarkers;
    public static androidx.fragment.app.F_2 hostActivity;
    public static boolean initialized = false;
    public static boolean firstLoad = true;
    public static boolean followLocation = true;
    public static boolean hasOverlay;
    public static String destinationId;
    public DispatchTask pendingTask;
    public Handler handler;
    public LatLng lastLocation;
    public ImageButton locationButton;
    public androidx.activity.result.c_2 resultLauncher;
    public int clickCount = 0;

    // Records are separated by "&&", their fields by "#".
    public static void showRoutes(String routeDataEncoded) {
        // matches("0") is a whole-string match, so only the exact reply "0" is treated as no data.
        // "10" or "0#..." are still parsed.
        if (!routeDataEncoded.isEmpty() && !routeDataEncoded.matches("0")) {
            String[] routeItems = routeDataEncoded.split("&&");
            int idx = 0;

            // Each record needs at least 8 '#'-separated fields, ordered id, f1, f2, f3, f4, lat,
            // lng, type. A shorter record throws before any later record is drawn. A bad number in
            // lat or lng also throws.
            while (idx < routeItems.length) {
                String[] params = routeItems[idx].split("#");

                String routeId = params[0];
                String loopTime = params[3];
                String locked = params[4];
                String vehicleReg = params[1];
                String routeName = params[2];
                String latText = params[5];
                String lngText = params[6];
                String routeType = params[7];

                double latitude = Double.parseDouble(latText);
                double longitude = Double.parseDouble(lngText);

                LatLng position = new LatLng(latitude, longitude);

                String routeInfo = routeId + "#" + loopTime + "#" + locked
                        + "#" + vehicleReg + "#" + routeName;

                // Fields 3 and 4 go in as the marker's two text arguments. The stored info
                // reorders the fields, so "7#KL01#Main#30#1#9.5#76.8#2" is stored as
                // "7#30#1#KL01#Main#2#dummy". Its first field is still the id that the select
                // methods match on.
                addRouteMarker(position, loopTime, locked,
                        routeInfo + "#" + routeType + "#dummy", routeType);
                idx++;
            }
        }
    }

    public static void drawSamplePath() {
        ArrayList<LatLng> points = new ArrayList<>();
        // The path format is name&@&colour&@&width, followed by one lat@&@lng pair per point.
        // Everything from index 3 on is a point, so this string draws three points.
        String kmzPath = "PathName&@&#3F51B5&@&4&@&9.538654@&@76.886516&@&9.585627@&@76.886811&@&9.598264@&@76.896164";
        String[] pathParts = kmzPath.split("&@&");
        String pathName = pathParts[0];
        // parseColor throws on anything other than a '#'-prefixed hex colour or a known colour
        // name.
        int pathColor = Color.parseColor(pathParts[1]);

        int pathWidth = Integer.parseInt(pathParts[2]);

        for (int idx = 3; idx < pathParts.length; ++idx) {
            String[] info = pathParts[idx].split("@&@");
            double latitude = Double.parseDouble(info[0]);
            double longitude = Double.parseDouble(info[1]);
            LatLng latLng = new LatLng(latitude, longitude);
            latLng.toString();
            points.add(latLng);
        }

        W1.h map = googleMap;
        h2.k_2 pathOptions = new h2.k_2();
        // The path colour, width and the current colorIndex (as a string) are handed over together
        // with the point list. The map then adds the result.
        addMarkerToMap(pathOptions, points, pathColor, pathWidth, "" + colorIndex);
        map.l(pathOptions);
    }

    // Clears the map, resets the marker state and reloads the given routes
    public static void resetMap(String routeId) {
        // Nothing is reset when the map is null. The flags and lists below are only cleared once a
        // map exists.
        W1.h map = googleMap;
        if (map != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                X1.a_2 delegate = (g2.e_2) map.s;
                // A RemoteException from the map delegate is rethrown unchecked, so the state
                // reset below is skipped when it fails.
                delegate.c2(delegate.L(), 14);
            } catch (RemoteException exception) {
                throw new P2.q_2(exception);
            }

            currentId = "0";
            searchRadius = 0.0;
            drawingEnabled = false;
            pathSelected = false;
            trackSelected = false;
            stopSelected = false;
            audioSelected = false;
            alertSelected = false;
            geofenceSelected = false;
            busSelected = false;
            measureSelected = false;
            vehicleSelected = false;
            zoneSelected = false;
            routeMode = false;
            fetchEnabled = false;
            initialized = false;

            loopCount = 0;
            junctionCount = 0;
            errorCount = 0;
            // cameraLocked ends up true after a reset, so moveCamera makes no camera change until
            // something clears the flag.
            cameraLocked = true;

            // Only these collections are replaced. The route, geofence, stop, bus, vehicle, zone,
            // measure and audio lists and their info maps keep their markers across a reset.
            trackMarkerInfo = new HashMap<>();
            pathMarkerInfo = new HashMap<>();
            pointInfo = new HashMap<>();
            lineOverlays = new ArrayList<>();
            polygonOverlays = new ArrayList<>();
            trackMarkers = new ArrayList<>();
            pathMarkers = new ArrayList<>();
            textLabels = new ArrayList<>();
            shapeOverlays = new ArrayList<>();
            alertMarkers = new ArrayList<>();
            overlayItems = new ArrayList<>();

            // With a null id the map is cleared but nothing is reloaded.
            if (routeId != null) {
                loadRouteDetails(routeId);
                loadIncidentsByRoute(routeId);
                loadJunctionsByRoute(routeId);
                loadPatchesByRoute(routeId);
                loadWiFiMarkersByRoute(routeId);
                loadLocationMarkersOfRoute(routeId);
                loadLocationMarkersByRoute(routeId);
                loadLocationMarkersOnRoute(routeId);
                loadLocationMarkersForRoute(routeId);
            }
        }
    }

    public static void addAlertMarker(LatLng location, String title, String snippet, String alertInfo) {
        // The previous dropped marker has g() called on it, but droppedMarker itself is left
        // pointing at it.
        h2.g previousMarker = droppedMarker;
        if (previousMarker != null) {
            previousMarker.g();
        }

        f2.a_2 icon = V2.b_2.m(2131231240);

        h2.h options = new h2.h();
        options.b(location);
        options.s = hostActivity.getString(2131886799) + " : " + title;
        options.t = snippet;
        options.v = 0.5F;
        options.w = 0.5F;
        options.u = icon;
        options.D = 0.7F;

        h2.g marker = googleMap.k(options);

        // Each alert marker is both mapped to its info string and appended to the list. The select
        // methods rely on both.
        alertMarkerInfo.put(marker, alertInfo);
        alertMarkers.add(marker);
    }

    public static void selectMeasure(String markerData) {
        trackSelected = false;
        pathSelected = false;
        audioSelected = false;
        stopSelected = false;
        alertSelected = false;
        geofenceSelected = false;
        busSelected = false;
        measureSelected = true;
        vehicleSelected = false;
        zoneSelected = false;

        String[] selectedParts = markerData.split("#");
        h2.g foundMarker = null;

        // Every marker in the list must have an info entry, because a missing one makes get()
        // return null and split() throw. There is no break, so when two markers share the same
        // first field, the one added last is the one chosen.
        for (h2.g marker : (ArrayList<h2.g>) measureMarkers) {
            String[] markerParts = ((String) measureMarkerInfo.get(marker)).split("#");
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.h();
        }
    }

    public static void addLabeledRouteMarker(LatLng location, String title, String snippet, String routeId, String routeType) {
        h2.g previousMarker = droppedMarker;
        if (previousMarker != null) {
            previousMarker.g();
        }

        // The text label is a separate marker kept in routeLabels, not in routeMarkers. It is only
        // added while showLabels is set.
        if (showLabels) {
            int textHeight = (int) hostActivity.getResources().getDimension(2131166035);
            int textWidth = (int) (hostActivity.getResources().getDimension(2131165341) * 1.5F);

            Bitmap textBitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(hostActivity.getResources().getColor(2131099705));
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(hostActivity.getResources().getDimension(2131166038));

            Canvas canvas = new Canvas(textBitmap);
            // Titles over 30 characters are cut to 28 plus "..", so a 35-character title shows as
            // 30 characters. The text baseline sits at half the bitmap height, using integer
            // division.
            String displayText = title.length() > 30 ? title.substring(0, 28) + ".." : title;
            canvas.drawText(displayText, 0.0F, textHeight / 2, textPaint);
            f2.a_2 icon = V2.b_2.l(textBitmap);

            h2.h options = new h2.h();
            options.b(location);
            options.u = icon;
            options.v = 0.1F;
            options.w = 2.4F;
            options.y = false;
            h2.g marker = googleMap.k(options);

            routeLabels.add(marker);
            // The bitmap is recycled only after the icon has been built from it.
            textBitmap.recycle();
        }

        // Type "3" and type "2" each get their own icon at 0.7. Any other value, including an
        // empty one, falls through to the third icon at 0.5.
        boolean useIcon2 = routeType.equals("3");
        f2.a_2 icon;
        float opacity = 0.7F;

        if (useIcon2) {
            icon = V2.b_2.m(2131231244);
        } else if (routeType.equals("2")) {
            icon = V2.b_2.m(2131231243);
        } else {
            icon = V2.b_2.m(2131231242);
            opacity = 0.5F;
        }

        h2.h options = new h2.h();
        options.b(location);
        options.s = title;
        options.t = snippet;
        options.v = 0.5F;
        options.w = 1.0F;
        options.u = icon;
        options.D = opacity;
        h2.g routeMarker = googleMap.k(options);

        routeMarkerInfo.put(routeMarker, routeId);
        routeMarkers.add(routeMarker);
    }

    public static void selectZone(String markerData) {
        trackSelected = false;
        pathSelected = false;
        audioSelected = false;
        stopSelected = false;
        alertSelected = false;
        geofenceSelected = false;
        busSelected = false;
        measureSelected = false;
        vehicleSelected = false;
        zoneSelected = true;

        String[] selectedParts = markerData.split("#");
        h2.g foundMarker = null;

        for (h2.g marker : (ArrayList<h2.g>) zoneMarkers) {
            String[] markerParts = ((String) zoneMarkerInfo.get(marker)).split("#");
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.h();
        }
    }

    public static void showLabeledRoutes(String routeDataEncoded) {
        ArrayList<String> routeNames = new ArrayList<>();
        StringBuilder routeNumbersBuilder = new StringBuilder();

        if (!routeDataEncoded.isEmpty() && !routeDataEncoded.matches("0")) {
            String[] routeItems = routeDataEncoded.split("&&");
            int idx = 0;

            // Each record needs at least 10 '#'-separated fields, since index 9 is read. A shorter
            // record throws and stops the whole batch, so the route loads below never run.
            while (idx < routeItems.length) {
                String[] params = routeItems[idx].split("#");

                String routeId = params[0];
                String loopTime = params[9];
                String locked = params[1];
                String vehicleReg = params[2];
                String routeNumber = params[3];
                String routeName = params[4];
                String latText = params[6];
                String lngText = params[7];

                // Avoid duplicate route numbers
                if (!routeNames.contains(routeNumber)) {
                    routeNames.add(routeNumber);
                    routeNumbersBuilder.append(routeNumber).append(",");
                }

                double latitude = Double.parseDouble(latText);
                double longitude = Double.parseDouble(lngText);

                LatLng position = new LatLng(latitude, longitude);

                String routeInfo = routeId + "#" + loopTime + "#" + locked + "#" + vehicleReg + "#" + routeNumber;

                // The last argument is field 2, not a route type, so addLabeledRouteMarker picks
                // its icon from that value. The stored info is id#f9#f1#f2#f3#f4#f8#f9#dummy, with
                // field 9 appearing twice.
                addLabeledRouteMarker(position, loopTime, locked,
                        routeInfo + "#" + routeName + "#" + params[8] + "#" + params[9] + "#dummy", vehicleReg);
                idx++;
            }

            // Remove the trailing comma
            String routeNumbers = routeNumbersBuilder.deleteCharAt(routeNumbersBuilder.length() - 1).toString();

            loadRouteDetails(routeNumbers);
            loadIncidentsByRoute(routeNumbers);
            loadJunctionsByRoute(routeNumbers);
            loadPatchesByRoute(routeNumbers);
            loadWiFiMarkersByRoute(routeNumbers);
            loadLocationMarkersOfRoute(routeNumbers);
            loadLocationMarkersByRoute(routeNumbers);
            loadLocationMarkersOnRoute(routeNumbers);
            loadLocationMarkersForRoute(routeNumbers);

            MainActivity.routeIdsInMap = routeNumbers;

        } else {
            androidx.fragment.app.F_2 activity = hostActivity;
            Toast.makeText(activity, activity.getString(2131887061), Toast.LENGTH_LONG).show();
        }
    }

    public static void selectVehicle(String markerData) {
        trackSelected = false;
        pathSelected = false;
        audioSelected = false;
        stopSelected = false;
        alertSelected = false;
        geofenceSelected = false;
        busSelected = false;
        measureSelected = false;
        vehicleSelected = true;
        zoneSelected = false;

        String[] selectedParts = markerData.split("#");
        h2.g foundMarker = null;

        for (h2.g marker : (ArrayList<h2.g>) vehicleMarkers) {
            String[] markerParts = ((String) vehicleMarkerInfo.get(marker)).split("#");
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.h();
        }
    }

    /**
     * Any exception while building the label is logged and the label is skipped, so no marker is
     * added to textLabels.
     */
    public static void addTextLabel(LatLng position, String text) {
        try {
            int labelHeight = (int) hostActivity.getResources().getDimension(2131166035);
            int labelWidth = (int) (hostActivity.getResources().getDimension(2131165341) * 1.5F);
            Bitmap labelBitmap = Bitmap.createBitmap(labelWidth, labelHeight, Bitmap.Config.ARGB_8888);
            // Flag 1 is Paint.ANTI_ALIAS_FLAG, the same flag addLabeledRouteMarker sets by name.
            Paint labelPaint = new Paint(1);
            labelPaint.setColor(hostActivity.getResources().getColor(2131099705));
            labelPaint.setTextAlign(Paint.Align.LEFT);
            labelPaint.setTextSize(hostActivity.getResources().getDimension(2131166038));
            Canvas canvas = new Canvas(labelBitmap);
            // The label text is cut the same way as route titles: more than 30 characters becomes
            // 28 plus "..".
            String labelText = text.length() > 30 ? text.substring(0, 28) + ".." : text;
            canvas.drawText(labelText, 0.0F, labelHeight / 2, labelPaint);
            f2.a_2 icon = V2.b_2.l(labelBitmap);
            h2.h options = new h2.h();
            options.r = position;
            options.u = icon;
            options.v = -0.08F;
            options.w = 1.0F;
            options.y = false;
            h2.g labelMarker = googleMap.k(options);
            textLabels.add(labelMarker);
            labelBitmap.recycle();
        } catch (Exception exception) {
            Log.e("Error Track", "--->" + exception.getMessage());
        }
    }

    /**
     * Only six of the selection flags are written here. busSelected, measureSelected,
     * vehicleSelected and zoneSelected keep whatever values they had before. selectPath,
     * selectAudio and selectAlert work the same way.
     */
    public static void selectTrack(String markerData) {
        trackSelected = true;
        pathSelected = false;
        audioSelected = false;
        stopSelected = false;
        alertSelected = false;
        geofenceSelected = false;

        String[] selectedParts = markerData.split("#");
        h2.g foundMarker = null;

        for (h2.g marker : (ArrayList<h2.g>) trackMarkers) {
            String[] markerParts = ((String) trackMarkerInfo.get(marker)).split("#");
            String selectedKey = selectedParts[0];
            String storedInfo = (String) trackMarkerInfo.get(marker);
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.h();
        }
    }

    /**
     * Each call adds one marker to geofenceMarkers and one circle to geofenceCircles. The
     * geofenceId argument is the full info string built in showGeofences.
     */
    public static void addCircleMarker(LatLng position, int geofenceRadius, String geofenceName, String hint, String geofenceId) {
        // Remove current marker if exists
        h2.g previousMarker = droppedMarker;
        if (previousMarker != null) {
            previousMarker.g();
        }

        f2.a_2 geofenceIcon = V2.b_2.m(2131231344);

        h2.h options = new h2.h();
        options.b(position);
        options.s = hostActivity.getString(2131887131) + " : " + geofenceName;
        options.t = hint;
        options.v = 0.5F;
        options.w = 1.0F;
        options.u = geofenceIcon;
        options.D = 0.7F;

        h2.g geofenceMarker = googleMap.k(options);

        geofenceMarkerInfo.put(geofenceMarker, geofenceId);
        geofenceMarkers.add(geofenceMarker);

        h2.e_2 circleOptions = new h2.e_2();
        circleOptions.r = position;
        // The radius is the integer metre value from the geofence record.
        circleOptions.s = geofenceRadius;
        circleOptions.v = hostActivity.getResources().getColor(2131100886);
        circleOptions.t = 2.0F;
        circleOptions.u = hostActivity.getResources().getColor(2131099792);

        h2.d_2 circle = googleMap.j(circleOptions);

        geofenceCircles.add(circle);
    }

    public static void selectPath(String markerData) {
        pathSelected = true;
        trackSelected = false;
        audioSelected = false;
        stopSelected = false;
        alertSelected = false;
        geofenceSelected = false;

        String[] selectedParts = markerData.split("#");
        h2.g foundMarker = null;

        for (h2.g marker : (ArrayList<h2.g>) pathMarkers) {
            String[] markerParts = ((String) pathMarkerInfo.get(marker)).split("#");
            String selectedKey = selectedParts[0];
            String storedInfo = (String) pathMarkerInfo.get(marker);
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.h();
        }
    }

    public static void showGeofences(String geofenceData) {
        if (!geofenceData.isEmpty() && !geofenceData.matches("0")) {
            String[] geofenceArray = geofenceData.split("&&");

            int index = 0;

            while (index < geofenceArray.length) {
                // Each record needs at least 9 '#'-separated fields; lat and lng are fields 7 and
                // 8.
                String[] geofenceAttrs = geofenceArray[index].split("#");

                String fenceId = geofenceAttrs[0];
                // The radius must be an integer string, because a decimal such as "250.5" throws
                // NumberFormatException. It is used both in the label, e.g. "250 m\n<detail>", and
                // as the circle size.
                int radius = Integer.parseInt(geofenceAttrs[4]);
                String fenceName = geofenceAttrs[5];
                String fenceDetail = geofenceAttrs[6];
                String fenceField3 = geofenceAttrs[3];
                String fenceField1 = geofenceAttrs[1];
                String fenceField2 = geofenceAttrs[2];
                String latValue = geofenceAttrs[7];
                String lngValue = geofenceAttrs[8];

                String labelText = radius + " m\n" + fenceDetail;

                double lat = Double.parseDouble(latValue);
                double lng = Double.parseDouble(lngValue);

                LatLng fenceLocation = new LatLng(lat, lng);

                // The fields are stored as id#name#radius#detail#f1#f3#f2#dummy. selectGeofence
                // matches only on the leading id.
                String infoString = fenceId + "#" + fenceName + "#" + radius + "#" + fenceDetail
                        + "#" + fenceField1 + "#" + fenceField3 + "#" + fenceField2 + "#dummy";

                addCircleMarker(fenceLocation, radius, fenceName, labelText, infoString);

                index++;
            }
        }
    }

    public static void selectStop(String markerData) {
        trackSelected = false;
        pathSelected = false;
        audioSelected = false;
        stopSelected = true;
        alertSelected = false;
        geofenceSelected = false;
        busSelected = false;
        measureSelected = false;
        vehicleSelected = false;
        zoneSelected = false;

        String[] selectedParts = markerData.split("#");
        h2.g foundMarker = null;

        for (h2.g marker : (ArrayList<h2.g>) stopMarkers) {
            String[] markerParts = ((String) stopMarkerInfo.get(marker)).split("#");
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.h();
        }
    }

    public static void showIncidents(String incidentData) {
        // The progress dialog closes even when there are no incidents to draw.
        MainActivity.progressHelper.dismiss();
        if (!incidentData.matches("0") && !incidentData.isEmpty()) {
            String[] incidents = incidentData.split("&&");

            for (int i = 0; i < incidents.length; ++i) {
                addIncidentMarker(incidents[i], false);
            }
        }
    }

    public static void selectAudio(String markerData) {
        trackSelected = false;
        pathSelected = false;
        audioSelected = true;
        stopSelected = false;
        alertSelected = false;
        geofenceSelected = false;

        String[] selectedParts = markerData.split("#");
        h2.g foundMarker = null;

        for (h2.g marker : (ArrayList<h2.g>) audioMarkers) {
            String[] markerParts = ((String) audioMarkerInfo.get(marker)).split("#");
            String selectedKey = selectedParts[0];
            String storedInfo = (String) audioMarkerInfo.get(marker);
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.h();
        }
    }

    public static void showLocations(String locationData) {
        // The progress dialog is dismissed before parsing, so it also closes when the reply is
        // empty or "0".
        MainActivity.progressHelper.dismiss();
        if (!locationData.matches("0") && !locationData.isEmpty()) {
            String[] locations = locationData.split("&&");

            for (int i = 0; i < locations.length; ++i) {
                addMarkersFromRecord(locations[i], false);
            }

            // The follow-up request is sent only after a non-empty, non-"0" reply and only while
            // fetchEnabled is set. Spaces in the URL are escaped as %20 before the request is
            // sent. Request method 0 is a Volley GET.
            if (fetchEnabled) {
                String path = fetchPath;
                String endPointEncoded = (MainActivity.baseUrl + path).replace(" ", "%20");
                StringRequest request = new StringRequest(0, endPointEncoded, new ResponseListener2(7), new CallbackDispatcher(8));
                AppController.getInstance().addToRequestQueue(request);
            }
        }
    }

    public static void selectBus(String markerData) {
        trackSelected = false;
        pathSelected = false;
        audioSelected = false;
        stopSelected = false;
        alertSelected = false;
        geofenceSelected = false;
        busSelected = true;
        measureSelected = false;
        vehicleSelected = false;
        zoneSelected = false;

        String[] selectedParts = markerData.split("#");
        h2.g foundMarker = null;

        for (h2.g marker : (ArrayList<h2.g>) busMarkers) {
            String[] markerParts = ((String) busMarkerInfo.get(marker)).split("#");
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.h();
        }
    }

    public static boolean canUseFeature() {
        // Only user types 0 and 1 (or anything lower) are allowed. Any higher type gets a toast
        // and false.
        if (LoginActivity.userType <= 1) {
            return true;
        }
        androidx.fragment.app.F_2 activity = hostActivity;
        Toast.makeText(activity, activity.getString(2131886114), Toast.LENGTH_SHORT).show();
        return false;
    }

    public static void selectAlert(String markerData) {
        trackSelected = false;
        pathSelected = false;
        audioSelected = false;
        stopSelected = false;
        alertSelected = true;
        geofenceSelected = false;

        String[] selectedParts = markerData.split("#");
        h2.g foundMarker = null;

        for (h2.g marker : (ArrayList<h2.g>) alertMarkers) {
            String[] markerParts = ((String) alertMarkerInfo.get(marker)).split("#");
            String selectedKey = selectedParts[0];
            String storedInfo = (String) alertMarkerInfo.get(marker);
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.h();
        }
    }

    public static void playAudio(Uri audioUri) {

        // alarmPlayer must already be non-null here, because release() is called on it
        // unconditionally. The old player is released before its replacement is created.
        alarmPlayer.release();
        alarmPlayer = null;
        alarmPlayer = new MediaPlayer();
        try {
            alarmPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            alarmPlayer.setDataSource(hostActivity, audioUri);
            alarmPlayer.prepareAsync();
            alarmPlayer.setOnPreparedListener(new StartOnPreparedListener());
            alarmPlayer.setOnCompletionListener(new ReleaseOnCompletionListener());
        } catch (IOException e) {
            MainActivity.progressHelper.dismiss();
            Toast.makeText(hostActivity, "Something went wrong..!", Toast.LENGTH_LONG).show();
            Log.e("Error", "prepare() failed");
        }
    }

    public static void selectGeofence(String markerData) {
        trackSelected = false;
        pathSelected = false;
        audioSelected = false;
        stopSelected = false;
        alertSelected = false;
        busSelected = false;
        measureSelected = false;
        vehicleSelected = false;
        geofenceSelected = true;
        zoneSelected = false;

        String[] selectedParts = markerData.split("#");
        h2.g foundMarker = null;

        for (h2.g marker : (ArrayList<h2.g>) geofenceMarkers) {
            String[] markerParts = ((String) geofenceMarkerInfo.get(marker)).split("#");
            String selectedKey = selectedParts[0];
            String storedInfo = (String) geofenceMarkerInfo.get(marker);
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.h();
        }
    }

    public static void moveCamera(LatLng location) {

        M1.C_2.k(location, "location must not be null.");
        float cameraZoom = MainActivity.markerZoom;
        // Tilt and bearing are fixed at 0, and the zoom comes from MainActivity.markerZoom.
        CameraPosition cameraPosition = new CameraPosition(location, cameraZoom, 0.0F, 0.0F);
        W1.h map = googleMap;

        if (map != null) {
            // While the camera is locked the call is dropped, with no retry.
            if (!cameraLocked) {
                map.m(g2.c_2.G(cameraPosition));
            }
        } else {
            // The map is not ready yet; retry later
            new Handler().postDelayed(new DispatchTask(cameraPosition, 16), 1500L);
        }
    }
}
