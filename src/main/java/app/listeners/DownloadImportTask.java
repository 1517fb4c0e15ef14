/*
 * The mode fixed by the constructor picks one of two paths through AsyncTask's callbacks. In mode
 * 0, onPreExecute takes a partial wake lock and shows the progress dialog. doInBackground then
 * streams the file into the manual directory while publishing percentages, and onPostExecute
 * releases the lock and shows either an error toast or a completion alert. In mode 1,
 * doInBackground saves each multi-point coordinate list as a route and records success in result.
 * onPostExecute then renames the archive back, deletes the extracted files and toasts the outcome.
 * The untyped result, source and target fields change meaning with the mode.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import app.geo.DistanceCalculator;
import app.map.RouteListFragment;
import app.storage.AppDatabaseHelper;
import app.util.MessageUtils;

import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.UserManualDownloadActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Mode 0 downloads the user manual with a progress dialog and shows an alert on completion;
 * mode 1 imports the routes of a KML file into the database.
 */
public final class DownloadImportTask extends AsyncTask {
    /**
     * 0 selects the manual download and 1 the KML import; every callback branches on it, and any
     * value other than 0 takes the import path.
     */
    public final int mode;
    /**
     * In mode 0 this holds the wake lock from onPreExecute until onPostExecute. In mode 1 it holds
     * a Boolean that starts FALSE and becomes TRUE only after every coordinate element has been
     * processed without an exception.
     */
    public Object result;
    /**
     * In mode 0 this is the activity whose progressDialog is driven. In mode 1 it is the KML path,
     * set only when execute receives two paths, and deleted in onPostExecute.
     */
    public Object source;
    /**
     * In mode 0 this is the activity used as Context. In mode 1 it is the KMZ path, reset to an
     * empty string in onPreExecute so cleanup is skipped unless a second path is supplied.
     */
    public Object target;

    public DownloadImportTask() {
        super();
        this.mode = 1;
        this.result = Boolean.FALSE;
    }

    /**
     * The first argument supplies the progress dialog; the second is the Context for the wake
     * lock, the toast and the resources.
     */
    public DownloadImportTask(UserManualDownloadActivity activity, UserManualDownloadActivity context) {
        super();
        this.mode = 0;
        this.source = activity;
        this.target = context;
    }

    /**
     * Stores routePoints as a new route under the id from nextRouteId, keeping the first point and
     * each later point that differs from its predecessor. It then marks the route with status 0
     * and saves the name and description only when a name is present.
     */
    public static void saveImportedRoute(java.util.Vector routePoints, java.lang.String name, java.lang.String description) {
        int routeId = MainActivity.contextHelper.nextRouteId();
        MainActivity.contextHelper.deleteRoute(routeId, true);
        AppDatabaseHelper helper = MainActivity.contextHelper;
        // The writable database is kept in helper.owner, and that same handle is closed after the
        // loop, before the status row is written.
        helper.owner = helper.getWritableDatabase();
        int index = 0;
        double previousLatitude = 0.0D;
        double previousLongitude = 0.0D;

        for (LatLng point : (Vector<LatLng>) routePoints) {
            double latitude = point.latitude;
            int next = index + 1;
            double longitude = point.longitude;
            double distance;
            // The previous coordinates start at 0.0, so the first point gets distance 0. A
            // predecessor lying exactly on latitude 0 or longitude 0 also counts as having no
            // predecessor and yields 0.
            if (previousLatitude != 0.0D && previousLongitude != 0.0D) {
                distance = DistanceCalculator.distanceBetween(latitude, longitude, previousLatitude, previousLongitude);
            } else {
                distance = 0.0D;
            }

            // Keep the first point and every point that moved away from the previous one.
            if (distance > 0.0D) {
                MainActivity.contextHelper.insertRoutePoint(routeId, index, latitude, longitude, distance);
            } else if (next == 1 && distance == 0.0D) {
                MainActivity.contextHelper.insertRoutePoint(routeId, index, latitude, longitude, distance);
            }

            // The index advances even when a point is skipped, so for points A, A, B the stored
            // rows get indexes 0 and 2.
            index = next;
            previousLatitude = latitude;
            previousLongitude = longitude;
        }

        ((SQLiteDatabase) MainActivity.contextHelper.owner).close();
        MainActivity.contextHelper.insertRouteStatus(routeId, 0);
        // An empty name skips saveRouteDetails entirely, so a description without a name is not
        // stored.
        if (!name.isEmpty()) {
            MainActivity.contextHelper.saveRouteDetails(routeId, "", name, description);
        }
    }

    @Override
    public final java.lang.Object doInBackground(java.lang.Object[] params) {
        switch (this.mode) {
            case 0: {
                String[] urls = (String[]) params;
                InputStream input = null;
                OutputStream output = null;
                HttpURLConnection connection = null;

                try {
                    // A non-200 status returns a message string before any file is opened, and
                    // onPostExecute shows any non-null return as a download error.
                    connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                    connection.connect();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return "Server returned HTTP " + connection.getResponseCode() + " "
                                + connection.getResponseMessage();
                    }

                    // getContentLength returns -1 when the server sends no length; that turns off
                    // progress publishing below while the copy continues.
                    int fileLength = connection.getContentLength();
                    input = connection.getInputStream();
                    // The local file name is the last URL segment, so a URL ending in
                    // /docs/manual.pdf is written to manualDirectory/manual.pdf.
                    String[] segments = urls[0].split("/");
                    output = new FileOutputStream(UserManualDownloadActivity.manualDirectory + "/"
                            + segments[segments.length - 1]);

                    byte[] data = new byte[4096];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // On cancellation the partial file is left on disk; the finally block
                        // still closes the output stream and disconnects.
                        if (this.isCancelled()) {
                            input.close();
                            return null;
                        }
                        total += count;
                        // For example, 2048 of 8192 bytes publishes 25. Multiplying in long before
                        // dividing keeps small fractions from truncating to 0 and large files from
                        // overflowing.
                        if (fileLength > 0) {
                            // Progress as integer percentage
                            publishProgress(new Integer[]{(int) (100L * total / fileLength)});
                        }
                        output.write(data, 0, count);
                    }
                } catch (Exception e) {
                    // Any failure, such as a malformed URL or a write error, becomes the error
                    // string shown in the toast.
                    return e.toString();
                } finally {
                    try {
                        if (output != null) {
                            output.close();
                        }
                        if (input != null) {
                            input.close();
                        }
                    } catch (IOException ignored) {
                    }

                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                return null;
            }

            default: {
                // params[0] is the KML file. An optional params[1] is a KMZ path; when it is
                // present, both paths are stored for the cleanup in onPostExecute.
                String[] kmlPaths = (String[]) params;
                FileInputStream kmlStream = null;
                try {
                    if (kmlPaths.length > 1) {
                        this.target = kmlPaths[1];
                        this.source = kmlPaths[0];
                    }
                    kmlStream = new FileInputStream(kmlPaths[0]);
                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(kmlStream);
                    if (document != null) {
                        // Each coordinates element is handled on its own, so a file with several
                        // placemarks produces several routes.
                        NodeList polygonNodes = document.getElementsByTagName("coordinates");
                        for (int i = 0; i < polygonNodes.getLength(); i++) {
                            String coordinates = polygonNodes.item(i).getFirstChild().getNodeValue().trim();
                            // Points are split by newline, falling back to spaces when the text
                            // has no newline, so "1,2 3,4" yields two entries.
                            String[] coords = coordinates.split("\n");
                            if (coords.length <= 1) {
                                coords = coordinates.split(" ");
                            }

                            Vector<LatLng> points = new Vector<LatLng>();
                            // A list with a single entry, such as a placemark point, is skipped
                            // and produces no route.
                            if (coords.length > 1) {
                                // KML lists each point as "longitude,latitude[,altitude]".
                                for (int j = 0; j < coords.length; j++) {
                                    // Example: "77.59,12.97,0" becomes LatLng(12.97, 77.59), and
                                    // the altitude is ignored.
                                    points.add(new LatLng(Double.parseDouble(coords[j].split(",")[1]),
                                            Double.parseDouble(coords[j].split(",")[0])));
                                }

                                // The name and description come from the grandparent of the
                                // coordinates element, which for a LineString directly inside a
                                // Placemark is the Placemark. When several children match, the
                                // last one wins.
                                NodeList placemarkChildren = polygonNodes.item(i).getParentNode().getParentNode()
                                        .getChildNodes();
                                String name = "";
                                String description = "";

                                for (int k = 0; k < placemarkChildren.getLength(); ++k) {
                                    if (placemarkChildren.item(k).getNodeName().equals("name")) {
                                        name = placemarkChildren.item(k).getTextContent();
                                    }

                                    if (placemarkChildren.item(k).getNodeName().equals("description")) {
                                        description = placemarkChildren.item(k).getTextContent();
                                    }
                                }

                                points.size();
                                DownloadImportTask.saveImportedRoute(points, name, description);
                            }
                        }

                        // This is reached only after every element has been processed, so a
                        // document with no coordinates elements still counts as success.
                        this.result = Boolean.TRUE;
                        return null;
                    }
                    Log.e("ImportKMZUtils", "kml document null");
                } catch (Exception e) {
                    // Routes saved before the failure stay in the database even though result now
                    // reports failure.
                    this.result = Boolean.FALSE;
                    Log.e("ImportKMZUtils", e.toString() + "\nkmlpath " + (String) this.source + "\nkmzpath" + (String) this.target);
                } finally {
                    if (kmlStream != null) {
                        try {
                            kmlStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object value) {
        switch (this.mode) {
            case 0: {
                // value is doInBackground's return: null for success, otherwise an error message.
                // The wake lock and the dialog are released before this check, so both end on
                // either outcome.
                String error = (String) value;
                ((PowerManager.WakeLock) this.result).release();
                ((UserManualDownloadActivity) this.source).progressDialog.dismiss();
                Context context = (UserManualDownloadActivity) this.target;

                if (error != null) {
                    Toast.makeText(context, "Download error: " + error, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    UserManualDownloadActivity.isDownloading = true;
                }

                String completeTitle = context.getResources().getString(2131887001);
                AlertDialog alertDialog;
                alertDialog = new AlertDialog.Builder(UserManualDownloadActivity.context).create();
                alertDialog.setCancelable(false);
                alertDialog.setTitle(completeTitle);
                alertDialog.setMessage("Location : /sdcard/Network Map/User Manual");
                alertDialog.setButton(UserManualDownloadActivity.context.getResources().getString(2131886774), new AlertButtonListener(alertDialog, 5));

                alertDialog.show();
                return;
            }

            default: {
                super.onPostExecute(value);
                // This path is empty unless execute received a KMZ path, and only then are the
                // extracted files cleaned up.
                String kmzPath = (String) this.target;
                if (!kmzPath.isEmpty()) {
                    // Paths are cut at the first dot anywhere in the path. For
                    // /sdcard/maps/trip.kmz, basePath is /sdcard/maps/trip and
                    // /sdcard/maps/trip.zip is renamed to /sdcard/maps/trip.kmz. A dot in a
                    // directory name would cut the path earlier.
                    String basePath = kmzPath.substring(0, kmzPath.indexOf("."));
                    String zipPath = kmzPath.substring(0, kmzPath.indexOf(".")) + ".zip";
                    File zipFile = new File(zipPath);
                    String zipName = zipFile.getName();
                    String fileName = zipName.substring(0, zipName.indexOf("."));
                    File kmzFile = new File(MessageUtils.concat(new StringBuilder().append(zipFile.getParent()),
                            File.separator, fileName, ".kmz"));
                    // Restore the .kmz name of the archive and remove the extracted files.
                    zipFile.renameTo(kmzFile);
                    // Both the KML file and the basePath entry are deleted, and the boolean
                    // results of delete are ignored.
                    new File((String) this.source).delete();
                    new File(basePath).delete();
                }

                Boolean success = (Boolean) this.result;
                MainActivity.progressHelper.hide();
                String message = MainActivity.activityInstance.getResources().getString(2131887001);
                if (!success.booleanValue()) {
                    message = MainActivity.activityInstance.getResources().getString(2131886420);
                }

                Toast.makeText(MainActivity.activityInstance, message, 1).show();
                // The route list is reloaded only while RouteListFragment.routesLoading is set.
                if (RouteListFragment.routesLoading) {
                    RouteListFragment.loadTempRoutes();
                }
                return;
            }
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0: {
                super.onPreExecute();
                // Keep the CPU awake while downloading
                PowerManager powerManager = (PowerManager) ((UserManualDownloadActivity) this.target).getSystemService("power");
                // Level 1 is PowerManager.PARTIAL_WAKE_LOCK. The lock is stored in result so
                // onPostExecute can release it.
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(1, this.getClass().getName());
                this.result = wakeLock;
                wakeLock.acquire();
                ((UserManualDownloadActivity) this.source).progressDialog.show();
                return;
            }

            default:
                super.onPreExecute();
                // onPreExecute runs before doInBackground, so this reset is overridden only when a
                // second path is passed to execute.
                this.target = "";
                return;
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        switch (this.mode) {
            case 0: {
                Integer[] progressValues = (Integer[]) values;
                super.onProgressUpdate(progressValues);
                UserManualDownloadActivity activity = (UserManualDownloadActivity) this.source;
                // Each update switches the dialog to a determinate 0 to 100 scale before setting
                // the percentage.
                activity.progressDialog.setIndeterminate(false);
                activity.progressDialog.setMax(100);
                activity.progressDialog.setProgress(progressValues[0]);
                return;
            }

            default:
                super.onProgressUpdate(values);
                return;
        }
    }
}
