package app.map;

import app.camera.CameraUpdates;
import app.icons.IconResolver;
import app.listeners.NetworkTask;
import app.maps.MapController;
import app.maps.listener.CameraUpdate;
import app.maps.listener.MapActionListener;
import app.maps.model.MapItem;
import app.maps.model.MapOverlay;
import app.maps.model.MarkerItem;
import app.maps.model.MarkerOptions;
import app.tasks.DispatchTask;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Almost all state is static and shared by every instance. The static methods dereference
 * hostActivity, googleMap and the collections directly, so those must be set before any of them is
 * called.
 */
public class MapFragment extends Fragment implements MapActionListener {
    public static MapController googleMap;
    public static int cameraZoom;
    public static double accuracyMeters;
    public static boolean filterActive;
    public static boolean isTracking;
    public static String infoText;
    public static boolean controlsHidden;
    public static HashMap lineMarkers;
    public static boolean isAddJnText;
    public static boolean hasMediaFlag;
    public static boolean autoCenter;
    public static String lastQuery = "";
    public static MapItem selectedMarker;
    public static int defaultStyle;
    public static MapItem startMarker;
    public static MapItem audioMarker;
    public static MapItem deletingMarker;
    public static MapOverlay routeLine;
    public static boolean cached;
    public static int markerIndex;
    public static int colorIndex;
    public static ArrayList boundaryMarkers;
    public static MapOverlay routePolyline;
    public static ArrayList circleOverlays;
    public static CheckBox followCheck;
    public static ImageButton zoomInButton;
    public static ImageButton zoomOutButton;
    public static ImageButton locateButton;
    public static ImageButton centerButton;
    public static ArrayList kmzPolygons;
    public static FragmentActivity hostActivity;
    public static ArrayList distances;
    public static ImageView iconView;
    public static MarkerItem altStyle = new MarkerItem();
    public static boolean initialized = true;
    public static boolean drawing;
    public static boolean isSatellite;
    public static String activeUrl;
    public ActivityResultLauncher permissionLauncher;
    public DispatchTask binding;
    public Handler handler;
    public LatLng lastLocation;
    public ImageButton toggleButton;
    public ActivityResultLauncher resultLauncher;
    public int retryCount = 0;
    public int maxRetries = 10;

    /**
     * Parses one '#'-separated record and adds a marker for it. Fields used: 0 id, 1 name, 2 type,
     * 3 distance, 4 cableId, 5 viewId, 6 latitude, 7 longitude, 8 unit, 9 user view flag, 10
     * d_empId, 11 loopColor, 12 bpc_Cables. Records with 10 or fewer fields are ignored without
     * any message. A non-numeric field 9, latitude or longitude throws NumberFormatException to
     * the caller.
     */
    public static void addMarkersFromRecord(String record, boolean showToast) {
        String[] tokens = record.split("#");

        if (tokens.length > 10) {
            String id = tokens[0];
            String tokenType = tokens[2];
            String name = tokens[1];
            String cableId = tokens[4];
            String latitude = tokens[6];
            String longitude = tokens[7];
            String viewId = tokens[5];
            String distance = tokens[3];
            String unit = tokens[8];
            int userViewFlag = Integer.parseInt(tokens[9]);
            String d_empId = tokens[10];

            String loopColor = tokens[11];
            String bpc_Cables = tokens[12];

            // replaceAll treats "," as a regex and puts a space after each comma, e.g. "A,B"
            // becomes "A, B". A unit that already reads "A, B" becomes "A,  B".
            unit = unit.replaceAll(",", ", ");

            int type;

            // A non-numeric type falls back to 0, so the record is drawn with the type-0 icons.
            try {
                type = Integer.parseInt(tokenType);

            } catch (NumberFormatException e) {
                e.printStackTrace();
                type = 0;
            }

            // type indexes the string array directly. A negative type or one past the array's end
            // throws ArrayIndexOutOfBoundsException.
            String typeText = hostActivity.getResources().getStringArray(2130903058)[type];

            // Route details load only when the caller asks for them and hasMediaFlag is clear.
            // With an empty viewId, a toast is shown instead.
            if (showToast && !hasMediaFlag) {
                if (!viewId.isEmpty()) {
                    loadRouteDetails(viewId);
                    loadPatchesByRoute(viewId);
                } else {
                    Toast.makeText(hostActivity,
                            hostActivity.getResources().getString(2131886910) + " : " + name + " "
                                    + hostActivity.getResources().getString(2131886473), Toast.LENGTH_LONG).show();
                }
            }

            // The flag is cleared on every record that gets this far, so setting hasMediaFlag
            // suppresses the route load for one call only.
            hasMediaFlag = false;

            if (latitude != null && longitude != null) {
                LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

                String drawerDescription = id + "#" + cableId + "#" + typeText + "#"
                        + unit + "#" + distance + "#" + name + "#" + viewId +
                        "#" + userViewFlag + "#" + d_empId + "#" + loopColor + "#" + tokenType
                        + "#" + bpc_Cables;

                if (type == 0) {
                    String popupDesc = hostActivity.getResources().getString(2131886568) + "           : " + cableId + "\n";
                    popupDesc += hostActivity.getResources().getString(2131886913) + "              : " + unit + "\n";
                    popupDesc += hostActivity.getResources().getString(2131886333) + "      : " + distance;

                    if (audioMarker != null)
                        audioMarker.remove();

                    // The third argument differs by type: -0.1 for type 0, -0.13 for types 1, 4, 5
                    // and 6, and -0.15 for type 2 and the fallback branch.
                    if (isAddJnText)
                        addTextMarker(latLng, name, -0.1f);

                    // After this split, t[9] holds loopColor (record field 11) and t[11] holds
                    // bpc_Cables (record field 12). t[2] holds the display text, not the numeric
                    // type.
                    String[] t = drawerDescription.split("#");
                    CameraUpdate icon;
                    float anchorY;
                    boolean alpha;

                    // icon depends on fields 9 and 11 of the description and on the login mode
                    if (LoginActivity.pageStart == 2) {
                        // t[9] picks the base icon from three groups: "0", "2" and anything else.
                        // Within a group, t[11] equal to "1" or "2" replaces it. Any other t[11]
                        // keeps the base icon, and at most one of the two checks can match.
                        if (t[9].equals("0")) {
                            icon = IconResolver.fromResource(2131231124);

                            if (t[11].equals("1"))
                                icon = IconResolver.fromResource(2131231125);

                            if (t[11].equals("2"))
                                icon = IconResolver.fromResource(2131231126);
                        } else if (t[9].equals("2")) {
                            icon = IconResolver.fromResource(2131231127);

                            if (t[11].equals("1"))
                                icon = IconResolver.fromResource(2131231128);

                            if (t[11].equals("2"))
                                icon = IconResolver.fromResource(2131231129);
                        } else {
                            icon = IconResolver.fromResource(2131231123);

                            if (t[11].equals("1"))
                                icon = IconResolver.fromResource(2131231130);

                            if (t[11].equals("2"))
                                icon = IconResolver.fromResource(2131231131);
                        }
                        // When pageStart is 2, the icon is anchored at its bottom centre (anchorV
                        // 1.0) and flat is false. In the other mode it is anchored at its centre
                        // and flat is true, the same as every non-zero type.
                        anchorY = 1.0f;
                        alpha = false;
                    } else {
                        if (t[9].equals("0")) {
                            icon = IconResolver.fromResource(2131231116);

                            if (t[11].equals("1"))
                                icon = IconResolver.fromResource(2131231117);

                            if (t[11].equals("2"))
                                icon = IconResolver.fromResource(2131231118);
                        } else if (t[9].equals("2")) {
                            icon = IconResolver.fromResource(2131231119);

                            if (t[11].equals("1"))
                                icon = IconResolver.fromResource(2131231120);

                            if (t[11].equals("2"))
                                icon = IconResolver.fromResource(2131231121);
                        } else {
                            icon = IconResolver.fromResource(2131231115);

                            if (t[11].equals("1"))
                                icon = IconResolver.fromResource(2131231122);

                            if (t[11].equals("2"))
                                icon = IconResolver.fromResource(2131231132);
                        }

                        alpha = true;
                        anchorY = 0.5f;
                    }

                    MarkerOptions markerOptionsB = new MarkerOptions();

                    markerOptionsB.position = latLng;
                    markerOptionsB.title = hostActivity.getResources().getString(2131886547) + " : " + name;
                    markerOptionsB.snippet = popupDesc;
                    markerOptionsB.icon = icon;
                    markerOptionsB.anchorU = 0.5f;
                    markerOptionsB.anchorV = anchorY;

                    // The local named alpha feeds the flat flag, not opacity. Opacity is fixed at
                    // 0.7 for every marker type.
                    markerOptionsB.flat = alpha;
                    markerOptionsB.alpha = 0.7f;

                    MapItem marker = googleMap.addMarker(markerOptionsB);

                    // Every marker is put in lineMarkers, keyed by the marker with
                    // drawerDescription as the value, and is also appended to kmzPolygons.
                    lineMarkers.put(marker, drawerDescription);
                    kmzPolygons.add(marker);

                } else if (type == 1) {
                    String popupDesc = hostActivity.getResources().getString(2131886568) + "           : " + cableId + "\n";
                    popupDesc += hostActivity.getResources().getString(2131886913) + "              : " + unit + "\n";
                    popupDesc += hostActivity.getResources().getString(2131886333) + "      : " + distance;

                    if (audioMarker != null)
                        audioMarker.remove();

                    if (isAddJnText)
                        addTextMarker(latLng, name, -0.13f);

                    CameraUpdate icon;

                    icon = IconResolver.fromResource(2131231114);

                    MarkerOptions markerOptionsJ = new MarkerOptions();
                    markerOptionsJ.position = latLng;
                    markerOptionsJ.title = hostActivity.getResources().getString(2131886547) + " : " + name;
                    markerOptionsJ.snippet = popupDesc;
                    markerOptionsJ.icon = icon;
                    markerOptionsJ.anchorU = 0.5f;
                    markerOptionsJ.anchorV = 0.5f;

                    markerOptionsJ.flat = true;
                    markerOptionsJ.alpha = 0.7f;

                    MapItem marker = googleMap.addMarker(markerOptionsJ);

                    lineMarkers.put(marker, drawerDescription);
                    kmzPolygons.add(marker);

                } else if (type == 2) {
                    String popupDesc = hostActivity.getResources().getString(2131886568) + "           : " + cableId + "\n";
                    popupDesc += hostActivity.getResources().getString(2131886913) + "              : " + unit + "\n";
                    popupDesc += hostActivity.getResources().getString(2131886333) + "      : " + distance;

                    if (audioMarker != null)
                        audioMarker.remove();

                    if (isAddJnText)
                        addTextMarker(latLng, name, -0.15f);

                    CameraUpdate icon;

                    icon = IconResolver.fromResource(2131231113);

                    MarkerOptions markerOptionsF = new MarkerOptions();
                    markerOptionsF.position = latLng;
                    markerOptionsF.title = hostActivity.getResources().getString(2131886547) + " : " + name;
                    markerOptionsF.snippet = popupDesc;
                    markerOptionsF.icon = icon;
                    markerOptionsF.anchorU = 0.5f;
                    markerOptionsF.anchorV = 0.5f;
                    markerOptionsF.flat = true;
                    markerOptionsF.alpha = 0.7f;

                    MapItem marker = googleMap.addMarker(markerOptionsF);

                    lineMarkers.put(marker, drawerDescription);
                    kmzPolygons.add(marker);

                } else if (type == 4) {
                    String popupDesc = hostActivity.getResources().getString(2131886568) + "           : " + cableId + "\n";
                    popupDesc += hostActivity.getResources().getString(2131886913) + "              : " + unit + "\n";
                    popupDesc += hostActivity.getResources().getString(2131886333) + "      : " + distance;

                    if (audioMarker != null)
                        audioMarker.remove();

                    if (isAddJnText)
                        addTextMarker(latLng, name, -0.13f);

                    CameraUpdate icon;

                    icon = IconResolver.fromResource(2131231300);

                    MarkerOptions markerOptionsF = new MarkerOptions();
                    markerOptionsF.position = latLng;
                    markerOptionsF.title = hostActivity.getResources().getString(2131886547) + " : " + name;
                    markerOptionsF.snippet = popupDesc;

                    markerOptionsF.icon = icon;
                    markerOptionsF.anchorU = 0.5f;
                    markerOptionsF.anchorV = 0.5f;

                    markerOptionsF.flat = true;
                    markerOptionsF.alpha = 0.7f;

                    MapItem marker = googleMap.addMarker(markerOptionsF);

                    lineMarkers.put(marker, drawerDescription);
                    kmzPolygons.add(marker);

                } else if (type == 5) {
                    String popupDesc = hostActivity.getResources().getString(2131886568) + "           : " + cableId + "\n";
                    popupDesc += hostActivity.getResources().getString(2131886913) + "              : " + unit + "\n";
                    popupDesc += hostActivity.getResources().getString(2131886333) + "      : " + distance;

                    if (audioMarker != null)
                        audioMarker.remove();

                    if (isAddJnText)
                        addTextMarker(latLng, name, -0.13f);

                    CameraUpdate icon;

                    icon = IconResolver.fromResource(2131230978);

                    MarkerOptions markerOptionsF = new MarkerOptions();
                    markerOptionsF.position = latLng;
                    markerOptionsF.title = hostActivity.getResources().getString(2131886547) + " : " + name;
                    markerOptionsF.snippet = popupDesc;
                    markerOptionsF.icon = icon;
                    markerOptionsF.anchorU = 0.5f;
                    markerOptionsF.anchorV = 0.5f;

                    markerOptionsF.flat = true;
                    markerOptionsF.alpha = 0.7f;

                    MapItem marker = googleMap.addMarker(markerOptionsF);

                    lineMarkers.put(marker, drawerDescription);
                    kmzPolygons.add(marker);

                } else if (type == 6) {
                    String popupDesc = hostActivity.getResources().getString(2131886568) + "           : " + cableId + "\n";
                    popupDesc += hostActivity.getResources().getString(2131886913) + "              : " + unit + "\n";
                    popupDesc += hostActivity.getResources().getString(2131886333) + "      : " + distance;

                    if (audioMarker != null)
                        audioMarker.remove();

                    if (isAddJnText)
                        addTextMarker(latLng, name, -0.13f);

                    CameraUpdate icon;

                    icon = IconResolver.fromResource(2131231231);

                    MarkerOptions markerOptionsF = new MarkerOptions();
                    markerOptionsF.position = latLng;
                    markerOptionsF.title = hostActivity.getResources().getString(2131886547) + " : " + name;
                    markerOptionsF.snippet = popupDesc;

                    markerOptionsF.icon = icon;
                    markerOptionsF.anchorU = 0.5f;
                    markerOptionsF.anchorV = 0.5f;

                    markerOptionsF.flat = true;
                    markerOptionsF.alpha = 0.7f;

                    MapItem marker = googleMap.addMarker(markerOptionsF);

                    lineMarkers.put(marker, drawerDescription);
                    kmzPolygons.add(marker);

                } else {
                    String popupDesc = hostActivity.getResources().getString(2131886568) + "           : " + cableId + "\n";
                    popupDesc += hostActivity.getResources().getString(2131886913) + "              : " + unit + "\n";
                    popupDesc += hostActivity.getResources().getString(2131886333) + "      : " + distance;

                    if (isAddJnText)
                        addTextMarker(latLng, name, -0.15f);

                    if (audioMarker != null)
                        audioMarker.remove();

                    CameraUpdate icon;

                    icon = IconResolver.fromResource(2131231112);

                    MarkerOptions markerOptionsU = new MarkerOptions();
                    markerOptionsU.position = latLng;
                    markerOptionsU.title = hostActivity.getResources().getString(2131886547) + " : " + name;
                    markerOptionsU.snippet = popupDesc;
                    markerOptionsU.icon = icon;
                    markerOptionsU.anchorU = 0.5f;
                    markerOptionsU.anchorV = 0.5f;

                    markerOptionsU.flat = true;
                    markerOptionsU.alpha = 0.7f;

                    MapItem marker = googleMap.addMarker(markerOptionsU);

                    lineMarkers.put(marker, drawerDescription);
                    kmzPolygons.add(marker);
                }

                // The camera follows each new marker only while isTracking is set.
                if (isTracking)
                    MapFragment.moveCamera(latLng);


                // remember every route id shown on the map
                if (MainActivity.routeIdsInMap != null) {
                    String[] viewIdsDbArray = viewId.split(",");

                    for (int r = 0; r < viewIdsDbArray.length; r++) {
                        if (!MainActivity.routeIdsInMap.contains(viewIdsDbArray[r])) {
                            MainActivity.routeIdsInMap += "," + viewIdsDbArray[r];
                        }
                    }
                } else
                    MainActivity.routeIdsInMap = viewId;
            }
        }
    }

    /**
     * The camera jumps to markerZoom, a marker titled "Loc : " plus name is added, and the camera
     * then animates to zoom 10 at the same point. The final zoom is always 10.
     */
    public static void showLocation(LatLng latLng, String name) {
        CameraUpdate cameraUpdate = CameraUpdates.newLatLngZoom(latLng, MainActivity.markerZoom);
        googleMap.moveCamera(cameraUpdate);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position = latLng;
        markerOptions.title = "Loc : " + name;

        googleMap.addMarker(markerOptions);
        cameraUpdate = CameraUpdates.newLatLngZoom(latLng, 10f);
        googleMap.animateCamera(cameraUpdate);
    }

    /**
     * Expects tokens 0 loopId, 1 distance, 4 description and 6 cableId. x carries latitude and y
     * carries longitude. The progress indicator is shown before the request is queued.
     */
    public static void updateLoopMarker(MapFragment mapFragment, String[] tokens, LatLng newLatLng) {
        MainActivity.progressHelper.show(mapFragment.getActivity());

        String loop = "UpdateLoopDetails?orgId=" + MainActivity.orgId + "&loopId=" + tokens[0] +
                "&cableId=" + tokens[6] + "&distance=" + tokens[1] + "&description=" + tokens[4] +
                "&x=" + newLatLng.latitude + "&y=" + newLatLng.longitude + "&loginId=" + LoginActivity.username;

        loop = MainActivity.baseUrl + loop;
        // Only spaces are encoded. Every other character in the values is inserted into the query
        // as given.
        loop = loop.replace(" ", "%20");

        NetworkTask networkTask = new NetworkTask(mapFragment.getActivity());
        networkTask.execute(loop, "send", "reposMarker");
    }

    /**
     * Expects a metadata block, then "&#&", then points joined by "&&". Each point is
     * "x#lat#lon#value": coord[0] is not read, and coord[3] is read only when filterActive is set.
     * A null argument throws inside the try and is only logged.
     */
    public static void drawRouteInViewMode(String jsonObj) {
        try {
            // matches("0") is true only for the exact string "0".
            if(jsonObj.matches("0") || jsonObj.isEmpty()) {
                Toast.makeText(hostActivity,hostActivity.getResources().getString(2131887061),Toast.LENGTH_SHORT).show();
                return;
            }

            ArrayList<LatLng> allPositionsList = new ArrayList<>();
            ArrayList<String> distanceList = new ArrayList<>();
            ArrayList<Double> longitudes = new ArrayList<>();

            String[] latLongsFromDb = jsonObj.split("&#&");
            String[] metaData1 = latLongsFromDb[0].split("#");
            // Field 0 serves both as the colour key and as the view id.
            int lineColor = colorForName(metaData1[0]);
            String viewId = metaData1[0];

            // Width comes from metadata field 5 only when it is above 1, and it is capped at 20.
            // Examples: 1 keeps 4, 8 gives 8, 25 gives 20.
            int lineWidth = 4;
            String viewLength, pageComments, range, cableId, pmAddress, routeType, pageEndX;
            int viewFlag;

            if(metaData1.length > 13) {
                viewLength = metaData1[6];
                pageComments = metaData1[4];
                Double.parseDouble(metaData1[7]);
                range = metaData1[8];
                cableId = metaData1[9];
                pmAddress = metaData1[10];
                routeType = metaData1[11];
                viewFlag = Integer.parseInt(metaData1[12]);
                pageEndX = metaData1[13];

                int width = Integer.parseInt(metaData1[5]);
                if(width > 1) {
                    lineWidth = width;
                }

                if(lineWidth >= 20) {
                    lineWidth = 20;
                }

                if(pageComments.length() <= 0) {
                    pageComments = hostActivity.getResources().getString(2131886731);
                }
            } else {
                // Without the full metadata, cableId, pmAddress and routeType stay null and appear
                // as the text "null" in metaData and in the description.
                viewFlag = 0;
                range = "";
                viewLength = "";
                pageEndX = "";
                pageComments = "";
                cableId = null;
                pmAddress = null;
                routeType = null;
            }

            // With no point section, nothing is drawn and the camera does not move.
            if(latLongsFromDb.length > 1) {
                String[] splitMapPoints = latLongsFromDb[1].split("&&");

                // Exactly one info marker is placed, at index length/2: 5 points give index 2, and
                // 4 points also give index 2.
                int midPosition = splitMapPoints.length/2;

                for(int c = 0;c < splitMapPoints.length; c++) {
                    String[] coord = splitMapPoints[c].split("#");
                    LatLng point = new LatLng(Double.parseDouble(coord[1]), Double.parseDouble(coord[2]));

                    allPositionsList.add(point);

                    // info marker in the middle of the route
                    if(c == midPosition) {
                        String commentText;
                        if (pageComments != null && !pageComments.equals("") && !pageComments.equals(hostActivity.getResources().getString(2131886731))) {
                            commentText = hostActivity.getResources().getString(2131886235) + " : " + pageComments;
                        } else {
                            commentText = "(" + hostActivity.getResources().getString(2131886731) + ")";
                        }

                        // Field order cableId, range, pmAddress, routeType, viewLength,
                        // pageComments, viewFlag, pageEndX is fixed. Readers of this string split
                        // it by position.
                        String metaData = cableId + "#" + range + "#" + pmAddress + "#" + routeType + "#" + viewLength + "#" + pageComments
                                + "#" + viewFlag + "#" + pageEndX;

                        String mapTitle = range;

                        String mapDescription = hostActivity.getResources().getString(2131886904) + " : " + pmAddress + "\n";
                        mapDescription += hostActivity.getResources().getString(2131886863) + "     : " + routeType + "\n";
                        mapDescription += hostActivity.getResources().getString(2131886348) + "     : " + viewLength + " Km" + "\n";
                        mapDescription += commentText;

                        addInfoMarker(point, mapTitle, mapDescription, metaData);
                    }

                    if(filterActive) {
                        longitudes.add(Double.parseDouble(coord[3]));
                    }
                }

                if(!controlsHidden) {
                    followCheck.setChecked(false);
                }

                // The camera centres on the first point of the route, not the midpoint.
                moveCamera(allPositionsList.get(0));


                if(filterActive) {
                    double leng = Double.parseDouble(viewLength);
                    // Route markers are built only when accuracyMeters is below the parsed
                    // viewLength. Otherwise only a toast is shown.
                    if (accuracyMeters < leng) {
                        buildRouteMarkers(longitudes, allPositionsList);

                    } else {
                        Toast.makeText(hostActivity,
                                hostActivity.getResources().getString(2131886347),
                                Toast.LENGTH_LONG).show();
                    }
                }

                MarkerItem markerItem = new MarkerItem();

                addMarkerToMap(markerItem, allPositionsList, lineColor, lineWidth, cableId);
                googleMap.addPolyline(markerItem);
            }

        } catch(Exception ex) {
            Log.e("FH-->drawRouteInViewMode","Error is--->"+ex.getMessage());
        }
    }

    /**
     * Does nothing, and shows nothing, when the file is missing.
     */
    public static void shareKmzFile(String filePath) {
        Intent fileShareIntent = new Intent(Intent.ACTION_SEND);
        File file = new File(filePath);

        if (file.exists()) {
            fileShareIntent.setType("application/kmz");

            // The authority string must match a FileProvider declared for this app. getUriForFile
            // throws IllegalArgumentException for a file outside its configured paths.
            Uri uri = FileProvider.getUriForFile(
                    hostActivity,
                    hostActivity.getResources().getString(2131886446),
                    file);

            fileShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI without storage permission.
            fileShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Network Map .kmz file");

            // Sent without a chooser, so ActivityNotFoundException is thrown when no installed app
            // accepts this type.
            hostActivity.startActivity(fileShareIntent);
        }
    }

    /**
     * Expects tokens 0 pmId, 2 description, 3 colour, 4 routeId and 5 cableId. x carries latitude
     * and y carries longitude.
     */
    public static void updatePatchMarker(MapFragment mapFragment, String[] tokens, LatLng newLatLng) {
        MainActivity.progressHelper.show(mapFragment.getActivity());

        String loop = "UpdatePatchMarker?orgId=" + MainActivity.orgId + "&pmId=" + tokens[0] +
                "&routeId=" + tokens[4] + "&cableId=" + tokens[5] + "&patchColorStr=" +
                tokens[3] + "&patchDesc=" + tokens[2] + "&x=" + newLatLng.latitude + "&y=" + newLatLng.longitude +
                "&loginId=" + LoginActivity.username;

        loop = MainActivity.baseUrl + loop;
        loop = loop.replace(" ", "%20");

        NetworkTask networkTask = new NetworkTask(mapFragment.getActivity());
        networkTask.execute(loop, "send", "reposMarker");
    }

    /**
     * The locate button is shown only while controls are not hidden. The zoom buttons are always
     * shown.
     */
    public static void showControls() {
        if(!controlsHidden) {
            locateButton.setVisibility(View.VISIBLE);
        }

        zoomInButton.setVisibility(View.VISIBLE);
        zoomOutButton.setVisibility(View.VISIBLE);
    }

    /**
     * Expects tokens 0 wifiId, 1 location, 2 range, 3 description and 6 cableId. x carries
     * latitude and y carries longitude.
     */
    public static void updateWifiMarker(MapFragment mapFragment, String[] tokens, LatLng newLatLng) {
        MainActivity.progressHelper.show(mapFragment.getActivity());

        String loop = "UpdateWifiMarker?orgId=" + MainActivity.orgId + "&wifiId=" + tokens[0] +
                "&location=" + tokens[1] + "&cableId=" + tokens[6] + "&range=" + tokens[2] +
                "&description=" + tokens[3] + "&x=" + newLatLng.latitude + "&y=" + newLatLng.longitude +
                "&loginId=" + LoginActivity.username;

        loop = MainActivity.baseUrl + loop;
        loop = loop.replace(" ", "%20");

        NetworkTask networkTask = new NetworkTask(mapFragment.getActivity());
        networkTask.execute(loop, "send", "reposMarker");
    }
}
