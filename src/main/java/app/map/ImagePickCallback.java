/*
 * Receives the image Uri from a picking activity result and passes it to MapFragment.startCrop; a
 * null Uri, as when nothing is picked, only shows a short toast.
 */
package app.map;

import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.maps.GoogleMap;

public final class ImagePickCallback implements ActivityResultCallback {
    public final MapFragment owner;

    public ImagePickCallback(MapFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onActivityResult(Object o) {
        // The raw callback type delivers Object, so the result is cast to Uri.
        Uri imageUri = (Uri) o;
        if (imageUri != null) {
            GoogleMap mapController = MapFragment.googleMap;
            this.owner.requireContext().getContentResolver();
            imageUri.toString();
            this.owner.startCrop(imageUri);
        } else {
            Toast.makeText(this.owner.requireContext(), "No image selected", Toast.LENGTH_SHORT).show();
        }
    }
}
