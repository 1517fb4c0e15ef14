/*
 * Turns Google Maps binder callbacks into actions on the app's map screen. Each instance decodes
 * one kind of incoming transaction into a Marker, LatLng, CameraPosition or GoogleMap and passes
 * it to the matching listener method. Those methods read and write MapFragment's static marker
 * collections, flags and dialogs. Marker and info-window taps open activities or a per-marker
 * action menu, and long and short map clicks place a temporary pin or extend the route being
 * edited. Drag ends push a marker's new position to one of several move methods or to the local
 * MARKERS table, and camera changes show or hide every marker group by zoom and filter flags. The
 * stub's own two fields are final; all changing state lives in MapFragment and MainActivity
 * statics, and the pin, route and onCameraIdle paths use MapFragment.googleMap, so it must be
 * assigned first.
 */
package app.maps.listener;

import app.listeners.ActionClickListener4;
import app.listeners.ActionClickListener5;
import app.listeners.ServerRequestTask;

import app.map.ImagePickCallback;
import app.map.MapFragment;
import app.map.MarkerMenuClickListener;
import app.map.NamesResponseListener;
import app.map.RequestHelper;
import app.map.ViewModeMenuListener;


import binder.BaseStub;

import com.google.android.gms.common.internal.Preconditions;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.internal.GoogleMapDelegateProxy;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.maps.listener.UrlBuilder;

import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzag;
import com.google.android.gms.internal.maps.zzc;

import com.google.android.gms.maps.GoogleMap;


import tasks.DeferredAction;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.FiberCalInputActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewEditRouteOptions;
import com.meldebex.mobile.gps.networkmap.ViewFibreTrackingMarker;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.CameraUpdate;

/**
 * Binder stub that receives callbacks for one of eight Google Maps listener interfaces. The
 * constructor you call fixes both the interface descriptor and listenerKind, and
 * dispatchTransaction uses listenerKind to decide how to read each incoming transaction. A stub
 * built with the wrong constructor still registers, but it decodes the parcel as the wrong
 * callback.
 * <p>MapFragment.onMapReady registers these objects through GoogleMap's public setters, which
 * call the listener methods at the end of this class; dispatchTransaction hands the binder form
 * of the same callbacks to those methods.
 */
public final class MapListenerStub extends BaseStub implements GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerDragListener, GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnInfoWindowLongClickListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnMapClickListener {

    /**
     * Selects the decoding branch in dispatchTransaction: 0 marker click, 1 map long click, 2 map
     * ready, 3 marker drag, 4 info window click, 5 info window long click, 6 camera change, 7 map
     * click. The constructors assign these out of numeric order, so the long-click constructor
     * near the end still sets 1.
     */
    public final int listenerKind; // 0-7
    /**
     * Holds the constructor's argument unchanged. Each listener method casts it back to the type
     * its constructor accepted, for example onMarkerClick to ImagePickCallback. Calling a method
     * on a stub whose target has a different type throws ClassCastException.
     */
    public final Object target;

    /**
     * Kind 0. The long-click stub uses the same target type, because onMarkerClick and
     * onMapLongClick both read ImagePickCallback.owner.
     */
    public MapListenerStub(ImagePickCallback listener) { // Marker click listener
        super( "com.google.android.gms.maps.internal.IOnMarkerClickListener", 3 );
        target = listener;
        listenerKind = 0;
    }

    /**
     * Kind 2. dispatchTransaction casts this target to MapFragment when the map arrives, so the
     * callback passed here must be a MapFragment instance or that cast fails.
     */
    public MapListenerStub(OnMapReadyCallback listener) { // Map ready callback
        super( "com.google.android.gms.maps.internal.IOnMapReadyCallback", 3 );
        target = listener;
        listenerKind = 2;
    }

    /**
     * The byte argument is never read; it only separates this overload from the
     * NamesResponseListener constructor for map clicks. Passing any byte gives kind 3, leaving it
     * out gives kind 7.
     */
    public MapListenerStub(NamesResponseListener listener, byte b) { // Marker drag listener
        super( "com.google.android.gms.maps.internal.IOnMarkerDragListener", 3 );
        target = listener;
        listenerKind = 3;
    }

    /**
     * Kind 4. Its transactions are not decoded inline in dispatchTransaction but go through
     * handleMarkerClick.
     */
    public MapListenerStub(g1_2 listener) { // Info window click listener
        super( "com.google.android.gms.maps.internal.IOnInfoWindowClickListener", 3 );
        target = listener;
        listenerKind = 4;
    }

    /**
     * The byte-less ViewModeMenuListener overload gives kind 5; the same target type with a byte
     * gives the camera-change kind 6.
     */
    public MapListenerStub(ViewModeMenuListener listener) { // Info window long click listener
        super( "com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener", 3 );
        target = listener;
        listenerKind = 5;
    }

    /**
     * Kind 6. For code 1, dispatchTransaction reads a CameraPosition and calls onCameraChange, the
     * same method onCameraIdle uses.
     */
    public MapListenerStub(ViewModeMenuListener listener, byte b) { // Camera change listener
        super( "com.google.android.gms.maps.internal.IOnCameraChangeListener", 3 );
        target = listener;
        listenerKind = 6;
    }

    /**
     * Kind 1. The byte only picks this overload over the marker-click constructor, which takes the
     * same ImagePickCallback.
     */
    public MapListenerStub(ImagePickCallback listener, byte b) { // Map long click listener
        super( "com.google.android.gms.maps.internal.IOnMapLongClickListener", 3 );
        target = listener;
        listenerKind = 1;
    }

    /**
     * Kind 7. Map clicks go to onMapClick, which casts target to NamesResponseListener, just as
     * onMarkerDragEnd does for kind 3.
     */
    public MapListenerStub(NamesResponseListener listener) { // Map click listener
        super( "com.google.android.gms.maps.internal.IOnMapClickListener", 3 );
        target = listener;
        listenerKind = 7;
    }

    /**
     * Decodes the info-window click transaction for kind 4. Code 1 carries one strong binder for
     * the marker, which is wrapped in a Marker and handed to onInfoWindowClick before an empty
     * success reply is written. Any other code returns false, and dispatchTransaction passes that
     * back unchanged.
     */
    private final boolean handleMarkerClick(int code, Parcel parcel, Parcel reply) {
        if (code == 1) {
            zzah delegate = zzag.zzb(parcel.readStrongBinder());
            zzc.zzd(parcel);
            Marker marker = new Marker(delegate);
            onInfoWindowClick(marker);
            reply.writeNoException();
            return true;
        }
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        g1_2 callback = (g1_2) target;
        String title = marker.getTitle();
        if (title != null) {
            title.split(" : ");
            MapFragment fragment = (MapFragment) callback.t;
            // String.matches treats the resource text as a regular expression and needs the whole
            // title to match. A title with extra text after the pin label therefore falls through
            // to the later branches.
            if (title.matches(fragment.getResources().getString(R.string.label_ongoingpin))) {
                int role = LoginActivity.userType;
                Context context = (Context) callback.s;
                // Adding a marker needs role 0 or 1, a route id list in the map that is neither null
                // nor empty, and no view-only login. Each failed check shows its own toast
                // instead.
                if (role <= 1) {
                    String projectId = MainActivity.routeIdsInMap;
                    if (projectId != null) {
                        if (!projectId.isEmpty()) {
                            if (!LoginActivity.renewalPending) {
                                // The pin's title, snippet, marker id and coordinates are passed
                                // along with the login's accessLevel and accountType, which go
                                // under the keys orgId and orgName. isMapVisible is always true
                                // from this path.
                                Intent intent = new Intent(context, AddMarkerActivity.class);
                                intent.putExtra("title", marker.getTitle());
                                intent.putExtra("description", marker.getSnippet());
                                intent.putExtra("id", marker.getId());
                                intent.putExtra("isMapVisible", true);
                                intent.putExtra("latitude", marker.getPosition().latitude);
                                intent.putExtra("longitude", marker.getPosition().longitude);
                                intent.putExtra("orgId", LoginActivity.accessLevel);
                                intent.putExtra("orgName", LoginActivity.accountType);
                                fragment.startActivity(intent);
                            } else {
                                Toast.makeText(context, fragment.getResources().getString(2131887086), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(2131886834), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A null routeIdsInMap shows the same short toast as an empty one, so the
                        // two cases are reported alike.
                        Toast.makeText(context, context.getResources().getString(2131886834), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                }
            } else if (MapFragment.incidentMarkers.contains(marker)) {
                // Ask before removing a locally stored marker
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.getActivity());
                // Reached only for markers in MapFragment.incidentMarkers whose title is not the
                // pending-pin label. Choosing yes hands the marker to ActionClickListener4 with
                // code 10; the no button has no listener, so it only closes the dialog.
                String dialogTitle = MapFragment.hostActivity.getResources().getString(2131886291);
                builder.setTitle(dialogTitle);
                builder.setMessage(MapFragment.hostActivity.getResources().getString(R.string.msg_confirm_delete));
                builder.setIcon(R.drawable.ic_dialog_route);
                builder.setPositiveButton(android.R.string.yes, new ActionClickListener4(marker, 10));
                builder.setNegativeButton(android.R.string.no, null);
                builder.show();
            } else if (!MapFragment.markerMenuLocked) {
                // The previous menu is handled by dismissMarkerMenu before progressDialog is
                // replaced by a new Dialog. selectedMarker is set here because the visibility
                // checks further down read it instead of the marker argument.
                MapFragment.dismissMarkerMenu();
                // faultClosed starts false for every menu and becomes true only when the marker is
                // found in iconInfo below.
                MapFragment.faultClosed = false;
                MapFragment.selectedMarker = marker;
                ArrayList<Button> hiddenButtons = new ArrayList<>();
                // The menu takes over the progressDialog slot with a translucent theme, has no
                // title bar and closes on an outside touch.
                MapFragment.progressDialog = new Dialog(MapFragment.hostActivity, android.R.style.Theme_Translucent);
                MapFragment.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                MapFragment.progressDialog.setContentView(R.layout.dialog_marker_menu);
                MapFragment.progressDialog.setCanceledOnTouchOutside(true);
                MapFragment.progressDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                // The x and y offsets of 100 take effect only because the attributes are read,
                // changed and then written back with setAttributes.
                WindowManager.LayoutParams attributes = MapFragment.progressDialog.getWindow().getAttributes();
                attributes.x = 100;
                attributes.y = 100;
                MapFragment.progressDialog.getWindow().setAttributes(attributes);
                Button editButton = (Button) MapFragment.progressDialog.findViewById(R.id.edit_button_2);
                Button routeButton = (Button) MapFragment.progressDialog.findViewById(R.id.route_button);
                Button deleteButton = (Button) MapFragment.progressDialog.findViewById(R.id.delete_button);
                Button navigateButton = (Button) MapFragment.progressDialog.findViewById(R.id.navigate_button);
                Button moveButton = (Button) MapFragment.progressDialog.findViewById(R.id.move_button);
                LinearLayout routeLayout = (LinearLayout) MapFragment.progressDialog.findViewById(R.id.route_layout);
                ((Button) MapFragment.progressDialog.findViewById(R.id.marker_menu_button_7)).setOnClickListener(new MarkerMenuClickListener(fragment, 7));
                ((Button) MapFragment.progressDialog.findViewById(R.id.marker_menu_button_8)).setOnClickListener(new MarkerMenuClickListener(fragment, 8));
                ((Button) MapFragment.progressDialog.findViewById(R.id.marker_menu_button_9)).setOnClickListener(new MarkerMenuClickListener(fragment, 9));
                // Cables, fibre tracking and measure act only on a route's info marker.
                boolean routeInfo = MapFragment.incidentById.containsKey(marker);
                // Buttons 7, 8 and 9 share one visibility: visible when incidentById has the
                // marker as a key, gone otherwise. No later branch changes them.
                int routeInfoButtons = routeInfo ? View.VISIBLE : View.GONE;
                MapFragment.progressDialog.findViewById(R.id.marker_menu_button_7).setVisibility(routeInfoButtons);
                MapFragment.progressDialog.findViewById(R.id.marker_menu_button_8).setVisibility(routeInfoButtons);
                MapFragment.progressDialog.findViewById(R.id.marker_menu_button_9).setVisibility(routeInfoButtons);
                Button equipmentButton = (Button) MapFragment.progressDialog.findViewById(R.id.equipment_button);
                // Each of these buttons gets its own MarkerMenuClickListener on this fragment,
                // told apart only by a code from 10 to 17.
                equipmentButton.setOnClickListener(new MarkerMenuClickListener(fragment, 10));
                Button splitterButton = (Button) MapFragment.progressDialog.findViewById(R.id.splitter_button);
                splitterButton.setOnClickListener(new MarkerMenuClickListener(fragment, 11));
                Button cableButton = (Button) MapFragment.progressDialog.findViewById(R.id.cable_button);
                cableButton.setOnClickListener(new MarkerMenuClickListener(fragment, 12));
                Button faultButton = (Button) MapFragment.progressDialog.findViewById(R.id.fault_button);
                faultButton.setOnClickListener(new MarkerMenuClickListener(fragment, 13));
                // The six buttons gathered here start hidden, and only the branches below turn
                // single ones back on. Edit, delete and navigate are not in the list: they keep
                // their layout visibility unless the actionsHidden branch hides edit and delete.
                hiddenButtons.add(routeButton);
                hiddenButtons.add(moveButton);
                hiddenButtons.add(equipmentButton);
                hiddenButtons.add(splitterButton);
                hiddenButtons.add(cableButton);
                hiddenButtons.add(faultButton);
                editButton.setOnClickListener(new MarkerMenuClickListener(fragment, 14));
                moveButton.setOnClickListener(new MarkerMenuClickListener(fragment, 15));
                deleteButton.setOnClickListener(new MarkerMenuClickListener(fragment, 16));
                routeButton.setOnClickListener(new MarkerMenuClickListener(fragment, 17));
                // Navigate uses ActionClickListener5 with code 5 and is given the marker argument
                // directly rather than selectedMarker.
                navigateButton.setOnClickListener(new ActionClickListener5(5, fragment, marker));
                for (int i = 0; i < hiddenButtons.size(); i++) {
                    hiddenButtons.get(i).setVisibility(View.GONE);
                }
                routeLayout.setVisibility(View.GONE);
                // Markers in locationInfo get only route controls. With a non-empty title and
                // controls shown, routeLayout and the route button appear. With controlsHidden
                // set, a confirmation alert opens instead, and the menu is still shown afterwards
                // with only its default buttons.
                if (MapFragment.locationInfo.containsKey(marker)) {
                    String markerTitle = marker.getTitle();
                    Objects.requireNonNull(markerTitle);
                    // An empty title leaves every route control hidden and opens no alert.
                    if (!markerTitle.isEmpty()) {
                        if (!MapFragment.controlsHidden) {
                            routeLayout.setVisibility(View.VISIBLE);
                            routeButton.setVisibility(View.VISIBLE);
                        } else {
                            MapFragment.showAlertDialog(fragment.getResources().getString(R.string.title_confirm),
                                    fragment.getResources().getString(R.string.msg_confirm_action), true);
                        }
                    }
                } else {
                    routeLayout.setVisibility(View.GONE);
                    // For ordinary markers, move, delete and edit appear. Each extra button then
                    // depends on which MapFragment map holds the marker, so one marker can show
                    // several of them at once.
                    if (!MapFragment.actionsHidden) {
                        // Move has no branch for a route's info marker.
                        moveButton.setVisibility(routeInfo ? View.GONE : View.VISIBLE);
                        routeButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.VISIBLE);
                        editButton.setVisibility(View.VISIBLE);
                        // These lookups key on MapFragment.selectedMarker, the clicked marker.
                        if (MapFragment.lineMarkers.containsKey(MapFragment.selectedMarker)) {
                            equipmentButton.setVisibility(View.VISIBLE);
                        } else {
                            equipmentButton.setVisibility(View.GONE);
                        }
                        if (MapFragment.folderMarkerLabels.containsKey(MapFragment.selectedMarker)) {
                            splitterButton.setVisibility(View.VISIBLE);
                        } else {
                            splitterButton.setVisibility(View.GONE);
                        }
                        if (MapFragment.hotspotInfo.containsKey(MapFragment.selectedMarker)) {
                            try {
                                // The hotspot record is a '#'-separated string, and its fourth
                                // field is compared with a resource string; when they are equal
                                // the cable button stays hidden. For example, a record a#b#c#X#e
                                // hides it when the resource text is X. A record with fewer than
                                // four fields throws, the exception is printed, and the button
                                // keeps the hidden state set by the earlier loop.
                                String[] fields = ((String) MapFragment.hotspotInfo.get(MapFragment.selectedMarker)).split("#");
                                // A user with a role above 1 gets the permission toast while the
                                // menu is being built, but the menu itself still opens.
                                if (LoginActivity.userType <= 1) {
                                    if (!fields[3].equals(MapFragment.hostActivity.getResources().getString(2131886894))) {
                                        cableButton.setVisibility(View.VISIBLE);
                                    } else {
                                        cableButton.setVisibility(View.GONE);
                                    }
                                } else {
                                    Context activity = MapFragment.hostActivity;
                                    Toast.makeText(activity, activity.getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            cableButton.setVisibility(View.GONE);
                        }
                        // A marker in audioMarkerLabels shows faultButton with one background and
                        // faultClosed false. A marker in iconInfo shows it with another background
                        // and faultClosed true. A marker in both ends with the iconInfo state,
                        // because that check runs last.
                        if (!MapFragment.audioMarkerLabels.containsKey(MapFragment.selectedMarker)
                                && !MapFragment.iconInfo.containsKey(MapFragment.selectedMarker)) {
                            faultButton.setVisibility(View.GONE);
                        } else {
                            if (MapFragment.audioMarkerLabels.containsKey(MapFragment.selectedMarker)) {
                                faultButton.setVisibility(View.VISIBLE);
                                faultButton.setBackground(MapFragment.hostActivity.getResources().getDrawable(2131231102));
                                MapFragment.faultClosed = false;
                            }
                            if (MapFragment.iconInfo.containsKey(MapFragment.selectedMarker)) {
                                faultButton.setVisibility(View.VISIBLE);
                                MapFragment.faultClosed = true;
                                faultButton.setBackground(MapFragment.hostActivity.getResources().getDrawable(2131231098));
                            }
                        }
                    } else {
                        // With actionsHidden set, move, route, delete and edit are all hidden.
                        // Navigate and the three route-info buttons are then the only actions that
                        // can remain.
                        moveButton.setVisibility(View.GONE);
                        routeButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.GONE);
                        editButton.setVisibility(View.GONE);
                    }
                }
                MapFragment.progressDialog.show();
            } else {
                // While markerMenuLocked is set, an info-window tap only shows the window again.
                marker.showInfoWindow();
            }
        }
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply) {
        switch (listenerKind) {
            case 0:
                switch (code) {
                    case 1:
                        zzah delegate = zzag.zzb(parcel.readStrongBinder());
                        zzc.zzd(parcel);
                        Marker marker = new Marker(delegate);
                        // onMarkerClick's boolean is written after writeNoException as an int, 1
                        // for true and 0 for false. This is the only kind whose reply carries a
                        // value.
                        int handled = onMarkerClick(marker) ? 1 : 0;
                        reply.writeNoException();
                        reply.writeInt(handled);
                        return true;
                }
                return false;
            case 1:
                switch (code) {
                    case 1:
                        // The LatLng is read through zzc.zza with LatLng.CREATOR; kind 7 decodes
                        // the map-click position with the same pair of calls.
                        LatLng latLng = (LatLng) zzc.zza(parcel, LatLng.CREATOR);
                        zzc.zzd(parcel);
                        onMapLongClick(latLng);

                        reply.writeNoException();
                        return true;
                }
                return false;
            case 2:
                switch (code) {
                    case 1:
                        IGoogleMapDelegate mapDelegate;

                        // A null binder gives a null delegate, and the GoogleMap is still built
                        // from it. A binder living in this process comes back from
                        // queryLocalInterface and is used directly; one from another process is
                        // wrapped in GoogleMapDelegateProxy.
                        IBinder binder = parcel.readStrongBinder();
                        if (binder == null) {
                            mapDelegate = null;
                        } else {
                            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                            mapDelegate = localInterface instanceof IGoogleMapDelegate
                                    ? (IGoogleMapDelegate) localInterface
                                    : GoogleMapDelegateProxy.of(binder);
                        }
                        zzc.zzd(parcel);
                        GoogleMap mapController = new GoogleMap(mapDelegate);

                        // onMapReady is called on the target cast to MapFragment, not through the
                        // OnMapReadyCallback interface.
                        MapFragment f = (MapFragment) target;
                        f.onMapReady(mapController);
                        reply.writeNoException();

                        return true;
                }
                return false;
            case 3: {
                switch (code) {
                    case 1:
                        // Drag start and drag progress only check that the marker binder is
                        // non-null and then reply. A null binder makes checkNotNull throw before
                        // the reply, and onMarkerDragStart and onMarkerDrag are never called from
                        // here.
                        zzah startDelegate = zzag.zzb(parcel.readStrongBinder());
                        zzc.zzd(parcel);
                        Preconditions.checkNotNull(startDelegate);
                        reply.writeNoException();
                        return true;
                    case 2:
                        zzah dragDelegate = zzag.zzb(parcel.readStrongBinder());
                        zzc.zzd(parcel);
                        Preconditions.checkNotNull(dragDelegate);
                        reply.writeNoException();
                        return true;
                    case 3:
                        zzah endDelegate = zzag.zzb(parcel.readStrongBinder());
                        zzc.zzd(parcel);
                        // Only the drag-end code builds a Marker and runs onMarkerDragEnd.
                        Marker m = new Marker(endDelegate);
                        onMarkerDragEnd(m);

                        reply.writeNoException();
                        return true;
                    default:
                        return false;
                }
            }
            case 4:
                // handleMarkerClick reads the same single marker binder as kinds 0 and 5 but sends
                // it to onInfoWindowClick.
                return handleMarkerClick(code, parcel, reply);
            case 5:
                switch (code) {
                    case 1:
                        zzah delegate = zzag.zzb(parcel.readStrongBinder());
                        zzc.zzd(parcel);
                        Marker mapItem = new Marker(delegate);
                        onInfoWindowLongClick(mapItem);
                        reply.writeNoException();
                        return true;

                }
                return false;
            case 6:
                switch (code) {


                    case 1:
                        // Camera updates arrive as a parcelled CameraPosition and share
                        // onCameraChange with onCameraIdle, so both paths apply the same zoom
                        // rules.
                        CameraPosition cameraPosition = (CameraPosition) zzc.zza(parcel, CameraPosition.CREATOR);
                        zzc.zzd(parcel);
                        onCameraChange(cameraPosition);
                        reply.writeNoException();
                        return true;
                }
                return false;
            case 7:
                switch (code) {
                    case 1:
                        LatLng latLng = (LatLng) zzc.zza(parcel, LatLng.CREATOR);
                        zzc.zzd(parcel);
                        onMapClick(latLng);
                        reply.writeNoException();
                        return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        MapFragment f = ((ImagePickCallback) target).owner;
        int handled = 0;

        if (marker.getTitle() != null) {
            if (MapFragment.distances.contains(marker)) {
                // The calibration data sent is the marker's entry in markerCacheR; a marker with
                // no entry sends null as markerData.
                String s = (String) MapFragment.markerCacheR.get(marker);
                Intent intent = new Intent(MapFragment.hostActivity, FiberCalInputActivity.class);
                intent.putExtra("markerData", s);
                f.startActivity(intent);
                handled = 1;
            } else if (MapFragment.dynamicMarkers.contains(marker)) {
                String s = (String) MapFragment.dynamicMarkerInfo.get(marker);
                // The title is split on " : " and the part after the first separator is sent. For
                // "Track : 12 : B" that is "12". A title without the separator sends no title
                // extra.
                String[] title = marker.getTitle().split(" : ");
                handled = 1;
                Intent intent = new Intent(MapFragment.hostActivity, ViewFibreTrackingMarker.class);
                if (title.length > 1) {
                    intent.putExtra("title", title[1]);
                }
                intent.putExtra("markerData", s);
                f.startActivity(intent);
            } else if(marker.getTitle().equals(MapFragment.hostActivity.getResources().getString(R.string
                    .label_addlabel))){
                // The add-label marker passes the fragment's clickCount as index plus the route
                // state. The screen opens only when clickCount is above 0, but the marker is
                // hidden and the click consumed either way.
                final Intent intent = new Intent(MapFragment.hostActivity, ViewEditRouteOptions.class);
                intent.putExtra("index", f.clickCount);
                intent.putExtra("latitude", marker.getPosition().latitude);
                intent.putExtra("longitude", marker.getPosition().longitude);
                intent.putExtra("containsCables", MapFragment.hasRouteData);
                intent.putExtra("routeIdBeingEdited", MapFragment.activeRouteId);
                if(f.clickCount > 0){
                    f.startActivity(intent);
                }
                marker.setVisible(false);
                handled = 1;
            }
        } else {
            handled = 1;
        }
        return handled == 1;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        ImagePickCallback listener = (ImagePickCallback) target;

        if (!MapFragment.isInitialized) {
            Marker pin = MapFragment.audioMarker;
            MapFragment f = listener.owner;

            // Only one pending pin exists at a time. The old pin is removed and its delayed
            // f.binding runnable cancelled, so the timer below restarts for the new pin.
            if (pin != null) {
                pin.remove();
                f.handler.removeCallbacks(f.binding);
            }

            f.lastLocation2 = latLng;
            // The pin is draggable and 60 percent opaque, and it is anchored at the bottom centre
            // of its icon (0.5, 1.0), so the icon's tip sits on the pressed point. Its title is
            // the label that onInfoWindowClick, onMarkerDragEnd and onInfoWindowLongClick compare
            // against.
            com.google.android.gms.maps.model.BitmapDescriptor icon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.drawable.drop);
            MarkerOptions customPin = new MarkerOptions();
            customPin.position(f.lastLocation2);
            customPin.title(MapFragment.hostActivity.getResources().getString(R.string.label_ongoingpin));
            customPin.snippet(MapFragment.hostActivity.getResources().getString(R.string.label_movemapforpin));
            customPin.draggable(true);
            customPin.icon((icon));
            customPin.alpha(0.6f);
            customPin.anchor((0.5f), (1.0f));
            MapFragment.audioMarker = MapFragment.googleMap.addMarker(customPin);
            // f.binding runs 30000 ms, that is 30 seconds, after the pin is placed, unless another
            // long click cancels it first.
            f.handler.postDelayed(f.binding, 30000);
        }

        if(MapFragment.isInitialized && latLng != null){
            // The polyline is removed and added again from incidentOptions,
            // because the options object, not the drawn line, holds the point
            // list.
            Polyline line = MapFragment.routePolyline;
            if (line != null) {
                line.remove();
            }
            // placeLocationMarker gets the point before it is appended, so the redrawn polyline
            // ends with this point.
            MapFragment.placeLocationMarker(latLng);
            MapFragment.incidentOptions.add(latLng);
            MapFragment.routePolyline = MapFragment.googleMap.addPolyline(MapFragment.incidentOptions);
            MapFragment.showControls();
            // controlsHidden is read after showControls has run. Only when it is false is
            // fetchPolylinePoints called on the new line with false; otherwise the point is only
            // drawn.
            if (!MapFragment.controlsHidden) {
                MapFragment.incidentOptions.getPoints().toString();
                MapFragment.fetchPolylinePoints(MapFragment.routePolyline, false);
            }
        }
    }

    // Drag start and in-progress drags only carry the marker; all position handling happens
    // in onMarkerDragEnd.
    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker m) {
        NamesResponseListener namesResponseListener = (NamesResponseListener) target;
        LatLng position = m.getPosition();
        final MapFragment f = namesResponseListener.fragment;
        // lastLocation2 is updated for every dragged marker, not just the pending pin.
        f.lastLocation2 = position;

        if (m.getTitle() != null) {
            if (m.getTitle().equals(f.getResources().getString(R.string.label_ongoingpin))) {
                f.showMarkerMenu(f.iconView, m);
            }
        }

        // Route editing replaces the point at index f.clickCount with the pin's new position. For
        // points [A, B, C] with clickCount 1 and the pin dropped at D, the rebuilt options hold
        // [A, D, C]. The boundary circle at index 1 is replaced by a hidden circle of radius 2
        // metres centred on D.
        if (MapFragment.controlsHidden) {
            Marker pin = MapFragment.audioMarker;
            if (pin != null && pin.equals(m)) {

                LatLng latLng1 = m.getPosition();
                if (MapFragment.incidentOptions != null) {
                    Polyline polyline = MapFragment.routePolyline;
                    if (polyline != null) {
                        polyline.remove();
                    }
                    List<LatLng> list = MapFragment.incidentOptions.getPoints();
                    // The old points are read through getPoints before incidentOptions is
                    // replaced. The fresh options use the highlight colour, lineWidth and a
                    // non-geodesic line, and each point is then added back in order.
                    PolylineOptions lineOptions = new PolylineOptions();
                    lineOptions.color(MainActivity.colorHighlight);
                    lineOptions.width(MapFragment.lineWidth);
                    lineOptions.geodesic(false);
                    MapFragment.incidentOptions = lineOptions;
                    list.size();
                    // clickCount is read on each pass but not changed inside the loop, so at most
                    // one index is replaced; a clickCount past the end of the list replaces none.
                    for (int i = 0; i < list.size(); i++) {
                        int index = f.clickCount;
                        if (i != index) {
                            MapFragment.incidentOptions.add(list.get(i));
                        } else {
                            // If boundaryMarkers has no circle at clickCount, get throws before
                            // the new position is added. The exception is printed, and the rebuilt
                            // route drops that point.
                            try {
                                ((Circle) MapFragment.boundaryMarkers.get(index)).remove();
                                MapFragment.boundaryMarkers.remove(f.clickCount);
                                MapFragment.incidentOptions.add(latLng1);
                                int insertAt = f.clickCount;
                                CircleOptions circleOptions = new CircleOptions();
                                Preconditions.checkNotNull(latLng1, "center must not be null.");
                                circleOptions.center(latLng1);
                                circleOptions.radius(2.0);
                                circleOptions.visible(false);
                                circleOptions.fillColor(MainActivity.colorHighlight);
                                circleOptions.strokeWidth(1.0F);
                                MapFragment.boundaryMarkers.add(insertAt, MapFragment.googleMap.addCircle(circleOptions));
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    MapFragment.routePolyline = MapFragment.googleMap.addPolyline(MapFragment.incidentOptions);
                }
            }
        }

        // Only the first set flag in this chain is used, in the order pathSelected, trackSelected,
        // geofenceSelected, audioSelected, alertSelected, busSelected, stopSelected,
        // measureSelected, vehicleSelected, zoneSelected. Each looks up the marker's '#'-separated
        // record in its own map and passes the split fields and the new position to a MapFragment
        // move method. A marker missing from that map gives a null record, and the resulting
        // exception is printed and passed over.
        if (MapFragment.pathSelected) {
            try {
                MapFragment.moveEquipment(f, ((String) MapFragment.lineMarkers.get(m)).split("#"), m.getPosition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            if (MapFragment.trackSelected) {
                try {
                    MapFragment.moveCable(f, ((String) MapFragment.hotspotInfo.get(m)).split("#"), m.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {


                if (MapFragment.geofenceSelected) {
                    try {
                        MapFragment.moveJoint(f, ((String) MapFragment.geofenceLabels.get(m)).split("#"), m.getPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {


                    if (MapFragment.audioSelected) {
                        try {
                            MapFragment.moveCustomer(f, ((String) MapFragment.addressInfo.get(m)).split("#"), m.getPosition());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        if (MapFragment.alertSelected) {
                            try {
                                MapFragment.moveLandmark(f, ((String) MapFragment.infoTextMap.get(m)).split("#"), m.getPosition());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {


                            if (MapFragment.busSelected) {
                                try {
                                    String[] split = ((String) MapFragment.busLabels.get(m)).split("#");
                                    // The coverage circle is matched by position: the marker's
                                    // index in busMarkers picks the circle in circleOverlays, and
                                    // it moves only when that index is below the overlay count. A
                                    // marker absent from busMarkers gives -1, get throws, and the
                                    // exception is caught after moveCoverage has already run.
                                    int indexOf = MapFragment.busMarkers.indexOf(m);
                                    MapFragment.moveCoverage(f, split, m.getPosition());
                                    if (MapFragment.circleOverlays.size() > indexOf) {
                                        Circle circle = (Circle) MapFragment.circleOverlays.get(indexOf);
                                        LatLng center = m.getPosition();
                                        // Move the coverage circle to the new marker position
                                        circle.setCenter(center);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {


                                if (MapFragment.stopSelected) {
                                    try {
                                        // This branch also calls moveJoint, like geofenceSelected,
                                        // but takes the record from loopMarkerById instead of
                                        // geofenceLabels.
                                        MapFragment.moveJoint(f, MapFragment.loopMarkerById.get(m).split("#"), m.getPosition());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (MapFragment.measureSelected) {
                                        try {
                                            MapFragment.moveSplitter(f, ((String) MapFragment.folderMarkerLabels.get(m)).split("#"), m.getPosition());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {

                                        if (MapFragment.vehicleSelected) {
                                            try {
                                                MapFragment.moveOpenFault(f, ((String) MapFragment.audioMarkerLabels.get(m)).split("#"), m.getPosition());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {


                                            if (MapFragment.zoneSelected) {
                                                try {
                                                    MapFragment.moveClosedFault(f, ((String) MapFragment.iconInfo.get(m)).split("#"), m.getPosition());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {

                                                // With no selection flag set, only locally stored
                                                // incident markers are saved. The MARKERS row whose
                                                // markerid equals the marker's tag gets the new
                                                // latitude and longitude as text in markerX and
                                                // markerY.
                                                if (MapFragment.incidentMarkers.contains(m)) {
                                                    SQLiteOpenHelper helper = MainActivity.contextHelper;
                                                    String[] whereArgs = new String[1];
                                                    // The tag must be a non-null Long. The unboxing sits
                                                    // outside the try, so any other tag throws out of
                                                    // this callback.
                                                    long markerId = (Long) m.getTag();

                                                    String x = String.valueOf(m.getPosition().latitude);
                                                    String y = String.valueOf(m.getPosition().longitude);

                                                    ContentValues contentValues = new ContentValues();
                                                    contentValues.put("markerX", x);
                                                    contentValues.put("markerY", y);

                                                    try {
                                                        SQLiteDatabase db = helper.getWritableDatabase();
                                                        whereArgs[0] = String.valueOf(markerId);
                                                        db.update("MARKERS", contentValues,
                                                                "markerid = ?",
                                                                whereArgs);

                                                        db.close();

                                                    } catch (Exception e) {
                                                        // An exception from opening or updating the database
                                                        // is caught and nothing is shown, so the marker
                                                        // keeps its new on-map position either way.
                                                        e.toString();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onInfoWindowLongClick(Marker mapItem) {
        // Only the pending-pin title reopens the marker menu on a long press; other titles are
        // ignored. The title must be non-null, because equals is called on it directly.
        String title = mapItem.getTitle();
        final MapFragment f = ((ViewModeMenuListener) target).owner;
        if (title.equals(f.getResources().getString(R.string.label_ongoingpin))) {
            f.showMarkerMenu(f.iconView, mapItem);
        }
    }

    @Override
    public void onCameraIdle() {
        // Reads the position from MapFragment.googleMap, so that field must already be assigned
        // when the camera stops.
        onCameraChange(MapFragment.googleMap.getCameraPosition());
    }

    /** Shows or hides each marker kind for the camera's zoom. */
    void onCameraChange(CameraPosition cameraPosition) {
        final ViewModeMenuListener listener = (ViewModeMenuListener) target;
        final MapFragment f = listener.owner;

        // Zoom cut-offs all count from f.markerZoom and use strict ">". For
        // example, with a threshold of 12: customers show above 12, most markers
        // show above 14, labels show above 17, and route point circles show above
        // a fixed 18. At exactly 14.0, markers stay hidden.
        boolean markersVisible = cameraPosition.zoom > ((float) (f.markerZoom + 2));

        // Each group follows the same pattern: if its filter flag is off the markers are hidden
        // outright, otherwise visibility follows the zoom test for that group.
        ArrayList<Marker> poles = MapFragment.hotspotMarkers;
        for (Marker mapItem : poles) {
            if (MapFragment.showPoles) {
                mapItem.setVisible(markersVisible);
            } else {
                mapItem.setVisible(false);
            }
        }
        boolean customersVisible = cameraPosition.zoom > ((float) f.markerZoom);
        boolean equipmentVisible = cameraPosition.zoom > ((float) (f.markerZoom + 2));
        boolean labelsVisible = cameraPosition.zoom > ((float) (f.markerZoom + 5));
        boolean circlesVisible = cameraPosition.zoom > 18.0f;

        // Joints are filtered by type only when at least one joint flag is off. The type is field
        // 5 of the geofenceLabels record: "1" is straight, "2" is branch and anything else is
        // other. In that case a joint with no geofenceLabels entry keeps its current visibility,
        // and a record with fewer than six fields throws out of this method, leaving later groups
        // unchanged.
        Iterator<Marker> joints = MapFragment.dashMarkers.iterator();

        while (joints.hasNext()) {
            Marker item = joints.next();
            if (!MapFragment.showStraightJoints || !MapFragment.showOtherJoints || !MapFragment.showBranchJoints) {
                if (MapFragment.geofenceLabels.containsKey(item)) {
                    if (((String) MapFragment.geofenceLabels.get(item)).split("#")
                            [5].equals("1")) {
                        if (MapFragment.showStraightJoints) {
                            item.setVisible(markersVisible);
                        } else {
                            item.setVisible(false);
                        }
                    } else if (((String) MapFragment.geofenceLabels.get(item)).split("#")
                            [5].equals("2")) {
                        if (MapFragment.showBranchJoints) {
                            item.setVisible(markersVisible);
                        } else {
                            item.setVisible(false);
                        }
                    } else {
                        if (MapFragment.showOtherJoints) {
                            item.setVisible(markersVisible);
                        } else {
                            item.setVisible(false);
                        }
                    }
                }
            } else {
                item.setVisible(markersVisible);
            }
        }


        Iterator<Marker> chambers = MapFragment.audioMarkers2.iterator();
        while (chambers.hasNext()) {
            Marker item = chambers.next();
            if (MapFragment.showChambers) {
                item.setVisible(markersVisible);
            } else {
                item.setVisible(false);
            }
        }

        Iterator<Marker> customers = MapFragment.audioOverlays.iterator();
        while (customers.hasNext()) {
            Marker item = customers.next();
            if (MapFragment.showCustomers) {
                item.setVisible(customersVisible);
            } else {
                item.setVisible(false);
            }
        }

        // Customer labels share showCustomers with the customer markers but use the stricter
        // labelsVisible. With a threshold of 12, a zoom of 15 shows customers without their
        // labels.
        Iterator<Marker> customerLabels = MapFragment.alertMarkers.iterator();
        while (customerLabels.hasNext()) {
            Marker item = customerLabels.next();
            if (MapFragment.showCustomers) {
                item.setVisible(labelsVisible);
            } else {
                item.setVisible(false);
            }
        }

        Iterator<Marker> landmarks = MapFragment.loopMarkers.iterator();
        while (landmarks.hasNext()) {
            Marker item = landmarks.next();
            if (MapFragment.showLandmarks) {
                item.setVisible(labelsVisible);
            } else {
                item.setVisible(false);
            }
        }

        // With every equipment flag on, all equipment follows equipmentVisible. Otherwise field 10
        // of the lineMarkers record picks the flag: 0 OLTs, 1 ONTs, 2 cabinets, 4 routers, 5
        // switches, 6 repeaters, and any other value, including 3, uses showOtherEquipment. Hidden
        // items go through onEquipmentHidden before setVisible(false), and items with no
        // lineMarkers entry are left as they are.
        Iterator<Marker> equipment = MapFragment.kmzPolygons.iterator();
        while (equipment.hasNext()) {
            Marker item = equipment.next();
            if (MapFragment.showOlts && MapFragment.showOnts && MapFragment.showCabinets
                    && MapFragment.showOtherEquipment && MapFragment.showRouters
                    && MapFragment.showSwitches && MapFragment.showRepeaters) {
                item.setVisible(equipmentVisible);
            } else {
                if (MapFragment.lineMarkers.containsKey(item)) {
                    if (((String) MapFragment.lineMarkers.get(item)).split("#")
                            [10].equals("0")) {
                        if (MapFragment.showOlts) {
                            item.setVisible(equipmentVisible);
                        } else {
                            MapFragment.onEquipmentHidden(f, item);
                            item.setVisible(false);
                        }
                    } else if (((String) MapFragment.lineMarkers.get(item)).split("#")
                            [10].equals("1")) {
                        if (MapFragment.showOnts) {
                            item.setVisible(equipmentVisible);
                        } else {
                            MapFragment.onEquipmentHidden(f, item);
                            item.setVisible(false);
                        }
                    } else if (((String) MapFragment.lineMarkers.get(item)).split("#")
                            [10].equals("2")) {
                        if (MapFragment.showCabinets) {
                            item.setVisible(equipmentVisible);
                        } else {
                            MapFragment.onEquipmentHidden(f, item);
                            item.setVisible(false);
                        }
                    } else if (((String) MapFragment.lineMarkers.get(item)).split("#")
                            [10].equals("4")) {
                        if (MapFragment.showRouters) {
                            item.setVisible(equipmentVisible);
                        } else {
                            MapFragment.onEquipmentHidden(f, item);
                            item.setVisible(false);
                        }
                    } else if (((String) MapFragment.lineMarkers.get(item)).split("#")
                            [10].equals("5")) {
                        if (MapFragment.showSwitches) {
                            item.setVisible(equipmentVisible);
                        } else {
                            MapFragment.onEquipmentHidden(f, item);
                            item.setVisible(false);
                        }
                    } else if (((String) MapFragment.lineMarkers.get(item)).split("#")
                            [10].equals("6")) {
                        if (MapFragment.showRepeaters) {
                            item.setVisible(equipmentVisible);
                        } else {
                            MapFragment.onEquipmentHidden(f, item);
                            item.setVisible(false);
                        }
                    } else if (MapFragment.showOtherEquipment) {
                        item.setVisible(equipmentVisible);
                    } else {
                        MapFragment.onEquipmentHidden(f, item);
                        item.setVisible(false);
                    }
                }
            }
        }

        // Route point circles ignore every filter flag and depend only on a zoom above 18. Fibre
        // calibration, fibre tracking and route label markers likewise follow markersVisible with
        // no flag of their own.
        Iterator<Circle> routeCircles = MapFragment.boundaryMarkers.iterator();
        while (routeCircles.hasNext()) {
            routeCircles.next().setVisible(circlesVisible);
        }

        Iterator<Marker> fiberCal = MapFragment.distances.iterator();
        while (fiberCal.hasNext()) {
            fiberCal.next().setVisible(markersVisible);
        }
        Iterator<Marker> fibreTracking = MapFragment.dynamicMarkers.iterator();
        while (fibreTracking.hasNext()) {
            fibreTracking.next().setVisible(markersVisible);
        }
        Iterator<Marker> faults = MapFragment.activeMarkers.iterator();
        while (faults.hasNext()) {
            Marker item = faults.next();
            if (MapFragment.showFaults) {
                item.setVisible(markersVisible);
            } else {
                item.setVisible(false);
            }
        }
        // Pole labels here, and joint labels further down, need both showPoles and showLabels and
        // then follow labelsVisible.
        Iterator<Marker> poleLabels = MapFragment.hotspotCircles.iterator();
        while (poleLabels.hasNext()) {
            Marker item = poleLabels.next();
            if (MapFragment.showPoles && MapFragment.showLabels) {
                item.setVisible(labelsVisible);
            } else {
                item.setVisible(false);
            }
        }
        Iterator<Marker> coverage = MapFragment.busMarkers.iterator();
        while (coverage.hasNext()) {
            Marker item = coverage.next();
            if (MapFragment.showCoverage) {
                item.setVisible(markersVisible);
            } else {
                item.setVisible(false);
            }
        }
        Iterator<Marker> towers = MapFragment.pinMarkers.iterator();
        while (towers.hasNext()) {
            Marker item = towers.next();
            if (MapFragment.showTowers) {
                item.setVisible(markersVisible);
            } else {
                item.setVisible(false);
            }
        }
        Iterator<Marker> odfs = MapFragment.busMarkers2.iterator();
        while (odfs.hasNext()) {
            Marker item = odfs.next();
            if (MapFragment.showOdfs) {
                item.setVisible(markersVisible);
            } else {
                item.setVisible(false);
            }
        }
        Iterator<Marker> racks = MapFragment.audioMarkers.iterator();
        while (racks.hasNext()) {
            Marker item = racks.next();
            if (MapFragment.showRacks) {
                item.setVisible(markersVisible);
            } else {
                item.setVisible(false);
            }
        }
        Iterator<Marker> sites = MapFragment.addressMarkers.iterator();
        while (sites.hasNext()) {
            Marker item = sites.next();
            if (MapFragment.showSites) {
                item.setVisible(markersVisible);
            } else {
                item.setVisible(false);
            }
        }
        // Coverage circles use the same showCoverage flag and zoom test as the coverage markers,
        // so the two stay in step.
        Iterator<Circle> coverageCircleIterator = MapFragment.circleOverlays.iterator();
        while (coverageCircleIterator.hasNext()) {
            Circle circle = coverageCircleIterator.next();
            if (MapFragment.showCoverage) {
                circle.setVisible(markersVisible);
            } else {
                circle.setVisible(false);
            }
        }
        Iterator<Marker> jointLabels = MapFragment.pointLabels.iterator();
        while (jointLabels.hasNext()) {
            Marker item = jointLabels.next();
            if (MapFragment.showPoles && MapFragment.showLabels) {
                item.setVisible(labelsVisible);
            } else {
                item.setVisible(false);
            }
        }
        Iterator<Marker> routeLabels = MapFragment.locationMarkers.iterator();
        while (routeLabels.hasNext()) {
            routeLabels.next().setVisible(markersVisible);
        }

        // Remember the current zoom level.
        MainActivity.markerZoom = (int) cameraPosition.zoom;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        final NamesResponseListener listener = (NamesResponseListener) target;
        final boolean[] handledFlag = new boolean[1];
        handledFlag[0] = false;

        // Map clicks do nothing unless a route is being edited and
        // incidentOptions exists.
        if (MapFragment.controlsHidden && MapFragment.incidentOptions != null) {
            new Handler().post(new DeferredAction(listener, latLng, handledFlag, 7, false));
        }
    }
}
