/*
 * Opens two admin screens from home screen rows: ExecuteAPI runs a stored api_job and shows its
 * '#'-separated result, and BroadcastMessage lists its image sources and stores a message body
 * with an ampersand unchanged.
 */
package com.meldebex.mobile.gps.networkmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;


import backend.BackendServer;

import host.PlayServicesShadow;
import host.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Server jobs: the master runs a stored job from the menu's ExecuteAPI and reads its result; the broadcast screen offers its image sources. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
public class ExecuteAPITest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aStoredJobRunsAndShowsItsResult() throws Exception {
        server = StartApp.backend("31-12-2099");
        // The job the list loads; its endpoint and query are what the execute button sends.
        server.insert("api_job", "jobName", "Organisation 1", "endpoint", "GetOrganizationById", "query", "orgId=1");
        MainActivity main = StartApp.home().get();
        ExecuteAPI screen = (ExecuteAPI) StartApp.openRow(main, 14);
        StartApp.idle(() -> ExecuteAPI.displayNames.size() == 1, 8000);
        // The spinner selects its first job asynchronously, and execute needs a selected name.
        StartApp.idle(() -> screen.selectedName != null, 2000);

        // Toasts from setup are cleared, so the null check below covers only this run.
        ShadowToast.reset();
        screen.findViewById(R.id.api_execute).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle(() -> ExecuteAPI.resultView.getText().length() > 0, 8000);

        // The result starts with the seeded organisation's id and name, with fields split by '#'.
        assertTrue(ExecuteAPI.resultView.getText().toString().startsWith("1#Demo Fibre Co#"));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Broadcast: its image label lists what the pick handler takes (0 camera, 1 gallery)
        StartApp.openRow(main, 15);
        // The label's list dialog is the newest dialog, and its order matches the pick handler's
        // indices.
        BroadcastMessage.imageUrlLabel.performClick();
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Camera", sources.getItemAtPosition(0));
        assertEquals("Gallery", sources.getItemAtPosition(1));
    }

    @Test
    public void aBroadcastKeepsAnAmpersandInItsText() throws Exception {
        server = StartApp.backend("31-12-2099");
        MainActivity.progressHelper.dialog = null; // the other test's loading dialog is not this one's
        MainActivity main = StartApp.home().get();
        BroadcastMessage screen = (BroadcastMessage) StartApp.openRow(main, 15);
        screen.titleEdit.setText("Outage");
        screen.bodyEdit.setText("Cut on Fri & Sat");
        screen.findViewById(R.id.sendbtn).performClick();
        StartApp.idle(screen::isFinishing, 8000);
        // The stored description must match the text exactly, ampersand included.
        assertEquals("Cut on Fri & Sat", server.query("SELECT description FROM broadcast WHERE title = ?", "Outage").get(0)[0]);
    }
}
