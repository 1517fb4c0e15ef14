/*
 * Walks one route's cables through the app against a backend started for the test. Rows are seeded
 * straight into its tables, each screen is built from the intent the screen before it started, and
 * every outcome is read back by querying those tables. The steps share static fields of
 * RouteListFragment, ViewCablesUnderRoute and AddCableActivity, so they must run in order: each
 * later step reads the cable array and menu the earlier one left.
 */
package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import app.listeners.CableMenuItemListener;
import app.map.RouteListFragment;
import backend.BackendServer;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Cables on a route: the routes list's view item lists the route's cables; one is deleted, the other edited, and a leased one added. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class ViewCablesUnderRouteTest {
    /**
     * Assigned at the start of the test method and stopped in tearDown.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        // JUnit runs @After methods whether the test passed or failed, so the backend is stopped
        // either way.
        server.stop();
    }

    @Test
    public void theCablesOfARouteAreListedAndOneDeleted() throws Exception {
        server = StartApp.backend("31-12-2099");
        // The first column of the first row: the seeded organisation's id, as text, which every
        // inserted row carries.
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        long route = server.insert("route", "orgId", org, "routeName", "Ring North", "routeCode", "RN");
        // An own cable ("T") with no owner id, whose id later tells the two rows apart.
        long first = server.insert("cable", "orgId", org, "routeId", route, "cableCode", "C-24", "cableOuterColor", "Black",
                "cableType", "24F", "ownCable", "T", "remarks", "aerial");
        long type = server.insert("cable_type", "orgId", org, "cableTypeCode", "SM", "cableTypeName", "4F", "noOfPairs", "4");
        // A second owner, so the owner list holds two entries and the check that the leased owner
        // stays chosen means something.
        server.insert("cable_owner", "orgId", org, "cableOwnerName", "Telco A");
        long leaser = server.insert("cable_owner", "orgId", org, "cableOwnerName", "Telco B");
        // The leased cable ("F") points at Telco B's id; its outer colour "Blue,Red" keeps it
        // apart from the red cable added at the end.
        server.insert("cable", "orgId", org, "routeId", route, "cableCode", "C-12", "cableOuterColor", "Blue,Red", "cableType", type,
                "ownCable", "F", "cableOwnerId", leaser, "remarks", "duct", "colorCodes", "TTFFFFFFFFFF", "nooftubes", "2", "installationDate", "01-02-2024");
        MainActivity main = StartApp.home().get();
        MainActivity.showFragment(3);
        // Waits up to 4000 ms for the routes page to sit in the frame container.
        StartApp.idle(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RouteListFragment, 4000);
        main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView().findViewById(R.id.all_routes_tab).performClick();
        // One seeded route, so a count of one means that route has loaded.
        StartApp.idle(() -> RouteListFragment.routesAdapter != null && RouteListFragment.routesAdapter.getCount() == 1, 8000);

        // The route's row menu: view its cables
        View row = RouteListFragment.routesAdapter.getView(0, null, RouteListFragment.routesList);
        // The list's own long-click listener is called with a freshly built row for position 0,
        // which raises the popup read next.
        RouteListFragment.routesList.getOnItemLongClickListener().onItemLongClick(RouteListFragment.routesList, row, 0, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.route_menu_view));
        // Robolectric records started activities without launching them, so the test builds
        // ViewCablesUnderRoute from that intent itself.
        Intent view = Shadows.shadowOf(main).getNextStartedActivity();
        Robolectric.buildActivity(ViewCablesUnderRoute.class, view).setup();
        StartApp.idle(() -> ViewCablesUnderRoute.cables != null && ViewCablesUnderRoute.cables.length == 2, 8000);
        assertEquals(2, ViewCablesUnderRoute.cablesListView.getAdapter().getCount());
        // The list order is not assumed: if cables[0] is the own cable, the leased one is
        // cables[1], otherwise cables[0].
        String leased = ViewCablesUnderRoute.cables[ViewCablesUnderRoute.cables[0].id == first ? 1 : 0].details;
        assertTrue(leased, leased.contains(" : Telco B\n")); // the leased cable's row names its owner

        // The first cable's row menu (its popup hands the item to CableMenuItemListener): delete, yes
        int at = ViewCablesUnderRoute.cables[0].id == first ? 0 : 1;
        View cableRow = ViewCablesUnderRoute.cablesListView.getAdapter().getView(at, null, ViewCablesUnderRoute.cablesListView);
        ViewCablesUnderRoute.cablesListView.getOnItemLongClickListener().onItemLongClick(ViewCablesUnderRoute.cablesListView, cableRow, at, at);
        androidx.appcompat.widget.PopupMenu cableMenu = new androidx.appcompat.widget.PopupMenu(main, cableRow);
        cableMenu.inflate(R.menu.deviations_menu);
        // The listener gets the list, the row index, the cable's id and name, and 1, and is handed
        // the remove item from the test's own inflated menu.
        new CableMenuItemListener(ViewCablesUnderRoute.cablesListView, at, ViewCablesUnderRoute.cables[at].id,
                ViewCablesUnderRoute.cables[at].name, 1).onMenuItemClick(cableMenu.getMenu().findItem(R.id.menu_remove));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the array to shrink; the two queries then check that exactly the own cable's
        // row is gone.
        StartApp.idle(() -> ViewCablesUnderRoute.cables.length == 1, 8000);
        assertEquals(1, server.query("SELECT routeCableId FROM cable").size());
        assertEquals(0, server.query("SELECT routeCableId FROM cable WHERE routeCableId = ?", first).size());

        // The leased cable left: Edit opens it with its owner chosen, and Save keeps that owner
        new CableMenuItemListener(ViewCablesUnderRoute.cablesListView, 0, ViewCablesUnderRoute.cables[0].id,
                ViewCablesUnderRoute.cables[0].name, 1).onMenuItemClick(cableMenu.getMenu().findItem(R.id.menu_edit_item));
        // StartApp.started yields the intent ViewCablesUnderRoute's activity started for
        // AddCableActivity.
        AddCableActivity edit = Robolectric.buildActivity(AddCableActivity.class, StartApp.started(ViewCablesUnderRoute.activity, AddCableActivity.class)).setup().get();
        // Two items, matching the two cable_owner rows seeded.
        StartApp.idle(() -> AddCableActivity.routeItems.size() == 2, 8000);
        edit.primaryButton.performClick();
        StartApp.idle(edit::isFinishing, 8000);
        // With one cable left, the first row is the leased one; Save with nothing changed must
        // keep Telco B's id.
        assertEquals(String.valueOf(leaser), server.query("SELECT cableOwnerId FROM cable").get(0)[0]);

        // A new cable: unticking Own cable loads the owners, and Save stores the one chosen
        ViewCablesUnderRoute.activity.onOptionsItemSelected(new RoboMenuItem(R.id.add_subMarker));
        AddCableActivity add = Robolectric.buildActivity(AddCableActivity.class, StartApp.started(ViewCablesUnderRoute.activity, AddCableActivity.class)).setup().get();
        // One entry here is the signal the empty form has finished loading.
        StartApp.idle(() -> AddCableActivity.cableIds.size() == 1, 8000);
        // Lays the form out, so isShown reflects what is visible.
        StartApp.layout(add);
        assertFalse(AddCableActivity.routeSpinner.isShown()); // an own cable has no owner to pick
        AddCableActivity.ownerCheck.setChecked(false);
        StartApp.idle(() -> AddCableActivity.routeItems.size() == 2, 8000); // the spinners' selections are reported meanwhile
        // Red alone makes cableOuterColor 'Red', which the final query uses to find the new row.
        AddCableActivity.colorRed.setChecked(true);
        // routeOwnerIds runs parallel to the spinner's items, so Telco B's index in it is its
        // position in the spinner.
        AddCableActivity.routeSpinner.setSelection(AddCableActivity.routeOwnerIds.indexOf(String.valueOf(leaser)));
        add.primaryButton.performClick();
        StartApp.idle(add::isFinishing, 8000);
        assertEquals(String.valueOf(leaser), server.query("SELECT cableOwnerId FROM cable WHERE ownCable = 'F' AND cableOuterColor = 'Red'").get(0)[0]);
    }
}
