package storage;

import android.graphics.Bitmap;
import android.os.Environment;

import com.google.android.gms.maps.model.Marker;

import java.io.File;

/**
 * The app's folders on the device's storage, and the marker and map snapshot that a pending
 * permission request hands on to its result.
 */
public final class StoragePaths {
    /** Downloads/NetworkMap: the app's base folder. */
    public static final File baseDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "NetworkMap");
    /** Marker photos. */
    public static final File imageDir = new File(baseDir, "MarkerImages");
    /** Saved drawings and exported pictures. */
    public static final File cacheDir = new File(baseDir, "Images");
    /** The photo of an image marker, which the image form renames and uploads: the crop's output folder. */
    public static final File imageDirectory = imageDir;
    /** Drawings attached to a marker's folder. */
    public static final File drawingDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "NetworkMap", "FolderDrawings");
    /** Audio recordings attached to a marker. */
    public static final File recordingsDir = new File(Environment.getExternalStorageDirectory() + File.separator + "NetworkMap", "FolderAudios");
    /** Cropped device pictures. */
    public static final File directory = new File(baseDir, "DeviceImages");
    /** The cropped broadcast picture. */
    public static final File appDirectory = new File(baseDir, "Broadcast");

    /** The map snapshot waiting for the storage permission before it is saved and shared. */
    public static Bitmap snapshot;
    /** The audio marker waiting for the recording permission. */
    public static Marker currentMarker;

    private StoragePaths() {
    }
}
