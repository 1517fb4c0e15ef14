// Stand-in for the Places SDK autocomplete widget (com.google.android.libraries.places:places): builds
// the intent for the autocomplete screen and reads the picked place or the error status back.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/**
 * IntentBuilder here takes only a mode and a field list. The SDK builder's other settings, such as
 * the country, type and initial-query filters, are not offered.
 */
public final class Autocomplete {
    private static final String EXTRA_PLACE = "places/selected_place";
    private static final String EXTRA_STATUS = "places/status";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_PLACE);
    }

    public static Status getStatusFromIntent(Intent intent) {
        Status status = intent.getParcelableExtra(EXTRA_STATUS);
        return status != null ? status : Status.RESULT_INTERNAL_ERROR;
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public Intent build(Context context) {
            ArrayList<String> names = new ArrayList<>();
            for (Place.Field field : fields) {
                names.add(field.name());
            }
            return new Intent()
                    .setClassName(context.getPackageName(), "com.google.android.libraries.places.widget.AutocompleteActivity")
                    .putExtra("places/mode", mode.name())
                    .putStringArrayListExtra("places/fields", names);
        }
    }
}
