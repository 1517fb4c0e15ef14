/*
 * Runs the app's main screen. A navigation drawer has thirteen entries, which map to positions 0
 * to 12 of showFragment; that method swaps a fragment into frame_container, starts another
 * activity or logs out. The options menu is rebuilt from currentPage for whichever page is shown.
 * Much of the state is static (colours, last position, current page, activity references, drawer
 * views), so static helpers and other classes can drive the screen, but onCreate must have run
 * first to fill it. Helpers that put data on the map switch to page 1, invalidate the menu and
 * post a runnable 400 ms later. The class also requests GPS updates sized by gpsSensitivity,
 * resumes actions from permission results by request code, and imports picked KML or KMZ files,
 * unzipping KMZ entries before handing paths to DownloadImportTask.
 */
package com.meldebex.mobile.gps.networkmap;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import app.listeners.CheckableItem;
import app.listeners.PhotoDialogListener;
import app.listeners.AlertDialogClickListener;
import app.listeners.DeviceListAdapter;
import app.listeners.RouteEditRunnable;
import app.listeners.MainMenuClickListener;
import app.listeners.ItemClickDispatcher;
import app.listeners.SelectableListAdapter;
import app.listeners.DrawerToggleCompat;
import app.listeners.ConnectivityReceiver;
import app.listeners.MainMenuRunnable;
import app.listeners.DeviceListAdapter2;
import app.listeners.LocationUpdateListener;
import app.listeners.StoreLinkClickListener;
import app.listeners.DownloadImportTask;
import app.listeners.OrgListAdapter;
import app.listeners.ActionRunnable;
import app.listeners.ItemListAdapter;
import app.listeners.ActionClickListener2;
import app.listeners.ApiResponseHandler;
import app.listeners.ResponseHandler;
import app.listeners.DialogActionListener2;
import app.listeners.ActionRunnable2;
import app.listeners.ServerRequestTask;
import app.listeners.UrlCheckThread;
import app.listeners.LoadingIndicator;
import app.listeners.DealerItem;
import app.listeners.DeviceItem;
import app.listeners.PagedItem;

import app.storage.AppDatabaseHelper;
import app.storage.NavItem;

import app.map.IncidentListFragment;
import app.map.NetworkDesignFragment;
import app.map.PatrollingFilterFragment;
import app.map.ClusterFragment;
import app.map.RouteListFragment;
import app.map.RoutesListener;
import app.map.MenuFragment;
import app.map.AboutFragment;
import app.map.JunctionListFragment;
import app.map.CustomerListFragment;
import app.map.DashboardFragment;
import app.map.CallbackDispatcher;
import app.map.RequestHelper;
import app.map.FilterCheckListener;
import app.map.MapFragment;

import app.geo.DistanceCalculator;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PolylineOptions;
import storage.StoragePaths;
import adapters.NavListAdapter;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.firebase.messaging.FirebaseMessaging;
import com.meldebex.mobile.gps.networkmap.app.AppController;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MainActivity extends AppCompatActivity implements RoutesListener
{
    /**
     * The colour values below are read from resources in onCreate. Being static, they stay 0 until
     * the first instance is created and are read again by each later onCreate, so they can be used
     * without an activity reference.
     */
    public static int colorPrimary;
    public static int colorSecondary;
    public static int colorTextDark;
    public static int colorSelected;
    public static int colorHighlight;
    public static int colorWarning;
    public static int colorSuccess;
    public static int colorInfo;
    public static int colorMuted;
    public static int colorAccent;
    public static int colorBackground;
    // Fibre colour "Blue" and the line colour for a colour name MapFragment.colorForName does not know.
    public static int blueColor;
    /**
     * Copy of colorPrimary taken in onCreate, so it is also 0 before an instance exists.
     */
    public static int defaultColor;

    /**
     * Launcher foreground drawable loaded in onCreate and kept static so it can be reached without
     * a context.
     */
    public static Drawable placeholderDrawable;
    
    /**
     * Icon array parallel to menuTitles. onCreate reads the resource id at each index for the
     * matching drawer entry and then recycles the array, so it must not be read after onCreate.
     */
    public TypedArray menuIcons;

    /**
     * Drawer entries in menu order, so index i is position i of showFragment. The ListView itself
     * shifts every entry down by one because of the header row added in onCreate.
     */
    public ArrayList navItems;
    /**
     * Obtained in onCreate. onResume and onDestroy use it only when both it and locationListener
     * are non-null, which covers an onCreate whose location setup threw part-way.
     */
    public LocationManager locationManager;
    public LocationUpdateListener locationListener;
    /**
     * Result of the GPS provider check made in promptEnableGps, taken once per onCreate.
     */
    public static boolean gpsEnabled;

    /**
     * Last known position, read by the locate-devices action and passed to
     * AddPatrolMarkerActivity. Nothing in this class assigns latitude, longitude or accuracy.
     */
    public static double latitude;
    public static double longitude;
    public static double heading;
    /**
     * Compared against 30.0 by the locate-devices action. At or above that value the user gets the
     * availability alert showing this number instead of the marker screen.
     */
    public static double accuracy;

    /**
     * Current action-bar title, written by the setTitle override. While it is null,
     * onCreateOptionsMenu inflates nothing.
     */
    public static CharSequence title;
    
    /**
     * Database helper created in onCreate with this activity as its context.
     */
    public static AppDatabaseHelper contextHelper;

    /**
     * Both activityInstance and currentActivity are set to the same instance at the start of
     * onCreate. The static helpers use them for contexts, permission requests and fragment
     * transactions, so calling those helpers before onCreate fails with a null reference.
     */
    public static MainActivity activityInstance;
    public static MainActivity currentActivity;

    /**
     * Default alarm ringtone resolved in onCreate; this class only prepares it and never plays it.
     */
    public static Ringtone notificationRingtone;
    /**
     * Created in onCreate with this activity. The logout branch of showFragment reads its field s
     * as a PopupWindow and dismisses that window if it is showing.
     */
    public static g1_2 popupManager;

    /**
     * The message bar and its text view are looked up in onCreate. showMessage writes to both, so
     * it relies on those lookups having succeeded.
     */
    public static RelativeLayout messageBar;
    public static TextView messageText;

    public CharSequence originalTitle;
    /**
     * Static so that showFragment, which is itself static, can close the drawer and mark the
     * checked row.
     */
    public static DrawerLayout drawerLayout;
    
    public static ListView drawerList;
    /**
     * Built in onCreate and registered as the drawer listener. onPostCreate and
     * onConfigurationChanged resync it, and onOptionsItemSelected uses its drawerIndicatorEnabled
     * flag and drawerLayout to open or close the drawer from the home button.
     */
    public DrawerToggleCompat drawerToggle;
    /**
     * Titles from menu_array, indexed by showFragment position; showFragment uses
     * menuTitles[position] as the action-bar title for every page except 0.
     */
    public static String[] menuTitles;
    /**
     * Stored at the end of the action-bar setup in onCreate; showFragment switches the home button
     * and title display through it.
     */
    public static androidx.appcompat.app.ActionBar supportActionBar;
    
    /**
     * Set by the first back press. While it is true, the next back press saves settings, logs out
     * and leaves the activity. The runnable posted 2000 ms after that first press receives this
     * activity.
     */
    public boolean exitPending=false;
    /**
     * Filled from the launch intent's kmzUriString extra. When it is non-empty on a fresh start,
     * onCreate opens the route list and shows the KMZ dialog instead of the dashboard.
     */
    public String kmzUri="";
    /**
     * Prefix for every server URL built in this class: route details, logout and per-cluster route
     * codes.
     */
    public static final String baseUrl = "http://server.example/Fibber/";

    /**
     * Initialised from LoginActivity.accessLevel when the class loads and read again in onCreate,
     * because a static initialiser runs only once per process. onCreate subscribes to push topics
     * only when it is above 0.
     */
    public static int orgId = LoginActivity.accessLevel;
    public static boolean isBusy = false;

    /**
     * Shared loading indicator. It is shown at the start of onCreate, before the cluster
     * route-code requests and at the start of importKmlFile; handleSearchResult and the
     * unsupported-file branch hide it.
     */
    public static final LoadingIndicator progressHelper = new LoadingIndicator(0);
    /**
     * Route ids currently drawn on the map. The locate-devices action refuses to run while it is
     * null or empty and otherwise forwards it to the marker screen. showRouteOnMap hands its old
     * value to the runnable together with the new ids.
     */
    public static String routeIdsInMap = null;

    /**
     * Start position for the map. onCreate replaces it with the saved initLat and initLng strings
     * when both parse, and the exiting back press saves it again.
     */
    public static LatLng initialLocation = new LatLng(9.6563884, 76.6857504);
    /**
     * onCreate stores the saved markerZoom plus 2, so the default of 10 gives 12, the same as this
     * initial value.
     */
    public static int markerZoom = 12;
    /**
     * A value of 0, 1 or anything else selects the larger, base or smaller minimum distance in
     * startLocationUpdates. onResume reads it again and restarts updates when it has changed.
     */
    public static int gpsSensitivity = 1;
    /**
     * Saved by saveTutorialMode and on exit. A value of 2 makes batch selection on the route list
     * also put a message in the message bar.
     */
    public static int tutorialMode = 0;

    /**
     * Built from LoginActivity.accessLevel when the class loads and rebuilt in onCreate, for the
     * same reason as orgId.
     */
    public static String profileImageUrl = "http://server.example/profiles/"+LoginActivity.accessLevel+".png";
    public static ImageView profileImage;

    public static int pendingAction = 0;
    /**
     * Position last loaded by showFragment; the options menu, the menu actions and the map helpers
     * all branch on it. It changes only when showFragment actually places a fragment, so positions
     * 11 and 12, or reselecting 1 while on the map, leave it as it was.
     */
    public static int currentPage = 0;

    /**
     * Puts routes on the map through ActionRunnable, which receives the new ids, the ids that were
     * on the map before, the route type and 0. currentActivity must already be set, because the
     * menu refresh and any fragment switch go through it.
     */
    public static void showRouteOnMap(int routeType, String routeIds)
    {
        // Read before the switch, so the runnable still sees what was drawn before this call.
        String currentRouteIds = routeIdsInMap;

        // Loading page 1 builds a new MapFragment and sets currentPage to 1; when the map is
        // already shown, only its state is reset.
        if(currentPage != 1) showFragment(1);
        else MapFragment.resetState();

        // Rebuilds the action bar, so onCreateOptionsMenu inflates the map menu for the new
        // currentPage.
        currentActivity.invalidateOptionsMenu();

        Handler handler0 = new Handler();
        // The fragment transaction from showFragment is committed asynchronously; the 400 ms delay
        // lets the new map fragment come up before the runnable acts on it.
        handler0.postDelayed(new ActionRunnable(routeIds, currentRouteIds, routeType, 0), 400);
    }

    /**
     * Copies the content behind srcUri into dstFile in 1 KB chunks until read returns -1. It
     * writes through a FileProvider content URI for the file, using the aplication_id string as
     * the authority. Any exception is logged under the tag Copy KMZ and the copy stops there; the
     * method returns normally either way.
     */
    public final void copyUriToFile(Uri srcUri, String dstFile)
    {
        try
        {
            // getUriForFile throws when dstFile lies outside the paths the FileProvider exposes;
            // the catch below then leaves only a log entry.
            Uri content_uri = FileProvider.getUriForFile(activityInstance, getResources().getString(R.string.aplication_id), new File(dstFile));

            InputStream is = getContentResolver().openInputStream(srcUri);
            OutputStream os = getContentResolver().openOutputStream(content_uri);

            byte[] buffer = new byte[1024];
            int length;

            while ((length = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, length);
            }

            is.close();
            os.flush();
            os.close();
        }
        catch (Exception e)
        {
            Log.e("Copy KMZ", e.getMessage());
        }
    }

    /**
     * Returns destUrl when no file exists there; otherwise it tries numbered names by recursion,
     * counting up from count. A new name keeps destUrl up to the position of the first dot in
     * sourceUrl, then the count, then sourceUrl from that dot on. With both arguments /d/net.kmz
     * and that file present, count 1 gives /d/net1.kmz; if that also exists, /d/net2.kmz, and so
     * on. Callers pass count 0 and the same path twice.
     */
    public static String uniqueFilePath(int count, String destUrl, String sourceUrl)
    {
        File dest = new File(destUrl);

        if(dest.exists())
        {
            count++;
            destUrl = destUrl.substring(0, sourceUrl.indexOf(".")) + count + sourceUrl.substring(sourceUrl.indexOf("."), sourceUrl.length());
            return uniqueFilePath(count, destUrl, sourceUrl);
        }
        else return destUrl;
    }
    
    /**
     * Returns true when at least one of the two storage permissions is held. Only when both are
     * denied does it request them under code 26 and return false. The answer then reaches
     * onRequestPermissionsResult, whose case 26 opens the KML picker if the permission is granted.
     */
    public static boolean hasStoragePermission()
    {
        if ((ContextCompat.checkSelfPermission(activityInstance, "android.permission.WRITE_EXTERNAL_STORAGE")
        != 0) && (ContextCompat.checkSelfPermission(activityInstance, "android.permission.READ_EXTERNAL_STORAGE")
        != 0))
        {
            String[] permissions = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE" };
            ActivityCompat.requestPermissions(currentActivity, permissions, 26);

            return false;
        }
        else return true;
    }

    /**
     * Checks the permission set that belongs to the request code. If the set is incomplete, it
     * asks for it under that same code and returns false, so the follow-up action runs from
     * onRequestPermissionsResult rather than from the caller. Code 207 covers audio recording, 209
     * the camera, and any other code image or storage access only.
     */
    public static boolean checkMediaPermissions(int request)
    { 
        // From API 33 this branch checks READ_MEDIA_IMAGES, the media permission those releases
        // use in place of general external-storage access.
        if (Build.VERSION.SDK_INT >= 33)
        {
            int storagePermission = ContextCompat.checkSelfPermission(activityInstance, "android.permission.READ_MEDIA_IMAGES");
            int audioPermission = ContextCompat.checkSelfPermission(activityInstance, "android.permission.RECORD_AUDIO");
            int mediaAudioPermission = ContextCompat.checkSelfPermission(activityInstance, "android.permission.READ_MEDIA_AUDIO");
            int cameraPermission = ContextCompat.checkSelfPermission(activityInstance, "android.permission.CAMERA");

            boolean granted = false;

            // Code 207 needs images, audio recording and media audio; 209 needs images and camera;
            // any other code needs images only.
            if(request == 207)
            {
                if((storagePermission == PackageManager.PERMISSION_GRANTED)
                && (audioPermission == PackageManager.PERMISSION_GRANTED)
                && (mediaAudioPermission == PackageManager.PERMISSION_GRANTED))
                {
                    granted = true;
                }
            }
            else if(request == 209)
            {
                if((storagePermission == PackageManager.PERMISSION_GRANTED)
                && (cameraPermission == PackageManager.PERMISSION_GRANTED))
                {
                    granted = true;
                }
            }
            else
            {
                if(storagePermission == PackageManager.PERMISSION_GRANTED)
                {
                    granted = true;
                }
            }

            // The requested set mirrors the set checked for each code, and returning false tells
            // the caller to wait for the permission callback.
            if(!granted)
            {
                if(request == 207)
                {
                    String[] permissions = new String[] { "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO", "android.permission.RECORD_AUDIO" };
                    ActivityCompat.requestPermissions(currentActivity, permissions, request);
                }
                else if(request == 209)
                {
                    String[] permissions = new String[] { "android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA" };
                    ActivityCompat.requestPermissions(currentActivity, permissions, request);
                }
                else ActivityCompat.requestPermissions(currentActivity, new String[]{"android.permission.READ_MEDIA_IMAGES"}, request);

                return false;
            }
        }
        else
        {
            int readPermission = ContextCompat.checkSelfPermission(activityInstance, "android.permission.READ_EXTERNAL_STORAGE");
            int writePermission = ContextCompat.checkSelfPermission(activityInstance, "android.permission.WRITE_EXTERNAL_STORAGE");
            int audioPermission = ContextCompat.checkSelfPermission(activityInstance, "android.permission.RECORD_AUDIO");
            int mediaAudioPermission = ContextCompat.checkSelfPermission(activityInstance, "android.permission.READ_MEDIA_AUDIO");
            int cameraPermission = ContextCompat.checkSelfPermission(activityInstance, "android.permission.CAMERA");

            boolean granted = false;

            // Below API 33 every code needs read and write external storage, plus the audio
            // permissions for 207 or the camera for 209.
            if(request == 207)
            {
                if((readPermission == PackageManager.PERMISSION_GRANTED)
                && (writePermission == PackageManager.PERMISSION_GRANTED)
                && (audioPermission == PackageManager.PERMISSION_GRANTED)
                && (mediaAudioPermission == PackageManager.PERMISSION_GRANTED))
                {
                    granted = true;
                }
            }
            else if(request == 209)
            {
                if((readPermission == PackageManager.PERMISSION_GRANTED)
                && (writePermission == PackageManager.PERMISSION_GRANTED)
                && (cameraPermission == PackageManager.PERMISSION_GRANTED))
                {
                    granted = true;
                }
            }
            else if((readPermission == PackageManager.PERMISSION_GRANTED)
            && (writePermission == PackageManager.PERMISSION_GRANTED))
            {
                granted = true;
            }

            // Uses the same code-to-set mapping as the branch above, with the older storage
            // permissions.
            if(!granted)
            {
                if(request == 207)
                {
                    String[] permissions = new String[] { "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.MANAGE_DOCUMENTS" };
                    ActivityCompat.requestPermissions(currentActivity, permissions, request);
                }
                else if(request == 209)
                {
                    String[] permissions = new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA" };
                    ActivityCompat.requestPermissions(currentActivity, permissions, request);
                }
                else
                {
                    String[] permissions = new String[] { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
                    ActivityCompat.requestPermissions(currentActivity, permissions, request);
                }

                return false;
            }
        }

        return true;
    }

    /**
     * Builds the GetRouteDetails URL for the route from the org, session and login values, makes
     * sure the application's Volley queue exists, and removes this URL's cache entry. Any later
     * Volley request for the identical URL therefore cannot be answered from Volley's cache.
     */
    public static void fetchRouteDetails(int routeId)
    {
        String loginUrl = baseUrl + "GetRouteDetails?orgId=" + orgId + "&routeId=" + routeId + "&sessionId=" + LoginActivity.sessionId + "&loginId=" + LoginActivity.username; 
        // Only spaces are escaped; other characters in the session and login values are kept as
        // they are.
        loginUrl = loginUrl.replace(" ", "%20");
        
        AppController controller = AppController.getInstance();
        
        // The queue is created lazily on the application context, so its cache can be reached even
        // if nothing has sent a request yet.
        if(controller.requestQueue == null)
        {
            controller.requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(controller.getApplicationContext());
        }
            
        // A cache key must match the URL string exactly, which is why it is built in the same way
        // as a request for it would be, spaces replaced included.
        controller.requestQueue.getCache().remove(loginUrl);
    }

    /**
     * Switches the main content to drawer position 0 to 12. Positions 0 to 10 build a fragment and
     * commit it in place of frame_container on the back stack; 11 starts the license screen; 12
     * logs out and finishes the activity. The drawer check, title and currentPage are updated only
     * when a fragment was built; otherwise the call only logs that nothing was loaded.
     */
    public static void showFragment(int position)
    {
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED, which undoes the orientation lock that onPause
        // applies.
        currentActivity.setRequestedOrientation(-1);
        Fragment fragment = null;

        switch (position)
        {
            case 0:
                fragment = new DashboardFragment();
                break;

            case 1:
                // Reselecting the map closes the drawer and resets the existing MapFragment.
                // Because no new fragment is built, the method ends in the log branch and
                // currentPage stays 1.
                if(currentPage == 1)
                {
                    drawerLayout.closeDrawer(drawerList);
                    MapFragment.resetState();
                }
                else fragment = new MapFragment();
                break;

            case 2:
                fragment = new ClusterFragment();
                break;

            case 3:
                fragment = new RouteListFragment();
                break;

            case 4:
                fragment = new JunctionListFragment();
                break;

            case 5:
                fragment = new CustomerListFragment();
                break;

            case 6:
                fragment = new IncidentListFragment();
                break;

            case 7:
                fragment = new PatrollingFilterFragment();
                break;

            case 8:
                fragment = new NetworkDesignFragment();
                break;

            case 9:
                fragment = new MenuFragment();
                break;

            case 10:
                fragment = new AboutFragment();
                break;

            // Opens LicenseDetails as a separate activity. No fragment is created, so the drawer
            // state and currentPage do not change.
            case 11:
               activityInstance.startActivity(new Intent(currentActivity, LicenseDetails.class));
            break;

            // Logout: the popup is dismissed and the drawers closed first, then the server logout
            // and broadcast are sent. The orgId push topic is dropped, and username, password and
            // userType are removed from the saveddata preferences before the activity finishes.
            case 12:
                PopupWindow popup = (PopupWindow)popupManager.s;
    
                if (popup != null && popup.isShowing())
                {
                    popup.dismiss();
                }

                drawerLayout.closeDrawers();
    
                logout();

                FirebaseMessaging controller = FirebaseMessaging.getInstance();
                controller.unsubscribeFromTopic("orgId_" + orgId);

                SharedPreferences.Editor editor = activityInstance.getSharedPreferences("saveddata", MODE_PRIVATE).edit();
                editor.remove("username");
                editor.remove("password");
                editor.remove("userType");
                editor.apply();

                currentActivity.finish();
            break;
        }
        if (fragment != null)
        {
            try
            {
                // Applies the chosen language to the application resources before the new fragment
                // is committed, so the strings it loads use that locale; a failure is only
                // printed.
                if (LoginActivity.language != null)
                {
                    Locale locale = new Locale(LoginActivity.language);
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    activityInstance.getApplicationContext().getResources().updateConfiguration(config, activityInstance.getApplicationContext().getResources().getDisplayMetrics());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            FragmentManager fragmentManager = currentActivity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment, null);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

            // Row 0 of the ListView is the header, so drawer position n is list row n + 1.
            drawerList.setItemChecked(position + 1, true);
            drawerList.setSelection(position + 1);

            // The dashboard shows the app name followed by the trademark sign (0x2122), with the
            // home button and title visible. Every other page takes its title from menuTitles and
            // turns off the home button and the title display.
            if (position == 0)
            {
                currentActivity.setTitle("Network Map" + (char) 0x2122);
                supportActionBar.setHomeButtonEnabled(true);
                supportActionBar.setDisplayShowHomeEnabled(true);
                supportActionBar.setDisplayShowTitleEnabled(true);
            }
            else
            {
                currentActivity.setTitle(menuTitles[position]);
                supportActionBar.setHomeButtonEnabled(false);
                supportActionBar.setDisplayShowTitleEnabled(false);
            }

            drawerLayout.closeDrawer(drawerList);
            // Recorded after the transaction is queued, so later calls to onCreateOptionsMenu and
            // the menu actions see the new page.
            currentPage = position;
        }
        else Log.e("MainActivity", "No new fragment loaded");
    }

    /**
     * Turns a picked URI into a file-system path, or returns null when none is found. Document
     * URIs from the external-storage, downloads and media providers are first mapped either to a
     * direct path or to a URI plus selection that can be queried. Content URIs are then queried
     * for the _data column, and file URIs give their own path.
     */
    public static String getPathFromUri(MainActivity activity, Uri uri)
    {
        String path = null;
        String selection = null;
        String[] selectionArgs = null;

        if (DocumentsContract.isDocumentUri(activity.getApplicationContext(), uri))
        {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()))
            {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                // The document id has the form volume:relative, for example
                // primary:Download/net.kml, which gives the external storage directory followed by
                // /Download/net.kml. The volume part before the colon is not used.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()))
            {
                String id = DocumentsContract.getDocumentId(uri);
                // newer providers give ids such as "msf:12": their own uri is queried instead
                if (id.matches("\\d+")) uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
            }
            else if ("com.android.providers.media.documents".equals(uri.getAuthority()))
            {
                // Media ids look like image:1234. The type picks the MediaStore table and the
                // number becomes the _id selection argument, so image:1234 queries the images
                // table for _id 1234. A type other than image, video or audio keeps the document
                // URI but still gets the selection.
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                String type = split[0];

                if ("image".equals(type))
                {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                else if ("video".equals(type))
                {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                else if ("audio".equals(type))
                {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[] { split[1] };
            }
        }

        if ("content".equalsIgnoreCase(uri.getScheme()))
        {
            // URIs from the photos provider are answered with their last path segment, without a
            // query.
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority()))
            {
                return uri.getLastPathSegment();
            }

            String[] projection = { "_data" };
            Cursor cursor = null;

            try
            {
                // Only the first row is read. An empty result returns null; a missing _data column
                // or a failed query also returns null, after a printed stack trace.
                cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");

                if (cursor.moveToFirst())
                {
                    return cursor.getString(column_index);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme()))
        {
            return uri.getPath();
        }
        // Any other scheme, or a query that found nothing, returns null.
        return path;
    }

    /**
     * Ends the session on the server by requesting GetUserByMode1 with mode=2 and the stored
     * credentials on a ServerRequestTask tagged receive and logout. It then broadcasts
     * com.package.ACTION_LOGOUT, the action for which onCreate registers a ConnectivityReceiver.
     */
    public static void logout()
    {
        // The password is URI-encoded, while the other values only have their spaces replaced on
        // the next line. logFlag is 1 when LoginActivity.rememberFlag is set and 0 otherwise.
        String loginUrl = baseUrl + "GetUserByMode1?loginId=" + LoginActivity.username + "&password=" + Uri.encode(LoginActivity.password) + "&mode=2&sessionId=" + LoginActivity.sessionId + "&country=" + LoginActivity.country + "&logFlag=" + (LoginActivity.rememberFlag ? 1 : 0);
        loginUrl = loginUrl.replace(" ", "%20");

        ServerRequestTask networkTask = new ServerRequestTask(activityInstance);
        networkTask.execute(loginUrl, "receive", "logout");

        Intent logoutIntent = new Intent();
        logoutIntent.setAction("com.package.ACTION_LOGOUT");
        activityInstance.sendBroadcast(logoutIntent);
    }

    /**
     * Opens the system document picker for KML and KMZ files. Both MIME types are listed through
     * EXTRA_MIME_TYPES and only openable items are offered. The result comes back under request
     * code 49, which onActivityResult handles.
     */
    public static void openKmlPicker(MainActivity activity)
    {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("application/vnd.google-earth.kml+xml|application/vnd.google-earth.kmz");
        String[] mimeTypes ={"application/vnd.google-earth.kml+xml","application/vnd.google-earth.kmz"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        Intent chooser = Intent.createChooser(intent, "Select KML or KMZ file");
        activity.startActivityForResult(chooser, 49);
    }

    /**
     * Handles three request codes: 49 for the KML picker, 100, which only shows a toast, and 210
     * for the place search. A result code of -1 is RESULT_OK.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 49)
        {
            if (resultCode == -1)
            {
                Uri imageUri = data.getData();

                // The picked URI is resolved to a file path so its extension can be checked. A
                // null path, or a path with another extension, ends here without a message.
                String path = getPathFromUri(activityInstance, imageUri);

                if (path != null && (path.endsWith(".kmz") || path.endsWith(".kml")))
                {
                    File fl = new File(path);
                    // importKmlFile reads both the file name and the content through this file
                    // URI, so the path is converted back into one.
                    Uri kmlUri = Uri.fromFile(fl);
                    path = kmlUri.getPath();
                    importKmlFile(kmlUri);
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_file), Toast.LENGTH_SHORT).show();
            }
        }
        else if (requestCode == 100)
        {
            Toast.makeText(activityInstance, "Main activity 1476", Toast.LENGTH_LONG).show();
        }
        else if (requestCode == 210)
        {
            if (resultCode == -1 && data != null)
            {
                try
                {
                    // For a successful place search, the place's location and display name are
                    // passed to MapFragment.showLocation. Any exception is logged under the
                    // Autocomplete Error tag.
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    String p =place.getDisplayName();
                    LatLng l =place.getLocation();
                    place.getFormattedAddress();
                    MapFragment.showLocation(l, p);
                    l.toString();
                }
                catch (Exception e)
                {
                    Log.e("Autocomplete Error", "Error retrieving place: " + e.getMessage());
                }
            }
            else if (resultCode == 2 && data != null)
            {
                Log.e("Autocomplete Error", Autocomplete.getStatusFromIntent(data).getStatusMessage());
            }
        }
    }

    /**
     * Back needs two presses to exit. The first press toggles the drawer, sets exitPending, shows
     * the exit message and posts a MainMenuRunnable for this activity 2000 ms later. A second
     * press while exitPending is set saves the start location and tutorial mode, logs out and lets
     * the superclass handle Back.
     */
    @Override
    public final void onBackPressed()
    {
        if(exitPending)
        {
            // Saved under the same keys onCreate reads, so the next start restores initialLocation
            // and tutorialMode.
            SharedPreferences.Editor editor = activityInstance.getSharedPreferences("saveddata", MODE_PRIVATE).edit();
            editor.putString("initLat", String.valueOf(initialLocation.latitude));
            editor.putString("initLng", String.valueOf(initialLocation.longitude));
            editor.putInt("tutorialMode", tutorialMode);
            editor.apply();

            logout();

            super.onBackPressed();
        }
        else
        {
            try
            {
                // Gravity value 3 is Gravity.LEFT, the edge the drawer is opened from.
                if(drawerLayout.isDrawerOpen(3))
                {
                    drawerLayout.closeDrawers();
                }
                else drawerLayout.openDrawer(3);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            
            exitPending=true;
            Toast.makeText(this, getResources().getString(R.string.exit_message), Toast.LENGTH_SHORT).show();

            String loginId = LoginActivity.username;

            Handler handler = new Handler();
            handler.postDelayed(new MainMenuRunnable(this, 1), 2000);
        }
    }

    /**
     * After the drawer indicator is reloaded, only the dashboard is rebuilt, by calling
     * showFragment(0) again, which commits a fresh DashboardFragment; other pages keep their
     * current fragment.
     */
    @Override
    public final void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);

        // Reload the drawer indicator for the new configuration
        Activity toggleActivity = drawerToggle.activity;
        ActionBar actionBar = toggleActivity.getActionBar();
        TypedArray attributes = (actionBar != null ? actionBar.getThemedContext() : toggleActivity)
                .obtainStyledAttributes(null, DrawerToggleCompat.themeAttrs, android.R.attr.actionBarStyle, 0);
        attributes.getDrawable(0);
        attributes.recycle();
        // The drawable is fetched again from the toggle's resource id, so it comes from the new
        // configuration's resources, and syncState then redraws it.
        drawerToggle.drawerImage = ContextCompat.getDrawable(drawerToggle.activity, drawerToggle.drawerImageResource);
        drawerToggle.syncState();

        int orientation = config.orientation;

        if(currentPage == 0) showFragment(0);
    }

    /**
     * Sets up everything the static helpers rely on. The order matters: promptEnableGps and
     * showFragment read static fields that are assigned earlier in this method. After the activity
     * references come the saved settings, colours, location, drawer, action bar, first page,
     * message bar and logout receiver.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Must come first, because promptEnableGps, the preference reads and showFragment below
        // all go through these references.
        MainActivity.activityInstance=this;
        currentActivity = this;

        profileImageUrl = "";
        profileImageUrl = "http://server.example/profiles/"+LoginActivity.accessLevel+".png";

        contextHelper = new AppDatabaseHelper(this);
        orgId = LoginActivity.accessLevel;

        // Coordinates are saved as strings, and the defaults are the current initialLocation
        // values, so missing keys leave it unchanged after the parse below.
        SharedPreferences settings = activityInstance.getSharedPreferences("saveddata", MODE_PRIVATE);

        String lat = settings.getString("initLat", String.valueOf(initialLocation.latitude));
        String lng = settings.getString("initLng", String.valueOf(initialLocation.longitude));
        tutorialMode = settings.getInt("tutorialMode", 0);
        // The stored zoom plus 2, so the default of 10 gives 12.
        markerZoom = settings.getInt("markerZoom", 10) + 2;
        gpsSensitivity = settings.getInt("gpsSensitivity", 1);

        try
        {
            // A value that does not parse leaves initialLocation as it was and only prints the
            // error.
            initialLocation = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
       
        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        notificationRingtone = RingtoneManager.getRingtone(activityInstance, notificationSoundUri);

        popupManager = new g1_2(activityInstance);

        // Only when orgId is positive does the app subscribe to the push topics All and
        // orgId_<id>; the logout branch of showFragment unsubscribes only from the second.
        // Failures are logged and do not stop onCreate.
        if(orgId > 0)
        {
            try
            {
                FirebaseMessaging controller = FirebaseMessaging.getInstance();
                controller.subscribeToTopic("All");
                
                FirebaseMessaging controller2 = FirebaseMessaging.getInstance();
                controller2.subscribeToTopic("orgId_" + orgId);
            }
            catch(Exception e)
            {
                Log.e("FirebaseError", e.toString());
            }
        }

        Bundle extras = getIntent().getExtras();
        if(extras != null && extras.containsKey("kmzUriString"))
        {
            kmzUri = extras.getString("kmzUriString");
        }
        
        placeholderDrawable = this.getResources().getDrawable(R.drawable.ic_launcher_foreground);
        colorPrimary = getResources().getColor(2131099682);
        colorSecondary = getResources().getColor(2131099787);
        getResources().getColor(2131100463);
        colorTextDark = getResources().getColor(2131100839);
        getResources().getColor(2131099771);
        getResources().getColor(2131100885);
        getResources().getColor(2131100461);
        getResources().getColor(2131099797);
        colorSelected = getResources().getColor(2131099792);
        colorHighlight = getResources().getColor(2131100859);
        colorAccent = getResources().getColor(2131100857);
        colorWarning = getResources().getColor(2131099783);
        colorSuccess = getResources().getColor(2131099784);
        colorInfo = getResources().getColor(2131099785);
        colorMuted = getResources().getColor(2131099786);
        colorBackground = getResources().getColor(2131100487);
        // The one id missing from the run of fibre colours MapFragment.colorForName reads
        // (2131099770-2131099780, color1..color12 in name order: Blue first).
        blueColor = getResources().getColor(R.color.color_0079);
        defaultColor = colorPrimary;
        
        // Registering the location updates with the location manager.
        // This requires the LOCATION permission.

        try
        {
            // All location setup sits in one try block, so a failure leaves the remaining location
            // fields null and is only logged; the rest of onCreate still runs.
            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            
            // Runs before the permission check, so a disabled GPS provider prompts the user even
            // before location permission is granted.
            promptEnableGps();

            locationListener = new LocationUpdateListener();

            // Without fine location, updates wait for the grant: request code 12 starts them in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)
            {
                String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
                ActivityCompat.requestPermissions(this, permissions, 12);
            }
            else startLocationUpdates();
        }
        catch(Exception e)
        {
            Log.e("MainActivity", e.toString());
        }
        
        // At this point the title is the activity's own label, and it is kept as originalTitle.
        title = this.getTitle();
        originalTitle = title;
        menuTitles = getResources().getStringArray(R.array.menu_array);

        menuIcons = getResources().obtainTypedArray(R.array.menu_icons);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.list_slide_menu);
        navItems = new ArrayList();

        // Header with the user's role, name and profile image. It is added as a non-selectable row
        // 0, which is why showFragment checks position + 1.
        View header=(LinearLayout) currentActivity.getLayoutInflater().inflate(R.layout.header_main_menu,null);

        TextView userRole = header.findViewById(R.id.userRole);
        TextView userName = header.findViewById(R.id.userName);
        profileImage = header.findViewById(R.id.profile_image);
        
        // Shows the loading indicator and starts a UrlCheckThread with argument 2; nothing in this
        // method hides the indicator again.
        progressHelper.show(currentActivity);
        new UrlCheckThread(2).start();

        ImageView closeButton = header.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new MainMenuClickListener(this, 0));
        
        userRole.setText(LoginActivity.accountType);
        userName.setText(LoginActivity.displayName);
        drawerList.addHeaderView(header, null, false);

        // Each entry pairs title i with icon i, and getResourceId returns -1 when the icon array
        // has no resource at i. menu_array and menu_icons must therefore list the same pages in
        // showFragment order.
        navItems.add(new NavItem(menuTitles[0], menuIcons.getResourceId(0, -1)));
        navItems.add(new NavItem(menuTitles[1], menuIcons.getResourceId(1, -1)));
        navItems.add(new NavItem(menuTitles[2], menuIcons.getResourceId(2, -1)));
        navItems.add(new NavItem(menuTitles[3], menuIcons.getResourceId(3, -1)));
        navItems.add(new NavItem(menuTitles[4], menuIcons.getResourceId(4, -1)));
        navItems.add(new NavItem(menuTitles[5], menuIcons.getResourceId(5, -1)));
        navItems.add(new NavItem(menuTitles[6], menuIcons.getResourceId(6, -1)));
        navItems.add(new NavItem(menuTitles[7], menuIcons.getResourceId(7, -1)));
        navItems.add(new NavItem(menuTitles[8], menuIcons.getResourceId(8, -1)));
        navItems.add(new NavItem(menuTitles[9], menuIcons.getResourceId(9, -1)));
        navItems.add(new NavItem(menuTitles[10], menuIcons.getResourceId(10, -1)));
        navItems.add(new NavItem(menuTitles[11], menuIcons.getResourceId(11, -1)));
        navItems.add(new NavItem(menuTitles[12], menuIcons.getResourceId(12, -1)));

        menuIcons.recycle();
        
        // The adapter receives the application context and the shared navItems list directly
        // through its fields.
        NavListAdapter adapter = new NavListAdapter();
        adapter.context = getApplicationContext();
        adapter.items = navItems;
        drawerList.setAdapter(adapter);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The home button shows the menu icon; onOptionsItemSelected uses it to open and close the
        // drawer.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_menu_white);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        supportActionBar = getSupportActionBar();
        
        drawerToggle = new DrawerToggleCompat(this, this, drawerLayout);

        drawerLayout.setDrawerListener(drawerToggle);

        // Only a fresh start picks the first page; after a recreation the fragment manager
        // restores the previous fragment itself.
        if (savedInstanceState == null)
        {
            // When the app was started with a KMZ, the route list is shown and storage permission
            // is requested. A dialog then offers OK, handled by StoreLinkClickListener(this, 1),
            // and Cancel, handled by AlertDialogClickListener(21).
            if(!kmzUri.isEmpty())
            {
                showFragment(3); 
                hasStoragePermission();

                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                builder.setTitle(getResources().getString(R.string.kmz_title));
                builder.setMessage(getResources().getString(R.string.kmz_message));
                builder.setCancelable(true);
                builder.setPositiveButton(getResources().getString(R.string.ok), new StoreLinkClickListener(this, 1));
                builder.setNegativeButton(getResources().getString(R.string.cancel), new AlertDialogClickListener(21));
                builder.create();
                builder.show();
            }
            else showFragment(0);
        }
       
        // Taps on drawer rows go to ItemClickDispatcher(8).
        drawerList.setOnItemClickListener(new ItemClickDispatcher(8));

        // The welcome dialog appears only when LoginActivity.launchCount is exactly 3.
        if(LoginActivity.launchCount == 3) showWelcomeDialog();

        // These views are looked up inside a try block, so a layout that lacks them only causes a
        // log entry; showMessage then has nothing to write to.
        try
        {
            messageBar = (RelativeLayout)findViewById(R.id.messageBar);
            
            Button dismiss = (Button)findViewById(R.id.dismiss);
            dismiss.setOnClickListener(new MainMenuClickListener(this, 1));
            
            Button undoButton = (Button)findViewById(R.id.undoButton);
            undoButton.setOnClickListener(new ActionClickListener2(4));
            
            messageText = (TextView)findViewById(R.id.infoText);
        }
        catch (Exception e)
        {
            Log.e("Error", "" + e.toString());
        }

        // Receiver for the broadcast that logout() sends. It is registered as not exported, so
        // broadcasts from other apps do not reach it. Before API 26 no receiver is registered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(this, 0);

        if (Build.VERSION.SDK_INT >= 33)
        {
            ContextCompat.registerReceiver(this, connectivityReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        else if (Build.VERSION.SDK_INT >= 26)
        {
            ContextCompat.registerReceiver(this, connectivityReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Inflates the menu that belongs to currentPage and sets item visibility and icons from the
     * static state of that page's fragment. Pages without a branch here, and any page while title
     * is null, get an empty menu. The method always returns true, so whatever was inflated is
     * shown.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        if(title != null)
        {
            if(currentPage == 0)
            {
                MenuInflater menuInflater0 = getMenuInflater();
                menuInflater0.inflate(R.menu.main_menu, menu);
                
                // MainMenuRunnable(this, 2) is posted to the main thread, so it runs after this
                // menu has been built.
                Handler handler = new Handler();
                Runnable checkTask = new MainMenuRunnable(this, 2);
                handler.post(checkTask);

                title.toString();
            }

            if(currentPage == 1)
            {
                MenuInflater menuInflater2 = getMenuInflater();
                menuInflater2.inflate(R.menu.map_menu, menu);
                
                // While the map auto-centres, the follow_me item shows the tick icon.
                if(MapFragment.autoCenter) menu.findItem(R.id.follow_me).setIcon(R.drawable.tick_round);

                title.toString();
            }

            if(currentPage == 2)
            {
                MenuInflater menuInflater2 = getMenuInflater();
                menuInflater2.inflate(R.menu.cluster_menu, menu);

                title.toString();
            }

            if(currentPage == 3)
            {
                MenuInflater menuInflater8 = getMenuInflater();
                menuInflater8.inflate(R.menu.routes_menu, menu);

                // In the normal route list, the select-all toggle and the route popup item are
                // hidden and manage_filter is shown. In all-routes or orphan mode it is the other
                // way round. Both items are the ones onOptionsItemSelected handles under the same
                // ids.
                if(!RouteListFragment.allRoutesMode && !RouteListFragment.orphanMode)
                {
                    menu.findItem(2131297407).setVisible(false);
                    menu.findItem(2131297390).setVisible(false);
                    menu.findItem(R.id.manage_filter).setVisible(true);
                }
                else
                {
                    menu.findItem(2131297407).setVisible(true);
                    menu.findItem(2131297390).setVisible(true);
                    menu.findItem(R.id.manage_filter).setVisible(false);

                    // The route popup icon reflects the chosen location filter. When no last check
                    // is recorded, checkedIndex values -1, 1, 2 and 0 give filter_default,
                    // location_menu, map_menu and globe, and any other value keeps the inflated
                    // icon. Once lastCheckedIndex is set, the icon is more.
                    if(RouteListFragment.lastCheckedIndex == -1)
                    {
                        if(RouteListFragment.checkedIndex == -1)
                        {
                            menu.findItem(2131297390).setIcon(R.drawable.filter_default);
                        }
                        else if(RouteListFragment.checkedIndex == 1) menu.findItem(2131297390).setIcon(R.drawable.location_menu);
                        else if(RouteListFragment.checkedIndex == 2) menu.findItem(2131297390).setIcon(R.drawable.map_menu);
                        else if(RouteListFragment.checkedIndex == 0) menu.findItem(2131297390).setIcon(R.drawable.globe);
                    }
                    else menu.findItem(2131297390).setIcon(R.drawable.more);
                }

                title.toString();
            }

            if(currentPage == 4)
            {
                MenuInflater menuInflater4 = getMenuInflater();
                menuInflater4.inflate(R.menu.devices_menu, menu);

                // The sort item's icon is picked from sortOrder, then from sortField or
                // filterMode. For example, sortOrder 1 with sortField 0 and filterMode 1 gives
                // desc_id, and sortOrder 0 with filterMode 2 gives cluster. Combinations without a
                // branch keep the inflated icon.
                if(JunctionListFragment.sortOrder == 1)
                {
                    if(JunctionListFragment.sortField == -1)
                    {
                        menu.findItem(2131297400).setIcon(R.drawable.filter_default);
                    }
                    else if(JunctionListFragment.sortField == 0)
                    {
                        if(JunctionListFragment.filterMode == 0)
                        {
                            menu.findItem(2131297400).setIcon(R.drawable.asc_id);
                        }
                        else if(JunctionListFragment.filterMode == 1)
                        {
                            menu.findItem(2131297400).setIcon(R.drawable.desc_id);
                        }
                        else if(JunctionListFragment.filterMode == 2)
                        {
                            menu.findItem(2131297400).setIcon(R.drawable.client_filter);
                        }
                        else menu.findItem(2131297400).setIcon(R.drawable.asc_id);
                    }
                    else if(JunctionListFragment.sortField == 1)
                    {
                        menu.findItem(2131297400).setIcon(R.drawable.asc_cust);
                    }
                    else if(JunctionListFragment.sortField == 2)
                    {
                        menu.findItem(2131297400).setIcon(R.drawable.desc_cust);
                    }
                    else if(JunctionListFragment.sortField == 3)
                    {
                        menu.findItem(2131297400).setIcon(R.drawable.ic_group);
                    }
                }
                else if(JunctionListFragment.sortOrder == 0)
                {
                    if(JunctionListFragment.filterMode == 0)
                    {
                        menu.findItem(2131297400).setIcon(R.drawable.asc_loc);
                    }
                    else if(JunctionListFragment.filterMode == 1)
                    {
                        menu.findItem(2131297400).setIcon(R.drawable.desc_loc);
                    }
                    else if(JunctionListFragment.filterMode == 2)
                    {
                        menu.findItem(2131297400).setIcon(R.drawable.cluster);
                    }
                    else menu.findItem(2131297400).setIcon(R.drawable.asc_loc);
                }
                else if(JunctionListFragment.sortOrder == 2)
                {
                    if(JunctionListFragment.filterMode == 0)
                    {
                        menu.findItem(2131297400).setIcon(R.drawable.globe_small);
                    }
                    else if(JunctionListFragment.filterMode == 1)
                    {
                        menu.findItem(2131297400).setIcon(R.drawable.route_filter);
                    }
                    else if(JunctionListFragment.filterMode == 2)
                    {
                        menu.findItem(2131297400).setIcon(R.drawable.client_list);
                    }
                    else menu.findItem(2131297400).setIcon(R.drawable.globe_small);
                }

                // The cluster popup item shows asc_order when mode is 0 and desc_order for any
                // other value.
                if(JunctionListFragment.mode == 0)
                {
                    menu.findItem(2131297388).setIcon(R.drawable.asc_order);
                }
                else menu.findItem(2131297388).setIcon(R.drawable.desc_order);

                title.toString();
            }

            // Incidents reuse the routes menu with the route popup and manage_filter hidden.
            // Select-all is shown only while at least one of the attended, unattended and resolved
            // filters is on.
            if(currentPage == 6)
            {
                MenuInflater menuInflater8 = getMenuInflater();
                menuInflater8.inflate(R.menu.routes_menu, menu);

                menu.findItem(2131297390).setVisible(false);
                menu.findItem(R.id.manage_filter).setVisible(false);

                if(!IncidentListFragment.showAttended && !IncidentListFragment.showUnattended && !IncidentListFragment.showResolved) menu.findItem(2131297407).setVisible(false);
                else menu.findItem(2131297407).setVisible(true);

                title.toString();
            }

            if(currentPage == 7)
            {
                MenuInflater menuInflater7 = getMenuInflater();
                menuInflater7.inflate(R.menu.filter_menu, menu);
            }

            if(currentPage == 8)
            {
                MenuInflater menuInflater8 = getMenuInflater();
                menuInflater8.inflate(R.menu.design_menu, menu);

                title.toString();
            }

            // Customers reuse the devices menu with the cluster popup item hidden. Here the sort
            // icon depends first on sortField, and with sortField 1 only selectedCustomerId -1 or
            // 0 leads to an icon. Example: sortField 2, sortOrder 0 and filterMode 1 give
            // junction_filter.
            if(currentPage == 5)
            {
                MenuInflater menuInflater5 = getMenuInflater();
                menuInflater5.inflate(R.menu.devices_menu, menu);

                menu.findItem(2131297388).setVisible(false);

                if(CustomerListFragment.sortField == 1)
                {
                    if(CustomerListFragment.selectedCustomerId == -1)
                    {
                        menu.findItem(2131297400).setIcon(R.drawable.filter_default);
                    }
                    else if(CustomerListFragment.selectedCustomerId == 0)
                    {
                        if(CustomerListFragment.sortOrder == 0)
                        {
                            if(CustomerListFragment.filterMode == 1)
                            {
                                menu.findItem(2131297400).setIcon(R.drawable.route_list);
                            }
                            else if(CustomerListFragment.filterMode == 2)
                            {
                                menu.findItem(2131297400).setIcon(R.drawable.network_device);
                            }
                            else menu.findItem(2131297400).setIcon(R.drawable.asc_id);
                        }
                        else if(CustomerListFragment.sortOrder == 1)
                        {
                            menu.findItem(2131297400).setIcon(R.drawable.desc_id);
                        }
                        else if(CustomerListFragment.sortOrder == 2)
                        {
                            menu.findItem(2131297400).setIcon(R.drawable.client_filter);
                        }
                        else menu.findItem(2131297400).setIcon(R.drawable.asc_id);
                    }
                }
                else if(CustomerListFragment.sortField == 0)
                {
                    if(CustomerListFragment.sortOrder == 0)
                    {
                        if(CustomerListFragment.filterMode == 1)
                        {
                            menu.findItem(2131297400).setIcon(R.drawable.device_filter);
                        }
                        else if(CustomerListFragment.filterMode == 2)
                        {
                            menu.findItem(2131297400).setIcon(R.drawable.network_filter);
                        }
                        else menu.findItem(2131297400).setIcon(R.drawable.asc_loc);
                    }
                    else if(CustomerListFragment.sortOrder == 1)
                    {
                        menu.findItem(2131297400).setIcon(R.drawable.desc_loc);
                    }
                    else if(CustomerListFragment.sortOrder == 2)
                    {
                        menu.findItem(2131297400).setIcon(R.drawable.cluster);
                    }
                    else menu.findItem(2131297400).setIcon(R.drawable.asc_loc);
                }
                else if(CustomerListFragment.sortField == 2)
                {
                    if(CustomerListFragment.sortOrder == 0)
                    {
                        if(CustomerListFragment.filterMode == 1)
                        {
                            menu.findItem(2131297400).setIcon(R.drawable.junction_filter);
                        }
                        else if(CustomerListFragment.filterMode == 2)
                        {
                            menu.findItem(2131297400).setIcon(R.drawable.route_select);
                        }
                        else menu.findItem(2131297400).setIcon(R.drawable.globe_small);
                    }
                    else if(CustomerListFragment.sortOrder == 1)
                    {
                        menu.findItem(2131297400).setIcon(R.drawable.route_filter);
                    }
                    else if(CustomerListFragment.sortOrder == 2)
                    {
                        menu.findItem(2131297400).setIcon(R.drawable.client_list);
                    }
                    else menu.findItem(2131297400).setIcon(R.drawable.globe_small);
                }

                title.toString();
            }

            // The about page, position 10, gets the share menu.
            if(currentPage == 10)
            {
                MenuInflater menuInflater9 = getMenuInflater();
                menuInflater9.inflate(R.menu.share_menu, menu);

                title.toString();
            }
        }

        return true;
    }

    /**
     * Dispatches action-bar items. Each case acts only on the pages that inflate that item and
     * always returns true, so an item selected on another page is consumed without effect. Ids not
     * listed go to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // The home button toggles the navigation drawer
        if (menuItem != null && menuItem.getItemId() == android.R.id.home && drawerToggle.drawerIndicatorEnabled)
        {
            DrawerLayout toggleDrawer = drawerToggle.drawerLayout;

            // 8388611 is Gravity.START, the drawer's edge in the current layout direction.
            if (toggleDrawer.isDrawerVisible(8388611))
            {
                toggleDrawer.closeDrawer(8388611);
            }
            else toggleDrawer.openDrawer(8388611);

            return true;
        }

        int id = menuItem.getItemId();

        switch (id) 
        {
            // The add item. On the clusters page it opens AddClustersActivity in create mode for
            // userType 0 or 1 and refuses other types with a toast. On network design it opens the
            // advanced or plain design screen in create mode with id 0; the advanced screen also
            // requires userType 0 or 1 and no pending renewal.
            case 2131296364:
            if(currentPage == 2)
            {
                if(LoginActivity.userType <= 1)
                {
                    Intent intent = new Intent(this, AddClustersActivity.class);
                    intent.putExtra("isEditMode", false);
                    intent.putExtra("clusterId", 0);
                    intent.putExtra("clusterCode", "");
                    intent.putExtra("clusterName", "");
                    intent.putExtra("clusterDes", "");
                    startActivity(intent);
                }
                else Toast.makeText(activityInstance, getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
            }

            if(currentPage == 8)
            {
                if(NetworkDesignFragment.isAdvancedDesign)
                {
                    if(LoginActivity.userType <= 1 && !LoginActivity.renewalPending)
                    {
                        Intent intent = new Intent(this, AdvancedNetworkDesign.class);
                        intent.putExtra("isEditMode", false);
                        intent.putExtra("orgId", LoginActivity.accessLevel);
                        intent.putExtra("orgName", LoginActivity.accountType);
                        intent.putExtra("nId", 0);
                        startActivity(intent);
                    }
                    else Toast.makeText(activityInstance, getResources().getString(2131886114), Toast.LENGTH_LONG).show();
                }
                else
                {
                    Intent intent = new Intent(this, NetworkDesign.class);
                    intent.putExtra("isEditMode", false);
                    intent.putExtra("orgId", LoginActivity.accessLevel);
                    intent.putExtra("orgName", LoginActivity.accountType);
                    intent.putExtra("nId", 0);
                    startActivity(intent);
                }
            }
            return true;

            case 2131296787:
            if(currentPage == 0)
            {
                DashboardFragment.updateOrientation();
                startActivity(new Intent(activityInstance, UserManualDownloadActivity.class));
            }
            return true;

            case 2131297005:
            if(currentPage == 1)
            {
                startActivity(new Intent(activityInstance, MapHelpActivity.class));
            }

            if(currentPage == 0)
            {
                DashboardFragment.updateOrientation();
                startActivity(new Intent(activityInstance, DashboardHelpActivity.class));
            }
            return true;

            case R.id.delete_marker:
            if(currentPage == 7)
            {
                PatrollingFilterFragment filterFragment = (PatrollingFilterFragment)getSupportFragmentManager().findFragmentById(R.id.frame_container);

                // Checked rows come from DeviceListAdapter.selectionState, keyed by position in
                // the fragment's full item list. Ids are joined with commas, so checked rows
                // holding ids 4 and 9 give 4,9.
                int count = filterFragment.adapter.allItems.size();
                SparseBooleanArray checkedItems = DeviceListAdapter.selectionState;
                String filterText = null;

                for (int i = 0; i < count; i++)
                {
                    CheckableItem item = (CheckableItem)filterFragment.adapter.allItems.get(i);

                    if(item != null && checkedItems.get(i))
                    {
                        int itemId = item.id;

                        if(filterText != null) filterText = filterText + "," + itemId;
                        else filterText = Integer.toString(itemId);
                    }
                }

                // When something is checked, a confirmation dialog shows the date field. Yes
                // passes the fragment, date and ids to DialogActionListener2 with mode 2, and No
                // does nothing. When nothing is checked, only a toast appears.
                if(filterText != null)
                {
                    String filterDate = filterFragment.dateField.getText().toString();

                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(filterFragment.activity);
                    builder.setTitle(filterFragment.activity.getResources().getString(R.string.markers_title));
                    builder.setMessage(filterFragment.activity.getResources().getString(R.string.markers_message) + "\n" + filterFragment.activity.getResources().getString(R.string.date) + " : " + filterDate);
                    builder.setIcon(R.drawable.no_device);
                    builder.setPositiveButton(android.R.string.yes, new DialogActionListener2(filterFragment, filterDate, filterText, 2));
                    builder.setNegativeButton(android.R.string.no, null);
                    builder.show();
                }
                else Toast.makeText(filterFragment.activity, filterFragment.activity.getResources().getString(2131886737), Toast.LENGTH_SHORT).show();
            }
            return true;

            case 2131297388:
            // Cluster popup for the junction list, anchored to the sort item's view.
            if(currentPage == 4)
            {
                View menuView = findViewById(2131297400);
                PopupMenu junctionMenu = new PopupMenu(JunctionListFragment.hostContext, menuView);
                MenuBuilder popupMenu = (MenuBuilder)junctionMenu.getMenu();

                // Item id 0 stands for all clusters. Each following entry comes from an id#name
                // string, so 12#North becomes item id 12 titled North; an entry without # or with
                // a non-numeric id would throw here.
                popupMenu.add(0, 0, 100, JunctionListFragment.hostContext.getResources().getString(R.string.all_clusters));

                for (String str : (ArrayList<String>) JunctionListFragment.items)
                {
                    String[] item = str.split("#");
                    popupMenu.add(0, Integer.parseInt(item[0]), 100, item[1]);
                }

                junctionMenu.setOnMenuItemClickListener(new ApiResponseHandler(21));
                junctionMenu.show();
            }
            return true;

            case 2131297390:
            // Route popup for the route list: filter_location_menu plus one item per route id,
            // with RequestHelper(15) as the click listener.
            if(currentPage == 3)
            {
                View menuView = findViewById(2131297390);
                PopupMenu routesMenu = new PopupMenu(RouteListFragment.context, menuView);

                routesMenu.setOnMenuItemClickListener(new RequestHelper(15));
            
                MenuInflater inflater = routesMenu.getMenuInflater();
                MenuBuilder popupMenu = (MenuBuilder)routesMenu.getMenu();

                inflater.inflate(R.menu.filter_location_menu, popupMenu);

                // Sorting reorders RouteListFragment.routeIds in place, so that list stays in
                // ascending order afterwards. Items are added in that order with the route id as
                // item id, for example 7 followed by the tree_routes text.
                Collections.sort(RouteListFragment.routeIds);

                for (Integer routeIdValue : (ArrayList<Integer>) RouteListFragment.routeIds)
                {
                    int routeId = routeIdValue;
                    popupMenu.add(0, routeId, 100, routeId + " - " + RouteListFragment.context.getResources().getString(R.string.tree_routes));
                    popupMenu.findItem(routeId).setIcon(R.drawable.routes_view);
                }

                // MenuPopupHelper with setForceShowIcon(true) shows the popup with its item icons
                // visible.
                MenuPopupHelper menuHelper = new MenuPopupHelper(RouteListFragment.context, popupMenu, menuView);
                menuHelper.setForceShowIcon(true);
                menuHelper.show();
            }
            return true;

            case R.id.manage_filter:
            // On the route list, manage_filter shows the KMZ dialog, here with
            // PhotoDialogListener(this, 0) on OK and AlertDialogClickListener(22) on Cancel.
            if(currentPage == 3)
            {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                builder.setTitle(getResources().getString(R.string.kmz_title));
                builder.setMessage(getResources().getString(R.string.kmz_message));
                builder.setCancelable(true);
                builder.setPositiveButton(getResources().getString(R.string.ok), new PhotoDialogListener(this, 0));
                builder.setNegativeButton(getResources().getString(R.string.cancel), new AlertDialogClickListener(22));
                builder.create();
                builder.show();
            }
            return true;

            case 2131297400:
            // Sort popup. The junction list inflates sort_order_menu with ResponseHandler(20); the
            // customer list inflates menu resource 2131623944 with ResponseHandler(22).
            if(currentPage == 4)
            {
                View menuView = findViewById(2131297400);
                PopupMenu popupMenu = new PopupMenu(JunctionListFragment.hostContext, menuView);

                popupMenu.setOnMenuItemClickListener(new ResponseHandler(20));

                MenuInflater inflater = popupMenu.getMenuInflater();
                MenuBuilder sortMenu = (MenuBuilder)popupMenu.getMenu();
                inflater.inflate(R.menu.sort_order_menu, sortMenu);

                MenuPopupHelper menuHelper = new MenuPopupHelper(JunctionListFragment.hostContext, sortMenu, menuView);
                menuHelper.setForceShowIcon(true);
                menuHelper.show();
            }

            if(currentPage == 5)
            {
                View menuView = findViewById(2131297400);
                PopupMenu popupMenu = new PopupMenu(CustomerListFragment.hostContext, menuView);

                popupMenu.setOnMenuItemClickListener(new ResponseHandler(22));

                MenuInflater inflater = popupMenu.getMenuInflater();
                MenuBuilder customerMenu = (MenuBuilder)popupMenu.getMenu();
                inflater.inflate(2131623944, customerMenu);

                MenuPopupHelper menuHelper = new MenuPopupHelper(CustomerListFragment.hostContext, customerMenu, menuView);
                menuHelper.setForceShowIcon(true);
                menuHelper.show();
            }
            return true;

            // Select-all toggle. Each page keeps a boolean that is used as the next check state
            // and then flipped, so successive presses alternate between checking and clearing all
            // items.
            case 2131297407:
            if(currentPage == 2)
            {
                BaseAdapter clusterAdapter = ClusterFragment.clusterAdapter;

                if(clusterAdapter != null)
                {
                    if(clusterAdapter.isEmpty())
                    {
                        Toast.makeText(ClusterFragment.activity, ClusterFragment.activity.getResources().getString(2131886737), Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // firstLoad is the state passed to setAllChecked and is flipped for the
                        // next press.
                        ClusterFragment.clusterAdapter.setAllChecked(ClusterFragment.firstLoad);

                        ClusterFragment.firstLoad ^= true;
                    }
                }
            }

            if(currentPage == 3)
            {
                BaseAdapter clusterAdapter = RouteListFragment.routesAdapter;

                if(clusterAdapter != null)
                {
                    if(clusterAdapter.isEmpty())
                    {
                        Toast.makeText(RouteListFragment.context, RouteListFragment.context.getResources().getString(2131886737), Toast.LENGTH_LONG).show();
                    }
                    else if (!RouteListFragment.allRoutesMode && !RouteListFragment.orphanMode)
                    {
                        Toast.makeText(RouteListFragment.context, RouteListFragment.context.getResources().getString(2131886737), Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        OrgListAdapter adapter2 = RouteListFragment.routesAdapter;
                        boolean mode = RouteListFragment.initialized;

                        // Only visible items change, but each is keyed by its index in allItems,
                        // so the shared checkedPositions array stays aligned with the full list
                        // while it is filtered. A true mode stores the index and a false mode
                        // deletes it.
                        for(PagedItem item : (ArrayList<PagedItem>) adapter2.visibleItems)
                        {
                            int position = adapter2.allItems.indexOf(item);
                            adapter2.selectedState.put(item, mode);

                            SparseBooleanArray selectionState = OrgListAdapter.checkedPositions;
                            if(mode) selectionState.put(position, mode);
                            else selectionState.delete(position);

                            adapter2.notifyDataSetChanged();
                        }

                        RouteListFragment.initialized ^= true;
                    }
                }
            }

            if(currentPage == 4)
            {
                BaseAdapter clusterAdapter = JunctionListFragment.adapter;

                if(clusterAdapter != null)
                {
                    if(clusterAdapter.isEmpty())
                    {
                        Toast.makeText(JunctionListFragment.hostContext, JunctionListFragment.hostContext.getResources().getString(2131886737), Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        DeviceListAdapter2 adapter2 = JunctionListFragment.adapter;
                        boolean isChecked = JunctionListFragment.active;

                        // Same scheme as the route list, using
                        // DeviceListAdapter2.selectedPositions and JunctionListFragment.active.
                        for(DeviceItem item : (ArrayList<DeviceItem>) adapter2.filteredItems)
                        {
                            int position = adapter2.allItems.indexOf(item);
                            adapter2.checkedStates.put(item, isChecked);
                            SparseBooleanArray selectionState = DeviceListAdapter2.selectedPositions;
                            if (isChecked)
                            {
                                selectionState.put(position, isChecked);
                            }
                            else
                            {
                                selectionState.delete(position);
                            }
                            adapter2.notifyDataSetChanged();
                        }

                        JunctionListFragment.active ^= true;
                    }
                }
            }

            if(currentPage == 6)
            {
                BaseAdapter clusterAdapter = IncidentListFragment.incidentAdapter;

                // For incidents, a missing adapter also produces the toast.
                if(clusterAdapter != null)
                {
                    if(clusterAdapter.isEmpty())
                    {
                        Toast.makeText(IncidentListFragment.hostActivity, IncidentListFragment.hostActivity.getResources().getString(2131886737), Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        IncidentListFragment.incidentAdapter.setAllChecked(IncidentListFragment.isCreated);

                        IncidentListFragment.isCreated ^= true;
                    }
                }
                else Toast.makeText(IncidentListFragment.hostActivity, IncidentListFragment.hostActivity.getResources().getString(2131886737), Toast.LENGTH_LONG).show();
            }

            if(currentPage == 5)
            {
                BaseAdapter clusterAdapter = CustomerListFragment.adapter;

                if(clusterAdapter != null)
                {
                    if(clusterAdapter.isEmpty())
                    {
                        Toast.makeText(CustomerListFragment.hostContext, CustomerListFragment.hostContext.getResources().getString(2131886737), Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        ItemListAdapter adapter2 = CustomerListFragment.adapter;
                        boolean isChecked = CustomerListFragment.active;

                        // Same scheme for customers, indexed in adapter2.items and flipped through
                        // CustomerListFragment.active.
                        for(DealerItem item : (ArrayList<DealerItem>) adapter2.filteredItems)
                        {
                            int position = adapter2.items.indexOf(item);
                            adapter2.checkedItems.put(item, isChecked);
                            SparseBooleanArray selectionState = ItemListAdapter.selectedPositions;
                            if (isChecked)
                            {
                                selectionState.put(position, isChecked);
                            }
                            else
                            {
                                selectionState.delete(position);
                            }
                            adapter2.notifyDataSetChanged();
                        }

                        CustomerListFragment.active ^= true;
                    }
                }
            }
            return true;

            case 2131297409:
            // On the clusters page, requests the route codes of every checked cluster.
            if(currentPage == 2)
            {
                int count = ClusterFragment.clusterAdapter.allItems.size();
                // Cleared first, so each press builds the list only from the current checks.
                ClusterFragment.selectedIds = null;
                SparseBooleanArray checkedItems = SelectableListAdapter.checkedItems;

                for (int i = 0; i < count; i++)
                {
                    CheckableItem item = (CheckableItem)ClusterFragment.clusterAdapter.allItems.get(i);
                    boolean checked = checkedItems.get(i);
                    String code = item.code;

                    if(checked)
                    {
                        int itemId = item.id;

                        if(ClusterFragment.selectedIds != null) ClusterFragment.selectedIds = ClusterFragment.selectedIds + "," + itemId;
                        else ClusterFragment.selectedIds = Integer.toString(itemId);
                    }
                }

                String selectedIds = ClusterFragment.selectedIds;

                if(selectedIds != null)
                {
                    if(!selectedIds.isEmpty())
                    {
                        progressHelper.show(ClusterFragment.hostActivity);
                        // The counters and clusterIds are reset before sending, and expectedCount
                        // is raised once per request. It then equals the number of routeCodes
                        // requests sent by this press.
                        ClusterFragment.expectedCount = 0;
                        ClusterFragment.receivedCount = 0;
                        ClusterFragment.clusterIds = null;

                        // One GetAllRouteCodes request per cluster id, so 3,8 gives two requests
                        // and an expectedCount of 2.
                        String[] clusterIds = selectedIds.split(",");

                        for (int i = 0; i < clusterIds.length; i++)
                        {
                            if(clusterIds[i] != null)
                            {
                                String[] requestParams = new String[3];
                                String requestPath = "GetAllRouteCodes?orgId=" + orgId + "&clusterId=" + clusterIds[i];
                                requestParams[0] = (baseUrl + requestPath).replace(" ", "%20");
                                requestParams[1] = "receive";
                                requestParams[2] = "routeCodes";
                                ClusterFragment.expectedCount++;
                                new ServerRequestTask(ClusterFragment.activity).execute(requestParams);
                            }
                        }
                    }
                    else Toast.makeText(ClusterFragment.activity, ClusterFragment.activity.getResources().getString(2131886935), Toast.LENGTH_SHORT).show();
                }
                else Toast.makeText(ClusterFragment.activity, ClusterFragment.activity.getResources().getString(2131886935), Toast.LENGTH_SHORT).show();
            }
            return true;

            case 2131297410:
            // On the patrolling page this item calls openSelection(false), while batch_selection
            // on the same page passes true.
            if(currentPage == 7)
            {
                ((PatrollingFilterFragment)getSupportFragmentManager().findFragmentById(R.id.frame_container)).openSelection(false);
            }
            return true;

            // batch_selection shows the checked items of the current list on the map, for routes,
            // incidents, junctions and customers.
            case R.id.batch_selection:
            if(currentPage == 3)
            {
                if(!RouteListFragment.allRoutesMode && !RouteListFragment.orphanMode)
                {
                    Toast.makeText(RouteListFragment.context, RouteListFragment.context.getResources().getString(2131886939), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Checked indices come from OrgListAdapter.checkedPositions in allItems order.
                    // Ids are appended to RouteListFragment.searchFilter with commas, and a
                    // non-null result goes to showSelectedClusters.
                    int count = RouteListFragment.routesAdapter.allItems.size();
                    SparseBooleanArray checkedItems = OrgListAdapter.checkedPositions;

                    for (int i = 0; i < count; i++)
                    {
                        PagedItem item = null;

                        if(RouteListFragment.allRoutesMode)
                        {
                            item = (PagedItem)RouteListFragment.routesAdapter.allItems.get(i);
                        }
                        else item = (PagedItem)RouteListFragment.routesAdapter.allItems.get(i);

                        boolean checked = checkedItems.get(i);
                        String code = item.code;

                        if(checked)
                        {
                            int itemId = item.id;

                            if(RouteListFragment.searchFilter != null)
                            {
                                RouteListFragment.searchFilter = RouteListFragment.searchFilter + "," + itemId;
                            }
                            else RouteListFragment.searchFilter = Integer.toString(itemId);
                        }
                    }

                    if(RouteListFragment.searchFilter != null) showSelectedClusters(RouteListFragment.searchFilter);
                    else
                    {
                        Toast.makeText(RouteListFragment.context, RouteListFragment.context.getResources().getString(2131886939), Toast.LENGTH_SHORT).show();
                    }
                }

                // In tutorial mode 2 the message bar also shows a string, whether or not the
                // selection found anything.
                if(tutorialMode == 2)
                {
                    showMessage(getResources().getString(2131886487));
                }
            }
            if(currentPage == 6)
            {
                if(!IncidentListFragment.showResolved && !IncidentListFragment.showAttended && !IncidentListFragment.showUnattended)
                {
                    Toast.makeText(IncidentListFragment.hostActivity, IncidentListFragment.hostActivity.getResources().getString(2131886937), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // For incidents, ids are joined into IncidentListFragment.currentQuery. The
                    // map is then loaded and, 400 ms later, ActionRunnable2 gets the query with
                    // mode 7, the same delay the static map helpers use.
                    int count = IncidentListFragment.incidentAdapter.allItems.size();
                    SparseBooleanArray checkedItems = SelectableListAdapter.checkedItems;

                    for (int i = 0; i < count; i++)
                    {
                        CheckableItem item = (CheckableItem)IncidentListFragment.incidentAdapter.allItems.get(i);

                        if(item != null && checkedItems.get(i))
                        {
                            int itemId = item.id;

                            if(IncidentListFragment.currentQuery != null) IncidentListFragment.currentQuery = IncidentListFragment.currentQuery + "," + itemId;
                            else IncidentListFragment.currentQuery = Integer.toString(itemId);
                        }
                    }

                    String query = IncidentListFragment.currentQuery;

                    if(query != null)
                    {
                        if(currentPage != 1) showFragment(1);
                        else MapFragment.resetState();

                        currentActivity.invalidateOptionsMenu();

                        Handler handler0 = new Handler();
                        handler0.postDelayed(new ActionRunnable2(query, 7), 400);
                    }
                    else
                    {
                        Toast.makeText(IncidentListFragment.hostActivity, IncidentListFragment.hostActivity.getResources().getString(2131886937), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            if(currentPage == 4)
            {
                // Junctions and customers both go to showSelectedNodes. The customer branch also
                // skips ids it has already taken, so a dealer listed twice adds its id only once.
                int count = JunctionListFragment.adapter.allItems.size();
                SparseBooleanArray checkedItems = DeviceListAdapter2.selectedPositions;

                for (int i = 0; i < count; i++)
                {
                    DeviceItem item = (DeviceItem)JunctionListFragment.adapter.allItems.get(i);

                    if(item != null && checkedItems.get(i))
                    {
                        int itemId = item.id;

                        if(JunctionListFragment.filterText != null) JunctionListFragment.filterText = JunctionListFragment.filterText + "," + itemId;
                        else JunctionListFragment.filterText = Integer.toString(itemId);
                    }
                }

                if(JunctionListFragment.filterText != null) showSelectedNodes(JunctionListFragment.filterText);
                else
                {
                    Toast.makeText(JunctionListFragment.hostContext, JunctionListFragment.hostContext.getResources().getString(2131886938), Toast.LENGTH_SHORT).show();
                }
            }
            if(currentPage == 5)
            {
                int count = CustomerListFragment.adapter.items.size();
                // checkedIds holds boxed Integers, and contains(itemId) boxes the int, so the
                // comparison works by value.
                ArrayList checkedIds = new ArrayList();
                SparseBooleanArray checkedItems = ItemListAdapter.selectedPositions;

                for (int i = 0; i < count; i++)
                {
                    DealerItem item = (DealerItem)CustomerListFragment.adapter.items.get(i);

                    if(item != null && checkedItems.get(i))
                    {
                        int itemId = item.id;

                        if(!checkedIds.contains(itemId))
                        {
                            checkedIds.add(Integer.valueOf(itemId));

                            if(CustomerListFragment.filterText != null)
                            {
                                CustomerListFragment.filterText = CustomerListFragment.filterText + "," + itemId;
                            }
                            else CustomerListFragment.filterText = Integer.toString(itemId);
                        }
                    }
                }

                if(CustomerListFragment.filterText != null)
                {
                    showSelectedNodes(CustomerListFragment.filterText);
                }
                else
                {
                    Toast.makeText(CustomerListFragment.hostContext, CustomerListFragment.hostContext.getResources().getString(2131886938), Toast.LENGTH_SHORT).show();
                }
            }
            if(currentPage == 7) 
            { 
                ((PatrollingFilterFragment)getSupportFragmentManager().findFragmentById(R.id.frame_container)).openSelection(true); 
            }
            return true;

            case R.id.locate_devices:
            // Before opening the marker screen, the checks run in order: license type D is
            // refused, then a missing route selection, then an accuracy of 30.0 or more.
            if(currentPage == 1)
            {
                GoogleMap map = MapFragment.googleMap;

                if(LoginActivity.licenseType.equals("D"))
                {
                    Toast.makeText(MapFragment.hostActivity, MapFragment.hostActivity.getResources().getString(2131886114), Toast.LENGTH_LONG).show();
                }
                else if((routeIdsInMap == null) || routeIdsInMap.isEmpty())
                {
                    Toast.makeText(MapFragment.hostActivity, MapFragment.hostActivity.getResources().getString(R.string.no_route_selected), Toast.LENGTH_LONG).show();
                }
                else if(accuracy < 30.0)
                {
                    String code = "";
                    LatLng current = new LatLng(latitude, longitude);
                    // Nearest vertex: each point of every KMZ polyline is measured from the
                    // current position, and the style string of the polyline with the closest
                    // point becomes suggestedRouteId. Because the search starts at 1000.0, points
                    // at or beyond that distance are never chosen, and with none closer the
                    // suggestion stays empty. Example: vertices at 250 and 80 select the polyline
                    // holding the 80 one.
                    double shortestDistance = 1000.0;
            
                    for(PolylineOptions marker : (ArrayList<PolylineOptions>) MapFragment.kmzMarkers)
                    {
                        for(LatLng point : marker.getPoints())
                        {
                            double pointLat = point.latitude;
                            double pointLng = point.longitude;

                            double distance = DistanceCalculator.distanceBetween(current.latitude, current.longitude, pointLat, pointLng);

                            if(shortestDistance > distance)
                            {
                                code = (String)MapFragment.kmzStyles.get(marker);
                                shortestDistance = distance;
                            }
                        }
                    }

                    // The marker screen opens in create mode with the map visible, the suggestion,
                    // the routes on the map and the current position.
                    Intent intent2 = new Intent(MapFragment.hostActivity, AddPatrolMarkerActivity.class);
                    intent2.putExtra("suggestedRouteId", code);
                    intent2.putExtra("routeIdsInMap", routeIdsInMap);
                    intent2.putExtra("isEditMode", false);
                    intent2.putExtra("isMapVisible", true);
                    intent2.putExtra("lat", latitude);
                    intent2.putExtra("lng", longitude);
                    MapFragment.hostActivity.startActivity(intent2);
                }
                else Toast.makeText(MapFragment.hostActivity, MapFragment.hostActivity.getResources().getString(R.string.availability_alert) + "\n" + MapFragment.hostActivity.getResources().getString(R.string.accuracy) + " : " + accuracy, Toast.LENGTH_LONG).show();
            }
            return true;

            case R.id.share:
            // Share: on the map this opens a popup of map_share_menu handled by
            // CallbackDispatcher(10); on the about page it sends a plain-text description of the
            // app through a chooser.
            if(currentPage == 1)
            {
                View menuView = findViewById(R.id.share);
                
                PopupMenu router = new PopupMenu(MapFragment.hostActivity, menuView);
                router.setOnMenuItemClickListener(new CallbackDispatcher(10));

                router.getMenuInflater().inflate(R.menu.map_share_menu, (MenuBuilder)router.getMenu());
                router.show();
            }
            if(currentPage == 10)
            {
                try 
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Network Map");
                    String shareBody = "Network Map - A GIS app from Example Labs, helping design and drawing of FTTP and FTTH optical fiber networks. https://play.google.com/store/apps/details?id=com.meldebex.mobile.gps.networkmap";
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_app_message)));
                }
                catch(Exception e)
                {
                    e.toString();
                }
            }

            return true;

            case R.id.follow_me:
            // follow_me opens the map filter dialog on the map page.
            if(currentPage == 1)
            {
                try
                {
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(MapFragment.hostActivity);
                    View dialogLayout = MapFragment.activityContext.getLayoutInflater().inflate(R.layout.map_filter_view, null);
                    alertDialogBuilder.setView(dialogLayout);
                    AlertDialog filterDialog = alertDialogBuilder.create();
                    
                    CheckBox showMyLocationBox = dialogLayout.findViewById(R.id.showMyLocationBox);
                    CheckBox showLocationChangesBox = dialogLayout.findViewById(R.id.showLocationChangesBox);
                    CheckBox showNetworkBox = dialogLayout.findViewById(R.id.showNetworkBox);
                    CheckBox showClustersBox = dialogLayout.findViewById(R.id.showClustersBox);
                    CheckBox showBoundariesBox = dialogLayout.findViewById(R.id.showBoundariesBox);
                    CheckBox showMapBox = dialogLayout.findViewById(R.id.showMapBox);
                    CheckBox hideBaseMapBox = dialogLayout.findViewById(R.id.hideBaseMapBox);
                    CheckBox showTrafficBox = dialogLayout.findViewById(R.id.showTrafficBox);
                    CheckBox showHotspotBox = dialogLayout.findViewById(R.id.showHotspotBox);
                    CheckBox showTypeBox = dialogLayout.findViewById(R.id.showTypeBox);
                    CheckBox showSatelliteBox = dialogLayout.findViewById(R.id.showSatelliteBox);
                    CheckBox showCachedDataBox = dialogLayout.findViewById(R.id.showCachedDataBox);
                    CheckBox hideTextBox = dialogLayout.findViewById(R.id.hideTextBox);
                    CheckBox showTextInfoBox = dialogLayout.findViewById(R.id.showTextInfoBox);
                    CheckBox showRegionBox = dialogLayout.findViewById(R.id.showRegionBox);
                    CheckBox showIncidentBox = dialogLayout.findViewById(R.id.showIncidentBox);
                    CheckBox showLegendBox = dialogLayout.findViewById(R.id.showLegendBox);
                    CheckBox showReportBox = dialogLayout.findViewById(R.id.showReportBox);

                    // Each of the eighteen boxes starts from one MapFragment flag.
                    // FilterCheckListener receives the dialog and the boxes in the same order in
                    // which they are set here.
                    showMyLocationBox.setChecked(MapFragment.showPoles);
                    showLocationChangesBox.setChecked(MapFragment.showChambers);
                    showNetworkBox.setChecked(MapFragment.showCustomers);
                    showClustersBox.setChecked(MapFragment.showLandmarks);
                    showBoundariesBox.setChecked(MapFragment.showOlts);
                    showMapBox.setChecked(MapFragment.showOnts);
                    hideBaseMapBox.setChecked(MapFragment.showCabinets);
                    showTrafficBox.setChecked(MapFragment.showOtherEquipment);
                    showHotspotBox.setChecked(MapFragment.showRouters);
                    showTypeBox.setChecked(MapFragment.showSwitches);
                    showSatelliteBox.setChecked(MapFragment.showRepeaters);
                    showCachedDataBox.setChecked(MapFragment.showFaults);
                    hideTextBox.setChecked(MapFragment.showLabels);
                    showTextInfoBox.setChecked(MapFragment.showCoverage);
                    showRegionBox.setChecked(MapFragment.showTowers);
                    showIncidentBox.setChecked(MapFragment.showOdfs);
                    showLegendBox.setChecked(MapFragment.showRacks);
                    showReportBox.setChecked(MapFragment.showSites);

                    Button okButton = dialogLayout.findViewById(R.id.mapFilterButton);
                    FilterCheckListener checkListener = new FilterCheckListener(filterDialog, showMyLocationBox, showLocationChangesBox, showNetworkBox, showClustersBox, showBoundariesBox, showMapBox, hideBaseMapBox, showTrafficBox, showHotspotBox, showTypeBox, showSatelliteBox, showCachedDataBox, hideTextBox, showTextInfoBox, showRegionBox, showIncidentBox, showLegendBox, showReportBox);
                    okButton.setOnClickListener(checkListener);

                    filterDialog.show();
                }
                catch(Exception e)
                {
                    e.toString();
                }
            }
            return true;

            default:
            return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Stops GPS updates so the listener does not outlive the activity. The call is skipped when
     * the location setup in onCreate did not produce both objects.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        if((locationListener != null) && (locationManager != null)) locationManager.removeUpdates(locationListener);
    }

    /**
     * Locks the orientation to the current one (1 is portrait, 0 landscape) while paused; onResume
     * and showFragment unlock it with -1.
     */
    @Override
    public final void onPause()
    {
        super.onPause();
        Configuration config = getResources().getConfiguration();

        if (config.orientation == 1) this.setRequestedOrientation(1);
        else this.setRequestedOrientation(0);
    }

    /**
     * Syncs the drawer indicator once the restored drawer state has been applied.
     */
    @Override
    public final void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState(); 
    }

    /**
     * Continues the action that asked for permission, keyed by request code. Only the first grant
     * result is checked, 0 being PERMISSION_GRANTED, and a denial shows a toast.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch(requestCode)
        {
            // Codes 206 and 26 both open the KML picker when granted.
            case 206:
            {
                if((grantResults.length > 0) && (grantResults[0] == 0))
                {
                    openKmlPicker(currentActivity);
                }
                else
                {
                    Toast.makeText(activityInstance, activityInstance.getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case 207:
            {
                if((grantResults.length > 0) && (grantResults[0] == 0))
                {
                    // Code 207, the audio request from checkMediaPermissions, adds an audio marker
                    // for StoragePaths.currentMarker.
                    MapFragment fragment = new MapFragment();
                    MapFragment.addAudioMarker(StoragePaths.currentMarker);
                }
                else
                {
                    Toast.makeText(activityInstance, activityInstance.getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case 208:
            {
                if((grantResults.length > 0) && (grantResults[0] == 0))
                {
                    Toast.makeText(activityInstance, activityInstance.getResources().getString(R.string.permission_granted), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(activityInstance, activityInstance.getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case 209:
            {
                if((grantResults.length > 0) && (grantResults[0] == 0))
                {
                    Toast.makeText(activityInstance, activityInstance.getResources().getString(R.string.permission_granted), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(activityInstance, activityInstance.getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // Code 201 saves and shares StoragePaths.snapshot, and 202 generates the KMZ file.
            case 201:
            {
                if((grantResults.length > 0) && (grantResults[0] == 0))
                {
                    MapFragment.saveAndShareBitmap(StoragePaths.snapshot);
                }
                else
                {
                    Toast.makeText(activityInstance, activityInstance.getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case 202:
            {
                if((grantResults.length > 0) && (grantResults[0] == 0))
                {
                    MapFragment.generateKmzFile();
                }
                else
                {
                    Toast.makeText(activityInstance, activityInstance.getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                }
            }
            break;

            case 26:
            {
                if((grantResults.length > 0) && (grantResults[0] == 0))
                {
                    openKmlPicker(currentActivity);
                }
                else
                {
                    Toast.makeText(activityInstance, activityInstance.getResources().getString(2131886114), Toast.LENGTH_SHORT).show();
                }
            }
            break;

            // Code 12 is the fine-location request made in onCreate and onResume.
            case 12:
            {
                if((grantResults.length > 0) && (grantResults[0] == 0))
                {   
                    startLocationUpdates();
                }
                else
                {
                    Toast.makeText(activityInstance, activityInstance.getResources().getString(R.string.location_permission), Toast.LENGTH_SHORT).show();
                }
            }
            break;

            default:
            break;
        }
    }

    /**
     * Unlocks the orientation again and reads gpsSensitivity again. When it differs from the value
     * held before, updates are removed and then requested again with the new distance, or
     * permission is asked for first.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        
        this.setRequestedOrientation(-1);
        
        int oldSensitivity = gpsSensitivity;
        SharedPreferences settings = activityInstance.getSharedPreferences("saveddata", MODE_PRIVATE);
        gpsSensitivity = settings.getInt("gpsSensitivity", 1);
        
        if((locationListener != null) && (locationManager != null))
        {
            if(oldSensitivity != gpsSensitivity)
            {
                locationManager.removeUpdates(locationListener);

                if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)
                {
                    String[] permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
                    ActivityCompat.requestPermissions(this, permissions, 12);
                }
                else startLocationUpdates();
            }
        }
    }

    /**
     * An empty result string, or exactly 0 (matches tests the whole string), means no results and
     * shows a toast. Anything else switches to the map and, 400 ms later, hands the string to
     * ActionRunnable2 with mode 4. The loading indicator is hidden in both cases.
     */
    public static void handleSearchResult(String queryResult)
    {
        String query;
        progressHelper.hide();

        if(queryResult.matches("0") || queryResult.isEmpty())
        {
            Toast.makeText(activityInstance, activityInstance.getResources().getString(R.string.no_search), Toast.LENGTH_SHORT).show();
        }
        else
        {
            query = queryResult;

            if(currentPage != 1) showFragment(1);
            else MapFragment.resetState();
            
            Handler handler0 = new Handler();
            handler0.postDelayed(new ActionRunnable2(query, 4), 400);
        }
    }

    /**
     * Copies a picked KML or KMZ into Download/NetworkMap/Imports under a free name and starts
     * DownloadImportTask. A KMZ is renamed to .zip and its .kml entries are extracted beside it;
     * the task gets the last extracted KML path and the copied file. A KML goes to the task as the
     * copy alone. Any other extension shows unsupported_file and hides the indicator shown at the
     * start.
     */
    public final void importKmlFile(Uri uri)
    {
        progressHelper.show(MainActivity.currentActivity);

        String kmlPath = uri.getPath();
        File appFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "NetworkMap" + File.separator + "Imports");

        // The imports folder is created on first use, including any missing parent folders.
        if(!appFolder.exists()) appFolder.mkdirs();

        if (kmlPath.endsWith(".kmz"))
        {
            File file = new File(kmlPath);
            String kmzFilePath = appFolder.getPath() + File.separator + file.getName();

            String srcUrl = kmzFilePath;
            String destUrl = uniqueFilePath(0, srcUrl, kmzFilePath);
            copyUriToFile(uri, destUrl);

            File srcFile = new File(destUrl);

            String tempName = srcFile.getName();
            // tempName is the copied name up to its first dot, so net1.kmz gives net1 and a.b.kmz
            // gives a.
            tempName = tempName.substring(0, tempName.indexOf("."));

            File destFile = new File(srcFile.getParent() + File.separator + tempName + ".zip");

            boolean result = srcFile.renameTo(destFile);

            String zippedPath = destFile.getPath();
            // The cut is at the last occurrence of tempName, so .../Imports/net1.zip leaves
            // .../Imports/ as kmzPath, trailing separator included.
            String kmzPath = zippedPath.substring(0, zippedPath.lastIndexOf(tempName));

            File folder = new File(kmzPath + File.separator +  tempName);
            
            if (!folder.exists()) folder.mkdirs();

            String kmlFileName = "";

            // When the rename fails, nothing is extracted and the task receives an empty KML path.
            if(result == true)
            {
                try
                {
                    FileInputStream fis = new FileInputStream(zippedPath);
                    ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));

                    ZipEntry ze;
                    byte[] buffer = new byte[1024];
                    String entryKmlName = "";

                    while ((ze = zis.getNextEntry()) != null)
                    {
                        String fileName = ze.getName();

                        // Only entries ending in .kml are written; all other entries are passed
                        // over.
                        if(fileName.endsWith(".kml"))
                        {
                            // Entry names that would resolve outside kmzPath, for example through
                            // .. segments, are skipped, so extraction stays inside the imports
                            // folder.
                            if (!isInsideFolder(new File(kmzPath), new File(kmzPath + File.separator + fileName)))
                            {
                                zis.closeEntry();
                                continue;
                            }

                            // Overwritten for each KML entry, so when there are several, the last
                            // one is handed to the task.
                            entryKmlName = kmzPath + fileName;

                            // For an entry such as files/doc.kml, the first directory level is
                            // created before the file is written into it.
                            if(fileName.contains("/"))
                            {
                                String[] dir = fileName.split("/");
                                File dirFile = new File(kmzPath + dir[0]);
                                if (!dirFile.exists()) dirFile.mkdirs();
                            }

                            if (ze.isDirectory())
                            {
                                File fmd = new File(kmzPath + File.separator + fileName);
                                fmd.mkdirs();
                                zis.closeEntry();
                                continue;
                            }

                            // The entry is written in 1 KB chunks until the stream of that entry
                            // ends.
                            FileOutputStream fos = new FileOutputStream(kmzPath + File.separator + fileName);
                        
                            int len;

                            while ((len = zis.read(buffer)) != -1)
                            {
                                fos.write(buffer, 0, len);
                            }

                            fos.close();
                            zis.closeEntry();
                        }
                    }
     
                    zis.close();
                    kmlFileName = entryKmlName;
                }
                catch(IOException ioex)
                {
                    ioex.toString();
                }
            }

            // KMZ imports pass two paths, the extracted KML and the copied archive name; KML
            // imports below pass one.
            new DownloadImportTask().execute(new String[] {kmlFileName, destUrl});
        }
        else if (kmlPath.endsWith(".kml"))
        {
            File kmlFile = new File(kmlPath);
            String kmzFilePath = appFolder.getPath() + File.separator + kmlFile.getName();

            String srcUrl = kmzFilePath;
            String destUrl = uniqueFilePath(0, srcUrl, kmzFilePath);
            copyUriToFile(uri, destUrl);

            new DownloadImportTask().execute(new String[] {destUrl});
        }
        else
        {
            Toast.makeText(activityInstance, activityInstance.getResources().getString(R.string.unsupported_file), Toast.LENGTH_LONG).show();
            progressHelper.hide();
        }
    }
   
    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the check.
     * The base always gets a trailing separator, so /d/Imports2/a.kml is not counted as inside
     * /d/Imports, while /d/Imports/x/a.kml is.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException
    {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * Writes under the tutorialMode key that onCreate reads on the next start.
     */
    public static void saveTutorialMode()
    {
        SharedPreferences.Editor editor = activityInstance.getSharedPreferences("saveddata", MODE_PRIVATE).edit();
        editor.putInt("tutorialMode", tutorialMode);
        editor.apply();
    }

    /**
     * Needs messageBar and messageText from onCreate; the bar stays visible until something hides
     * it.
     */
    public static void showMessage(String message)
    {
        messageText.setText(message);
        messageBar.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as showRouteOnMap: the map is loaded or reset, the menu is rebuilt, and after
     * 400 ms RouteEditRunnable receives the codes, ids and notify flag.
     */
    public static void openRouteEditor(String ids, String codes, boolean notify)
    {
        if(currentPage != 1) showFragment(1); 
        else MapFragment.resetState();
        
        currentActivity.invalidateOptionsMenu();
        Handler handler0 = new Handler();
        
        handler0.postDelayed(new RouteEditRunnable(codes, ids, notify), 400);
    }
    
    /**
     * Shows the given junction or customer ids on the map: ActionRunnable2 gets them with mode 8
     * after the same 400 ms delay.
     */
    public static void showSelectedNodes(String ids)
    {
        String filterText = ids;
        if(currentPage != 1) showFragment(1);
        else MapFragment.resetState();
        currentActivity.invalidateOptionsMenu();
        Handler handler0 = new Handler();
        handler0.postDelayed(new ActionRunnable2(filterText, 8), 400);
    }

    /**
     * Shows the given ids on the map with ActionRunnable2 mode 5, after the map is loaded or reset
     * and the menu is rebuilt.
     */
    public static void showSelectedClusters(String ids)
    {
        String filterText = ids;
        if(currentPage != 1) showFragment(1);
        else MapFragment.resetState();
        currentActivity.invalidateOptionsMenu();
        Handler handler0 = new Handler();
        handler0.postDelayed(new ActionRunnable2(filterText, 5), 400);
    }

    /**
     * Every title change goes through here, including the ones from showFragment. It keeps the
     * static copy that onCreateOptionsMenu checks for null and writes the text to the support
     * action bar.
     */
    @Override
    public final void setTitle(CharSequence title)
    {
        MainActivity.title = title;
        getSupportActionBar().setTitle(MainActivity.title);
    }  
    
    /**
     * Records whether the GPS provider is on. If it is off, shows a cancelable dialog whose only
     * button is handled by AlertDialogClickListener(19).
     */
    public final void promptEnableGps()
    {
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
       
        if(!gpsEnabled)
        {    
            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(activityInstance);
            alertDialogBuilder.setTitle(activityInstance.getResources().getString(R.string.gps_permission_text));
            alertDialogBuilder.setMessage(activityInstance.getResources().getString(R.string.setting_prompt));
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton(activityInstance.getResources().getString(2131886352), new AlertDialogClickListener(19));
            alertDialogBuilder.show();
        } 
    }

    /**
     * Shows the welcome dialog with the welcome_view layout as custom title. OK is handled by
     * StoreLinkClickListener(this, 0) and Cancel by AlertDialogClickListener(20).
     */
    public final void showWelcomeDialog()
    {
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this);
    
        View dialogLayout = getLayoutInflater().inflate(R.layout.welcome_view, null);
        alertDialogBuilder.setCustomTitle(dialogLayout);
        
        alertDialogBuilder.setTitle(getResources().getString(R.string.welcome_text));
        alertDialogBuilder.setMessage(getResources().getString(R.string.updates_text));
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new StoreLinkClickListener(this, 0));
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel), new AlertDialogClickListener(20));
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }
    
    /**
     * Derives the GPS update spacing from LoginActivity.pageSize and gpsSensitivity: 0 adds a
     * quarter, 1 keeps it, and any other value removes a quarter, truncated to an int. A result of
     * 10 or less uses a 10 m minimum and 3000 ms; above that the minimum is the result itself and
     * the interval is 100 ms per unit plus 500. Example: pageSize 20 at sensitivity 2 gives 15 m
     * and 2000 ms.
     */
    public final void startLocationUpdates()
    {
        int interval;
        int distance;
        
        if(gpsSensitivity == 0)
        {
            int baseDistance = LoginActivity.pageSize;
            distance = baseDistance + (int)(baseDistance*0.25);
        }
        else if(gpsSensitivity == 1) distance = LoginActivity.pageSize;
        else
        {
            int baseDistance = LoginActivity.pageSize;
            distance = baseDistance - (int)(baseDistance*0.25);
        }

        int minDistance = 10;

        if (distance <= 10)
        {
            interval = 3000;
        }
        else
        {
            minDistance = distance;
            interval = distance*100 + 500;
        }

        // Returns without requesting updates when neither fine nor coarse location is granted;
        // requestLocationUpdates would otherwise throw a SecurityException.
        if((ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)
        && (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)) return;

        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, minDistance, locationListener);
    }
}
