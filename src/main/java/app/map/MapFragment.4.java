package app.map;

import app.listeners.ActionRunnable2;
import app.listeners.NetworkTask;
import app.tasks.DispatchTask;
import util.MessageUtils;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

// This file holds part of the MapFragment class: route and location loading, marker creation
// and marker position updates. Members used here but declared in other parts of the class:
//   public static void showImageDialog()
//   public static void playAudio(Uri uri)
//   public static void moveCamera(LatLng point)
//   public static void showConfirmDialog(String s)
//   public static void loadLoopsByRoute(String s)
//   public static void loadPatchesByRoute(String s)
//   public static void addMarkerToMap(h2.k_2 options, ArrayList points, int color, int width, String title)
//   public static void showControls()
//   public static void fetchPolylinePoints(h2.j_2 polyline, boolean flag)
//   public static void placeLocationMarker(LatLng point)
//   public static String getStatusText(String s)
//   public static void updateLineMarker(String a, String b, String c, String d, boolean flag)
//   public static void addCenterCircle(LatLng point)
public class MapFragment extends Fragment implements f2.d_2 {
    public DispatchTask binding;
    public static String lastQuery = "";

    // Core map and UI references
    public static W1.h googleMap;
    public static int colorIndex;
    public static int markerIndex;

    public static int defaultStyle;
    public static int cameraZoom;

    public int retryCount = 0;
    public int maxRetries = 10;

    public Handler handler;
    public LatLng lastPosition;
    public static h2.g startMarker;
    public static h2.g selectedMarker;
    public static ImageButton toggleButton;
    public static ImageButton zoomOutButton;
    public ImageButton centerButton;

    // Marker management
    public static h2.k_2 defaultStyle2 = new h2.k_2();
    public static h2.k_2 altStyle = new h2.k_2();

    /**
     * Maps each signal midpoint marker to its rebuilt header string.
     */
    public static HashMap markerCacheR;
    public static HashMap loopMarkerById;

    public static HashMap locationInfo;
    public static HashMap hotspotInfo;
    public static ArrayList incidentMarkers;

    public static h2.j_2 routePolyline;
    public static h2.k_2 incidentOptions;
    public static boolean controlsHidden;
    public static boolean autoCenter;

    // Media dialog state
    public static boolean hasMediaFlag;
    public static boolean hasAudio;
    public static boolean hasImage;
    public static String[] mediaNames = null;
    public static Uri audioUri;
    public static boolean drawing;
    public static h2.g audioMarker;
    public static ArrayList audioOverlays;

    // State fields
    public static boolean cached = true;
    public static boolean initialized;
    public static boolean isLoaded;
    public static Dialog progressDialog;
    public static Dialog errorDialog;
    public static boolean isSatellite;
    public static FragmentActivity hostActivity;
    public static FragmentActivity activityContext;
    public static boolean isInitialized = false;
    public static ArrayList activeMarkers;
    public static ArrayList closedMarkers;

    public static ArrayList circleOverlays;
    public static ArrayList boundaryMarkers;

    public static int dialogCount;
    /**
     * Holds the signal midpoint markers, not numbers.
     */
    public static ArrayList distances;

    // URL related
    public static String activeUrl;
    public static String lastUrl;
    public static String currentFileName;

    public androidx.activity.result.c_2 permissionLauncher;

    public androidx.activity.result.c_2 permissionLauncher2;

    public static void loadRouteDetails(String routeIds) {
        // A null id list does nothing, not even loading loops.
        if (routeIds == null) return;

        MapFragment.loadLoopsByRoute(routeIds);

        String[] ids = routeIds.split(",");

        for (int i = 0; i < ids.length; i++) {
            // Empty entries, as from "1,,2" or a trailing comma, are skipped.
            if (ids[i].length() > 0) {
                String path = "GetRouteDetails?orgId=" + Uri.encode(String.valueOf(MainActivity.orgId)) + "&routeId=" + Uri.encode(ids[i]) + "&sessionId="
                        + Uri.encode(LoginActivity.sessionId) + "&loginId=" + Uri.encode(LoginActivity.username);
                String requestUrl = (MainActivity.baseUrl + path).replace(" ", "%20");

                AppController controller = AppController.getInstance();
                // The queue is created on first use.
                if (controller.requestQueue == null) {
                    controller.requestQueue = android.support.v4.media.session.b_2.v(controller.getApplicationContext());
                }
                // When this returns an entry, its bytes are decoded as UTF-8 and handed to
                // ActionRunnable2 after 500 ms, and no request is sent for this id.
                U0.b_2 entry = controller.requestQueue.e.a(requestUrl);
                if (entry != null) {
                    try {
                        String data = new String(entry.a, "UTF-8");
                        // new Handler() binds to the calling thread's Looper, so this must run on
                        // a thread that has one.
                        Handler handler = new Handler();
                        Runnable runnable = new ActionRunnable2(data, 21);
                        handler.postDelayed(runnable, 500);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else {
                    // The loading indicator is shown only when the first id goes to the network.
                    // If the first id is served from the entry or is empty, none is shown for
                    // later requests.
                    if (i == 0) {
                        MainActivity.progressHelper.showLoading(activityContext);
                    }
                    StringRequest request = new StringRequest(
                            Request.Method.GET,
                            requestUrl, new ResponseListener2(6), new CallbackDispatcher(7));

                    AppController.getInstance().addToRequestQueue(request);
                }
            }
        }

        // One request covers all ids, and passing "," as allowed keeps the commas unescaped in
        // routeId. It still runs when every id was empty, as for ",".
        if (!routeIds.isEmpty()) {
            new NetworkTask(hostActivity).execute((MainActivity.baseUrl + "GetLocationMarkerByRouteIDs?orgId=" + Uri.encode(String.valueOf(MainActivity.orgId)) + "&routeId=" + Uri.encode(routeIds, ",")).replace(" ", "%20"), "receive", "allLocationMarkers");
        }
    }

    public static void sendLocationMarkerUpdate(MapFragment location, String[] fields, LatLng position) {
        MainActivity.progressHelper.showProgress(location.getActivity());
        // fields needs at least 6 entries, and fields[4] is not sent.
        new NetworkTask(location.getActivity()).execute((MainActivity.baseUrl + "UpdateLocationMarker?orgId=" + Uri.encode(String.valueOf(MainActivity.orgId)) + "&locationMarkerId=" + Uri.encode(fields[0]) + "&locationMarkerName=" + Uri.encode(fields[1]) + "&locationMarkerDes=" + Uri.encode(fields[2]) + "&routeId=" + Uri.encode(fields[3]) + "&locationMarkerType=" + Uri.encode(fields[5]) + "&x=" + position.r + "&y=" + position.s + "&loginId=" + Uri.encode(LoginActivity.username)).replace(" ", "%20"), "send", "reposMarker");
    }

    public static void showSignalMarkers(String result) {
        // "0" or an empty result shows a message and draws nothing.
        if (result.matches("0") || result.isEmpty()) {
            MessageUtils.showMessage(hostActivity, 2131887061, hostActivity, 0);
            return;
        }

        ArrayList points = new ArrayList();

        String[] segments = result.split("&#&");
        // The header needs at least 7 '#' fields, and the eighth (parent) is optional. Fewer
        // fields throw ArrayIndexOutOfBoundsException.
        String[] info = segments[0].split("#");

        String color = info[4];
        String radius = info[6];
        String type = info[5];
        String tract = info[1];
        String cell = info[3];
        String parent = info.length > 7 ? info[7] : "";

        String[] colors = color.split(",");
        // The first comma entry is used as the main line color and must be an integer. The second,
        // if present, adds a width 8 line.
        int width = Integer.parseInt(colors[0]);
        int bg = 0;
        if (colors.length > 1) {
            // A malformed second color fails here, before any marker is drawn
            Integer.parseInt(colors[1]);
            bg = 1;
        }
        // A header with no point segment returns after the color parsing, drawing nothing and
        // leaving the camera where it was.
        if (segments.length <= 1) {
            return;
        }

        String[] pointsData = segments[1].split("&&");
        int half = pointsData.length / 2;

        int i = 0;
        for (i = 0; i < pointsData.length; i++) {
            String[] pt = pointsData[i].split("#");

            LatLng p = new LatLng(Double.parseDouble(pt[1]), Double.parseDouble(pt[2]));
            points.add(p);

            // Only one marker is placed, at index length / 2: both 5 points and 4 points put it on
            // the third point.
            if (i == half) {
                StringBuilder tmp = new StringBuilder();
                tmp.append(info[0]).append("#");
                tmp.append(tract).append("#");
                tmp.append(info[2]).append("#");
                tmp.append(cell).append("#");
                tmp.append(color).append("#");
                tmp.append(type).append("#");
                tmp.append(radius).append("#");
                tmp.append(parent);

                f2.a_2 icon = V2.b_2.m(2131230989);
                h2.h opts = new h2.h();
                opts.r = p;
                opts.s = info[1];
                opts.t = "Tap here to enter signal strength";
                opts.u = icon;
                opts.D = 0.7f;
                opts.v = 0.5f;
                opts.w = 1.0f;

                h2.g marker = googleMap.k(opts);
                // The stored string rebuilds header fields 0 to 6 plus the optional parent, so
                // with no parent it ends with a trailing '#'.
                markerCacheR.put(marker, tmp.toString());
                distances.add(marker);
            }
        }
        MapFragment.moveCamera((LatLng) points.get(0));

        if (bg != 0) {
            int extra = Integer.parseInt(colors[1]);
            h2.k_2 polyline2 = new h2.k_2();
            MapFragment.addMarkerToMap(polyline2, points, extra, 8, info[0]);
            googleMap.l(polyline2);
        }

        // The width 6 line is added only when there is no second color, and only for this one
        // color value. Either extra line is added before the width 4 line, which is always added
        // last.
        if (bg == 0 && width == 2131099777) {
            h2.k_2 polyline2 = new h2.k_2();
            MapFragment.addMarkerToMap(polyline2, points, 2131099779, 6, info[0]);
            googleMap.l(polyline2);
        }

        h2.k_2 polyline = new h2.k_2();
        MapFragment.addMarkerToMap(polyline, points, width, 4, info[0]);
        googleMap.l(polyline);
    }

    public static void loadMediaUrls(String response) {
        // "0" or an empty response only dismisses the progress and shows a message.
        if (response.matches("0") || response.isEmpty()) {
            MainActivity.progressHelper.dismiss();
            MessageUtils.showMessage(hostActivity, 2131887061, hostActivity, 1);
        } else {
            try {
                String[] requests = response.split("&&");

                for (int i = 0; i < requests.length; i++) {

                    String[] sub = requests[i].split("#");
                    currentFileName = sub[0];

                    // A record with 4 or fewer fields keeps the previous activeUrl, which may come
                    // from an earlier record or an earlier call.
                    if (sub.length > 4) activeUrl = sub[4];

                    if (hasAudio) {
                        String loginId = LoginActivity.username;
                        lastUrl = "http://media.example/fldaudio/" + activeUrl;
                        audioUri = Uri.parse(lastUrl);
                    }

                    if (hasImage) {
                        if (drawing) {
                            String loginId = LoginActivity.username;
                            lastUrl = "http://media.example/flddrawing/" + activeUrl;
                        } else {
                            String loginId = LoginActivity.username;
                            lastUrl = "http://media.example/fldimage/" + activeUrl;
                        }

                    }

                    // Audio wins over image when both flags are set. Audio plays once per record,
                    // while the image dialog opens only after the last record, so it shows the
                    // last lastUrl.
                    if (hasAudio) {
                        playAudio(audioUri);
                    } else if (hasImage) {
                        if (i == requests.length - 1) {
                            showImageDialog();
                        }
                    } else {
                        MainActivity.progressHelper.dismiss();
                        MapFragment.showConfirmDialog(currentFileName);
                    }
                }

            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    public static void sendIncidentPosition(MapFragment location, String[] fields, LatLng position) {
        MainActivity.progressHelper.showProgress(location.getActivity());
        // Only fields[0] and fields[1] are sent.
        new NetworkTask(location.getActivity()).execute((MainActivity.baseUrl + "UpdateIncidentXY?orgId=" + Uri.encode(String.valueOf(MainActivity.orgId)) + "&incidentId=" + Uri.encode(fields[0]) + "&incidentName=" + Uri.encode(fields[1]) + "&x=" + position.r + "&y=" + position.s + "&loginId=" + Uri.encode(LoginActivity.username)).replace(" ", "%20"), "send", "reposMarker");
    }

    public static void showLocationMarkers(ArrayList locations) {
        // Nothing happens before the map is initialized or with a null list.
        if (!MapFragment.isInitialized || locations == null) return;
        if (MapFragment.routePolyline != null) {
            routePolyline.a();
        }
        if (!boundaryMarkers.isEmpty()) {
            int index;
            for (index = 0; index < boundaryMarkers.size(); ++index) {
                h2.d_2 ml = (h2.d_2) boundaryMarkers.get(index);
                ml.c();
            }
            boundaryMarkers.clear();
        }

        // If locations is empty the loop never runs, and this fixed point is what
        // placeLocationMarker receives.
        LatLng last = new LatLng(76, 10);
        for (Iterator it = locations.iterator(); it.hasNext(); ) {
            last = (LatLng) it.next();
            incidentOptions.b(last);
            if (controlsHidden) MapFragment.addCenterCircle(last);
        }

        MapFragment.placeLocationMarker(last);

        routePolyline = googleMap.l(incidentOptions);
        MapFragment.showControls();
        MapFragment.fetchPolylinePoints(routePolyline, false);

        // Stored rows are id#snippet#title#type#lat#lng, so column 1 is the snippet and column 2
        // the title. The id must parse as a long.
        String od = MainActivity.contextHelper.getLocationMarkers(colorIndex);
        if (!od.isEmpty()) {
            String[] rows = od.split("&&");

            for (int i = 0; i < rows.length; i++) {
                String[] cols = rows[i].split("#");
                double lat = Double.parseDouble(cols[4]);
                double lng = Double.parseDouble(cols[5]);
                LatLng pt = new LatLng(lat, lng);

                String id = cols[0];
                String title = cols[2];
                String snippet = cols[1];
                String type = cols[3];

                f2.a_2 icon;
                // Types "2" and "1" get their own icons, and any other value gets the default
                // icon.
                if (type.equals("2")) {
                    icon = V2.b_2.m(2131231156);
                } else if (type.equals("1")) {
                    icon = V2.b_2.m(2131231255);
                } else {
                    icon = V2.b_2.m(2131230991);
                }

                h2.h opts = new h2.h();
                opts.r = pt;
                opts.s = title;
                opts.t = snippet;
                opts.u = icon;
                opts.D = 0.6f;
                opts.v = 0.5f;
                opts.w = 1.0f;
                opts.x = true;

                h2.g marker = googleMap.k(opts);
                marker.i(Long.parseLong(id));
                // incidentMarkers is only appended to here, so calling this again adds a new
                // marker for each row.
                incidentMarkers.add(marker);
            }
        }
    }

    public static void onIncidentDeleted(String response) {
        // Progress is dismissed before the result check so it closes on both outcomes.
        MainActivity.progressHelper.dismiss();
        if (response.matches("0") || response.isEmpty()) {
            MessageUtils.showMessage(hostActivity, 2131886430, hostActivity, 1);
        } else {
            MessageUtils.showMessage(hostActivity, 2131887003, hostActivity, 1);

            // On success the route of defaultStyle is reloaded and its line is marked "Deleted".
            MainActivity.fetchRouteDetails(defaultStyle);
            updateLineMarker("" + defaultStyle, "Deleted", "", "", true);
        }
    }

    public static void sendJunctionPosition(MapFragment location, String[] fields, LatLng position) {
        MainActivity.progressHelper.showProgress(location.getActivity());
        // The junction name comes from fields[5], not fields[1] as in the incident request, so
        // fields needs at least 6 entries.
        new NetworkTask(location.getActivity()).execute((MainActivity.baseUrl + "UpdateJunctionXY?orgId=" + Uri.encode(String.valueOf(MainActivity.orgId)) + "&jnId=" + Uri.encode(fields[0]) + "&jnName=" + Uri.encode(fields[5]) + "&x=" + position.r + "&y=" + position.s + "&loginId=" + Uri.encode(LoginActivity.username)).replace(" ", "%20"), "send", "reposMarker");
    }

    public static void addIncidentMarker(String id, boolean flag) {
        String[] values = id.split("#");

        // Records with 22 or fewer '#' fields are ignored entirely. Index 20 must parse as an
        // integer and x and y as doubles, or this throws.
        if (values.length > 21) {
            String incidentId = values[0];
            String routeId = values[1];
            String location1 = values[2];
            String location2 = values[3];
            String incidentName = values[4];
            String incidentDesc = values[5];
            String status = values[6];
            String reportDate = values[7];
            String reportTime = values[8];
            String type = values[9];
            String x = values[10];
            String y = values[11];
            String category = values[12];
            String assignee = values[13];
            String scope = values[15];
            String contact = values[16];
            String closeDate = values[17];
            String closeTime = values[18];
            String duration = values[19];
            int count = Integer.parseInt(values[20]);
            String info = values[21];

            // Open incidents show the time elapsed since they were reported
            if (!status.equals("Resolved")) {
                Calendar cal1 = Calendar.getInstance();
                String date = "0 days 0 hr 0 min";
                if (!reportDate.isEmpty() && !reportTime.isEmpty()) {
                    try {
                        // The pattern uses hh with a, so report times must be 12-hour with an
                        // English AM/PM marker. A parse failure is logged and the duration stays
                        // "0 days 0 hr 0 min".
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(sdf1.parse(reportDate + " " + reportTime));
                        String receivedDate = calendar.getTime().toString();
                        long remoteTimeInMillis = calendar.getTimeInMillis();
                        long currentTimeInMillis = cal1.getTimeInMillis() - remoteTimeInMillis;
                        // Worked example: an elapsed 90,061,000 ms is 1 day (86,400,000). Of the
                        // 3,661,000 left, 3,600,000 is 1 hr, and the last 61,000 gives 1 min, so
                        // the text is "1 days 1 hr 1 min". A report time in the future gives
                        // negative parts.
                        long diffDays = (currentTimeInMillis / (24 * 60 * 60 * 1000));
                        long diffHours = ((currentTimeInMillis % (24 * 60 * 60 * 1000)) / (1000 * 60 * 60));
                        long diffMinutes = (((currentTimeInMillis % (24 * 60 * 60 * 1000)) % (1000 * 60 * 60)) / (60 * 1000));
                        date = diffDays + " days " + diffHours + " hr " + diffMinutes + " min";
                    } catch (Exception e) {
                        Log.e("LoadDate", e.toString());
                    }
                }
                // The elapsed time replaces the server's duration, so only Resolved incidents keep
                // the value sent in the record.
                duration = date;
            }

            // With flag set, a known route loads its details and patches, while an incident
            // without a route only shows a toast.
            if (flag) {
                if (!routeId.isEmpty()) {
                    MapFragment.loadRouteDetails(routeId);
                    MapFragment.loadPatchesByRoute(routeId);
                } else {
                    StringBuilder msg = new StringBuilder();
                    MessageUtils.appendLabeled(hostActivity, 2131886909, msg, " : ", incidentName);
                    msg.append(" ").append(hostActivity.getResources().getString(2131886473));
                    Toast.makeText(hostActivity, msg.toString(),
                            Toast.LENGTH_LONG).show();
                }
            }

            // lat & lng
            LatLng icp = new LatLng(Double.parseDouble(x), Double.parseDouble(y));

            // Close date and time
            String closeDateTime = closeDate + " " + closeTime;

            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append(incidentId).append("#");
            infoBuilder.append(incidentName).append("#");
            infoBuilder.append(incidentDesc).append("#");
            infoBuilder.append(MapFragment.getStatusText(status)).append("#");
            infoBuilder.append(category);

            infoBuilder.append("#");
            infoBuilder.append(reportDate);
            infoBuilder.append(" ");
            infoBuilder.append(reportTime);

            infoBuilder.append("#");
            infoBuilder.append(assignee);
            infoBuilder.append("#");
            infoBuilder.append(type);

            infoBuilder.append("#");
            infoBuilder.append(scope);
            infoBuilder.append("#");
            infoBuilder.append(contact);

            infoBuilder.append("#");
            infoBuilder.append(closeDateTime);
            infoBuilder.append("#");
            infoBuilder.append(duration);
            infoBuilder.append("#");
            infoBuilder.append(count);
            infoBuilder.append("#");
            infoBuilder.append(info);
            // This record is built before the fallbacks below, so it keeps the raw scope and close
            // date/time. The placeholder strings only reach the visible snippet.
            String infoMarker = infoBuilder.toString();

            if (scope.isEmpty()) {
                scope = hostActivity.getResources().getString(2131886756);
            }
            // With both close fields empty the joined value is a single space, so anything under 4
            // characters gets the placeholder text.
            if (closeDateTime.length() < 4) {
                closeDateTime = hostActivity.getResources().getString(2131886757);
            }
            if (status.matches("Resolved")) {

                StringBuilder markerInfoBuilder = new StringBuilder();
                MessageUtils.appendLabeled(hostActivity, 2131886568, markerInfoBuilder, "            : ", incidentDesc);
                markerInfoBuilder.append("\n");
                markerInfoBuilder.append(hostActivity.getResources().getString(2131886997)).append("                : ").append(MapFragment.getStatusText(status));
                markerInfoBuilder.append("\n");
                MessageUtils.appendLabeled(hostActivity, 2131886185, markerInfoBuilder, " : ", scope);
                markerInfoBuilder.append("\n");
                MessageUtils.appendLabeled(hostActivity, 2131886528, markerInfoBuilder, "   : ", category);
                markerInfoBuilder.append("\n");
                MessageUtils.appendLabeled(hostActivity, 2131886315, markerInfoBuilder, " : ", reportDate);
                markerInfoBuilder.append(" ").append(reportTime);
                markerInfoBuilder.append("\n");
                MessageUtils.appendLabeled(hostActivity, 2131886381, markerInfoBuilder, "   : ", duration);
                markerInfoBuilder.append("\n");
                MessageUtils.appendLabeled(hostActivity, 2131886897, markerInfoBuilder, " : ", closeDateTime);
                markerInfoBuilder.append("\n");
                String snippet = MessageUtils.labeledText(hostActivity, 2131886902, markerInfoBuilder, "                 : ", assignee);

                f2.a_2 icon = V2.b_2.m(2131231269);

                h2.h opts = new h2.h();
                opts.r = icp;
                opts.s = MessageUtils.labeledText(hostActivity, 2131886518, new StringBuilder(), " : ", incidentName);
                opts.z = true;
                opts.t = snippet;
                opts.v = 0.5f;
                opts.w = 0.5f;
                opts.u = icon;
                opts.D = 0.5f;
                h2.g marker = googleMap.k(opts);
                // hotspotInfo maps each incident marker to its '#' record.
                hotspotInfo.put(marker, infoMarker);
                activeMarkers.add(marker);
                // Resolved incidents go into both activeMarkers and closedMarkers, while open ones
                // go only into activeMarkers.
                closedMarkers.add(marker);

            } else {

                StringBuilder markerInfoBuilder = new StringBuilder();
                MessageUtils.appendLabeled(hostActivity, 2131886568, markerInfoBuilder, "            : ", incidentDesc);
                markerInfoBuilder.append("\n");
                markerInfoBuilder.append(hostActivity.getResources().getString(2131886997)).append("                : ").append(MapFragment.getStatusText(status));
                markerInfoBuilder.append("\n");
                MessageUtils.appendLabeled(hostActivity, 2131886185, markerInfoBuilder, " : ", scope);
                markerInfoBuilder.append("\n");
                MessageUtils.appendLabeled(hostActivity, 2131886528, markerInfoBuilder, "   : ", category);
                markerInfoBuilder.append("\n");
                MessageUtils.appendLabeled(hostActivity, 2131886315, markerInfoBuilder, " : ", reportDate);
                markerInfoBuilder.append(" ").append(reportTime);
                markerInfoBuilder.append("\n");
                MessageUtils.appendLabeled(hostActivity, 2131886381, markerInfoBuilder, "   : ", duration);
                markerInfoBuilder.append("\n");
                MessageUtils.appendLabeled(hostActivity, 2131886897, markerInfoBuilder, " : ", closeDateTime);
                markerInfoBuilder.append("\n");
                String snippet = MessageUtils.labeledText(hostActivity, 2131886902, markerInfoBuilder, "                 : ", assignee);

                if (audioMarker != null) {
                    audioMarker.g();
                }

                f2.a_2 icon = V2.b_2.m(2131231091);

                h2.h opts = new h2.h();
                opts.r = icp;
                opts.s = MessageUtils.labeledText(hostActivity, 2131886518, new StringBuilder(), " : ", incidentName);
                opts.z = true;
                opts.t = snippet;
                opts.v = 0.5f;
                opts.w = 0.5f;
                opts.u = icon;
                opts.D = 0.5f;
                h2.g marker = googleMap.k(opts);
                hotspotInfo.put(marker, infoMarker);
                activeMarkers.add(marker);
            }

            if (MainActivity.routeIdsInMap != null) {
                // Compare whole comma-separated entries so that "1" is not taken as part of "12"
                if (!("," + MainActivity.routeIdsInMap + ",").contains("," + routeId + ",")) {
                    MainActivity.routeIdsInMap = MainActivity.routeIdsInMap + "," + routeId;
                }
            } else {
                // With no list yet, the first routeId becomes the whole list.
                MainActivity.routeIdsInMap = routeId;
            }
        }
    }

    public static void onIncidentUpdated(String response) {
        MainActivity.progressHelper.dismiss();
        if (response.equals("0") || response.isEmpty()) {
            MessageUtils.showMessage(hostActivity, 2131886420, hostActivity, 0);
        } else {
            MessageUtils.showMessage(hostActivity, 2131887001, hostActivity, 0);
        }
    }

    public static void sendLocationMarkerMove(MapFragment location, String[] fields, LatLng position) {
        MainActivity.progressHelper.showProgress(location.getActivity());
        // Builds the same request as sendLocationMarkerUpdate.
        new NetworkTask(location.getActivity()).execute((MainActivity.baseUrl + "UpdateLocationMarker?orgId=" + Uri.encode(String.valueOf(MainActivity.orgId)) + "&locationMarkerId=" + Uri.encode(fields[0]) + "&locationMarkerName=" + Uri.encode(fields[1]) + "&locationMarkerDes=" + Uri.encode(fields[2]) + "&routeId=" + Uri.encode(fields[3]) + "&locationMarkerType=" + Uri.encode(fields[5]) + "&x=" + position.r + "&y=" + position.s + "&loginId=" + Uri.encode(LoginActivity.username)).replace(" ", "%20"), "send", "reposMarker");
    }
}
