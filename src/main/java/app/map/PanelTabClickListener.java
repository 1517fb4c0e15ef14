/*
 * Toggles the three route lists of the route panel when one of its tab buttons is tapped, working
 * on views and flags held as static state on RouteListFragment. Each tap plays the button-press
 * animation and then, by tabIndex, either brings that tab's list into view while hiding the other
 * lists, the search boxes and the other mode flags, or hands over to
 * RouteListFragment.clearRouteViews when that list is already showing. Index 0 is temporary
 * routes, 1 orphan routes, and any other value the all-routes tab.
 */
package app.map;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.meldebex.mobile.gps.networkmap.R;

public final class PanelTabClickListener implements View.OnClickListener {

    /**
     * индекс кнопки в панели.
     */
    public final int tabIndex;

    /**
     * Fragment whose activity menu is invalidated and which is passed to clearRouteViews and
     * showAllRoutesTab.
     */
    public final RouteListFragment owner;

   public PanelTabClickListener(RouteListFragment owner, int index) {
        this.tabIndex = index;
        this.owner = owner;
    }

    public void onClick(View v) {
        // tabIndex is fixed at construction, so each button gets its own listener; any value other
        // than 0 or 1, for example 2, lands in the default all-routes branch.
        switch (tabIndex) {
            case 0: // Temp Routes
                v.startAnimation(AnimationUtils.loadAnimation(RouteListFragment.context,
                        R.anim.button_press));

                // Only View.GONE counts as hidden, so a list that is VISIBLE or INVISIBLE takes
                // the else branch and is closed instead of opened.
                if (RouteListFragment.tempRoutesList.getVisibility() == View.GONE) {
                    RouteListFragment.loadTempRoutes();
                    RouteListFragment.allRoutesSearchBox.setVisibility(View.GONE);
                    RouteListFragment.orphanSearchBox.setVisibility(View.GONE);
                    RouteListFragment.routesLoading = true;
                    RouteListFragment.allRoutesMode = false;
                    RouteListFragment.orphanMode = false;
                    RouteListFragment.orphanRoutesList.setVisibility(View.GONE);
                    RouteListFragment.routesList.setVisibility(View.GONE);
                    RouteListFragment.tempRoutesList.setVisibility(View.VISIBLE);
                    // Dropping the filter keeps search text from one tab from carrying over into
                    // the list just opened.
                    RouteListFragment.searchFilter = null;
                } else {
                    RouteListFragment.clearRouteViews(this.owner);
                }
                // Runs after both branches, so the options menu is rebuilt whether the temporary
                // list was opened or closed.
                this.owner.getActivity().invalidateOptionsMenu();
                break;

            case 1: // Orphan Routes
                v.startAnimation(AnimationUtils.loadAnimation(RouteListFragment.context,
                        R.anim.button_press));
                if (RouteListFragment.orphanRoutesList.getVisibility() == View.GONE) {
                    RouteListFragment.fetchOrphanRoutes();
                    RouteListFragment.allRoutesSearchBox.setVisibility(View.GONE);
                    // Unlike the temporary tab, the orphan tab keeps a search box of its own
                    // visible.
                    RouteListFragment.orphanSearchBox.setVisibility(View.VISIBLE);
                    RouteListFragment.routesLoading = false;
                    RouteListFragment.allRoutesMode = false;
                    RouteListFragment.orphanMode = true;
                    RouteListFragment.tempRoutesList.setVisibility(View.GONE);
                    RouteListFragment.routesList.setVisibility(View.GONE);
                    RouteListFragment.orphanRoutesList.setVisibility(View.VISIBLE);
                    RouteListFragment.searchFilter = null;
                    // clear selections for the routes adapters
                    if (null != RouteListFragment.routesAdapter) {
                        RouteListFragment.routesAdapter.clearSelections();
                        RouteListFragment.routesAdapter.notifyDataSetChanged();
                        RouteListFragment.applySearchFilter(-1);
                    }
                    // Here the menu is invalidated only when opening; closing through
                    // clearRouteViews does not invalidate it in this branch.
                    this.owner.getActivity().invalidateOptionsMenu();
                } else {
                    RouteListFragment.clearRouteViews(this.owner);
                }
                break;

            default: // All Routes
                v.startAnimation(AnimationUtils.loadAnimation(RouteListFragment.context,
                        R.anim.button_press));
                // Opening is delegated to the owner fragment instead of setting visibility and
                // flags inline as the other tabs do.
                if (RouteListFragment.routesList.getVisibility() == View.GONE) {
                    // bring All Routes Tab into view
                    this.owner.showAllRoutesTab();
                } else {
                    RouteListFragment.clearRouteViews(this.owner);
                }
                break;
        }
    }
}
