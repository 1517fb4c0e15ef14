/*
 * Drives the routes list end to end under Robolectric against a backend started by the test. It
 * seeds one organisation with a cluster, a route linked to it and an orphan route of three points,
 * then opens the list and moves between its unsaved, all and orphan tabs. The all and orphan lists
 * share routesAdapter, so every tab switch is followed by a wait until that adapter is attached
 * and holds the expected count. The orphan then joins the cluster through its row menu and
 * AddToCluster, its delete prompt is checked, and it is finally deleted from its marker's screen
 * on the map.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.listeners.JunctionItem;
import app.listeners.PagedItem;
import backend.BackendServer;

import com.meldebex.mobile.gps.networkmap.AddToCluster;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.ViewCablesUnderRoute;
import com.meldebex.mobile.gps.networkmap.ViewInfoMarker;

import host.PlayServicesShadow;
import host.StartApp;

import mapstandin.Renderer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

/**
 * The routes list: the all and orphan tabs, and the row menu's cluster item taking a
 * route without a cluster to AddToCluster, where it joins one; shown on the map, its marker's Cables and its screen's Delete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class RouteListFragmentTest {
    /**
     * Assigned inside the test, not in a setup method; tearDown stops whatever backend it holds.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        // Stops the backend after the test so its rows and threads do not carry into the next one.
        server.stop();
    }

    @Test
    public void aRouteWithoutClusterJoinsOneFromItsRowMenu() throws Exception {
        server = StartApp.backend("31-12-2099");
        // The first org row's id, used as text for every insert and parsed back to an int when the
        // cables intent is checked.
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        long cluster = server.insert("cluster", "orgId", org, "clusterName", "East", "clusterCode", "E1", "clusterDesc", "East side");
        long clustered = server.insert("route", "orgId", org, "routeName", "Ring North", "routeCode", "RN");
        // Only "Ring North" gets a link row, so it shows in the all tab but not in the orphan tab.
        server.insert("route_cluster", "orgId", org, "clusterId", cluster, "routId", clustered);
        // "Spur South" has no link row, which makes it the only orphan; it is also tagged with
        // StartApp.USER as its login.
        long orphan = server.insert("route", "orgId", org, "routeName", "Spur South", "routeCode", "SS", "loginId", StartApp.USER);
        for (int i = 0; i < 3; i++) {
            // x runs 10.000, 10.001, 10.002 at a fixed y of 76.0, with seq 1 to 3, giving the
            // route a line to draw.
            server.insert("route_point", "routeId", orphan, "seq", i + 1, "x", 10.0 + i * 0.001, "y", 76.0, "dist", "0");
        }
        MainActivity main = StartApp.home().get();
        // Index 3 selects the routes list; the wait below makes sure the container holds a
        // RouteListFragment before its view is read.
        MainActivity.showFragment(3);
        StartApp.idle(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RouteListFragment, 4000);
        View page = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();

        // Unsaved routes: one kept on the device without a name or remarks is listed as a route
        MainActivity.contextHelper.owner = MainActivity.contextHelper.getWritableDatabase();
        // Writes a point straight to the device database, not the backend, so the unsaved tab has
        // one route with no name or remarks.
        MainActivity.contextHelper.insertRoutePoint(1, 0, 10.0, 76.01, 0);
        page.findViewById(R.id.temp_routes_tab).performClick();
        JunctionItem unsaved = RouteListFragment.tempRoutesAdapter.items[0];
        assertEquals("Route 1", unsaved.name);
        assertTrue(unsaved.details, unsaved.details.endsWith("Remarks : None"));

        // All routes
        page.findViewById(R.id.all_routes_tab).performClick();
        // Routes load asynchronously, so this polls until both seeded routes are in the adapter.
        StartApp.idle(() -> RouteListFragment.routesAdapter != null && RouteListFragment.routesAdapter.getCount() == 2, 8000);
        assertEquals(View.VISIBLE, RouteListFragment.routesList.getVisibility());
        assertEquals(View.GONE, RouteListFragment.orphanRoutesList.getVisibility());
        assertEquals(View.GONE, RouteListFragment.tempRoutesList.getVisibility());

        // Routes without a cluster
        page.findViewById(R.id.orphan_routes_tab).performClick();
        // The orphan tab puts routesAdapter on orphanRoutesList, so the attachment together with a
        // count of 1 shows that the refill is done.
        StartApp.idle(() -> RouteListFragment.orphanRoutesList.getAdapter() == RouteListFragment.routesAdapter
                && RouteListFragment.routesAdapter.getCount() == 1, 8000);
        assertEquals(View.GONE, RouteListFragment.routesList.getVisibility());
        assertEquals("Spur South", ((PagedItem) RouteListFragment.routesAdapter.getItem(0)).name);

        // Back to all routes: the orphan's row menu, Cluster item → AddToCluster → East
        page.findViewById(R.id.all_routes_tab).performClick();
        StartApp.idle(() -> RouteListFragment.routesList.getAdapter() == RouteListFragment.routesAdapter
                && RouteListFragment.routesAdapter.getCount() == 2, 8000);
        // Row order is not assumed: the orphan's row is found by id, and 1 - row is then the
        // clustered route.
        int row = ((PagedItem) RouteListFragment.routesAdapter.getItem(0)).id == orphan ? 0 : 1;
        // The clustered route's Cluster item offers its removal
        View other = RouteListFragment.routesAdapter.getView(1 - row, null, RouteListFragment.routesList);
        // Calls the long-click listener directly; the PopupMenu it shows is captured by
        // ShadowPopupMenu.
        RouteListFragment.routesList.getOnItemLongClickListener().onItemLongClick(RouteListFragment.routesList, other, 1 - row, 1 - row);
        assertEquals(main.getString(R.string.menu_remove_from_cluster),
                ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.route_menu_add_to_cluster).getTitle().toString());
        View rowView = RouteListFragment.routesAdapter.getView(row, null, RouteListFragment.routesList);
        RouteListFragment.routesList.getOnItemLongClickListener().onItemLongClick(RouteListFragment.routesList, rowView, row, row);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The orphan's menu is kept in menu and clicked again later for Delete.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.route_menu_add_to_cluster));
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(AddToCluster.class.getName(), next.getComponent().getClassName());
        AddToCluster add = Robolectric.buildActivity(AddToCluster.class, next).setup().get();
        StartApp.idle(() -> AddToCluster.clusterAdapter != null && AddToCluster.clusterAdapter.getCount() == 1, 8000);
        // East is the only cluster, at position 0; picking it opens a confirmation that the next
        // line accepts.
        AddToCluster.clusterList.performItemClick(AddToCluster.clusterAdapter.getView(0, null, AddToCluster.clusterList), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until AddToCluster finishes and the reloaded row carries the cluster id in its
        // ids.
        StartApp.idle(() -> add.isFinishing() && RouteListFragment.routesAdapter.getCount() == 2
                && ((PagedItem) RouteListFragment.routesAdapter.getItem(row)).ids.contains((int) cluster), 8000);
        // Exactly one link row must exist for the pair, so the join is neither missing nor
        // duplicated.
        assertEquals(1, server.query("SELECT linkId FROM route_cluster WHERE clusterId = ? AND routId = ?",
                String.valueOf(cluster), String.valueOf(orphan)).size());

        // Its Delete item asks with what goes with it: no junction, the one cluster, no incident
        android.app.Dialog joined = ShadowDialog.getLatestDialog();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.route_menu_delete));
        StartApp.idle(() -> ShadowDialog.getLatestDialog() != joined && ShadowDialog.getLatestDialog() instanceof AlertDialog, 8000);
        // The message ends with the counts of what goes with the route: 0 junctions, 1 cluster and
        // 0 incidents.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().endsWith(" 0 "
                + main.getString(R.string.word_junction) + ", 1 " + main.getString(R.string.word_cluster) + " 0 " + main.getString(R.string.word_incident) + "."));

        // Picked and shown on the map (the menu's batch selection): its marker's View opens the route's screen,
        // whose Delete, on Yes, takes the route out of the store and off the map and closes the screen
        android.app.Dialog listConfirm = ShadowDialog.getLatestDialog();
        // Selecting the row first is what batch_selection then puts on the map.
        RouteListFragment.routesList.performItemClick(rowView, row, row);
        Shadows.shadowOf(main).clickMenuItem(R.id.batch_selection);
        StartApp.idle(() -> MapFragment.mapReady && routeMarker() != null, 8000);
        // The last Renderer map is the one on screen; clicking the marker's info window fills
        // MapFragment.progressDialog with its buttons.
        Renderer.maps.get(Renderer.maps.size() - 1).clickInfoWindow(routeMarker());
        MapFragment.progressDialog.findViewById(2131296506).performClick(); // Cables, of the route's organisation
        // StartApp.started returns the intent that main started for that class, and the cables
        // screen must get the route's organisation id.
        assertEquals(Integer.parseInt(org), StartApp.started(main, ViewCablesUnderRoute.class).getIntExtra("orgId", 0));
        Renderer.maps.get(Renderer.maps.size() - 1).clickInfoWindow(routeMarker());
        ((Button) MapFragment.progressDialog.findViewById(2131297331)).performClick(); // View
        ViewInfoMarker info = Robolectric.buildActivity(ViewInfoMarker.class, StartApp.started(main, ViewInfoMarker.class)).setup().get();
        // On this screen edit_button is the Delete action; it raises a confirmation, which the
        // wait below detects as a new AlertDialog.
        info.findViewById(R.id.edit_button).performClick();
        StartApp.idle(() -> ShadowDialog.getLatestDialog() != listConfirm && ShadowDialog.getLatestDialog() instanceof AlertDialog, 8000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing the screen is the sign that the delete completed.
        StartApp.idle(info::isFinishing, 8000);
        assertTrue(info.isFinishing());
        // The route row is gone from the backend, not just hidden on the device.
        assertTrue(server.query("SELECT routeId FROM route WHERE routeId = ?", String.valueOf(orphan)).isEmpty());
        // With the route deleted, no marker title ends in " : Spur South".
        assertEquals(null, routeMarker());
    }

    /**
     * Scans the markers of the newest map for a title ending in " : Spur South"; it returns null
     * when no map exists yet or none matches, which both the waits and the last assertion rely on.
     */
    private static Renderer.Shape routeMarker() {
        for (Renderer.Shape s : Renderer.maps.isEmpty() ? List.<Renderer.Shape>of() : Renderer.maps.get(Renderer.maps.size() - 1).shapes("marker")) {
            if (String.valueOf(s.get("title")).endsWith(" : Spur South")) return s;
        }
        return null;
    }
}
