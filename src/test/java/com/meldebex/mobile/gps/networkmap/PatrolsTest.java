/*
 * Checks patrol logging and review against a seeded backend. A route is given a point at the map
 * camera's centre, so the map's folder button puts it among the routes on the map. The patrol
 * form, opened from the main menu, then logs a patrol on that route with severity High. A second
 * patrol for the same user, day and time is inserted on another route at fixed coordinates. The
 * patrolling filter lists both patrols. From the list a row's Edit reopens the form, and both
 * patrols are plotted as map pins. One pin's screen deletes its patrol, and finally the filter
 * page deletes the day's remaining patrols.
 */
package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.listeners.JunctionItem;
import app.map.MapFragment;
import app.map.PatrollingFilterFragment;
import backend.BackendServer;

import com.google.android.gms.internal.measurement.g1_2;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Patrols: a patrol point logged on the map (AddPatrolMarkerActivity) for a route near by,
 * then found through the patrolling filter in ViewPatrolingAsList.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class PatrolsTest {
    private BackendServer server;

    @After
    public void tearDown() {
        // Stops the backend this test started, so it does not outlive the test.
        server.stop();
    }

    @Test
    public void aPatrolLoggedOnTheMapIsListedByTheFilter() throws Exception {
        server = StartApp.backend("31-12-2099");
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        long route = server.insert("route", "orgId", org, "routeName", "Ring North", "routeCode", "RN");
        // A second user, so that the filter page has two user rows to tick at the end.
        server.insert("users", "loginName", "tech", "password", "tech1", "orgId", org, "userTypeId", "2", "status", "1", "userName", "Field Tech");
        MainActivity main = StartApp.home().get();

        // The map, and the routes near its centre (the map's folder button) on it
        MainActivity.showFragment(1);
        // The map is read only after it reports ready, because the camera target comes from it.
        StartApp.idle(() -> MapFragment.mapReady, 8000);
        LatLng centre = MapFragment.googleMap.getCameraPosition().target;
        // The route's only point lies at the camera target, so the route counts as near the map's
        // centre.
        server.insert("route_point", "orgId", org, "routeId", route, "x", centre.latitude, "y", centre.longitude, "dist", "0");
        MapFragment.folderButton.performClick();
        // routeIdsInMap is set once the folder button's route lookup has finished.
        StartApp.idle(() -> MainActivity.routeIdsInMap != null, 8000);

        // Log a patrol here: the form lists the routes on the map; severity High
        Shadows.shadowOf(main).clickMenuItem(R.id.locate_devices);
        Intent form = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(AddPatrolMarkerActivity.class.getName(), form.getComponent().getClassName());
        AddPatrolMarkerActivity patrol = Robolectric.buildActivity(AddPatrolMarkerActivity.class, form).setup().get();
        // The form fills routeNames from the routes on the map. Exactly one is expected here.
        StartApp.idle(() -> patrol.routeNames.size() == 1, 8000);
        patrol.nameField.setText("Cable sagging");
        patrol.routeSpinner.setSelection(0);
        // Spinner index 2 is stored as severity "3" and is listed later as "High", as the
        // assertions below check.
        patrol.priorparticitySpinner.setSelection(2);
        patrol.findViewById(R.id.addMarkerButton).performClick();
        StartApp.idle(() -> patrol.isFinishing(), 8000);
        List<String[]> stored = server.query("SELECT routeId, severity, remarks FROM patrol");
        assertEquals(1, stored.size());
        assertEquals(String.valueOf(route), stored.get(0)[0]);
        assertEquals("3", stored.get(0)[1]);
        // userId, rDate and rTime of the logged patrol are reused, so the second patrol has the
        // same user, day and time.
        String[] first = server.query("SELECT userId, rDate, rTime FROM patrol").get(0);
        long south = server.insert("route", "orgId", org, "routeName", "Ring South", "routeCode", "RS");
        // This patrol sits on a different route at 10.5, 76.5. That position is looked for among
        // the plotted pins.
        server.insert("patrol", "orgId", org, "routeId", south, "severity", "3", "remarks", "Pole leaning", "userId", first[0],
                "rDate", first[1], "rTime", first[2], "x", "10.5", "y", "76.5");

        // The patrolling filter: today, all severities, the demo user checked, shown as a list
        MainActivity.showFragment(7);
        // The filter fragment is added asynchronously, so the frame container is polled until it
        // holds one.
        StartApp.idle(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof PatrollingFilterFragment, 4000);
        PatrollingFilterFragment filter = (PatrollingFilterFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        StartApp.idle(() -> filter.adapter != null && filter.adapter.getCount() > 0, 8000);
        // Ticks the first user row, which the next assertion shows is Demo Admin.
        filter.userList.performItemClick(filter.adapter.getView(0, null, filter.userList), 0, 0);
        assertEquals("Demo Admin", ((TextView) filter.adapter.getView(0, null, filter.userList).findViewById(R.id.Linear_Device_Search_row)
                .findViewById(R.id.ListText_device_deviceName_row)).getText().toString()); // the ticked colour is behind the row's texts
        // The filter's menu item starts ViewPatrolingAsList with the chosen filter.
        Shadows.shadowOf(main).clickMenuItem(R.id.action_patrol_filter);
        Intent listIntent = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(listIntent);
        ViewPatrolingAsList list = Robolectric.buildActivity(ViewPatrolingAsList.class, listIntent).setup().get();
        StartApp.idle(() -> list.adapter != null && list.adapter.getCount() > 0, 8000);
        JunctionItem row = list.adapter.getItem(0);
        // A list row is named by the patrol's rTime. Its details carry the remarks and the
        // severity label.
        assertEquals(first[2], row.name);
        assertTrue(row.details, row.details.contains("Cable sagging") && row.details.contains("High"));
        // A row's Edit opens the patrol form on that patrol, offering only its own route (not those on the map)
        JunctionItem poleRow = list.adapter.getItem(1);
        PopupMenu menu = new PopupMenu(list, list.listView);
        menu.inflate(2131623938);
        // Builds the row's popup from a menu resource and passes one of its items to a handler
        // made for the "Pole leaning" row, as a tap on that item would.
        new g1_2(list, poleRow, 9, false).onMenuItemClick(menu.getMenu().findItem(2131296841));
        AddPatrolMarkerActivity edit = Robolectric.buildActivity(AddPatrolMarkerActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Pole leaning", edit.nameField.getText().toString());
        // markerCategory carries the patrol's rDate.
        assertEquals(first[1], edit.markerCategory);
        StartApp.idle(() -> !edit.routeItems.isEmpty(), 8000);
        // Only the patrol's own route, "Ring South", is offered, not the route near the map
        // centre.
        assertEquals(List.of(String.valueOf(south)), edit.routeItems);

        // Both rows plotted: a pin for each on the map
        Shadows.shadowOf(list).clickMenuItem(R.id.menu_selectAll);
        assertEquals(first[2], ((TextView) list.adapter.getView(0, null, list.listView).findViewById(R.id.row_layout)
                .findViewById(R.id.ip_view)).getText().toString()); // the ticked colour is behind the row's texts
        Shadows.shadowOf(list).clickMenuItem(R.id.menu_plot);
        // pins() counts only markers whose snippet is one of the two patrol remarks, so other
        // markers on the map do not count.
        StartApp.idle(() -> pins().size() == 2, 8000);
        assertEquals(2, pins().size());
        assertTrue(pins().stream().anyMatch(m -> new LatLng(10.5, 76.5).equals(m.get("position"))));

        // A pin's View opens the patrol's own screen; its Delete removes that patrol and its pin
        Renderer.Shape pole = pins().stream().filter(m -> "Pole leaning".equals(m.get("snippet"))).findFirst().get();
        // Taps the info window of the "Pole leaning" pin on the most recently created map, the
        // same map pins() reads.
        Renderer.maps.get(Renderer.maps.size() - 1).clickInfoWindow(pole);
        for (int button : new int[]{R.id.edit_button_2, R.id.delete_button}) { // the pin's menu has none for it
            assertEquals(View.GONE, MapFragment.progressDialog.findViewById(button).getVisibility());
        }
        // navigate_button starts ViewPatrolMarker for the tapped patrol.
        MapFragment.progressDialog.findViewById(R.id.navigate_button).performClick();
        ViewPatrolMarker view = Robolectric.buildActivity(ViewPatrolMarker.class, StartApp.started(main, ViewPatrolMarker.class)).setup().get();
        // its first button says what it does: it opens the patrol's form to edit it
        assertEquals("Edit", ((android.widget.Button) view.findViewById(R.id.patrol_complete_btn)).getText().toString());
        view.findViewById(R.id.patrol_complete_btn).performClick();
        AddPatrolMarkerActivity pinEdit = Robolectric.buildActivity(AddPatrolMarkerActivity.class, StartApp.started(view, AddPatrolMarkerActivity.class)).setup().get();
        // A form opened from the patrol's screen is in edit mode.
        assertTrue(pinEdit.editMode);
        view.findViewById(R.id.patrol_delete_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(() -> pins().size() == 1, 8000);
        // Only the tapped patrol is gone, and the one logged through the form remains.
        assertEquals(1, server.query("SELECT id FROM patrol WHERE remarks = 'Cable sagging'").size());
        assertTrue(server.query("SELECT id FROM patrol WHERE remarks = 'Pole leaning'").isEmpty());

        // The day's patrols of both users deleted from the filter page
        MainActivity.showFragment(7);
        StartApp.idle(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof PatrollingFilterFragment, 4000);
        PatrollingFilterFragment again = (PatrollingFilterFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // The filter page now lists two user rows, the demo user and the user inserted at the
        // start.
        StartApp.idle(() -> again.adapter != null && again.adapter.getCount() == 2, 8000);
        again.userList.performItemClick(again.adapter.getView(0, null, again.userList), 0, 0);
        // Ticks both user rows, so the delete below covers both users' patrols for the day.
        again.userList.performItemClick(again.adapter.getView(1, null, again.userList), 1, 1);
        Shadows.shadowOf(main).clickMenuItem(R.id.delete_marker);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete runs asynchronously, so the test polls until the patrol table is empty.
        StartApp.idle(() -> server.query("SELECT id FROM patrol").isEmpty(), 8000);
        assertTrue(server.query("SELECT id FROM patrol").isEmpty());
    }

    private static List<Renderer.Shape> pins() {
        // Reads the markers of the most recently created map.
        List<Renderer.Shape> markers = Renderer.maps.get(Renderer.maps.size() - 1).shapes("marker");
        // Keeps only the two patrol pins, matched by the remarks shown as their snippets.
        markers.removeIf(m -> !"Cable sagging".equals(m.get("snippet")) && !"Pole leaning".equals(m.get("snippet")));
        return markers;
    }
}
