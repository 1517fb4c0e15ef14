/*
 * Handles spinner selections, using mode to pick which fragment's static selection to update. In
 * most modes the selected position indexes that fragment's id list, and the entry found there is
 * stored in a static field. Mode 1 instead recomputes NetworkDesign values and marks them unsaved
 * after the first report, and mode 8 also requests data for the chosen cable. The id lists must
 * line up with the spinner's items, position for position. onNothingSelected does nothing in any
 * mode.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.meldebex.mobile.gps.networkmap.NetworkDesign;

import app.incident.ui.AudioRouteFragment;
import app.incident.ui.CableSelectFragment;
import app.incident.ui.DrawingRouteFragment;
import app.incident.ui.ImageRouteFragment;
import app.incident.ui.LoopSelectFragment;
import app.incident.ui.PatchMarkerFragment;
import app.incident.ui.RouteSelectFragment;
import app.incident.ui.RouteSelectFragment2;

public final class ItemSelectionHandler implements AdapterView.OnItemSelectedListener {
    /**
     * Chooses the branch in onItemSelected. Any value above 8 takes the stop-list branch.
     */
    public final int mode;

    /**
     * Kept per instance, so each mode-1 spinner ignores only its own first report.
     */
    private boolean initialSelectionReported;

    public ItemSelectionHandler(int i) {
        this.mode = i;
    }

    private final void onAdapterAttached(AdapterView<?> adapterView) {
    }

    private final void onAdapterDetached(AdapterView<?> adapterView) {
    }

    private final void onAdapterFlushed(AdapterView<?> adapterView) {
    }

    private final void onAdapterReset(AdapterView<?> adapterView) {
    }

    private final void onAdapterCleared(AdapterView<?> adapterView) {
    }

    private final void onAdapterChanged(AdapterView<?> adapterView) {
    }

    private final void onAdapterRefreshed(AdapterView<?> adapterView) {
    }

    private final void onAdapterUpdated(AdapterView<?> adapterView) {
    }

    private final void onSelectionLost(AdapterView<?> adapterView) {
    }

    private final void onSelectionCleared(AdapterView<?> adapterView) {
    }

    private final void onFullSelectionIgnored(AdapterView<?> adapterView, View view, int i, long j) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                // This runs on every selection, including the one a Spinner reports when first
                // laid out; that first report does not set hasUnsavedChanges.
                NetworkDesign.updateAllValues();
                if (!this.initialSelectionReported) {
                    this.initialSelectionReported = true;
                    return;
                }
                NetworkDesign.hasUnsavedChanges = true;
                return;
            case 2:
                // Updates only once the route ids have arrived and are non-empty. Selections
                // reported before that leave selectedRoute as it was.
                if (AudioRouteFragment.routeIds.size() > 0 && AudioRouteFragment.routesLoaded) {
                    AudioRouteFragment.selectedRoute = AudioRouteFragment.routeIds.get(i);
                    return;
                }
                return;
            case 3:
                // Stores the route id at position i, with no size or loaded check.
                DrawingRouteFragment.selectedRoute = DrawingRouteFragment.routeIds.get(i);
                return;
            case 4:
                // Uses the same guard as mode 2: routeIds must be non-empty and the routes loaded.
                if (!ImageRouteFragment.routeIds.isEmpty() && ImageRouteFragment.routesLoaded) {
                    ImageRouteFragment.selectedRoute = ImageRouteFragment.routeIds.get(i);
                    return;
                }
                return;
            case 5:
                // Keeps the chosen id in pendingRoute rather than a confirmed selection field.
                RouteSelectFragment.pendingRoute = (String) RouteSelectFragment.routeIds.get(i);
                return;
            case 6:
                // The loop id at position i becomes selectedLoop when the list is non-empty.
                if (LoopSelectFragment.loopIds.size() > 0) {
                    String str = (String) LoopSelectFragment.loopIds.get(i);
                    LoopSelectFragment.selectedLoop = (String) LoopSelectFragment.loopIds.get(i);
                    return;
                }
                return;
            case 7:
                // Updates pendingCable only when cableIds is non-empty and the cables have loaded.
                if (CableSelectFragment.cableIds.size() > 0 && CableSelectFragment.cablesLoaded) {
                    CableSelectFragment.pendingCable = (String) CableSelectFragment.cableIds.get(i);
                    return;
                }
                return;
            case 8:
                if (PatchMarkerFragment.cableIds.size() > 0) {
                    String str2 = (String) PatchMarkerFragment.cableIds.get(i);
                    // Stores the chosen cable id, then requests that cable's data with the same
                    // id.
                    PatchMarkerFragment.cableId = (String) PatchMarkerFragment.cableIds.get(i);
                    PatchMarkerFragment.requestCableData(PatchMarkerFragment.cableId);
                    return;
                }
                return;
            default:
                // Every mode above 8 stores the entry at position i of stopIdList in stopName.
                if (RouteSelectFragment2.stopIdList.size() > 0) {
                    String str3 = (String) RouteSelectFragment2.stopIdList.get(i);
                    RouteSelectFragment2.stopName = (String) RouteSelectFragment2.stopIdList.get(i);
                    return;
                }
                return;
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
            case 5:
                return;
            case 6:
                return;
            case 7:
                return;
            case 8:
                return;
            default:
                return;
        }
    }
}
