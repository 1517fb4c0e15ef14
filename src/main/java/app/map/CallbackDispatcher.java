/*
 * Answers the app's asynchronous callbacks from one class whose final type code, set at
 * construction, picks the branch that runs for Volley replies and errors, while every other
 * interface method behaves the same for each instance. Server replies and failures go to static
 * handlers on MapFragment, so those statics and MainActivity.progressHelper are the state this
 * code shares with the screen. Menu clicks start a map snapshot, whose bitmap goes to a
 * RequestHelper of type 8, or a KMZ export gated by a permission check. Module resolution compares
 * local and remote version numbers, and accept sends one blocking Binder transaction that carries
 * a listener built around a TaskSource.
 */
package app.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;
import viewmodels.FragmentManagerViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import client.BaseClient;
import codec.ParcelUtils;
import androidx.core.util.Preconditions;
import common.MapDelegate;
import concurrent.RemoteCall;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import gms.AppSetClient;
import gms.AppSetIdCallback;
import gms.AppSetInfo;
import gms.AppSetServiceProxy;
import com.google.android.gms.maps.GoogleMap;
import gms.MapHost;
import app.util.MessageUtils;
import internal.CallbackStub;
import com.google.android.material.resources.MaterialResources;
import ipc.BaseProxy;
import matching.TextMatcher;
import moduleinfo.ModuleSelection;
import modules.ModuleLoader;
import modules.ModulePolicy;
import modules.ModuleVersions;
import com.android.volley.VolleyLog;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.Response;
import androidx.appcompat.widget.PopupMenu;
import safeparcel.ParcelWriter;
import shape.CornerValue;
import shape.ShapeModel;
import spans.MarkedSequence;
import styles.Styleables;
import tasks.TaskSource;
import time.Clock;

public class CallbackDispatcher implements Response.Listener, Response.ErrorListener, PopupMenu.OnMenuItemClickListener, ModuleVersions, ModulePolicy, RemoteCall, ViewModelProvider.Factory, TextMatcher, Clock {
    public static CallbackDispatcher instance;
    /**
     * Read only by onResponse and onErrorResponse; a code with no case there, such as 20 from the
     * MapHost constructor, falls to the default branch.
     */
    public final int type;

    public CallbackDispatcher(int type) {
        this.type = type;
    }

    // Reads the calendar item style attributes and validates its insets.
    public static CallbackDispatcher fromStyle(Context context, int styleResId) {
        // A zero style id is rejected before any attribute is read. Index 1 is the right inset and
        // 2 the top, so the insets are read out of index order to match the Rect constructor's
        // left, top, right, bottom arguments; a missing attribute reads as 0.
        Preconditions.checkArgument(styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
        TypedArray array = context.obtainStyledAttributes(styleResId, Styleables.calendarItem);
        int insetLeft = array.getDimensionPixelOffset(0, 0);
        int insetTop = array.getDimensionPixelOffset(2, 0);
        int insetRight = array.getDimensionPixelOffset(1, 0);
        int insetBottom = array.getDimensionPixelOffset(3, 0);
        Rect rect = new Rect(insetLeft, insetTop, insetRight, insetBottom);
        MaterialResources.getColorStateList(context, array, 4);
        MaterialResources.getColorStateList(context, array, 9);
        MaterialResources.getColorStateList(context, array, 7);
        array.getDimensionPixelSize(8, 0);
        ShapeModel.builder(context, array.getResourceId(5, 0), array.getResourceId(6, 0), new CornerValue(0)).build();
        // The array is recycled only after every attribute has been read, and it must not be
        // touched after this call.
        array.recycle();
        // Type 27 sends this object's onResponse to the marker-deletion branch.
        CallbackDispatcher style = new CallbackDispatcher(27);
        // The checks run after recycling. A negative inset throws IllegalArgumentException with no
        // TypedArray left open; for example, a left inset of -4 fails here even though the style
        // loaded.
        Preconditions.checkArgumentNonnegative(rect.left);
        Preconditions.checkArgumentNonnegative(rect.top);
        Preconditions.checkArgumentNonnegative(rect.right);
        Preconditions.checkArgumentNonnegative(rect.bottom);
        return style;
    }

    @Override
    public long now() {
        return System.currentTimeMillis();
    }

    /**
     * Both arguments are cast without checks, so a wrong type throws ClassCastException, which the
     * outer catch rethrows unchanged through sneakyThrow. The request parcel is sequential: token,
     * the value 1, a header-framed block, then the listener binder, and this order must not
     * change.
     */
    @Override
    public void accept(Object o, Object o2) {
        try {
            BaseClient obj = (AppSetClient) o;
            TaskSource callback = (TaskSource) o2;
            AppSetServiceProxy iService = (AppSetServiceProxy) obj.getService();
            AppSetIdCallback listener = new AppSetIdCallback(callback);

            Parcel data = Parcel.obtain();
            // The token must match the descriptor the receiving service checks before it reads the
            // rest of the parcel.
            data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
            int code = AppSetInfo.code;
            data.writeInt(1);
            // Nothing is written between beginHeader and finishHeader, so the framed block carries
            // no fields.
            ParcelWriter.finishHeader(data, ParcelWriter.beginHeader(data, 20293));
            // The listener binder wraps the TaskSource passed in o2.
            data.writeStrongBinder(listener);
            Parcel reply = Parcel.obtain();
            try {
                // Flags 0 make this a blocking two-way call, so reply is filled before
                // readException runs.
                iService.remote.transact(1, data, reply, 0);
                // Rethrows an exception the service wrote into the reply, such as a
                // SecurityException, instead of returning normally.
                reply.readException();
            } finally {
                // Each obtained parcel is recycled on every path, including when transact or
                // readException throws.
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int findModuleVersion(Context context, String name) {
        // resolveModule reads this through its ModuleVersions argument, which may be this same
        // object.
        return ModuleLoader.getLocalVersion(context, name);
    }

    @Override
    public int checkModuleVersion(Context context, String name, boolean mode) {
        return ModuleLoader.getRemoteVersion(context, name, mode);
    }

    @Override
    public ViewModel create(Class cls) {
        // The requested class is ignored, so any lookup through this factory gets a new
        // FragmentManagerViewModel(true).
        return new FragmentManagerViewModel(true);
    }

    /**
     * Both versions are looked up, remote with mode true. selected is 0 when both are 0, -1 when
     * local is at least remote, else 1. Example: local 3 and remote 5 give 1; local 5 and remote 5
     * give -1, so a tie favours local; local 0 and remote 2 give 1.
     */
    @Override
    public ModuleSelection resolveModule(Context context, String name, ModuleVersions versions) {
        int result;
        ModuleSelection selection = new ModuleSelection();
        selection.localVersion = versions.findModuleVersion(context, name);
        selection.remoteVersion = versions.checkModuleVersion(context, name, true);
        int localVersion = selection.localVersion;
        if (localVersion == 0 && selection.remoteVersion == 0) {
            result = 0;
        } else {
            int remoteVersion = selection.remoteVersion;
            result = (localVersion >= remoteVersion) ? -1 : 1;
        }
        selection.selected = result;
        return selection;
    }

    public boolean isMarkedSequence(CharSequence text) {
        return text instanceof MarkedSequence;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Types 2, 11 and 13 first pass an empty string to a MapFragment handler, then log. Type 7
        // also hides MainActivity.progressHelper. Types with no case, such as 20 and 27, build the
        // message through MessageUtils.startMessage with the progress helper.
        switch (type) {
            case 2:
                MapFragment.onMarkerDeleted("");
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 14:
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                break;
            case 7:
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                MainActivity.progressHelper.hide();
                break;
            case 11:
                MapFragment.onRouteItemDeleted("");
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                break;
            case 13:
                MapFragment.onLocationMarkerSaved("");
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                break;
            default:
                VolleyLog.d("Result", MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: ")));
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returning true marks the item as consumed. Unknown ids return false so the click can be
        // handled elsewhere.
        switch (menuItem.getItemId()) {
            case R.id.adjustMapBtn: {
                // Type 8 makes the RequestHelper's onSnapshotReady stamp the logo on the bitmap.
                // snapshot returns at once and the callback runs later, and MapFragment.googleMap
                // must already be set or this throws NullPointerException.
                RequestHelper adjustMap = new RequestHelper(8);
                GoogleMap mapController = MapFragment.googleMap;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    mapController.snapshot(adjustMap);
                    return true;
                } catch (RemoteException e) {
                    // A RemoteException is wrapped as the unchecked RuntimeRemoteException.
                    throw new RuntimeRemoteException(e);
                }
            }

            case R.id.placesBtn: {
                GoogleMap mapController = MapFragment.googleMap;
                // The KMZ export runs only when the check for request code 202 passes. The item
                // counts as handled either way.
                if (MainActivity.checkMediaPermissions(202)) {
                    MapFragment.generateKmzFile();
                }
                return true;
            }

            default:
                return false;
        }
    }

    @Override
    public void onResponse(Object o) {
        // Types 0 and 1 hand the reply string to a MapFragment parser and turn any exception into
        // the error_create_route_search toast instead of letting it escape.
        switch (type) {
            case 0: {
                String response = (String) o;
                try {
                    MapFragment.restoreFolderMarkers(response);
                } catch (Exception e) {
                    FragmentActivity activity = MapFragment.activity;
                    MessageUtils.showToast(MapFragment.activity, R.string.error_create_route_search, activity, 0);
                }
                break;
            }
            case 1: {
                String response = (String) o;
                try {
                    MapFragment.showRoutes(response);
                } catch (Exception e) {
                    FragmentActivity activity = MapFragment.activity;
                    MessageUtils.showToast(MapFragment.activity, R.string.error_create_route_search, activity, 0);
                }
                break;
            }
            case 9: {
                String response = (String) o;
                // Example: "  12\n" passes, trims to 12 and sets cameraZoom, while three spaces
                // also pass this test, trim to "" and fail in parseInt.
                if (!response.isEmpty() && !response.equals(" ")) {
                    // Surrounding whitespace is ignored. Any other non-numeric text shows the
                    // same toast as an empty reply.
                    try {
                        MapFragment.cameraZoom = Integer.parseInt(response.trim());
                    } catch (NumberFormatException e) {
                        FragmentActivity activity = MapFragment.activity;
                        MessageUtils.showToast(activity, R.string.update_map_response, activity, 0);
                    }
                } else {
                    FragmentActivity activity = MapFragment.activity;
                    MessageUtils.showToast(activity, R.string.update_map_response, activity, 0);
                }
                break;
            }
            case 27:
                // Reply to a loop, patch, Wi-Fi or network marker deletion.
                MapFragment.onMarkerDeleted((String) o);
                break;
            default:
                // Every type without a case, including 20 from the MapHost constructor, treats the
                // reply as a save response.
                MapFragment.handleSaveResponse((String) o);
        }
    }

    /**
     * The host argument is not used; only the type code is set.
     */
    public CallbackDispatcher(MapHost host) {
        type = 20;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
