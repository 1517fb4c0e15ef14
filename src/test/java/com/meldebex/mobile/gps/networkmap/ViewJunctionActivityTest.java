package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import app.listeners.DeviceItem;
import app.listeners.IpMonitorItem;
import app.map.JunctionListFragment;
import app.map.MapFragment;

import backend.BackendServer;

import host.PlayServicesShadow;
import host.StartApp;

import mapstandin.Renderer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Junctions: from the junction list to the map, the junction's screen, IP monitoring added
 * (AddIpDetails), deactivated and opened for editing from its row, and the active junction deactivated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class ViewJunctionActivityTest {
    /**
     * Assigned at the start of each test and stopped in tearDown.
     */
    private BackendServer server;
    private Renderer.StandInMap map;

    @After
    public void tearDown() {
        // Runs after each test whatever its result, as JUnit calls @After methods either way.
        server.stop();
    }

    @Test
    public void anActiveJunctionGetsIpMonitoringAndIsDeactivated() throws Exception {
        server = StartApp.backend("31-12-2099");
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        server.insert("junction", "orgId", "0", "jnName", "JB-0"); // another organisation's: the junction's id is not the IP entry's
        // endConnection "0" is the value the list's group is later checked against; jnActive "1"
        // makes the junction active.
        long jn = server.insert("junction", "orgId", org, "jnName", "JB-1", "jnType", "1", "location", "Main road",
                "description", "Splice box", "routes", "", "x", "10.0", "y", "76.0", "endConnection", "0", "mso", "",
                "jnActive", "1");
        // The device offered by the filter popup by its name.
        server.insert("device", "orgId", org, "devName", "Splitter A", "devColor", "500");

        MainActivity main = StartApp.home().get();
        MainActivity.showFragment(4); // the drawer's Junctions item
        StartApp.idle(() -> JunctionListFragment.adapter != null && JunctionListFragment.adapter.getCount() > 0, 8000);
        assertFalse(JunctionListFragment.emptyView.isShown() || main.findViewById(R.id.menu).isShown()); // no device picked: no mode bar
        // The adapter is kept by reference: a reload shows up as a different adapter object.
        Object before = JunctionListFragment.adapter;
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort_order)); // the device filter: all junctions, reloaded
        StartApp.clickPopupItem(main.getString(R.string.all_clusters));
        StartApp.idle(() -> JunctionListFragment.adapter != before && JunctionListFragment.adapter.getCount() > 0, 8000);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort_order)); // a device picked: its bar's button shows all junctions again
        StartApp.clickPopupItem("Splitter A");
        // A never-true condition: idle simply waits the full second for the filtered list.
        StartApp.idle(() -> false, 1000);
        Object picked = JunctionListFragment.adapter;
        assertEquals("Show all", ((Button) main.findViewById(R.id.menu)).getText().toString());
        main.findViewById(R.id.menu).performClick();
        StartApp.idle(() -> JunctionListFragment.adapter != picked && JunctionListFragment.adapter.getCount() > 0, 8000);
        assertFalse(main.findViewById(R.id.menu).isShown());
        StartApp.layout(main);
        // Needs the layout just done, so the action view is in the window's hierarchy.
        assertNotNull(main.findViewById(R.id.action_sort_order)); // the device filter stands in the bar, where its icon shows the pick
        assertEquals(0, ((DeviceItem) JunctionListFragment.adapter.getItem(0)).group); // the kind (endConnection), not jnType
        ListView list = JunctionListFragment.listView;
        // Position 1 is JB-1's row, as position 0 is the search header.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0); // the row's Drawing names its organisation
        // The edit_map item starts DrawingActivity, whose intent must carry the seeded org's name.
        StartApp.choose(R.id.edit_map);
        assertEquals(server.query("SELECT orgName FROM org").get(0)[0], StartApp.started(main, DrawingActivity.class).getStringExtra("orgName"));
        list.performItemClick(list.getChildAt(1), 1, 0); // the row after the search header
        // Adapter position 0 is JB-1; its row's ip_view shows the junction's name.
        assertEquals("JB-1", ((TextView) JunctionListFragment.adapter.getView(0, null, list).findViewById(R.id.row_layout)
                .findViewById(R.id.ip_view)).getText().toString()); // the picked colour is behind the row's texts
        MenuBuilder bar = new MenuBuilder(main);
        // A plain MenuBuilder is filled by the page's own menu code, so batch_selection can be
        // picked from it.
        main.onCreateOptionsMenu(bar); // the Junctions page's menu
        main.onOptionsItemSelected(bar.findItem(R.id.batch_selection)); // show the selected ones on the map
        // junctionMarker also sets the map field used by the next click.
        StartApp.idle(() -> junctionMarker() != null, 8000);
        map.clickInfoWindow(junctionMarker());
        MapFragment.progressDialog.findViewById(R.id.navigate_button).performClick(); // the marker menu's view item

        ViewJunctionActivity junction = Robolectric.buildActivity(ViewJunctionActivity.class,
                StartApp.started(main, ViewJunctionActivity.class)).setup().get();
        assertEquals("Pole", ((TextView) junction.findViewById(R.id.tvJunctionLatitude)).getText().toString());
        // For an active junction, activateButton is the one shown; clicking it at the end sets
        // jnActive to 0.
        assertEquals(View.VISIBLE, junction.activateButton.getVisibility());
        assertEquals(View.GONE, junction.deactivateButton.getVisibility());

        junction.findViewById(R.id.btnJnEdit).performClick(); // IP monitoring
        ViewIpMonitoring monitoring = Robolectric.buildActivity(ViewIpMonitoring.class,
                Shadows.shadowOf(junction).getNextStartedActivity()).setup().get();
        monitoring.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_network_add));
        AddIpDetails add = Robolectric.buildActivity(AddIpDetails.class,
                Shadows.shadowOf(monitoring).getNextStartedActivity()).setup().get();
        AddIpDetails.ipInput.setText("10.1.1.20");
        AddIpDetails.descriptionInput.setText("OLT uplink");
        add.statusCheckBox.setChecked(true); // enabled; both contacts filled, as Edit splits each into name, phone, e-mail
        // All six fields get the same digits; only that each contact is filled matters here.
        for (EditText field : new EditText[]{AddIpDetails.contactPerson1, AddIpDetails.mobile1, AddIpDetails.email1,
                AddIpDetails.contactPerson2, AddIpDetails.mobile2, AddIpDetails.email2}) {
            field.setText("9000000001");
        }
        // Save is found by its label among the form's top-level views.
        button(add, "Save").performClick();
        StartApp.idle(add::isFinishing, 8000);
        StartApp.idle(() -> ViewIpMonitoring.monitoringAdapter != null && ViewIpMonitoring.monitoringAdapter.items.size() == 1, 8000);
        assertArrayEquals(new String[]{String.valueOf(jn), "10.1.1.20", "OLT uplink"},
                server.query("SELECT jnid, ip, descr FROM ip_monitor").get(0));
        assertEquals("10.1.1.20", ((IpMonitorItem) ViewIpMonitoring.monitoringAdapter.items.get(0)).ip);

        // The row's popup: the enabled entry's status item deactivates it; only the three items it handles show
        longPressIp(monitoring);
        // The popup's list shows exactly three items.
        assertEquals(3, ((ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getCount());
        StartApp.clickPopupItem("Deactivate IP");
        StartApp.idle(() -> ((IpMonitorItem) ViewIpMonitoring.monitoringAdapter.items.get(0)).status == 0, 8000);
        assertEquals("0", server.query("SELECT status FROM ip_monitor").get(0)[0]);
        longPressIp(monitoring);
        StartApp.clickPopupItem("Edit");
        // StartApp.next returns the screen monitoring started, here AddIpDetails in edit mode.
        AddIpDetails edit = (AddIpDetails) StartApp.next(monitoring);
        assertArrayEquals(new String[]{"10.1.1.20", "OLT uplink", String.valueOf(jn)},
                new String[]{AddIpDetails.ipInput.getText().toString(), AddIpDetails.descriptionInput.getText().toString(), edit.jnId});
        AddIpDetails.ipInput.setText("10.1.1.21"); // the edit names its entry, so the address itself changes
        // Calls the Save handler directly; it is given no view.
        edit.onClickAddButton(null);
        StartApp.idle(() -> ((IpMonitorItem) ViewIpMonitoring.monitoringAdapter.items.get(0)).ip.equals("10.1.1.21"), 8000);
        assertEquals("10.1.1.21", server.query("SELECT ip FROM ip_monitor").get(0)[0]);
        StartApp.layout(monitoring);
        // Show selected on map draws the picked entry's junction (JB-1), not the junction whose id is the entry's own
        Renderer.Shape shown = junctionMarker();
        // Selects row 0 so Show selected on map has an entry to draw.
        ViewIpMonitoring.monitorListView.performItemClick(ViewIpMonitoring.monitorListView.getChildAt(0), 0, 0);
        assertEquals("IP : 10.1.1.21", ((TextView) ViewIpMonitoring.monitoringAdapter.getView(0, null, ViewIpMonitoring.monitorListView)
                .findViewById(R.id.row_layout).findViewById(R.id.ip_view)).getText().toString()); // the picked colour is behind the row's texts
        monitoring.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_network_locate));
        StartApp.idle(() -> junctionMarker() != null && junctionMarker() != shown, 8000);
        assertFalse(junctionMarker() == null || junctionMarker() == shown);

        junction.activateButton.performClick();
        StartApp.idle(junction::isFinishing, 8000);
        // Deactivation is stored on JB-1's own row.
        assertEquals("0", server.query("SELECT jnActive FROM junction WHERE jnId = ?", jn).get(0)[0]);
    }

    @Test
    public void anIpEntryWithOneContactOpensForEditing() throws Exception {
        server = StartApp.backend("31-12-2099");
        // Edit gets each contact as name, phone and e-mail joined by commas: the first without an e-mail, the second blank
        Robolectric.buildActivity(AddIpDetails.class, new Intent(RuntimeEnvironment.getApplication(), AddIpDetails.class)
                .putExtra("jnid", "1").putExtra("action", "M").putExtra("mdid", "1")
                .putExtra("popdata", new String[]{"10.1.1.20", "OLT uplink", "1", "Ann,9000000001,", ",,"})).setup();
        assertEquals("9000000001", AddIpDetails.mobile1.getText().toString());
        assertEquals("", AddIpDetails.email1.getText().toString());
        assertEquals("", AddIpDetails.contactPerson2.getText().toString());
    }

    @Test
    public void aJunctionNamedWithAnAmpersandKeepsItsNameWhenDeactivated() throws Exception {
        server = StartApp.backend("31-12-2099");
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        long jn = server.insert("junction", "orgId", org, "jnName", "Smith & Sons", "jnActive", "1");
        MainActivity main = StartApp.home().get();
        // Only title, id and an eleven-item description array are passed, as the junction screen
        // reads them.
        ViewJunctionActivity junction = Robolectric.buildActivity(ViewJunctionActivity.class, new Intent(main, ViewJunctionActivity.class)
                .putExtra("title", "Smith & Sons").putExtra("id", String.valueOf(jn))
                .putExtra("description", new String[]{"", "Splice box", "10.0", "76.0", "Main road", "", "", "", "", "1", "0"}))
                .setup().get();
        junction.activateButton.performClick();
        StartApp.idle(junction::isFinishing, 8000);
        // Both the new jnActive value and the unchanged name, ampersand included, are read back.
        assertArrayEquals(new String[]{"0", "Smith & Sons"}, server.query("SELECT jnActive, jnName FROM junction WHERE jnId = ?", jn).get(0));
    }

    private static void longPressIp(ViewIpMonitoring monitoring) {
        // Lays the screen out first, so the list has a child view at position 0 to press.
        StartApp.layout(monitoring);
        ListView ips = ViewIpMonitoring.monitorListView;
        ips.getOnItemLongClickListener().onItemLongClick(ips, ips.getChildAt(0), 0, 0);
    }

    private Renderer.Shape junctionMarker() {
        for (Renderer.StandInMap shown : Renderer.maps) {
            for (Renderer.Shape shape : shown.shapes("marker")) {
                if (String.valueOf(shape.get("title")).equals("Junction : JB-1")) {
                    map = shown;
                    return shape;
                }
            }
        }
        return null;
    }

    private static Button button(Activity activity, String label) {
        // Looks only at the direct children of the activity layout's root, not deeper.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button && ((Button) root.getChildAt(i)).getText().toString().equals(label)) {
                return (Button) root.getChildAt(i);
            }
        }
        // Fails the test, naming the missing label.
        throw new AssertionError("no button " + label);
    }
}
