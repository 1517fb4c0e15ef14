package app.map;

import app.listeners.ActionClickListener2;
import app.listeners.DialogClickListener2;
import app.listeners.ImageLoadTask;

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
import app.transition.ComponentFactory;
import app.listeners.CheckedChangeHandler;
import app.listeners.CharFilterProvider;
import app.listeners.DialogActionListener4;
import app.listeners.DialogButtonListener;
import app.listeners.PopupSpinnerDelegate;
import app.listeners.TaskDispatcher;
import storage.StoragePaths;
import app.util.MessageUtils;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.activity.result.contract.ActivityResultContracts;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.meldebex.mobile.gps.networkmap.R;
import com.yalantis.ucrop.UCrop;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.content.ContentValues;
import android.os.Parcel;
import android.os.RemoteException;
import app.geo.DistanceCalculator;
import java.io.FileOutputStream;
import app.listeners.ActionRunnable2;
import app.listeners.ServerRequestTask;
import com.android.volley.Request;
import com.android.volley.Cache;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.StringRequest;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.app.AppController;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Iterator;
import app.listeners.LoopWorkerThread;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import app.maps.listener.UrlBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import tasks.DelayedRefreshTask;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.AudioRecording;
import com.meldebex.mobile.gps.networkmap.FolderDrawingActivity2;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import java.io.IOException;
import java.util.Objects;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.CameraUpdate;
import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.view.menu.MenuBuilder;
import app.listeners.ApiResponseHandler;
import app.listeners.DialogActionListener3;
import app.listeners.DeleteConfirmListener;
import app.listeners.ResponseHandler;
import android.content.Context;
import androidx.core.content.ContextCompat;
import app.maps.listener.MapListenerStub;
import android.os.AsyncTask;
import android.widget.TextView;
import android.graphics.Color;
import android.media.AudioManager;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Static fields are shared by every instance; onCreateView assigns hostActivity, activityContext
 * and activity from the fragment being created, so the static helpers work against the activity of
 * the most recently created view.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Markers from addPinMarker. Each one has its info string in infoTextMap, and
     * updateRouteMarker and selectTarget split that string without a null check, so the list and
     * the map must be changed together.
     */
    public static ArrayList loopMarkers;
    public static Drawable alertIcon;
    public static GoogleMap googleMap;
    /**
     * Type "12" markers from addEndMarker; their info strings live in audioMarkerLabels and are
     * searched by updateAudioMarker and selectVehicle.
     */
    public static ArrayList audioMarkers;
    public static Drawable markerIcon;
    public static Uri imageUri;
    /**
     * Hidden text labels from addTextMarker. removePointMarker removes the label at the same index
     * that the junction marker has in kmzPolygons, so the two lists are expected to grow in step.
     */
    public static ArrayList pointLabels;
    public static Drawable pinIcon;
    public static int selectedType;
    /**
     * Type "11" markers from startRouteMarker, keyed in iconInfo; updatePhotoMarker and selectZone
     * look them up there.
     */
    public static ArrayList busMarkers2;
    public static Drawable badgeIcon;
    /**
     * Threshold compared with the running kilometre totals in buildRouteMarkers and with the route
     * length in drawRouteInViewMode; with 0.4, the first forward label goes where the total first
     * reaches 0.4.
     */
    public static double accuracyMeters;
    /**
     * Type "10" markers from addRouteMarker, each with its info string in loopMarkerById.
     */
    public static ArrayList<Marker> pinMarkers;
    public static boolean isShowingMarkers;
    /**
     * Text labels made by addTextLabel and updateLineMarker. updateLineMarker reads and replaces
     * them by the index their marker has in audioMarkers2.
     */
    public static ArrayList alertMarkers;
    public static boolean isSatellite;
    public static boolean isShowingText;
    public static ArrayList notificationMarkers;
    public static boolean hasMarkers;
    public static boolean isShowingInfo;
    /**
     * Every PolylineOptions that addMarkerToMap fills; the route id of each is kept in kmzStyles,
     * and both are handed to the KMZ export.
     */
    public static ArrayList kmzMarkers;
    public static boolean isPaused;
    public static String destinationId;
    public static ArrayList incidentOverlays;
    public static String base_Url;
    public static ArrayList hotspotMarkers;
    /**
     * Extra share added to each step length in buildRouteMarkers when above zero: with 0.1, a 2.0
     * km step counts as 2.2 km. onCreateView, resetState and resetMap set it back to 0.
     */
    public static double searchRadius;
    public static ArrayList hotspotCircles;
    /**
     * True while a route is being edited. It makes onRouteResponse handle the active route itself,
     * keeps the locate button hidden, adds point circles in showLocationMarkers and is sent as
     * routeEditMode to SavePathActivity.
     */
    public static boolean controlsHidden;
    public static HashMap audioMarkerLabels;
    /**
     * Set to 1 by onRouteResponse once the active route's points are drawn, and back to 0 by
     * resetMap.
     */
    public static int routeMode;
    public static HashMap lineMarkers;
    /**
     * Id of the route being edited; onRouteResponse compares it with field 9 of the reply header
     * to decide whether a reply belongs to the edit.
     */
    public static int activeRouteId;
    public static HashMap geofenceLabels;
    public static boolean hasPendingIncidents;
    /**
     * Sent as routeStatus to SavePathActivity; a value of 1 also makes openSavePath send
     * routeIdEdit.
     */
    public static int loopCount;
    public static HashMap dashMarkerInfo;
    public static boolean cached = true;
    public static boolean hasRouteData;
    public static HashMap addressInfo;
    public static LatLng lastLocation;
    public static boolean isCameraLocked;
    public static HashMap dynamicMarkerInfo;
    /**
     * Cleared by resetMap together with the other selection and mode flags.
     */
    public static boolean initialized = true;
    public static boolean showTextLabels;
    public static HashMap incidentById;
    public static boolean hasMediaFlag;
    public static HashMap infoTextMap;
    public static boolean isAddJnText;
    public static HashMap busLabels;
    /**
     * Width in pixels for incidentOptions, set in onCreateView to four times two thirds of one dp.
     * On a screen with 3 pixels per dp this is 3 / 1.5 * 4 = 8 pixels; buildRouteMarkers draws its
     * lines at twice this.
     */
    public static float lineWidth;
    public static boolean hasAudio;
    /**
     * Info strings of the pinMarkers entries; the generic types let replaceStoredSite and
     * selectStop read values without casts.
     */
    public static HashMap<Marker, String> loopMarkerById;
    /**
     * Info string of the marker a save or delete reply refers to; handleSaveResponse,
     * onMarkerDeleted and onLocationMarkerSaved pass it to the remove helpers, so it must be set
     * before the request goes out.
     */
    public static String lastSubtitle = "";
    public static HashMap folderMarkerLabels;
    public static Marker locationMarker;
    public static HashMap hotspotInfo;
    /**
     * Sent as splitIndex to SavePathActivity when above 0 and a location marker exists.
     */
    public static int lastAction;
    public static HashMap kmzStyles;
    /**
     * Used by onIncidentDeleted as the id of the incident line to drop, after "" + defaultStyle
     * turns it into text, so 0 becomes "0".
     */
    public static Integer defaultStyle;
    public static HashMap locationInfo;
    public static String lastSearch = "";
    public static Marker endMarker;
    public static String lastQuery = "";
    public static Marker startMarker;
    public static MaterialAlertDialogBuilder alertBuilderDialog;
    public static Marker deletingMarker;
    public static AlertDialog confirmDialog;
    /**
     * Forward route line drawn by buildRouteMarkers; removed there before a new one is added.
     */
    public static Polyline routeLine;
    public static Uri audioUri;
    public static int markerIndex;
    public static Marker audioMarker;
    public static Marker selectedMarker;
    public static boolean hasImage;
    /**
     * Line through the points of the path being drawn, rebuilt by showLocationMarkers from
     * incidentOptions and removed by clearMarkers.
     */
    public static Polyline routePolyline;
    public static boolean isShowingBox;
    /**
     * Route id passed to drawRouteLines; sent as tempSaveId and routeIdEdit to SavePathActivity,
     * used for the stored markers in showLocationMarkers and as the id of the sample path.
     */
    public static int colorIndex;
    /**
     * Address of the media file last chosen by loadMediaUrls; showImageDialog loads the picture
     * from it.
     */
    public static String lastUrl;
    /**
     * Count of pending delete dialogs. Each delete dialog increments it and shows itself only when
     * the count is then exactly 1, so a second request while one is pending builds a dialog that
     * is not shown.
     */
    public static int dialogCount;
    public static Dialog progressDialog;
    /**
     * Points of the path being drawn accumulate here; showLocationMarkers adds to it on every call
     * and only onCreateView and resetState start it afresh.
     */
    public static PolylineOptions incidentOptions;
    public static Dialog errorDialog;
    /**
     * Created in onCreateView; playAudio releases it and makes a new one for each clip, so it must
     * not be null when playAudio runs.
     */
    public static MediaPlayer alarmPlayer;
    public static ArrayList routePoints;
    public static Polyline boundaryPolyline;
    public static ArrayList circleOverlays;
    public static Polyline trackPolyline;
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
    public static ArrayList locationMarkers;
    public static FragmentActivity hostActivity;
    public static ArrayList dynamicMarkers;
    public static FragmentActivity activityContext;
    public static ArrayList boundaryMarkers;
    public static ImageView iconView;
    /**
     * Reverse route points for buildRouteMarkers; drawn hidden into the cameraUpdate polyline.
     */
    public static PolylineOptions altStyle = new PolylineOptions();
    public static PolylineOptions lineStyle = new PolylineOptions();
    public static boolean drawing = false;
    public static String[] mediaNames = null;
    /**
     * Number of load replies expected; onLoadResult hides the progress view once responseCount
     * reaches exactly this value.
     */
    public static int expectedResponses = 0;
    public static int responseCount = 0;
    public static boolean isLocationEnabled = true;
    public static boolean isInitialized = false;
    public static boolean isFirstLoad = true;
    public static boolean followLocation = true;
    public static final boolean featureMapEnabled;
    public static final boolean featureRouteEnabled;
    public static final boolean featureAlertEnabled;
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
    // Map layer filter (FilterCheckListener); the camera change handler hides a layer while its flag is off.
    public static boolean showPoles = true;
    public static boolean showStraightJoints = true;
    public static boolean showOtherJoints = true;
    public static boolean showBranchJoints = true;
    public static boolean showChambers = true;
    public static boolean showCustomers = true;
    public static boolean showLandmarks = true;
    public static boolean showOlts = true;
    public static boolean showOnts = true;
    public static boolean showCabinets = true;
    public static boolean showOtherEquipment = true;
    public static boolean showRouters = true;
    public static boolean showSwitches = true;
    public static boolean showRepeaters = true;
    public static boolean showFaults = true;
    public static boolean showCoverage = true;
    public static boolean showTowers = true;
    public static boolean showOdfs = true;
    public static boolean showRacks = true;
    public static boolean showSites = true;
    /**
     * File name chosen by buildCropIntent for the cropped image, kept so later code can find the
     * file in StoragePaths.imageDir.
     */
    public static String lastPhotoName;
    /**
     * One-letter code of the layer the last delete acted on; onMarkerDeleted acts on "L", "P", "W"
     * and "N".
     */
    public static String lastEditCode;
    public static String fileSavePath;
    public static String currentFileName;
    public static String activeUrl;
    public ActivityResultLauncher captureLauncher;
    public app.tasks.ClickHandler binding;
    public Handler handler;
    public LatLng lastLocation2;
    public static ImageButton locateButton;
    public ActivityResultLauncher resultLauncher;
    public ActivityResultLauncher pickLauncher;
    public boolean isAttached = false;
    public int retryCount = 0;
    public int maxRetries = 10;
    public static Drawable iconBlue;
    public static Drawable iconGreen;
    /**
     * Gate for several actions: at 0 or below, showMarkerMenu hides three menu items and
     * openMarkerActivity refuses sub-types 4 and above for marker type 1. onCreateView and
     * resetState set it to 0.
     */
    public static int cameraZoom;
    public static Drawable iconYellow;
    /**
     * When true, drawSegmentLabels draws only records whose group name equals baseUrl, and
     * drawRouteInViewMode collects point distances and calls buildRouteMarkers.
     */
    public static boolean filterActive;
    /**
     * When true, addMarkersFromRecord moves the camera to each marker it adds.
     */
    public static boolean isTracking;
    /**
     * When true, showLocations sends a further request to fetchPath after drawing the markers.
     */
    public static boolean fetchEnabled;
    /**
     * Holds the group name drawSegmentLabels filters on, and "0" when no filter is set; it is not
     * joined to any request address.
     */
    public static String baseUrl;
    public static HashMap folderIds;
    public static int errorCount;
    public static boolean isAddInfoTextMarker;
    public static HashMap markerCacheQ;
    public static HashMap iconInfo;
    public static Marker mapMarker;
    public static Polyline activePolyline;
    public static ArrayList markerList;
    public static CheckBox followCheck;
    public static ImageButton zoomInButton;
    public static ImageButton zoomOutButton;
    public static ArrayList closedMarkers;
    public static ArrayList audioMarkers2;
    public static ImageButton folderButton;
    public static ArrayList activeMarkers;
    public static ImageButton deleteButton;
    public static CheckedChangeHandler checkListener;
    public static ArrayList markerListW;
    public static ArrayList markerListX;
    public static boolean isClusterEnabledFlag = true;
    public static boolean isCircleVisible;
    public static boolean isInfoWindowVisible;
    public ActivityResultLauncher<String> permissionLauncher;
    public ImageButton toggleButton;
    public ActivityResultLauncher<Intent> gpsLauncher;
    public ActivityResultLauncher<Intent> permissionLauncher2;
    public int clickCount = 0;
    /**
     * Read from the "markerZoom" preference in onCreateView, with 10 as the default.
     */
    public int markerZoom = 10;
    public static ArrayList audioMarkers1;
    public static boolean labelsEnabled;
    public static Marker activeMarker;
    public static int currentZoomLevel;
    public static int lastZoomAction;
    /**
     * Reverse route line from buildRouteMarkers, added hidden from altStyle and removed before a
     * new one is drawn.
     */
    public static Polyline cameraUpdate;
    public static ArrayList hotMarkers;
    /**
     * Forward route points for buildRouteMarkers; replaced by a new object only when an old
     * routeLine existed.
     */
    public static PolylineOptions routeLineOptions = new PolylineOptions();
    public static boolean isClusterEnabled = true;
    public static boolean hasEntity;
    public static boolean isSearching;
    public static boolean isInitialized2;
    public static String headTitle;
    public LatLng lastPosition;

    public static HashMap markerCacheR;
    public static boolean autoCenter;
    /**
     * Signal markers added by showSignalMarkers, with their info strings in markerCacheR.
     */
    public static ArrayList distances;
    public static boolean hasRouteModification;
    /**
     * Faint base marker from placeLocationMarker at the end of the path being drawn.
     */
    public static Marker lastMarker;
    public ActivityResultLauncher requestLauncher;
    public static String infoText;
    public static ArrayList cableLines;
    public static Drawable selectedIcon;
    public static ArrayList cableLabels;
    public static ArrayList routeLineLabels;
    public static Drawable defaultIcon;
    public static boolean routeSelected;
    public static boolean showLocationMarkers;
    public static boolean editMode;
    public static boolean showLoopMarkers;
    public static boolean moveMode;
    public static boolean showPatchMarkers;
    public static String selectedRouteId;
    public static ArrayList highlightLines;
    public static boolean showWifiMarkers;
    public static boolean showJunctions;
    public static double selectedRouteLength;
    public static boolean showIncidents;
    public static boolean routeLoaded;
    public static HashMap routeLineIds;
    public static boolean showCables;
    public static int routeCount;
    public static HashMap routeLabelIds;
    public static boolean showRoutes;
    public static int markerCount;
    public static HashMap routeMarkerIds;
    public static boolean showLabels;
    public static int labelCount;
    public static boolean showNetworkMarkers;
    public static boolean mapLoaded;
    public static float highlightWidth;
    public static HashMap locationMarkerIds;
    public static String selectedLocationId = "";
    public static HashMap loopMarkerIds;
    public static Marker selectedLine;
    public static HashMap patchMarkerIds;
    public static int selectedIndex;
    public static HashMap wifiMarkerIds;
    public static HashMap junctionMarkerIds;
    public static Marker highlightedLine;
    public static String loadedRouteIds = "";
    public static Marker startLine;
    public static MaterialAlertDialogBuilder confirmDialogBuilder;
    public static Marker endLine;
    public static Marker previewLine;
    public static Uri photoUri;
    public static int selectedColor;
    public static boolean isEditing;
    public static Marker measureLine;
    public static boolean isAdding;
    public static Marker draftLine;
    public static boolean isMoving;
    public static Polyline highlightOverlay;
    public static boolean isDeleting;
    public static int selectedLineIndex;
    public static PolylineOptions highlightOptions;
    public static CheckBox labelsCheckBox;
    public static ImageButton lineInfoButton;
    public static ArrayList loopLines;
    public static ImageButton lineEditButton;
    public static ImageButton lineDeleteButton;
    public static ImageButton zoomButton;
    public static ArrayList patchLines;
    public static ImageButton addButton;
    public static CheckedChangeHandler labelsCheckListener;
    public static FragmentActivity activity;
    public static ImageView legendImage;
    public static boolean markersLoaded = false;
    public static boolean labelsLoaded = false;
    public static boolean autoZoomEnabled = true;
    public static boolean hasPendingChanges;
    public static String selectedMarkerName;
    public int requestCount = 0;
    public int requestLimit = 10;
    public static ArrayList textLabels;
    public static ArrayList shapeOverlays;
    public static int mapState;
    /**
     * Set by onMapReady; drawRouteLines defers its drawing while it is false.
     */
    public static boolean mapReady;
    /**
     * Marker menu state: a locked menu shows only the info window, actionsHidden leaves out edit,
     * move, delete and route, and faultClosed tells which fault background the menu shows.
     */
    public static boolean markerMenuLocked;
    public static boolean actionsHidden;
    public static boolean faultClosed;
    public static boolean pathSelected;
    public static boolean trackSelected;
    public static boolean stopSelected;
    public static String currentId;
    public static ArrayList overlayItems;
    public static boolean audioSelected;
    /**
     * Path appended to MainActivity.baseUrl for the extra request showLocations sends when
     * fetchEnabled is true.
     */
    public static String fetchPath;
    public static boolean alertSelected;
    public static boolean geofenceSelected;
    public static boolean drawingEnabled;
    public static boolean busSelected;
    public static boolean measureSelected;
    public static HashMap pointInfo;
    public static boolean vehicleSelected;
    public static boolean zoneSelected;
    public static boolean satelliteView;
    /**
     * When true, moveCamera leaves the camera where it is. resetMap sets it to true, and no method
     * in this class sets it back to false.
     */
    public static boolean cameraLocked;
    public static HashMap shapeInfo;
    public static HashMap lineInfo;
    public static boolean clusterEnabled;
    public static boolean trafficEnabled;
    public static boolean autoRefresh;
    public static Marker currentMarker;
    public static Polyline mapOverlay;
    public static boolean loaded;
    public static ArrayList lineOverlays;
    public static ArrayList polygonOverlays;
    public static boolean firstLoad = true;
    public static boolean hasOverlay;
    public app.tasks.ClickHandler pendingTask;
    public ImageButton locationButton;

    static {
        // The three feature flags are final, so they can only be set here; the other values set
        // here are defaults that onCreateView and resetState partly overwrite, measureSelected
        // among them.
        featureMapEnabled = true;
        featureRouteEnabled = true;
        featureAlertEnabled = true;
        measureSelected = true;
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
        stopSelected = false;
    }

    /**
     * Each "&&" record must have at least eight "#" fields: 0 id, 1 type, 2 code, 3 label, 4
     * sub-label, 5 latitude, 6 longitude and 7 a type code. Field 7 is passed to addEndMarker as
     * the marker type, so only records with "12" there get a marker; a record such as
     * "5#a#b#Name#Sub#1.5#2.5#12" adds one titled "Name" at (1.5, 2.5).
     */
    public static void loadMarkers(String response) {
        // matches("0") has to match the whole string, so only a reply of exactly "0" means no
        // data, while "10" is still parsed.
        if (!response.isEmpty() && !response.matches("0")) {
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
                // A non-numeric coordinate throws NumberFormatException out of the loop, so the
                // records after it are not drawn.
                LatLng location = new LatLng(Double.parseDouble(locationLat), Double.parseDouble(locationLng));

                // Маркер для локации
                StringBuilder markerData = new StringBuilder();
                // The stored info string reorders the fields to
                // id#label#sub-label#type#code#typecode#dummy; updateAudioMarker and selectVehicle
                // match on its first field.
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

    /**
     * Called once per load reply. The progress view is hidden only when the count equals
     * expectedResponses exactly, so a count that passes it without ever matching leaves the view
     * shown.
     */
    public static void onLoadResult(String response) {
        responseCount++;
        if (expectedResponses == responseCount) {
            MainActivity.progressHelper.hide();
        }
        // A reply with data goes to showSignalMarkers, and any exception it throws, such as a
        // NumberFormatException from a bad colour field, is logged rather than passed on. "0" and
        // the empty reply each show their own message.
        if (!response.isEmpty() && !response.equals("0")) {
            try {
                showSignalMarkers(response);
            } catch (Exception e) {
                Log.e("Fragment Home", e.toString());
            }
        } else if (response.equals("0")) {
            Toast.makeText(hostActivity, hostActivity.getResources().getString(2131886420), 0).show();
        } else {
            Toast.makeText(hostActivity, hostActivity.getResources().getString(2131887060), 0).show();
        }
    }

    /**
     * Replaces the pin whose stored id matches the first "#" field of markerData. The search does
     * not stop at a match, so with duplicate ids the last one in loopMarkers wins. When isVisible
     * is true a match is required, because the new pin takes the old pin's position.
     */
    public static void updateRouteMarker(String markerData, String primaryData, boolean isVisible) {
        String[] markerParts = markerData.split("#");
        Marker existingMarker = null;

        // Поиск существующего маркера
        for (Marker pointLabel : (ArrayList<Marker>) loopMarkers) {
            // Every marker in loopMarkers needs an entry in infoTextMap; a missing one throws
            // NullPointerException here.
            String[] labelParts = ((String) infoTextMap.get(pointLabel)).split("#");
            if (markerParts[0].equals(labelParts[0])) {
                String locationKey = labelParts[0];
                existingMarker = pointLabel;
            }
        }

        // Удаление существующего маркера
        if (existingMarker != null) {
            // The marker leaves the map and both collections before any new one is added, so the
            // pin never appears twice.
            existingMarker.remove();
            infoTextMap.remove(existingMarker);
            loopMarkers.remove(existingMarker);
        }

        // Добавление нового маркера, если он видимый
        if (isVisible) {
            // primaryData needs at least six fields: 0 id, 1 type, 2 code, 3 label, 4 sub-label
            // and 5 the text shown as snippet. The stored string becomes
            // id#label#field5#sub-label#type#code#dummy, the same order loadRoutes writes.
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
            addPinMarker(existingMarker.getPosition(), locationLabel, photoLabel, info);
        }
        // Cleared whether or not a marker was found or added.
        alertSelected = false;
    }

    /**
     * Adds a hidden route information marker at point, with info2 stored in incidentById and the
     * marker appended to audioMarkers2. When showTextLabels is set, a text label goes into
     * alertMarkers first; updateLineMarker relies on a label having the same index as its marker.
     */
    public static void addInfoMarker(LatLng point, String info, String locationLabel, String info2) {
        try {
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_info);
            if (showTextLabels) {
                addTextLabel(point, info);
            }
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(point);
            markerOptions.title(hostActivity.getResources().getString(R.string.label_route) + " : " + info);
            markerOptions.snippet(locationLabel);
            markerOptions.icon(icon);
            markerOptions.alpha(0.6f);
            markerOptions.anchor(0.5f, 1.0f);
            // Added hidden, so the marker appears only after setVisible(true) is called on it
            // elsewhere.
            markerOptions.visible(false);
            Marker marker = googleMap.addMarker(markerOptions);
            incidentById.put(marker, info2);
            audioMarkers2.add(marker);
        } catch (Exception e) {
            Log.e("FH-->addInfoMarker", "" + e.getMessage());
        }
    }

    /**
     * Hides the progress view first, then draws the incident and, through the true flag, loads its
     * route; an empty or "0" reply only shows a long message.
     */
    public static void onFetchResult(String response) {
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            addIncidentMarker(response, true);
        } else
            Toast.makeText(hostActivity, hostActivity.getResources().getString(2131887061) + " " + hostActivity.getResources().getString(2131886518), Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces the hotspot route marker whose stored id matches the first field of markerData,
     * together with its text label in hotspotCircles. When isVisible is true a match is required,
     * because the new marker takes the old position.
     */
    public static void updateHotspotMarker(String markerData, String primaryData, boolean isVisible) {
        String[] markerParts = markerData.split("#");
        Marker existingMarker = null;

        // Поиск маркера
        for (Marker marker : (ArrayList<Marker>) hotspotMarkers) {
            // locationInfo must hold a string for every marker in hotspotMarkers; the loop keeps
            // the last match.
            String[] infoParts = ((String) locationInfo.get(marker)).split("#");
            String markerLabel = infoParts[0];
            String searchedLabel = markerParts[0];
            String info = (String) locationInfo.get(marker);
            if (markerParts[0].equals(infoParts[0])) existingMarker = marker;
        }

        if (existingMarker != null) {
            // The label is found by the marker's index in hotspotMarkers; the size check only
            // prevents an IndexOutOfBoundsException when hotspotCircles is shorter.
            int index = hotspotMarkers.indexOf(existingMarker);
            if (hotspotCircles.size() > index) {
                ((Marker) hotspotCircles.get(index)).remove();
                hotspotCircles.remove(index);
            }
            existingMarker.remove();
            locationInfo.remove(existingMarker);
            hotspotMarkers.remove(existingMarker);
        }

        // Добавление нового маркера, если он видимый
        if (isVisible) {
            // primaryData needs at least ten fields. Field 4 is parsed as an int radius, so "12.5"
            // throws NumberFormatException; field 9 becomes the title and field 1 the snippet, and
            // field 2 picks the icon in addLabeledRouteMarker, where "3" and "2" have their own
            // icons and anything else gets the default at lower opacity.
            String[] dataParts = primaryData.split("#");
            String locationId = dataParts[0];
            String locationLabel = dataParts[9];
            String locationType = dataParts[1];
            String locationCode = dataParts[2];
            String locationSubLabel = dataParts[3];
            int circleRadius = Integer.parseInt(dataParts[4]);

            StringBuilder markerDataBuilder = new StringBuilder();
            // Stored as id#f9#f1#f2#f3#radius#f8#f9#dummy, so field 9 appears twice.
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
            addLabeledRouteMarker(existingMarker.getPosition(), locationLabel, locationType, info, locationCode);
        }
    }

    /**
     * Highlights junction markers named in data. Each "&&" record's key is the text before its
     * first "@", and the first kmzPolygons marker whose stored id equals the key gets a
     * search-result marker at its position with the same title and snippet. For "12@x&&40@y" the
     * keys are "12" and "40"; a key with no junction adds nothing.
     */
    public static void addMarkers(String data) {
        // The camera ends at the last junction found, or at MainActivity.initialLocation when none
        // matched.
        LatLng point = MainActivity.initialLocation;

        for (String s : data.split("&&")) {
            String key = s.split("@")[0];
            Marker marker = null;

            // Поиск маркера
            for (Marker pointLabel : (ArrayList<Marker>) kmzPolygons) {
                String[] infoParts = ((String) lineMarkers.get(pointLabel)).split("#");
                if (key.equals(infoParts[0])) {
                    marker = pointLabel;
                    break;
                }
            }

            if (marker != null) {
                point = marker.getPosition();
                String title = marker.getTitle();
                String info2 = marker.getSnippet();

                // A vertical anchor of 1.1 puts the point a tenth of the icon's height below its
                // bottom edge, so the highlight sits just above the junction.
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_search_result);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(point);
                markerOptions.title(title);
                markerOptions.snippet(info2);
                markerOptions.icon(icon);
                markerOptions.alpha(0.7f);
                markerOptions.anchor(0.5f, 1.1f);
                Marker dynamicMarker = googleMap.addMarker(markerOptions);
                // The whole record, including the part after "@", is kept for the new marker.
                dynamicMarkerInfo.put(dynamicMarker, s);
                dynamicMarkers.add(dynamicMarker);
            }
        }
        moveCamera(point);
    }

    /**
     * On a reply with data it adds the junction with route loading on and, when the tutorial is at
     * step 2, moves it to step 3 and saves that.
     */
    public static void onLoadComplete(String response) {
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            addMarkersFromRecord(response, true);
            if (MainActivity.tutorialMode == 2) {
                MainActivity.tutorialMode = 3;
                MainActivity.saveTutorialMode();
            }
        } else
            Toast.makeText(hostActivity, hostActivity.getResources().getString(2131887061) + " " + hostActivity.getResources().getString(2131886547), Toast.LENGTH_LONG).show();
    }

    /**
     * Takes the path being drawn off the map: its line, the end marker, the point circles and the
     * markers stored with it. The stored points themselves are removed by the caller.
     */
    public static void clearMarkers() {
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
        if (lastMarker != null) {
            lastMarker.remove();
        }
        // boundaryMarkers holds the Circle objects from addCenterCircle, so the element type here
        // must stay Circle.
        for (Circle circle : (ArrayList<Circle>) boundaryMarkers) {
            circle.remove();
        }
        boundaryMarkers.clear();
        // incidentMarkers holds the draggable stored-point markers added by showLocationMarkers.
        for (Marker marker : (ArrayList<Marker>) incidentMarkers) {
            marker.remove();
        }
        incidentMarkers.clear();
    }

    /**
     * Removes the search-result markers added by addMarkers; an empty list is left as it is.
     */
    public static void clearPinMarkers() {
        if (!dynamicMarkers.isEmpty()) {
            for (Marker marker : (ArrayList<Marker>) dynamicMarkers) {
                marker.remove();
            }

            dynamicMarkers.clear();
        }
    }

    /**
     * Draws text into a bitmap and adds it as a hidden marker in pointLabels. The bitmap is 1.5
     * times one dimension resource wide and another tall, and the text baseline sits at half the
     * height. anchorV is the horizontal anchor: a negative value such as -0.1 puts the point a
     * tenth of the width left of the image, so the label appears just right of the junction.
     */
    public static void addTextMarker(LatLng point, String info, float anchorV) {
        int height = (int) hostActivity.getResources().getDimension(2131166035);
        int width = (int) (hostActivity.getResources().getDimension(2131165341) * 1.5f);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setColor(hostActivity.getResources().getColor(2131099787));
        paint.setTextAlign(Paint.Align.LEFT);
        // A label of 31 characters becomes its first 28 plus "..", while one of exactly 30 is
        // drawn whole.
        paint.setTextSize(hostActivity.getResources().getDimension(2131166038));

        // Long labels are cut to 28 characters
        String drawText = info.length() > 30 ? info.substring(0, 28) + ".." : info;
        (new Canvas(bitmap)).drawText(drawText, 0.0F, (float) (height / 2), paint);

        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point);
        markerOptions.icon(icon);
        // The 0.3 vertical anchor puts the point near the top of the image, so the text hangs
        // slightly below it.
        markerOptions.anchor(anchorV, 0.3f);
        markerOptions.visible(false);
        Marker marker = googleMap.addMarker(markerOptions);
        pointLabels.add(marker);
        // Recycled only after googleMap.addMarker has returned.
        bitmap.recycle();
    }

    /**
     * Handles a route reply. "2" shows a non-cancellable alert without the ringtone. In edit mode,
     * a reply whose header field 9 equals activeRouteId is drawn as the route being edited; every
     * other reply is drawn read-only by drawRouteInViewMode. An empty or "0" reply does nothing.
     */
    public static void onRouteResponse(String response) {
        MainActivity.progressHelper.hide();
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
                            // The route id from the header must be an integer; it becomes
                            // colorIndex in drawRouteLines.
                            int routeId = Integer.parseInt(dataParts[9]);

                            // hasRouteData records whether header field 0 has any text.
                            if (dataParts[0].isEmpty()) {
                                hasRouteData = false;
                            } else {
                                hasRouteData = true;
                            }

                            // Extract checkpoint locations
                            if (responseParts.length > 1) {
                                // Each point record needs numbers in fields 1, 2 and 3: latitude,
                                // longitude and a third value kept in the double[] but not used by
                                // drawRouteLines. For "7#1.5#2.5#3&&8#1.6#2.6#4" two checkpoints
                                // are drawn.
                                String[] locationArray = responseParts[1].split("&&");
                                for (int i = 0; i < locationArray.length; i++) {
                                    String[] locationParts = locationArray[i].split("#");
                                    checkpoints.add(new double[]{Double.parseDouble(locationParts[1]),
                                            Double.parseDouble(locationParts[2]), Double.parseDouble(locationParts[3])});
                                }

                                // Draw route and set state
                                drawRouteLines(checkpoints, routeId, checkpoints.size());
                                // Set only when the reply carried points.
                                routeMode = 1;
                            }
                        } else {
                            Toast.makeText(hostActivity, hostActivity.getResources().getString(2131887061), 0).show();
                        }
                        // Set even when the reply carried no points.
                        isCameraLocked = true;
                    } else {
                        drawRouteInViewMode(response);
                    }
                } else {
                    drawRouteInViewMode(response);
                }
            } else {
                // isConnect is true here, so showAlertDialog plays no ringtone.
                showAlertDialog(hostActivity.getResources().getString(2131886191),
                              hostActivity.getResources().getString(2131886193), true);
            }
        }
    }

    /**
     * Replaces the geofence marker, and its circle, whose stored id matches the first field of
     * markerData; when isVisible is true a new marker and circle are added at the old position
     * from primaryData.
     */
    public static void updateTimedMarker(String markerData, String primaryData, boolean isVisible) {
        String[] markerParts = markerData.split("#");
        Marker existingMarker = null;

        // Поиск маркера
        for (Marker marker : (ArrayList<Marker>) busMarkers) {
            // busLabels must hold a string for every busMarkers entry; the last match wins.
            String[] labelParts = ((String) busLabels.get(marker)).split("#");
            String locationKey = labelParts[0];
            String locationLabel = (String) busLabels.get(marker);
            if (markerParts[0].equals(labelParts[0])) existingMarker = marker;
        }

        // Удаление существующего маркера
        if (existingMarker != null) {
            // circleOverlays must hold an entry at the same index as busMarkers. There is no size
            // check here, so a shorter circleOverlays throws IndexOutOfBoundsException.
            int index = busMarkers.indexOf(existingMarker);
            ((Circle) circleOverlays.get(index)).remove();
            circleOverlays.remove(index);
            existingMarker.remove();
            busLabels.remove(existingMarker);
            busMarkers.remove(existingMarker);
        }

        // Добавление нового маркера, если он видимый
        if (isVisible) {
            // primaryData needs at least seven fields: 0 id, 1 to 3 kept values, 4 radius, 5 name
            // and 6 detail. The radius is parsed as a double and cast, so "12.9" becomes 12
            // metres.
            String[] dataParts = primaryData.split("#");
            String mapLabel = dataParts[0];
            int circleRadius = (int) Double.parseDouble(dataParts[4]);
            String json = dataParts[5];
            String info = dataParts[6];
            String locationCode = dataParts[2];
            String locationType = dataParts[1];
            String locationSubLabel = dataParts[3];

            // The snippet is the radius and the detail on two lines, as in showGeofences: radius
            // 12 and detail "Gate" give "12 m\nGate".
            String title = circleRadius + " m\n" + info;
            StringBuilder markerDataBuilder = new StringBuilder();
            // Stored as id#name#radius#detail#f1#f2#f3#dummy.
            markerDataBuilder.append(mapLabel).append("#")
                    .append(json).append("#")
                    .append(circleRadius).append("#")
                    .append(info).append("#")
                    .append(locationType).append("#")
                    .append(locationCode).append("#")
                    .append(locationSubLabel).append("#")
                    .append("dummy");
            String info2 = markerDataBuilder.toString();
            addCircleMarker(existingMarker.getPosition(), circleRadius, json, title, info2);
        }
        // Cleared whether or not a marker was found.
        busSelected = false;
    }

    /**
     * Adds a location marker to dashMarkers with its info kept in geofenceLabels; the dropped
     * marker in audioMarker is removed first.
     */
    public static void addTypedMarker(LatLng point, String title, String locationLabel, String info, String locationType) {
        // b ends true only for types "1" and "2": for any other type the assignment inside the
        // condition sets it to false, and the default icon is chosen in either branch. Type "1"
        // therefore gets opacity 0.7 and type "5" gets 0.5.
        boolean b = true;
        if (audioMarker != null) {
            audioMarker.remove();
        }

        // Types 9 to 13 get no marker here
        if (!locationType.equals("9") && !locationType.equals("10") && !locationType.equals("11") &&
                !locationType.equals("12") && !locationType.equals("13")) {
            BitmapDescriptor icon = locationType.equals("2") ? BitmapDescriptorFactory.fromResource(R.drawable.marker_type2) :
                                locationType.equals("1") ? BitmapDescriptorFactory.fromResource(R.drawable.marker_type1) :
                                (b = false) ? BitmapDescriptorFactory.fromResource(R.drawable.marker_default) : BitmapDescriptorFactory.fromResource(R.drawable.marker_default);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(point);
            markerOptions.title(title);
            markerOptions.snippet(locationLabel);
            markerOptions.anchor(0.5f, 1.0f);
            markerOptions.icon(icon);
            markerOptions.alpha(!b ? 0.5f : 0.7f);
            Marker marker = googleMap.addMarker(markerOptions);
            geofenceLabels.put(marker, info);
            dashMarkers.add(marker);
        }
    }

    /**
     * Shows a non-cancellable message with one OK button whose listener receives isConnect. When
     * isConnect is false the notification ringtone also plays, unless it is already playing; a
     * failure there is only printed.
     */
    public static void showAlertDialog(String title, String message, final boolean isConnect) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(hostActivity);

        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(hostActivity.getResources().getString(R.string.button_ok_label), new DialogClickListener2(6, isConnect));
        dialogBuilder.show();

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

    /** Closes the marker menu dialog when one is open. */
    public static void dismissMarkerMenu() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a title-less dialog that shows the picture at lastUrl and stores it in errorDialog;
     * this method does not call show() on it. lastUrl must be set first, which loadMediaUrls does
     * before calling here.
     */
    public static void showImageDialog() {
        errorDialog = new Dialog(hostActivity);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(2131493184);
        errorDialog.setCanceledOnTouchOutside(true);

        ImageView imageView = (ImageView) errorDialog.findViewById(2131297096);
        ImageButton closeButton = (ImageButton) errorDialog.findViewById(2131296631);
        // -2 is WindowManager.LayoutParams.WRAP_CONTENT, used for both width and height.
        errorDialog.getWindow().setLayout(-2, -2);

        // x and y move the window 100 pixels from the position its gravity gives it.
        WindowManager.LayoutParams params = errorDialog.getWindow().getAttributes();
        params.x = 100;
        params.y = 100;

        errorDialog.getWindow().setAttributes(params);

        closeButton.setOnClickListener(new ActionClickListener2(24));
        ImageLoadTask imageTask = new ImageLoadTask(3);
        imageTask.imageView = imageView;
        imageTask.execute(new String[]{lastUrl});
    }

    /**
     * Adds a segment marker with a loop title, centred on the point at opacity 0.5, and keeps
     * info2 in addressInfo for updateSegmentMarker, selectAudio and buildRouteMarkers.
     */
    public static void addAddressMarker(LatLng point, String info, String label, String info2) {
        if (audioMarker != null) {
            audioMarker.remove();
        }
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_audio);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point);
        markerOptions.title(hostActivity.getResources().getString(R.string.label_loop) + " : " + info);
        markerOptions.snippet(label);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(icon);
        markerOptions.alpha(0.5f);
        Marker marker = googleMap.addMarker(markerOptions);
        addressInfo.put(marker, info2);
        audioOverlays.add(marker);
    }

    /**
     * Adds a distance marker at opacity 0.6. buildRouteMarkers calls it with isPinned true for the
     * forward labels and false for the reverse ones.
     */
    public static void addLocationMarker(boolean isPinned, LatLng point, String info2, String locationSubLabel) {
        if (audioMarker != null) {
            audioMarker.remove();
        }
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_image);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point);
        markerOptions.title(info2);
        markerOptions.snippet(locationSubLabel);
        markerOptions.icon(icon);
        markerOptions.alpha(0.6f);
        markerOptions.anchor(0.5f, 1.0f);
        markerOptions.visible(false);
        Marker marker = googleMap.addMarker(markerOptions);
        // Only pinned markers update lastLocation and get setVisible(true). Unpinned ones go to
        // locationMarkers and leave lastLocation unchanged.
        if (isPinned) {
            pinnedMarkers.add(marker);
            marker.setVisible(true);
            lastLocation = point;
        } else locationMarkers.add(marker);
    }

    /**
     * Each "&&" record needs eight fields: 0 id, 1 type, 2 code, 3 label, 4 sub-label, 5 snippet
     * text, 6 latitude and 7 longitude. Every record gets a pin through addPinMarker, and the info
     * string uses the order updateRouteMarker writes, id#label#snippet#sub-label#type#code#dummy.
     */
    public static void loadRoutes(String response) {
        if (!response.isEmpty() && !response.matches("0")) {
            String[] segments = response.split("&&");

            for (int i = 0; i < segments.length; i++) {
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

    /**
     * Only type "10" adds a marker; for any type the dropped marker in audioMarker is removed
     * first.
     */
    public static void addRouteMarker(LatLng point, String info, String label, String info2, String locationType) {
        if (audioMarker != null) {
            audioMarker.remove();
        }

        if (locationType.equals("10")) {
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_type10);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(point);
            markerOptions.title(info);
            markerOptions.snippet(label);
            markerOptions.anchor(0.5f, 1.0f);
            markerOptions.icon(icon);
            markerOptions.alpha(0.7f);
            Marker marker = googleMap.addMarker(markerOptions);
            loopMarkerById.put(marker, info2);
            pinMarkers.add(marker);
        }
    }

    /**
     * Replaces the pin whose stored id shares its first '#' field with id. When b is true, it then
     * adds a route marker built from content. Every marker in pinMarkers must have an entry in
     * loopMarkerById, because the loop splits that value without a null check. stopSelected is
     * cleared whether or not anything matched.
     */
    public static void replaceStoredSite(String id, String content, boolean b) {
        String[] parts = id.split("#");
        Marker targetMarker = null;
        for (Marker marker : pinMarkers) {
            String[] selectedMarkerParts = loopMarkerById.get(marker).split("#");
            String selectedMarkerPart1 = selectedMarkerParts[0];
            String idb = loopMarkerById.get(marker);
            if (parts[0].equals(selectedMarkerParts[0])) targetMarker = marker;
        }
        if (targetMarker != null) {
            targetMarker.remove();
            loopMarkerById.remove(targetMarker);
            pinMarkers.remove(targetMarker);
        }
        if (b) {
            // content needs at least eight fields. The new info string is built from fields 0, 3,
            // 4, 1 and 2, then field 7 and "#dummy"; field 7 is also the type, so only "10" puts a
            // marker back.
            String[] parts2 = content.split("#");

            String id2 = UrlBuilder.concat(new StringBuilder().append(parts2[0]).append("#").append(parts2[3]).append("#")
                    .append(parts2[4]).append("#").append(parts2[1]).append("#").append(parts2[2]).append("#"), parts2[7], "#dummy");

            // targetMarker must be non-null here, since its position is reused for the new marker.
            addRouteMarker(targetMarker.getPosition(), parts2[3], parts2[4], id2, (parts2[7]));
        }
        stopSelected = false;
    }

    /**
     * The intent is handed only to the Yes listener. Cancelling by touching outside is turned off
     * by setCancelable(false), the same flag set in the other dialogs.
     */
    public final void showConfirmDialog(String title, String message, final Intent intent) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(hostActivity);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(hostActivity.getResources().getString(R.string.lbl_btn_name_no), new DialogButtonListener(24));
        alertDialog.setNegativeButton(hostActivity.getResources().getString(R.string.lbl_btn_name_yes), new DialogActionListener4(8, this, intent));
        alertDialog.show();
    }

    /**
     * The crop screen's result goes to the ComponentFactory callback registered for
     * permissionLauncher2 in onCreateView. When createMarkerImageFile returns null, for example
     * because the MarkerImages folder is missing, buildCropIntent fails on getName() and the error
     * is only logged.
     */
    public final void startCrop(Uri uri) {
        try {
            Intent intent = buildCropIntent(uri);
            permissionLauncher2.launch(intent);
        } catch (Exception e) {
            Log.e("Error", "Error during image cropping: " + e.getMessage());
        }
    }

    /**
     * Shows a non-cancellable edit form with a title limited through createInputFilters(50), a
     * description through createInputFilters(400) and a style spinner preset to pos. Cancel only
     * closes it; OK hands the three views to PopupSpinnerDelegate.
     */
    public final void showEditDialog(final int pos) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(hostActivity);

        // Inflate custom layout
        LayoutInflater inflater = activityContext.getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_edit_layout, null);

        // Views from dialog layout
        EditText editTitle = view.findViewById(R.id.txtFeatureTitle);
        EditText editDesc = view.findViewById(R.id.txtdesc);
        CharFilterProvider filterManager = new CharFilterProvider();
        editTitle.setFilters(filterManager.createInputFilters(50));
        editDesc.setFilters(filterManager.createInputFilters(400));

        // Spinner setup
        Spinner spinner = view.findViewById(R.id.spinnerText);
        // The spinner items come from the pinstyle array, so pos is an index into that array.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(),
                R.array.pinstyle,
                R.layout.simple_spinner_item_multicolor
        );
        spinner.setAdapter(adapter);
        spinner.setSelection(pos);
        // Setting the drop-down layout after setAdapter still takes effect, because the adapter
        // reads it only when the list opens.
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_multicolor);

        // Set view and show dialog
        builder.setView(view);
        builder.setCancelable(false);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, new PopupSpinnerDelegate(this,
                editTitle, editDesc, spinner
        ));

        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Asks whether to delete one route. Yes passes this fragment, id and the invisible value to
     * ConfirmDeleteListener; No goes to DialogButtonListener(23).
     */
    public final void confirmDelete(final String id, final long invisible) {
        dialogCount++;
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(hostActivity);

        // Setting Dialog Title
        String titleText = hostActivity.getResources().getString(R.string.lbl_confirm_delete);
        alertDialog.setTitle(titleText);
        String messageText = hostActivity.getResources().getString(R.string.dlg_delete_route);
        // Setting Dialog Message
        alertDialog.setMessage(messageText);
        // Setting Icon to Dialog
        alertDialog.setIcon(R.drawable.ic_delete);
        // Setting OK Button
        alertDialog.setPositiveButton(android.R.string.yes, new ConfirmDeleteListener(this, id, invisible));

        alertDialog.setNegativeButton(android.R.string.no, new DialogButtonListener(23));

        Dialog dialog = alertDialog.create();
        // Shown only when this is the only pending delete dialog.
        if (dialogCount == 1) dialog.show();
    }

    /**
     * Opens the marker action menu anchored at view and records the marker in
     * StoragePaths.currentMarker for the item handler. The menu comes from menu_markers, and while
     * cameraZoom is 0 or less the icons, handover and swap items are hidden. MenuPopupHelper is
     * used so that the item icons show; any exception is swallowed.
     */
    public final void showMarkerMenu(View view, final Marker mapMarker) {
        StoragePaths.currentMarker = mapMarker;
        try {
            PopupMenu d = new PopupMenu(this.hostActivity, view);
            final MenuBuilder e = (MenuBuilder) d.getMenu();
            d.setOnMenuItemClickListener(new g1_2(this, mapMarker, 14, false));
            d.getMenuInflater().inflate(R.menu.menu_markers, e);

            if (cameraZoom <= 0) {
                e.findItem(R.id.menu_icons).setVisible(false);
                e.findItem(R.id.menu_handover).setVisible(false);
                e.findItem(R.id.menu_swap).setVisible(false);
            }

            MenuPopupHelper mp = new MenuPopupHelper(this.hostActivity, e, view);
            mp.setForceShowIcon(true);
            mp.show();
        } catch (Exception e2) {
            e2.toString();

        }
    }

    /**
     * Runs each time the view is made. It registers the result launchers, resets the static state
     * a fresh map needs, builds the layer lists, wires the buttons and, when Google Play services
     * report success, creates the MapView and asks for the map; onMapReady continues from there.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // AndroidX accepts registerForActivityResult only while the fragment has not gone past
        // CREATED, which still holds in onCreateView.
        gpsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new TaskDispatcher(this, 3)
        );
        permissionLauncher2=registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ComponentFactory(6));
        permissionLauncher=registerForActivityResult(new ActivityResultContracts.GetContent(),new ClickHandler(this));
        hasPendingIncidents = false;
        // All three static activity fields point at the same host activity from here on.
        hostActivity = getActivity();
        activityContext = getActivity();
        activity = getActivity();

        lastQuery = "";
        lastSubtitle = "";
        lastEditCode = "";
        defaultStyle = 0;
        lastSearch = "";
        currentFileName = "";

        hasAudio = false;
        hasImage = false;
        drawing = false;
        // Made here so playAudio always has a player to release.
        alarmPlayer = new MediaPlayer();

        hasRouteData = false;
        isCameraLocked = false;
        filterActive = false;
        // "0" means no group filter for drawSegmentLabels.
        baseUrl = "0";
        searchRadius = 0.0;
        activeUrl = "";
        deletingMarker = null;
        fileSavePath ="";
        lastAction = 0;
        cameraZoom = 0;
        imageUri = null;

        // Names of the media types, read from the media_types array.
        mediaNames = hostActivity.getResources().getStringArray(R.array.media_types);
        controlsHidden = false;

        pathSelected = false;
        trackSelected = false;
        geofenceSelected = false;
        audioSelected = false;

        alertSelected = false;
        busSelected = false;
        stopSelected = false;
        measureSelected = false;
        vehicleSelected = false;
        zoneSelected = false;
        isTracking = false;
        fetchEnabled = false;
        isInitialized = false;

        loopCount = 0;
        activeRouteId = 0;
        errorCount = 0;

        // One dp in pixels, divided by 1.5 and then multiplied by 4: with 2 pixels per dp that
        // gives about 5.33 pixels.
        lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, hostActivity.getResources().getDisplayMetrics()) / 1.5f;
        lineWidth = lineWidth * 4.0f;
        incidentOptions = new PolylineOptions();
        incidentOptions.color(MainActivity.colorTextDark);
        incidentOptions.width(lineWidth);
        incidentOptions.geodesic(false);

        routePolyline = null;
        // Cleared so the first route drawn starts the id list afresh.
        MainActivity.routeIdsInMap = null;

        lastLocation = null;
        isPaused = false;
        locationMarker = null;
        isCameraLocked = false;
        hasMediaFlag = false;
        destinationId="";



        // Preference file "saveddata" in private mode (0). isAddJnText decides whether
        // addMarkersFromRecord also draws name labels.
        SharedPreferences prefs = hostActivity.getSharedPreferences("saveddata", 0);
        isAddInfoTextMarker = prefs.getBoolean("isAddInfoTextMarker", true);
        isAddJnText = prefs.getBoolean("isAddJnTextMarker", false);
        markerZoom=prefs.getInt("markerZoom",10);

        // Must run before any drawing helper, since all of them write into these lists and maps.
        newLayerLists();

        // Queued at once, whether or not the map is ready yet.
        fetchTotalFileSize();
        this.handler = new Handler();
        this.binding = new app.tasks.ClickHandler(this, 17);

        view = inflater.inflate(R.layout.fragment_maps_crimemapping, container, false);
        iconView = view.findViewById(R.id.icon_view_marker);
        iconBlue = getResources().getDrawable(R.drawable.marker_blue);
        alertIcon = getResources().getDrawable(R.drawable.ic_bullet_alert_rec);
        iconGreen = getResources().getDrawable(R.drawable.marker_green);
        iconYellow = getResources().getDrawable(R.drawable.marker_yellow);

        locateButton = view.findViewById(R.id.track_location_fab);
        // The codes 0 to 6 passed to MarkerMenuClickListener tell it which button was pressed.
        locateButton.setVisibility(View.GONE);
        locateButton.setOnClickListener(new MarkerMenuClickListener(this, 0));
        centerButton = view.findViewById(R.id.show_location_fab);
        centerButton.setOnClickListener(new MarkerMenuClickListener( this,1));
        centerButton.setVisibility(View.VISIBLE);
        folderButton = view.findViewById(R.id.folder_fab);
        folderButton.setOnClickListener(new MarkerMenuClickListener( this,2));

        deleteButton = view.findViewById(R.id.clear_fab);
        deleteButton.setAlpha(0.5f);
        deleteButton.setVisibility(View.GONE);
        deleteButton.setOnClickListener(new MarkerMenuClickListener( this,3));

        toggleButton = view.findViewById(R.id.hide_fab);
        toggleButton.setOnClickListener(new MarkerMenuClickListener( this,4));

        zoomOutButton = view.findViewById(R.id.zoom_out_fab);
        zoomOutButton.setVisibility(View.GONE);
        zoomOutButton.setOnClickListener(new MarkerMenuClickListener( this,5));
        zoomInButton = view.findViewById(R.id.zoom_in_fab);
        zoomInButton.setVisibility(View.GONE);
        zoomInButton.setOnClickListener(new MarkerMenuClickListener(this, 6));

        lineInfoButton = view.findViewById(R.id.line_info_button);
        lineEditButton = view.findViewById(R.id.line_edit_button);
        lineDeleteButton = view.findViewById(R.id.line_delete_button);
        followCheck=view.findViewById(R.id.follow_checkBox);
        checkListener=new CheckedChangeHandler(this,5);
        // The follow box keeps this listener, so the setChecked calls in drawRouteLines,
        // drawRouteInViewMode and resetState also reach it when they change the state.
        followCheck.setOnCheckedChangeListener(checkListener);

        MapsInitializer.initialize(
                getActivity());
        int status = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(
                getActivity(), 12451000);
        // 0 is ConnectionResult.SUCCESS. Only then is the MapView created and isAttached set, so
        // the lifecycle forwards below stay inactive otherwise; other codes only show a message,
        // and unknown ones show the raw code.
        switch (status) {
            case 0:
                mapView = view.findViewById(R.id.mapView);
                try {
                    // A failure in MapView.onCreate is logged and the map is still requested.
                    mapView.onCreate(savedInstanceState);
                }catch (Exception e){
                    Log.e("Ravel Error Track","Here"+e.getMessage());

                }

                mapView.getMapAsync(this);
                isAttached=true;
                break;
            case 1:
                MessageUtils.showToast(hostActivity, R.string.txt_play_store_update,getActivity(),0);
                break;
            case 2:
                MessageUtils.showToast(hostActivity, R.string.txt_play_service_disabled,getActivity(),0);
                break;
            default:
                Toast.makeText(getActivity(), String.valueOf(GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(
                        getActivity(), 12451000)), Toast.LENGTH_SHORT).show();
                break;
        }
        return view;
    }

    /**
     * Keeps the map for every static helper of this class and marks it ready, then sets the map
     * up: my-location button and layer, padding, camera, the usage report and the listeners.
     */
    @Override
    public final void onMapReady(GoogleMap mapController) {
        MapFragment f = this;
        // MapFragment.googleMap must be set before the steps below, because every later
        // transaction and every listener registration goes through
        // MapFragment.googleMap.
        MapFragment.googleMap = mapController;
        MapFragment.mapReady = true;

        // My-location button switched on
        mapController.getUiSettings().setMyLocationButtonEnabled(true);

        // Map padding: left 17, top 70, right 12, bottom 17
        MapFragment.googleMap.setPadding(17, 70, 12, 17);

        // 0 is PackageManager.PERMISSION_GRANTED; setMyLocationEnabled throws SecurityException
        // without location permission, so the layer is turned on only when both permissions are
        // granted.
        if (ContextCompat.checkSelfPermission(MapFragment.hostActivity, "android.permission.ACCESS_FINE_LOCATION") == 0 &&
                ContextCompat.checkSelfPermission(MapFragment.hostActivity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            // Enable the my-location layer
            MapFragment.googleMap.setMyLocationEnabled(true);
        }

        // MainActivity.markerZoom is stored as an int by the camera change handler.
        // A map left at zoom 15.7 is therefore reopened at 15.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(MainActivity.initialLocation, MainActivity.markerZoom);
        MapFragment.googleMap.moveCamera(cameraUpdate);

        // Reports one map use to the server; the three entries are the address, "send" and the tag
        // "googleAPIUsage".
        String[] requestParams = new String[3];
        String path = "SetGoogleAPIcalls?orgId=" + MainActivity.orgId + "&userId=" + LoginActivity.resultCode;
        requestParams[0] = (MainActivity.baseUrl + path).replace(" ", "%20");
        requestParams[1] = "send";
        requestParams[2] = "googleAPIUsage";
        new ServerRequestTask(MapFragment.hostActivity).execute(requestParams);

        // Map click
        NamesResponseListener mapClickListener = new NamesResponseListener(f);
        // Each map event gets its own listener object built around this fragment, wrapped in
        // MapListenerStub before registration.
        MapFragment.googleMap.setOnMapClickListener(new MapListenerStub(mapClickListener));

        // Map long click
        ImagePickCallback mapLongClickListener = new ImagePickCallback(f);
        MapFragment.googleMap.setOnMapLongClickListener(new MapListenerStub(mapLongClickListener, (byte) 0));

        // Camera change
        ViewModeMenuListener cameraChangeListener = new ViewModeMenuListener(f);
        MapFragment.googleMap.setOnCameraIdleListener(new MapListenerStub(cameraChangeListener, (byte) 0));

        // Info window click
        Context applicationContext = f.getActivity().getApplicationContext();
        g1_2 infoWindowClickListener = new g1_2(f, applicationContext, 13, false);
        MapFragment.googleMap.setOnInfoWindowClickListener(new MapListenerStub(infoWindowClickListener));

        // Info window long click
        ViewModeMenuListener infoWindowLongClickListener = new ViewModeMenuListener(f);
        MapFragment.googleMap.setOnInfoWindowLongClickListener(new MapListenerStub(infoWindowLongClickListener));

        // Marker drag
        NamesResponseListener markerDragListener = new NamesResponseListener(f);
        MapFragment.googleMap.setOnMarkerDragListener(new MapListenerStub(markerDragListener, (byte) 0));

        // Marker click
        ImagePickCallback markerClickListener = new ImagePickCallback(f);
        MapFragment.googleMap.setOnMarkerClickListener(new MapListenerStub(markerClickListener));
    }

    /**
     * Forwards to the shared MapView only when this fragment created it; the same test guards
     * onLowMemory, onPause and onResume.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if(isAttached && mapView!=null)
            mapView.onDestroy();
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        if (isAttached && mapView != null)
            mapView.onLowMemory();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if(isAttached && mapView!=null)
            mapView.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String perms[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);

        // 100 is the request code this method handles; results for other codes are ignored here.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Nothing happens when the device has no camera.
                if (hostActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String authority = getString(R.string.file_provider_authority);
                    String separator = File.separator;
                    // The photo goes to NetworkMap/FolderImages on external storage, named from
                    // the organisation id, "_renamehere_", a 14-digit "yyyyMMddHHmmss" stamp and
                    // ".JPG"; for organisation 42 the name starts "42_renamehere_".
                    File storageDir = new File(UrlBuilder.appendWithValue(new StringBuilder().append(Environment.getExternalStorageDirectory()),
                            separator, "NetworkMap", separator, "FolderImages"));
                    File photoFile;
                    // When the folder is missing and cannot be made, the method returns without a
                    // message or a photo.
                    if (!storageDir.exists() && !storageDir.mkdirs()) {
                        photoFile = null;
                        return;
                    } else {
                        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                        photoFile = new File(storageDir.getPath() + separator + MainActivity.orgId + "_renamehere_" + timeStamp + ".JPG");
                    }
                    Uri photoURI = FileProvider.getUriForFile(hostActivity,
                            authority,
                            photoFile);
                    // Kept in imageUri so the result handler can find the file.
                    imageUri = photoURI;
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Started through the activity, so the result goes to the activity's
                    // onActivityResult under request code 100, not to a launcher of this fragment.
                    activityContext.startActivityForResult(takePictureIntent, 100);
                }
            } else {
                // Permission denied
                Toast.makeText(requireContext(), "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onResume() {
        // Besides resuming the map, it hides the progress view, so a view left shown when the
        // fragment paused does not stay up.
        super.onResume();
        if (isAttached && mapView!=null) {
            try {
                mapView.onResume();
            } catch (Exception e) {
                Log.e("Error", "OnResume ->Fragment Home->" + e.getMessage());
            }
        }
        MainActivity.progressHelper.hide();
    }

    // Builds the uCrop intent that crops the picked image to a square
    public final Intent buildCropIntent(Uri uri) {
        // Only the name of the file from createMarkerImageFile is used; the cropped image is
        // written to StoragePaths.imageDir under that name, not into MarkerImages.
        lastPhotoName=createMarkerImageFile(2).getName();
        UCrop uCropBuilder =
                UCrop.of(uri, Uri.fromFile(new File(StoragePaths.imageDir, File.separator + lastPhotoName)));

        // Set crop aspect ratio to 1:1
        uCropBuilder.withAspectRatio(1, 1);

        Intent intent = uCropBuilder.getIntent(requireContext());
        return intent;
    }

    /**
     * Saves bitmap as a JPEG in Downloads/NetworkMap and opens a share chooser for it. The name is
     * the app label, a space and a "yyyyMMddHHmmss" stamp with ".jpg", and every space is then
     * removed, so a label such as "My Map" gives "MyMap" followed by the stamp.
     */
    public static void saveAndShareBitmap(Bitmap bitmap) {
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
            // Quality 100 is the highest JPEG setting. The bitmap is recycled afterwards, so the
            // caller must not use it again.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();


        } catch (Exception e) {
            // Any failure leaves filePath null, and then nothing is scanned or shared.
            e.toString();
            filePath = null;
        }
        if (filePath != null) {
            File file = new File(filePath);
            if (!filePath.equals("")) {
                // The media scanner broadcast makes the new file visible to gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(new File(filePath));
                intent.setData(contentUri);
                hostActivity.sendBroadcast(intent);
                ContentValues contentValues = new ContentValues(2);
                contentValues.put("mime_type", "image/jpeg");
                contentValues.put("_data", filePath);
                // The share uses a FileProvider content Uri, which other apps can open through
                // ACTION_SEND.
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

        Marker selectedMarker = null;

        // Every marker in audioMarkers2 needs a string in incidentById. The loop does not stop at
        // a match: with isSelected false each match is retitled and relabelled, and the last match
        // is remembered for removal.
        for (Marker sidewalkMarker : (ArrayList<Marker>) audioMarkers2) {

            if (markerKey.equals(((String) incidentById.get(sidewalkMarker)).split("#")[0])) {
                if (!isSelected) {

                    // The title becomes the priority label, " : " and newTitle, and the snippet
                    // becomes newSnippet; position and visibility stay as they were.
                    String priorityTitle = hostActivity.getResources().getString(R.string.Priority) + " : " + newTitle;
                    // Title and snippet are set on the marker itself
                    sidewalkMarker.setTitle(priorityTitle);
                    sidewalkMarker.setSnippet(newSnippet);

                    // The old label is found by the marker's index, so alertMarkers must be in
                    // step with audioMarkers2; the size check only avoids an
                    // IndexOutOfBoundsException.
                    markerIndex = audioMarkers2.indexOf(sidewalkMarker);

                    if (alertMarkers.size() > markerIndex) {
                        ((Marker) alertMarkers.get(markerIndex)).remove();
                        alertMarkers.remove(markerIndex);
                    }
                    // The new label is inserted at the same index so the two lists stay aligned;
                    // it is drawn hidden, to the right of and above the point.
                    if (labelsEnabled) {
                        LatLng markerPosition = sidewalkMarker.getPosition();
                        int labelHeight = (int) hostActivity.getResources().getDimension(R.dimen.textheight1);
                        Bitmap labelBitmap = Bitmap.createBitmap((int) (hostActivity.getResources().getDimension(R.dimen.textwidth) * 1.5f),
                                labelHeight, Bitmap.Config.ARGB_8888);
                        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        labelPaint.setColor(hostActivity.getResources().getColor(R.color.colorMuted));
                        labelPaint.setTextAlign(Paint.Align.LEFT);
                        labelPaint.setTextSize(hostActivity.getResources().getDimension(R.dimen.textsize2));
                        Canvas labelCanvas = new Canvas(labelBitmap);
                        String displayTitle = newTitle;
                        // A title of 31 characters or more is cut to 28 plus "..", so a
                        // 35-character title shows as 30 characters.
                        if (newTitle.length() > 30)
                            displayTitle = newTitle.substring(0, 28) + "..";
                        labelCanvas.drawText(displayTitle, 0, labelHeight / 2, labelPaint);
                        BitmapDescriptor titleIcon = BitmapDescriptorFactory.fromBitmap(labelBitmap);
                        MarkerOptions labelOptions = new MarkerOptions();
                        labelOptions.position(markerPosition);
                        labelOptions.icon(titleIcon);
                        labelOptions.anchor(-0.08f, 1.0f);
                        labelOptions.visible(false);
                        Marker labelMarker = googleMap.addMarker(labelOptions);
                        alertMarkers.add(markerIndex, labelMarker);
                        labelBitmap.recycle();
                    }
                    // put alone would also replace the value; either way the stored string is now
                    // newPrios.
                    incidentById.remove(sidewalkMarker);
                    incidentById.put(sidewalkMarker, newPrios);
                }
                selectedMarker = sidewalkMarker;
            }
        }

        if (selectedMarker!=null &&isSelected) {

           // The marker is hidden rather than removed and then dropped from the lists; resetMap
           // below clears the whole map.
           selectedMarker.setVisible(false);
            markerIndex = audioMarkers2.indexOf(selectedMarker);
            if (alertMarkers.size() > markerIndex) {
                ((Marker) alertMarkers.get(markerIndex)).remove();
                alertMarkers.remove(markerIndex);
            }
            incidentById.remove(selectedMarker);
            audioMarkers2.remove(selectedMarker);

            // MainActivity.routeIdsInMap must not be null here. The list is rebuilt without
            // markerKey: with "3,7,9" and key "7" the result is "3,9", and with only "7" it
            // becomes null, so resetMap clears the map and loads nothing.
            String[] routeIdList = MainActivity.routeIdsInMap.split(",");
            String routeIdSelected = null;

                for (int i = 0;i < routeIdList.length;i++) {
                    // matches treats markerKey as a regular expression that must cover the whole
                    // entry; for a plain numeric id this is the same as equality.
                    if (!routeIdList[i].matches( markerKey )) {
                        if (routeIdSelected == null)
                            routeIdSelected = routeIdList[i];
                        else
                            routeIdSelected = routeIdSelected + "," + routeIdList[i];
                    }
                }
            // resetMap gets the new list as its argument, so setting the field afterwards does not
            // change what is loaded.
            resetMap(routeIdSelected);
            MainActivity.routeIdsInMap = routeIdSelected;


        }
    }

    /**
     * A hidden 2-metre circle marks each point of the path being edited; clearMarkers and
     * showLocationMarkers remove them. Preconditions.checkNotNull throws NullPointerException with
     * the given message for a null position.
     */
    public static void addCenterCircle(LatLng position) {
        CircleOptions circleOptions = new CircleOptions();
        Preconditions.checkNotNull(position, "center must not be null.");
        circleOptions.center(position);
        circleOptions.radius(2.0d);
        circleOptions.visible(false);
        circleOptions.fillColor(MainActivity.colorMuted);
        circleOptions.strokeWidth(1.0f);
        boundaryMarkers.add(googleMap.addCircle(circleOptions));
    }

    /**
     * Each record needs eight fields: 0 id, 1 and 2 values kept in the info string, 3 title, 4
     * snippet, 5 latitude, 6 longitude and 7 type. addTypedMarker skips types 9 to 13, so those
     * records draw nothing. The info string is id#title#snippet#f1#f2#type#dummy, which
     * updateDashMarker and selectGeofence match on.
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

                            addTypedMarker(position, kaidaName ,kaidaOur, plotId + "#" + kaidaName +
                                    "#" + kaidaOur + "#" + kaidaUl + "#" + kaidaScoride +
                                    "#" + type + "#dummy", type);
                        }
            }
        }
    }

    /**
     * Removes the junction whose stored id matches the first field of the key, with its text label
     * at the same index in pointLabels. It also sets hasMediaFlag, so the next
     * addMarkersFromRecord call skips its route loading and message once.
     */
    public static void removePointMarker(String pointMarkerKey) {

        hasMediaFlag = true;
        String[] markerKeyParts = pointMarkerKey.split("#");
        Marker targetMarker = null;
        for (Marker marker : (ArrayList<Marker>) kmzPolygons) {
            String[] markerInfo = ((String) lineMarkers.get(marker)).split("#");

            if (markerKeyParts[0].equals(markerInfo[0]))
                targetMarker = marker;
        }
        if (targetMarker!=null) {
            int markerIndex = kmzPolygons.indexOf(targetMarker);
            if (pointLabels.size() > markerIndex) {
                ((Marker) pointLabels.get(markerIndex)).remove();
                pointLabels.remove(markerIndex);
            }
            targetMarker.remove();
            lineMarkers.remove(targetMarker);
            kmzPolygons.remove(targetMarker);
        }
        // Cleared whether or not a junction was found.
        pathSelected = false;
    }

    // Replaces the current marker with a type "11" marker
    public static void startRouteMarker(LatLng position, String title, String snippet, String pressureInfo, String markerType) {
        // Unlike most add helpers this removes activeMarker rather than audioMarker, and it stores
        // the info in iconInfo for updatePhotoMarker and selectZone.
        if (activeMarker != null) {
            activeMarker.remove();
        }

        if (markerType.equals("11")) {
            BitmapDescriptor customIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker_custom_type11);
            MarkerOptions routeMarker = new MarkerOptions();
            routeMarker.position(position);
            routeMarker.title(title);
            routeMarker.snippet(snippet);
            routeMarker.anchor(0.5f, 1.0f);
            routeMarker.icon(customIcon);
            routeMarker.alpha(0.7f);

            Marker priorityMarker = googleMap.addMarker(routeMarker);
            iconInfo.put(priorityMarker, pressureInfo);
            busMarkers2.add(priorityMarker);
        }
    }

    /**
     * Each record needs eight fields: 0 id, 1 a name, 2 a group name, 3 a kept value, 4 a length
     * in metres, 5 snippet, 6 latitude and 7 longitude. The title joins field 1, field 4 and "m ":
     * "Fiber" and "250" give "Fiber 250m ".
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
                            kaidaHua = kaidaScoride + " " + kaidaUl + "m ";
                            kaidaHonda = markerParts[5];
                            kaidaOur = markerParts[3];
                            kaidaName = markerParts[2];
                            latString = markerParts[6];
                            lngString = markerParts[7];

                            lat = Double.parseDouble(latString);
                            lng = Double.parseDouble(lngString);
                            position = new LatLng(lat, lng);

                            // Stored as id#length#name#title#snippet#f3#group#dummy;
                            // buildRouteMarkers reads the length at field 1 and divides it by
                            // 1000.
                            String markerInfo = plotId + "#" + kaidaUl + "#" + kaidaScoride + "#" + kaidaHua +
                                    "#" + kaidaHonda + "#" + kaidaOur + "#" + kaidaName + "#dummy";

                            // With filterActive set, only records whose group name equals baseUrl
                            // are drawn; baseUrl is "0" when no filter is chosen.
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

        Marker targetMarker = null;

        for (Marker marker : (ArrayList<Marker>) dashMarkers) {
            // geofenceLabels must hold a string for each dashMarkers entry; the last match wins.
            String[] markerInfo = ((String) geofenceLabels.get(marker)).split("#");

            if (markerKeyParts[0].equals(markerInfo[0]))
                targetMarker = marker;
        }

       if (targetMarker!=null) {
            targetMarker.remove();
            geofenceLabels.remove(targetMarker);
            dashMarkers.remove(targetMarker);
        }

        if (isAdd) {
            String plotId, kaidaUl, kaidaOur, kaidaName, kaidaScoride;
            String otherInfo;

            // kaidaValue uses the drawRouteSegments layout; field 7 is both the last info field
            // and the type, so types 9 to 13 put no marker back. The old position is reused, so a
            // match is required when isAdd is true.
            String[] kaidaParts = kaidaValue.split("#");
            plotId = kaidaParts[0];
            kaidaName = kaidaParts[3];
            kaidaOur = kaidaParts[4];
            kaidaUl = kaidaParts[1];
            kaidaScoride = kaidaParts[2];
            otherInfo = kaidaParts[7];

            addTypedMarker(targetMarker.getPosition(), kaidaName, kaidaOur, plotId + "#" + kaidaName +
                    "#" + kaidaOur + "#" + kaidaUl + "#" + kaidaScoride +
                    "#" + otherInfo +
                    "#dummy", kaidaParts[7]);
        }
        geofenceSelected = false;
    }

    /**
     * Same record layout as drawRouteSegments, but each record goes to startRouteMarker, which
     * only draws type "11".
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
     * Creates the base, image and cache folders from StoragePaths when missing; the mkdirs results
     * and any exception are ignored.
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
        Marker targetMarker = null;
        for (Marker marker : (ArrayList<Marker>) audioOverlays) {
            // addressInfo must hold a string for each audioOverlays entry; the last match wins.
            String[] markerInfo = ((String) addressInfo.get(marker)).split("#");

            if (markerKeyParts[0].equals(markerInfo[0]))
                targetMarker = marker;
        }
        if (targetMarker!=null) {
            targetMarker.remove();
            addressInfo.remove(targetMarker);
            audioOverlays.remove(targetMarker);
        }

        if (isAdd) {
            String kaidaId, kaidaUl, kaidaOur, kaidaName, kaidaScoride, kaidaHua, kaidaHonda;

            // kaidaValue uses the drawSegmentLabels layout, and the rebuilt info string keeps the
            // same field order, so buildRouteMarkers still finds the length at field 1. The old
            // position is reused, so a match is required when isAdd is true.
            String[] kaidaParts = kaidaValue.split("#");
            kaidaId = kaidaParts[0];
            kaidaUl = kaidaParts[4];
            kaidaScoride = kaidaParts[1];
            kaidaHua = kaidaScoride + " " + kaidaUl + "m ";
            kaidaHonda = kaidaParts[5];
            kaidaOur = kaidaParts[3];
            kaidaName = kaidaParts[2];

            addAddressMarker(targetMarker.getPosition(),
                    kaidaHua, kaidaHonda, kaidaId + "#" + kaidaUl + "#" + kaidaScoride + "#" + kaidaHua +
                            "#" + kaidaHonda +
                            "#" + kaidaOur + "#" + kaidaName + "#dummy");
        }
        audioSelected = false;
    }

    // Replaces the current marker with a type "12" marker
    public static void addEndMarker(LatLng position, String title, String timeInfo, String titleOverride, String markerType) {
        // Unlike the other add helpers this removes activeMarker; the info goes to
        // audioMarkerLabels for updateAudioMarker and selectVehicle.
        if (activeMarker != null) {
            activeMarker.remove();
        }
        if (markerType.equals("12")) {

            BitmapDescriptor customIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker_custom_type12);
            MarkerOptions endMarkerOptions = new MarkerOptions();
            endMarkerOptions.position(position);
            endMarkerOptions.title(title);
            endMarkerOptions.snippet(timeInfo);
            endMarkerOptions.anchor(0.5f, 1.0f);
            endMarkerOptions.icon(customIcon);
            endMarkerOptions.alpha(0.7f);

            Marker marker = googleMap.addMarker(endMarkerOptions);
            audioMarkerLabels.put(marker, titleOverride);
            audioMarkers.add(marker);

        }

    }

    // Inserts every segment marker at its nearest route point, then draws start and end markers,
    // the distance markers in both directions and the two route lines
    public static void buildRouteMarkers(ArrayList distanceValues, ArrayList routePoints) {
        // Both lists belong to the caller and are changed in place: each segment marker's position
        // goes into routePoints and its length in km into distanceValues at the same index.
        // addressInfo must hold a string for every segment marker, with a numeric length in field
        // 1.
        for (Marker marker : (ArrayList<Marker>) audioOverlays) {

            int nearestIndex = 0;
            String[] markerKeyParts = ((String) addressInfo.get(marker)).split("#");
            LatLng markerLocation = marker.getPosition();
            // Field 1 holds metres, so "250" becomes 0.25 km.
            double segmentDistanceKm = Double.parseDouble(markerKeyParts[1]) / 1000;
            double minDistance = 1;

            for (LatLng routePoint : (ArrayList<LatLng>) routePoints) {
                double currentDistance = DistanceCalculator.distanceBetween(markerLocation.latitude, markerLocation.longitude,
                        routePoint.latitude, routePoint.longitude);

                // minDistance starts at 1, so only route points closer than 1 km
                // can win. If none is that close, the marker goes in at index 0. When a
                // LatLng occurs twice, indexOf gives the first occurrence.
                if (currentDistance < minDistance) {
                    nearestIndex = routePoints.indexOf(routePoint);
                    minDistance = currentDistance;
                }
            }

            // Inserting at nearestIndex puts the marker just before the nearest point, which moves
            // one place on.
            routePoints.add(nearestIndex, markerLocation);
            distanceValues.add(nearestIndex, Double.valueOf(segmentDistanceKm));
        }

        if (routeLine != null) {
            routeLine.remove();
            routeLineOptions = new PolylineOptions();
        }
        if (cameraUpdate != null) {
            cameraUpdate.remove();
            altStyle = new PolylineOptions();
        }
        // routePoints must not be empty, since get(0) and get(lastIndex) follow.
        int lastIndex = routePoints.size() - 1;

        ArrayList listToUpdate = new ArrayList();
        ArrayList listToCheck = new ArrayList();

        LatLng startLatLng = (LatLng) routePoints.get(0);

        if (activeMarker != null) {
            activeMarker.remove();
        }

        BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker_default);
        MarkerOptions startMarkerOptions = new MarkerOptions();
        startMarkerOptions.position(startLatLng);
        startMarkerOptions.title(hostActivity.getResources().getString(R.string.origin));
        startMarkerOptions.snippet(hostActivity.getResources().getString(R.string.start_route));
        startMarkerOptions.icon(startIcon);
        startMarkerOptions.alpha(0.6f);
        startMarkerOptions.anchor(0.5f, 1.0f);

        startMarker = googleMap.addMarker(startMarkerOptions);
        LatLng endLatLng = (LatLng) routePoints.get(lastIndex);
        if (activeMarker != null) {
            activeMarker.remove();
        }

        BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker_default);
        MarkerOptions endMarkerOptions = new MarkerOptions();
        endMarkerOptions.position(endLatLng);
        endMarkerOptions.title(hostActivity.getResources().getString(R.string.destination));
        endMarkerOptions.snippet(hostActivity.getResources().getString(R.string.nearby));
        endMarkerOptions.icon(endIcon);
        endMarkerOptions.alpha(0.6f);
        endMarkerOptions.anchor(0.5f, 1.0f);

        endMarker = googleMap.addMarker(endMarkerOptions);
        boolean selectAction = false;
        double distanceSum = 0;
        double distanceA = 0;

        // Forward pass. Each step adds its value, plus value times searchRadius when searchRadius
        // is positive, to a running total. The first point where the total reaches accuracyMeters
        // gets a pinned label, and the point before it another; the points before the crossing
        // form the forward line. With steps 0.2, 0.3 and 0.4, no searchRadius and a threshold of
        // 0.4, step 1 reaches 0.5: point 1 is labelled "0.500 Km", point 0 "0.200 Km", and the
        // forward line holds only point 0.
        for (int i = 0; i < distanceValues.size(); i++) {

            if (searchRadius > 0)
                distanceA = (Double) distanceValues.get(i) * searchRadius;
            else
                distanceA = 0;
            distanceSum = ((Double) distanceValues.get(i)) + distanceA + distanceSum;

            if (distanceSum >= accuracyMeters && !selectAction) {
                // String.format uses the default locale, so some locales show a comma as the
                // decimal separator.
                String markerLabel = String.format("%.3f Km", distanceSum);

                addLocationMarker(true, (LatLng) routePoints.get(i), hostActivity.getResources().getString(R.string.pointlabel) + " : " + markerLabel, hostActivity.getResources().getString(R.string.end_position));

                // The previous point's label is the total before this step (its value and its
                // extra length taken off).
                String markerLabel1 = String.format("%.3f Km", distanceSum - ((Double) distanceValues.get(i))- distanceA );
                if (i > 0) {
                    addLocationMarker(true, (LatLng) routePoints.get(i - 1), hostActivity.getResources().getString(R.string.pointlabel) + " : " + markerLabel1, hostActivity.getResources().getString(R.string.end_position));
                }

                selectAction = true;
            }
            if (!selectAction) {
               listToUpdate.add(((LatLng) routePoints.get(i)));
            }
        }

        //Reverse loop
        selectAction = false;

        distanceSum = 0;
        // Reverse pass from the last step. With the same numbers, step 2 alone reaches 0.4, so
        // point 2 is labelled "0.000 Km" and point 1 "0.400 Km", and no point goes into the
        // reverse line.
        for (int i = distanceValues.size() - 1; i >= 0; i--) {

            if (searchRadius > 0)
                distanceA = (Double) distanceValues.get(i) * searchRadius;
            else
                distanceA = 0;
            distanceSum += ((Double) distanceValues.get(i)) + distanceA;

            // Step i runs from point i-1 to point i: the total stands at point i-1, the one before at i.
            if (distanceSum >= accuracyMeters && !selectAction) {
                String markerLabel = String.format("%.3f Km", distanceSum);

                String markerLabel1 = String.format("%.3f Km", distanceSum - ((Double) distanceValues.get(i))- distanceA );

                // The reverse labels are unpinned: they stay hidden in locationMarkers and do not
                // change lastLocation.
                addLocationMarker(false, (LatLng) routePoints.get(i), hostActivity.getResources().getString(R.string.pointlabel) + " : " + markerLabel1, hostActivity.getResources().getString(R.string.label_point_marker));
                if (i > 0) {
                    ((LatLng) routePoints.get(i)).toString();
                    ((LatLng) routePoints.get(i - 1)).toString();
                    addLocationMarker(false, (LatLng) routePoints.get(i - 1), hostActivity.getResources().getString(R.string.pointlabel) + " : " + markerLabel, hostActivity.getResources().getString(R.string.label_point_marker));
                }
                selectAction = true;
            }

            if (!selectAction) {
                listToCheck.add(((LatLng) routePoints.get(i)));
            }
        }

        for (LatLng point : (ArrayList<LatLng>) listToUpdate) {
            routeLineOptions.add(point);
        }
        for (LatLng point : (ArrayList<LatLng>) listToCheck) {
            altStyle.add(point);
        }
        //Style Main Track with Track Color
        routeLineOptions.color(MainActivity.colorBackground);
        routeLineOptions.width(lineWidth * 2);
        routeLineOptions.geodesic(false);
        routeLineOptions.zIndex(10);

        altStyle.color(routeLineOptions.getColor());
        altStyle.width(routeLineOptions.getWidth());
        altStyle.geodesic(false);
        altStyle.zIndex(10);
        altStyle.visible(false);
        // Both lines share the colour and width, set at twice lineWidth. routeLineOptions holds the
        // forward points and altStyle the reverse ones.
        routeLine = googleMap.addPolyline(routeLineOptions);
        cameraUpdate = googleMap.addPolyline(altStyle);
    }

    /**
     * Asks the server for the details of every route in the comma-separated list, plus its loops
     * and location markers. A null list does nothing, and empty entries such as the middle of
     * "4,,9" are skipped.
     */
    public static void loadRouteDetails(String routeIds) {
        if (routeIds == null) return;

        // Goes first with the whole list; loadLoopsByRoute itself ignores an empty string.
        MapFragment.loadLoopsByRoute(routeIds);

        String[] ids = routeIds.split(",");

        for (int i = 0; i < ids.length; i++) {
            if (ids[i].length() > 0) {
                // Each value goes through Uri.encode, so spaces and reserved characters in the
                // session or login name stay inside their parameter.
                String path = "GetRouteDetails?orgId=" + Uri.encode(String.valueOf(MainActivity.orgId)) + "&routeId=" + Uri.encode(ids[i]) + "&sessionId="
                        + Uri.encode(LoginActivity.sessionId) + "&loginId=" + Uri.encode(LoginActivity.username);
                String requestUrl = (MainActivity.baseUrl + path).replace(" ", "%20");

                AppController controller = AppController.getInstance();
                // The request queue is made on first use.
                if (controller.requestQueue == null) {
                    controller.requestQueue = Volley.newRequestQueue(controller.getApplicationContext());
                }
                // A cached reply for this exact address is replayed after 500 ms by
                // ActionRunnable2 instead of a new request; any entry found is used, since only
                // null is tested. new Handler() binds to the calling thread's looper, so this must
                // run on a thread that has one.
                Cache.Entry entry = controller.requestQueue.getCache().get(requestUrl);
                if (entry != null) {
                    try {
                        String data = new String(entry.data, "UTF-8");
                        Handler handler = new Handler();
                        Runnable runnable = new ActionRunnable2(data, 21);
                        handler.postDelayed(runnable, 500);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else {
                    // The progress view is shown only when the first id has no cached reply.
                    if (i == 0) {
                        MainActivity.progressHelper.show(activityContext);
                    }
                    // By StringRequest's argument order, RequestHelper(6) is the success listener
                    // and CallbackDispatcher(7) the error listener.
                    StringRequest request = new StringRequest(
                            Request.Method.GET,
                            requestUrl, new RequestHelper(6), new CallbackDispatcher(7));

                    AppController.getInstance().addToRequestQueue(request);
                }
            }
        }

        if (!routeIds.isEmpty()) {
            // Uri.encode with "," allowed keeps the commas between ids, so "4,9" is sent as one
            // list.
            new ServerRequestTask(hostActivity).execute((MainActivity.baseUrl + "GetLocationMarkerByRouteIDs?orgId=" + Uri.encode(String.valueOf(MainActivity.orgId)) + "&routeId=" + Uri.encode(routeIds, ",")).replace(" ", "%20"), "receive", "allLocationMarkers");
        }
    }

    /**
     * Sends a junction's new position; fields 0, 1, 2, 3 and 5 of the split info string go into
     * the query, latitude is sent as x and longitude as y, and the reply is handled under the tag
     * "reposMarker".
     */
    public static void moveJoint(MapFragment location, String[] fields, LatLng position) {
        MainActivity.progressHelper.show(location.getActivity());
        new ServerRequestTask(location.getActivity()).execute((MainActivity.baseUrl + "UpdateLocationMarker?orgId=" + Uri.encode(String.valueOf(MainActivity.orgId)) + "&locationMarkerId=" + Uri.encode(fields[0]) + "&locationMarkerName=" + Uri.encode(fields[1]) + "&locationMarkerDes=" + Uri.encode(fields[2]) + "&routeId=" + Uri.encode(fields[3]) + "&locationMarkerType=" + Uri.encode(fields[5]) + "&x=" + position.latitude + "&y=" + position.longitude + "&loginId=" + Uri.encode(LoginActivity.username)).replace(" ", "%20"), "send", "reposMarker");
    }

    /**
     * Draws a signal route with a tappable marker at its middle point. The header before "&#&"
     * gives 0 id, 1 title, 2 and 3 kept values, 4 a colour or "colour,underlay colour", 5 type, 6
     * radius and, optionally, 7 a parent id. The points after "&#&" are "&&" records with latitude
     * in field 1 and longitude in field 2.
     */
    public static void showSignalMarkers(String result) {
        if (result.matches("0") || result.isEmpty()) {
            MessageUtils.showToast(hostActivity, R.string.msg_something_went_wrong, hostActivity, 0);
            return;
        }

        ArrayList points = new ArrayList();

        String[] segments = result.split("&#&");
        String[] info = segments[0].split("#");

        String color = info[4];
        String radius = info[6];
        String type = info[5];
        String tract = info[1];
        String cell = info[3];
        String parent = info.length > 7 ? info[7] : "";

        String[] colors = color.split(",");
        // The first value of field 4 is passed to addMarkerToMap as the line colour.
        int width = Integer.parseInt(colors[0]);
        int bg = 0;
        if (colors.length > 1) {
            // A malformed second color fails here, before any marker is drawn
            Integer.parseInt(colors[1]);
            bg = 1;
        }
        // A header without points returns here, after the colour values were checked but before
        // anything is drawn.
        if (segments.length <= 1) {
            return;
        }

        String[] pointsData = segments[1].split("&&");
        // The marker goes at index length / 2: with 5 points it is the third, and with 4 points
        // also the third.
        int half = pointsData.length / 2;

        int i = 0;
        for (i = 0; i < pointsData.length; i++) {
            String[] pt = pointsData[i].split("#");

            LatLng p = new LatLng(Double.parseDouble(pt[1]), Double.parseDouble(pt[2]));
            points.add(p);

            if (i == half) {
                StringBuilder tmp = new StringBuilder();
                tmp.append(info[0]).append("#");
                tmp.append(tract).append("#");
                tmp.append(info[2]).append("#");
                tmp.append(cell).append("#");
                tmp.append(color).append("#");
                tmp.append(type).append("#");
                tmp.append(radius).append("#");
                // The info string repeats the eight header fields in order, with an empty parent
                // when field 7 is missing.
                tmp.append(parent);

                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_geofence_point);
                MarkerOptions opts = new MarkerOptions();
                opts.position(p);
                opts.title(info[1]);
                opts.snippet("Tap here to enter signal strength");
                opts.icon(icon);
                opts.alpha(0.7f);
                opts.anchor(0.5f, 1.0f);

                Marker marker = googleMap.addMarker(opts);
                markerCacheR.put(marker, tmp.toString());
                // The marker goes into distances and its info string into markerCacheR.
                distances.add(marker);
            }
        }
        // points is not empty here, since split returns at least one element and each element
        // either adds a point or throws.
        MapFragment.moveCamera((LatLng) points.get(0));

        // When a second colour was given, a wider line (width factor 8) in that colour is added
        // first; with no second colour and the first equal to the constant tested below, a
        // factor-6 line in the other constant colour is added first. The main line at factor 4 is
        // added last.
        if (bg != 0) {
            int extra = Integer.parseInt(colors[1]);
            PolylineOptions polyline2 = new PolylineOptions();
            MapFragment.addMarkerToMap(polyline2, points, extra, 8, info[0]);
            googleMap.addPolyline(polyline2);
        }

        if (bg == 0 && width == 2131099777) {
            PolylineOptions polyline2 = new PolylineOptions();
            MapFragment.addMarkerToMap(polyline2, points, 2131099779, 6, info[0]);
            googleMap.addPolyline(polyline2);
        }

        PolylineOptions polyline = new PolylineOptions();
        MapFragment.addMarkerToMap(polyline, points, width, 4, info[0]);
        googleMap.addPolyline(polyline);
    }

    /**
     * Handles a reply listing media files, one "&&" record each: field 0 is the file name and
     * field 4, when present, the stored name. hasAudio plays each file, hasImage shows only the
     * last one, and with neither flag each file gets a delete question.
     */
    public static void loadMediaUrls(String response) {
        if (response.matches("0") || response.isEmpty()) {
            MainActivity.progressHelper.hide();
            MessageUtils.showToast(hostActivity, R.string.msg_something_went_wrong, hostActivity, 1);
        } else {
            try {
                String[] requests = response.split("&&");

                for (int i = 0; i < requests.length; i++) {

                    String[] sub = requests[i].split("#");
                    currentFileName = sub[0];

                    // A record with five fields or fewer keeps the stored name from the record
                    // before.
                    if (sub.length > 4) activeUrl = sub[4];

                    // With both flags set, the audio address is built and then replaced by the
                    // picture address below, but playback still uses audioUri.
                    if (hasAudio) {
                        String loginId = LoginActivity.username;
                        lastUrl = "http://media.example/fldaudio/" + activeUrl;
                        audioUri = Uri.parse(lastUrl);
                    }

                    if (hasImage) {
                        // drawing selects the drawing folder instead of the image folder.
                        if (drawing) {
                            String loginId = LoginActivity.username;
                            lastUrl = "http://media.example/flddrawing/" + activeUrl;
                        } else {
                            String loginId = LoginActivity.username;
                            lastUrl = "http://media.example/fldimage/" + activeUrl;
                        }

                    }

                    if (hasAudio) {
                        playAudio(audioUri);
                    } else if (hasImage) {
                        if (i == requests.length - 1) {
                            showImageDialog();
                        }
                    } else {
                        MainActivity.progressHelper.hide();
                        // Each record calls the dialog, but dialogCount lets only the first one
                        // show.
                        MapFragment.showDeleteConfirmDialog(currentFileName);
                    }
                }

            } catch (Exception error) {
                // Errors, including those from playAudio or the dialog, are only printed, and the
                // progress view is not hidden on this path.
                error.printStackTrace();
            }
        }
    }

    /**
     * Sends an incident's new position: fields 0 and 1 as id and name, latitude as x and longitude
     * as y.
     */
    public static void moveCable(MapFragment location, String[] fields, LatLng position) {
        MainActivity.progressHelper.show(location.getActivity());
        new ServerRequestTask(location.getActivity()).execute((MainActivity.baseUrl + "UpdateIncidentXY?orgId=" + Uri.encode(String.valueOf(MainActivity.orgId)) + "&incidentId=" + Uri.encode(fields[0]) + "&incidentName=" + Uri.encode(fields[1]) + "&x=" + position.latitude + "&y=" + position.longitude + "&loginId=" + Uri.encode(LoginActivity.username)).replace(" ", "%20"), "send", "reposMarker");
    }

    /**
     * Redraws the path being edited from locations and then adds the markers
     * MainActivity.contextHelper returns for colorIndex. Nothing happens while isInitialized is
     * false or locations is null.
     */
    public static void showLocationMarkers(ArrayList locations) {
        if (!MapFragment.isInitialized || locations == null) return;
        if (MapFragment.routePolyline != null) {
            routePolyline.remove();
        }
        // Every old point circle is removed first; edit mode adds new ones below.
        if (!boundaryMarkers.isEmpty()) {
            int index;
            for (index = 0; index < boundaryMarkers.size(); ++index) {
                Circle ml = (Circle) boundaryMarkers.get(index);
                ml.remove();
            }
            boundaryMarkers.clear();
        }

        // With an empty list, the location marker goes to (76, 10).
        LatLng last = new LatLng(76, 10);
        for (Iterator it = locations.iterator(); it.hasNext(); ) {
            last = (LatLng) it.next();
            // incidentOptions is not reset here, so the new polyline holds every point added since
            // onCreateView or resetState.
            incidentOptions.add(last);
            if (controlsHidden) MapFragment.addCenterCircle(last);
        }

        // placeLocationMarker removes the previous base marker, so only one marks the end of the
        // path.
        MapFragment.placeLocationMarker(last);

        routePolyline = googleMap.addPolyline(incidentOptions);
        MapFragment.showControls();
        // With false, the worker thread starts only when the point count is a multiple of 10.
        MapFragment.fetchPolylinePoints(routePolyline, false);

        // Stored markers come as "&&" records with 0 id, 1 snippet, 2 title, 3 type, 4 latitude
        // and 5 longitude.
        String od = MainActivity.contextHelper.getMarkers(colorIndex);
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

                BitmapDescriptor icon;
                if (type.equals("2")) {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_type2);
                } else if (type.equals("1")) {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_type1);
                } else {
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_default);
                }

                MarkerOptions opts = new MarkerOptions();
                opts.position(pt);
                opts.title(title);
                opts.snippet(snippet);
                opts.icon(icon);
                opts.alpha(0.6f);
                opts.anchor(0.5f, 1.0f);
                opts.draggable(true);

                Marker marker = googleMap.addMarker(opts);
                // The tag holds the id as a Long, so the id must be a whole number or parseLong
                // throws; these markers are draggable and clearMarkers removes them.
                marker.setTag(Long.parseLong(id));
                incidentMarkers.add(marker);
            }
        }
    }

    /**
     * After a successful delete the route details are fetched again for defaultStyle, and
     * updateLineMarker hides the incident line with that id, drops it from the route list and
     * reloads the map.
     */
    public static void onIncidentDeleted(String response) {
        MainActivity.progressHelper.hide();
        if (response.matches("0") || response.isEmpty()) {
            MessageUtils.showToast(hostActivity, R.string.msg_failed, hostActivity, 1);
        } else {
            MessageUtils.showToast(hostActivity, R.string.msg_saved, hostActivity, 1);

            MainActivity.fetchRouteDetails(defaultStyle);
            updateLineMarker("" + defaultStyle, "Deleted", "", "", true);
        }
    }

    /**
     * Sends a junction's new position with field 0 as id and field 5 as name.
     */
    public static void moveEquipment(MapFragment location, String[] fields, LatLng position) {
        MainActivity.progressHelper.show(location.getActivity());
        new ServerRequestTask(location.getActivity()).execute((MainActivity.baseUrl + "UpdateJunctionXY?orgId=" + Uri.encode(String.valueOf(MainActivity.orgId)) + "&jnId=" + Uri.encode(fields[0]) + "&jnName=" + Uri.encode(fields[5]) + "&x=" + position.latitude + "&y=" + position.longitude + "&loginId=" + Uri.encode(LoginActivity.username)).replace(" ", "%20"), "send", "reposMarker");
    }

    /**
     * Draws one incident from a "#" record of at least 22 fields: 0 id, 1 route id, 4 name, 5
     * description, 6 status, 7 and 8 report date and time, 9 type, 10 latitude, 11 longitude, 12
     * category, 13 assignee, 15 scope, 16 contact, 17 and 18 close date and time, 19 duration, 20
     * count and 21 info; fields 2, 3 and 14 play no part. Shorter records draw nothing. With flag
     * true the incident's route is loaded too.
     */
    public static void addIncidentMarker(String id, boolean flag) {
        String[] values = id.split("#");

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
            // A non-numeric count throws NumberFormatException to the caller.
            int count = Integer.parseInt(values[20]);
            String info = values[21];

            // Open incidents show the time elapsed since they were reported
            if (!status.equals("Resolved")) {
                Calendar cal1 = Calendar.getInstance();
                String date = "0 days 0 hr 0 min";
                if (!reportDate.isEmpty() && !reportTime.isEmpty()) {
                    try {
                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(sdf1.parse(reportDate + " " + reportTime));
                        String receivedDate = calendar.getTime().toString();
                        long remoteTimeInMillis = calendar.getTimeInMillis();
                        long currentTimeInMillis = cal1.getTimeInMillis() - remoteTimeInMillis;
                        long diffDays = (currentTimeInMillis / (24 * 60 * 60 * 1000));
                        long diffHours = ((currentTimeInMillis % (24 * 60 * 60 * 1000)) / (1000 * 60 * 60));
                        long diffMinutes = (((currentTimeInMillis % (24 * 60 * 60 * 1000)) % (1000 * 60 * 60)) / (60 * 1000));
                        date = diffDays + " days " + diffHours + " hr " + diffMinutes + " min";
                    } catch (Exception e) {
                        Log.e("LoadDate", e.toString());
                    }
                }
                duration = date;
            }

            // Without a route id, a message names the incident instead of loading anything.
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

            // The stored info string keeps the raw scope and close time; the defaults substituted
            // below only reach the snippet. Its fields are id, name, description, status text,
            // category, report date and time, assignee, type, scope, contact, close date and time,
            // duration, count and info.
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
            String infoMarker = infoBuilder.toString();

            if (scope.isEmpty()) {
                scope = hostActivity.getResources().getString(2131886756);
            }
            // Empty close date and time give " " of length 1, so the default text replaces it; any
            // value shorter than 4 characters is treated the same.
            if (closeDateTime.length() < 4) {
                closeDateTime = hostActivity.getResources().getString(2131886757);
            }
            // Resolved incidents use the incident icon and also go into closedMarkers; open ones
            // use the note icon and only go into activeMarkers. Both kinds are flat and centred at
            // opacity 0.5.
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
                // The snippet lists, one per line, description, status, scope, category, report
                // time, duration, close time and assignee.
                String snippet = MessageUtils.appendLabeled(hostActivity, R.string.label_route, markerInfoBuilder, "                 : ", assignee);

                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_incident);

                MarkerOptions opts = new MarkerOptions();
                opts.position(icp);
                opts.title(MessageUtils.appendLabeled(hostActivity, R.string.word_incident, new StringBuilder(), " : ", incidentName));
                opts.flat(true);
                opts.snippet(snippet);
                opts.anchor(0.5f, 0.5f);
                opts.icon(icon);
                opts.alpha(0.5f);
                Marker marker = googleMap.addMarker(opts);
                hotspotInfo.put(marker, infoMarker);
                activeMarkers.add(marker);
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
                String snippet = MessageUtils.appendLabeled(hostActivity, R.string.label_route, markerInfoBuilder, "                 : ", assignee);

                // Only the open branch removes the dropped marker in audioMarker.
                if (audioMarker != null) {
                    audioMarker.remove();
                }

                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_audio_note);

                MarkerOptions opts = new MarkerOptions();
                opts.position(icp);
                opts.title(MessageUtils.appendLabeled(hostActivity, R.string.word_incident, new StringBuilder(), " : ", incidentName));
                opts.flat(true);
                opts.snippet(snippet);
                opts.anchor(0.5f, 0.5f);
                opts.icon(icon);
                opts.alpha(0.5f);
                Marker marker = googleMap.addMarker(opts);
                hotspotInfo.put(marker, infoMarker);
                activeMarkers.add(marker);
            }

            if (MainActivity.routeIdsInMap != null) {
                // Compare whole comma-separated entries so that "1" is not taken as part of "12"
                if (!("," + MainActivity.routeIdsInMap + ",").contains("," + routeId + ",")) {
                    MainActivity.routeIdsInMap = MainActivity.routeIdsInMap + "," + routeId;
                }
            } else {
                MainActivity.routeIdsInMap = routeId;
            }
        }
    }

    /**
     * Shows a no-records message for an empty or "0" reply and a success message otherwise;
     * nothing is redrawn.
     */
    public static void onIncidentUpdated(String response) {
        MainActivity.progressHelper.hide();
        if (response.equals("0") || response.isEmpty()) {
            MessageUtils.showToast(hostActivity, R.string.msg_no_records, hostActivity, 0);
        } else {
            MessageUtils.showToast(hostActivity, R.string.title_success, hostActivity, 0);
        }
    }

    public static void moveSplitter(MapFragment location, String[] fields, LatLng position) {
        MainActivity.progressHelper.show(location.getActivity());
        // Builds the same request as moveJoint.
        new ServerRequestTask(location.getActivity()).execute((MainActivity.baseUrl + "UpdateLocationMarker?orgId=" + Uri.encode(String.valueOf(MainActivity.orgId)) + "&locationMarkerId=" + Uri.encode(fields[0]) + "&locationMarkerName=" + Uri.encode(fields[1]) + "&locationMarkerDes=" + Uri.encode(fields[2]) + "&routeId=" + Uri.encode(fields[3]) + "&locationMarkerType=" + Uri.encode(fields[5]) + "&x=" + position.latitude + "&y=" + position.longitude + "&loginId=" + Uri.encode(LoginActivity.username)).replace(" ", "%20"), "send", "reposMarker");
    }

    /** Reloads the points of the selected route polyline when the user may modify facilities. */
    public static void refreshSelectedPolyline() {
        // Access levels 0 and 1 may refresh, and the refresh flag starts the worker thread
        // whatever the point count; without a route line nothing happens.
        if (routePolyline != null){
            if(LoginActivity.accessLevel <= 1) {
                fetchPolylinePoints(routePolyline, true);
            }
            else {
                FragmentActivity activity = hostActivity;
                MessageUtils.showToast(activity, R.string.modify_facility, activity, Toast.LENGTH_SHORT);
            }
        }
    }

    // Open the marker-specific activity based on type (Audio, Photo, etc.)
    public static void openMarkerActivity(Marker marker, int markerType, int subMarkerType) {
        if (LoginActivity.accessLevel <= 1) {
            String userName = LoginActivity.username;
            if (userName == null || userName.isEmpty()) {
                FragmentActivity activity1 = hostActivity;
                MessageUtils.showToast(activity1, R.string.restart_application, activity1, Toast.LENGTH_SHORT);
            } else if (LoginActivity.renewalPending) {
                FragmentActivity activityx = hostActivity;
                MessageUtils.showToast(activityx, R.string.permission_denied, activityx, Toast.LENGTH_LONG);
            } else {
                Intent intent = new Intent(hostActivity, AddMarkerActivity.class);

                if (markerType == 1 && subMarkerType >= 4) {
                    if (cameraZoom > 0) {
                        if (subMarkerType == 4) {
                            intent = new Intent(hostActivity, AddMarkerActivity.class);
                        }

                        if (subMarkerType == 5) {
                            intent = new Intent(hostActivity, FolderDrawingActivity2.class);
                        }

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
                        // intent is null only here, which leads to the message below instead of a
                        // screen.
                        intent = null;
                    }
                }

                if (intent != null) {
                    intent.putExtra("title", marker.getTitle());
                    intent.putExtra("description", marker.getSnippet());
                    // getId is the map's own marker id, not the server id kept in the info string.
                    intent.putExtra("id", marker.getId());
                    intent.putExtra("isMapVisible", true);
                    intent.putExtra("latitude", marker.getPosition().latitude);
                    intent.putExtra("longitude", marker.getPosition().longitude);
                    intent.putExtra("orgId", MainActivity.orgId);
                    intent.putExtra("orgName", LoginActivity.accountType);
                    intent.putExtra("markerTypeFromPopUp", markerType);
                    intent.putExtra("subMarkerTypeFromPopUp", subMarkerType);
                    activityContext.startActivity(intent);
                } else {
                    FragmentActivity activity2 = hostActivity;
                    MessageUtils.showToast(activity2, R.string.no_java_knowledge, activity2, Toast.LENGTH_LONG);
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
        String userName = LoginActivity.username;
        if(userName != null && !userName.isEmpty()){
            try {
                // The folder name is "NetworkMap" followed by a 14-digit "yyyyMMddHHmmss" stamp;
                // the replace removes any space the locale might put in.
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
                // An old doc.kml in the same folder is deleted before writing.
                if (docFile.exists()) {
                    docFile.delete();
                }
                g1_2 kml = new g1_2(5, false);
                kml.t = "";
                try {
                    FileOutputStream stream = new FileOutputStream(docFile);
                    // The layer maps and lists passed here are the ones newLayerLists fills, so
                    // the export reflects what is currently drawn.
                    g1_2.e(hostActivity, stream, kmzStyles, kmzMarkers, incidentById, audioMarkers2, kmzPolygons, lineMarkers, activeMarkers, hotspotInfo, dashMarkers, geofenceLabels, audioOverlays, loopMarkers, busMarkers, circleOverlays);
                    stream.close();
                } catch (IOException e) {
                    // A write failure is only logged; the image copies and packaging below still
                    // run.
                    Log.e("generateKMZ", e.toString());
                }
                File filesDir = new File(file.getAbsolutePath() + File.separator + "files");

                if (!filesDir.exists()) {
                    filesDir.mkdirs();
                }

                g1_2.o(filesDir, "ic_launcher", R.drawable.ic_launcher, hostActivity.getResources());
                g1_2.o(filesDir, "junctrlroommarker", R.drawable.junctrlroommarker, hostActivity.getResources());
                g1_2.o(filesDir, "junlargemarker", R.drawable.junlargemarker, hostActivity.getResources());
                g1_2.o(filesDir, "junmediummarker", R.drawable.junmediummarker, hostActivity.getResources());

                // With pageStart 2 the "_net" drawables are written under the same file names, so
                // the folder has the same names in both modes.
                if (LoginActivity.pageStart == 2) {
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
                kml.s = new ArrayList<>();
                kml.t = absolutePath;
                kml.d(file1);
                // The package path is the folder path with ".kmz" added, and that file is what
                // shareKmzFile sends.
                String kmz_filePath = file1 + ".kmz";
                kml.r(kmz_filePath);
                Log.e("FH-->generateKMZFile", "Kmz Filepath--->" + kmz_filePath);
                shareKmzFile(kmz_filePath);
                g1_2.c(file1);
            }catch (Exception ex){
                // Any other failure is logged and nothing is shared.
                Log.e("FragmentHome Securuity", "Exception Details -->"+ex.getMessage());
            }
        }else{
            FragmentActivity activity = hostActivity;
            // An empty or missing login name only shows a restart message.
            MessageUtils.showToast(activity, R.string.restart_application, activity, Toast.LENGTH_LONG);
        }
    }

    /** Opens the Save Path activity with route/edit metadata passed via Intent extras. */
    public static void openSavePath() {
        Intent intent = new Intent(hostActivity, SavePathActivity.class);
        intent.putExtra("tempSaveId", colorIndex);
        intent.putExtra("isEditMode", false);
        intent.putExtra("routeEditMode", controlsHidden);
        intent.putExtra("routeStatus", loopCount);
        // routeIdEdit is sent only in edit mode or when loopCount is 1; the split extras also need
        // a location marker and lastAction above 0.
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
        urlpicsize = UrlBuilder.build(new StringBuilder(),MainActivity.baseUrl,urlpicsize," ", "%20");
        // The third argument is Volley's success listener and the fourth its error listener, so
        // the same handler classes serve both roles depending on where they are passed.
        StringRequest request = new StringRequest(0, urlpicsize, new CallbackDispatcher(9), new RequestHelper(9));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     Fetches the points of the given route polyline and, every tenth point or on refresh,
     starts a background thread with them.
     */
    public static void fetchPolylinePoints(Polyline polyline, boolean isRefresh) {
        ArrayList polylinePoints;
        // A copy is handed to the thread, so later changes to the polyline do not reach it.
        polylinePoints = new ArrayList(polyline.getPoints());
        int forward = polylinePoints.size();
        // 20 points start the thread and 21 do not; an empty polyline also passes, since 0 % 10 is
        // 0.
        if (forward % 10 == 0 || isRefresh) {
            new LoopWorkerThread(forward, polylinePoints, isRefresh).start();
        }
    }

    /** Retrieves folder data for a specific folder icon based on its location marker ID. */
    public static void fetchFolderData(int markerId) {
        // markerId becomes the locationMarkerId parameter, and the reply is handled under the tag
        // "folderdataforinfoicon".
        String[] request = new String[3];
        StringBuilder query = MessageUtils.beginRequest(MainActivity.progressHelper, activityContext, "GetFolderData?orgId=");
        String urlx = MessageUtils.concatInt(MainActivity.orgId, markerId, "&locationMarkerId=", query);
        request[0] = UrlBuilder.build(new StringBuilder(),MainActivity.baseUrl,urlx," ", "%20");
        request[1] = "receive";
        request[2] = "folderdataforinfoicon";
        (new ServerRequestTask(hostActivity)).execute(request);
    }

    /** Draws route lines between a set of coordinates, either immediately or with a delayed refresh. */
    public static void drawRouteLines(ArrayList points, int newColorIndex, int newMarkerIndex)
    {
        // Checking the follow box fires checkListener when its state changes.
        if(!followCheck.isChecked())
            followCheck.setChecked(true);

        // colorIndex is read later by openSavePath, showLocationMarkers and drawSamplePath.
        colorIndex = newColorIndex;
        markerIndex = newMarkerIndex;
        ArrayList routePoints = new ArrayList<>();
        LatLng lastPoint = new LatLng(76.0, 10.0);

        double[] coordinates;
        // Only the first two values of each array are used; the loop's update step leaves
        // lastPoint at the last point, or at (76, 10) when points is empty.
        for(Iterator iterator = points.iterator(); iterator.hasNext(); lastPoint = new LatLng(coordinates[0], coordinates[1]))
        {
            coordinates = (double[])iterator.next();
            routePoints.add(new LatLng(coordinates[0], coordinates[1]));
        }
        // Before the map is ready, the same points are handed to a DelayedRefreshTask posted after
        // 1.5 seconds.
        if(mapReady) {
            showLocationMarkers(routePoints);
            moveCamera(lastPoint);
        }
        else {
            (new Handler()).postDelayed(new DelayedRefreshTask(9,  routePoints,  lastPoint),1500L);
        }
    }

    /** Removes the folder marker matching the token's id and optionally adds an updated one. */
    public static void updateFolderMarker(String junctionToken, String updateData, boolean shouldAdd) {
        // Folder markers live in addressMarkers with their info in folderMarkerLabels; the last
        // match wins.
        String[] tokens = junctionToken.split("#");
        Marker marker = null;
        String splitIndex = "";
        Iterator iterator = addressMarkers.iterator();

        Marker marker2;
        while(iterator.hasNext()) {
            marker2 = (Marker)iterator.next();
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
            // updateData needs eight fields; the new info string is built from fields 0, 3, 4, 1
            // and 2, then field 7 and "#dummy". Field 7 is the group, so only "13" puts a folder
            // marker back, at the old position, which needs a match.
            String[] token = updateData.split("#");
            String key = token[0] + "#" + token[3] + "#" + token[4] + "#" + token[1] + "#" + token[2] + "#";
            key = UrlBuilder.concat(new StringBuilder().append(key), token[7], "#dummy");
            addFolderMarker(marker.getPosition(), token[3], token[4], key, token[7]);
        }

        measureSelected = false;
    }

    /** Clears the previous location and selection markers and draws a marker at the given position. */
    public static void placeLocationMarker(LatLng position) {
        if(lastMarker != null)
            lastMarker.remove();

        if (locationMarker != null) {
            locationMarker.remove();
        }

        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.markerbaseicon);
        MarkerOptions options = new MarkerOptions();
        options.position(position);
        options.flat(true);
        options.anchor(0.5F, 0.5F);
        options.icon(icon);
        // A flat, centred marker at opacity 0.3, stored in lastMarker.
        options.alpha(0.3F);
        lastMarker = googleMap.addMarker(options);
    }

    /**
     * Converts a status string to a human-readable label (Unattended, Attended, or Resolved).
     */
    public static String getStatusText(String status) {
        // The comparison ignores case, so "UNATTENDED" also gives the unattended text; any other
        // status, including an empty one, gives the resolved text.
        if(status.toLowerCase().equals("unattended"))
            return hostActivity.getResources().getString(R.string.unattended);
        else if(status.toLowerCase().equals("attended"))
            return hostActivity.getResources().getString(R.string.attended);
        else
            return hostActivity.getResources().getString(R.string.resolved);
    }

    /** Removes the marker matching the token's id and optionally adds an updated one. */
    public static void updatePhotoMarker(String junctionToken, String updateData, boolean shouldAdd) {
        // Searches busMarkers2 through iconInfo; field 7 of updateData is the type, so only "11"
        // puts a marker back through startRouteMarker, at the old position.
        String[] tokens = junctionToken.split("#");
        Marker icon0 = null;
        String splitIndex = "";
        Iterator iterator = busMarkers2.iterator();
        Marker icon1;
        while(iterator.hasNext()) {
            icon1 = (Marker)iterator.next();
            splitIndex = (String)iconInfo.get(icon1);
            String[] routeIdPart = splitIndex.split("#");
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
            key = UrlBuilder.concat(new StringBuilder().append(key), token[7], "#dummy");
            startRouteMarker(icon0.getPosition(),token[3],token[4],key,token[7]);
        }

        // Cleared whether or not a marker was found.
        zoneSelected = false;
    }

    // Placed Marker based on user requirement from popup
    public static void addAudioMarker(Marker marker) {
        // Users with userType 0 or 1 go on to openMarkerActivity with sub-type 7; others get
        // canUseFeature's message and the dropped marker is removed. Any exception is logged.
        try {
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
        // The folder is Downloads/NetworkMap/MarkerImages and is not created here. Types 1 and 2
        // give the same kind of name, the organisation id, "_renamehere_", a 14-digit stamp and
        // ".JPG", so two calls in the same second give the same name. Only a File object is
        // returned; nothing is written.
        File imageFile = null;
        File imageDir = new File(UrlBuilder.appendWithValue(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), File.separator, "NetworkMap", File.separator, "MarkerImages"));

        if (!imageDir.exists()) {
            if (!imageDir.exists()) {
                return null;
            }
        }

        String timeStamp = (new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())).format(new Date());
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
        // Searches audioMarkers through audioMarkerLabels; only type "12" in field 7 of
        // updatedData puts a marker back, at the old position.
        String[] tokens = junctionToken.split("#");
        Marker icon0 = null;
        String splitIndex="";
        Iterator iterator = audioMarkers.iterator();

        while(iterator.hasNext())
        {
            Marker candidate = (Marker)iterator.next();
            splitIndex = (String)audioMarkerLabels.get(candidate);
            String[] routeIdPart = splitIndex.split("#");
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
            key = UrlBuilder.concat(new StringBuilder().append(key), token[7], "#dummy");

            addEndMarker(icon0.getPosition(),token[3],token[4],key,token[7]);
        }

        vehicleSelected = false;
    }

    /**
     * Only group "13" adds a folder marker; for any group the dropped marker is removed first.
     */
    public static void addFolderMarker(LatLng position, String title, String description, String details, String group) {
        if (audioMarker != null) {
            audioMarker.remove();
        }

        if (group.equals("13")) {
            BitmapDescriptor iconResource = BitmapDescriptorFactory.fromResource(R.drawable.foldericon);
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(position);
            markerOptions.title(title);
            markerOptions.snippet(description);
            markerOptions.anchor(0.5F, 1.0F);
            markerOptions.icon(iconResource);
            markerOptions.alpha(0.7F);

            Marker newFolderMarker = googleMap.addMarker(markerOptions);

            folderMarkerLabels.put(newFolderMarker, details);
            addressMarkers.add(newFolderMarker);
        }
    }

    /**
     * On success, removeRouteMarker takes the incident named by lastSubtitle off the map, so
     * lastSubtitle must be set before the request is sent.
     */
    public static void handleSaveResponse(String response) {

        MainActivity.progressHelper.hide();// dismiss progress dialog

        FragmentActivity activity = hostActivity;

        if (response.matches("0") || response.isEmpty()) {
            MessageUtils.showToast(activity, R.string.route_not_saved, activity, Toast.LENGTH_LONG);

            return;
        }

        MessageUtils.showToast(activity, R.string.route_saved_success, activity, Toast.LENGTH_LONG);

        removeRouteMarker(lastSubtitle);
    }

    /** Removes a specific marker from the map after a successful operation (e.g., move or delete). */
    public static void removeRouteMarker(String token)
    {
        // Searches activeMarkers by the first field of the hotspotInfo string; the last match
        // wins, and hotspotInfo must hold a string for each entry.
        String[] tokens = token.split("#");
        Marker found = null;
        String label = "";
        Iterator iterator = activeMarkers.iterator();

        while(iterator.hasNext())
        {
            Marker candidate = (Marker)iterator.next();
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

        trackSelected = false;
    }

    /** Restores saved folder markers from an "&&"-separated list of "#"-separated records. */
    public static void restoreFolderMarkers(String data) {
        // Each record needs eight fields: 0 id, 1 and 2 kept values, 3 title, 4 snippet, 5
        // latitude, 6 longitude and 7 group. The description follows the order updateFolderMarker
        // writes, id, title, snippet, field 1, field 2, group and "#dummy", and only group "13" is
        // drawn.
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
                LatLng position = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                StringBuilder builder = new StringBuilder();
                builder.append(junction);
                builder.append("#");
                builder.append(junctionName);
                builder.append("#");
                builder.append(cable);
                UrlBuilder.appendWithValue(builder, "#",
                        vol, "#", electrode);
                String description = MessageUtils.concat(builder, "#",
                        group, "#dummy");
                addFolderMarker(position, junctionName, cable, description, group);
            }
        }
    }

    /**
     * Parses one '#'-separated record and adds a marker for it. Fields used: 0 id, 1 name, 2 type,
     * 3 distance, 4 cableId, 5 viewId, 6 latitude, 7 longitude, 8 unit, 9 user view flag, 10
     * d_empId, 11 loopColor, 12 bpc_Cables. Records with 12 or fewer fields are ignored without
     * any message. A non-numeric field 9, latitude or longitude throws NumberFormatException to
     * the caller.
     */
    public static void addMarkersFromRecord(String record, boolean showToast) {
        String[] tokens = record.split("#");

        if (tokens.length > 12) {
            String id = tokens[0];
            String tokenType = tokens[2];
            String name = tokens[1];
            String cableId = tokens[4];
            String latitude = tokens[6];
            String longitude = tokens[7];
            String viewId = tokens[5];
            String distance = tokens[3];
            String unit = tokens[8];
            // Field 9 is parsed here, so a non-numeric value fails before anything is drawn.
            int userViewFlag = Integer.parseInt(tokens[9]);
            String d_empId = tokens[10];

            String loopColor = tokens[11];
            String bpc_Cables = tokens[12];

            // Commas get a following space for display: "a,b" becomes "a, b".
            unit = unit.replaceAll(",", ", ");

            int type;

            try {
                // A non-numeric type falls back to 0 after printing the stack trace.
                type = Integer.parseInt(tokenType);

            } catch (NumberFormatException e) {
                e.printStackTrace();
                type = 0;
            }

            // The type also indexes a string array, so a type beyond the array's length throws
            // ArrayIndexOutOfBoundsException.
            String typeText = hostActivity.getResources().getStringArray(2130903058)[type];

            // Route loading and its message run only when showToast is set and no
            // removePointMarker call came before; the flag is cleared right after either way.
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

            hasMediaFlag = false;

            if (latitude != null && longitude != null) {
                LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

                // Description fields: 0 id, 1 cable id, 2 type text, 3 unit, 4 distance, 5 name, 6
                // route ids, 7 view flag, 8 employee id, 9 loop colour, 10 raw type and 11
                // bpc_Cables. selectPath, removePointMarker and addMarkers match on field 0.
                String drawerDescription = id + "#" + cableId + "#" + typeText + "#"
                        + unit + "#" + distance + "#" + name + "#" + viewId +
                        "#" + userViewFlag + "#" + d_empId + "#" + loopColor + "#" + tokenType
                        + "#" + bpc_Cables;

                // Type 0 picks one of nine icons from t[9], the loop colour, and t[11],
                // bpc_Cables; every other type uses one icon, and type 3 and types above 6 share
                // the last branch.
                if (type == 0) {
                    String popupDesc = hostActivity.getResources().getString(2131886568) + "           : " + cableId + "\n";
                    popupDesc += hostActivity.getResources().getString(2131886913) + "              : " + unit + "\n";
                    popupDesc += hostActivity.getResources().getString(2131886333) + "      : " + distance;

                    if (audioMarker != null)
                        audioMarker.remove();

                    // The name label is drawn to the right of the point, at horizontal anchor
                    // -0.1.
                    if (isAddJnText)
                        addTextMarker(latLng, name, -0.1f);

                    String[] t = drawerDescription.split("#");
                    BitmapDescriptor icon;
                    float anchorY;
                    boolean alpha;

                    // icon depends on fields 9 and 11 of the description and on the login mode
                    if (LoginActivity.pageStart == 2) {
                        if (t[9].equals("0")) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_junction);

                            if (t[11].equals("1"))
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_junction_status1);

                            if (t[11].equals("2"))
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_junction_status2);
                        } else if (t[9].equals("2")) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_junction_type2);

                            if (t[11].equals("1"))
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_junction_type2_status1);

                            if (t[11].equals("2"))
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_junction_type2_status2);
                        } else {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_junction_other);

                            if (t[11].equals("1"))
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_junction_other_status1);

                            if (t[11].equals("2"))
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_junction_other_status2);
                        }
                        anchorY = 1.0f;
                        alpha = false;
                    } else {
                        if (t[9].equals("0")) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_pole);

                            if (t[11].equals("1"))
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_pole_status1);

                            if (t[11].equals("2"))
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_pole_status2);
                        } else if (t[9].equals("2")) {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_pole_type2);

                            if (t[11].equals("1"))
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_pole_type2_status1);

                            if (t[11].equals("2"))
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_pole_type2_status2);
                        } else {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_pole_other);

                            if (t[11].equals("1"))
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_pole_other_status1);

                            if (t[11].equals("2"))
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_pole_other_status2);
                        }

                        alpha = true;
                        anchorY = 0.5f;
                    }

                    MarkerOptions markerOptionsB = new MarkerOptions();

                    markerOptionsB.position(latLng);
                    markerOptionsB.title(hostActivity.getResources().getString(R.string.label_junction) + " : " + name);
                    markerOptionsB.snippet(popupDesc);
                    markerOptionsB.icon(icon);
                    markerOptionsB.anchor(0.5f, anchorY);

                    markerOptionsB.flat(alpha);
                    markerOptionsB.alpha(0.7f);

                    Marker marker = googleMap.addMarker(markerOptionsB);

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

                    BitmapDescriptor icon;

                    icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_item_type1);

                    MarkerOptions markerOptionsJ = new MarkerOptions();
                    markerOptionsJ.position(latLng);
                    markerOptionsJ.title(hostActivity.getResources().getString(R.string.label_junction) + " : " + name);
                    markerOptionsJ.snippet(popupDesc);
                    markerOptionsJ.icon(icon);
                    markerOptionsJ.anchor(0.5f, 0.5f);

                    markerOptionsJ.flat(true);
                    markerOptionsJ.alpha(0.7f);

                    Marker marker = googleMap.addMarker(markerOptionsJ);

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

                    BitmapDescriptor icon;

                    icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_item_type2);

                    MarkerOptions markerOptionsF = new MarkerOptions();
                    markerOptionsF.position(latLng);
                    markerOptionsF.title(hostActivity.getResources().getString(R.string.label_junction) + " : " + name);
                    markerOptionsF.snippet(popupDesc);
                    markerOptionsF.icon(icon);
                    markerOptionsF.anchor(0.5f, 0.5f);
                    markerOptionsF.flat(true);
                    markerOptionsF.alpha(0.7f);

                    Marker marker = googleMap.addMarker(markerOptionsF);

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

                    BitmapDescriptor icon;

                    icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_item_type3);

                    MarkerOptions markerOptionsF = new MarkerOptions();
                    markerOptionsF.position(latLng);
                    markerOptionsF.title(hostActivity.getResources().getString(R.string.label_junction) + " : " + name);
                    markerOptionsF.snippet(popupDesc);

                    markerOptionsF.icon(icon);
                    markerOptionsF.anchor(0.5f, 0.5f);

                    markerOptionsF.flat(true);
                    markerOptionsF.alpha(0.7f);

                    Marker marker = googleMap.addMarker(markerOptionsF);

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

                    BitmapDescriptor icon;

                    icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_item_type5);

                    MarkerOptions markerOptionsF = new MarkerOptions();
                    markerOptionsF.position(latLng);
                    markerOptionsF.title(hostActivity.getResources().getString(R.string.label_junction) + " : " + name);
                    markerOptionsF.snippet(popupDesc);
                    markerOptionsF.icon(icon);
                    markerOptionsF.anchor(0.5f, 0.5f);

                    markerOptionsF.flat(true);
                    markerOptionsF.alpha(0.7f);

                    Marker marker = googleMap.addMarker(markerOptionsF);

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

                    BitmapDescriptor icon;

                    icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_item_type4);

                    MarkerOptions markerOptionsF = new MarkerOptions();
                    markerOptionsF.position(latLng);
                    markerOptionsF.title(hostActivity.getResources().getString(R.string.label_junction) + " : " + name);
                    markerOptionsF.snippet(popupDesc);

                    markerOptionsF.icon(icon);
                    markerOptionsF.anchor(0.5f, 0.5f);

                    markerOptionsF.flat(true);
                    markerOptionsF.alpha(0.7f);

                    Marker marker = googleMap.addMarker(markerOptionsF);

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

                    BitmapDescriptor icon;

                    icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_item_type6);

                    MarkerOptions markerOptionsU = new MarkerOptions();
                    markerOptionsU.position(latLng);
                    markerOptionsU.title(hostActivity.getResources().getString(R.string.label_junction) + " : " + name);
                    markerOptionsU.snippet(popupDesc);
                    markerOptionsU.icon(icon);
                    markerOptionsU.anchor(0.5f, 0.5f);

                    markerOptionsU.flat(true);
                    markerOptionsU.alpha(0.7f);

                    Marker marker = googleMap.addMarker(markerOptionsU);

                    lineMarkers.put(marker, drawerDescription);
                    kmzPolygons.add(marker);
                }

                // The camera follows each added junction only while tracking is on.
                if (isTracking)
                    MapFragment.moveCamera(latLng);


                // remember every route id shown on the map
                if (MainActivity.routeIdsInMap != null) {
                    // viewId may itself hold several ids: with "1,12" on the map and viewId
                    // "2,12", only "2" is added, giving "1,12,2".
                    String[] viewIdsDbArray = viewId.split(",");

                    for (int r = 0; r < viewIdsDbArray.length; r++) {
                        if (!("," + MainActivity.routeIdsInMap + ",").contains("," + viewIdsDbArray[r] + ",")) {
                            MainActivity.routeIdsInMap += "," + viewIdsDbArray[r];
                        }
                    }
                } else
                    MainActivity.routeIdsInMap = viewId;
            }
        }
    }

    /**
     * Jumps to the point at the stored zoom, adds a default marker titled "Loc : " and the name,
     * then animates to zoom 10. The marker is not kept in any list, so only clearing the map
     * removes it.
     */
    public static void showLocation(LatLng latLng, String name) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, MainActivity.markerZoom);
        googleMap.moveCamera(cameraUpdate);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Loc : " + name);

        googleMap.addMarker(markerOptions);
        cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 10f);
        googleMap.animateCamera(cameraUpdate);
    }

    /**
     * Sends a loop's new position: field 0 as loop id, 6 as cable id, 1 as distance and 4 as
     * description, latitude as x and longitude as y.
     */
    public static void moveCustomer(MapFragment mapFragment, String[] tokens, LatLng newLatLng) {
        MainActivity.progressHelper.show(mapFragment.getActivity());

        String loop = "UpdateLoopDetails?orgId=" + MainActivity.orgId + "&loopId=" + Uri.encode(tokens[0]) +
                "&cableId=" + Uri.encode(tokens[6]) + "&distance=" + Uri.encode(tokens[1]) + "&description=" + Uri.encode(tokens[4]) +
                "&x=" + newLatLng.latitude + "&y=" + newLatLng.longitude + "&loginId=" + Uri.encode(LoginActivity.username);

        loop = MainActivity.baseUrl + loop;
        // The values are encoded above; this replaces any space left in the base URL.
        loop = loop.replace(" ", "%20");

        ServerRequestTask networkTask = new ServerRequestTask(mapFragment.getActivity());
        networkTask.execute(loop, "send", "reposMarker");
    }

    /**
     * Draws a route read-only with an information marker at its middle point. Header field 0 is
     * both the route id and the colour name; with more than 13 header fields, 4 is the comment, 5
     * the width, 6 the length, 7 a number, 8 the title, 9 the cable id, 10 an address, 11 the
     * route type, 12 a flag and 13 one more value. Any exception is logged and drawing stops.
     */
    public static void drawRouteInViewMode(String jsonObj) {
        try {
            if(jsonObj.matches("0") || jsonObj.isEmpty()) {
                Toast.makeText(hostActivity,hostActivity.getResources().getString(2131887061),Toast.LENGTH_SHORT).show();
                return;
            }

            ArrayList<LatLng> allPositionsList = new ArrayList<>();
            ArrayList<String> distanceList = new ArrayList<>();
            ArrayList<Double> longitudes = new ArrayList<>();

            String[] latLongsFromDb = jsonObj.split("&#&");
            String[] metaData1 = latLongsFromDb[0].split("#");
            int lineColor = colorForName(metaData1[0]);
            String viewId = metaData1[0];

            // Shadows the static lineWidth; this value goes to addMarkerToMap as a width factor.
            int lineWidth = 4;
            String viewLength, pageComments, range, cableId, pmAddress, routeType, pageEndX;
            int viewFlag;

            if(metaData1.length > 13) {
                viewLength = metaData1[6];
                pageComments = metaData1[4];
                // Parsed only so that a non-numeric value fails here.
                Double.parseDouble(metaData1[7]);
                range = metaData1[8];
                cableId = metaData1[9];
                pmAddress = metaData1[10];
                routeType = metaData1[11];
                viewFlag = Integer.parseInt(metaData1[12]);
                pageEndX = metaData1[13];

                // Widths of 1 or less keep 4 and anything above 20 is cut to 20, so "25" gives 20
                // and "1" gives 4.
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
                // A short header leaves cable id, address and type null, so the info string
                // contains "null" and the line is registered under a null id.
                viewFlag = 0;
                range = "";
                viewLength = "";
                pageEndX = "";
                pageComments = "";
                cableId = null;
                pmAddress = null;
                routeType = null;
            }

            if(latLongsFromDb.length > 1) {
                String[] splitMapPoints = latLongsFromDb[1].split("&&");

                // As in showSignalMarkers, the marker goes at index length / 2.
                int midPosition = splitMapPoints.length/2;

                for(int c = 0;c < splitMapPoints.length; c++) {
                    String[] coord = splitMapPoints[c].split("#");
                    LatLng point = new LatLng(Double.parseDouble(coord[1]), Double.parseDouble(coord[2]));

                    allPositionsList.add(point);

                    // info marker in the middle of the route
                    if(c == midPosition) {
                        String commentText;
                        // A comment equal to the default text counts as none and is shown in
                        // brackets.
                        if (pageComments != null && !pageComments.equals("") && !pageComments.equals(hostActivity.getResources().getString(2131886731))) {
                            commentText = hostActivity.getResources().getString(2131886235) + " : " + pageComments;
                        } else {
                            commentText = "(" + hostActivity.getResources().getString(2131886731) + ")";
                        }

                        String metaData = cableId + "#" + range + "#" + pmAddress + "#" + routeType + "#" + viewLength + "#" + pageComments
                                + "#" + viewFlag + "#" + pageEndX;

                        String mapTitle = range;

                        String mapDescription = hostActivity.getResources().getString(2131886904) + " : " + pmAddress + "\n";
                        mapDescription += hostActivity.getResources().getString(2131886863) + "     : " + routeType + "\n";
                        mapDescription += hostActivity.getResources().getString(2131886348) + "     : " + viewLength + " Km" + "\n";
                        mapDescription += commentText;

                        addInfoMarker(point, mapTitle, mapDescription, metaData);
                    }

                    // With filterActive set, field 3 of each point is collected as its step length
                    // for buildRouteMarkers.
                    if(filterActive) {
                        longitudes.add(Double.parseDouble(coord[3]));
                    }
                }

                // Outside edit mode the follow box is unchecked, which fires checkListener when it
                // was checked.
                if(!controlsHidden) {
                    followCheck.setChecked(false);
                }

                moveCamera(allPositionsList.get(0));


                if(filterActive) {
                    // The length comes from header field 6; an empty value throws
                    // NumberFormatException, which the catch below logs, and the route line is
                    // then not drawn.
                    double leng = Double.parseDouble(viewLength);
                    // Distance markers are built only when the route is longer than the threshold;
                    // otherwise a message is shown.
                    if (accuracyMeters < leng) {
                        buildRouteMarkers(longitudes, allPositionsList);

                    } else {
                        Toast.makeText(hostActivity,
                                hostActivity.getResources().getString(2131886347),
                                Toast.LENGTH_LONG).show();
                    }
                }

                PolylineOptions markerItem = new PolylineOptions();

                addMarkerToMap(markerItem, allPositionsList, lineColor, lineWidth, cableId);
                googleMap.addPolyline(markerItem);
            }

        } catch(Exception ex) {
            Log.e("FH-->drawRouteInViewMode","Error is--->"+ex.getMessage());
        }
    }

    /**
     * Sends the file directly through ACTION_SEND, without the chooser saveAndShareBitmap uses,
     * and grants read access to its content Uri. A missing file does nothing.
     */
    public static void shareKmzFile(String filePath) {
        Intent fileShareIntent = new Intent(Intent.ACTION_SEND);
        File file = new File(filePath);

        if (file.exists()) {
            fileShareIntent.setType("application/kmz");

            Uri uri = FileProvider.getUriForFile(
                    hostActivity,
                    hostActivity.getResources().getString(2131886446),
                    file);

            fileShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            fileShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Network Map .kmz file");

            hostActivity.startActivity(fileShareIntent);
        }
    }

    /**
     * Sends a patch marker's new position: field 0 as id, 4 route id, 5 cable id, 3 colour text
     * and 2 description.
     */
    public static void moveLandmark(MapFragment mapFragment, String[] tokens, LatLng newLatLng) {
        MainActivity.progressHelper.show(mapFragment.getActivity());

        String loop = "UpdatePatchMarker?orgId=" + MainActivity.orgId + "&pmId=" + Uri.encode(tokens[0]) +
                "&routeId=" + Uri.encode(tokens[4]) + "&cableId=" + Uri.encode(tokens[5]) + "&patchColorStr=" +
                Uri.encode(tokens[3]) + "&patchDesc=" + Uri.encode(tokens[2]) + "&x=" + newLatLng.latitude + "&y=" + newLatLng.longitude +
                "&loginId=" + Uri.encode(LoginActivity.username);

        loop = MainActivity.baseUrl + loop;
        loop = loop.replace(" ", "%20");

        ServerRequestTask networkTask = new ServerRequestTask(mapFragment.getActivity());
        networkTask.execute(loop, "send", "reposMarker");
    }

    /**
     * The locate button appears only outside edit mode; the zoom buttons always do.
     */
    public static void showControls() {
        if(!controlsHidden) {
            locateButton.setVisibility(View.VISIBLE);
        }

        zoomInButton.setVisibility(View.VISIBLE);
        zoomOutButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sends a wifi marker's new position: field 0 as id, 1 location, 6 cable id, 2 range and 3
     * description.
     */
    public static void moveCoverage(MapFragment mapFragment, String[] tokens, LatLng newLatLng) {
        MainActivity.progressHelper.show(mapFragment.getActivity());

        String loop = "UpdateWifiMarker?orgId=" + MainActivity.orgId + "&wifiId=" + Uri.encode(tokens[0]) +
                "&location=" + Uri.encode(tokens[1]) + "&cableId=" + Uri.encode(tokens[6]) + "&range=" + Uri.encode(tokens[2]) +
                "&description=" + Uri.encode(tokens[3]) + "&x=" + newLatLng.latitude + "&y=" + newLatLng.longitude +
                "&loginId=" + Uri.encode(LoginActivity.username);

        loop = MainActivity.baseUrl + loop;
        loop = loop.replace(" ", "%20");

        ServerRequestTask networkTask = new ServerRequestTask(mapFragment.getActivity());
        networkTask.execute(loop, "send", "reposMarker");
    }

    /**
     * This and three other loaders send the same GetLocationMarkerByRouteIDs request and differ
     * only in handler codes, so each reply is processed by a different pair of handlers; resetMap
     * and drawRoutePath call all four. CallbackDispatcher(0) is the success listener here.
     */
    public static void loadLocationMarkersOfRoute(String routeId) {
        String path = MessageUtils.concat(new StringBuilder("GetLocationMarkerByRouteIDs?orgId="), MainActivity.orgId, "&routeId=", routeId);
        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
        StringRequest request = new StringRequest(0, url, new CallbackDispatcher(0), new RequestHelper(0));
        AppController.getInstance().addToRequestQueue(request);
    }

    /** Removes the highlighted route and starts a fresh highlight polyline. */
    public static void resetHighlight() {
        // Runs only once highlightOptions exists. The new options use the highlight colour and
        // highlightWidth, and hideLineButtons also hides the three line buttons.
        if (highlightOptions != null) {
            Polyline overlay = MapFragment.highlightOverlay;
            if (overlay != null) {
                overlay.remove();
            }
            Marker line = highlightedLine;
            if (line != null) {
                line.remove();
            }
            PolylineOptions options = new PolylineOptions();
            options.color(MainActivity.colorHighlight);
            options.width(highlightWidth);
            options.geodesic(false);
            highlightOptions = options;
            hideLineButtons();
            for (Marker segment : (ArrayList<Marker>) highlightLines) {
                segment.remove();
            }
        }
    }

    /**
     * Same request as loadLocationMarkersOfRoute; RequestHelper(3) is the success listener and
     * CallbackDispatcher(4) the error listener.
     */
    public static void loadLocationMarkersByRoute(String routeId) {
        String path = MessageUtils.concat(new StringBuilder("GetLocationMarkerByRouteIDs?orgId="), MainActivity.orgId, "&routeId=", routeId);
        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
        StringRequest request = new StringRequest(0, url, new RequestHelper(3), new CallbackDispatcher(4));
        AppController.getInstance().addToRequestQueue(request);
    }

    /** Clears the map and resets every layer flag, list and the map buttons. */
    public static void clearMap() {
        // Does nothing until the map exists. The layer lists are replaced with new empty objects,
        // so references held elsewhere keep the old contents.
        GoogleMap map = googleMap;
        if (map != null) {
            map.clear();
            selectedMarker = null;
            routeSelected = false;
            selectedRouteId = "0";
            selectedRouteLength = 0.0;
            routeLoaded = false;
            showLocationMarkers = false;
            showLoopMarkers = false;
            showPatchMarkers = false;
            showWifiMarkers = false;
            showJunctions = false;
            showIncidents = false;
            showCables = false;
            showRoutes = false;
            showLabels = false;
            showNetworkMarkers = false;
            editMode = false;
            moveMode = false;
            markersLoaded = false;
            routeCount = 0;
            markerCount = 0;
            labelCount = 0;
            mapLoaded = false;
            routeLineIds = new HashMap<>();
            routeLabelIds = new HashMap<>();
            routeMarkerIds = new HashMap<>();
            kmzMarkers = new ArrayList<>();
            loopLines = new ArrayList<>();
            patchLines = new ArrayList<>();
            routeLines = new ArrayList<>();
            cableLabels = new ArrayList<>();
            routeLineLabels = new ArrayList<>();
            cableLines = new ArrayList<>();
            highlightLines = new ArrayList<>();
            // The listener is detached while the box is unchecked so that clearing does not fire
            // it, then attached again.
            labelsCheckBox.setOnCheckedChangeListener(null);
            labelsCheckBox.setChecked(false);
            labelsCheckBox.setOnCheckedChangeListener(labelsCheckListener);
            // 8 is View.GONE and 0 View.VISIBLE; of these buttons only the add button stays
            // visible.
            lineDeleteButton.setVisibility(8);
            lineEditButton.setVisibility(8);
            lineInfoButton.setVisibility(8);
            clearButton.setVisibility(8);
            addButton.setVisibility(0);
        }
    }

    /**
     * Same request as loadLocationMarkersOfRoute; RequestHelper(2) is the success listener and
     * CallbackDispatcher(3) the error listener.
     */
    public static void loadLocationMarkersOnRoute(String routeId) {
        String path = MessageUtils.concat(new StringBuilder("GetLocationMarkerByRouteIDs?orgId="), MainActivity.orgId, "&routeId=", routeId);
        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
        StringRequest request = new StringRequest(0, url, new RequestHelper(2), new CallbackDispatcher(3));
        AppController.getInstance().addToRequestQueue(request);
    }

    /** Maps a color name from the server to a color value. */
    public static int colorForName(String name) {
        // matches with a plain word is an exact comparison, so "blue" or "Blue " fall through to
        // MainActivity.defaultColor. "Blue" uses MainActivity.blueColor and the other names colour
        // resources.
        return name.matches("Blue") ? MainActivity.blueColor
                : name.matches("Aqua") ? activity.getResources().getColor(2131099772)
                : name.matches("Slate") ? activity.getResources().getColor(2131099776)
                : name.matches("Yellow") ? activity.getResources().getColor(2131099780)
                : name.matches("Orange") ? activity.getResources().getColor(2131099773)
                : name.matches("Green") ? activity.getResources().getColor(2131099774)
                : name.matches("Black") ? activity.getResources().getColor(2131099779)
                : name.matches("Rose") ? activity.getResources().getColor(2131099771)
                : name.matches("Violet") ? activity.getResources().getColor(2131099770)
                : name.matches("Red") ? activity.getResources().getColor(2131099778)
                : name.matches("Brown") ? activity.getResources().getColor(2131099775)
                : name.matches("White") ? activity.getResources().getColor(2131099777) : MainActivity.defaultColor;
    }

    public static void loadIncidentsByRoute(String routeIds) {
        // A null list sends nothing; the reply is handled under "allIncidentsByRoutes".
        if (routeIds != null) {
            String[] params = new String[3];
            String path = MessageUtils.concat(MessageUtils.beginRequest(MainActivity.progressHelper, hostActivity, "GetIncidentsByRouteIDs?orgId="), MainActivity.orgId,
                    "&routeId=", routeIds);
            params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
            params[1] = "receive";
            params[2] = "allIncidentsByRoutes";
            new ServerRequestTask(activity).execute(params);
        }
    }

    public static void showDeleteConfirmDialog(String id) {
        // The dialog is made with create() and then filled through AlertDialog setters and kept in
        // confirmDialog; -1 is DialogInterface.BUTTON_POSITIVE and -2 BUTTON_NEGATIVE, and OK
        // passes the id to DialogActionListener3.
        dialogCount++;
        (MapFragment.confirmDialog = new MaterialAlertDialogBuilder(activity).create()).setTitle(activity.getResources().getString(R.string.title_delete));
        AlertDialog dialog = MapFragment.confirmDialog;
        String message = activity.getResources().getString(2131886292);
        dialog.setMessage(message);
        MapFragment.confirmDialog.setIcon(R.drawable.ic_dialog_route);
        AlertDialog positiveDialog = MapFragment.confirmDialog;
        DialogActionListener3 confirmListener = new DialogActionListener3(id, 1);
        positiveDialog.setButton(-1, "OK", confirmListener);
        AlertDialog negativeDialog = MapFragment.confirmDialog;
        DialogButtonListener cancelListener = new DialogButtonListener(20);
        negativeDialog.setButton(-2, "Cancel", cancelListener);
        // only the first pending dialog is shown
        if (dialogCount == 1) {
            MapFragment.confirmDialog.show();
        }
    }

    public static void loadLoopsByRoute(String routeId) {
        // An empty id list sends nothing; the reply is handled under "allLoopMarkers".
        if (!routeId.isEmpty()) {
            String[] params = new String[3];
            String path = MessageUtils.concat(new StringBuilder("GetLoopByRouteId?orgId="), MainActivity.orgId, "&routeId=", routeId);
            params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
            params[1] = "receive";
            params[2] = "allLoopMarkers";
            new ServerRequestTask(activity).execute(params);
        }
    }

    /**
     * Same request as loadLocationMarkersOfRoute; CallbackDispatcher(1) is the success listener
     * and RequestHelper(1) the error listener.
     */
    public static void loadLocationMarkersForRoute(String routeId) {
        String path = MessageUtils.concat(new StringBuilder("GetLocationMarkerByRouteIDs?orgId="), MainActivity.orgId, "&routeId=", routeId);
        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
        StringRequest request = new StringRequest(0, url, new CallbackDispatcher(1), new RequestHelper(1));
        AppController.getInstance().addToRequestQueue(request);
    }

    public static void showDeleteReasonDialog(String id, long itemId) {
        // The text field from the inflated layout goes to ConfirmDeleteListener with itemId and
        // id, so the listener can read what was typed.
        dialogCount++;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        View view = hostActivity.getLayoutInflater().inflate(2131492997, null);
        EditText text = (EditText) view.findViewById(2131296413);
        builder.setView(view);
        builder.setTitle(activity.getResources().getString(R.string.title_delete));
        builder.setIcon(R.drawable.ic_dialog_route);
        builder.setMessage(activity.getResources().getString(R.string.msg_confirm_delete));
        builder.setNegativeButton(android.R.string.no, new DialogButtonListener(22));
        builder.setPositiveButton(android.R.string.yes, new ConfirmDeleteListener(text, itemId, id));
        Dialog dialog = builder.create();
        if (dialogCount == 1) {
            dialog.show();
        }
    }

    public static void loadPatchMarkersByCable(String cableId) {
        // An empty cable id sends nothing; the reply is tagged "allPatchMarkers", the same tag
        // loadPatchesByRoute uses.
        if (!cableId.isEmpty()) {
            String[] params = new String[3];
            String path = MessageUtils.concat(new StringBuilder("GetPatchByCableId?orgId="), MainActivity.orgId, "&cableId=", cableId);
            params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
            params[1] = "receive";
            params[2] = "allPatchMarkers";
            new ServerRequestTask(activity).execute(params);
        }
    }

    public static void showDeleteRouteDialog(String message, long routeId) {
        // The builder is kept in confirmDialogBuilder and the dialog made from it; Yes passes
        // routeId to DeleteConfirmListener.
        dialogCount++;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        confirmDialogBuilder = builder;
        String title = activity.getResources().getString(2131886291);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setIcon(R.drawable.ic_dialog_route);
        builder.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(6, routeId));
        builder.setNegativeButton(android.R.string.no, new DialogButtonListener(21));
        Dialog dialog = confirmDialogBuilder.create();
        if (dialogCount == 1) {
            dialog.show();
        }
    }

    public static void loadPatchesByRoute(String routeId) {
        // An empty id list sends nothing; the reply is tagged "allPatchMarkers".
        if (!routeId.isEmpty()) {
            String[] params = new String[3];
            String path = MessageUtils.concat(new StringBuilder("GetPatchByRouteIds?orgId="), MainActivity.orgId, "&routeId=", routeId);
            params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
            params[1] = "receive";
            params[2] = "allPatchMarkers";
            new ServerRequestTask(activity).execute(params);
        }
    }

    /** Handles the server reply to a marker deletion and reloads the matching layer. */
    public static void onMarkerDeleted(String response) {
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            FragmentActivity context = MapFragment.activity;
            MessageUtils.showToast(context, 2131887003, context, 1);
            // lastEditCode must be set before this runs. A code other than L, P, W or N shows
            // the success toast but removes no marker; lastSubtitle names the deleted one.
            if (lastEditCode.equals("L")) {
                // Each call passes false, so nothing is added back and the empty content string is
                // never split.
                updateSegmentMarker(lastSubtitle, "", false);
            }
            if (lastEditCode.equals("P")) {
                updateRouteMarker(lastSubtitle, "", false);
            }
            if (lastEditCode.equals("W")) {
                updateTimedMarker(lastSubtitle, "", false);
            }
            if (lastEditCode.equals("N")) {
                replaceStoredSite(lastSubtitle, "", false);
            }
        } else {
            FragmentActivity context = MapFragment.activity;
            MessageUtils.showToast(context, 2131886430, context, 1);
        }
    }

    public static void loadWiFiMarkersByRoute(String routeId) {
        // ResponseHandler(29) is the success listener and ApiResponseHandler(29) the error
        // listener.
        String path = MessageUtils.concat(new StringBuilder("GetWiFiMarkerByRouteIds?orgId="), MainActivity.orgId, "&routeId=", routeId);
        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
        StringRequest request = new StringRequest(0, url, new ResponseHandler(29), new ApiResponseHandler(29));
        AppController.getInstance().addToRequestQueue(request);
    }

    public static void onLocationMarkerSaved(String response) {
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            Context context = MapFragment.activity;
            Toast.makeText(context, context.getResources().getString(2131887003), 1).show();
            // The deleted location marker (lastSubtitle names it) leaves the map.
            updateDashMarker(lastSubtitle, "", false);
        } else {
            FragmentActivity context = MapFragment.activity;
            MessageUtils.showToast(context, 2131886430, context, 1);
        }
    }

    public static void loadJunctionsByRoute(String routeId) {
        // A null id list sends nothing; the reply is handled under "allJunctionsByRoutes".
        if (routeId != null) {
            String[] params = new String[3];
            String path = MessageUtils.concat(MessageUtils.beginRequest(MainActivity.progressHelper, hostActivity, "GetJunctionsByRouteId?orgId="), MainActivity.orgId,
                    "&routeId=", routeId);
            params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
            params[1] = "receive";
            params[2] = "allJunctionsByRoutes";
            new ServerRequestTask(activity).execute(params);
        }
    }

    public static void onRouteItemDeleted(String response) {
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            FragmentActivity context = MapFragment.activity;
            MessageUtils.showToast(context, 2131887003, context, 1);
            // Every route on the map is reloaded onto a cleared map, not only the route that held
            // the deleted item.
            resetMap(MainActivity.routeIdsInMap);
        } else {
            FragmentActivity context = MapFragment.activity;
            MessageUtils.showToast(context, 2131886430, context, 1);
        }
    }

    public static void loadRouteLoad(int routeId) {
        // The request is handed to MessageUtils.addRequest with the listed values rather than
        // straight to the queue.
        StringBuilder builder = MessageUtils.beginRequest(MainActivity.progressHelper, hostActivity, "GetRouteLoad?orgId=");
        String path = MessageUtils.concatInt(MainActivity.orgId, routeId, "&routeId=", builder);
        String url = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
        StringRequest request = new StringRequest(0, url, new ApiResponseHandler(26), new ResponseHandler(27));
        MessageUtils.addRequest(0, -1, 1.0F, request, request);
    }

    /** Hides the label that belongs to the given route line. */
    public static void onEquipmentHidden(MapFragment fragment, Marker line) {
        if (!routeLineLabels.isEmpty() && routeLines.contains(line)) {
            int indexOf = routeLines.indexOf(line);
            ((Marker) routeLineLabels.get(indexOf)).setVisible(false);
        }
    }

    /** Parses the route load reply ("count#count#count#id#name") and asks to confirm the deletion. */
    public static void onRouteLoadReceived(String response) {
        MainActivity.progressHelper.hide();
        if (!response.matches("0") && !response.isEmpty()) {
            try {
                String[] parts = response.split("#");
                int firstCount = Integer.parseInt(parts[0]);
                int secondCount = Integer.parseInt(parts[1]);
                int thirdCount = Integer.parseInt(parts[2]);
                int routeId = Integer.parseInt(parts[3]);
                String routeName = parts[4];
                String firstSingular = " " + MapFragment.activity.getResources().getString(2131886218) + ", ";
                String secondSingular = " " + MapFragment.activity.getResources().getString(2131886571) + " ";
                String thirdSingular = " " + MapFragment.activity.getResources().getString(2131886518) + ".";
                // A count above 1 takes the plural text: counts 1, 3 and 0 give singular, plural
                // and singular.
                String firstLabel = firstCount > 1 ? " " + MapFragment.activity.getResources().getString(2131886235) + ", " : firstSingular;
                String secondLabel = secondCount > 1 ? " " + MapFragment.activity.getResources().getString(2131886572) + " " : secondSingular;
                String thirdLabel = thirdCount > 1 ? " " + MapFragment.activity.getResources().getString(2131886531) + "." : thirdSingular;
                long id = routeId;
                showDeleteRouteDialog(MapFragment.activity.getResources().getString(2131886350) + " : " + routeName + "?\n"
                        + MapFragment.activity.getResources().getString(2131887022) + " " + firstCount + firstLabel + secondCount + secondLabel + thirdCount
                        + thirdLabel, id);
            } catch (IndexOutOfBoundsException e) {
                // Only a reply with fewer than five fields is caught here; a non-numeric count
                // throws NumberFormatException to the caller.
                Log.e("ViewInfoMarker", e.toString());
            }
        } else if (response.matches("0")) {
            FragmentActivity context = MapFragment.activity;
            MessageUtils.showToast(context, 2131886420, context, 0);
        } else {
            FragmentActivity context = MapFragment.activity;
            MessageUtils.showToast(context, 2131887060, context, 0);
        }
    }

    public static void loadIncidentsById(String incidentIds) {
        // Each non-empty id gets its own request tagged "multipleIncidents", with the id as a
        // fourth parameter. The progress view is shown once, when the last id is reached, and not
        // at all when the last entry is empty.
        if (incidentIds != null) {
            String[] ids = incidentIds.split(",");
            for (int index = 0; index < ids.length; index++) {
                if (ids[index].length() > 0) {
                    if (index == ids.length - 1) {
                        MainActivity.progressHelper.show(hostActivity);
                    }
                    String[] params = new String[4];
                    String path = "GetIncidentsByIncidentId?orgId=" + MainActivity.orgId + "&incidentId=" + ids[index];
                    params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
                    params[1] = "receive";
                    params[2] = "multipleIncidents";
                    AsyncTask task = new ServerRequestTask(activity);
                    params[3] = ids[index];
                    task.execute(params);
                }
            }
        }
    }

    /** Sends the new position of a location marker to the server. */
    public static void moveOpenFault(MapFragment fragment, String[] marker, LatLng position) {
        MainActivity.progressHelper.show(fragment.getActivity());
        String[] params = new String[3];
        String path = "UpdateLocationMarker?orgId=" + MainActivity.orgId + "&locationMarkerId=" + Uri.encode(marker[0])
                + "&locationMarkerName=" + Uri.encode(marker[1]) + "&locationMarkerDes=" + Uri.encode(marker[2]) + "&routeId=" + Uri.encode(marker[3])
                + "&locationMarkerType=" + Uri.encode(marker[5]) + "&x=" + position.latitude + "&y=" + position.longitude + "&loginId=" + Uri.encode(LoginActivity.username);
        params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
        params[1] = "send";
        params[2] = "reposMarker";
        new ServerRequestTask(fragment.getActivity()).execute(params);
    }

    /**
     * Hides the three line buttons and removes the highlighted line marker; resetHighlight calls
     * it.
     */
    public static void hideLineButtons() {
        lineDeleteButton.setVisibility(8);
        lineInfoButton.setVisibility(8);
        lineEditButton.setVisibility(8);
        Marker line = highlightedLine;
        if (line != null) {
            line.remove();
        }
    }

    public static void loadJunctionsById(String junctionIds) {
        // Each non-empty id gets its own request tagged "multipleJunctions"; the progress view is
        // shown only when the last id is reached.
        if (junctionIds != null) {
            String[] ids = junctionIds.split(",");
            for (int index = 0; index < ids.length; index++) {
                if (ids[index].length() > 0) {
                    if (index == ids.length - 1) {
                        MainActivity.progressHelper.show(hostActivity);
                    }
                    String[] params = new String[3];
                    String path = "GetJunctionByJnId?orgId=" + MainActivity.orgId + "&jnId=" + ids[index];
                    params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
                    params[1] = "receive";
                    params[2] = "multipleJunctions";
                    new ServerRequestTask(activity).execute(params);
                }
            }
        }
    }

    /** Sends the new position of a location marker to the server. */
    public static void moveClosedFault(MapFragment fragment, String[] marker, LatLng position) {
        MainActivity.progressHelper.show(fragment.getActivity());
        String[] params = new String[3];
        // This builds the same "reposMarker" request as moveOpenFault.
        String path = "UpdateLocationMarker?orgId=" + MainActivity.orgId + "&locationMarkerId=" + Uri.encode(marker[0])
                + "&locationMarkerName=" + Uri.encode(marker[1]) + "&locationMarkerDes=" + Uri.encode(marker[2]) + "&routeId=" + Uri.encode(marker[3])
                + "&locationMarkerType=" + Uri.encode(marker[5]) + "&x=" + position.latitude + "&y=" + position.longitude + "&loginId=" + Uri.encode(LoginActivity.username);
        params[0] = UrlBuilder.build(new StringBuilder(), MainActivity.baseUrl, path, " ", "%20");
        params[1] = "send";
        params[2] = "reposMarker";
        new ServerRequestTask(fragment.getActivity()).execute(params);
    }

    /** Fills the polyline options with the route points and registers them under the route id. */
    public static void addMarkerToMap(PolylineOptions options, ArrayList points, int color, int widthFactor, String routeId) {
        // 1 is TypedValue.COMPLEX_UNIT_DIP, so the width is one dp in pixels divided by 1.5 and
        // multiplied by widthFactor: at 2 pixels per dp, factor 4 gives about 5.33 pixels.
        float width = TypedValue.applyDimension(1, 1.0F, activity.getResources().getDisplayMetrics()) / 1.5F * widthFactor;
        // Colour and width are set inside the loop, so an empty points list leaves the options
        // without them, yet they are still registered below.
        for (LatLng point : (ArrayList<LatLng>) points) {
            options.add(point);
            options.color(color);
            options.width(width);
            options.geodesic(false);
        }
        kmzStyles.put(options, routeId);
        kmzMarkers.add(options);
    }

    // Records are separated by "&&", their fields by "#".
    public static void showRoutes(String routeDataEncoded) {
        if (!routeDataEncoded.isEmpty() && !routeDataEncoded.matches("0")) {
            String[] routeItems = routeDataEncoded.split("&&");
            int idx = 0;

            while (idx < routeItems.length) {
                // Each record needs eight fields: 0 id, 1 and 2 values kept, 3 title, 4 snippet, 5
                // latitude, 6 longitude and 7 type. Only type "10" gets a marker through
                // addRouteMarker, with the info string id#title#snippet#f1#f2#type#dummy.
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

                addRouteMarker(position, loopTime, locked,
                        routeInfo + "#" + routeType + "#dummy", routeType);
                idx++;
            }
        }
    }

    public static void drawSamplePath() {
        ArrayList<LatLng> points = new ArrayList<>();
        String kmzPath = "PathName&@&#3F51B5&@&4&@&9.538654@&@76.886516&@&9.585627@&@76.886811&@&9.598264@&@76.896164";
        String[] pathParts = kmzPath.split("&@&");
        String pathName = pathParts[0];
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

        GoogleMap map = googleMap;
        PolylineOptions pathOptions = new PolylineOptions();
        addMarkerToMap(pathOptions, points, pathColor, pathWidth, "" + colorIndex);
        map.addPolyline(pathOptions);
    }

    // Leaves the open map as onCreateView leaves a new one: cleared, no routes, every layer list
    // empty and every mode off. The caller's own delayed load then draws what it shows.
    public static void resetState() {
        if (googleMap != null) {
            googleMap.clear();
        }
        lastQuery = "";
        lastSubtitle = "";
        lastEditCode = "";
        defaultStyle = 0;
        lastSearch = "";
        currentFileName = "";
        hasAudio = false;
        hasImage = false;
        drawing = false;
        hasRouteData = false;
        filterActive = false;
        baseUrl = "0";
        searchRadius = 0.0;
        activeUrl = "";
        deletingMarker = null;
        fileSavePath ="";
        lastAction = 0;
        cameraZoom = 0;
        imageUri = null;
        controlsHidden = false;
        pathSelected = false;
        trackSelected = false;
        geofenceSelected = false;
        audioSelected = false;
        alertSelected = false;
        busSelected = false;
        stopSelected = false;
        measureSelected = false;
        vehicleSelected = false;
        zoneSelected = false;
        isTracking = false;
        fetchEnabled = false;
        isInitialized = false;
        loopCount = 0;
        activeRouteId = 0;
        errorCount = 0;
        // The path starts empty again, drawn with the lineWidth last computed in onCreateView.
        incidentOptions = new PolylineOptions();
        incidentOptions.color(MainActivity.colorTextDark);
        incidentOptions.width(lineWidth);
        incidentOptions.geodesic(false);
        routePolyline = null;
        // Unchecking the follow box fires its listener when it was checked.
        if (followCheck != null) followCheck.setChecked(false);
        MainActivity.routeIdsInMap = null;
        lastLocation = null;
        isPaused = false;
        locationMarker = null;
        hasMediaFlag = false;
        // All layer lists are replaced last, after the map was cleared, so no list refers to a
        // marker still shown.
        newLayerLists();
    }

    // Every layer list and map the drawing and the KMZ export read, empty (a new map, or the open map reset)
    private static void newLayerLists() {
        // New objects are assigned, so any reference kept elsewhere to an old list keeps its old
        // contents.
        kmzStyles = new HashMap<>();
        folderIds = new HashMap<>();
        hotspotInfo = new HashMap<>();
        lineMarkers = new HashMap<>();
        incidentById = new HashMap<>();
        geofenceLabels = new HashMap<>();
        addressInfo = new HashMap<>();
        markerCacheQ = new HashMap<>();
        infoTextMap = new HashMap<>();
        busLabels = new HashMap<>();
        loopMarkerById = new HashMap<Marker, String>();
        folderMarkerLabels=new HashMap<>();
        audioMarkerLabels=new HashMap<>();
        iconInfo=new HashMap<>();
        locationInfo = new HashMap<>();
        dynamicMarkerInfo = new HashMap<>();
        markerCacheR = new HashMap<>();

        markerList=new ArrayList<>();
        kmzMarkers=new ArrayList<>();
        audioMarkers2=new ArrayList<>();
        activeMarkers = new ArrayList<>();
        closedMarkers = new ArrayList<>();
        dashMarkers= new ArrayList<>();
        audioOverlays=new ArrayList<>();
        kmzPolygons=new ArrayList<>();
        markerListW =new ArrayList<>();
        markerListX=new ArrayList<>();
        dynamicMarkers = new ArrayList<>();
        loopMarkers = new ArrayList<>();
        alertMarkers = new ArrayList<>();
        pointLabels = new ArrayList<>();
        busMarkers = new ArrayList<>();
        pinMarkers = new ArrayList<Marker>();
        addressMarkers = new ArrayList<>();
        audioMarkers = new ArrayList<>();
        busMarkers2 = new ArrayList<>();
        circleOverlays = new ArrayList<>();
        hotspotMarkers = new ArrayList<>();
        hotspotCircles = new ArrayList<>();
        incidentMarkers = new ArrayList<>();
        boundaryMarkers = new ArrayList<>();
        pinnedMarkers = new ArrayList<>();
        locationMarkers = new ArrayList<>();
        distances = new ArrayList<>();
        routeLineLabels = new ArrayList<>();
    }

    // Clears the map, resets the marker state and reloads the given routes
    public static void resetMap(String routeId) {
        GoogleMap map = googleMap;
        if (map != null) {
            // A RemoteException from the map is rethrown unchecked, so the state
            // reset below is skipped when it fails.
            map.clear();
            newLayerLists(); // the open map's lists are emptied before the reload; the draw box and edit line stay

            // "0" means no current id.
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
            routeMode = 0;
            fetchEnabled = false;
            initialized = false;

            loopCount = 0;
            activeRouteId = 0;
            errorCount = 0;
            // With cameraLocked true, moveCamera skips every later move; nothing in this class
            // sets it back to false.
            cameraLocked = true;

            // Some of these were already replaced by newLayerLists above; the rest are lists only
            // this reset touches.
            hotspotInfo = new HashMap<>();
            lineMarkers = new HashMap<>();
            pointInfo = new HashMap<>();
            lineOverlays = new ArrayList<>();
            polygonOverlays = new ArrayList<>();
            activeMarkers = new ArrayList<>();
            kmzPolygons = new ArrayList<>();
            textLabels = new ArrayList<>();
            shapeOverlays = new ArrayList<>();
            alertMarkers = new ArrayList<>();
            overlayItems = new ArrayList<>();

            // A null id list leaves the map empty; otherwise all nine layers are requested for the
            // same ids.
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

    public static void addPinMarker(LatLng location, String title, String snippet, String alertInfo) {
        // The previous dropped marker has remove() called on it, but audioMarker itself is left
        // pointing at it.
        Marker previousMarker = audioMarker;
        if (previousMarker != null) {
            previousMarker.remove();
        }

        // The pin is centred on the point, titled with the marker label and title, and stored in
        // infoTextMap and loopMarkers for updateRouteMarker and selectTarget.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_route_point);

        MarkerOptions options = new MarkerOptions();
        options.position(location);
        options.title(hostActivity.getString(R.string.label_marker) + " : " + title);
        options.snippet(snippet);
        options.anchor(0.5F, 0.5F);
        options.icon(icon);
        options.alpha(0.7F);

        Marker marker = googleMap.addMarker(options);

        infoTextMap.put(marker, alertInfo);
        loopMarkers.add(marker);
    }

    /**
     * Marks folder markers as the selected kind and opens the info window of the last folder
     * marker whose stored id matches; with no match only the flags change.
     */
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
        Marker foundMarker = null;

        for (Marker marker : (ArrayList<Marker>) addressMarkers) {
            String[] markerParts = ((String) folderMarkerLabels.get(marker)).split("#");
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.showInfoWindow();
        }
    }

    public static void addLabeledRouteMarker(LatLng location, String title, String snippet, String routeId, String routeType) {
        Marker previousMarker = audioMarker;
        if (previousMarker != null) {
            previousMarker.remove();
        }

        // The text label is a separate marker kept in hotspotCircles, not in hotspotMarkers. It is only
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
            String displayText = title.length() > 30 ? title.substring(0, 28) + ".." : title;
            canvas.drawText(displayText, 0.0F, textHeight / 2, textPaint);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(textBitmap);

            MarkerOptions options = new MarkerOptions();
            options.position(location);
            options.icon(icon);
            // Anchor (0.1, 2.4) puts the point 2.4 label heights below the label's top, so the
            // label floats 1.4 heights above the point.
            options.anchor(0.1F, 2.4F);
            options.visible(false);
            Marker marker = googleMap.addMarker(options);

            hotspotCircles.add(marker);
            textBitmap.recycle();
        }

        // Type "3" uses the alternative icon and "2" its own, both at 0.7; any other type uses the
        // default icon at 0.5.
        boolean useIcon2 = routeType.equals("3");
        BitmapDescriptor icon;
        float opacity = 0.7F;

        if (useIcon2) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_route_alt);
        } else if (routeType.equals("2")) {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_route_type2);
        } else {
            icon = BitmapDescriptorFactory.fromResource(R.drawable.marker_route_default);
            opacity = 0.5F;
        }

        MarkerOptions options = new MarkerOptions();
        options.position(location);
        options.title(title);
        options.snippet(snippet);
        options.anchor(0.5F, 1.0F);
        options.icon(icon);
        options.alpha(opacity);
        Marker routeMarker = googleMap.addMarker(options);

        locationInfo.put(routeMarker, routeId);
        hotspotMarkers.add(routeMarker);
    }

    /**
     * Marks type "11" markers as the selected kind and opens the info window of the last one in
     * busMarkers2 whose stored id matches.
     */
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
        Marker foundMarker = null;

        for (Marker marker : (ArrayList<Marker>) busMarkers2) {
            String[] markerParts = ((String) iconInfo.get(marker)).split("#");
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.showInfoWindow();
        }
    }

    /**
     * Draws route markers and then loads every layer for the distinct route numbers. Fields: 0 id,
     * 1 snippet, 2 icon type, 3 route number, 4 route name, 6 latitude, 7 longitude, 8 a kept
     * value and 9 the title.
     */
    public static void drawRoutePath(String routeDataEncoded) {
        ArrayList<String> routeNames = new ArrayList<>();
        StringBuilder routeNumbersBuilder = new StringBuilder();

        if (!routeDataEncoded.isEmpty() && !routeDataEncoded.matches("0")) {
            String[] routeItems = routeDataEncoded.split("&&");
            int idx = 0;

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

            // The route list on the map is replaced, not extended, by the new numbers.
            MainActivity.routeIdsInMap = routeNumbers;

        } else {
            FragmentActivity activity = hostActivity;
            Toast.makeText(activity, activity.getString(2131887061), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Marks type "12" markers as the selected kind and opens the info window of the last one in
     * audioMarkers whose stored id matches.
     */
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
        Marker foundMarker = null;

        for (Marker marker : (ArrayList<Marker>) audioMarkers) {
            String[] markerParts = ((String) audioMarkerLabels.get(marker)).split("#");
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.showInfoWindow();
        }
    }

    /**
     * Any exception while building the label is logged and the label is skipped, so no marker is
     * added to alertMarkers.
     */
    public static void addTextLabel(LatLng position, String text) {
        try {
            int labelHeight = (int) hostActivity.getResources().getDimension(2131166035);
            int labelWidth = (int) (hostActivity.getResources().getDimension(2131165341) * 1.5F);
            Bitmap labelBitmap = Bitmap.createBitmap(labelWidth, labelHeight, Bitmap.Config.ARGB_8888);
            Paint labelPaint = new Paint(1);
            labelPaint.setColor(hostActivity.getResources().getColor(2131099705));
            labelPaint.setTextAlign(Paint.Align.LEFT);
            labelPaint.setTextSize(hostActivity.getResources().getDimension(2131166038));
            Canvas canvas = new Canvas(labelBitmap);
            String labelText = text.length() > 30 ? text.substring(0, 28) + ".." : text;
            canvas.drawText(labelText, 0.0F, labelHeight / 2, labelPaint);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(labelBitmap);
            MarkerOptions options = new MarkerOptions();
            options.position(position);
            options.icon(icon);
            // The same anchor as updateLineMarker, placing the label to the right of and above the
            // point.
            options.anchor(-0.08F, 1.0F);
            options.visible(false);
            Marker labelMarker = googleMap.addMarker(options);
            alertMarkers.add(labelMarker);
            labelBitmap.recycle();
        } catch (Exception exception) {
            Log.e("Error Track", "--->" + exception.getMessage());
        }
    }

    /**
     * Only the first six selection flags change here; the bus, measure, vehicle and zone flags
     * keep their values, as in selectPath, selectAudio and selectTarget.
     */
    public static void selectTrack(String markerData) {
        trackSelected = true;
        pathSelected = false;
        audioSelected = false;
        stopSelected = false;
        alertSelected = false;
        geofenceSelected = false;

        String[] selectedParts = markerData.split("#");
        Marker foundMarker = null;

        for (Marker marker : (ArrayList<Marker>) activeMarkers) {
            String[] markerParts = ((String) hotspotInfo.get(marker)).split("#");
            String selectedKey = selectedParts[0];
            String storedInfo = (String) hotspotInfo.get(marker);
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.showInfoWindow();
        }
    }

    /**
     * Each call adds one marker to busMarkers and one circle to circleOverlays. The
     * geofenceId argument is the full info string built in showGeofences.
     */
    public static void addCircleMarker(LatLng position, int geofenceRadius, String geofenceName, String hint, String geofenceId) {
        // Remove current marker if exists
        Marker previousMarker = audioMarker;
        if (previousMarker != null) {
            previousMarker.remove();
        }

        BitmapDescriptor geofenceIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker_geofence);

        MarkerOptions options = new MarkerOptions();
        options.position(position);
        options.title(hostActivity.getString(R.string.label_wifi) + " : " + geofenceName);
        options.snippet(hint);
        options.anchor(0.5F, 1.0F);
        options.icon(geofenceIcon);
        options.alpha(0.7F);

        Marker geofenceMarker = googleMap.addMarker(options);

        busLabels.put(geofenceMarker, geofenceId);
        busMarkers.add(geofenceMarker);

        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(position);
        // CircleOptions.radius is in metres; fill and stroke colours come from colour resources.
        circleOptions.radius(geofenceRadius);
        circleOptions.fillColor(hostActivity.getResources().getColor(R.color.geofence_fill));
        circleOptions.strokeWidth(2.0F);
        circleOptions.strokeColor(hostActivity.getResources().getColor(R.color.color_selected));

        Circle circle = googleMap.addCircle(circleOptions);

        circleOverlays.add(circle);
    }

    /**
     * Marks junctions as the selected kind and opens the info window of the last kmzPolygons
     * marker whose stored id matches.
     */
    public static void selectPath(String markerData) {
        pathSelected = true;
        trackSelected = false;
        audioSelected = false;
        stopSelected = false;
        alertSelected = false;
        geofenceSelected = false;

        String[] selectedParts = markerData.split("#");
        Marker foundMarker = null;

        for (Marker marker : (ArrayList<Marker>) kmzPolygons) {
            String[] markerParts = ((String) lineMarkers.get(marker)).split("#");
            String selectedKey = selectedParts[0];
            String storedInfo = (String) lineMarkers.get(marker);
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.showInfoWindow();
        }
    }

    /**
     * Each record needs nine fields: 0 id, 1 to 3 kept values, 4 radius as an integer, 5 name, 6
     * detail, 7 latitude and 8 longitude. The stored order is
     * id#name#radius#detail#f1#f3#f2#dummy.
     */
    public static void showGeofences(String geofenceData) {
        if (!geofenceData.isEmpty() && !geofenceData.matches("0")) {
            String[] geofenceArray = geofenceData.split("&&");

            int index = 0;

            while (index < geofenceArray.length) {
                String[] geofenceAttrs = geofenceArray[index].split("#");

                String fenceId = geofenceAttrs[0];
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

                String infoString = fenceId + "#" + fenceName + "#" + radius + "#" + fenceDetail
                        + "#" + fenceField1 + "#" + fenceField3 + "#" + fenceField2 + "#dummy";

                addCircleMarker(fenceLocation, radius, fenceName, labelText, infoString);

                index++;
            }
        }
    }

    /**
     * Marks type "10" markers as the selected kind and opens the info window of the last one in
     * pinMarkers whose stored id matches.
     */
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
        Marker foundMarker = null;

        for (Marker marker : pinMarkers) {
            String[] markerParts = loopMarkerById.get(marker).split("#");
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.showInfoWindow();
        }
    }

    /**
     * Each incident is drawn with flag false, so no route is loaded per incident.
     */
    public static void showIncidents(String incidentData) {
        MainActivity.progressHelper.hide();
        if (!incidentData.matches("0") && !incidentData.isEmpty()) {
            String[] incidents = incidentData.split("&&");

            for (int i = 0; i < incidents.length; ++i) {
                addIncidentMarker(incidents[i], false);
            }
        }
    }

    /**
     * Marks segment markers as the selected kind and opens the info window of the last one in
     * audioOverlays whose stored id matches.
     */
    public static void selectAudio(String markerData) {
        trackSelected = false;
        pathSelected = false;
        audioSelected = true;
        stopSelected = false;
        alertSelected = false;
        geofenceSelected = false;

        String[] selectedParts = markerData.split("#");
        Marker foundMarker = null;

        for (Marker marker : (ArrayList<Marker>) audioOverlays) {
            String[] markerParts = ((String) addressInfo.get(marker)).split("#");
            String selectedKey = selectedParts[0];
            String storedInfo = (String) addressInfo.get(marker);
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.showInfoWindow();
        }
    }

    /**
     * Each record is drawn without route loading or message; fetchEnabled then adds one request to
     * fetchPath, with RequestHelper(7) as success listener and CallbackDispatcher(8) as error
     * listener.
     */
    public static void showLocations(String locationData) {
        MainActivity.progressHelper.hide();
        if (!locationData.matches("0") && !locationData.isEmpty()) {
            String[] locations = locationData.split("&&");

            for (int i = 0; i < locations.length; ++i) {
                addMarkersFromRecord(locations[i], false);
            }

            if (fetchEnabled) {
                String path = fetchPath;
                String endPointEncoded = (MainActivity.baseUrl + path).replace(" ", "%20");
                StringRequest request = new StringRequest(0, endPointEncoded, new RequestHelper(7), new CallbackDispatcher(8));
                AppController.getInstance().addToRequestQueue(request);
            }
        }
    }

    /**
     * Marks geofence markers as the selected kind and opens the info window of the last one in
     * busMarkers whose stored id matches.
     */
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
        Marker foundMarker = null;

        for (Marker marker : (ArrayList<Marker>) busMarkers) {
            String[] markerParts = ((String) busLabels.get(marker)).split("#");
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.showInfoWindow();
        }
    }

    /**
     * userType 0 and 1 pass; any other value shows a message and returns false.
     */
    public static boolean canUseFeature() {
        if (LoginActivity.userType <= 1) {
            return true;
        }
        FragmentActivity activity = hostActivity;
        Toast.makeText(activity, activity.getString(2131886114), Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Marks pins as the selected kind and opens the info window of the last one in loopMarkers
     * whose stored id matches.
     */
    public static void selectTarget(String markerData) {
        trackSelected = false;
        pathSelected = false;
        audioSelected = false;
        stopSelected = false;
        alertSelected = true;
        geofenceSelected = false;

        String[] selectedParts = markerData.split("#");
        Marker foundMarker = null;

        for (Marker marker : (ArrayList<Marker>) loopMarkers) {
            String[] markerParts = ((String) infoTextMap.get(marker)).split("#");
            String selectedKey = selectedParts[0];
            String storedInfo = (String) infoTextMap.get(marker);
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.showInfoWindow();
        }
    }

    /**
     * alarmPlayer must exist when this runs; the old player is released before a new one takes the
     * clip.
     */
    public static void playAudio(Uri audioUri) {

        alarmPlayer.release();
        alarmPlayer = null;
        alarmPlayer = new MediaPlayer();
        try {
            alarmPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            alarmPlayer.setDataSource(hostActivity, audioUri);
            // Preparation runs in the background; the listeners set next receive the prepared and
            // completed events.
            alarmPlayer.prepareAsync();
            alarmPlayer.setOnPreparedListener(new StartOnPreparedListener());
            alarmPlayer.setOnCompletionListener(new ReleaseOnCompletionListener());
        } catch (IOException e) {
            // A setDataSource failure hides the progress view and shows a message; nothing plays.
            MainActivity.progressHelper.hide();
            Toast.makeText(hostActivity, "Something went wrong..!", Toast.LENGTH_LONG).show();
            Log.e("Error", "prepare() failed");
        }
    }

    /**
     * Marks location markers as the selected kind and opens the info window of the last one in
     * dashMarkers whose stored id matches.
     */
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
        Marker foundMarker = null;

        for (Marker marker : (ArrayList<Marker>) dashMarkers) {
            String[] markerParts = ((String) geofenceLabels.get(marker)).split("#");
            String selectedKey = selectedParts[0];
            String storedInfo = (String) geofenceLabels.get(marker);
            if (selectedParts[0].equals(markerParts[0])) {
                foundMarker = marker;
            }
        }

        if (foundMarker != null) {
            foundMarker.showInfoWindow();
        }
    }

    /**
     * Animates to location at MainActivity.markerZoom with no tilt or bearing. A null location
     * throws NullPointerException with the given message.
     */
    public static void moveCamera(LatLng location) {

        Preconditions.checkNotNull(location, "location must not be null.");
        float cameraZoom = MainActivity.markerZoom;
        CameraPosition cameraPosition = new CameraPosition(location, cameraZoom, 0.0F, 0.0F);
        GoogleMap map = googleMap;

        if (map != null) {
            // While cameraLocked is set nothing moves, even with a ready map; before the map
            // exists, the move is posted to a ClickHandler after 1.5 seconds.
            if (!cameraLocked) {
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } else {
            // The map is not ready yet; retry later
            new Handler().postDelayed(new app.tasks.ClickHandler(cameraPosition, 16), 1500L);
        }
    }

}
