/*
 * Exercises the map page under Robolectric against a seeded backend, while Renderer keeps the maps
 * the app creates so that their markers and polylines can be looked up by kind and title. setUp
 * resets the MapFragment and MainActivity statics and starts the backend; route seeds a
 * three-point route, openMapNear signs in, opens and centres the map and loads nearby routes, and
 * marker finds a marker by part of its title. The tests cover the nearby load, the marker menus'
 * move, view, edit and delete, drawing, measuring and reshaping routes, and KML import and KMZ
 * export, reading menus from the static MapFragment.progressDialog.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.incident.ui.DrawingRouteFragment;
import app.incident.ui.IncidentFragment;
import app.incident.ui.JunctionFragment;
import app.incident.ui.RouteSelectFragment;
import app.incident.ui.RouteSelectFragment2;
import app.storage.AppDatabaseHelper;
import backend.BackendServer;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.MeasureActivity;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.SavePathActivity;
import com.meldebex.mobile.gps.networkmap.ViewInfoMarker;
import com.meldebex.mobile.gps.networkmap.ViewJunctionActivity;
import com.meldebex.mobile.gps.networkmap.ViewLocationMarker;

import host.PlayServicesShadow;
import host.StartApp;

import mapstandin.Renderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipFile;

/** The map: the network near the camera, editing a marker in place, routes, KML/KMZ. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class MapFragmentTest {
    /**
     * Started in setUp and stopped in tearDown, so each test has a backend of its own.
     */
    private BackendServer server;
    /**
     * The seeded org's id, shared by every row the tests insert.
     */
    private String org;
    /**
     * The newest map Renderer held when openMapNear ran; marker reads it, so it is only valid
     * after openMapNear.
     */
    private Renderer.StandInMap map;

    @Before
    public void setUp() throws Exception {
        // A fresh process for each test: the map's statics as the app starts with them.
        MapFragment.mapReady = false;
        // With mapReady back to false, openMapNear's wait only ends on this test's map; the
        // counter, lines, markers and progress dialog below likewise start empty.
        MapFragment.dialogCount = 0;
        MapFragment.routePolyline = null;
        MapFragment.startMarker = null;
        MapFragment.endMarker = null;
        MainActivity.routeIdsInMap = null;
        MainActivity.progressHelper.dialog = null;
        // Started after the statics are reset; its seeded org supplies org for the inserts.
        server = StartApp.backend("31-12-2099");
        org = server.query("SELECT orgId FROM org").get(0)[0];
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Inserts an active route owned by the signed-in user and three points north of (lat, lng),
     * 0.001 degrees of latitude apart; for lat 10.0 they lie at 10.0, 10.001 and 10.002.
     */
    private String route(String name, double lat, double lng) throws Exception {
        String id = String.valueOf(server.insert("route", "orgId", org, "routeName", name, "routeCode", name, "status", "1",
                "loginId", StartApp.USER));
        for (int i = 0; i < 3; i++) {
            // dist is the step from the previous point: 0 for the first, then 0.111 km, about what
            // 0.001 degrees of latitude measures.
            server.insert("route_point", "routeId", id, "seq", String.valueOf(i + 1), "x", String.valueOf(lat + i * 0.001),
                    "y", String.valueOf(lng), "dist", i == 0 ? "0" : "0.111");
        }
        // The id is returned as a string, the form route ids take in inserts, queries and
        // routeIdsInMap.
        return id;
    }

    /** StartApp.home() with the app started by the given intent instead of the launcher's. */
    private static ActivityController<MainActivity> home(Intent launch) throws Exception {
        ShadowChoreographer.setPaused(true);
        // The launch intent reaches LoginActivity first; the intent that signIn answers is the one
        // MainActivity is built with.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // A condition that never holds makes this call run for its whole 1500 ms before signing
        // in.
        StartApp.idle(() -> false, 1500);
        return Robolectric.buildActivity(MainActivity.class, StartApp.signIn(login, StartApp.USER, StartApp.PASSWORD)).setup();
    }

    /** Signs in, opens the drawer's Map and brings the routes near (lat, lng) with the nearby-routes button. */
    private ActivityController<MainActivity> openMapNear(double lat, double lng) throws Exception {
        // home signs in and opens MainActivity; its controller is returned so that tests can read
        // the activity's started intents.
        ActivityController<MainActivity> home = StartApp.home();
        MainActivity.showFragment(1);
        // Nothing on the map is touched until MapFragment reports it ready.
        StartApp.idle(() -> MapFragment.mapReady, 8000);
        // The last map recorded is taken as this page's map.
        map = Renderer.maps.get(Renderer.maps.size() - 1);
        // The map is centred on (lat, lng) at zoom 17 before the nearby load, so which routes
        // count as near depends on this point.
        MapFragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 17));
        MapFragment.folderButton.performClick();
        return home;
    }

    /**
     * Returns the first marker whose title contains titlePart, or null; String.valueOf turns a
     * missing title into "null" instead of throwing.
     */
    private Renderer.Shape marker(String titlePart) {
        for (Renderer.Shape s : map.shapes("marker")) {
            if (String.valueOf(s.get("title")).contains(titlePart)) return s;
        }
        return null;
    }

    @Test
    public void nearbyRoutesBringTheirJunctionsAndIncidents() throws Exception {
        // Ring A runs at longitude 76.0 and Ring B at 76.002, and the camera at 76.001 sits
        // midway, so both routes are loaded.
        String a = route("Ring A", 10.0, 76.0);
        String b = route("Ring B", 10.0, 76.002);
        // A junction of Ring A, half a step north of the route's first point.
        server.insert("junction", "orgId", org, "jnName", "JN-North", "jnType", "0", "endConnection", "2", "location", "Pole 4", "routes", a,
                "x", "10.0005", "y", "76.0", "jnActive", "1");
        // An incident on Ring B, so the load brings markers for the items of both routes.
        server.insert("incident", "orgId", org, "routeId", b, "incidentName", "Cut", "Description", "Fibre cut",
                "incidentStatus", "Unattended", "incidentDate", "01-12-2026", "incidentTime", "10:00 AM",
                "x", "10.001", "y", "76.002", "userId", "1", "loginId", StartApp.USER);
        ActivityController<MainActivity> home = openMapNear(10.0, 76.001);
        // Two polylines and both markers mean that the routes and their items have loaded.
        StartApp.idle(() -> map.shapes("polyline").size() >= 2 && marker("JN-North") != null && marker("Cut") != null, 8000);
        // routeIdsInMap lists the loaded route ids joined by commas, Ring A first.
        assertEquals(a + "," + b, MainActivity.routeIdsInMap);
        assertTrue(map.shapes("polyline").size() >= 2);
        assertTrue(String.valueOf(marker("Cut").get("snippet")).contains("Unattended"));
        // x is stored as latitude and y as longitude, so the marker must sit at (x, y).
        assertEquals(new LatLng(10.0005, 76.0), marker("JN-North").get("position"));

        home.get().onOptionsItemSelected(new RoboMenuItem(R.id.follow_me)); // the layer filter: Chambers, Cabinets, Other junctions off
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        // All three boxes are unticked before the filter is applied.
        for (int box : new int[]{R.id.showMapBox, R.id.hideBaseMapBox, R.id.showTrafficBox}) ((CheckBox) filter.findViewById(box)).setChecked(false);
        filter.findViewById(R.id.mapFilterButton).performClick();
        MapFragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(10.0, 76.0), 17));
        assertEquals(false, marker("JN-North").get("visible"));
        StartApp.layout(home.get()); // Map layers stands in the bar, where its tick shows a layer left out
        assertNotNull(home.get().findViewById(R.id.follow_me));

        MapFragment.centerButton.performClick(); // place search: the coordinates field shows once its choice is picked
        // The coordinates field sits in the place search dialog, which is held in the same static
        // as the marker menus.
        EditText at = MapFragment.progressDialog.findViewById(R.id.edit_text_2);
        assertTrue(!at.isShown());
        ((RadioButton) MapFragment.progressDialog.findViewById(R.id.classic_availed)).setChecked(true);
        // Typed as latitude and longitude; OK puts a marker titled with "Here" at that point.
        at.setText("10.01,76.01");
        MapFragment.progressDialog.findViewById(R.id.place_search_ok).performClick();
        // The new marker's position is the typed pair, parsed as doubles.
        assertEquals(new LatLng(10.01, 76.01), marker("Here").get("position"));
    }

    @Test
    public void moveViewAndDeleteAJunctionFromItsMenu() throws Exception {
        String a = route("Ring A", 10.0, 76.0);
        // A junction with a contact number and type 1, which the edit form below must save back
        // unchanged.
        String jn = String.valueOf(server.insert("junction", "orgId", org, "jnName", "JN-North", "jnType", "1",
                "location", "Pole 4", "description", "Gate", "contactNo", "555", "routes", a, "x", "10.0005", "y", "76.0", "jnActive", "1"));
        // Two location markers on Ring A: type 1 opens the RouteSelectFragment form and type 11
        // opens the drawing form, as the edit waits below show.
        server.insert("location_marker", "orgId", org, "routeId", a, "locationMarkerName", "Joint 2", "locationMarkerDes", "-",
                "x", "10.001", "y", "76.0", "locationMarkerType", "1");
        server.insert("location_marker", "orgId", org, "routeId", a, "locationMarkerName", "Sketch 1", "locationMarkerDes", "-",
                "x", "10.0008", "y", "76.0", "locationMarkerType", "11");
        long type = server.insert("incident_type", "orgId", org, "description", "Fibre cut");
        // The wifi edit below compares RouteSelectFragment2.stopName with the C-1 cable's id, so a
        // route id read in its place would not match.
        server.insert("cable", "orgId", org, "routeId", "0", "cableCode", "C-0", "loginId", StartApp.USER); // cable ids other than route ids
        String cable = String.valueOf(server.insert("cable", "orgId", org, "routeId", a, "cableCode", "C-1", "loginId", StartApp.USER));
        // The incident's location and description are what its edit form must show and save back.
        String cut = String.valueOf(server.insert("incident", "orgId", org, "routeId", a, "incidentName", "Cut", "Description", "-",
                "incidentLocation", "Gate 3", "cableTypeId", cable, "incidentTypeId", type, "incidentDate", "01-12-2026",
                "incidentTime", "10:00 AM", "incidentStatus", "Unattended", "x", "10.0015", "y", "76.0", "userId", "1", "loginId", StartApp.USER));
        server.insert("wifi_marker", "orgId", org, "cableId", cable, "range", "50", "location", "Mast", "description", "Hotspot",
                "x", "10.0012", "y", "76.0");
        ActivityController<MainActivity> home = openMapNear(10.0, 76.0);
        // Markers of all four kinds must be drawn before any of them is clicked.
        StartApp.idle(() -> marker("JN-North") != null && marker("Joint 2") != null && marker("Cut") != null && marker("Mast") != null, 8000);
        Renderer.Shape junction = marker("JN-North");

        // A marker click and then an info-window click open the marker's menu, which is held in
        // MapFragment.progressDialog.
        map.clickMarker(junction);
        map.clickInfoWindow(junction);
        Dialog menu = MapFragment.progressDialog;
        ((Button) menu.findViewById(2131296503)).performClick(); // Move
        // Move makes the marker draggable before the drag.
        assertEquals(Boolean.TRUE, junction.get("draggable"));
        // The drag ends at (10.0007, 76.0003), and the wait below looks for that x in the junction
        // table.
        map.dragMarker(junction, new LatLng(10.0007, 76.0003));
        // The move is saved through the backend, and the wait ends once a junction row holds the
        // new x.
        StartApp.idle(() -> server.query("SELECT jnId FROM junction WHERE x = ?", "10.0007").size() == 1, 5000);
        List<String[]> at = server.query("SELECT x, y FROM junction WHERE jnId = ?", jn);
        // Compared as text, so the app must store the dragged coordinates in the same short form
        // as typed here.
        assertEquals("10.0007", at.get(0)[0]);
        assertEquals("76.0003", at.get(0)[1]);

        Renderer.Shape mast = marker("Mast"); // a Wi-Fi node moved stays on its cable
        map.clickInfoWindow(mast);
        ((Button) MapFragment.progressDialog.findViewById(2131296503)).performClick(); // Move
        // Only the longitude changes, so the wait can pick the moved row out by its y.
        map.dragMarker(mast, new LatLng(10.0012, 76.0001));
        StartApp.idle(() -> server.query("SELECT wifiId FROM wifi_marker WHERE y = ?", "76.0001").size() == 1, 5000);
        assertEquals(cable, server.query("SELECT cableId FROM wifi_marker").get(0)[0]);

        map.clickInfoWindow(junction);
        ((Button) MapFragment.progressDialog.findViewById(2131297331)).performClick(); // View
        assertEquals(ViewJunctionActivity.class.getName(), Shadows.shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        // Edit and save unchanged: the junction and the location marker keep what they held.
        map.clickInfoWindow(junction);
        ((Button) MapFragment.progressDialog.findViewById(2131296502)).performClick(); // Edit
        // The edit intent recorded for AddMarkerActivity is built into a real form.
        AddMarkerActivity junctionForm = Robolectric.buildActivity(AddMarkerActivity.class, StartApp.started(home.get(), AddMarkerActivity.class)).setup().get();
        // contactField is static and may be null until the junction form is shown, so both
        // conditions are checked.
        StartApp.idle(() -> JunctionFragment.contactField != null && "555".equals(JunctionFragment.contactField.getText().toString()), 5000);
        assertEquals("Deleted", JunctionFragment.endConnectionSpinner.getItemAtPosition(2)); // where a junction marked as deleted (jnActive 2) opens
        // Saving without changes must keep the fields and redraw the marker.
        junctionForm.findViewById(R.id.add_junction).performClick();
        // A different Shape object under the same title means the marker was removed and drawn
        // again.
        StartApp.idle(() -> marker("JN-North") != null && marker("JN-North") != junction, 5000);
        assertTrue(marker("JN-North") != junction); // saved (its type asks for no MSO) and redrawn from its record
        // Location, description, contact and type are joined with spaces, as seeded.
        assertEquals("Pole 4 Gate 555 1", String.join(" ", server.query("SELECT location, description, contactNo, jnType FROM junction").get(0)));
        Renderer.Shape joint = marker("Joint 2");
        map.clickInfoWindow(joint);
        ((Button) MapFragment.progressDialog.findViewById(2131296502)).performClick(); // Edit
        AddMarkerActivity jointForm = Robolectric.buildActivity(AddMarkerActivity.class, StartApp.started(home.get(), AddMarkerActivity.class)).setup().get();
        // The form has loaded once its name field shows the marker's name.
        StartApp.idle(() -> "Joint 2".equals(RouteSelectFragment.nameEdit.getText().toString()), 5000);
        // The location marker form saves through route_submit.
        jointForm.findViewById(R.id.route_submit).performClick();
        StartApp.idle(() -> marker("Joint 2") != null && marker("Joint 2") != joint, 5000); // redrawn from the record the update answers
        // The joint keeps its seeded coordinates, read back as text.
        assertEquals("10.001 76.0", String.join(" ", server.query("SELECT x, y FROM location_marker").get(0)));
        Renderer.Shape sketch = marker("Sketch 1");
        map.clickInfoWindow(sketch);
        ((Button) MapFragment.progressDialog.findViewById(2131296502)).performClick(); // Edit: a drawing keeps its place too
        AddMarkerActivity sketchForm = Robolectric.buildActivity(AddMarkerActivity.class, StartApp.started(home.get(), AddMarkerActivity.class)).setup().get();
        StartApp.idle(() -> "Sketch 1".equals(DrawingRouteFragment.commentInput.getText().toString()), 5000);
        // The drawing form saves through this button.
        sketchForm.findViewById(R.id.buttonUploadAttachment1).performClick();
        StartApp.idle(() -> marker("Sketch 1") != null && marker("Sketch 1") != sketch, 5000); // saved and redrawn
        // Filtered by type so that the drawing's row is read, not the joint's.
        assertEquals("10.0008 76.0", String.join(" ", server.query("SELECT x, y FROM location_marker WHERE locationMarkerType = '11'").get(0)));
        Renderer.Shape wifi = marker("Mast");
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // a pick notified once, as on a device
        map.clickInfoWindow(wifi);
        ((Button) MapFragment.progressDialog.findViewById(2131296502)).performClick(); // Edit
        AddMarkerActivity wifiForm = Robolectric.buildActivity(AddMarkerActivity.class, StartApp.started(home.get(), AddMarkerActivity.class)).setup().get();
        // stopName holds the cable id that the wifi form loaded, compared as text.
        StartApp.idle(() -> cable.equals(RouteSelectFragment2.stopName) && "Mast".equals(RouteSelectFragment2.noteEdit.getText().toString()), 5000);
        wifiForm.findViewById(R.id.route_submit).performClick();
        StartApp.idle(() -> marker("Mast") != null && marker("Mast") != wifi, 5000); // redrawn from the record the update answers
        assertTrue(marker("Mast") != wifi);
        // The coordinates stored by the earlier drag survive the edit.
        assertEquals("10.0012 76.0001", String.join(" ", server.query("SELECT x, y FROM wifi_marker").get(0)));
        map.clickInfoWindow(marker("Joint 2"));
        ((Button) MapFragment.progressDialog.findViewById(2131297331)).performClick(); // View: its screen's Delete asks to delete it
        // The activity is built from the intent StartApp.started gives for ViewLocationMarker, and
        // btnLMarkerLocate is clicked on it.
        Robolectric.buildActivity(ViewLocationMarker.class, StartApp.started(home.get(), ViewLocationMarker.class)).setup().get()
                .findViewById(R.id.btnLMarkerLocate).performClick();
        // Only the confirmation's title is checked; that dialog is not answered, and the deletes
        // below go through the map menu.
        assertEquals("Delete", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        for (String gone : new String[]{"Joint 2", "Mast"}) { // a location marker, a Wi-Fi node: deleted, off the map
            map.clickInfoWindow(marker(gone));
            ((Button) MapFragment.progressDialog.findViewById(2131296508)).performClick(); // Delete
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The loop variable is fresh on each pass, so the lambda can capture it.
            StartApp.idle(() -> marker(gone) == null, 5000);
            assertEquals(null, marker(gone));
        }
        map.clickInfoWindow(marker("Cut"));
        ((Button) MapFragment.progressDialog.findViewById(2131296502)).performClick(); // Edit
        AddMarkerActivity incidentForm = Robolectric.buildActivity(AddMarkerActivity.class, StartApp.started(home.get(), AddMarkerActivity.class)).setup().get();
        // Java's pattern binding names the fragment form for the rest of the condition; the form
        // is ready once both pending texts are set and the location field holds the seeded value.
        StartApp.idle(() -> incidentForm.getSupportFragmentManager().findFragmentById(R.id.sidebar_linear) instanceof IncidentFragment form
                && form.pendingRouteText != null && form.pendingZoneText != null && "Gate 3".equals(IncidentFragment.custCodeField.getText().toString()), 5000);
        // but_add saves the incident form.
        incidentForm.findViewById(R.id.but_add).performClick();
        StartApp.idle(() -> incidentForm.isFinishing() && marker("Cut") != null, 5000); // saved, and redrawn from its record
        // The row with updatedOn set must keep its location and description.
        assertEquals("Gate 3 -", String.join(" ", server.query("SELECT incidentLocation, Description FROM incident WHERE updatedOn IS NOT NULL").get(0)));
        // Cleared so that the real spinner selection set above does not carry into later tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");

        map.clickInfoWindow(marker("Cut"));
        ((Button) MapFragment.progressDialog.findViewById(2131296508)).performClick(); // Delete
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the backend row and the map marker must go.
        StartApp.idle(() -> server.query("SELECT incidentId FROM incident WHERE incidentId = ?", cut).isEmpty() && marker("Cut") == null, 5000);
        assertEquals(null, marker("Cut"));

        map.clickInfoWindow(marker("JN-North"));
        ((Button) MapFragment.progressDialog.findViewById(2131296508)).performClick(); // Delete
        // A junction delete asks for the signed-in user's password before it is confirmed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(2131296413)).setText(StartApp.PASSWORD);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait polls the junction table until the row is gone.
        StartApp.idle(() -> server.query("SELECT jnId FROM junction WHERE jnId = ?", jn).isEmpty(), 5000);
        assertTrue(server.query("SELECT jnId FROM junction WHERE jnId = ?", jn).isEmpty());
        StartApp.idle(() -> marker("JN-North") == null, 5000);
        assertEquals(null, marker("JN-North"));

        // The route's own marker is titled with its name after " : ".
        StartApp.idle(() -> marker(" : Ring A") != null, 5000);
        map.clickInfoWindow(marker(" : Ring A"));
        ((Button) MapFragment.progressDialog.findViewById(2131297331)).performClick(); // View: the route's screen, its Delete
        ViewInfoMarker info = Robolectric.buildActivity(ViewInfoMarker.class, StartApp.started(home.get(), ViewInfoMarker.class)).setup().get();
        info.findViewById(R.id.edit_button).performClick();
        // The route's delete dialog is an AlertDialog with a message, and it must differ from the
        // junction confirmation still held in confirm.
        StartApp.idle(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog() instanceof AlertDialog d
                && d.findViewById(android.R.id.message) != null, 5000);
        // The message ends with the route's counts of clusters and incidents, both 0 after the
        // deletes above.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().endsWith(
                " 0 " + home.get().getString(R.string.word_cluster) + " 0 " + home.get().getString(R.string.word_incident) + "."));
        // The view screen's dialog is closed and remembered, so the wait below only ends on a new
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();
        Dialog viewed = ShadowDialog.getLatestDialog();
        map.clickInfoWindow(marker(" : Ring A"));
        ((Button) MapFragment.progressDialog.findViewById(2131296508)).performClick(); // Delete from the map: its load, then confirm
        StartApp.idle(() -> ShadowDialog.getLatestDialog() != viewed && ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The route row must leave the backend.
        StartApp.idle(() -> server.query("SELECT routeId FROM route WHERE routeId = ?", a).isEmpty(), 5000);
        assertTrue(server.query("SELECT routeId FROM route WHERE routeId = ?", a).isEmpty());
    }

    @Test
    public void drawARouteByLongPressesAndSaveIt() throws Exception {
        ActivityController<MainActivity> home = openMapNear(10.0, 76.0);
        AppDatabaseHelper device = MainActivity.contextHelper; // a route still unsaved under id 1 (route 0 went to the server)
        // owner is given the writable database before the helper is written to directly.
        device.owner = device.getWritableDatabase();
        device.insertRoutePoint(1, 0, 10.0, 76.01, 0);
        // Ticking followCheck starts a drawing, and each press on the map below adds a point.
        MapFragment.followCheck.setChecked(true);
        // Three points at latitudes 10.0, 10.001 and 10.002, all on longitude 76.0.
        for (int i = 0; i < 3; i++) map.clickMap(new LatLng(10.0 + i * 0.001, 76.0), true);
        MapFragment.locateButton.performClick(); // a pin at the last point: its popup's Red pin, named
        // The popup is inflated here only to obtain the type1 item, which is handed straight to
        // ViewModeMenuListener for the map fragment.
        PopupMenu pins = new PopupMenu(home.get(), MapFragment.locateButton);
        pins.inflate(R.menu.marker_popup_menu);
        new ViewModeMenuListener((MapFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.frame_container))
                .onMenuItemClick(pins.getMenu().findItem(R.id.type1));
        AlertDialog pin = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, ((Spinner) pin.findViewById(R.id.spinnerText)).getCount()); // one style per pin image drawn
        ((EditText) pin.findViewById(R.id.txtFeatureTitle)).setText("Gate pin");
        pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MapFragment.followCheck.setChecked(false); // finish: the drawn line is stored and SavePathActivity opens
        // Other activities may start before the save form, so the wait drains started intents
        // until one targets SavePathActivity; the array lets the lambda keep it.
        Intent[] save = new Intent[1];
        StartApp.idle(() -> {
            Intent next = Shadows.shadowOf(home.get()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(SavePathActivity.class.getName())) save[0] = next;
            return save[0] != null;
        }, 5000);

        assertTrue(MainActivity.contextHelper.getRouteIds().containsAll(List.of(1, 2))); // kept on the device until saved, beside route 1
        // The cable type is seeded before the save form opens, so its spinner lists it after the
        // first entry.
        server.insert("cable_type", "orgId", org, "cableTypeCode", "SM", "cableTypeName", "Single fibre", "cableDesc", "-",
                "noOfPairs", "1", "width", "2");
        // The save form is built from the recorded intent only after the cable type exists.
        SavePathActivity screen = Robolectric.buildActivity(SavePathActivity.class, save[0]).setup().get();
        // More than one entry means that the seeded type has loaded.
        StartApp.idle(() -> SavePathActivity.cableTypeSpinner.getCount() > 1, 5000);
        ((EditText) screen.findViewById(R.id.routeCodeTextInput)).setText("R-77");
        ((EditText) screen.findViewById(R.id.routeNameTextInput)).setText("Harbour link");
        SavePathActivity.cableTypeSpinner.setSelection(1); // a cable of one fibre, its colour
        // The call runs its full 300 ms between the selection and the checkbox.
        StartApp.idle(() -> false, 300);
        SavePathActivity.optionCheckBox1.setChecked(true);
        // doneButton starts the save, which the checks below follow through the backend.
        screen.findViewById(R.id.doneButton).performClick();
        // The wait ends when the count of local routes drops back to one.
        StartApp.idle(() -> MainActivity.contextHelper.getRouteIds().size() == 1, 5000);
        // Looked up by name, since its id is assigned by the server.
        List<String[]> saved = server.query("SELECT routeId FROM route WHERE routeName = ?", "Harbour link");
        assertEquals(1, saved.size());
        // All three drawn points reach the server under the new route's id.
        assertEquals(3, server.query("SELECT pointId FROM route_point WHERE routeId = ?", saved.get(0)[0]).size());
        assertEquals(List.of(1), MainActivity.contextHelper.getRouteIds()); // the local copy is dropped once the server has it
        // One cable row for the new route, from the selected type.
        StartApp.idle(() -> !server.query("SELECT routeCableId FROM cable WHERE routeId = ?", saved.get(0)[0]).isEmpty(), 3000);
        assertEquals(1, server.query("SELECT routeCableId FROM cable WHERE routeId = ?", saved.get(0)[0]).size());
        StartApp.idle(() -> { // the pin goes beside the cable, in a request of its own
            // An IllegalStateException from the query is treated as not yet, and the wait goes on.
            try { return !server.query("SELECT x FROM location_marker").isEmpty(); } catch (IllegalStateException e) { return false; }
        }, 3000);
        // The pin was placed at the last drawn point, whose latitude is 10.002.
        assertEquals("Gate pin 10.002", String.join(" ", server.query("SELECT locationMarkerName, x FROM location_marker WHERE routeId = ?", saved.get(0)[0]).get(0)));
    }

    @Test
    public void aDrawingFinishedBeforeItsFirstPointOpensItsSaveForm() throws Exception {
        ActivityController<MainActivity> home = openMapNear(10.0, 76.0);
        // Drawing is started and finished with no point added.
        MapFragment.followCheck.setChecked(true);
        MapFragment.followCheck.setChecked(false);
        Intent[] save = new Intent[1];
        // The assignment inside the condition keeps the first started intent.
        StartApp.idle(() -> (save[0] = Shadows.shadowOf(home.get()).getNextStartedActivity()) != null, 5000);
        Robolectric.buildActivity(SavePathActivity.class, save[0]).setup();
        // With no points the distance is zero, shown with three decimals.
        assertEquals("0.000 Km", SavePathActivity.distanceLabel.getText().toString());
    }

    @Test
    public void measureAndEditARouteFromItsMarkerMenu() throws Exception {
        String a = route("Ring A", 10.0, 76.0);
        // try-with-resources closes the statement; the UPDATE sets the third point's step to 0.05
        // km, so Ring A's steps are 0, 0.111 and 0.05.
        try (var last = server.store().prepareStatement("UPDATE route_point SET dist = ? WHERE routeId = ? AND seq = ?")) {
            last.setString(1, "0.05"); // a short last step, so steps differ in their extra length
            last.setString(2, a);
            last.setString(3, "3");
            last.executeUpdate();
        }
        server.insert("cable", "orgId", org, "routeId", a, "cableCode", "C-24", "cableOuterColor", "Blue", "loginId", StartApp.USER);
        // Ring B is created inline, and its cable's id is kept for the loop marker.
        long cb = server.insert("cable", "orgId", org, "routeId", route("Ring B", 10.0, 76.002), "cableCode", "C-12", "cableOuterColor", "Red", "loginId", StartApp.USER);
        server.insert("loop_marker", "orgId", org, "cableId", String.valueOf(cb), "distance", "25", "description", "-", "x", "10.0", "y", "76.002"); // not the measure's
        server.insert("junction", "orgId", org, "jnName", "JN-North", "jnType", "1", "location", "Pole 4", "routes", a,
                "x", "10.0005", "y", "76.0", "jnActive", "1");
        ActivityController<MainActivity> home = openMapNear(10.0, 76.001);
        // A marker titled with C-12, from Ring B's cable, is awaited so that its absence after the
        // measure means something.
        StartApp.idle(() -> marker(" : Ring A") != null && marker(" : Ring B") != null && marker("JN-North") != null && marker("C-12") != null, 8000);
        map.clickInfoWindow(marker(" : Ring A"));
        ((Button) MapFragment.progressDialog.findViewById(2131296511)).performClick(); // Measure
        // The measure screen is recorded as the next started activity.
        Intent intent = Shadows.shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MeasureActivity.class.getName(), intent.getComponent().getClassName());

        // The recorded intent builds the measure screen for the route it came from.
        MeasureActivity measure = Robolectric.buildActivity(MeasureActivity.class, intent).setup().get();
        // The wait needs a second entry because entry 1 is the one picked.
        StartApp.idle(() -> measure.cableSpinner.getCount() > 1, 5000);
        measure.cableSpinner.setSelection(1);
        measure.atLengthTxt.setText("0.15");
        measure.pathUnitTxt.setText("100"); // 100 m extra per km: 0.1221 km at the middle point, 0.1771 at the last
        // 100 m per km is a factor of 1.1: 0.111 × 1.1 = 0.1221 and (0.111 + 0.05) × 1.1 = 0.1771,
        // which the titles round to 0.122 and 0.177.
        measure.findViewById(R.id.measuBtn).performClick();
        // The start and end markers are statics that are set when the measure is drawn.
        StartApp.idle(() -> MapFragment.startMarker != null && MapFragment.endMarker != null, 8000);
        // The start marker is at the route's first point and the end marker at its last, at
        // 10.002.
        assertEquals(new LatLng(10.0, 76.0), MapFragment.startMarker.getPosition());
        assertEquals(new LatLng(10.002, 76.0), MapFragment.endMarker.getPosition());
        // A full 1500 ms lets any second drawing of the markers show up before the count.
        StartApp.idle(() -> false, 1500);
        assertEquals(1, map.shapes("marker").stream().filter(s -> home.get().getString(R.string.origin).equals(s.get("title"))).count()); // drawn once
        assertTrue(marker(home.get().getString(R.string.pointlabel) + " : 0.122 Km") != null); // the point before the length, its own total
        assertTrue(map.shapes("marker").stream().anyMatch(s -> (home.get().getString(R.string.pointlabel) + " : 0.177 Km").equals(s.get("title"))
                && new LatLng(10.0, 76.0).equals(s.get("position")))); // from the end: 0.055 + 0.1221 km at the first point
        assertTrue(marker(" : Ring B") == null && marker("C-12") == null); // the map holds the measure's load: not the other route, nor its loop
        MainActivity.showFragment(1); // the drawer's Map on the open map: a fresh map, the routes brought again
        MapFragment.folderButton.performClick();
        // Both routes reach the fresh map through the nearby load.
        StartApp.idle(() -> marker(" : Ring A") != null && marker(" : Ring B") != null, 8000);
        String point = home.get().getString(R.string.pointlabel);
        assertTrue(map.shapes("marker").stream().noneMatch(s -> String.valueOf(s.get("title")).startsWith(point))); // no measure (distances) left

        map.clickInfoWindow(marker(" : Ring A"));
        ((Button) MapFragment.progressDialog.findViewById(2131296502)).performClick(); // Edit
        Intent[] edit = new Intent[1];
        // The wait keeps only an intent for SavePathActivity; a null component counts as not yet.
        StartApp.idle(() -> (edit[0] = Shadows.shadowOf(home.get()).getNextStartedActivity()) != null
                && edit[0].getComponent() != null && SavePathActivity.class.getName().equals(edit[0].getComponent().getClassName()), 3000);
        SavePathActivity screen = Robolectric.buildActivity(SavePathActivity.class, edit[0]).setup().get();
        EditText name = screen.findViewById(R.id.routeNameTextInput);
        // The form has loaded once the name field shows the route's current name.
        StartApp.idle(() -> "Ring A".equals(name.getText().toString()), 5000);
        name.setText("Ring A north");
        // doneButton saves the new name for the same route.
        screen.findViewById(R.id.doneButton).performClick();
        StartApp.idle(() -> !server.query("SELECT routeId FROM route WHERE routeName = ?", "Ring A north").isEmpty(), 5000);
        // The renamed route keeps its id, so the edit updates a row rather than adding one.
        assertEquals(a, server.query("SELECT routeId FROM route WHERE routeName = ?", "Ring A north").get(0)[0]);
        StartApp.idle(() -> marker(" : Ring A north") != null, 5000); // its marker on the open map, titled as a route's
        assertEquals(home.get().getString(R.string.label_route) + " : Ring A north", marker(" : Ring A north").get("title"));
        // then Ring B from the route list's Edit (RouteMenuItemListener's extras): a screen not opened from the map
        Intent fromList = new Intent(home.get(), SavePathActivity.class).putExtra("isEditMode", true).putExtra("routeEditMode", false)
                .putExtra("routeIdEdit", Integer.parseInt(server.query("SELECT routeId FROM route WHERE routeName = ?", "Ring B").get(0)[0]));
        // The intent above carries the route list's extras, with routeIdEdit parsed to an int from
        // the backend's text id.
        SavePathActivity second = Robolectric.buildActivity(SavePathActivity.class, fromList).setup().get();
        EditText bName = second.findViewById(R.id.routeNameTextInput);
        // The form loads Ring B by routeIdEdit.
        StartApp.idle(() -> "Ring B".equals(bName.getText().toString()), 5000);
        bName.setText("Ring B south");
        second.findViewById(R.id.doneButton).performClick();
        StartApp.idle(() -> !server.query("SELECT routeId FROM route WHERE routeName = ?", "Ring B south").isEmpty(), 5000);
        StartApp.idle(second::isFinishing, 3000); // its save takes the list's way, not that of the map's screen edited before
        assertTrue(second.isFinishing());
        MainActivity.showFragment(1); // a fresh map: both routes under their new names, not as the map last loaded them
        MapFragment.folderButton.performClick();
        // Up to 15000 ms, the longest wait in these tests, for both renamed markers on the fresh
        // map.
        StartApp.idle(() -> marker(" : Ring A north") != null && marker(" : Ring B south") != null, 15000);
        assertTrue(marker(" : Ring A north") != null && marker(" : Ring B south") != null);
    }

    @Test
    public void reshapeARouteFromItsInfoScreen() throws Exception {
        String a = route("Ring A", 10.0, 76.0);
        route("Ring B", 10.0, 76.002);
        long cable = server.insert("cable", "orgId", org, "routeId", a, "cableCode", "C-24", "cableOuterColor", "Blue", "loginId", StartApp.USER);
        // Ring A's cable and a patch marker on it; a marker titled with " : C-24" is part of the
        // first load.
        server.insert("patch_marker", "orgId", org, "routeId", a, "cableId", String.valueOf(cable), "patchColorStr", "Blue",
                "patchDesc", "-", "x", "10.001", "y", "76.0");
        server.insert("junction", "orgId", org, "jnName", "JN-North", "jnType", "1", "location", "Pole 4", "routes", a,
                "x", "10.0005", "y", "76.0", "jnActive", "1");
        ActivityController<MainActivity> home = openMapNear(10.0, 76.001);
        StartApp.idle(() -> marker(" : Ring A") != null && marker(" : Ring B") != null && marker(" : C-24") != null, 8000);
        map.clickInfoWindow(marker(" : Ring A"));
        ((Button) MapFragment.progressDialog.findViewById(2131297331)).performClick(); // View
        ViewInfoMarker info = Robolectric.buildActivity(ViewInfoMarker.class,
                Shadows.shadowOf(home.get()).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.fetch_closed_cables_button).performClick(); // the route's path onto the map, editable
        // Reshaping turns on followCheck and fills routePolyline with the route's points.
        StartApp.idle(() -> MapFragment.followCheck.isChecked() && MapFragment.routePolyline != null, 8000);
        // Runs a full 1000 ms before the counts, so a later drawing would also be counted.
        StartApp.idle(() -> false, 1000);
        assertEquals(3, MapFragment.routePolyline.getPoints().size()); // the route is in the edit line once
        // Two polylines: Ring A's edit line and Ring B.
        assertEquals(2, map.shapes("polyline").size()); // the route drawn once, as its edit line, beside Ring B
        assertTrue(marker(" : C-24") == null && MapFragment.kmzMarkers.size() == 1); // the re-shape's load only, nothing old left for the export

        map.clickMap(new LatLng(10.003, 76.0), true); // one more vertex
        StartApp.idle(() -> marker("JN-North") != null, 5000);
        map.clickInfoWindow(marker("JN-North")); // a junction of the route deleted from its marker: the map reloads, the re-shape goes on
        ((Button) MapFragment.progressDialog.findViewById(2131296508)).performClick(); // Delete
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(2131296413)).setText(StartApp.PASSWORD);
        // Confirmed with the password, as for the junction delete in the earlier test.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete the map reloads, and the reshape must still be on with its line in
        // place.
        StartApp.idle(() -> marker("JN-North") == null, 5000);
        StartApp.idle(() -> false, 1000);
        assertTrue(MapFragment.followCheck.isChecked() && MapFragment.routePolyline != null);
        // Unticking followCheck finishes the reshape and opens SavePathActivity.
        MapFragment.followCheck.setChecked(false);
        Intent[] save = new Intent[1];
        StartApp.idle(() -> (save[0] = Shadows.shadowOf(home.get()).getNextStartedActivity()) != null && save[0].getComponent() != null
                && SavePathActivity.class.getName().equals(save[0].getComponent().getClassName()), 5000);
        // The save form opens with the reshaped route's name already filled.
        SavePathActivity screen = Robolectric.buildActivity(SavePathActivity.class, save[0]).setup().get();
        StartApp.idle(() -> "Ring A".equals(((EditText) screen.findViewById(R.id.routeNameTextInput)).getText().toString()), 5000);
        screen.findViewById(R.id.doneButton).performClick();
        // Four points: the three seeded and the one added at 10.003.
        StartApp.idle(() -> server.query("SELECT pointId FROM route_point WHERE routeId = ?", a).size() == 4, 5000);
        assertEquals(4, server.query("SELECT pointId FROM route_point WHERE routeId = ?", a).size());
        // The saved route's marker returns before the final count.
        StartApp.idle(() -> marker(" : Ring A") != null, 8000);
        StartApp.idle(() -> false, 1500);
        assertEquals(map.shapes("polyline").size(), MapFragment.kmzMarkers.size()); // the saved route's reload: the export's lines once each
    }

    @Test
    public void aKmlOpenedByAContentLinkWithoutItsExtensionGoesToTheImport() throws Exception {
        // The provider answers under the given authority, so the content URI below resolves to it.
        Robolectric.setupContentProvider(KmlDocuments.class, "downloads.example");
        // Maps the kml extension to the provider's type, so the type can be turned back into an
        // extension.
        Shadows.shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("kml", KmlDocuments.KML);
        // The URI's last segment is a number, not a file name, so only the provider's type tells
        // that it is KML.
        Uri doc = Uri.parse("content://downloads.example/document/42");
        ShadowChoreographer.setPaused(true);
        // The content URI opens the login screen directly, with no file behind it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_VIEW, doc)).setup().get();
        StartApp.idle(() -> false, 1500);
        // signIn's intent must carry the opened URI unchanged under kmzUriString.
        assertEquals(doc.toString(), StartApp.signIn(login, StartApp.USER, StartApp.PASSWORD).getStringExtra("kmzUriString"));
    }

    /** A documents provider whose links carry no file name, only the KML type. */
    public static class KmlDocuments extends ContentProvider {
        /**
         * The KML media type, shared by getType and by the test's extension mapping.
         */
        static final String KML = "application/vnd.google-earth.kml+xml";

        /**
         * true: the provider is ready at once.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Every URI, whatever its path, gets the KML type.
         */
        @Override public String getType(Uri uri) { return KML; }
        /**
         * query gives no cursor, so no display name is available; insert, delete and update change
         * nothing.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void importAKmlOpenedWithTheAppAndExportTheMapAsKmz() throws Exception {
        // The cache holds a KML file with one line placemark of three points.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ring.kml");
        // KML writes coordinates as longitude, latitude, altitude, so the points lie at latitudes
        // 10.0, 10.001 and 10.002.
        Files.write(file.toPath(), ("<kml><Document><Placemark><name>Ring K</name><description>imported</description>"
                + "<LineString><coordinates>76.0,10.0,0 76.001,10.001,0 76.002,10.002,0</coordinates></LineString>"
                + "</Placemark></Document></kml>").getBytes(StandardCharsets.UTF_8));
        // One external storage root, as on a device (the host keeps its public folders apart).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Storage and media permissions are granted before the app starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES");
        // The app is opened by an ACTION_VIEW intent on the file, and then the dialog it shows is
        // accepted.
        MainActivity main = home(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String done = main.getString(2131887001);
        // The import is done once the latest toast shows the string resource read above.
        StartApp.idle(() -> done.equals(ShadowToast.getTextOfLatestToast()), 8000);
        // The imported line lands in the device database as a route of three points.
        assertEquals(3, MainActivity.contextHelper.getRoutePoints((Integer) MainActivity.contextHelper.getRouteIds().get(0)).size());

        main.findViewById(R.id.temp_routes_tab).performClick(); // the unsaved routes
        ListView unsaved = RouteListFragment.tempRoutesList;
        // The row view is taken from the adapter rather than from the list's children.
        unsaved.performItemClick(unsaved.getAdapter().getView(0, null, unsaved), 0, 0);
        StartApp.idle(() -> MapFragment.routePolyline != null, 8000);
        // The unsaved route opens as the edit line with its three points.
        assertEquals(3, MapFragment.routePolyline.getPoints().size());
        // A server route near the camera, loaded by the folder button, so that the export also
        // holds a nearby line.
        route("Ring A", 10.0, 76.0);
        MapFragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(10.0, 76.0), 17));
        MapFragment.folderButton.performClick(); // the nearby route: its line
        // A non-empty kmzMarkers means the nearby line is ready for the export.
        StartApp.idle(() -> !MapFragment.kmzMarkers.isEmpty(), 8000);

        new CallbackDispatcher(10).onMenuItemClick(new RoboMenuItem(R.id.placesBtn)); // share menu: Export KMZ
        Intent share;
        // Started intents are drained until the ACTION_SEND one that carries the KMZ.
        do {
            share = Shadows.shadowOf(main).getNextStartedActivity();
        } while (!Intent.ACTION_SEND.equals(share.getAction()));
        Uri kmz = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream's URI names a .kmz file.
        assertTrue(kmz.toString().endsWith(".kmz"));
        String kml;
        // The KMZ is read from the public Downloads folder under NetworkMap/KMZ, using the file
        // name at the end of the shared URI.
        try (ZipFile zip = new ZipFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "NetworkMap/KMZ/" + kmz.getLastPathSegment()))) {
            // doc.kml is the KML entry inside the archive.
            kml = new String(zip.getInputStream(zip.getEntry("doc.kml")).readAllBytes(), StandardCharsets.UTF_8);
        }
        // Splitting on a tag that occurs once gives two pieces, so 2 means exactly one LineString.
        assertEquals(2, kml.split("<LineString>").length); // the route's line, written once

        new CallbackDispatcher(10).onMenuItemClick(new RoboMenuItem(R.id.adjustMapBtn)); // share menu: snapshot
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        // The started intent is a chooser that wraps the share intent under EXTRA_INTENT.
        Intent snapshot = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped intent shares a JPEG, with a .jpg file as its stream.
        assertEquals("image/jpeg", snapshot.getType());
        assertTrue(snapshot.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".jpg"));
    }
}
