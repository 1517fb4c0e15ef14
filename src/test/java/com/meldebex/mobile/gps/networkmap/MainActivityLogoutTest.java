/*
 * Signs a user in, opens MainActivity under Robolectric against a local backend, logs out through
 * the drawer entry, and checks both sides of the logout. On the device, the saved credentials must
 * be gone and the activity must be finishing. On the server, exactly one user row must have lost
 * its session. The location listener registered at startup survives the logout itself and goes
 * only when the activity is destroyed.
 */
package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

import backend.BackendServer;

import com.google.firebase.FirebaseApp;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Notifications: Firebase is up for the topic subscription; the drawer's logout ends the session. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class MainActivityLogoutTest {
    /**
     * Assigned by the test's first step and stopped in tearDown, so each test works against its
     * own backend.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logoutClearsTheSavedUserAndTheSession() throws Exception {
        server = StartApp.backend("31-12-2099");
        // The system starts the manifest's providers with the process; Robolectric does so on first use.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.meldebex.mobile.gps.networkmap.firebaseinitprovider");
        server.store().createStatement().executeUpdate("UPDATE users SET password = 'fibre%21'"); // '%' starts an escape in a query
        // Granted before setup so the activity can register its location listener; the listener
        // count checked after logout depends on it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                StartApp.signIn(StartApp.launch().get(), StartApp.USER, "fibre%21")).setup();
        MainActivity home = screen.get();
        // FirebaseApp.getInstance throws if the default app was never initialised, so this proves
        // the provider acquired above ran.
        assertNotNull(FirebaseApp.getInstance());
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("saveddata", Context.MODE_PRIVATE);
        assertTrue(saved.contains("username"));

        // The logout's server call completes asynchronously, so the result is polled rather than
        // read at once.
        MainActivity.showFragment(12);
        // Polls for up to 8000 ms until one user row shows an emptied session.
        StartApp.idle(() -> signedOut() == 1, 8000);

        assertFalse(saved.contains("username"));
        assertFalse(saved.contains("password"));
        assertTrue(home.isFinishing());
        assertEquals(1, signedOut());
        LocationManager gps = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // Logout only finishes the activity without destroying it, so its single location listener
        // is still registered here.
        assertEquals(1, Shadows.shadowOf(gps).getLocationUpdateListeners().size());
        screen.pause().stop().destroy(); // the GPS is released with the screen
        assertTrue(Shadows.shadowOf(gps).getLocationUpdateListeners().isEmpty());
    }

    /**
     * Counts user rows whose sessionId is blank; after logout the signed-in user's row is expected
     * to be the one.
     */
    private int signedOut() {
        return server.query("SELECT userId FROM users WHERE sessionId = ''").size();
    }
}
