/*
 * Signs in to a backend seeded with two users, a route, a cable, an incident type and one
 * unattended incident, then opens the Incidents page and works the incident's long-press menu.
 * Edit Incident is opened in AddMarkerActivity, Resolve is opened in ChangeIncidentStatus and left
 * unsaved, and then Attend is saved there and the incident row is read back. ChangeIncidentStatus
 * keeps startDateText, userIds and its fields in statics, so what the unsaved Resolve left is
 * still present when Attend opens, and the empty resolvedDate in the final assert shows that it
 * was not sent.
 */
package app.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import app.incident.ui.IncidentFragment;
import backend.BackendServer;

import com.meldebex.mobile.gps.networkmap.AddMarkerActivity;
import com.meldebex.mobile.gps.networkmap.ChangeIncidentStatus;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Incidents: the unattended list, attend from the row menu (assign a user, notes) in ChangeIncidentStatus. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class IncidentListFragmentTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void attendAssignsTheChosenUserAndStoresTheNotes() throws Exception {
        server = StartApp.backend("31-12-2099");
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        // The first user is the incident's assignee; with the tech added, ChangeIncidentStatus
        // lists two user ids, which is the count the waits below look for.
        String admin = server.query("SELECT userId FROM users").get(0)[0];
        long tech = server.insert("users", "loginName", "tech", "password", "tech1", "orgId", org, "userTypeId", "2",
                "status", "1", "userName", "Field Tech");
        long route = server.insert("route", "orgId", org, "routeName", "Ring A", "routeCode", "RA");
        long type = server.insert("incident_type", "orgId", org, "description", "Fibre cut");
        long cable = server.insert("cable", "orgId", org, "routeId", route, "cableCode", "C-1", "cableOuterColor", "Blue");
        // elapsedTime is stored as text, and the list's detail must show it as a line of its own.
        long incident = server.insert("incident", "orgId", org, "routeId", route, "cableTypeId", cable, "incidentTypeId", type, "incidentName", "Cut at bridge",
                "incidentLocation", "Bridge", "Description", "Fibre cut", "incidentStatus", "Unattended", "incidentDate", "01-12-2026",
                "incidentTime", "10:00 AM", "userId", admin, "jobDes", "", "x", "10.0", "y", "76.0", "elapsedTime", "0 days 2 hr 5 min");

        MainActivity main = StartApp.home().get();
        MainActivity.showFragment(6); // the drawer's Incidents item
        StartApp.idle(() -> IncidentListFragment.hostActivity != null, 4000);
        main.findViewById(R.id.attendedTab).performClick(); // the tab that lists the unattended ones
        ListView list = IncidentListFragment.attendedList;
        // The list and its adapter are read after the tab click, and the wait covers both a null
        // adapter and an empty one.
        StartApp.idle(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 8000);
        StartApp.layout(main);
        assertTrue(IncidentListFragment.incidentAdapter.getItem(0).detail.contains(" : 0 days 2 hr 5 min\n")); // the duration line
        // Edit Incident shows the incident's cable; a route picked empties the cable list, and a layout comes before its reply
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        StartApp.choose(R.id.editIncident);
        AddMarkerActivity form = Robolectric.buildActivity(AddMarkerActivity.class, StartApp.started(main, AddMarkerActivity.class)).setup().get();
        // The spinner's entry for the incident's cable joins cableCode and cableOuterColor with "
        // - ".
        StartApp.idle(() -> "C-1 - Blue".equals(IncidentFragment.routeSpinner.getSelectedItem()), 8000);
        IncidentFragment.incidentTypeSpinner.setSelection(0); // the route picked again
        StartApp.layout(form);
        // The same wait after the layout shows that the cable comes back after the type spinner's
        // change and its reply.
        StartApp.idle(() -> "C-1 - Blue".equals(IncidentFragment.routeSpinner.getSelectedItem()), 8000);
        assertEquals("C-1 - Blue", IncidentFragment.routeSpinner.getSelectedItem());

        // Resolve opened and left unsaved: its date and time are not sent with the attend
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        StartApp.choose(R.id.incidentStatus);
        ChangeIncidentStatus resolve = Robolectric.buildActivity(ChangeIncidentStatus.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        // Both the Resolve form's start date and its user list must be filled before the form is
        // left.
        StartApp.idle(() -> !ChangeIncidentStatus.startDateText.isEmpty() && ChangeIncidentStatus.userIds.size() == 2, 8000);
        // A condition that never holds makes this call run for its whole 200 ms before the back
        // press.
        StartApp.idle(() -> false, 200);
        resolve.onBackPressed();

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        StartApp.choose(R.id.attendIncident);

        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        ChangeIncidentStatus status = Robolectric.buildActivity(ChangeIncidentStatus.class, next).setup().get();
        StartApp.idle(() -> ChangeIncidentStatus.userIds.size() == 2, 8000);
        // userIds follows the spinner's order, so the tech's id string gives its position; false
        // turns off the selection animation.
        ChangeIncidentStatus.userSpinner.setSelection(ChangeIncidentStatus.userIds.indexOf(String.valueOf(tech)), false);
        ChangeIncidentStatus.descriptionField.setText("Splicer on the way");
        StartApp.idle(() -> false, 200);
        status.findViewById(R.id.changeStatusBtn).performClick();
        StartApp.idle(() -> status.isFinishing(), 8000);

        // Status, assignee, notes and resolvedDate come back in SELECT order; resolvedDate stays
        // empty even though Resolve had filled a start date.
        assertArrayEquals(new String[]{"Attended", String.valueOf(tech), "Splicer on the way", ""},
                server.query("SELECT incidentStatus, userId, jobDes, resolvedDate FROM incident WHERE incidentId = ?", incident).get(0));
    }
}
