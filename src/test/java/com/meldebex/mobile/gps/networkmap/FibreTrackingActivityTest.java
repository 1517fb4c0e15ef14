package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.map.MapFragment;
import backend.BackendServer;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import host.PlayServicesShadow;
import host.StartApp;

import mapstandin.Renderer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Fibre tracking: the route's marker menu → Fibre tracking, a core traced with a loss
 * budget; the junction where the budget is used up is pinned, and its pin shows the fibres there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class FibreTrackingActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static Renderer.Shape shape(Renderer.StandInMap map, String title) {
        for (Renderer.Shape s : map.shapes("marker")) {
            if (String.valueOf(s.get("title")).endsWith(title)) return s;
        }
        return null;
    }

    @Test
    public void aSignalMarkerWithoutCoreDetailsListsEveryColour() throws Exception {
        server = StartApp.backend("31-12-2099");
        MainActivity main = StartApp.home().get();
        // The map's signal marker keeps header fields 0 to 6, and with no parent it ends with '#'
        FiberCalInputActivity input = Robolectric.buildActivity(FiberCalInputActivity.class,
                new Intent(main, FiberCalInputActivity.class)
                        .putExtra("markerData", "7#Ring A#x#2.5#-16776961,-65536#1,1#Blue@Red#")).setup().get();
        assertEquals(2, input.colorGroup.getChildCount());
        StartApp.idle(() -> MainActivity.progressHelper.dialog == null, 8000); // its loss values asked for
    }

    @Test
    public void lossBudgetPinsTheJunctionWhereItIsUsedUp() throws Exception {
        server = StartApp.backend("31-12-2099");
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        String route = String.valueOf(server.insert("route", "orgId", org, "routeName", "Ring A", "routeCode", "RA",
                "remarks", "east ring", "status", "1", "loginId", StartApp.USER));
        for (int i = 0; i < 3; i++) {
            server.insert("route_point", "routeId", route, "seq", String.valueOf(i + 1), "x", String.valueOf(10.0 + i * 0.001),
                    "y", "76.0", "dist", i == 0 ? "0" : "0.111");
        }
        long cable = server.insert("cable", "orgId", org, "routeId", route, "cableCode", "RA-C1", "cableOuterColor", "Blue",
                "ownCable", "T", "remarks", "feeder", "colorCodes", "TTTTTTTTTTTT", "userStatus", "FFFFFFFFFFFF",
                "internetUseStatus", "FFFFFFFFFFFF");
        long jn = server.insert("junction", "orgId", org, "jnName", "JN-End", "jnType", "1", "location", "Pole 9", "routes", route,
                "x", "10.002", "y", "76.0", "jnActive", "1");
        // its splice drawing: the cable's first core (blue) spliced to a device
        server.insert("jn_drawing", "orgId", org, "jnId", String.valueOf(jn),
                "traceData", "0,1,1,0,0,0,-16099128,-16099128," + cable + ",5,X,X");

        MainActivity main = StartApp.home().get();
        int maps = Renderer.maps.size();
        MainActivity.showFragment(1); // the drawer's Map
        StartApp.idle(() -> Renderer.maps.size() > maps && MapFragment.mapReady, 8000);
        StartApp.idle(() -> false, 500);
        Renderer.StandInMap map = Renderer.maps.get(Renderer.maps.size() - 1);
        MapFragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(10.001, 76.0), 17));
        MapFragment.folderButton.performClick(); // the routes near the camera
        StartApp.idle(() -> shape(map, "Ring A") != null, 8000);

        // The route's marker menu: Fibre tracking
        Renderer.Shape routeMarker = shape(map, "Ring A");
        map.clickMarker(routeMarker);
        map.clickInfoWindow(routeMarker);
        MapFragment.progressDialog.findViewById(2131296510).performClick();
        FibreTrackingActivity tracking = Robolectric.buildActivity(FibreTrackingActivity.class,
                StartApp.started(main, FibreTrackingActivity.class)).setup().get();
        StartApp.idle(() -> FibreTrackingActivity.cables != null && FibreTrackingActivity.cables.length > 0, 8000);
        StartApp.idle(() -> "0".equals(tracking.lossFactorInput.getText().toString()), 8000); // no loss settings stored yet
        assertEquals("0", tracking.lossFactorInput.getText().toString());
        server.insert("loss_setting", "orgId", org, "cableLoss", "0.35", "patchLoss", "0.1"); // the way down uses the budget up at JN-End

        // The cable, then its blue core traced down the route with a 0.1 dB budget at 1 dB/km
        View row = FibreTrackingActivity.cableAdapter.getView(0, null, FibreTrackingActivity.cableListView);
        FibreTrackingActivity.cableListView.performItemClick(row, 0, 0);
        StartApp.idle(() -> FibreTrackingActivity.trackingResultsLayout.getVisibility() == View.VISIBLE, 8000);
        assertFalse(tracking.lossValue.isShown()); // no loss to enter until the box is ticked
        ((CheckBox) tracking.findViewById(R.id.chkLossProvision)).setChecked(true);
        tracking.lossValue.setText("0.1");
        tracking.lossFactorInput.setText("1");
        ((Button) tracking.findViewById(R.id.button_done)).performClick();
        StartApp.idle(() -> MapFragment.dynamicMarkers.size() == 1, 8000);
        assertEquals(1, MapFragment.kmzPolygons.size()); // JN-End, drawn once

        // The pin at the junction shows the fibre that reached it
        String pin = ((Marker) MapFragment.dynamicMarkers.get(0)).getId();
        Renderer.Shape pinned = null;
        for (Renderer.Shape s : map.shapes("marker")) {
            if (s.id.equals(pin)) pinned = s;
        }
        assertEquals(new LatLng(10.002, 76.0), pinned.get("position"));
        map.clickMarker(pinned);
        ViewFibreTrackingMarker view = Robolectric.buildActivity(ViewFibreTrackingMarker.class,
                StartApp.started(main, ViewFibreTrackingMarker.class)).setup().get();
        LinearLayout rows = view.container;
        assertEquals(1, rows.getChildCount());
        assertEquals("RA-C1 (1)", ((TextView) rows.findViewById(R.id.column1)).getText().toString());
        assertEquals("0.32 dB", ((TextView) rows.findViewById(R.id.column1b)).getText().toString());
        assertEquals("JN-End", ((TextView) rows.findViewById(R.id.column2)).getText().toString());

        // A second tracking screen starts with the loss box unticked, so its trace asks for no loss value
        FibreTrackingActivity.cables = null;
        FibreTrackingActivity again = Robolectric.buildActivity(FibreTrackingActivity.class, tracking.getIntent()).setup().get();
        StartApp.idle(() -> FibreTrackingActivity.cables != null && FibreTrackingActivity.cables.length > 0, 8000);
        FibreTrackingActivity.cableListView.performItemClick(
                FibreTrackingActivity.cableAdapter.getView(0, null, FibreTrackingActivity.cableListView), 0, 0);
        StartApp.idle(() -> FibreTrackingActivity.trackingResultsLayout.getVisibility() == View.VISIBLE, 8000);
        ((Button) again.findViewById(R.id.button_done)).performClick();
        StartApp.idle(again::isFinishing, 8000); // traced and handed to the map
        assertNull(again.lossValue.getError());
        assertTrue(again.isFinishing());

        // Up from the route's end walks past JN-End, where it starts, to the route's first point
        FibreTrackingActivity.cables = null;
        FibreTrackingActivity up = Robolectric.buildActivity(FibreTrackingActivity.class, tracking.getIntent()).setup().get();
        StartApp.idle(() -> FibreTrackingActivity.cables != null && FibreTrackingActivity.cables.length > 0, 8000);
        FibreTrackingActivity.cableListView.performItemClick(
                FibreTrackingActivity.cableAdapter.getView(0, null, FibreTrackingActivity.cableListView), 0, 0);
        StartApp.idle(() -> FibreTrackingActivity.trackingResultsLayout.getVisibility() == View.VISIBLE, 8000);
        ((Button) up.findViewById(R.id.button_trackingcancel)).performClick();
        List<LatLng> upward = Arrays.asList(new LatLng(10.002, 76.0), new LatLng(10.001, 76.0), new LatLng(10.0, 76.0));
        StartApp.idle(() -> map.shapes("polyline").stream().anyMatch(l -> upward.equals(l.get("points"))), 8000);
        assertTrue(map.shapes("polyline").stream().anyMatch(l -> upward.equals(l.get("points"))));
    }
}
