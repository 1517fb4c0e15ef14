package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.incident.ui.JunctionFragment;
import app.map.MapFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A point feature added at a dropped pin. The route near the map's centre comes onto the
 * map with the nearby-routes button; a long press drops the pin, its info window opens
 * AddMarkerActivity, and a junction on that route is saved, drawn on the map and viewed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class AddMarkerActivityTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The next activity the given one started, of the given class (permission requests skipped). */
    static Intent started(android.app.Activity from, Class<?> cls) {
        Intent next;
        do {
            next = Shadows.shadowOf(from).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(cls.getName())));
        return next;
    }

    @Test
    public void aJunctionAddedAtThePinIsDrawnAndViewed() throws Exception {
        server = StartApp.backend("31-12-2099");
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        LatLng centre = MainActivity.initialLocation;
        long route = server.insert("route", "orgId", org, "routeName", "Ring 1", "routeCode", "R1");
        server.insert("route_point", "orgId", org, "routeId", route, "seq", "1", "x", centre.latitude, "y", centre.longitude, "dist", "0");
        server.insert("mso", "orgId", org, "msoName", "CityNet");
        server.insert("cable", "orgId", org, "routeId", "0", "cableCode", "C-0", "loginId", StartApp.USER); // cable ids other than route ids
        long cable = server.insert("cable", "orgId", org, "routeId", route, "cableCode", "C-1", "loginId", StartApp.USER);
        server.insert("loop_marker", "orgId", org, "cableId", cable, "distance", "25", "description", "Coil", "x", centre.latitude - 0.001, "y", centre.longitude);
        server.insert("incident", "orgId", org, "routeId", route, "incidentName", "Cut", "Description", "-", "incidentStatus", "Resolved",
                "incidentDate", "01-12-2026", "incidentTime", "10:00 AM", "x", centre.latitude + 0.002, "y", centre.longitude, "userId", "1");
        try (java.sql.Statement st = server.store().createStatement()) { // file space, which a text note's form asks for
            st.execute("ALTER TABLE org ADD COLUMN IF NOT EXISTS folderSpace VARCHAR DEFAULT ''");
            st.execute("UPDATE org SET folderSpace = '1'");
        }
        MapFragment.mapReady = false; // app state a test before may have left
        MainActivity.routeIdsInMap = null;
        JunctionFragment.routeString = null;
        ActivityController<MainActivity> home = signedIn();
        MainActivity.showFragment(1);
        StartApp.idle(() -> MapFragment.mapReady, 8000);
        Renderer.StandInMap map = Renderer.maps.get(Renderer.maps.size() - 1);
        MapFragment.folderButton.performClick();
        StartApp.idle(() -> !map.shapes("polyline").isEmpty(), 8000);

        // A text note at a pin (its type menu), viewed and opened for editing; the junction form after it starts as new
        StartApp.idle(() -> MapFragment.cameraZoom > 0, 8000);
        map.clickMap(new LatLng(centre.latitude - 0.002, centre.longitude), true);
        map.dragMarker(titled(map, home.get().getString(R.string.label_ongoingpin)), new LatLng(centre.latitude - 0.003, centre.longitude));
        android.widget.PopupMenu types = new android.widget.PopupMenu(home.get(), new View(home.get()));
        types.getMenuInflater().inflate(R.menu.menu_markers, types.getMenu());
        new com.google.android.gms.internal.measurement.g1_2(home.get().getSupportFragmentManager().findFragmentById(R.id.frame_container),
                storage.StoragePaths.currentMarker, 14, false).onMenuItemClick(types.getMenu().findItem(R.id.menu_text));
        AddMarkerActivity note = Robolectric.buildActivity(AddMarkerActivity.class, started(home.get(), AddMarkerActivity.class)).setup().get();
        StartApp.idle(() -> app.incident.ui.CableSelectFragment.cableIds != null && app.incident.ui.CableSelectFragment.cableIds.size() == 1 && app.incident.ui.CableSelectFragment.cablesLoaded, 8000);
        layOut(note);
        app.incident.ui.CableSelectFragment.descriptionEdit.setText("Duct end");
        app.incident.ui.CableSelectFragment.nameEdit.setText("Check seal");
        note.findViewById(R.id.cable_submit).performClick();
        StartApp.idle(() -> titled(map, "Duct end") != null, 8000);
        map.clickInfoWindow(titled(map, "Duct end"));
        MapFragment.progressDialog.findViewById(2131297331).performClick();
        ViewNoteMarker noteView = Robolectric.buildActivity(ViewNoteMarker.class, started(home.get(), ViewNoteMarker.class)).setup().get();
        noteView.findViewById(R.id.btnNoteEdit).performClick();
        AddMarkerActivity noteEdit = Robolectric.buildActivity(AddMarkerActivity.class, started(noteView, AddMarkerActivity.class)).setup().get();
        StartApp.idle(() -> "Duct end".equals(app.incident.ui.CableSelectFragment.descriptionEdit.getText().toString()), 8000);
        assertEquals("Edit Text note", ((TextView) noteEdit.findViewById(R.id.header_text_add_marker)).getText().toString());
        noteEdit.finish();
        noteView.finish();

        map.clickMap(new LatLng(centre.latitude + 0.001, centre.longitude), true);
        Renderer.Shape pin = titled(map, home.get().getString(R.string.label_ongoingpin));
        map.clickInfoWindow(pin);
        ActivityController<AddMarkerActivity> add = Robolectric.buildActivity(AddMarkerActivity.class,
                started(home.get(), AddMarkerActivity.class)).setup();
        StartApp.idle(() -> false, 500); // the form first selects the type the pin asks for (none)
        StartApp.idle(() -> { // Junction, picked again should that first selection come late
            if (AddMarkerActivity.markerSpinner.getSelectedItemPosition() != 2) AddMarkerActivity.markerSpinner.setSelection(2);
            return JunctionFragment.routeString != null && add.get().getSupportFragmentManager()
                    .findFragmentById(R.id.sidebar_linear) instanceof JunctionFragment form && !form.msoIds.isEmpty();
        }, 8000);

        // The route picker lists the routes on the map; the one ticked goes to the form.
        JunctionFragment.routeField.performClick();
        ActivityController<RouteSelector> picker = Robolectric.buildActivity(RouteSelector.class,
                started(add.get(), RouteSelector.class)).setup();
        ListView routes = picker.get().routeListView;
        routes.performItemClick(routes.getAdapter().getView(0, null, routes), 0, 0);
        assertEquals("Ring 1", ((TextView) routes.getAdapter().getView(0, null, routes).findViewById(R.id.row_layout)
                .findViewById(R.id.ip_view)).getText().toString()); // the ticked colour is behind the row's texts
        picker.get().findViewById(R.id.center_button).performClick();
        JunctionFragment.nameField.setText("JB-7");
        layOut(add.get()); // the MSO spinner reports its first entry
        add.get().findViewById(R.id.add_junction).performClick();
        StartApp.idle(() -> titled(map, "Junction : JB-7") != null, 8000);

        assertEquals("(" + route + ")", server.query("SELECT routes FROM junction").get(0)[0]);
        assertEquals("0", server.query("SELECT jnType FROM junction").get(0)[0]);
        Renderer.Shape junction = titled(map, "Junction : JB-7");
        assertNotNull(junction);
        map.clickMarker(junction);
        map.clickInfoWindow(junction);
        MapFragment.progressDialog.findViewById(2131297331).performClick();
        ViewJunctionActivity view = Robolectric.buildActivity(ViewJunctionActivity.class,
                started(home.get(), ViewJunctionActivity.class)).setup().get();
        assertEquals("JB-7", ((TextView) view.findViewById(R.id.tvJunctionTitle)).getText().toString());

        // A loop's screen: its Show on map opens the loop's own window
        map.clickInfoWindow(titled(map, "Loop : C-1 25m "));
        MapFragment.progressDialog.findViewById(2131297331).performClick();
        ViewLoopMarker loop = Robolectric.buildActivity(ViewLoopMarker.class, started(home.get(), ViewLoopMarker.class)).setup().get();
        loop.findViewById(R.id.btnSegmentDelete).performClick();
        assertEquals(true, titled(map, "Loop : C-1 25m ").get("infoWindowShown"));

        // A resolved incident's menu and screen offer no Resolve
        map.clickInfoWindow(titled(map, "Incident : Cut"));
        assertEquals(View.GONE, MapFragment.progressDialog.findViewById(2131296512).getVisibility());
        MapFragment.progressDialog.findViewById(2131297331).performClick();
        ViewIncidentMarker incident = Robolectric.buildActivity(ViewIncidentMarker.class, started(home.get(), ViewIncidentMarker.class)).setup().get();
        assertEquals(View.GONE, incident.findViewById(R.id.action_button).getVisibility());

        // A Wi-Fi node added at a pin, drawn from the reply and then moved, stays on its cable
        AddMarkerActivity wifi = pinForm(home.get(), map, new LatLng(centre.latitude + 0.0005, centre.longitude), 6);
        app.incident.ui.RouteSelectFragment2.latitudeEdit.setText("30");
        app.incident.ui.RouteSelectFragment2.noteEdit.setText("Mast 9");
        wifi.findViewById(R.id.route_submit).performClick();
        StartApp.idle(() -> titled(map, home.get().getString(2131887131) + " : Mast 9") != null, 8000);
        Renderer.Shape node = titled(map, home.get().getString(2131887131) + " : Mast 9");
        String placed = server.query("SELECT x FROM wifi_marker").get(0)[0];
        map.clickInfoWindow(node);
        MapFragment.progressDialog.findViewById(2131296503).performClick(); // Move
        map.dragMarker(node, new LatLng(centre.latitude + 0.0006, centre.longitude));
        StartApp.idle(() -> !placed.equals(server.query("SELECT x FROM wifi_marker").get(0)[0]), 5000);
        assertEquals(String.valueOf(cable), server.query("SELECT cableId FROM wifi_marker").get(0)[0]);

        // Wi-Fi, loop and patch forms left once Ring 1's cable was picked; with the cable gone, the next of each saves nothing
        int stored = server.query("SELECT x FROM wifi_marker").size() + server.query("SELECT x FROM patch_marker").size();
        for (int kind = 4; kind <= 6; kind++) pinForm(home.get(), map, new LatLng(centre.latitude - 0.004, centre.longitude), kind).finish();
        try (java.sql.Statement st = server.store().createStatement()) { st.execute("DELETE FROM cable"); }
        for (int kind = 4; kind <= 6; kind++) {
            AddMarkerActivity form = pinForm(home.get(), map, new LatLng(centre.latitude - 0.005, centre.longitude), kind);
            save(form);
            StartApp.idle(() -> false, 1000);
        }
        assertEquals(stored, server.query("SELECT x FROM wifi_marker").size() + server.query("SELECT x FROM patch_marker").size());
        assertEquals(1, server.query("SELECT x FROM loop_marker").size());

        // A loop or Wi-Fi form whose route is changed saves on that route's cable, not the first one's (spinner picks reported once, as on a device)
        long ring2 = server.insert("route", "orgId", org, "routeName", "Ring 2", "routeCode", "R2");
        long[] cables = {server.insert("cable", "orgId", org, "routeId", route, "cableCode", "C-3", "loginId", StartApp.USER),
                server.insert("cable", "orgId", org, "routeId", ring2, "cableCode", "C-4", "loginId", StartApp.USER)};
        MainActivity.routeIdsInMap = route + "," + ring2; // both routes on the map
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            for (int kind : new int[]{4, 6}) {
                AddMarkerActivity form = pinForm(home.get(), map, new LatLng(centre.latitude - 0.006, centre.longitude), kind);
                java.util.List<?> ids = kind == 4 ? app.incident.ui.LoopSelectFragment.routeIds : app.incident.ui.RouteSelectFragment2.routeIdList;
                int other = ids.get(0).equals("" + route) ? 1 : 0; // the route not shown first
                (kind == 4 ? app.incident.ui.LoopSelectFragment.routeSpinner : app.incident.ui.RouteSelectFragment2.routeSpinner)
                        .setSelection(ids.indexOf("" + (other == 1 ? ring2 : route)));
                java.util.List<?> cablesShown = kind == 4 ? app.incident.ui.LoopSelectFragment.loopIds : app.incident.ui.RouteSelectFragment2.stopIdList;
                StartApp.idle(() -> cablesShown.contains("" + cables[other]), 3000);
                StartApp.idle(() -> false, 300); // the cable spinner laid out, its pick reported
                save(form);
                String saved = kind == 4 ? "SELECT cableId FROM loop_marker WHERE distance = '20'" : "SELECT cableId FROM wifi_marker WHERE location = 'Pole'";
                StartApp.idle(() -> !server.query(saved).isEmpty(), 4000);
                assertEquals("" + cables[other], server.query(saved).get(0)[0]);
            }

            // Changed from Ring 1 (its cable picked) to a route with no cable: the pick goes with the cable list, Save stores nothing
            long ring3 = server.insert("route", "orgId", org, "routeName", "Ring 3", "routeCode", "R3");
            MainActivity.routeIdsInMap = route + "," + ring3;
            String count = "SELECT (SELECT COUNT(*) FROM loop_marker) + (SELECT COUNT(*) FROM patch_marker) + (SELECT COUNT(*) FROM wifi_marker)";
            String before = server.query(count).get(0)[0];
            for (int kind = 4; kind <= 6; kind++) {
                AddMarkerActivity form = pinForm(home.get(), map, new LatLng(centre.latitude - 0.007, centre.longitude), kind);
                java.util.List<?> ids = kind == 4 ? app.incident.ui.LoopSelectFragment.routeIds : kind == 5 ? app.incident.ui.PatchMarkerFragment.routeIds
                        : app.incident.ui.RouteSelectFragment2.routeIdList;
                android.widget.Spinner routeSpinner = kind == 4 ? app.incident.ui.LoopSelectFragment.routeSpinner
                        : kind == 5 ? app.incident.ui.PatchMarkerFragment.routeSpinner : app.incident.ui.RouteSelectFragment2.routeSpinner;
                pickRoutes(form, routeSpinner, ids, route, ring3);
                if (kind == 5) assertNull(app.incident.ui.PatchMarkerFragment.cableSpinner.getSelectedView()); // no cable shown under Ring 3
                save(form);
                StartApp.idle(() -> false, 1000);
            }
            assertEquals(before, server.query(count).get(0)[0]);

            // An incident form changed from Ring 1 (its cable picked) to Ring 3: the incident is not stored on Ring 1's cable
            server.insert("incident_type", "orgId", org, "description", "Cut");
            AddMarkerActivity cut = pinForm(home.get(), map, new LatLng(centre.latitude - 0.008, centre.longitude), 3);
            pickRoutes(cut, app.incident.ui.IncidentFragment.incidentTypeSpinner, app.incident.ui.IncidentFragment.incidentTypeIds, route, ring3);
            app.incident.ui.IncidentFragment.nameField.setText("Cut 2");
            app.incident.ui.IncidentFragment.custCodeField.setText("Pit 4");
            app.incident.ui.IncidentFragment.timeField.setText("09:00 AM");
            app.incident.ui.IncidentFragment.datePickerDialog.onClick(app.incident.ui.IncidentFragment.datePickerDialog, android.content.DialogInterface.BUTTON_POSITIVE);
            cut.findViewById(R.id.but_add).performClick();
            StartApp.idle(() -> !server.query("SELECT cableTypeId FROM incident WHERE incidentName = 'Cut 2'").isEmpty(), 4000);
            assertEquals("" + ring3, server.query("SELECT routeId FROM incident WHERE incidentName = 'Cut 2'").get(0)[0]);
            assertNotEquals("" + cables[0], server.query("SELECT cableTypeId FROM incident WHERE incidentName = 'Cut 2'").get(0)[0]);

            // Location, incident and text note forms listing no route (the map's routes deleted elsewhere) take none an earlier form picked
            for (int kind : new int[]{1, 3, 7}) pinForm(home.get(), map, new LatLng(centre.latitude - 0.009, centre.longitude), kind).finish();
            try (java.sql.Statement st = server.store().createStatement()) { st.execute("DELETE FROM route"); }
            String onRoutes = "SELECT (SELECT COUNT(*) FROM location_marker WHERE routeId <> 'null') + (SELECT COUNT(*) FROM incident WHERE routeId <> 'null')";
            String placedOnRoutes = server.query(onRoutes).get(0)[0];
            for (int kind : new int[]{1, 3, 7}) {
                AddMarkerActivity form = pinForm(home.get(), map, new LatLng(centre.latitude - 0.010, centre.longitude), kind);
                for (int box : new int[]{R.id.routeSelect_routeName, R.id.custName_field, R.id.custCode_field, R.id.time_field, R.id.cableSelect_description})
                    if (form.findViewById(box) instanceof android.widget.EditText edit) edit.setText("Far " + kind);
                for (int button : new int[]{R.id.route_submit, R.id.but_add, R.id.cable_submit})
                    if (form.findViewById(button) != null) form.findViewById(button).performClick();
                StartApp.idle(() -> false, 1000);
            }
            assertEquals(placedOnRoutes, server.query(onRoutes).get(0)[0]);
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /** Picks each route in turn on the form's route spinner (ids: the spinner's route ids), its cables loaded and laid out after each. */
    static void pickRoutes(AddMarkerActivity form, android.widget.Spinner spinner, java.util.List<?> ids, long... routes) throws InterruptedException {
        for (long shown : routes) {
            spinner.setSelection(ids.indexOf("" + shown));
            StartApp.idle(() -> false, 1000); // the route's cables
            layOut(form);
        }
    }

    /** Fills a loop, patch or Wi-Fi form's own boxes (Wi-Fi location Pole, range 50; loop distance 20) and saves it. */
    static void save(AddMarkerActivity form) {
        app.incident.ui.RouteSelectFragment2.noteEdit.setText("Pole");
        app.incident.ui.RouteSelectFragment2.latitudeEdit.setText("50");
        app.incident.ui.LoopSelectFragment.nameEdit.setText("20");
        form.findViewById(R.id.route_submit).performClick();
    }

    /** A new form of the given kind (the type spinner's position: 1 location, 3 incident, 4 loop, 5 patch, 6 Wi-Fi, 7 text note) at a pin, its first route and that route's first cable picked as laid out. */
    static AddMarkerActivity pinForm(MainActivity home, Renderer.StandInMap map, LatLng at, int kind) throws InterruptedException {
        map.clickMap(at, true);
        map.clickInfoWindow(titled(map, home.getString(R.string.label_ongoingpin)));
        AddMarkerActivity form = Robolectric.buildActivity(AddMarkerActivity.class, started(home, AddMarkerActivity.class)).setup().get();
        Class<?> type = new Class<?>[]{null, app.incident.ui.RouteSelectFragment.class, JunctionFragment.class, app.incident.ui.IncidentFragment.class,
                app.incident.ui.LoopSelectFragment.class, app.incident.ui.PatchMarkerFragment.class, app.incident.ui.RouteSelectFragment2.class,
                app.incident.ui.CableSelectFragment.class}[kind];
        StartApp.idle(() -> false, 500);
        StartApp.idle(() -> {
            if (AddMarkerActivity.markerSpinner.getSelectedItemPosition() != kind) AddMarkerActivity.markerSpinner.setSelection(kind);
            return type.isInstance(form.getSupportFragmentManager().findFragmentById(R.id.sidebar_linear));
        }, 8000);
        StartApp.idle(() -> false, 1000); // its routes
        layOut(form);
        StartApp.idle(() -> false, 1000); // the route's cables
        layOut(form);
        return form;
    }

    /**
     * StartApp.home(), with the launch's version check answered before the sign-in as on a device
     * (its reply reloads the saved credentials, which would drop a user name typed before it).
     */
    static ActivityController<MainActivity> signedIn() throws InterruptedException {
        LoginActivity login = StartApp.launch().get();
        StartApp.idle(() -> false, 3000);
        return Robolectric.buildActivity(MainActivity.class, StartApp.signIn(login, StartApp.USER, StartApp.PASSWORD)).setup();
    }

    /** Lays the screen out, as a frame would: spinners report their first entry then. */
    static void layOut(android.app.Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 854);
        StartApp.idle(() -> false, 300);
    }

    static Renderer.Shape titled(Renderer.StandInMap map, String title) {
        for (Renderer.Shape m : map.shapes("marker")) {
            if (title.equals(m.get("title"))) {
                return m;
            }
        }
        return null;
    }
}
