package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import backend.BackendServer;

import com.google.firebase.FirebaseApp;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Notifications: Firebase is up for the topic subscription; the drawer's logout ends the session. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class MainActivityLogoutTest {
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
        MainActivity home = StartApp.home().get();
        assertNotNull(FirebaseApp.getInstance());
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("saveddata", Context.MODE_PRIVATE);
        assertTrue(saved.contains("username"));

        MainActivity.showFragment(12);
        StartApp.idle(() -> signedOut() == 1, 8000);

        assertFalse(saved.contains("username"));
        assertFalse(saved.contains("password"));
        assertTrue(home.isFinishing());
        assertEquals(1, signedOut());
    }

    private int signedOut() {
        return server.query("SELECT userId FROM users WHERE sessionId = ''").size();
    }
}
