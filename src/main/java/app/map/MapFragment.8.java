package app.map;

import app.transition.ComponentFactory;
import app.listeners.CheckedChangeHandler;
import app.listeners.CharFilterProvider;
import app.listeners.DialogActionListener4;
import app.listeners.DialogButtonListener;
import app.listeners.PopupSpinnerDelegate;
import app.listeners.TaskDispatcher;
import app.storage.StoragePaths;
import app.tasks.DispatchTask;
import app.util.MessageUtils;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.U_2;

import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

// Map screen fragment: site marker replacement, confirm and edit dialogs, image capture and
// cropping, and the lifecycle callbacks of the map view.
public class MapFragment extends Fragment implements OnMapReadyCallback {
    /**
     * These fields are static, so they outlive any single fragment instance. onCreateView resets
     * or reallocates most of them so that a recreated fragment does not inherit markers, flags or
     * counters from the previous one.
     */
    public static ArrayList loopMarkers;
    public static Drawable iconBlue;
    public static ArrayList alertMarkers;
    public static Drawable alertIcon;
    public static Uri imageUri;
    public static ArrayList pointLabels;
    public static Drawable iconGreen;
    public static int cameraZoom;
    public static ArrayList busMarkers;
    public static Drawable iconYellow;
    public static ArrayList<h2.g> pinMarkers;
    public static boolean filterActive;
    public static ArrayList addressMarkers;
    public static boolean hasLoops;
    public static boolean isTracking;
    public static ArrayList audioMarkers;
    public static boolean hasPatches;
    public static boolean fetchEnabled;
    public static ArrayList busMarkers2;
    public static boolean hasJunctions;
    public static String baseUrl;
    public static ArrayList incidentMarkers;
    public static boolean geofenceMode;
    public static String destinationId;
    public static ArrayList hotspotMarkers;
    public static boolean hasIncidents;
    public static double searchRadius;
    public static ArrayList hotspotCircles;
    public static boolean areaMode;
    public static boolean controlsHidden;
    public static HashMap folderIds;
    public static boolean hasPendingUpdate;
    public static int loopCount;
    public static HashMap hotspotInfo;
    public static boolean hasLocationMarkers;
    public static int junctionCount;
    public static HashMap lineMarkers;
    public static boolean hasMarkerDrag;
    public static int errorCount;
    public static HashMap incidentById;
    public static boolean isDragging;
    public static boolean hasRouteData;
    public static HashMap geofenceLabels;
    public static LatLng lastLocation;
    public static boolean isCameraLocked;
    public static HashMap addressInfo;
    public static boolean isPaused;
    public static boolean isAddInfoTextMarker;
    public static HashMap markerCacheQ;
    public static boolean isAddJnText;
    public static HashMap infoTextMap;
    public static boolean hasMediaFlag;
    public static HashMap busLabels;
    public static float lineWidth;
    public static HashMap<h2.g, String> loopMarkerById;
    public static String lastQuery = "";
    public static HashMap folderMarkerLabels;
    public static h2.g audioMarker;
    public static HashMap audioMarkerLabels;
    public static int defaultStyle;
    public static HashMap iconInfo;
    public static int dialogCount;
    public static HashMap locationInfo;
    public static String lastSearch = "";
    public static String lastSubtitle = "";
    public static h2.g locationMarker;
    public static int lastAction;
    public static boolean hasPendingIncidents;
    public static h2.g mapMarker;
    public static boolean hasAudio;
    public static h2.g deletingMarker;
    public static boolean hasImage;
    public static h2.j_2 routePolyline;
    public static boolean drawing;
    public static h2.k_2 incidentOptions;
    public static MediaPlayer alarmPlayer;
    public static ArrayList boundaryMarkers;
    public static ArrayList circleOverlays;
    public static h2.j_2 activePolyline;
    public static ArrayList markerList;
    public static CheckBox followCheck;
    public static HashMap kmzStyles;
    public static ImageButton zoomInButton;
    public static ArrayList kmzMarkers;
    public static ImageButton zoomOutButton;
    public static MapView mapView;
    public static ArrayList closedMarkers;
    public static ImageButton locateButton;
    public static ArrayList dashMarkers;
    public static ImageButton centerButton;
    public static ArrayList audioMarkers2;
    public static ImageButton folderButton;
    public static ArrayList activeMarkers;
    public static ImageButton deleteButton;
    public static ArrayList audioOverlays;
    public static ArrayList kmzPolygons;
    public static CheckedChangeHandler checkListener;
    public static ArrayList markerListW;
    public static FragmentActivity hostActivity;
    public static ArrayList markerListX;
    public static FragmentActivity activityContext;
    public static ArrayList dynamicMarkers;
    public static ImageView iconView;
    public static boolean isInitialized = false;
    public static String[] mediaNames = null;
    public static boolean isClusterEnabledFlag = true;
    public static boolean isCircleVisible;
    public static boolean isSatellite;
    public static boolean isInfoWindowVisible;
    public static String lastEditCode;
    public static String lastPhotoName;
    public static String activeUrl;
    public static String fileSavePath;
    public static String currentFileName;
    public ActivityResultLauncher<String> permissionLauncher;
    public DispatchTask binding;
    public Handler handler;
    public ImageButton toggleButton;
    public ActivityResultLauncher<Intent> gpsLauncher;
    public ActivityResultLauncher<Intent> permissionLauncher2;
    /**
     * This flag is per instance, unlike the static mapView. It becomes true only once this
     * instance has created its own MapView, so lifecycle forwarding never reaches a view left in
     * mapView by an earlier instance.
     */
    public boolean isAttached = false;
    public int clickCount = 0;
    public int markerZoom = 10;

    /**
     * Replaces the pin whose stored id shares its first '#' field with id. When b is true, it then
     * adds a route marker built from content. Every marker in pinMarkers must have an entry in
     * loopMarkerById, because the loop splits that value without a null check. hasPendingUpdate is
     * cleared whether or not anything matched.
     */
    public static void replaceStoredSite(String id, String content, boolean b) {
        String[] parts = id.split("#");
        h2.g targetMarker = null;
        // The loop does not stop at a match. When several pins share the first field, the last one
        // in list order is the one replaced.
        for (h2.g marker : pinMarkers) {
            String[] selectedMarkerParts = loopMarkerById.get(marker).split("#");
            String selectedMarkerPart1 = selectedMarkerParts[0];
            String idb = loopMarkerById.get(marker);
            if (parts[0].equals(selectedMarkerParts[0])) targetMarker = marker;
        }
        // The marker is dropped from both loopMarkerById and pinMarkers so the two collections
        // stay in step.
        if (targetMarker != null) {
            targetMarker.g();
            loopMarkerById.remove(targetMarker);
            pinMarkers.remove(targetMarker);
        }
        if (b) {
            // content needs at least eight '#' fields (indices 0 to 7). Fewer fields throw
            // ArrayIndexOutOfBoundsException.
            String[] parts2 = content.split("#");

            // Fields are reordered as 0, 3, 4, 1, 2. For "A#B#C#D#E#F#G#H" the prefix is
            // "A#D#E#B#C#", which is passed along with "H" and "#dummy". Fields 5 and 6 are not
            // used.
            String id2 = f2.b_2.g(new StringBuilder().append(parts2[0]).append("#").append(parts2[3]).append("#")
                    .append(parts2[4]).append("#").append(parts2[1]).append("#").append(parts2[2]).append("#"), parts2[7], "#dummy");

            addRouteMarker(targetMarker.b(), parts2[3], parts2[4], id2, (parts2[7]));
        }
        hasPendingUpdate = false;
    }

    /**
     * The intent is handed only to the Yes listener. Cancelling by touching outside is turned off
     * by params.l = false, the same flag set in the other dialogs.
     */
    public final void showConfirmDialog(String title, String message, final Intent intent) {
        B4.e_2 alertDialog = new B4.e_2(hostActivity);
        f.c_2 params = (f.c_2) alertDialog.s;
        params.e = title;
        params.g = message;
        params.l = false;
        alertDialog.l(hostActivity.getResources().getString(R.string.lbl_btn_name_no), new DialogButtonListener(24));
        alertDialog.j(hostActivity.getResources().getString(R.string.lbl_btn_name_yes), new DialogActionListener4(8, this, intent));
        alertDialog.m();
    }

    /**
     * The crop result arrives through permissionLauncher2, which exists only after onCreateView.
     * Any failure while building or launching the intent is logged, and the crop is skipped.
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
     * pos must be a valid index into R.array.pinstyle. Title input is filtered with a limit of 50
     * and description input with 400. The edit views and spinner are handed to
     * PopupSpinnerDelegate, which runs when OK is pressed.
     */
    public final void showEditDialog(final int pos) {
        B4.e_2 builder = new B4.e_2(hostActivity);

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
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(),
                R.array.pinstyle,
                R.layout.simple_spinner_item_multicolor
        );
        spinner.setAdapter(adapter);
        spinner.setSelection(pos);
        // The drop-down layout can be set after setAdapter, because the adapter reads it only when
        // the list opens.
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_multicolor);

        // Set view and show dialog
        f.c_2 params = (f.c_2) builder.s;
        params.q = view;
        params.l = false;
        builder.i(android.R.string.cancel, null);
        builder.k(android.R.string.ok, new PopupSpinnerDelegate(this,
                editTitle, editDesc, spinner
        ));

        Dialog dialog = builder.e();
        dialog.show();
    }

    /**
     * dialogCount rises on every call, and the dialog is shown only when the count equals exactly
     * 1. A second request therefore shows nothing until the counter is brought back to 0.
     * onCreateView does not reset it.
     */
    public final void confirmDelete(final String id, final long invisible) {
        dialogCount++;
        B4.e_2 alertDialog = new B4.e_2(hostActivity);

        // Setting Dialog Title
        String titleText = hostActivity.getResources().getString(R.string.lbl_confirm_delete);
        f.c_2 params = (f.c_2) alertDialog.s;
        params.e = titleText;
        String messageText = hostActivity.getResources().getString(R.string.dlg_delete_route);
        // Setting Dialog Message
        params.g = messageText;
        // Setting Icon to Dialog
        params.c = R.drawable.ic_delete;
        // Setting OK Button
        alertDialog.k(android.R.string.yes, new ConfirmDeleteListener(this, id, invisible));

        alertDialog.i(android.R.string.no, new DialogButtonListener(23));

        Dialog dialog = alertDialog.e();
        if (dialogCount == 1) dialog.show();
    }

    /**
     * The marker is published to StoragePaths.currentMarker before the menu is built, so the
     * menu's item handlers can act on it. Any exception while building or showing the menu is
     * swallowed, and no menu appears.
     */
    public final void showMarkerMenu(View view, final h2.g mapMarker) {
        StoragePaths.currentMarker = mapMarker;
        try {
            L.d_2 d = new L.d_2(this.hostActivity, view);
            final j.l_2 e = (j.l_2) d.t;
            d.w = new g1_2(this, mapMarker, 14, false);
            d.l().inflate(R.menu.menu_markers, e);

            // While cameraZoom is 0 or below, the icons, handover and swap items are hidden.
            // onCreateView sets cameraZoom to 0, so these items stay hidden until something raises
            // it.
            if (cameraZoom <= 0) {
                e.findItem(R.id.menu_icons).setVisible(false);
                e.findItem(R.id.menu_handover).setVisible(false);
                e.findItem(R.id.menu_swap).setVisible(false);
            }

            j.v_2 mp = new j.v_2(this.hostActivity, e, view);
            mp.d(true);
            mp.e();
        } catch (Exception e2) {
            e2.toString();

        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // Activity result launchers must be registered before the fragment reaches STARTED.
        // Registering them here meets that on every view creation.
        gpsLauncher = registerForActivityResult(
                new U_2(3),
                new TaskDispatcher(this, 3)
        );
        permissionLauncher2=registerForActivityResult(
                new U_2(3),
                new ComponentFactory(6));
        permissionLauncher=registerForActivityResult(new U_2(1),new ClickHandler(this));
        hasPendingIncidents = false;
        hostActivity = getActivity();
        activityContext = getActivity();

        lastQuery = "";
        lastSubtitle = "";
        lastEditCode = "";
        defaultStyle = 0;
        lastSearch = "";
        currentFileName = "";

        hasAudio = false;
        hasImage = false;
        drawing = false;
        alarmPlayer = new MediaPlayer();

        hasRouteData = false;
        isCameraLocked = false;
        filterActive = false;
        baseUrl = "0";
        searchRadius = 0.0;
        activeUrl = "";
        deletingMarker = null;
        fileSavePath ="";
        lastAction = 0;
        cameraZoom = 0;
        imageUri = null;

        mediaNames = hostActivity.getResources().getStringArray(R.array.media_types);
        controlsHidden = false;

        hasLoops = false;
        hasPatches = false;
        hasJunctions = false;
        geofenceMode = false;

        hasIncidents = false;
        areaMode = false;
        hasPendingUpdate = false;
        hasLocationMarkers = false;
        hasMarkerDrag = false;
        isDragging = false;
        isTracking = false;
        fetchEnabled = false;
        isInitialized = false;

        loopCount = 0;
        junctionCount = 0;
        errorCount = 0;

        // This is one dp in pixels, divided by 1.5 and then multiplied by 4. At density 2.0 that
        // gives 2 / 1.5 × 4 ≈ 5.33 px; at density 1.0 it gives about 2.67 px.
        lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, hostActivity.getResources().getDisplayMetrics()) / 1.5f;
        lineWidth = lineWidth * 4.0f;
        // incidentOptions is static, so every later user of it sees this colour and width.
        incidentOptions = new h2.k_2();
        incidentOptions.t = MainActivity.colorTextDark;
        incidentOptions.s = lineWidth;
        incidentOptions.w = false;

        routePolyline = null;
        MainActivity.routeIdsInMap = null;

        lastLocation = null;
        isPaused = false;
        locationMarker = null;
        isCameraLocked = false;
        hasMediaFlag = false;
        destinationId="";



        // Mode 0 is MODE_PRIVATE. The defaults (info text markers on, junction text off, marker
        // zoom 10) apply until the keys are first written.
        SharedPreferences prefs = hostActivity.getSharedPreferences("saveddata", 0);
        isAddInfoTextMarker = prefs.getBoolean("isAddInfoTextMarker", true);
        isAddJnText = prefs.getBoolean("isAddJnTextMarker", false);
        markerZoom=prefs.getInt("markerZoom",10);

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
        loopMarkerById = new HashMap<h2.g, String>();
        folderMarkerLabels=new HashMap<>();
        audioMarkerLabels=new HashMap<>();
        iconInfo=new HashMap<>();
        locationInfo = new HashMap<>();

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
        pinMarkers = new ArrayList<h2.g>();
        addressMarkers = new ArrayList<>();
        audioMarkers = new ArrayList<>();
        busMarkers2 = new ArrayList<>();
        circleOverlays = new ArrayList<>();
        hotspotMarkers = new ArrayList<>();
        hotspotCircles = new ArrayList<>();
        incidentMarkers = new ArrayList<>();
        boundaryMarkers = new ArrayList<>();

        fetchTotalFileSize();
        this.handler = new Handler();
        this.binding = new DispatchTask(this, 17);

        view = inflater.inflate(R.layout.fragment_maps_crimemapping, container, false);
        iconView = view.findViewById(R.id.icon_view_marker);
        iconBlue = getResources().getDrawable(R.drawable.marker_blue);
        alertIcon = getResources().getDrawable(R.drawable.ic_bullet_alert_rec);
        iconGreen = getResources().getDrawable(R.drawable.marker_green);
        iconYellow = getResources().getDrawable(R.drawable.marker_yellow);

        locateButton = view.findViewById(R.id.track_location_fab);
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

        followCheck=view.findViewById(R.id.follow_checkBox);
        checkListener=new CheckedChangeHandler(this,5);
        followCheck.setOnCheckedChangeListener(checkListener);

        // Only status 0 (success) creates and wires the map view and sets isAttached. With any
        // other status the map is never shown, and the lifecycle overrides below do nothing for
        // this instance.
        MapsInitializer.initialize(
                getActivity());
        int status = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(
                getActivity(), 12451000);
        switch (status) {
            case 0:
                mapView = view.findViewById(R.id.mapView);
                try {
                    // A failure in onCreate is only logged; getMapAsync is still called
                    // afterwards.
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
                Toast.makeText(getActivity(), GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(
                        getActivity(), 12451000), Toast.LENGTH_SHORT).show();
                break;
        }
        return view;
    }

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

        if (requestCode == 100) {
            // An empty grantResults, as when the request is cancelled, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a device with no camera, the grant is accepted but nothing is launched and no
                // message is shown.
                if (hostActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String authority = getString(R.string.file_provider_authority);
                    String separator = File.separator;
                    File storageDir = new File(MessageUtils.concat(new StringBuilder().append(Environment.getExternalStorageDirectory()),
                            separator, "NetworkMap", separator, "FolderImages"));
                    File photoFile;
                    if (!storageDir.exists() && !storageDir.mkdirs()) {
                        photoFile = null;
                    } else {
                        // The photo goes to NetworkMap/FolderImages on external storage. Its name
                        // is the prefix, then "_renamehere_", then a 14-digit yyyyMMddHHmmss
                        // timestamp, then ".JPG". Two captures within the same second get the same
                        // name.
                        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                        photoFile = new File(storageDir.getPath() + separator + MainActivity.imagePrefix + "_renamehere_" + timeStamp + ".JPG");
                    }
                    Uri photoURI = FileProvider.getUriForFile(hostActivity,
                            authority,
                            photoFile);
                    // The content URI is kept in the static imageUri so the capture result can
                    // find the file. The camera app writes to it through EXTRA_OUTPUT.
                    imageUri = photoURI;
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // This is started from the activity with code 100, so the result is delivered
                    // to the activity's onActivityResult rather than to this fragment.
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
        super.onResume();
        if (isAttached && mapView!=null) {
            try {
                // A failure here is only logged, so the fragment's resume still completes.
                mapView.onResume();
            } catch (Exception e) {
                Log.e("Error", "OnResume ->Fragment Home->" + e.getMessage());
            }
        }
        // The progress indicator is hidden on every resume, even when no map view is attached.
        MainActivity.progressHelper.hide();
    }

    // Builds the uCrop intent that crops the picked image to a square
    public final Intent buildCropIntent(Uri uri) {
        // createMarkerImageFile is used here only for its name. The crop output goes to
        // StoragePaths.imageDir under that name, and lastPhotoName keeps it for whoever handles
        // the crop result.
        lastPhotoName=createMarkerImageFile(2).getName();
        N3.b_2 uCropBuilder =
                N3.b_2.a(uri, Uri.fromFile(new File(StoragePaths.imageDir, File.separator + lastPhotoName)));

        // Set crop aspect ratio to 1:1
        uCropBuilder.b.putFloat("com.yalantis.ucrop.AspectRatioX", 1);
        uCropBuilder.b.putFloat("com.yalantis.ucrop.AspectRatioY", 1);

        uCropBuilder.b();

        // Extras are copied onto the intent last, so the aspect-ratio keys put above travel with
        // it.
        Intent intent = uCropBuilder.a;
        intent.setClass(requireContext(), UCropActivity.class);
        intent.putExtras(uCropBuilder.b);
        return intent;
    }
}
