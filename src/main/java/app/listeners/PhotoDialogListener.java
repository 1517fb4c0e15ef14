/*
 * Dialog click handler for picking media on the map screen. Action 0 opens the KML picker once
 * media permissions pass. Any other action reads the chosen item index: 0 takes a photo with the
 * camera, 1 picks an image from the gallery, and others show an unknown-option toast. The camera
 * and gallery paths cast target to MapFragment, and when MapFragment.canUseFeature() is false they
 * only show the audio marker's info window if a marker exists.
 */
package app.listeners;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import androidx.core.content.ContextCompat;
import app.map.MapFragment;
import app.util.MessageUtils;

public final class PhotoDialogListener implements DialogInterface.OnClickListener {

    public final int action;
    public final Object target;

    public PhotoDialogListener(final Object target, final int action) {
	this.action = action;
	this.target = target;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

	final Object instance = this.target;

	switch (action) {

	case 0:

	    if (MainActivity.checkMediaPermissions(206)) {
		MainActivity.openKmlPicker(MainActivity.currentActivity);
	    }

	    break;

	default:

	    switch (which) {

	    default:
		MessageUtils.showToast(MapFragment.hostActivity, R.string.msg_unknown_option, MapFragment.hostActivity, 1);
		break;
	    case 0:    //Launch Camera for clicking Photo

		if (MapFragment.canUseFeature()) {
		    if (MainActivity.checkMediaPermissions(209)) {
			//Verify Camera Permissions . If aleady granted , Go ahaead with clickingImage
			MapFragment.ensureStorageDirs();
			// Media permission alone does not cover the camera; if CAMERA is missing, the fragment
			// requests it with code 100 and this click ends without launching.
			final int permissionCheck = ContextCompat.checkSelfPermission(((MapFragment) instance).requireContext(), Manifest.permission.CAMERA);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			    final String requiredPermission = Manifest.permission.CAMERA;
			    final String[] permissions = { requiredPermission };
			    final int requestCode = 100;
			    ((MapFragment) instance).requestPermissions(permissions, requestCode);
			    return;
			}
			final String action = MediaStore.ACTION_IMAGE_CAPTURE;
			final Intent imageIntent = new Intent(action);
			final Context mapContext = ((MapFragment) instance).requireContext();
			// The photo file's URI is kept in the static MapFragment.imageUri as well as handed to
			// the camera.
			MapFragment.imageUri = FileProvider.getUriForFile(mapContext, ((MapFragment) instance).requireContext().getString(R.string.authority), MapFragment.createMarkerImageFile(1));
			// output is the MediaStore extra key under which the camera app writes the full-size
			// image to the given URI.
			final String outputKey = "output";
			final Uri imageUri = MapFragment.imageUri;
			imageIntent.putExtra(outputKey, imageUri);
			// Read and write grants let the camera app open the FileProvider URI.
			final int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
			imageIntent.addFlags(flags);
			((MapFragment) instance).gpsLauncher.launch(imageIntent);
		    } else {
			MessageUtils.showToast(MapFragment.hostActivity, R.string.msg_not_permitted, MapFragment.hostActivity, 0);
		    }
		} else {
		    if (MapFragment.audioMarker != null) { MapFragment.audioMarker.showInfoWindow(); }
		}

		break;

	    case 1:    //Launch Intent for Clicking Image From Gallery

		if (MapFragment.canUseFeature()) {
		    if (MainActivity.checkMediaPermissions(208)) {
			MapFragment.ensureStorageDirs();
		    // The launcher receives a MIME filter, so only images are offered.
		    final String filterGallery = "image/*";
		    ((MapFragment) instance).permissionLauncher.launch(filterGallery);
		    }
		} else {
		    if (MapFragment.audioMarker != null) {
			MapFragment.audioMarker.showInfoWindow();
		    }
		}

		break;
	    }

	    break;
	}

    }
}
