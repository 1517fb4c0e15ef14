/*
 * Handles HTTP, text-editing, map-snapshot and scheduling work, with a final type code chosen at
 * construction picking the branch in onResponse, onErrorResponse, resolveModule and get.
 * performRequest opens an HttpURLConnection and copies the merged headers, then lets
 * setRequestMethodAndBody pick the verb and write any body through addBody. It returns the status,
 * the headers flattened by convertHeaders, and a body stream when one is expected.
 * handleDeleteSurroundingText widens a cursor deletion to whole emoji spans, using findStartIndex
 * and findEndIndex to count a surrogate pair as one character. Volley replies and menu clicks are
 * forwarded to static handlers and fields on MapFragment and RouteListFragment, which is the state
 * shared with the screens.
 */
package app.map;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.view.MenuItem;
import android.view.View;

import androidx.emoji2.text.EmojiSpan;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.toolbox.HttpResponse;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import concurrent.ExecutorWrapper;
import app.util.MessageUtils;
import inject.Provider;
import android.view.inputmethod.InputConnection;
import insets.InsetsControllerImpl;
import insetscompat.InsetsControllerLegacy;
import app.listeners.OrgListAdapter;
import moduleinfo.ModuleSelection;
import modules.ModulePolicy;
import modules.ModuleVersions;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.Header;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.Response;
import androidx.appcompat.widget.PopupMenu;
import scheduling.ConfigValue;
import scheduling.SchedulerConfig;
import scheduling.SchedulerFlag;
import storage.StoragePaths;
import time.Clock;
import com.google.android.datatransport.Priority;
import viewmodels.LoadersViewModel;
import com.google.android.gms.maps.GoogleMap;
import com.android.volley.AuthFailureError;

public class RequestHelper implements Response.ErrorListener, Response.Listener, PopupMenu.OnMenuItemClickListener, ModulePolicy, Provider, Clock, ViewModelProvider.Factory, GoogleMap.SnapshotReadyCallback {
    /**
     * Codes in this document include 8, set by the adjust-map menu item, and 17, set by the View
     * constructor; a code with no case falls to each switch's default.
     */
    public final int type;

    public RequestHelper(int type) {
        this.type = type;
    }

    public static void addBody(HttpURLConnection connection, Request request, byte[] b) throws IOException {
        // Must be set before getOutputStream below; HttpURLConnection refuses to give an output
        // stream otherwise.
        connection.setDoOutput(true);

        // Headers are copied onto the connection before this runs, so a Content-Type given by the
        // caller or the request wins, and the request's body content type is only a fallback.
        if (!connection.getRequestProperties().containsKey("Content-Type"))
            connection.setRequestProperty("Content-Type", request.getBodyContentType());

        // Closing the stream ends the body. An IOException here propagates to performRequest,
        // which then disconnects.
        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
        outputStream.write(b);
        outputStream.close();
    }

    /**
     * Emits one Header per value, so a name with several values appears several times in list
     * order. Entries with a null key, which HttpURLConnection uses for the status line, are
     * skipped. Example: {null: [status line], "Set-Cookie": [a, b]} gives two Headers, both named
     * Set-Cookie. The entry count only sizes the list's starting capacity.
     */
    public static ArrayList convertHeaders(Map map) {
        ArrayList arrayList = new ArrayList(map.size());
        Iterator entries = map.entrySet().iterator();

        while (true) {
            while (true) {
                Map.Entry entry;
                do {
                    if (!entries.hasNext()) {
                        return arrayList;
                    }

                    entry = (Map.Entry) entries.next();
                } while (entry.getKey() == null);

                // Each non-null key must map to a non-null List of Strings, or this line throws.
                Iterator values = ((List) entry.getValue()).iterator();

                while (values.hasNext()) {
                    String value = (String) values.next();
                    arrayList.add(new Header((String) entry.getKey(), value));
                }
            }
        }
    }

    /**
     * Returns false without editing for null text, negative lengths, a missing selection or a
     * selection that covers text, so it acts only on a plain cursor. With shouldDeleteFullEmojis
     * the lengths count code points through the two index finders, which return -1 on a broken
     * surrogate pair; otherwise they count chars and are clamped to the text.
     */
    public static boolean handleDeleteSurroundingText(InputConnection connection, Editable text, int beforeLength, int afterLength, boolean shouldDeleteFullEmojis) {
        if (text == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }

        int selectionStart = Selection.getSelectionStart(text);
        int selectionEnd = Selection.getSelectionEnd(text);

        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }

        if (shouldDeleteFullEmojis) {
            selectionStart = findStartIndex(text, selectionStart, beforeLength);
            selectionEnd = findEndIndex(text, selectionEnd, afterLength);
            if (selectionStart == -1 || selectionEnd == -1) return false;

        } else {
            // Example: cursor 3 in a 4-char text with beforeLength 5 and afterLength 2 gives 0 and
            // 4.
            selectionStart = Math.max(selectionStart - beforeLength, 0);
            selectionEnd = Math.min(selectionEnd + afterLength, text.length());
        }

        // Only delete when the region contains emoji spans; the region grows to cover them whole
        EmojiSpan[] spans = text.getSpans(selectionStart, selectionEnd, EmojiSpan.class);
        if (spans != null && spans.length > 0) {

            for (EmojiSpan span : spans) {
                int spanStart = text.getSpanStart(span);
                int spanEnd = text.getSpanEnd(span);
                // Example: a region of 4 to 5 overlapping a span at 2 to 6 grows to 2 to 6, so no
                // emoji is cut in half.
                selectionStart = Math.min(spanStart, selectionStart);
                selectionEnd = Math.max(spanEnd, selectionEnd);
            }

            selectionStart = Math.max(selectionStart, 0);
            selectionEnd = Math.min(selectionEnd, text.length());

            // The deletion sits in one batch edit so the input method sees a single change.
            connection.beginBatchEdit();
            text.delete(selectionStart, selectionEnd);
            connection.endBatchEdit();
            return true;
        }

        // With no emoji span in the region, nothing is deleted and false is returned.
        return false;
    }

    /**
     * Walks left from the cursor, spending one unit of numChars per plain char or per complete
     * high-low surrogate pair. Example: for "a" followed by one surrogate pair, with the cursor at
     * 3 and numChars 1, it reads the low surrogate at 2, then the high at 1, and returns 1, so
     * both halves are covered.
     */
    private static int findStartIndex(Editable text, int cursor, int numChars) {
        int maxNumChars = Math.max(numChars, 0);
        // offset will have a minimum value of 0, which is the start of the string
        int offset = cursor;
        int len = text.length();
        if (offset < 0 || len < offset || maxNumChars < 0) {
            return -1;
        }

        boolean waitingForHighSurrogate = false;
        while (maxNumChars != 0) {
            offset--;
            if (offset < 0) {
                // Not enough characters; fail if a surrogate pair was left open
                if (waitingForHighSurrogate) {
                    return -1;
                }
                // Running past the start with no open pair clamps the result to 0.
                return 0;
            }

            char c = text.charAt(offset);
            if (waitingForHighSurrogate) {
                // The previous character was a low surrogate, see if we match up
                if (!Character.isHighSurrogate(c)) {
                    // A low surrogate not preceded by a high one returns -1.
                    return -1;
                }
                maxNumChars--;
                waitingForHighSurrogate = false;
            } else if (!Character.isSurrogate(c)) {
                maxNumChars--;
            } else if (Character.isHighSurrogate(c)) {
                // A high surrogate without its low surrogate
                return -1;
            } else {
                waitingForHighSurrogate = true;
            }
        }
        return offset;
    }

    /**
     * Mirrors findStartIndex, walking right; a high surrogate moves the offset past itself and
     * waits for its low half. Example: with a pair at 0 and 1 followed by "b", cursor 0 and
     * numChars 1 return 2. Reaching the end with no open pair breaks out and returns the text
     * length.
     */
    private static int findEndIndex(Editable text, int cursor, int numChars) {
        int len = text.length();
        int offset = cursor;
        int maxNumChars = Math.max(numChars, 0);
        if (offset < 0 || len < offset || maxNumChars < 0) {
            return -1;
        }

        boolean waitingForLowSurrogate = false;
        while (maxNumChars != 0) {
            if (offset >= len) {
                if (waitingForLowSurrogate) {
                    return -1;
                } else {
                    break;
                }
            }

            char c = text.charAt(offset);
            if (waitingForLowSurrogate) {
                if (Character.isLowSurrogate(c)) {
                    maxNumChars--;
                    offset++;
                    waitingForLowSurrogate = false;
                } else {
                    return -1;
                }
            } else {
                if (!Character.isSurrogate(c)) {
                    maxNumChars--;
                    offset++;
                } else if (Character.isLowSurrogate(c)) {
                    // A low surrogate with no high surrogate before it returns -1.
                    return -1;
                } else {
                    waitingForLowSurrogate = true;
                    offset++;
                }
            }
        }
        return offset;
    }

    /**
     * Type 8 is the map snapshot callback of the adjust-map menu item: the snapshot gets the logo
     * drawn on it and is then stored and shared.
     */
    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        drawLogoOnBitmap(bitmap);
    }

    /**
     * Draws onto the passed bitmap in place, so the bitmap must be mutable; Canvas throws
     * IllegalStateException for an immutable one. dst uses right and bottom coordinates, not
     * sizes: with logoSize 100 the logo fills the square from 10,10 to 100,100, which is 90 by 90
     * pixels.
     */
    public static void drawLogoOnBitmap(Bitmap bitmap) {
        Bitmap bitmap1 = bitmap;

        Canvas canvas = new Canvas(bitmap1);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Define the position and size of the logo
        int logoSize = (int) MapFragment.activity.getResources().getDimension((R.dimen.new_google_logo_width));
        Bitmap logoBitmap = BitmapFactory.decodeResource(MapFragment.activity.getResources(), 2131689472);

        Rect src = new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight());
        Rect dst = new Rect(10, 10, logoSize, logoSize);

        canvas.drawBitmap(logoBitmap, src, dst, paint);

        // The stamped bitmap is kept in StoragePaths.snapshot whether or not the permission check
        // below passes.
        StoragePaths.snapshot = bitmap1;

        // Request code 201 is used for saving here, while the KMZ export in CallbackDispatcher
        // uses 202.
        if (MainActivity.checkMediaPermissions(201)) {
            MapFragment.saveAndShareBitmap(bitmap1);
        }
    }

    /**
     * The codes follow Volley's Request.Method values: -1 is the deprecated GET-or-POST mode, then
     * 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE and 7 PATCH. Any other value
     * throws IllegalStateException before the request is sent.
     */
    public static void setRequestMethodAndBody(HttpURLConnection connection, Request request) throws IOException, AuthFailureError {
        switch (request.getMethod()) {
            // Reads getPostBody. A null body leaves the method at HttpURLConnection's default GET
            // and writes nothing.
            case -1: {
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    connection.setRequestMethod("POST");
                    addBody(connection, request, postBody);
                }
                break;
            }
            case 0:
                connection.setRequestMethod("GET");
                break;
            // The verb is set before addBody opens the output stream. A null body sends the verb
            // with no body.
            case 1: {
                connection.setRequestMethod("POST");
                byte[] body = request.getBody();
                if (body != null) {
                    addBody(connection, request, body);
                }
                break;
            }
            case 2: {
                connection.setRequestMethod("PUT");
                byte[] body = request.getBody();
                if (body != null) {
                    addBody(connection, request, body);
                }
                break;
            }
            case 3:
                connection.setRequestMethod("DELETE");
                break;
            case 4:
                connection.setRequestMethod("HEAD");
                break;
            case 5:
                connection.setRequestMethod("OPTIONS");
                break;
            case 6:
                connection.setRequestMethod("TRACE");
                break;
            case 7: {
                connection.setRequestMethod("PATCH");
                byte[] body = request.getBody();
                if (body != null) {
                    addBody(connection, request, body);
                }
                break;
            }
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    @Override
    public long now() {
        // Uses time since boot, which keeps counting during sleep and is not moved by wall-clock
        // changes, unlike the wall-clock now in CallbackDispatcher.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public ViewModel create(Class cls) {
        // The requested class is ignored; every call returns a new LoadersViewModel.
        return new LoadersViewModel();
    }

    /**
     * Type 18 queries remote first with mode true and picks it when nonzero, asking for the local
     * version only if remote is 0. When both are 0, selected is left as ModuleSelection sets it.
     * Other types ask local first, then query remote with mode false if a local module exists and
     * true if not. Example: local 4 and remote 4 give -1, local 0 and remote 6 give 1, and both 0
     * give 0.
     */
    @Override
    public ModuleSelection resolveModule(Context context, String name, ModuleVersions versions) {
        ModuleSelection selection = new ModuleSelection();

        switch (type) {
            case 18:
                if ((selection.remoteVersion = versions.checkModuleVersion(context, name, true)) != 0)
                    selection.selected = 1;
                else if ((selection.localVersion = versions.findModuleVersion(context, name)) != 0)
                    selection.selected = -1;
                break;
            default:
                selection.localVersion = versions.findModuleVersion(context, name);
                if (selection.localVersion != 0)
                    selection.remoteVersion = versions.checkModuleVersion(context, name, false);
                else
                    selection.remoteVersion = versions.checkModuleVersion(context, name, true);

                int localVersion = selection.localVersion;
                int remoteVersion = selection.remoteVersion;
                int result = 0;
                if (localVersion != 0 || remoteVersion != 0) {
                    // Prefer the local module unless the remote one is newer
                    if (selection.localVersion >= selection.remoteVersion) {
                        result = -1;
                    } else {
                        result = 1;
                    }
                }

                selection.selected = result;
        }

        return selection;
    }

    /**
     * Request headers are put after additionalHeaders, so on a shared key the request's value
     * wins. The one timeout covers both connecting and reading; for example, 2500 allows up to 2.5
     * s for each. Redirects follow the process-wide HttpURLConnection default, and caching is off.
     */
    public HttpResponse performRequest(Request request, Map additionalHeaders) throws IOException, AuthFailureError {
        String urlString = request.getUrl();
        HashMap headers = new HashMap();
        headers.putAll(additionalHeaders);
        headers.putAll(request.getHeaders());

        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        boolean keepConnection = false;
        connection.setUseCaches(false);
        connection.setDoInput(true);
        "https".equals(url.getProtocol());

        HttpResponse response;
        try {
            for (String key : (Set<String>) headers.keySet()) {
                connection.setRequestProperty(key, (String) headers.get(key));
            }

            setRequestMethodAndBody(connection, request);

            // getResponseCode sends the request and reads the status; -1 means no valid HTTP
            // status line was read.
            int responseCode = connection.getResponseCode();
            if (responseCode == -1)
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");

            // A body is expected unless the request is HEAD (4) or the status is 1xx, 204 or 304.
            // Example: a GET answered with 200 returns a streaming response and leaves the
            // connection open, while a 204 goes below, reports length -1 with no stream and
            // disconnects.
            if (request.getMethod() != 4 && (100 > responseCode || responseCode >= 200)
                    && responseCode != 204 && responseCode != 304) {
                // The body stream still needs the open connection
                keepConnection = true;
                // The content length is -1 when the server did not state it.
                return new HttpResponse(
                        responseCode, convertHeaders(connection.getHeaderFields()),
                        connection.getContentLength(),
                        new com.android.volley.toolbox.e_2(connection, 0));
            }
            response = new HttpResponse(
                    responseCode, convertHeaders(connection.getHeaderFields()), -1, null);
        } catch (Throwable e) {
            // On a failure before a streaming response is handed out, the connection is closed and
            // the original exception is rethrown.
            if (!keepConnection) {
                connection.disconnect();
            }
            throw e;
        }
        connection.disconnect();
        return response;
    }

    /**
     * Returns the signatures for the given package.
     * @param pm A PackageManager.
     * @param packageName The package for which to get signatures.
     * @return A Signature array of the given package.
     */
    public Signature[] getSignatures(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    // Builds the scheduler configuration; every priority must be configured.
    @Override
    public Object get() {
        switch (type) {
            // Type 21 yields a wrapper over a new single-thread executor; all other types build
            // the scheduler configuration.
            case 21:
                return new ExecutorWrapper(Executors.newSingleThreadExecutor(), 3);
            default: {
                // The clock is a CallbackDispatcher, whose now returns wall-clock time whatever
                // its type code.
                CallbackDispatcher clock = new CallbackDispatcher(29);
                HashMap map = new HashMap<>();
                Priority defaultPriority = Priority.DEFAULT;
                Set defaultFlags = Collections.emptySet();
                if (defaultFlags == null) {
                    throw new NullPointerException("Null flags");
                }
                // DEFAULT, HIGHEST and VERY_LOW get first values of 30000, 1000 and 86400000 and
                // share 86400000 as the second; only VERY_LOW carries a flag, DEVICE_IDLE.
                map.put(defaultPriority, new ConfigValue(30000L, 86400000L, defaultFlags));
                Priority highestPriority = Priority.HIGHEST;
                Set highestFlags = Collections.emptySet();
                if (highestFlags == null) {
                    throw new NullPointerException("Null flags");
                }
                map.put(highestPriority, new ConfigValue(1000L, 86400000L, highestFlags));
                Priority veryLowPriority = Priority.VERY_LOW;
                if ((Set) Collections.emptySet() == null) {
                    throw new NullPointerException("Null flags");
                }
                SchedulerFlag[] flags = {SchedulerFlag.DEVICE_IDLE};
                Set deviceIdleFlag = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flags)));
                if (deviceIdleFlag == null) {
                    throw new NullPointerException("Null flags");
                }
                map.put(veryLowPriority, new ConfigValue(86400000L, 86400000L, deviceIdleFlag));
                // With three keys put, this throws if Priority has any constant beyond those
                // three.
                if (map.keySet().size() < Priority.values().length) {
                    throw new IllegalStateException("Not all priorities have been configured");
                }
                new HashMap<>();
                return new SchedulerConfig(clock, map);
            }
        }
    }

    @Override
    public void onResponse(Object o) {

        // Types 2 to 5 pass the reply to a MapFragment loading or drawing method and turn any
        // exception into the error_create_route_search toast. Type 6 has no catch, so an exception
        // from onRouteResponse leaves this method.
        switch (type) {
            case 2: {
                String response = (String) o;
                try {
                    MapFragment.loadMarkers(response);
                } catch (Exception e) {
                    e.toString();
                    FragmentActivity activity = MapFragment.activity;
                    MessageUtils.showToast(activity, R.string.error_create_route_search, activity, 0);
                }
                break;
            }
            case 3: {
                String response = (String) o;
                try {
                    MapFragment.drawStartMarkers(response);
                } catch (Exception e) {
                    e.toString();
                    FragmentActivity activity = MapFragment.activity;
                    MessageUtils.showToast(MapFragment.activity, R.string.error_create_route_search, activity, 0);
                }
                break;
            }
            case 4: {
                String response = (String) o;
                try {
                    MapFragment.drawRoutePath(response);
                } catch (Exception e) {
                    e.toString();
                    FragmentActivity activity = MapFragment.activity;
                    MessageUtils.showToast(MapFragment.activity, R.string.error_create_route_search, activity, 0);
                }
                break;
            }
            case 5: {
                String response = (String) o;
                try {
                    MapFragment.drawRouteInViewMode(response);
                } catch (Exception e) {
                    e.toString();
                    FragmentActivity activity = MapFragment.activity;
                    MessageUtils.showToast(MapFragment.activity, R.string.error_create_route_search, activity, 0);
                }
                break;
            }
            case 6: {
                String response = (String) o;
                response.toString();
                MapFragment.onRouteResponse(response);
                break;
            }
            case 7: {
                String response = (String) o;
                // A reply of "0" or an empty reply is skipped, leaving the map as it is. Otherwise
                // clearMap runs before addMarkers, so old markers do not stay beside the new ones.
                if (!response.equals("0") && !response.isEmpty()) {
                    try {
                        MapFragment.clearMap();
                        MapFragment.addMarkers(response);
                    } catch (Exception e) {
                        e.toString();
                        FragmentActivity activity = MapFragment.activity;
                        MessageUtils.showToast(activity, R.string.error_create_route_search, activity, 0);
                    }
                }
                break;
            }
            // Type 10 passes the reply to onRouteItemDeleted; every other type, including 8 and
            // 17, passes it to onLocationMarkerSaved.
            case 10:
                MapFragment.onRouteItemDeleted((String) o);
                break;
            default:
                MapFragment.onLocationMarkerSaved((String) o);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // Type 12 hands "" to the incident delete's handler before logging. The default also uses the progress
        // helper when building the message.
        switch (type) {
            // Types 0, 1 and 9 only log and do not touch the progress helper.
            case 0:
            case 1:
            case 9:
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                break;
            case 12:
                MapFragment.handleSaveResponse("");
                VolleyLog.d("Result", MessageUtils.errorText(error, new StringBuilder("Error: ")));
                break;
            default:
                VolleyLog.d("Result", MessageUtils.errorText(error, MessageUtils.startMessage(MainActivity.progressHelper, "Error: ")));
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The four fixed items apply filter codes -1, 0, 1 and 2 and report the click as handled.
        switch(menuItem.getItemId()) {
            case R.id.searchAll_btn:
                RouteListFragment.applySearchFilter(-1);
                return true;
            case R.id.complete_btn:
                RouteListFragment.applySearchFilter(0);
                return true;
            case R.id.inprogress_btn:
                RouteListFragment.applySearchFilter(1);
                return true;
            case R.id.unresolved_btn:
                RouteListFragment.applySearchFilter(2);
                return true;
            // Any other item id is taken as a list position: the checked selection is cleared and
            // the id becomes the last position, so id 3 sets lastCheckedIndex and lastPos to 3.
            // The current search text, taken from the box that matches allRoutesMode, is then
            // filtered again.
            default:
                int itemId = menuItem.getItemId();
                RouteListFragment.checkedIndex = -1;
                OrgListAdapter routesAdapter = RouteListFragment.routesAdapter;
                routesAdapter.selectedPos = -1;
                RouteListFragment.lastCheckedIndex = itemId;
                routesAdapter.lastPos = itemId;

                String route = RouteListFragment.allRoutesMode ?
                        RouteListFragment.allRoutesSearchBox.getText().toString() :
                        RouteListFragment.orphanSearchBox.getText().toString();
                RouteListFragment.routesAdapter.filter.filter(route);
                // calls onPrepareOptionsMenu
                RouteListFragment.hostActivity.invalidateOptionsMenu();
                return true;
        }
    }

    /**
     * Type 17 is fixed here. API level 30 and above use InsetsControllerImpl, older levels use
     * InsetsControllerLegacy, and both are given the view and 25.
     */
    public RequestHelper(View view) {
        type = 17;
        if (Build.VERSION.SDK_INT >= 30) {
            new InsetsControllerImpl(view, 25).view = view;
        } else {
            new InsetsControllerLegacy(view, 25);
        }
    }

}
