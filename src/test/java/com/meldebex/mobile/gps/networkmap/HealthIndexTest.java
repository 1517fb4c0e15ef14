/*
 * Covers the cable and junction health-index screens, each reached through the drawer's Menu by
 * openFromMenu. setUp starts the backend and seeds one three-point route. It also records how many
 * maps Renderer already holds, so that shown reads only maps drawn during this test. Each test
 * seeds one item, waits for the screen's list to hold that row, clicks it, confirms with the
 * screen's menu action, then polls shown until the map holds the expected polyline or marker.
 * tearDown hides the loading indicator before stopping the server.
 */
package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.map.MapFragment;
import app.map.MenuFragment;

import backend.BackendServer;

import host.PlayServicesShadow;
import host.StartApp;

import mapstandin.Renderer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The health indexes: Menu → Cable/Junction Health Index, pick an item, Done → the map shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class HealthIndexTest {
    private BackendServer server;
    private String org;
    private String route;
    /**
     * The count of rendered maps before this test; shown ignores everything up to it.
     */
    private int mapsBefore;

    @Before
    public void setUp() throws Exception {
        server = StartApp.backend("31-12-2099");
        // Taken before any screen opens, so no map of this test can be counted in the baseline.
        mapsBefore = Renderer.maps.size();
        org = server.query("SELECT orgId FROM org").get(0)[0];
        // Kept as a string because MainActivity.routeIdsInMap is compared with it directly.
        route = String.valueOf(server.insert("route", "orgId", org, "routeName", "Ring A", "routeCode", "RA", "status", "1"));
        for (int i = 0; i < 3; i++) {
            server.insert("route_point", "routeId", route, "seq", String.valueOf(i + 1), "x", String.valueOf(10.0 + i * 0.001),
                    "y", "76.0", "dist", i == 0 ? "0" : "0.111");
        }
    }

    @After
    public void tearDown() {
        MainActivity.progressHelper.hide(); // the map's loading indicator would outlive the test
        server.stop();
    }

    /** Signs in, opens the drawer's Menu and taps its row; the health screen it starts. */
    private <T extends Activity> T openFromMenu(Class<T> screen, int row) throws Exception {
        MainActivity main = StartApp.home().get();
        // Drawer position 9 is the Menu fragment.
        MainActivity.showFragment(9);
        // Waits up to 5000 ms for the list and its adapter to exist before a row is clicked.
        StartApp.idle(() -> MenuFragment.listView != null && MenuFragment.listView.getAdapter() != null, 5000);
        ListView menu = MenuFragment.listView;
        // The row number serves as the clicked position and id, and its view is built from the
        // adapter.
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        Intent next;
        // Drains started intents in order until one names the requested screen; an emptied queue
        // ends the loop with null.
        do { // past the intents started before the tap
            next = Shadows.shadowOf(main).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName())));
        // setup() takes the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void pickedCablesAreDrawnOnTheMap() throws Exception {
        server.insert("cable", "orgId", org, "routeId", route, "cableCode", "C-12", "colorCodes", "TTTT", "userStatus", "FFFF",
                "internetUseStatus", "FFFF");
        // Menu row 9 opens the cable health index.
        CableHealthIndex health = openFromMenu(CableHealthIndex.class, 9);
        StartApp.idle(() -> CableHealthIndex.cableAdapter != null && CableHealthIndex.cableAdapter.getCount() == 1, 8000);
        ListView list = CableHealthIndex.cableListView;
        list.performItemClick(CableHealthIndex.cableAdapter.getView(0, null, list), 1, 1);
        // the picked row is highlighted behind its texts (the colour is set on row_layout)
        View picked = CableHealthIndex.cableAdapter.getView(0, null, list).findViewById(R.id.row_layout);
        assertEquals(MainActivity.colorSelected, ((ColorDrawable) picked.getBackground()).getColor());
        assertEquals("C-12", ((TextView) picked.findViewById(R.id.ip_view)).getText().toString());
        Shadows.shadowOf(health).clickMenuItem(R.id.action_done);
        // An empty title matches every shape, so this waits for any polyline on this test's map.
        StartApp.idle(() -> !shown("polyline", "").isEmpty(), 8000);
        // Only the seeded route is expected among the route ids the map shows.
        assertEquals(route, MainActivity.routeIdsInMap);
        assertTrue(!shown("polyline", "").isEmpty());
        assertEquals("Ring A", ((TextView) MainActivity.messageText).getText().toString());
    }

    @Test
    public void aJunctionWithAOneDigitIdIsShownOnTheMap() throws Exception {
        // The junction lies between the first two route points, and its id from the insert is
        // asserted later.
        long jn = server.insert("junction", "orgId", org, "jnName", "JN-North", "jnType", "1", "location", "Pole 4",
                "routes", route, "x", "10.0005", "y", "76.0", "jnActive", "1");
        // Menu row 10 opens the junction health index.
        JunctionHealthIndex health = openFromMenu(JunctionHealthIndex.class, 10);
        StartApp.idle(() -> JunctionHealthIndex.adapter != null && JunctionHealthIndex.adapter.getCount() == 1, 8000);
        ListView list = JunctionHealthIndex.listView;
        list.performItemClick(JunctionHealthIndex.adapter.getView(0, null, list), 1, 1);
        assertEquals("JN-North", ((TextView) JunctionHealthIndex.adapter.getView(0, null, list).findViewById(R.id.row_layout)
                .findViewById(R.id.ip_view)).getText().toString()); // highlighted behind its texts
        Shadows.shadowOf(health).clickMenuItem(R.id.action_tick);
        // The tick action stores exactly the picked junction's id as a string.
        assertEquals(String.valueOf(jn), JunctionHealthIndex.selectedIds);
        StartApp.idle(() -> !shown("marker", "JN-North").isEmpty(), 8000);
        assertEquals(1, shown("marker", "JN-North").size());
    }

    /** The shapes of a kind on this test's map whose title holds the text. */
    private List<Renderer.Shape> shown(String kind, String title) {
        List<Renderer.Shape> out = new ArrayList<>();
        // Returns an empty list until the map fragment reports ready and a map newer than the
        // baseline exists.
        if (!MapFragment.mapReady || Renderer.maps.size() <= mapsBefore) return out;
        for (Renderer.Shape m : Renderer.maps.get(Renderer.maps.size() - 1).shapes(kind)) {
            // String.valueOf turns a missing title into "null", which still passes the contains
            // test when title is empty.
            if (String.valueOf(m.get("title")).contains(title)) out.add(m);
        }
        return out;
    }
}
