/*
 * Opens the home screen against a backend holding zero or two routes and checks which of the
 * dashboard's static layouts shows: the summary chart or the welcome. openDashboard seeds the
 * routes, signs in and waits until the summary layout either has a child or is hidden, so both
 * outcomes end the wait.
 */
package app.map;

import static org.junit.Assert.assertEquals;

import android.view.View;

import backend.BackendServer;

import com.meldebex.mobile.gps.networkmap.MainActivity;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The dashboard: MainActivity opens on it after the sign-in and charts the stored routes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class DashboardFragmentTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private void openDashboard(int routes) throws Exception {
        // Cleared so that the wait cannot pass on a layout left by an earlier test in the same
        // process.
        DashboardFragment.LinearLayoutSummary = null;
        server = StartApp.backend("31-12-2099");
        String org = server.query("SELECT orgId FROM org").get(0)[0];
        for (int i = 0; i < routes; i++) {
            server.insert("route", "orgId", org, "routeName", "Ring " + i, "routeCode", "R" + i);
        }
        StartApp.home();
        StartApp.idle(() -> DashboardFragment.LinearLayoutSummary != null
                && (DashboardFragment.LinearLayoutSummary.getChildCount() > 0
                || DashboardFragment.LinearLayoutSummary.getVisibility() == View.GONE), 8000);
    }

    @Test
    public void storedRoutesAreCharted() throws Exception {
        openDashboard(2);
        assertEquals(View.VISIBLE, DashboardFragment.LinearLayoutSummary.getVisibility());
        assertEquals(1, DashboardFragment.LinearLayoutSummary.getChildCount());
        assertEquals(View.GONE, DashboardFragment.welcomeLayout.getVisibility()); // the welcome only for an empty network
        // The private chart field is read by reflection; the dataset's series at index 1 is the
        // one titled with the total.
        java.lang.reflect.Field chart = J4.a_2.class.getDeclaredField("chart");
        chart.setAccessible(true);
        L4.e_2 total = (L4.e_2) ((K4.b_2) chart.get(DashboardFragment.mChartViewSummary)).dataset.r.get(1);
        // That series' first point has a y equal to the number of routes seeded, so the title plus
        // the count reads as the expected text for two routes.
        assertEquals("Total count 2", total.title + " " + (int) total.points.get(0)[1]);
        MainActivity.activityInstance.findViewById(com.meldebex.mobile.gps.networkmap.R.id.closeButton).performClick(); // the drawer's Show updates: its OK opens the store page
        assertEquals("Check the Play Store for a newer version of the app?",
                ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void anEmptyNetworkShowsTheWelcome() throws Exception {
        openDashboard(0);
        assertEquals(View.VISIBLE, DashboardFragment.welcomeLayout.getVisibility());
        // With no routes the summary layout is hidden, which is the second way openDashboard's
        // wait can end.
        assertEquals(View.GONE, DashboardFragment.LinearLayoutSummary.getVisibility());
    }
}
