/*
 * Reacts to the place-source radio group: classic_availed shows the given container, and
 * classic_resolved opens the Places Autocomplete overlay asking for address, coordinates and name.
 */
package app.map;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.meldebex.mobile.gps.networkmap.R;

import java.util.Arrays;
import java.util.List;

public final class PlaceSourceListener implements RadioGroup.OnCheckedChangeListener {

    public final RelativeLayout container;

    public PlaceSourceListener(RelativeLayout container) {
        this.container = container;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.classic_availed) {
            container.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.classic_resolved) {
            List<Place.Field> fields = Arrays.asList(Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.NAME);
            Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                    .build(MapFragment.hostActivity);
            // The result arrives in the activity's onActivityResult under request code 210, not in
            // this listener, and the progress dialog is dismissed right after launch. Any other
            // checked id does nothing.
            MapFragment.activityContext.startActivityForResult(intent, 210);
            MapFragment.progressDialog.dismiss();
        }
    }
}
