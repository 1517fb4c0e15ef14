package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.widget.PopupMenu;

import app.listeners.CanvasNode;
import app.listeners.DeviceItem;
import app.map.JunctionListFragment;
import app.map.JunctionMenuListener;
import backend.BackendServer;

import com.google.android.gms.maps.model.LatLng;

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

import java.util.List;

/** Fibre tracking from a junction: a cable of the splice drawing traced with Fibre tracking; its cable id reaches the trace. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class FibreTrackingFromJnTest {
    /**
     * Assigned by the test itself and stopped in tearDown after it.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The points of a line on the newest map that starts at the junction, or null. */
    private static List<?> traced() {
        // Null while nothing has been rendered, so the idle poll keeps waiting.
        if (Renderer.maps.isEmpty()) return null;
        // Only the newest map is searched, so polylines drawn on earlier maps do not satisfy the
        // wait.
        for (Renderer.Shape line : Renderer.maps.get(Renderer.maps.size() - 1).shapes("polyline")) {
            List<?> points = (List<?>) line.get("points");
            // The match is any polyline whose first point equals the junction's inserted
            // coordinates (10.002, 76.0).
            if (points != null && !points.isEmpty() && points.get(0).equals(new LatLng(10.002, 76.0))) return points;
        }
        return null;
    }

    @Test
    public void aCableOfTheDrawingIsTracedAlongItsRoute() throws Exception {
        // A backend whose licence runs far into the future, so the sign-in is not stopped by an
        // expiry dialog.
        server = StartApp.backend("31-12-2099");
        // The first row of org is the organisation the backend seeds; every record below belongs
        // to it.
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        String route = String.valueOf(server.insert("route", "orgId", org, "routeName", "Ring A", "routeCode", "RA",
                "remarks", "east ring", "status", "1", "loginId", StartApp.USER));
        // Points go x = 10.000, 10.001, 10.002 at y 76.0, so the junction sits on the third point
        // and a trace down the route ends at 10.0.
        for (int i = 0; i < 3; i++) {
            server.insert("route_point", "routeId", route, "seq", String.valueOf(i + 1), "x", String.valueOf(10.0 + i * 0.001),
                    "y", "76.0", "dist", i == 0 ? "0" : "0.111");
        }
        // The returned id is kept, because the drawing and the tracking intent both refer to the
        // cable by it.
        long cable = server.insert("cable", "orgId", org, "routeId", route, "cableCode", "RA-C1", "cableOuterColor", "Blue",
                "ownCable", "T", "colorCodes", "TTFFFFFFFFFF", "userStatus", "FFFFFFFFFFFF", "internetUseStatus", "FFFFFFFFFFFF");
        long jn = server.insert("junction", "orgId", org, "jnName", "JN-End", "jnType", "1", "routes", route,
                "x", "10.002", "y", "76.0");
        server.insert("loss_setting", "orgId", org, "cableLoss", "0.35", "patchLoss", "0.5");
        // the junction's saved drawing: the cable (its blue and orange cores) and its splice trace
        server.insert("jn_drawing", "orgId", org, "jnId", String.valueOf(jn),
                "jnColors", "0@3@200@200@-16099128,-1076480@ , @RA-C1@0@@" + cable + "@@@@dummy@@1700000000000@-1@dummy@0@dummy",
                "traceData", "0,1,1,0,0,0,-16099128,-16099128," + cable + ",5,X,X");

        MainActivity main = StartApp.home().get();
        MainActivity.showFragment(4); // the drawer's Junctions
        StartApp.idle(() -> JunctionListFragment.adapter != null && !JunctionListFragment.adapter.filteredItems.isEmpty(), 8000);
        DeviceItem row = (DeviceItem) JunctionListFragment.adapter.filteredItems.get(0);
        // The popup only supplies the edit_map MenuItem, which is handed straight to a listener
        // built from the first row's fields.
        PopupMenu popup = new PopupMenu(main, new ListView(main));
        popup.getMenuInflater().inflate(R.menu.junction_delete_menu, popup.getMenu());
        new JunctionMenuListener(row.id, row.name, row.type, row.detail).onMenuItemClick(popup.getMenu().findItem(R.id.edit_map));
        // DrawingActivity is built from whatever intent the listener started on MainActivity.
        DrawingActivity drawing = Robolectric.buildActivity(DrawingActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // Exactly one node means the saved drawing loaded with just the cable.
        StartApp.idle(() -> GameView.nodes.size() == 1, 8000);

        // Edit mode, a tap on the cable, Fibre tracking, Down
        ((CheckBox) drawing.findViewById(R.id.grid_check)).setChecked(true);
        CanvasNode node = (CanvasNode) GameView.nodes.get(0);
        // Maps the node's canvas centre to screen space (centre × scale + offset), so the touch
        // lands on the node.
        float x = node.centerX * GameView.scale + GameView.offsetX, y = node.centerY * GameView.scale + GameView.offsetY;
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at that point selects the cable while edit mode is on.
        DrawingActivity.gameView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        drawing.findViewById(R.id.screenshot_btn).performClick();
        Intent tracking = Shadows.shadowOf(drawing).getNextStartedActivity();
        // The cable id travels as a string extra.
        assertEquals(String.valueOf(cable), tracking.getStringExtra("cableId"));
        FibreTrackingFromJn fromJn = Robolectric.buildActivity(FibreTrackingFromJn.class, tracking).setup().get();
        assertFalse(fromJn.valueEditText.isShown()); // no loss to enter until the box is ticked
        fromJn.findViewById(R.id.fibretrackingfromjn_downbtn).performClick();

        // The map draws the cable's blue core from the junction to the route's far end
        StartApp.idle(() -> traced() != null, 8000);
        List<?> points = traced();
        // The last point equals the route's first point (10.0, 76.0), so the trace ran the whole
        // route back from the junction.
        assertEquals(new LatLng(10.0, 76.0), points.get(points.size() - 1));

        // Orange, a core the drawing does not splice, goes down the cable titled as Orange
        fromJn.terminalRadioGroup.check(1);
        // With the radio button of id 1 checked, a second Down traces the other core.
        fromJn.findViewById(R.id.fibretrackingfromjn_downbtn).performClick();
        StartApp.idle(() -> Renderer.maps.get(Renderer.maps.size() - 1).shapes("marker").stream()
                .anyMatch(m -> String.valueOf(m.get("title")).endsWith(" Orange RA-C1")), 8000);
        // Repeats the wait's condition, so the test fails here if the marker never appeared.
        assertTrue(Renderer.maps.get(Renderer.maps.size() - 1).shapes("marker").stream()
                .anyMatch(m -> String.valueOf(m.get("title")).endsWith(" Orange RA-C1")));
    }
}
