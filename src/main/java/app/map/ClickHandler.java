package app.map;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

/**
 * Result of the map's image picker (GetContent): a picked image goes on to be cropped; a cancelled
 * pick (null) does nothing.
 */
public final class ClickHandler implements ActivityResultCallback<Uri> {
    public final MapFragment fragment;

    public ClickHandler(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Uri uri) {
        if (uri != null) {
            fragment.startCrop(uri);
        }
    }
}
