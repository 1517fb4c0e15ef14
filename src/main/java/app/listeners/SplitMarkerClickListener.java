/*
 * Validates the route option form on ViewEditRouteOptions and, when both name and code are filled,
 * places one split marker on the shared map at the stored position. Form values are copied into
 * static fields of ViewEditRouteOptions before validation, so they are kept even when validation
 * fails. On success it replaces MapFragment.locationMarker, records markerIndex in
 * MapFragment.lastAction, unchecks the follow box and closes the activity.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import app.map.MapFragment;

import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewEditRouteOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

public final class SplitMarkerClickListener implements View.OnClickListener {
    public final ViewEditRouteOptions activity;
    public final CheckBox checkBox;
    public final LatLng position;
    public final int markerIndex;

    public SplitMarkerClickListener(ViewEditRouteOptions ctx, CheckBox box, LatLng pos, int index) {
        this.activity = ctx;
        this.checkBox = box;
        this.position = pos;
        this.markerIndex = index;
    }

    @Override
    public final void onClick(View v) {
        boolean allValid = false;

        ViewEditRouteOptions.nameText = ViewEditRouteOptions.nameField.getText().toString();
        ViewEditRouteOptions.typeText = ViewEditRouteOptions.codeField.getText().toString();
        ViewEditRouteOptions.lengthText = ViewEditRouteOptions.noteField.getText().toString();
        ViewEditRouteOptions.optionChecked = checkBox.isChecked();

        boolean allFieldsValid = true;

        // Both empty checks always run, so each missing field shows its own error; the note text
        // is not required.
        if (ViewEditRouteOptions.nameText.isEmpty()) {
            ViewEditRouteOptions.nameField.setError(activity.getResources().getString(R.string.field_missing));
            allFieldsValid = false;
        }
        if (ViewEditRouteOptions.typeText.isEmpty()) {
            ViewEditRouteOptions.codeField.setError(activity.getResources().getString(R.string.field_missing));
            allFieldsValid = false;
        }

        if (allFieldsValid) {
            Log.e("Called ", "FragmentHome.addSplitMarker");
            // Only one split marker is shown at a time
            if (MapFragment.locationMarker != null) {
                MapFragment.locationMarker.remove();
            }

            allValid = true;
        }
        // allValid only mirrors allFieldsValid, so the new marker is added only after any old one
        // was removed.
        if (allValid) {

            BitmapDescriptor shapeIcon = BitmapDescriptorFactory.fromResource(R.drawable.split_line);

            MarkerOptions shapeMarkerOptions = new MarkerOptions();
            shapeMarkerOptions.position(position);
            shapeMarkerOptions.title(MapFragment.hostActivity.getResources().getString(R.string.split_marker_tag));
            shapeMarkerOptions.snippet(MapFragment.hostActivity.getResources().getString(R.string.split_marker_title));
            shapeMarkerOptions.icon(shapeIcon);
            // Alpha 0.7 makes the marker partly transparent, anchor (0.5, 0.5) centers the icon on
            // the position, and flat keeps it lying on the map surface.
            shapeMarkerOptions.alpha(0.7f);
            shapeMarkerOptions.anchor(0.5f, 0.5f);
            shapeMarkerOptions.flat(true);

            MapFragment.locationMarker = MapFragment.googleMap.addMarker(shapeMarkerOptions);

            // The index passed in at construction is stored for the map screen to read after this
            // activity closes.
            MapFragment.lastAction = markerIndex;

            if (MapFragment.followCheck.isChecked())
                MapFragment.followCheck.setChecked(false);

            // finish runs only on success; on failure the activity stays open with the field
            // errors shown.
            activity.finish();
        }
    }
}
