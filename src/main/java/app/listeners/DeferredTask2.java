/*
 * Runs one of many small UI steps, picked by the action code, and is posted through a Handler with
 * a delay for some of them. The steps read and write static state shared with the map, marker,
 * design and monitoring screens. Two codes chain further work. Code 11 shows fragment 1 and posts
 * code 10 after 400 ms. Code 4 restores the design spinners, marks the design loaded and posts
 * code 5 after 400 ms to clear the unsaved-changes flag. Any code without its own case runs a
 * traced initialization call.
 */
package app.listeners;

import android.os.Handler;
import android.os.Trace;
import android.widget.Spinner;

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.JunctionHealthIndex;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.NetworkDesign;
import com.meldebex.mobile.gps.networkmap.ViewAudioMarker;
import com.meldebex.mobile.gps.networkmap.ViewDrawingActivity;
import com.meldebex.mobile.gps.networkmap.ViewImageActivity;
import com.meldebex.mobile.gps.networkmap.ViewIpMonitoring;
import com.meldebex.mobile.gps.networkmap.ViewLocationMarker;
import com.meldebex.mobile.gps.networkmap.ViewNoteMarker;

import app.incident.ui.JunctionFragment;
import app.incident.ui.RouteSelectFragment;
import app.map.MapFragment;
import app.maps.listener.UrlBuilder;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public final class DeferredTask2 implements Runnable {
    /**
     * Each value from 0 to 16 has its own case in run; any other value falls to the default.
     */
    public final int action;

    public DeferredTask2(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 16:
                try {
                    // The selected marker's stored string is split on '#', with the node id in
                    // field 0 and the port id in field 6. A missing entry, fewer than seven fields
                    // or a non-numeric port throws, and the catch prints the trace and returns
                    // without drawing a route.
                    String selectedId = (String) MapFragment.incidentById.get(MapFragment.selectedMarker);
                    String[] fields = selectedId.split("#");
                    String nodeId = fields[0];
                    int portId = Integer.parseInt(fields[6]);
                    String amp = fields.length > 7 ? fields[7] : null;
                    MainActivity.showRouteOnMap(portId, (String.valueOf(nodeId)));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 15:
                // The pending sub-marker type is applied to the spinner once and then reset to 0,
                // so a later run does not apply it again.
                RouteSelectFragment.typeSpinner.setSelection(AddMarkerActivity.subMarkerType);
                AddMarkerActivity.subMarkerType = 0;
                return;
            case 14:
                // Same one-time use of subMarkerType as code 15, here for the zone spinner.
                JunctionFragment.zoneSpinner.setSelection(AddMarkerActivity.subMarkerType);
                AddMarkerActivity.subMarkerType = 0;
                return;
            case 13:
                // Codes 13, 12, 9, 8 and 6 each delete the item of their viewer only while
                // AddMarkerActivity.subMarkerPending is set; otherwise they do nothing.
                if (AddMarkerActivity.subMarkerPending) {
                    ViewNoteMarker.deleteNoteById(ViewNoteMarker.noteId);
                    return;
                }
                return;
            case 12:
                if (AddMarkerActivity.subMarkerPending) {
                    ViewLocationMarker.deleteMarkerById(ViewLocationMarker.markerId);
                    return;
                }
                return;
            case 11:
                    MainActivity.showFragment(1);
                    // Code 10 is posted to run 400 ms after this fragment switch.
                    new Handler().postDelayed(new DeferredTask2(10), 400L);
                return;
            case 10:
                String selectedIdsStr = ViewIpMonitoring.selectedIds;
                String[] parts = selectedIdsStr.split(",");
                String r = "";
                // With a single id there is nothing to de-duplicate, and selectedIds is used
                // unchanged. For example, "3,5,3" gives the set {3,5}, and its order follows
                // HashSet iteration, not the input order.
                if (parts.length > 1) {
                    // Remove duplicate ids
                    HashSet<String> hashSetNodes = new HashSet<>(Arrays.asList(selectedIdsStr.split(",")));
                    String[] finalHashSetNode = hashSetNodes.toArray(new String[0]);
                    for (String string : finalHashSetNode) {
                        r = UrlBuilder.concat(r, string, ",");
                    }

                    // The last character is cut whenever r is not empty, so selectedIds always
                    // receives the de-duplicated list.
                    if (r.length() > 0) {
                        ViewIpMonitoring.selectedIds = r.substring(0, r.length() - 1);
                    }
                }
                // After the nodes are drawn, the monitoring screen's menu is refreshed and that
                // screen is closed.
                MainActivity.showSelectedNodes(ViewIpMonitoring.selectedIds);
                ViewIpMonitoring.activityRef.invalidateOptionsMenu();
                ViewIpMonitoring.activityRef.finish();
                    return;
            case 9:
                if (AddMarkerActivity.subMarkerPending) {
                    ViewImageActivity.removeMarkerById(ViewImageActivity.imageId);
                    return;
                }
                return;
            case 8:
                if (AddMarkerActivity.subMarkerPending) {
                    ViewDrawingActivity.deleteDrawingFile(ViewDrawingActivity.drawingId);
                    return;
                }
                return;
            case 7:
                // Codes 7 and 1 reset the map only when routes are on it, and code 0 shows their
                // clusters under the same check.
                if (!MainActivity.routeIdsInMap.isEmpty()) {
                    MapFragment.resetMap(MainActivity.routeIdsInMap);
                    return;
                }
                return;
            case 6:
                if (AddMarkerActivity.subMarkerPending) {
                    ViewAudioMarker.deleteMarker(ViewAudioMarker.id);
                    return;
                }
                return;
            case 5:
                NetworkDesign.hasUnsavedChanges = false;
                return;
            case 4:
                // Restore each spinner's selection from the saved segments
                if (NetworkDesign.segments != null) {
                    Iterator it = NetworkDesign.spinners.iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        Spinner spinner = (Spinner) it.next();
                        String[] selected = NetworkDesign.segments[i].split(",");
                        String junctionId = selected[0];
                        Iterator it2 = NetworkDesign.deviceRecords.iterator();
                        int j = 0;
                        while (it2.hasNext()) {
                            Object object = it2.next();
                            // For "inverted", the record after the first match is used if it has
                            // the same junction id. For "dummy", the first match is used. Any
                            // other mode leaves j at 0. A match on the last record in "inverted"
                            // mode uses that record.
                            if (object.toString().split("#")[0].equals(junctionId)) {
                                String s = object.toString();
                                String str = NetworkDesign.segments[i];
                                if (selected[1].equals("inverted")) {
                                    j = NetworkDesign.deviceRecords.indexOf(object);
                                    if (j + 1 < NetworkDesign.deviceRecords.size() && NetworkDesign.deviceRecords.get(j + 1).toString().split("#")[0].equals(junctionId)) {
                                        j++;
                                    }
                                    break;
                                } else if (selected[1].equals("dummy")) {
                                    j = NetworkDesign.deviceRecords.indexOf(object);
                                    break;
                                }
                            }
                        }
                        // When no record has the segment's junction id, the spinner is also set to
                        // position 0.
                        spinner.setSelection(j);
                        i++;
                    }
                }

                // The loaded flag is set only after all selections are restored, and code 5 clears
                // hasUnsavedChanges 400 ms later.
                NetworkDesign.isLoaded = true;
                new Handler().postDelayed(new DeferredTask2(5), 400L);
                return;
            case 3:
                MainActivity.showFragment(3);
                return;
            case 2:
                MainActivity.showSelectedNodes(JunctionHealthIndex.selectedIds);
                return;
            case 1:
                if (!MainActivity.routeIdsInMap.isEmpty()) {
                    MapFragment.resetMap(MainActivity.routeIdsInMap);
                    return;
                }
                return;
            case 0:
                if (!MainActivity.routeIdsInMap.isEmpty()) {
                    MainActivity.showSelectedClusters(MainActivity.routeIdsInMap);
                }
                return;
            default:
                try {
                    int flag = tracing.TraceState.traceFlag;
                    // The trace section wraps the call, and endSection in finally keeps begin and
                    // end paired even when the call throws.
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (androidx.emoji2.text.i_2.k != null) {
                        androidx.emoji2.text.i_2.a().c();
                    }
                } finally {
                    Trace.endSection();
                }
        }
    }
}
