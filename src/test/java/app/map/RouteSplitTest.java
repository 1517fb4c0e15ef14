/*
 * Runs a route edit end to end against a seeded backend: a three-point route is opened from the
 * map, its middle point is tapped, dragged, reversed twice and then split. The resulting rows in
 * route, route_point and junction are then checked. The test sets server and stops it after the
 * run, and sets map once the map fragment is ready. marker() reads map, so it can only be called
 * after that assignment.
 */
package app.map;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import backend.BackendServer;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.ViewEditRouteOptions;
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

import java.util.List;

/** A route being edited: a tap on its point, the point dragged (re-shape), the route split there. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class RouteSplitTest {
    private BackendServer server;
    private Renderer.StandInMap map;

    @After
    public void tearDown() {
        server.stop();
    }

    private Renderer.Shape marker(String titlePart) {
        for (Renderer.Shape s : map.shapes("marker")) {
            if (String.valueOf(s.get("title")).contains(titlePart)) return s;
        }
        return null;
    }

    /**
     * Keeps taking started intents off home's queue until one targets the screen class, dropping
     * any others it passes. The one-element array lets the lambda keep the intent it took, because
     * a lambda cannot assign a local variable.
     */
    private Intent next(MainActivity home, Class<?> screen) throws Exception {
        Intent[] found = new Intent[1];
        StartApp.idle(() -> (found[0] = Shadows.shadowOf(home).getNextStartedActivity()) != null
                && found[0].getComponent() != null && screen.getName().equals(found[0].getComponent().getClassName()), 5000);
        return found[0];
    }

    @Test
    public void reshapeAndSplitARouteByMapTaps() throws Exception {
        server = StartApp.backend("31-12-2099");
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        // insert returns the new row id. Its text form is used later to query route a's points and
        // to build the expected junction routes value.
        String a = String.valueOf(server.insert("route", "orgId", org, "routeName", "Ring A", "routeCode", "RA", "status", "1",
                "loginId", StartApp.USER));
        // Seeds seq 1 to 3 at x 10.000, 10.001 and 10.002 with y 76.0. The first point's dist is 0
        // and the others' is 0.111, and point i=1 is the one tapped below.
        for (int i = 0; i < 3; i++) {
            server.insert("route_point", "routeId", a, "seq", String.valueOf(i + 1), "x", String.valueOf(10.0 + i * 0.001),
                    "y", "76.0", "dist", i == 0 ? "0" : "0.111");
        }
        // Signed in, then the drawer's Map.
        MainActivity home = StartApp.home().get();
        MainActivity.showFragment(1);
        StartApp.idle(() -> MapFragment.mapReady, 8000);
        // The map fragment's map is the last one the renderer recorded.
        map = Renderer.maps.get(Renderer.maps.size() - 1);
        MapFragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(10.0, 76.0), 17));
        MapFragment.folderButton.performClick();
        StartApp.idle(() -> marker(" : Ring A") != null, 8000);
        map.clickInfoWindow(marker(" : Ring A"));
        MapFragment.progressDialog.findViewById(2131297331).performClick(); // View
        ViewInfoMarker info = Robolectric.buildActivity(ViewInfoMarker.class, next(home, ViewInfoMarker.class)).setup().get();
        info.findViewById(R.id.fetch_closed_cables_button).performClick(); // the route's path onto the map, editable
        StartApp.idle(() -> MapFragment.followCheck.isChecked() && MapFragment.routePolyline != null, 8000);

        map.clickMap(new LatLng(10.001, 76.0), false); // a tap on the middle point
        String label = home.getString(R.string.label_addlabel);
        StartApp.idle(() -> marker(label) != null, 3000);
        map.dragMarker(marker(label), new LatLng(10.001, 76.0005)); // re-shape: the point moves
        // Index 1 of the polyline is the dragged middle point, now at y 76.0005.
        assertEquals(new LatLng(10.001, 76.0005), MapFragment.routePolyline.getPoints().get(1));

        map.clickMarker(marker(label)); // its options: the route reversed, and back
        // Each Reverse swaps the route's ends. The first pass puts 10.002 first and the second
        // puts 10.0 back first, so the split runs on the original order.
        for (LatLng first : new LatLng[]{new LatLng(10.002, 76.0), new LatLng(10.0, 76.0)}) {
            StartApp.button(Robolectric.buildActivity(ViewEditRouteOptions.class, next(home, ViewEditRouteOptions.class)).setup().get(), "Reverse route").performClick();
            assertEquals(first, MapFragment.routePolyline.getPoints().get(0));
            map.clickMarker(marker(label)); // its options again; after the loop, split here
        }
        ViewEditRouteOptions options = Robolectric.buildActivity(ViewEditRouteOptions.class,
                next(home, ViewEditRouteOptions.class)).setup().get();
        options.findViewById(R.id.split_route_button).performClick();
        // The split form proposes the source name with 1 appended, here "Ring A1". The new route's
        // code is set to RB.
        StartApp.idle(() -> "Ring A1".equals(ViewEditRouteOptions.nameField.getText().toString()), 5000);
        ViewEditRouteOptions.codeField.setText("RB");
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.closePreviewCheck)).setChecked(true); // a junction at the split
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmEditBtn).performClick();
        MapFragment.followCheck.setChecked(false); // finish the edit: SavePathActivity with the split
        SavePathActivity screen = Robolectric.buildActivity(SavePathActivity.class, next(home, SavePathActivity.class)).setup().get();
        StartApp.idle(() -> "Ring A".equals(((EditText) screen.findViewById(R.id.routeNameTextInput)).getText().toString()), 5000);
        screen.findViewById(R.id.doneButton).performClick();
        // Both saves have landed once the new route exists and route a has exactly two points
        // left.
        StartApp.idle(() -> !server.query("SELECT routeId FROM route WHERE routeName = ?", "Ring A1").isEmpty()
                && server.query("SELECT pointId FROM route_point WHERE routeId = ?", a).size() == 2, 8000); // both saves in

        String b = server.query("SELECT routeId FROM route WHERE routeName = ? AND routeCode = ?", "Ring A1", "RB").get(0)[0];
        // Splitting three points at the middle leaves two on each route, with the moved point on
        // both. It is b's first point by seq.
        assertEquals(2, server.query("SELECT pointId FROM route_point WHERE routeId = ?", a).size());
        List<String[]> split = server.query("SELECT x, y FROM route_point WHERE routeId = ? ORDER BY seq", b);
        assertEquals(2, split.size());
        assertEquals(10.001, Double.parseDouble(split.get(0)[0]), 1e-9); // the moved point, where both meet
        assertEquals(76.0005, Double.parseDouble(split.get(0)[1]), 1e-9);
        String[] junction = server.query("SELECT jnName, routes, x, y FROM junction").get(0); // at the point both share
        // The junction takes the new code RB as its name and "(a,b)" as its routes. Its x and y
        // are the same text as b's first point.
        assertEquals(List.of("RB", "(" + a + "," + b + ")", split.get(0)[0], split.get(0)[1]), List.of(junction));
    }
}
